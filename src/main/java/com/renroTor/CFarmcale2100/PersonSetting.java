/*
 * Settings screen that shows and edits the app-wide options kept as static fields on
 * CFarmcale2100: region and city, the CaleType/WordType/EraType choices, background colour, window
 * effect and font density. onCreate reads those statics into the views, then attaches listeners
 * that write the new value back to the static field and at once rewrite a small private text file.
 * Local() sets Slocal, and City() uses it to choose which city table to offer. Location choices
 * pass through SaveChiWai, which rewrites the six-line settings.txt and calls
 * CFarmcale2100.SetChiWei. For the free-entry region, onDestroy reads the two typed coordinates,
 * checks them and saves them.
 */
package com.renroTor.CFarmcale2100;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Activity holding the settings UI; it keeps no settings of its own beyond the view references and
 * Slocal, because every value lives in CFarmcale2100 statics and the files written here.
 */
public class PersonSetting extends Activity
{  RadioGroup LuckyGroup,Wordgroup,Calendargroup;
   /**
    * Buttons of the three radio groups; their ids are compared against checkedId in the listeners
    * to decide which number is stored.
    */
   RadioButton Taiwan,Tran,Tranword,Simpword,Yuan,Ccale,Buddha;
   /**
    * Tlocal shows the region label and Tcity the chosen city entry; City(), Local() and onCreate
    * all write to them.
    */
   TextView Tlocal,Tcity;
   /**
    * Holds one of the LocalType labels exactly, padding spaces included, because City() compares
    * it with equals; any other text, such as 其他地區, matches no branch there.
    */
   String Slocal;
   /**
    * Background-colour picker; its selected position is the number stored in bkcolor.txt.
    */
   Spinner spinnner_backcolor;
	Spinner spinnner_wineffice;
   /**
    * Region labels in dialog order; the index does not equal LocalSel for the first two: index 0
    * (中國大陸) is stored as LocalSel 1 and index 1 (台灣) as LocalSel 0, while indices 2 to 7 are
    * stored unchanged.
    */
   public static final String[] LocalType={"中國大陸","台       灣","新  加  坡","馬來西亞","泰       國","越       南","日       本","其他地區"};
   /**
    * Four labels filled in by Font_Set just before its dialog is built; the index picked maps to a
    * density value there.
    */
   final CharSequence[] font = new String[4];
   /**
    * Taiwan city entries, each "name (x , y)" where the first number passes the ±180 check and the
    * second the ±90 check used for typed values in onDestroy; LocalSel 0 uses this table and
    * CitySel is a 1-based index into it.
    */
   public static final String[] TaiWanCity={"基隆市 (121.44 , 25.08)","台北市 (121.30 , 25.03)","新北市 (121.27 , 25.01)",
	   										"桃園縣 (121.18 , 24.59)","宜蘭縣 (121.45 , 24.46)","新竹市 (120.58 , 24.48)",
	   										"新竹縣 (121.00 , 24.50)","苗栗縣 (120.49 , 24.33)","台中市 (120.40 , 24.09)",
	   										"彰化縣 (120.32 , 24.04)","南投縣 (120.41 , 23.54)","雲林縣 (120.32 , 23.42)",
	   										"嘉義縣 (120.27 , 23.29)","台南市 (120.12 , 23.00)","高雄市 (120.17 , 22.38)",
	   										"屏東縣 (120.29 , 22.40)","花蓮縣 (121.36 , 23.59)","台東縣 (121.09 , 22.45)",
	   										"澎湖縣 (119.33 , 23.34)","綠　島 (121.28 , 22.25)","蘭　嶼 (121.33 , 22.25)",
	   										"東引島 (120.32 , 26.19)","馬　祖 (119.53 , 26.12)","金　門 (118.25 , 24.30)",
	   										"釣魚台 (123.31 , 25.46)","東沙島 (116.43 , 20.42)","太平島 (114.22 , 10.23)"};
   /**
    * City table for LocalSel 1; onCreate reads ChinaCity[CitySel-1], so CitySel must lie between 1
    * and the table length.
    */
   public static final String[] ChinaCity={"北京市 (116.23 , 39.54)","上海市 (121.28 , 31.14)","天津市 (117.12 , 39.07)","重慶市 (106.33 , 29.34)",
                                            "香　港 (114.05 , 22.12)","澳　門 (113.20 , 22.08)","福　州 (119.18 , 26.05)","廈　門 (118.05 , 24.29)",
                                            "合　肥 (117.15 , 31.50)","蕪　湖 (118.23 , 31.20)","長　春 (125.19 , 43.54)","吉　林 (126.33 , 43.50)",
                                            "瀋　陽 (123.26 , 41.48)","大　連 (121.37 , 38.55)","哈爾濱 (126.32 , 45.48)","佳木斯 (130.22 , 46.49)",
                                            "齊齊哈爾 (123.57 , 47.20)","石家莊 (114.31 , 38.03)","鄭　州 (113.37 , 34.45)","開　封 (114.18 , 34.48)",
                                            "杭　州 (120.09 , 30.17)","奉　化 (121.24 , 29.39)","海　口 (110.19 , 20.02)","南　昌 (115.51 , 28.41)",
                                            "昆　明 (102.43 , 25.03)","南　京 (118.47 , 32.04)","崑　山 (120.59 , 31.23)","成　都 (104.04 , 30.40)",
                                            "長　沙 (112.56 , 28.14)","武　漢 (114.18 , 30.36)","濟　南 (116.59 , 36.40)","太　原 (112.33 , 37.52)",
                                            "烏魯木齊 (087.37 , 43.49)","吐魯番 (089.10 , 42.57)","貴　陽 (106.38 , 26.39)","西　安 (108.56 , 34.16)",
                                            "蘭　州 (103.49 , 36.04)","銀　川 (106.17 , 38.28)","呼和浩特 (111.44 , 40.50)","西　寧 (101.47 , 36.37)",
                                            "廣　州 (113.16 , 23.08)","珠　海 (113.34 , 22.16)","南　寧 (108.22 , 22.49)","桂　林 (110.17 , 25.17)","拉　薩 (091.08 , 29.39)"};
   /**
    * Single-entry table for LocalSel 2, so the only CitySel that onCreate can index here is 1.
    */
   public static final String[] SingCity={"新  加  坡 (103.51 , 1.17)"};
   public static final String[] MalaysiaCity={"Perlis - 玻璃市 (100.21 , 6.54)","Kangar - 加央 (100.20 , 6.45)",
                                              "Negeri Sembilan - 森美蘭 (102.25 , 2.91)","Seremban - 芙蓉 (101.94 , 2.73)",
                                              "Perak - 霹靂州 (100.79 , 4.92)","Ipoh - 怡保 (101.11 , 4.62)",
                                              "Beranang -  (101.86 , 2.88)","Bintulu - 民都魯 (113.08 , 3.28)" ,
                                              "Broga -  (101.91 , 2.93)","Dengkil -  (101.67 , 2.86)",
                                              "Johor - 柔佛 (103.37 , 2.01)","Johor Bahru - 新山 (103.75 , 1.48)",
                                              "Kajang - 加影 (101.78 , 3.00)","Kedah - 吉打 (100.53 , 5.97)","Alor Setar - 亞羅士打 (100.36 , 6.13)",
                                              "Kelantan - 吉蘭丹 (101.89 , 5.19)","Kota Bahru - 哥打巴哈魯 (102.25 , 6.13)",
                                              "Penang - 檳城 (100.48 , 5.29)","George Town - 喬治市 (100.31 , 5.42)",
                                              "Sabah - 沙巴 (116.78 , 5.67)","Kota Kinabalu - 亞庇市 (116.11 , 5.98)",
                                              "Kuala Lumpur - 吉隆坡 (101.68 , 3.15)","Kuching - 古晉 (110.34 , 1.55)",
                                              "Labuan - 納閩 (115.24 , 5.30)","Machang - 馬樟 (102.22 , 5.77)",
                                              "Maran - 馬蘭 (102.78 , 3.60)","Melaka - 麻六甲 (102.34 , 2.34)",
                                              "Kota Melaka - 馬六甲市 (102.25 , 2.21)","Miri - 米里 (114.01 , 4.49)",
                                              "Muar - 麻坡 (102.57 , 2.04)","Pahang - 彭亨 (102.40 , 4.13)",
                                              "Kuantan - 關丹 (103.32 , 3.85)","Sarawak - 沙撈越 (113.00 , 2.92)",
                                              "Selangor - 雪蘭莪 (101.51 , 3.59)","Shah Alam - 莎阿南 (101.52 , 3.10)","Terengganu - 登嘉樓 (103.00 , 5.17)",
                                              "Kuala Terengganu - 瓜拉丁加奴 (103.11 , 5.35)","Putrajaya - 布城 (101.69 , 2.93)"};
   public static final String[] JapanCity={"Yokohama - 橫濱市 (139.63 , 35.45)","Yokosuka - 橫須賀市 (139.67 , 35.28)",
                                            "Tokyo - 東京 (139.69 , 35.72)","Sasebo - 佐世保 (129.71 , 33.22)",
                                            "Sapporo - 札幌 (141.35 , 43.06)","Osaka - 大阪 (135.50 , 34.70)",
                                            "Okinawa - 沖繩 (127.61 , 26.86)","Naha - 那霸 (127.68 , 26.23)",
                                            "Nagoya - 名古屋 (136.90 , 35.18)","Kyoto - 京都 (135.76 , 35.02)",
                                            "Kobe - 神戶 (135.19 , 34.69)","Kawasaki - 川崎 (139.64 , 35.48)",
                                            "Imari - 伊萬里 (129.88 , 33.27)","Fuchu - 府中 (139.47 , 35.67)",
                                            "Sendai - 仙台市 (140.86 , 38.27)","Saitama - 埼玉市 (139.64 , 35.87)",
                                            "Hyōgo - 兵庫縣 (135.18 , 34.77)","Kanagawa - 神奈川縣 (139.64 , 35.48)","Yamanashi - 山梨縣 (138.56 , 35.69)",
                                            "Yamagata - 山形縣 (140.36 , 38.30)","Wakayama - 和歌山縣 (135.16 , 34.29)","Toyama - 富山縣 (137.21 , 36.73)",
                                            "Tottori - 鳥取縣 (134.23 , 35.58)","Tokushima - 德島縣 (134.54 , 34.13)","Tochigi - 栃木縣 (139.88 , 36.60)",
                                            "Shizuoka - 靜岡縣 (138.38 , 35.04)","Shimane - 島根縣 (133.06 , 35.61)","Shiga - 滋賀縣 (135.86 , 35.07)",
                                            "Saitama - 埼玉縣 (139.63 , 35.92)","Okayama - 岡山縣 (133.93 , 34.73)","Ōita - 大分縣 (131.60 , 33.30)",
                                            "Niigata - 新潟縣 (139.02 , 37.97)","Nara - 奈良縣 (135.84 , 34.75)","Nagasaki - 長崎縣 (129.88 , 32.88)",
                                            "Nagano - 長野縣 (138.18 , 36.72)","Miyazaki - 宮崎縣 (131.42 , 31.98)","Mie - 三重縣 (136.51 , 34.80)",
                                            "Kumamoto - 熊本縣 (130.74 , 32.86)","Kōchi - 高知縣 (133.54 , 33.63)","Kanagawa - 神奈川縣 (139.64 , 35.48)",
                                            "Iwate - 岩手縣 (141.14 , 39.78)","Ishikawa - 石川縣 (136.62 , 36.66)","Ibaraki - 茨城縣 (140.44 , 36.41)",
                                            "Hokkaidō - 北海道 (141.37 , 43.30)","Hiroshima - 廣島縣 (132.45 , 34.49)","Gunma - 群馬縣 (139.06 , 36.45)",
                                            "Gifu - 岐阜縣 (136.72 , 35.46)","Fukushima - 福島縣 (140.46 , 37.81)","Fukui - 福井縣 (136.22 , 36.13)",
                                            "Ehime - 愛媛縣 (132.76 , 33.92)","Chiba - 千葉縣 (140.12 , 35.68)","Chiba - 千葉市 (140.10 , 35.61)",
                                            "Akita - 秋田縣 (140.09 , 39.79)","Aomori - 青森縣 (140.74 , 40.90)","Aichi - 愛知縣 (136.90 , 35.25)"};
   public static final String[] ThailandCity={"Bangkok - 曼谷 (100.47 , 13.76)","Pattaya - 芭達亞 (100.87 , 12.92)",
                                               "Chiang Mai - 清邁 (98.65 , 18.96)","Chiang Rai - 清萊 (99.82 , 19.91)",
                                               "Kamphaeng Phet - 甘烹碧 (99.36 , 16.21)","Lampang - 南邦 (99.72 , 18.83)",
                                               "Lamphun - 南奔 (98.92 , 18.16)","Mae Hong Son - 湄宏順 (97.87 , 18.82)",
                                               "Nakhon Sawan - 北欖坡 (100.43 , 15.80)","Nan - 楠府 (100.78 , 18.80)",
                                               "Phayao - 拍天府 (100.17 , 19.23)","Phetchabun - 碧差汶府 (101.15 , 16.51)",
                                               "Phichit - 披集府 (100.34 , 16.23)","Phitsanulok - 彭世洛府 (100.43 , 16.92)",
                                               "Phrae - 帕府 (100.16 , 18.33)","Sukhothai - 素可泰府 (99.72 , 17.28)",
                                               "Tak - 來興府 (99.00 , 17.07)","Uthai Thani - 烏泰他尼府 (99.45 , 15.34)",
                                               "Uttaradit - 程逸府 (100.53 , 17.75)","Amnat Charoen - 安納乍能府 (104.74 , 15.97)",
                                               "Buriram - 武里喃府 (102.99 , 14.93)","Chaiyaphum - 猜也賁府 (101.88 , 16.10)",
                                               "Kalasin - 加拉信府 (103.63 , 16.59)","Khon Kaen - 坤敬府 (102.62 , 16.06)",
                                               "Loei - 黎府 (101.61 , 17.51)","Maha Sarakham - 嗎哈沙拉堪府 (103.08 , 16.08)",
                                               "Mukdahan - 莫拉限府 (104.56 , 16.53)","Nakhon Phanom - 那空拍儂府 (104.56 , 17.45)",
                                               "Nakhon Ratchasima - 呵叻府 (102.25 , 14.97)","Nong Bua Lamphu - 廊磨喃蒲府 (102.34 , 17.23)",
                                               "Nong Khai - 廊開府 (103.26 , 18.15)","Roi Et - 橫逸府 (103.73 , 15.94)",
                                               "Sakon Nakhon - 色軍府 (103.72 , 17.46)","Si Sa Ket - 四色菊府 (104.47 , 14.80)",
                                               "Surin - 素輦府 (103.72 , 15.25)","Ubon Ratchathani - 烏汶府 (105.22 , 15.16)",
                                               "Udon Thani - 烏隆府 (102.99 , 17.51)","Yasothon - 益梭通府 (104.37 , 16.18)",
                                               "Chachoengsao - 北柳府 (101.61 , 13.59)","Chanthaburi - 尖竹汶府 (102.16 , 12.84)",
                                               "Chon Buri - 春武里府 (101.25 , 13.25)","Prachin Buri - 巴真府 (101.61 , 14.14)",
                                               "Rayong - 羅勇府 (101.43 , 12.87)","Sa Kaeo - 沙繳府 (102.25 , 13.83)",
                                               "Trat - 桐艾府 (102.52 , 12.46)","Ang Thong - 紅統府 (102.52 , 12.46)",
                                               "Phra Nakhon Si Ayutthaya - 大城府 (100.52 , 14.35)","Chai Nat - 猜納府 (99.99 , 15.11)",
                                               "Kanchanaburi - 北碧府 (99.01 , 14.75)","Lop Buri - 華富里府 (100.89 , 15.09)",
                                               "Nakhon Nayok - 坤西育府 (101.07 , 14.16)","Nakhon Pathom - 佛統府 (100.17 , 14.00)",
                                               "Nonthaburi - 暖武里府 (100.39 , 13.94)","Pathum Thani - 巴吞他尼府 (100.66 , 14.02)",
                                               "Ratchaburi - 叻丕府 (99.63 , 13.49)","Samut Prakan - 北欖府 (100.75 , 13.65)",
                                               "Samut Sakhon - 龍仔厝府 (100.21 , 13.58)","Samut Songkhram - 夜功府 (99.94 , 13.40)",
                                               "Saraburi - 北標府 (100.89 , 14.54)","Sing Buri - 信武里府 (100.32 , 14.93)",
                                               "Suphan Buri - 素攀府 (99.99 , 14.58)","Chumphon - 春蓬府 (99.10 , 10.66)",
                                               "Krabi - 甲米府 (99.09 , 8.18)","Narathiwat - 陶公府 (101.79 , 6.2)",
                                               "Nakhon Si Thammarat - 洛坤府 (99.72 , 8.63)","Pattani - 北大年府 (101.43 , 6.72)",
                                               "Phang Nga - 攀牙府 (98.39 , 8.74)","Phatthalung - 博他侖府 (99.99 , 7.62)",
                                               "Phuket - 普吉府 (98.33 , 8.00)","Ranong - 拉廊府 (98.70 , 10.10)",
                                               "Satun - 沙敦府 (99.94 , 6.90)","Songkhla - 宋卡府 (100.53 , 6.97)",
                                               "Surat Thani - 素叻府 (99.01 , 8.99)","Trang - 董里府 (99.63 , 7.63)",
                                               "Yala - 惹拉府 (101.25 , 6.24)","Hat Yai - 合艾 (100.45 , 7.00)",
                                               "Hua Hin - 華欣 (99.95 , 12.57)"};
   public static final String[] VietnamCity={"An Giang - 安江 (105.12 , 10.56)","Ba Ria - 巴地 (107.16 , 10.50)",
                                              "Bac Giang - 北江 (106.19 , 21.28)","Bac Kan - 北幹 (105.82 , 22.14)",
                                              "Bac Lieu - 薄寮省 (105.71 , 9.29)","Bac Ninh - 北寧省 (106.05 , 21.18)",
                                              "Ben Tre - 檳知省 (106.38 , 10.23)","Binh Dinh - 平定 (108.90 , 14.20)",
                                              "Binh Duong - 平陽省 (106.67 , 11.31)","Binh Phuoc - 平福 (106.72 , 11.79)",
                                              "Binh Thuan - 平順省 (108.16 , 11.30)","Ca Mau - 金甌省 (105.15 , 9.20)",
                                              "Can Tho - 芹苴 (105.78 , 10.03)","Cao Bang - 高平 (106.25 , 22.67)",
                                              "Da Nang - 峴港 (108.21 , 16.05)","Dak Lak - 多樂省 (108.24 , 12.79)",
                                              "Dong Nai - 同奈 (107.20 , 11.15)","Dong Thap - 同塔 (105.49 , 10.71)",
                                              "Gia Lai - 嘉萊省 (108.23 , 13.85)","Ha Giang - 河江 (104.98 , 22.83)",
                                              "Ha Nam - 河南 (105.92 , 20.51)","Ha Tay - 河西 (105.63 , 20.93)",
                                              "Ha Tinh - 河靜 (105.90 , 18.34)","Hai Duong - 海陽省 (106.33 , 20.94)",
                                              "Hai Phong - 海防市 (106.67 , 20.86)","Hanoi City - 河內市 (105.85 , 21.03)",
                                              "Ho Chi Minh City - 胡志明市 (106.66 , 10.76)","Hung Yen - 興安 (106.06 , 20.65)",
                                              "Khanh Hoa - 慶和省 (108.90 , 12.44)","Kien Giang - 堅江省 (105.13 , 9.91)",
                                              "Kon Tum - 崑嵩省 (107.98 , 14.39)","Lao Cai - 老街 (103.95 , 22.49)",
                                              "Lai Chau - 萊州 (102.61 , 22.39)","Lang Son - 諒山市 (106.75 , 21.85)",
                                              "Long An - 龍安 (106.20 , 10.72)","Long Xuyen - 安江 (105.43 , 10.38)",
                                              "Nam Dinh - 南定 (106.16 , 20.42)","Nghe An - 義安 (104.85 , 19.22)",
                                              "Nin Thuan - 寧順省 (108.90 , 11.75)","Ninh Binh - 寧平省 (105.97 , 20.25)",
                                              "Phu Tho - 富壽省 (105.12 , 21.30)","Phu Yen - 富安 (109.09 , 13.30)",
                                              "Quang Binh - 廣平省 (106.25 , 17.55)","Quang Nam - 廣南省 (107.86 , 15.68)",
                                              "Quang Ngai - 廣義省 (108.81 , 15.12)","Quang Tri - 廣治 (107.19 , 16.74)",
                                              "Soc Trang - 朔莊 (105.97 , 9.61)","Son La - 山羅省 (103.91 , 21.33)",
                                              "Thai Binh - 太平 (106.34 , 20.45)","Thanh Hoa - 清化 (105.77 , 19.81)",
                                              "Thua Thien Hue - 順化市 (107.58 , 16.46)","Tra Vinh - 茶榮省 (106.29 , 9.85)",
                                              "Tay Ninh - 西寧省 (106.09 , 11.31)","Tien Giang - 前江 (106.25 , 10.51)",
                                              "Tuyen Quang - 宣光 (105.21 , 21.82)","Vinh Long - 永隆 (105.96 , 10.25)",
                                              "Vinh Phu - 永富 (105.54 , 21.38)","Yen Bai - 安沛 (104.87 , 21.71)"};
   
   /**
    * One colour choice: a colour resource id, not a resolved colour value, paired with the label
    * shown in the spinner.
    */
   public class ColorSpinnerAdapterItem {

	   int color;
	   
	   public ColorSpinnerAdapterItem(int color, String name) {
		 this.color = color;
		 this.name = name;
	  }
	   
	   String name;
	   
	   public int getColor() {
	         return color;
	      }
	   
	   public String getDisplayName() {
	         return name;
	      }
	   }
    
   /**
    * Spinner adapter that paints each row's background with its item's colour resource and writes
    * the item's label as its text, for both the closed spinner and its drop-down list.
    */
   public class ColorSpinnerAdapter extends ArrayAdapter<ColorSpinnerAdapterItem> implements SpinnerAdapter {

   /**
    * Same list the adapter was built from, kept so the item at a position can be read directly.
    */
   private ArrayList<ColorSpinnerAdapterItem> colors;
   public ColorSpinnerAdapter(Context context, int textViewResourceId, ArrayList<ColorSpinnerAdapterItem> items)
      {
         super(context, textViewResourceId, items);
         colors=items;
      }
   
   @Override
   public View getDropDownView(int position, View convertView,ViewGroup parent) {
         // The view returned by the superclass call is discarded; the row is built from
         // convertView below, inflating simple_list_item_1 only when no recycled view is offered.
         super.getDropDownView(position, convertView, parent);  
         if(convertView==null){
               convertView = View.inflate(getContext(), android.R.layout.simple_list_item_1, null);     
         }
         TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
         // setBackgroundResource takes the resource id held by the item, so the colour is resolved
         // by the view itself.
         tv.setBackgroundResource(colors.get(position).getColor());
         tv.setText(colors.get(position).getDisplayName());
         return convertView;
      }
   
      /**
       * Same row building as getDropDownView but without calling the superclass, so the closed
       * spinner looks like the selected drop-down row.
       */
      @Override
      public View getView(int position, View convertView,ViewGroup parent) {
            if(convertView==null){
                  LayoutInflater inflater = (LayoutInflater)getContext()
                           .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                  convertView = inflater.inflate(android.R.layout.simple_list_item_1, null);     
            }
            TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
            tv.setBackgroundResource(colors.get(position).getColor());
            tv.setText(colors.get(position).getDisplayName());
            return convertView;
         }
	}
   
   
  /** Called when the activity is first created. */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Builds the screen in a fixed order: views, current values from the statics, listeners, then
    // the two spinners, then the portrait lock.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.person);   

    // Loads a banner ad into the adView from the person layout with a default request.
    AdView adView = (AdView)this.findViewById(R.id.adView);
	AdRequest adRequest = new AdRequest.Builder().build();
	adView.loadAd(adRequest);

    
    // Width of the default display in pixels, read once to choose the city text size below.
    WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE); 	    
	@SuppressWarnings("deprecation")
	int screenX = wm.getDefaultDisplay().getWidth();
    
    // LinearLayout01 holds the city row and LinearLayout02 the two coordinate edits; only one is
    // shown at a time, and the city row is the default until the branch below picks the free-entry
    // region.
    LinearLayout LinearLayout01 = (LinearLayout)this.findViewById(R.id.LinearLayout01);    
	LinearLayout LinearLayout02 = (LinearLayout)this.findViewById(R.id.LinearLayout02);
	LinearLayout01.setVisibility(android.view.View.VISIBLE);   
	LinearLayout02.setVisibility(android.view.View.GONE);
	
	Tlocal = (TextView)this.findViewById(R.id.local);
	Tcity = (TextView)this.findViewById(R.id.City);
	LuckyGroup=(RadioGroup) this.findViewById(R.id.luckygroup); 
	Tran=  (RadioButton) this.findViewById(R.id.tran);
	Taiwan =  (RadioButton) this.findViewById(R.id.taiwan);
	
	Wordgroup=(RadioGroup) this.findViewById(R.id.wordgroup); 
	Tranword=  (RadioButton) this.findViewById(R.id.tranword);
	Simpword = (RadioButton) this.findViewById(R.id.simpword);
	
	Calendargroup=(RadioGroup) this.findViewById(R.id.Calendargroup); 
	Yuan=(RadioButton)this.findViewById(R.id.yuan);
	Ccale=(RadioButton)this.findViewById(R.id.ccale);
	Buddha=(RadioButton)this.findViewById(R.id.Buddha);
 
	// Chooses label and city table from LocalSel, reading entry CitySel-1; for example LocalSel 0
	// with CitySel 9 shows TaiWanCity[8], 台中市. LocalSel 7, or any value not listed, falls to the
	// free-entry branch.
	if(CFarmcale2100.LocalSel==1)
	{   
        Slocal= "中國大陸";
		Tlocal.setText("中國大陸");
		Tcity.setText(ChinaCity[CFarmcale2100.CitySel-1]);		
	}
	else if (CFarmcale2100.LocalSel==0)
	{
       Slocal= "台       灣";
	   Tlocal.setText("台       灣");
	   Tcity.setText(TaiWanCity[CFarmcale2100.CitySel-1]);
	}
	else if (CFarmcale2100.LocalSel==2)
	{
       Slocal= "新  加  坡";
	   Tlocal.setText("新  加  坡");
	   Tcity.setText(SingCity[CFarmcale2100.CitySel-1]);
	}
	else if (CFarmcale2100.LocalSel==3)
	{
       Slocal= "馬來西亞";
	   Tlocal.setText("馬來西亞");
	   Tcity.setText(MalaysiaCity[CFarmcale2100.CitySel-1]);
	}
	else if (CFarmcale2100.LocalSel==4)
	{
       Slocal= "泰       國";
	   Tlocal.setText("泰       國");
	   Tcity.setText(ThailandCity[CFarmcale2100.CitySel-1]);
	}
	else if (CFarmcale2100.LocalSel==5)
	{
       Slocal= "越       南";
	   Tlocal.setText("越       南");
	   Tcity.setText(VietnamCity[CFarmcale2100.CitySel-1]);
	}
	else if (CFarmcale2100.LocalSel==6)
	{
       Slocal= "日       本";
	   Tlocal.setText("日       本");
	   Tcity.setText(JapanCity[CFarmcale2100.CitySel-1]);
	}
	else
	{  EditText edit1 = (EditText)this.findViewById(R.id.chi);
	   EditText edit2 = (EditText)this.findViewById(R.id.wei);
	   Slocal= "其他地區";
	   Tlocal.setText("其他地區");
	   edit1.setText(CFarmcale2100.ChiString);
	   edit2.setText(CFarmcale2100.WeiString);
       
	   LinearLayout01.setVisibility(android.view.View.GONE);   
	   LinearLayout02.setVisibility(android.view.View.VISIBLE);
	}
	
	// setTextSize with a bare number is in scaled pixels, so displays at least 480 pixels wide get
	// size 15 and narrower ones keep the layout size.
	if(screenX>=480)
		Tcity.setTextSize(15);
	
	// Any CaleType other than 0 checks Tran, matching the listener, which stores only 0 or 1.
	if(CFarmcale2100.CaleType ==0)
	   Taiwan.setChecked(true);
	else
	   Tran.setChecked(true);
    
	// Stores 1 when Tran is checked and 0 for any other id, then rewrites settings.txt with every
	// location field as well, since that file carries all six values together.
	LuckyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){	 		  		
	    public void onCheckedChanged(RadioGroup group, int checkedId){	               		   	   		   
	      	   if(checkedId==Tran.getId())
   	         	 CFarmcale2100.CaleType = 1;
	      	   else
	      		 CFarmcale2100.CaleType = 0;
       
               FileOutputStream outputStream = null;  
               try {  
            	    
                  // MODE_PRIVATE replaces the file's contents, so each write holds only the lines
                  // written here.
                  outputStream = openFileOutput("settings.txt", Context.MODE_PRIVATE);//private  
                  BufferedOutputStream buff = new BufferedOutputStream(outputStream);  
                 
                  // Line order LocalSel, CitySel, CaleType, ChiString, WeiString, SerLocal must
                  // match whatever reads settings.txt and the order used in SaveChiWai; the last
                  // line has no trailing newline.
                  buff.write(String.valueOf(CFarmcale2100.LocalSel).getBytes());
                  buff.write(new String("\n").getBytes());
                  buff.write(String.valueOf(CFarmcale2100.CitySel).getBytes());
                  buff.write(new String("\n").getBytes());
                  buff.write(String.valueOf(CFarmcale2100.CaleType).getBytes());
                  buff.write(new String("\n").getBytes());
                  buff.write((CFarmcale2100.ChiString).getBytes());
                  buff.write(new String("\n").getBytes());
                  buff.write((CFarmcale2100.WeiString).getBytes());
                  buff.write(new String("\n").getBytes());
                  buff.write((CFarmcale2100.SerLocal).getBytes());
                  
                  // Closing the buffer flushes it to outputStream; if a write throws, the catch
                  // below leaves the static changed but the file unchanged or partly written.
                  buff.close();  
                  outputStream.close();
                   
              } catch (IOException e) {  
              }  	   	           	          			                     
         }             
     });	
	
	// WordType 0 checks Simpword and any other value checks Tranword.
	if(CFarmcale2100.WordType ==0)
		   Simpword.setChecked(true);
		else
		   Tranword.setChecked(true);
	    
		// Stores 1 for Tranword and 0 otherwise, saves just that digit to wordtype.txt, then tells
		// the user a restart is needed, because the change is not applied to text that is already
		// on screen.
		Wordgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){	 		  		
		    public void onCheckedChanged(RadioGroup group, int checkedId){		    	 		   	   		   
		      	   if(checkedId==Tranword.getId())
	   	         	 CFarmcale2100.WordType = 1;
		      	   else
		      		 CFarmcale2100.WordType = 0;	      	   	           
	        
	               FileOutputStream outputStream = null;  
	               try {  
	            	    
	                  outputStream = openFileOutput("wordtype.txt", Context.MODE_PRIVATE);//private  
	                  BufferedOutputStream buff = new BufferedOutputStream(outputStream);                                  
	                  buff.write(String.valueOf(CFarmcale2100.WordType).getBytes());	                                    
	                  buff.close();  
	                  outputStream.close();
	                   
	              } catch (IOException e) {  
	              }	              
	           	  // The dialog is shown even when the file write failed, since the catch block is
	           	  // empty.
	           	  OK_Dlg("正 / 簡體中文轉換需重啟程式(軟件) !"); 		           	          			                     
	         }             
	     });	
		
		
		// EraType 0 checks Yuan, 1 checks Ccale, and every other value checks Buddha.
		if(CFarmcale2100.EraType == 0)
			   Yuan.setChecked(true);
		else if(CFarmcale2100.EraType == 1)
		       Ccale.setChecked(true);
		else
			   Buddha.setChecked(true);
		    
			// Maps Ccale to 1 and Yuan to 0; any other checked id, which in this group is Buddha,
			// gives 2.
			Calendargroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){	 		  		
			    public void onCheckedChanged(RadioGroup group, int checkedId){		    		   		   	   		    
			      	   if(checkedId==Ccale.getId())
			      		 CFarmcale2100.EraType = 1;
			      	   else if(checkedId==Yuan.getId())
			      		 CFarmcale2100.EraType = 0;
			      	   else
			      		 CFarmcale2100.EraType = 2;	      	   
		        
		               FileOutputStream outputStream = null;  
		               try {  
		            	    
		                  // Only the single EraType digit is saved here; settings.txt is left
		                  // alone.
		                  outputStream = openFileOutput("eratype.txt", Context.MODE_PRIVATE);//private  
		                  BufferedOutputStream buff = new BufferedOutputStream(outputStream);                                  
		                  buff.write(String.valueOf(CFarmcale2100.EraType).getBytes());
		                 
		                  buff.close();  
		                  outputStream.close();
		                   
		              } catch (IOException e) {  
		              }  	   	           	          			                     
		         }             
		     });			    
    
    // List order is the number saved in bkcolor.txt, so inserting or reordering entries changes
    // which colour a saved index brings back.
    final ArrayList<ColorSpinnerAdapterItem> colors= new ArrayList<ColorSpinnerAdapterItem>();
	colors.add(new ColorSpinnerAdapterItem(R.color.white, "白色"));
	colors.add(new ColorSpinnerAdapterItem(R.color.yellow, "黃色"));
	colors.add(new ColorSpinnerAdapterItem(R.color.fuchsia, "紫紅色"));
	colors.add(new ColorSpinnerAdapterItem(R.color.red, "紅色"));
	colors.add(new ColorSpinnerAdapterItem(R.color.silver, "銀色"));
	colors.add(new ColorSpinnerAdapterItem(R.color.gray, "灰色"));
	colors.add(new ColorSpinnerAdapterItem(R.color.olive, "橄欖色"));
	colors.add(new ColorSpinnerAdapterItem(R.color.purple, "紫色"));
	colors.add(new ColorSpinnerAdapterItem(R.color.maroon, "栗色"));
	colors.add(new ColorSpinnerAdapterItem(R.color.aqua, "水藍色"));
	colors.add(new ColorSpinnerAdapterItem(R.color.lime, "青檸"));
	colors.add(new ColorSpinnerAdapterItem(R.color.teal, "藍綠色"));
	colors.add(new ColorSpinnerAdapterItem(R.color.green, "綠色"));
	colors.add(new ColorSpinnerAdapterItem(R.color.blue, "藍色"));
	colors.add(new ColorSpinnerAdapterItem(R.color.navy, "海軍藍"));
	colors.add(new ColorSpinnerAdapterItem(R.color.black, "黑色"));
	colors.add(new ColorSpinnerAdapterItem(R.color.LavenderBlush, "薰衣草"));
	colors.add(new ColorSpinnerAdapterItem(R.color.PeachPuff, "桃色"));
	colors.add(new ColorSpinnerAdapterItem(R.color.Gold, "金色"));
	colors.add(new ColorSpinnerAdapterItem(R.color.Pink, "粉紅"));
	colors.add(new ColorSpinnerAdapterItem(R.color.LightPink, "淺粉紅"));
	colors.add(new ColorSpinnerAdapterItem(R.color.Orange, "橙色"));
	colors.add(new ColorSpinnerAdapterItem(R.color.DarkOrange, "深橙色"));
	colors.add(new ColorSpinnerAdapterItem(R.color.Coral, "珊瑚"));
	colors.add(new ColorSpinnerAdapterItem(R.color.HotPink, "亮粉色"));
	colors.add(new ColorSpinnerAdapterItem(R.color.Tomato, "番茄"));
	colors.add(new ColorSpinnerAdapterItem(R.color.OrangeRed, "橙色"));
	colors.add(new ColorSpinnerAdapterItem(R.color.DeepPink, "深粉色"));
	
	// The adapter shares the colors list, so the listener below and the rows read the same item
	// for a given position.
	spinnner_backcolor = (Spinner) this.findViewById(R.id.spinnner_backcolor);
    ColorSpinnerAdapter adapter = new ColorSpinnerAdapter(this, android.R.layout.simple_list_item_1, colors);
   
    spinnner_backcolor.setAdapter(adapter);	
    
	// Restores the saved position; a missing file throws FileNotFoundException, which is an
	// IOException, so the spinner stays at position 0.
	try 
    {
		// Reads the file byte by byte and turns each byte into a char, which is enough for the
		// decimal digits written by the listener below.
		FileInputStream in = openFileInput("bkcolor.txt");
		int temp = 0;
		StringBuffer sb= new StringBuffer("");
		while((temp =in.read())!= -1)
		{
			sb.append((char) temp);
		}
		in.close();
		// Selection is set before the listener is attached; the spinner still reports its
		// selection to the listener once it is laid out, which sets nBackColor and rewrites the
		// file with the same index.
		spinnner_backcolor.setSelection(Integer.parseInt(sb.toString()));		   		
    }
    catch(IOException e)
    {
    	
    }	
    
    // On a pick, resolves the colour resource to an ARGB int for nBackColor and saves the position
    // as decimal text, for example "3" for 紅色.
    spinnner_backcolor.setOnItemSelectedListener(
    	    new AdapterView.OnItemSelectedListener() {
    	        @Override
    	        public void onItemSelected(AdapterView<?> parent, View view, 
    	                    int position, long id) {                         	            
    	        	        	        	        	            
    	            String curStr = String.format("%d", position);  
    	            Log.e("qqqq",curStr); 
    	            
    	            // getColor here returns the packed colour value rather than the resource id,
    	            // which is why the value is converted before it goes into the static field.
    	            CFarmcale2100.nBackColor = getResources().getColor(colors.get(position).getColor());
    	            
    	            // curStr comes from String.format and is never null, so this block runs on
    	            // every selection.
    	            if(curStr!=null)   // 若選取的值不為NULL，將選取值寫入檔  
    	            {
    	               FileOutputStream outputStream = null;  
                       try {  
                    	    
                          outputStream = openFileOutput("bkcolor.txt", Context.MODE_PRIVATE);//private  
                          BufferedOutputStream buff = new BufferedOutputStream(outputStream);                                  
                          buff.write(curStr.getBytes());
                         
                          buff.close();  
                          outputStream.close();
                           
                      } catch (IOException e) {  
                      }  	            	               
    	            }
    	        }
                      
    	        @Override
    	        public void onNothingSelected(AdapterView<?> parent) {
    	        }
    	});
    
    
    
    // Window-effect picker with three names; the selected position is both WinEffice and the digit
    // saved in wineffice.txt.
    spinnner_wineffice = (Spinner) findViewById(R.id.spinnner_wineffice);
    	
    	String[] numbers = {"波浪","立體盒","平移"}; 	    	
    	ArrayAdapter adapter_wineffice = new ArrayAdapter<String>(this,   
    	        	android.R.layout.simple_spinner_dropdown_item, numbers);
    	
    	spinnner_wineffice.setAdapter(adapter_wineffice);	
    	    	
    	// Listener is attached before the saved value is restored below, so the restoring
    	// setSelection also passes through it and writes the same digit back.
    	spinnner_wineffice.setOnItemSelectedListener(
         	    new AdapterView.OnItemSelectedListener() {
         	        @Override
         	        public void onItemSelected(AdapterView<?> parent, View view, 
         	                    int position, long id) { 
        	
         	        	String curStr = String.format("%d", position); 	         	        	 	         	        	
         	        	// WinEffice is set before the index check, so the static changes even on a
         	        	// path that does not write the file.
         	        	CFarmcale2100.WinEffice=position;
         	        	if(position<=2)		//只儲存有效的樣式索引
                    	{    
   	                       FileOutputStream outputStream = null;  
   	                       try {  
   	                    	    
   	                          outputStream = openFileOutput("wineffice.txt", Context.MODE_PRIVATE);//private  
   	                          BufferedOutputStream buff = new BufferedOutputStream(outputStream);                                  
   	                          buff.write(curStr.getBytes());
   	                         
   	                          buff.close();  
   	                          outputStream.close();
   	                           
   	                      } catch (IOException e) {  
   	                      }  	            	               
                    	}
         	        }
         	            @Override
         	            public void onNothingSelected(AdapterView<?> parent) {
	
         	            }
         	    });
    	    
    	// Same restore pattern as bkcolor.txt: a missing file leaves the first effect selected and
    	// sets nothing from the file.
    	try 
	    {
			FileInputStream in = openFileInput("wineffice.txt");
			int temp = 0;
			StringBuffer sb= new StringBuffer("");
			while((temp =in.read())!= -1)
			{
				sb.append((char) temp);
			}
			in.close();
			// The second argument asks the spinner to animate the change to the restored position.
			spinnner_wineffice.setSelection(Integer.parseInt(sb.toString()),true); 		
	    }
	    catch(IOException e)
	    {
	    	
	    }    	   
    	
    // Locks this screen to portrait after all views are set up.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }
  
  /**
   * Shows Msg in the custom netabort layout with a single 確定 button that closes the dialog;
   * nothing is returned and the caller goes on at once.
   */
  public void OK_Dlg(String Msg)
  {
  	 View netstr = LayoutInflater.from(PersonSetting.this).inflate(R.layout.netabort,null);   		    		                    		    		    		       
	 final TextView TransView= (TextView) netstr.findViewById(R.id.NetStr);
	 final Button net_action= (Button) netstr.findViewById(R.id.net_exit); 		
		    	                            		 		    	            
  	 AlertDialog.Builder alertdialog = new AlertDialog.Builder(PersonSetting.this);	    	     	 
  	 alertdialog.setView(netstr);	 
  	 net_action.setText("確定");
  	 net_action.setFocusableInTouchMode(true);  	 
  	 
	 // show() returns the dialog instance, which the button listener needs in order to dismiss it,
	 // so it is kept in a final local.
	 final AlertDialog Mdlg = alertdialog.show();
	 
	 // The message is set after show(); the text view belongs to the inflated layout, so the shown
	 // dialog updates.
	 TransView.setText(Msg);
	 net_action.setOnClickListener(new View.OnClickListener()
	 {  public void onClick(View v) 
	    {			   		
	    	Mdlg.dismiss();	    		    				        	    		
		}
	 });
  }
  
  
  /**
   * Launches another installed app by package name as a new task that is kept out of the recents
   * list; PackageName must have a launch activity, since setFlags is called on the intent without
   * a null check.
   */
  public void forceRunApp(Context ct, String PackageName){
      Intent LaunchIntent = ct.getPackageManager()
              .getLaunchIntentForPackage(PackageName);
      LaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
      ct.startActivity(LaunchIntent);
  }
  
  /**
   * Dispatches button clicks by view id to the font, region or city dialog; any other id does
   * nothing.
   */
  public void onButClick(View v)
  {
	  switch(v.getId())
	  {
		case R.id.font_set :
			Font_Set(); //設定字型大小
		break;
		case R.id.localbt:
			Local();  //設定地區
		break;
		case R.id.citybt:
			City();   //設定城市
		break;		
	  }           
  }  
   
  /**
   * Adds one item with id 2 and order 1, labelled 返回, which onOptionsItemSelected handles.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) 
  {  
    //建立 Menu Item
	menu.add(0,2,1,"返回").setIcon(android.R.drawable.ic_menu_revert);         
   	return true;
  }  

  /**
   * Item id 2 closes the activity, and onDestroy then runs its save step for the free-entry
   * region.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item)  //Menu Item 選項
  { 	 
	 switch(item.getItemId())  
	 { case 2:
         finish();      		 
	   break;											
	 }  
      // Returns false for every item, including the one just handled.
      return false;  
  }
  	  //設定城市
  public void City()  
  {  AlertDialog.Builder dialog = new AlertDialog.Builder(this); 
	 // Builds a city list from the table that matches Slocal; picking entry which sets LocalSel to
	 // that region's code and CitySel to which+1, then saves. For example, 台中市 at index 8 in
	 // Taiwan gives LocalSel 0 and CitySel 9.
	 dialog.setTitle("請選擇城市"); 
	 
	 // When Slocal is 其他地區, no branch matches, so the dialog has only a title and no items.
	 if(Slocal.equals("中國大陸"))
	 { dialog.setItems(ChinaCity, new DialogInterface.OnClickListener()
		          { public void onClick(DialogInterface dialog, int which)
		            { //設定地區和城市  
			         Tcity.setText(ChinaCity[which]); 
			         CFarmcale2100.LocalSel=1;
			         CFarmcale2100.CitySel=which+1;
			         // The region code is passed as text and the 0-based index as CityID;
			         // SaveChiWai adds one before writing, so the file matches CitySel.
			         SaveChiWai(ChinaCity[which], "1", which);
		            }
		          });
	  }	
	  else if(Slocal.equals("台       灣"))
	  {  dialog.setItems(TaiWanCity, new DialogInterface.OnClickListener()
	      		  {
	                 public void onClick(DialogInterface dialog, int which)
	                 {//設定地區和城市                	
	                	Tcity.setText(TaiWanCity[which]); 
   			         	CFarmcale2100.LocalSel=0;
   			         	CFarmcale2100.CitySel=which+1;   			         			         	
   			         	SaveChiWai(TaiWanCity[which], "0", which);
	                 }
	      		  });
	  }
	  else if(Slocal.equals("新  加  坡"))
	  {  dialog.setItems(SingCity, new DialogInterface.OnClickListener()
    		  {
                public void onClick(DialogInterface dialog, int which)
                {//設定地區和城市                	
                	Tcity.setText(SingCity[which]); 
			         	CFarmcale2100.LocalSel=2;
			         	CFarmcale2100.CitySel=which+1;   			         			         	
			         	SaveChiWai(SingCity[which], "2", which);
                }
    		  });  
	  }
	  else if(Slocal.equals("馬來西亞"))
	  {  dialog.setItems(MalaysiaCity, new DialogInterface.OnClickListener()
    		  {
                public void onClick(DialogInterface dialog, int which)
                {//設定地區和城市                	
                	Tcity.setText(MalaysiaCity[which]); 
			         	CFarmcale2100.LocalSel=3;
			         	CFarmcale2100.CitySel=which+1;   			         			         	
			         	SaveChiWai(MalaysiaCity[which], "3", which);
                }
    		  });  
	  }
	  else if(Slocal.equals("泰       國"))
	  {  dialog.setItems(ThailandCity, new DialogInterface.OnClickListener()
    		  {
                public void onClick(DialogInterface dialog, int which)
                {//設定地區和城市                	
                	Tcity.setText(ThailandCity[which]); 
			         	CFarmcale2100.LocalSel=4;
			         	CFarmcale2100.CitySel=which+1;   			         			         	
			         	SaveChiWai(ThailandCity[which], "4", which);
                }
    		  });  
	  }
	  else if(Slocal.equals("越       南"))
	  {  dialog.setItems(VietnamCity, new DialogInterface.OnClickListener()
    		  {
                public void onClick(DialogInterface dialog, int which)
                {//設定地區和城市                	
                	Tcity.setText(VietnamCity[which]); 
			         	CFarmcale2100.LocalSel=5;
			         	CFarmcale2100.CitySel=which+1;   			         			         	
			         	SaveChiWai(VietnamCity[which], "5", which);
                }
    		  });  
	  }
	  else if(Slocal.equals("日       本"))
	  {  dialog.setItems(JapanCity, new DialogInterface.OnClickListener()
    		  {
                public void onClick(DialogInterface dialog, int which)
                {//設定地區和城市                	
                	Tcity.setText(JapanCity[which]); 
			         	CFarmcale2100.LocalSel=6;
			         	CFarmcale2100.CitySel=which+1;   			         			         	
			         	SaveChiWai(JapanCity[which], "6", which);
                }
    		  });  
	  }
	  
	  // create() builds a dialog that is not kept; show() on the builder creates and shows another
	  // one.
	  dialog.create();  
	  dialog.show();
  } 
  
  //儲存地區和城市設定
  void SaveChiWai(String TStr, String LocalID, int CityID)
  {  //1.新增設定程式文字檔
	 //2. 開啟文字檔保存設定                             
     FileOutputStream outputStream = null;  
        // Writes the given region code and CityID+1 as the first two lines, takes the other four
        // lines from the statics, then passes the chosen entry text to SetChiWei; with Local("台灣")
        // this writes "0" and "1".
        try {  
          	    
           outputStream = openFileOutput("settings.txt", Context.MODE_PRIVATE);//private  
           BufferedOutputStream buff = new BufferedOutputStream(outputStream);  
           
           buff.write(String.valueOf(LocalID).getBytes()); //local
           buff.write(new String("\n").getBytes());
           // CityID is 0-based from the dialogs, so one is added to keep the file 1-based like
           // CitySel; for example index 8 is written as "9".
           buff.write(String.valueOf(CityID + 1).getBytes()); //city
           buff.write(new String("\n").getBytes());
           buff.write(String.valueOf(CFarmcale2100.CaleType).getBytes());
           buff.write(new String("\n").getBytes());
           buff.write((CFarmcale2100.ChiString).getBytes());
           buff.write(new String("\n").getBytes());
           buff.write((CFarmcale2100.WeiString).getBytes());       
           buff.write(new String("\n").getBytes());
           buff.write((CFarmcale2100.SerLocal).getBytes());
           
           buff.close();  
           outputStream.close();
            
	       } 
	    catch (IOException e) 
	    {		  	    
	    }
	    // Runs even when the file write failed, so the in-memory coordinates can change without
	    // the file.
	    CFarmcale2100.SetChiWei(TStr);   		
	}    
  
  //設定字型大小
  public void Font_Set()
  { font[0]="小字型"; font[1]="中字型"; font[2]="大字型";font[3]="特大字型";    	
	// Maps the chosen label to a density: index 0 to 160, 1 to 240, 2 to 320, and any other index
	// to 480; the index itself, not the density, is written to fontset.txt.
	AlertDialog.Builder dialog = new AlertDialog.Builder(this); 
		dialog.setTitle("請選擇字型"); 
		
		dialog.setItems(font, new DialogInterface.OnClickListener() {  
           public void onClick(DialogInterface dialogInterface, int which) {  
           
                   // Saved text is the dialog index, for example "2" for 大字型, which stands for
                   // density 320.
                   String FontStr = String.valueOf(which);
                   
                   if(which==0)
                	 CFarmcale2100.density = 160;
                   else if (which ==1)
                	 CFarmcale2100.density = 240;
                   else if (which ==2)
                	 CFarmcale2100.density = 320;
                   else
                	 CFarmcale2100.density = 480;  
            
                   FileOutputStream outputStream = null;  
                   try {  
                	    
                      outputStream = openFileOutput("fontset.txt", Context.MODE_PRIVATE);//private  
                      BufferedOutputStream buff = new BufferedOutputStream(outputStream);  
                      buff.write(FontStr.getBytes());  
                      buff.close();  
                      outputStream.close();
                       
                  } catch (IOException e) {  
                  }  
              }  
        }); 
        dialog.create();  
		dialog.show();         
	}
  
  /**
   * Region dialog: resets the layout to the city row, stores the label in Slocal, shows and saves
   * the first city of that region, then updates LocalSel with the swapped codes for the first two
   * entries and sets CitySel to 1.
   */
  public void Local()
  {  AlertDialog.Builder dialog = new AlertDialog.Builder(this); 
	  dialog.setTitle("請選擇區域"); 
	  dialog.setItems(LocalType, new DialogInterface.OnClickListener()
      		  {
                 public void onClick(DialogInterface dialog, int which)
                 {
                   // Views are looked up again inside the callback because the locals from
                   // onCreate are not in scope here.
                   LinearLayout LinearLayout01 = (LinearLayout) findViewById(R.id.LinearLayout01);    
                   LinearLayout LinearLayout02 = (LinearLayout) findViewById(R.id.LinearLayout02);
                   LinearLayout01.setVisibility(android.view.View.VISIBLE);
                   LinearLayout02.setVisibility(android.view.View.GONE);
                   Slocal = LocalType[which];
                   Tlocal.setText(LocalType[which]);   
                   // Dialog index 1 (台灣) saves region code "0" and index 0 (中國大陸) saves "1",
                   // matching the LocalSel swap made after this chain.
                   if(which==1)
                   {Tcity.setText(TaiWanCity[0]); 
                    SaveChiWai(TaiWanCity[0], "0", 0);
                   }
                   else if(which== 0)
                   {Tcity.setText(ChinaCity[0]); 
                   SaveChiWai(ChinaCity[0], "1", 0);
                   }  
                   else if(which==2)
                   {Tcity.setText(SingCity[0]);
                   SaveChiWai(SingCity[0], "2", 0);
                   }
                   else if(which==3)
                   {Tcity.setText(MalaysiaCity[0]);
                   SaveChiWai(MalaysiaCity[0], "3", 0);
                   }
                   else if(which==4)
                   {Tcity.setText(ThailandCity[0]);
                   SaveChiWai(ThailandCity[0], "4", 0);
                   }
                   else if(which==5)
                   {Tcity.setText(VietnamCity[0]);
                   SaveChiWai(VietnamCity[0], "5", 0);
                   }
                   else if(which==6)
                   {Tcity.setText(JapanCity[0]);
                   SaveChiWai(JapanCity[0], "6", 0);
                   }
                   else
                   {LinearLayout01.setVisibility(android.view.View.GONE); 
                    LinearLayout02.setVisibility(android.view.View.VISIBLE);
                    SaveChiWai(JapanCity[0], "7", 0);
                   }
                   						         	
                   // Runs after the save, so LocalSel still holds the old region while SaveChiWai
                   // and SetChiWei execute; the file is unaffected because SaveChiWai writes its
                   // LocalID argument.
                   if(which==1)
            	      CFarmcale2100.LocalSel=0;
                   else if (which==0)
            	      CFarmcale2100.LocalSel=1;  
                   else
                	  CFarmcale2100.LocalSel=which;    
                   
                   // Every region starts at its first city, matching the CityID 0 saved above.
                   CFarmcale2100.CitySel=1;      			                          
                   
               }
      		  });
	  
	  dialog.create();  
	  dialog.show();
  } 
  
  /**
   * Reads the typed coordinates when the region is 其他地區, checks their range, formats them with two
   * decimals and saves them through SaveChiWai as city 1.
   */
  @Override
	public void onDestroy() 
  {
	  if(CFarmcale2100.LocalSel==7)
		{	
			EditText chi = (EditText)findViewById(R.id.chi);
			EditText wei = (EditText)findViewById(R.id.wei); 
			
			  // Text is read from the edits before super.onDestroy, while the views are still
			  // attached.
			  String Schi= chi.getText().toString();
			  String Swei= wei.getText().toString();			  
			  
			  // Empty or unreadable fields fall back to 121.30 and 25.03, the same pair as the 台北市 entry.
			  if(Schi.length()==0)
				 Schi = "121.30";
			  if(Swei.length()==0)
				 Swei="25.03";
			  
			  float chi1, wei1;
			  // Text that does not parse as a number, such as "abc", gives the same fallback pair
			  // as an empty field.
			  try { chi1 = Float.valueOf(Schi).floatValue(); } catch (NumberFormatException e) { chi1 = (float)121.30; }
			  try { wei1 = Float.valueOf(Swei).floatValue(); } catch (NumberFormatException e) { wei1 = (float)25.03; }
	        
			  // Values outside ±180 are replaced; for example 200 becomes "121.30", while 5.5 is
			  // formatted as "5.50".
			  if(chi1>=-180 && chi1<=180)
 	            CFarmcale2100.ChiString=String.format("%3.2f", chi1);
	          else
		       	CFarmcale2100.ChiString=String.format("%3.2f", (float)121.30);
	        
	          // Latitude-style check: for example 95 is out of range and becomes "25.03".
	          if(wei1>=-90 && wei1<=90)
		        CFarmcale2100.WeiString=String.format("%3.2f", wei1);
	          else
		        CFarmcale2100.WeiString=String.format("%3.2f", (float)25.03);	            			  
	          
	          // Builds an entry in the same "name (x , y)" form as the city tables, for example
	          // "其他地區 (121.30 , 25.03)", so SetChiWei receives the same shape of text as for a
	          // listed city.
	          SaveChiWai(String.format("其他地區 (%s , %s)", CFarmcale2100.ChiString, CFarmcale2100.WeiString), "7", 0);
		}			
		
		// Called last so the edits are still available while the values above are read.
		super.onDestroy();
	}
  
}
