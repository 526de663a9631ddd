/*
 * Shows one calendar day as a table of nine vertical columns drawn by hand onto a Canvas, with the
 * columns indexed from the right edge leftward. onCreate reads the month, the shown day and a
 * lunar day index from the launching Intent, maps the shown day onto a row of the shared
 * CFarmcale2100 string tables, and adds a Day_DrawView whose onDraw renders that row's entries.
 * Font sizes and pixel offsets come from one of three density tiers. Touches and D-pad keys move a
 * highlighted column kept in nKeySelectItem, which survives configuration changes through
 * RetValue_Day. A double tap, the D-pad centre key or the detail menu item opens a dialog with the
 * full text of column 1, 4 or 5.
 */
package com.renroTor.CFarmcale2100;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Holds the state that both the activity and its inner Day_DrawView read and write directly: the
 * screen size, the height of the bottom strip, the requested month and day, the lunar index and
 * the highlighted column.
 */
public class DayView extends Activity  {

	/**
	 * The single drawing view, created in onCreate. onKeyDown below forwards D-pad keys to it, and
	 * it in turn calls back into Detail_Day.
	 */
	Day_DrawView drawView;
	
	/**
	 * nWidth and nHeight start as the display size and are replaced by the view's own size in
	 * onSizeChanged. nBottom is the pixel height of the strip left under the table. nShowDay is
	 * the day number shown to the user. nDay is the 1-based row used to index the SLine tables,
	 * and onCreate may push it one or two above nShowDay.
	 */
	int nWidth,nHeight,nBottom,nDay,nShowDay;
	/**
	 * nFontSize is reassigned on every onDraw from the density tier and is also the divisor for
	 * the character caps in columns 7, 4 and 3. nMonth is 1-based and indexes the tables as
	 * nMonth-1. LDayIndex is passed unchanged to every GetLunarStr call.
	 */
	int nFontSize,nMonth,LDayIndex;
	/**
	 * Only ever assigned true in this class, so the keyboard highlight is painted on every draw
	 * from the first one, starting on column 0.
	 */
	boolean bKeyDown = true;
	/**
	 * Highlighted column, 0 to 8, counted from the right edge: 0 is the date column at the far
	 * right and 8 the leftmost. Touch, the D-pad keys, the menu and the retained instance all read
	 * or write it.
	 */
	int nKeySelectItem = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  
		setContentView(R.layout.day_view);

	    // Requests a banner for the layout's adView with a default request. The load does not
	    // block the rest of onCreate.
	    AdView mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest); 

		// Height of the strip that onDraw leaves to the background at the bottom. 50 dp goes
		// through convertDpToPixel, giving 50 px at 160 dpi and 100 px at 320 dpi.
		nBottom = (int)convertDpToPixel(50f);

		// The default display's size is read here because the view has not been laid out yet.
		// These values feed the Rang hit-test table built in the Day_DrawView constructor, before
		// onSizeChanged replaces them.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		nWidth = display.getWidth();
		nHeight = display.getHeight();
		
		// The caller must put the nDay, nMonth and LunDayIndex extras on the Intent. nMonth must
		// be 1 to 12 because every table lookup uses nMonth-1 as an index.
		Bundle localBundle = getIntent().getExtras();
		nShowDay = localBundle.getInt("nDay");
		// nDay starts equal to the shown day, and the two checks below may bump it.
		nDay = nShowDay;
		nMonth = localBundle.getInt("nMonth");
		LDayIndex = localBundle.getInt("LunDayIndex");
		
		// Data rows are shifted past the entries listed in n24_Weather
	    if (CFarmcale2100.n24_Weather[nMonth-1][0] != -1)
	    {
	    	// With n24_Weather[nMonth-1][0] equal to 5, a shown day of 8 gives 7 >= 5, so nDay
	    	// becomes 9. A value of -1 skips the test, and days before the listed entry keep their
	    	// own row.
	    	if ((nDay-1) >= CFarmcale2100.n24_Weather[nMonth-1][0]) nDay++;
	    }
	    
	    // This test compares the already-bumped nDay, so the two shifts stack. With entries 5 and
	    // 8, a shown day of 8 becomes 9 after the first test, and then 10 because 8 >= 8.
	    if (CFarmcale2100.n24_Weather[nMonth-1][1] != -1)
	    {
	    	if ((nDay-1) >= CFarmcale2100.n24_Weather[nMonth-1][1]) nDay++;
	    }
	    
		// The constructor reads nWidth, nHeight and nBottom to build its hit-test table, so it
		// must run after those fields are set above.
		drawView = new Day_DrawView(this);
		LinearLayout linearlayout = (LinearLayout) findViewById(R.id.day_view);
		

		// Non-null only when the activity is recreated after a configuration change. It then
		// carries the highlighted column saved by onRetainNonConfigurationInstance.
		RetValue_Day  savedata = (RetValue_Day )  getLastNonConfigurationInstance();  
		// The view is appended to the day_view LinearLayout of the inflated layout, below whatever
		// that layout already holds.
		linearlayout.addView(drawView);
		
        if(savedata != null)
        {
        	// Restoring after addView is enough because onDraw reads nKeySelectItem only when it
        	// actually draws, which happens after onCreate returns.
        	nKeySelectItem = savedata.nKeySelectItem;
        }
		
	}
	
    /**
     * Draws the whole table in onDraw and turns touches and D-pad keys into a highlighted column.
     * As an inner class it reads and writes the activity's fields directly, so nKeySelectItem,
     * nWidth and nHeight are shared state.
     */
    public class Day_DrawView extends View {
    	/**
    	 * One Paint is reused for every rectangle, line and string. Each block sets its color
    	 * before drawing, and the text size set once in onDraw holds for the rest of that pass.
    	 */
    	Paint paint = new Paint();

    	Context c;
    	/**
    	 * Last touch position in view pixels. onTouchEvent sets it, and the hit test in onDraw
    	 * reads it.
    	 */
    	float xpos,ypos;
    	/**
    	 * Column index from the last successful hit test, or -1 before any hit. onDraw copies it
    	 * into nKeySelectItem while a touch is down.
    	 */
    	int SelItem = -1;

    	/**
    	 * True from ACTION_DOWN until ACTION_UP or a key press. While it is set, onDraw repeats
    	 * the hit test on every pass.
    	 */
    	boolean bTouch_Down = false;
    	/**
    	 * Time in ms of the previous ACTION_DOWN, used to detect double taps. -1 means the next
    	 * tap cannot complete a pair.
    	 */
    	private long lastTouchTime = -1;

    	/**
    	 * Hit-test rectangles, one per column from the left edge, each stored as {x, y, width,
    	 * height}.
    	 */
    	private final int Rang[][] = {{0,0,0,0},
    			{0,0,0,0},{0,0,0,0},{0,0,0,0},
    			{0,0,0,0},{0,0,0,0},{0,0,0,0},
    			{0,0,0,0},{0,0,0,0}};

    	public Day_DrawView(Context context) {
    		super(context);

    		// The context is kept, and focus is enabled both ways so the view can receive the
    		// D-pad key events the activity forwards.
    		c=context;
    		setFocusable(true);
    		setFocusableInTouchMode(true);


    		paint.setAntiAlias(true);

    		// Built once from the activity's size at construction. With nWidth 900, nHeight 1600
    		// and nBottom 100, column 2 is {200, 1, 101, 1499}. The extra pixel of width makes
    		// neighbouring rectangles overlap by one, and the loop in onDraw keeps the first
    		// match.
    		for(int i =0;i<9;i++)
    		{
    			if(i==0)Rang[i][0] = 0;
    			else Rang[i][0] = nWidth/9 * i;

    			Rang[i][1] = 1;
    			Rang[i][2] = (int) nWidth/9 + 1;
    			Rang[i][3] = (int) nHeight - nBottom - 1;

    		}
    		
    	}
    	
    	/**
    	 * Under the View contract the third and fourth arguments are the previous size, and only
    	 * the new size is stored. Rang keeps the sizes it was given in the constructor.
    	 */
    	@Override
		protected void onSizeChanged(int width, int height, int w, int h) {
			nWidth = width;
			nHeight = height;
			super.onSizeChanged(width, height, w, h);
		}

    	/**
    	 * Paints in a fixed order: background, frame, highlight, grid lines, then each column from
    	 * the right (8) to the left (0), and last the bottom strip. Most blocks pick offsets from
    	 * the tiers density < 240, < 480 and otherwise. Columns 6 to 0 split the height into five
    	 * rows of (nHeight-nBottom)/5 pixels, each with a header box on its upper half and a value
    	 * below it.
    	 */
    	@Override
    	public void onDraw(Canvas canvas) {

    		// Column width. Integer division drops the remainder, so with nWidth 1000 each column
    		// is 111 px and the last pixel on the right stays background.
    		int nWidthSize = nWidth/9;

    		paint.setColor(CFarmcale2100.nBackColor);
    		// Fills the table area with the shared background color, leaving a 2 px margin at the
    		// top and left for the frame.
    		canvas.drawRect(2, 2, 
    				nWidth ,(int) nHeight - nBottom - 1, paint);

    		// The right and bottom arguments are coordinates rather than sizes, as Draw3DRect
    		// treats them.
    		Draw3DRect(canvas,1, 3,nWidth-2 , nHeight-nBottom);

    		if(bTouch_Down)
    		{
    			// Scans columns from the left. The strict comparisons mean a touch exactly on an
    			// outer edge matches nothing and leaves SelItem as it was. For example, with
    			// nWidth 900 a touch at x 250 hits i = 2, so SelItem becomes 6 and the highlight
    			// spans x 201 to 299.
    			for(int i = 0; i< 9; i++)
    			{
    				if(xpos>Rang[i][0] && xpos<(Rang[i][0]+Rang[i][2])
    						&& ypos>Rang[i][1] && ypos< (Rang[i][1]+Rang[i][3]) )
    				{
    					// Rectangles are stored from the left, but columns are numbered from the
    					// right, so the leftmost rectangle (i = 0) becomes item 8.
    					SelItem = 8-i;
    					break;
    				}
    			}
    			
    			paint.setColor(0xFFFFFFC8);
    			// If no hit has happened yet, SelItem is still -1 and this rectangle starts at 9 *
    			// nWidthSize, off the right edge.
    			canvas.drawRect((8-SelItem)*nWidthSize+1, 4,
    					(9-SelItem)*nWidthSize-1,
    							nHeight- nBottom - 1 , paint);

    			// Copying the touched column here makes touch and key selection share one value.
    			// The double-tap check, the centre key and the menu all read it.
    			nKeySelectItem = SelItem;
    		}
    		
    		if(bKeyDown)
    		{
    			// Same pale fill as the touch highlight. After a touch, both rectangles cover the
    			// same column, so only one highlight shows.
    			paint.setColor(0xFFFFFFC8);
    			
    			canvas.drawRect((8-nKeySelectItem)*nWidthSize+1, 4,
    					(9-nKeySelectItem)*nWidthSize-1,
    							nHeight- nBottom - 1 , paint);
    			
    		}
    		
    		paint.setColor(Color.GRAY);
    		
    		// Nine vertical separators at multiples of nWidthSize. The end y, nHeight + 4 -
    		// (nBottom + 4), simplifies to nHeight - nBottom.
    		for(int i=0;i<9;i++)
    		{
    			canvas.drawLine(i*nWidthSize, 4,
    					i*nWidthSize, nHeight+4-(nBottom+4) ,paint);
    		}

			// Font size by density tier: 12, 26 or 56. The hard-coded offsets in every later tier
			// branch are sized for these values, so changing one needs the matching offsets
			// changed too.
			if(CFarmcale2100.density < 240)
			{
				nFontSize = 12;
			}
			else if(CFarmcale2100.density < 480)
			{
				nFontSize = 26;
			}
    		else
    		{
    			nFontSize = 56;
			}
			paint.setTextSize(nFontSize);
    		
    		paint.setColor(0xFFB0B000);
    		
    		// Header box at the top of the date column. Its bottom edge (44, 70 or 150) grows with
    		// the tier's font size so it holds the two era lines.
    		if(CFarmcale2100.density < 240)
			{
    			canvas.drawRect(nWidthSize*8+1, 4,
        				nWidthSize*9+1, 44, paint);
    		
			}
			else if(CFarmcale2100.density < 480)
			{
				canvas.drawRect(nWidthSize*8+1, 4,
	    				nWidthSize*9+1, 70, paint);
			}
    		else
    		{
    			canvas.drawRect(nWidthSize*8+1, 4,
        				nWidthSize*9+1, 150, paint);
			}

    		paint.setColor(Color.BLACK);
    		
    		String TStr1,TStr2;
    		
    		// Picks the era label pair from CFarmcale2100.EraType: 0, 1, or any other value. The
    		// two strings are drawn as separate lines inside the box.
    		if(CFarmcale2100.EraType == 0)
    		{
    			TStr1 = "日西";
    			TStr2 = "期元";
    		}
    		else if(CFarmcale2100.EraType == 1)
    		{
    			TStr1 = "日國";
    			TStr2 = "期曆";
    		}
    		else
    		{
    			TStr1 = "日佛";
    			TStr2 = "期曆";
    		}
			
			if(CFarmcale2100.density < 240)
			{
				canvas.drawText(TStr1, (nWidthSize*8)+(nWidthSize/2-13),
						19, paint);
				canvas.drawText(TStr2, (nWidthSize*8)+(nWidthSize/2-13),
						34, paint);
			}
			else if(CFarmcale2100.density < 480)
			{
				canvas.drawText(TStr1, (nWidthSize*8)+(nWidthSize/2-26),
						32, paint);
				canvas.drawText(TStr2, (nWidthSize*8)+(nWidthSize/2-26),
						64, paint);
			}
    		else
    		{
    			canvas.drawText(TStr1, (nWidthSize*8)+(nWidthSize/2-50),
						62, paint);
				canvas.drawText(TStr2, (nWidthSize*8)+(nWidthSize/2-50),
						124, paint);
			}

			if(CFarmcale2100.density < 240)
			{
				// Single-digit months start further right so the number stays near the column
				// centre. In the low tier month 9 starts at w/2 - 4 and month 12 at w/2 - 7.
				if(CFarmcale2100.nQuery_Month<10)
				{
					canvas.drawText(String.valueOf(CFarmcale2100.nQuery_Month),
							(nWidthSize*8)+(nWidthSize/2-4), 59, paint);
				}else
				{
					canvas.drawText(String.valueOf(CFarmcale2100.nQuery_Month),
							(nWidthSize*8)+(nWidthSize/2-7), 59, paint);
				}
			}
			else if(CFarmcale2100.density < 480)
			{
				if(CFarmcale2100.nQuery_Month<10)
				{
					canvas.drawText(String.valueOf(CFarmcale2100.nQuery_Month),
							(nWidthSize*8)+(nWidthSize/2-4), 98, paint);
				}else
				{
					canvas.drawText(String.valueOf(CFarmcale2100.nQuery_Month),
							(nWidthSize*8)+(nWidthSize/2-13), 98, paint);
				}
			}
    		else
    		{
			
				if(CFarmcale2100.nQuery_Month<10)
				{
					canvas.drawText(String.valueOf(CFarmcale2100.nQuery_Month),
							(nWidthSize*8)+(nWidthSize/2-12), 198, paint);
				}else
				{
					canvas.drawText(String.valueOf(CFarmcale2100.nQuery_Month),
							(nWidthSize*8)+(nWidthSize/2-29), 198, paint);
				}
			}

    		if(CFarmcale2100.density < 240)
			{
    			canvas.drawText("月",(nWidthSize*8)+(nWidthSize/2-6),74,paint);
			}
    		else if(CFarmcale2100.density < 480)
			{
				canvas.drawText("月",(nWidthSize*8)+(nWidthSize/2-10),128,paint);
			}
    		else
    		{
				canvas.drawText("月",(nWidthSize*8)+(nWidthSize/2-23),248,paint);
			}
    		
    	
    		// nShowDay, not nDay, is printed here, so the row shift from onCreate never shows to
    		// the user.
    		if(CFarmcale2100.density < 240)
			{
    			if(nShowDay<10)
    			{
    				canvas.drawText(String.valueOf(nShowDay),
    						(nWidthSize*8)+(nWidthSize/2-4), 89, paint);
    			}	
    			else
    			{
    				canvas.drawText(String.valueOf(nShowDay),
    						(nWidthSize*8)+(nWidthSize/2-7), 89, paint);
    			}
			}
    		else if(CFarmcale2100.density < 480)
			{
    			if(nShowDay<10)
    			{
    				canvas.drawText(String.valueOf(nShowDay),
    						(nWidthSize*8)+(nWidthSize/2-4), 161, paint);
    			}	
    			else
    			{
    				canvas.drawText(String.valueOf(nShowDay),
    						(nWidthSize*8)+(nWidthSize/2-13), 161, paint);
    			}
			}
			else
			{
				if(nShowDay<10)
    			{
    				canvas.drawText(String.valueOf(nShowDay),
    						(nWidthSize*8)+(nWidthSize/2-12), 309, paint);
    			}	
    			else
    			{
    				canvas.drawText(String.valueOf(nShowDay),
    						(nWidthSize*8)+(nWidthSize/2-29), 309, paint);
    			}
			}
			
			
			if(CFarmcale2100.density < 240)
			{
				canvas.drawText("日",(nWidthSize*8)+(nWidthSize/2-6),104,paint);
			}
			else if(CFarmcale2100.density < 480)
			{
				canvas.drawText("日",(nWidthSize*8)+(nWidthSize/2-10),191,paint);
			}
    		else
    		{
    			canvas.drawText("日",(nWidthSize*8)+(nWidthSize/2-23),359,paint);
			}
    		
    		// Two fixed characters stacked above the weekday value, which follows at 154, 294 or
    		// 534.
    		if(CFarmcale2100.density < 240)
			{
    			canvas.drawText("星",(nWidthSize*8)+(nWidthSize/2-6),124,paint);
    			canvas.drawText("期",(nWidthSize*8)+(nWidthSize/2-6),139,paint);
			}
    		else if(CFarmcale2100.density < 480)
			{
    			canvas.drawText("星",(nWidthSize*8)+(nWidthSize/2-10),234,paint);
    			canvas.drawText("期",(nWidthSize*8)+(nWidthSize/2-10),264,paint);
			}
    		else
    		{
    			canvas.drawText("星",(nWidthSize*8)+(nWidthSize/2-23),424,paint);
    			canvas.drawText("期",(nWidthSize*8)+(nWidthSize/2-23),474,paint);
			}

    		// The weekday entry is colored 0xFF800000 when it equals either listed character, and
    		// black otherwise or when the table slot is null.
    		if(CFarmcale2100.SLine2_Str[nMonth-1][nDay-1] != null)
    		{
    			if(CFarmcale2100.SLine2_Str[nMonth-1][nDay-1].equals("六") ||
        				CFarmcale2100.SLine2_Str[nMonth-1][nDay-1].equals("日"))
        			paint.setColor(0xFF800000);
        		else
        			paint.setColor(Color.BLACK);
    		}
    		else paint.setColor(Color.BLACK);
    		
			
			if(CFarmcale2100.density < 240)
			{
				canvas.drawText(CFarmcale2100.SLine2_Str[nMonth-1][nDay-1],
						(nWidthSize*8)+(nWidthSize/2-6), 154, paint);
			}
			else if(CFarmcale2100.density < 480)
			{
				canvas.drawText(CFarmcale2100.SLine2_Str[nMonth-1][nDay-1],
						(nWidthSize*8)+(nWidthSize/2-10), 294, paint);
			}
    		else
    		{
    			canvas.drawText(CFarmcale2100.SLine2_Str[nMonth-1][nDay-1],
    						(nWidthSize*8)+(nWidthSize/2-23), 534, paint);
			}

    		paint.setColor(0xFFB0B000);

			// The y origin nHeight - (nHeight - nBottom - 154) + 5 simplifies to nBottom + 159, so
			// this second box depends only on nBottom. With nBottom 50 the low-tier box spans 209
			// to 249. The other tiers use nBottom + 309 and nBottom + 549.
			if(CFarmcale2100.density < 240)
			{
				canvas.drawRect(nWidthSize*8+1,
	    				((int) (nHeight - (nHeight - nBottom -154)+5)), nWidthSize*9+1,
	    				((int) (nHeight - (nHeight - nBottom -154)+5) + 40), paint);
			}
			else if(CFarmcale2100.density < 480)
			{
	    		canvas.drawRect(nWidthSize*8+1,
	    				((int) (nHeight - (nHeight - nBottom -304)+5)), nWidthSize*9+1,
	    				((int) (nHeight - (nHeight - nBottom -304)+5) + 66), paint);
			}
    		else
    		{
    			canvas.drawRect(nWidthSize*8+1,
        				((int) (nHeight - (nHeight - nBottom -544)+5)), nWidthSize*9+1,
        				((int) (nHeight - (nHeight - nBottom -544)+5) + 146), paint);
			}
			
    		paint.setColor(Color.BLACK);
    		
    		// The two labels sit inside that box. Their baselines use the same simplified origin
    		// plus 15/30, 28/60 or 60/120.
    		if(CFarmcale2100.density < 240)
			{
    			canvas.drawText("日農", (nWidthSize*8)+(nWidthSize/2-13),
    					((int) (nHeight - (nHeight - nBottom -154)+5) + 15), paint);
    			canvas.drawText("期曆", (nWidthSize*8)+(nWidthSize/2-13),
    					((int) (nHeight - (nHeight - nBottom -154)+5) + 30), paint);
			}
			else if(CFarmcale2100.density < 480)
			{
				canvas.drawText("日農", (nWidthSize*8)+(nWidthSize/2-26),
	    				((int) (nHeight - (nHeight - nBottom -304)+5) + 28), paint);
	    		canvas.drawText("期曆", (nWidthSize*8)+(nWidthSize/2-26),
	    				((int) (nHeight - (nHeight - nBottom -304)+5) + 60), paint);
			}
    		else
    		{
    			canvas.drawText("日農", (nWidthSize*8)+(nWidthSize/2-50),
        				((int) (nHeight - (nHeight - nBottom -544)+5) + 60), paint);
        		canvas.drawText("期曆", (nWidthSize*8)+(nWidthSize/2-50),
        				((int) (nHeight - (nHeight - nBottom -544)+5) + 120), paint);
			}
    		
    		// Each SLuanMonth_Str character is drawn on its own line below the box, one slot apart
    		// (15, 30 or 60 px by tier), starting at slot 1.
    		int iCharLen = CFarmcale2100.SLuanMonth_Str[nMonth-1][nDay-1].length();

    		for(int i = 1; iCharLen >= i; i++)
    		{
    			String TempStr = CFarmcale2100.SLuanMonth_Str[nMonth-1][nDay-1].substring(i-1, i);
    			
    			if(CFarmcale2100.density < 240)
    			{
    				canvas.drawText(TempStr, (nWidthSize*8)+(nWidthSize/2-6),
    						((int) (nHeight - (nHeight - nBottom -154)+5) + 30)+(i*15)+10, paint);
    			}
    			else if(CFarmcale2100.density < 480)
    			{
    				canvas.drawText(TempStr, (nWidthSize*8)+(nWidthSize/2-10),
    						((int) (nHeight - (nHeight - nBottom -304)+5) + 60)+(i*30)+10, paint);
    			}
        		else
        		{
        			canvas.drawText(TempStr, (nWidthSize*8)+(nWidthSize/2-23),
        					((int) (nHeight - (nHeight - nBottom -544)+5) + 130)+(i*60)+10, paint);
				}
    			
    		}
    		
    		// The fixed month character takes slot iCharLen + 1, right after the last character
    		// drawn by the loop above.
    		if(CFarmcale2100.density < 240)
			{
    			canvas.drawText("月",
					(nWidthSize*8)+(nWidthSize/2-6),
					((int) (nHeight - (nHeight - nBottom -154)+5) + 30)+((iCharLen+1)*15)+10, paint);
			}
			else if(CFarmcale2100.density < 480)
			{
				canvas.drawText("月",
	    				(nWidthSize*8)+(nWidthSize/2-10),
	    				((int) (nHeight - (nHeight - nBottom -304)+5) + 60)+((iCharLen+1)*30)+10, paint);
			}
    		else
    		{
    			canvas.drawText("月",
					(nWidthSize*8)+(nWidthSize/2-23),
					((int) (nHeight - (nHeight - nBottom -544)+5) + 130)+((iCharLen+1)*60)+10, paint);
			}

    		// Advancing iCharLen makes the SLine3 characters start one slot below the month
    		// character. In the low tier with nBottom 50 and two characters, the lines fall at 264
    		// and 279, the month character at 294, and the first SLine3 character at 309.
    		iCharLen++;
    		
    		
    		// The SLine3 entry goes through CFarmcale2100.reverse and the result is stacked one
    		// character per line.
    		String Str9 = CFarmcale2100.reverse(CFarmcale2100.SLine3_Str[nMonth-1][nDay-1]);
    		
    		for(int i = 0; Str9.length()> i; i++)
    		{
    			String TempStr = Str9.substring(i, i+1);
    			
    			if(CFarmcale2100.density < 240)
    			{
    				canvas.drawText(TempStr, (nWidthSize*8)+(nWidthSize/2-6),
    						((int) (nHeight - (nHeight - nBottom -154)+5) + 30)+(i+iCharLen+1)*15+10, paint);
    			}
    			else if(CFarmcale2100.density < 480)
    			{
    				canvas.drawText(TempStr, (nWidthSize*8)+(nWidthSize/2-10),
    						((int) (nHeight - (nHeight - nBottom -304)+5) + 60)+(i+iCharLen+1)*30+10, paint);
    			}
        		else
        		{
        			// The high tier's +120 and +20 add to the same 140 as +130 and +10 used above,
        			// so the spacing continues evenly from the month character.
        			canvas.drawText(TempStr, (nWidthSize*8)+(nWidthSize/2-23),
        					((int) (nHeight - (nHeight - nBottom -544)+5) + 120)+(i+iCharLen+1)*60+20, paint);
				}
    			
    		}

    		// Column 7 starts here. It holds two vertical text runs, each handed to
    		// CFarmcale2100.ShowLineStrA with an x position, a top y of 9, the string, a character
    		// count and the font size.
    		paint.setColor(0xFF0000A0);

    		// The count is capped at how many characters fit in the table height. With nHeight -
    		// nBottom of 500 and font 12, at most 41 are passed.
    		int iCharLen4 = CFarmcale2100.SLine4_Str[nMonth-1][nDay-1].length();
    		if(iCharLen4>(nHeight-nBottom)/nFontSize )
    		{
    			iCharLen4 = (nHeight-nBottom)/nFontSize ;
    		}

			if(CFarmcale2100.density < 240)
			{
				CFarmcale2100.ShowLineStrA(canvas, paint,
						(nWidthSize*7)+(int)nWidthSize/2-1,
						9, CFarmcale2100.SLine4_Str[nMonth-1][nDay-1],
						iCharLen4, nFontSize);
			}
			else if(CFarmcale2100.density < 480)
			{
				CFarmcale2100.ShowLineStrA(canvas, paint,
						(nWidthSize/2)+(nWidthSize*7),
						9, CFarmcale2100.SLine4_Str[nMonth-1][nDay-1],
						iCharLen4, nFontSize);
			}
    		else
    		{
    			CFarmcale2100.ShowLineStrA(canvas, paint,
						((int)nWidthSize*7)+nWidthSize/2-2,
						9, CFarmcale2100.SLine4_Str[nMonth-1][nDay-1],
						iCharLen4, nFontSize);
			}
			

    		paint.setColor(0xFF800000);

    		int tempcharlen1 = CFarmcale2100.SLine5_Str[nMonth-1][nDay-1].length();
    		// For SLine5 the count comes from CFarmcale2100.GetLineLength applied to the whole
    		// string rather than from its raw length. The same height cap then applies.
    		int iCharLen2 = CFarmcale2100.GetLineLength(CFarmcale2100.SLine5_Str[nMonth-1][nDay-1], tempcharlen1);
    		
    		if(iCharLen2>(nHeight-nBottom)/nFontSize )
    		{
    			iCharLen2 = (nHeight-nBottom)/nFontSize ;
    		}
			
    		// Fixed text substitutions are applied only for display, and the WordType check picks
    		// which form of the second substitution runs. Detail_Day repeats these steps so the
    		// dialog text matches this column.
    		String Str2 = CFarmcale2100.SLine5_Str[nMonth-1][nDay-1].replace("准堤", "準提");
    		if(CFarmcale2100.WordType == 1) Str2 = Str2.replace("南鯤魚身", "南鯤鯓　");
        	else 
        	{
        		Str2 = Str2.replace("南鲲鱼身", "南鲲鯓　");
        	}
			
			// This run is placed left of the SLine4 run by 13, 26 or 54 px depending on tier.
			if(CFarmcale2100.density < 240)
			{
				CFarmcale2100.ShowLineStrA(canvas,  paint,
						(nWidthSize*7)+(nWidthSize/2-13),
						9, Str2,
						iCharLen2, nFontSize);
			}
			else if(CFarmcale2100.density < 480)
			{
				CFarmcale2100.ShowLineStrA(canvas,  paint,
						(nWidthSize*7)+(nWidthSize/2-26),
						9, Str2,
						iCharLen2, nFontSize);
			}
    		else
    		{
    			CFarmcale2100.ShowLineStrA(canvas,  paint,
						(nWidthSize*7)+(nWidthSize/2-54),
						9, Str2,
						iCharLen2, nFontSize);
			}
    		

    		// Column 6 gets five header boxes, one per row, each covering the upper half of its
    		// row. With a row height of 100, row 0's box spans y 4 to 54 and row 1's spans 104 to
    		// 154.
    		paint.setColor(0xFFB0B000);
			for(int i = 0; 5 > i; i++)
			{
				canvas.drawRect(nWidthSize*6+1, ((nHeight-nBottom)/5)*i+4,
						(nWidthSize*7)-1, ((nHeight-nBottom)/5+4+1)/2+(((nHeight-nBottom)/5)*i+4)-2, paint);
			}


			paint.setColor(Color.BLACK);
			
			// Header labels sit around the box middle. For row i the base is ((rowH*i+5) +
			// ((rowH+5)/2 + rowH*i+5))/2, which is 31 for row 0 with rowH 100. The two lines then
			// go at -4/+8, -6/+22 or -20/+40 by tier.
			if(CFarmcale2100.density < 240)
			{
				canvas.drawText("每干", (nWidthSize*6)+(nWidthSize/2-13),
						(((nHeight-nBottom)/5*0+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1)))/2-4, paint);
				
				canvas.drawText("日支", (nWidthSize*6)+(nWidthSize/2-13),
						(((nHeight-nBottom)/5*0+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1)))/2+8, paint);
			}
			else if(CFarmcale2100.density < 480)
			{
				canvas.drawText("每干", (nWidthSize*6)+(nWidthSize/2-26),
						(((nHeight-nBottom)/5*0+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1)))/2-6, paint);
				
				canvas.drawText("日支", (nWidthSize*6)+(nWidthSize/2-26),
						(((nHeight-nBottom)/5*0+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1)))/2+22, paint);
			}
    		else
    		{
				canvas.drawText("每干", (nWidthSize*6)+(nWidthSize/2-54),
						(((nHeight-nBottom)/5*0+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1)))/2-20, paint);
				
				canvas.drawText("日支", (nWidthSize*6)+(nWidthSize/2-54),
						(((nHeight-nBottom)/5*0+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1)))/2+40, paint);
			}
			

			// Character 1 of the SLine6 entry sets the color here. It stays in TStr for the lookup
			// in column 2, so this assignment must remain before that block.
			String TStr = CFarmcale2100.SLine6_Str[nMonth-1][nDay-1].substring(1, 2);
			CFarmcale2100.LunarColor(TStr, paint);
			

			// The value baseline for row i averages the header box bottom and the next row's top:
			// ((rowH+5)/2 + rowH*i+5 + rowH*(i+1)+5)/2. That is 81 for row 0 with rowH 100.
			if(CFarmcale2100.density < 240)
			{
				canvas.drawText(CFarmcale2100.SLine6_Str[nMonth-1][nDay-1],
    					(nWidthSize*6)+(nWidthSize/2-12),
    					((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1))+((nHeight-nBottom)/5*1+4+1))/2, paint);
			}
			else if(CFarmcale2100.density < 480)
			{
				canvas.drawText(CFarmcale2100.SLine6_Str[nMonth-1][nDay-1],
						(nWidthSize*6)+(nWidthSize/2-26),
						((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1))+((nHeight-nBottom)/5*1+4+1))/2, paint);
			}
    		else
    		{
    			canvas.drawText(CFarmcale2100.SLine6_Str[nMonth-1][nDay-1],
    					(nWidthSize*6)+(nWidthSize/2-54),
    					((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1))+((nHeight-nBottom)/5*1+4+1))/2, paint);
			}
    		
    		paint.setColor(Color.BLACK);

			if(CFarmcale2100.density < 240)
			{
				canvas.drawText("每五", (nWidthSize*6)+(nWidthSize/2-13),
						(((nHeight-nBottom)/5*1+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1)))/2-4, paint);
				
				canvas.drawText("日行", (nWidthSize*6)+(nWidthSize/2-13),
						(((nHeight-nBottom)/5*1+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1)))/2+8, paint);
			}
			else if(CFarmcale2100.density < 480)
			{
				canvas.drawText("每五", (nWidthSize*6)+(nWidthSize/2-26),
						(((nHeight-nBottom)/5*1+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1)))/2-6, paint);

				canvas.drawText("日行", (nWidthSize*6)+(nWidthSize/2-26),
						(((nHeight-nBottom)/5*1+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1)))/2+22, paint);
			}
    		else
    		{
    			canvas.drawText("每五", (nWidthSize*6)+(nWidthSize/2-54),
    					(((nHeight-nBottom)/5*1+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1)))/2-20, paint);
    			
    			canvas.drawText("日行", (nWidthSize*6)+(nWidthSize/2-54),
    					(((nHeight-nBottom)/5*1+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1)))/2+40, paint);
			}
			
			// FiveColor receives the paint before the value is drawn, so whatever it sets on the
			// paint applies to this text.
			CFarmcale2100.FiveColor(CFarmcale2100.SLine7_Str[nMonth-1][nDay-1], paint);
			

			if(CFarmcale2100.density < 240)
			{
				canvas.drawText(CFarmcale2100.SLine7_Str[nMonth-1][nDay-1],
    					(nWidthSize*6)+(nWidthSize/2-6),
    					((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1))+((nHeight-nBottom)/5*2+4+1))/2, paint);
			}
			else if(CFarmcale2100.density < 480)
			{
				canvas.drawText(CFarmcale2100.SLine7_Str[nMonth-1][nDay-1],
						(nWidthSize*6)+(nWidthSize/2-16),
						((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1))+((nHeight-nBottom)/5*2+4+1))/2, paint);
			}
    		else
    		{
    			canvas.drawText(CFarmcale2100.SLine7_Str[nMonth-1][nDay-1],
    					(nWidthSize*6)+(nWidthSize/2-30),
    					((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1))+((nHeight-nBottom)/5*2+4+1))/2, paint);
			}
			

			paint.setColor(Color.BLACK);
			

			if(CFarmcale2100.density < 240)
			{
				canvas.drawText("建12", (nWidthSize*6)+(nWidthSize/2-13),
						(((nHeight-nBottom)/5*2+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1)))/2-4, paint);
				
				canvas.drawText("除神", (nWidthSize*6)+(nWidthSize/2-13),
						(((nHeight-nBottom)/5*2+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1)))/2+8, paint);
			}
			else if(CFarmcale2100.density < 480)
			{
				canvas.drawText("建12", (nWidthSize*6)+(nWidthSize/2-26),
						(((nHeight-nBottom)/5*2+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1)))/2-6, paint);
				
				canvas.drawText("除神", (nWidthSize*6)+(nWidthSize/2-26),
						(((nHeight-nBottom)/5*2+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1)))/2+22, paint);
			}
    		else
    		{
    			canvas.drawText("建12", (nWidthSize*6)+(nWidthSize/2-54),
    					(((nHeight-nBottom)/5*2+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1)))/2-20, paint);
    			
    			canvas.drawText("除神", (nWidthSize*6)+(nWidthSize/2-54),
    					(((nHeight-nBottom)/5*2+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1)))/2+40, paint);
			}
			

			// TwelveColor prepares the paint for the row 2 value in the same way.
			CFarmcale2100.TwelveColor(CFarmcale2100.SLine8_Str[nMonth-1][nDay-1], paint);

			if(CFarmcale2100.density < 240)
			{
				canvas.drawText(CFarmcale2100.SLine8_Str[nMonth-1][nDay-1],
    					(nWidthSize*6)+(nWidthSize/2-6),
    					((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1))+((nHeight-nBottom)/5*3+4+1))/2, paint);
			}
			else if(CFarmcale2100.density < 480)
			{
				canvas.drawText(CFarmcale2100.SLine8_Str[nMonth-1][nDay-1],
						(nWidthSize*6)+(nWidthSize/2-16),
						((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1))+((nHeight-nBottom)/5*3+4+1))/2, paint);
			}
    		else
    		{
    			canvas.drawText(CFarmcale2100.SLine8_Str[nMonth-1][nDay-1],
    					(nWidthSize*6)+(nWidthSize/2-30),
    					((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1))+((nHeight-nBottom)/5*3+4+1))/2, paint);
			}
			

			paint.setColor(Color.BLACK);
			

			if(CFarmcale2100.density < 240)
			{
				canvas.drawText("紫九", (nWidthSize*6)+(nWidthSize/2-13),
						(((nHeight-nBottom)/5*3+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1)))/2-4, paint);
				
				canvas.drawText("白星", (nWidthSize*6)+(nWidthSize/2-13),
						(((nHeight-nBottom)/5*3+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1)))/2+8, paint);
			}
			else if(CFarmcale2100.density < 480)
			{
				canvas.drawText("紫九", (nWidthSize*6)+(nWidthSize/2-26),
						(((nHeight-nBottom)/5*3+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1)))/2-6, paint);
				
				canvas.drawText("白星", (nWidthSize*6)+(nWidthSize/2-26),
						(((nHeight-nBottom)/5*3+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1)))/2+22, paint);
			}
    		else
    		{
    			canvas.drawText("紫九", (nWidthSize*6)+(nWidthSize/2-54),
						(((nHeight-nBottom)/5*3+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1)))/2-20, paint);
    			
    			canvas.drawText("白星", (nWidthSize*6)+(nWidthSize/2-54),
						(((nHeight-nBottom)/5*3+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1)))/2+40, paint);
			}
			

			// Only entries of two or more characters use character 1 for NineColor. Shorter
			// entries keep the black set for the labels above, and substring(1, 2) is never
			// reached for them.
			if(CFarmcale2100.SLine9_Str[nMonth-1][nDay-1].length() >= 2)
			{
				String TStr4 = CFarmcale2100.SLine9_Str[nMonth-1][nDay-1].substring(1, 2);

				CFarmcale2100.NineColor(TStr4, paint);
			}
			

			// The x offset depends on the same length test, so one-character entries sit further
			// right, nearer the column centre.
			if(CFarmcale2100.density < 240)
			{
				if(CFarmcale2100.SLine9_Str[nMonth-1][nDay-1].length() >= 2)
				{
					canvas.drawText(CFarmcale2100.SLine9_Str[nMonth-1][nDay-1],
							(nWidthSize*6)+(nWidthSize/2-12),
							((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1))+((nHeight-nBottom)/5*4+4+1))/2, paint);
				}
				else
				{
					canvas.drawText(CFarmcale2100.SLine9_Str[nMonth-1][nDay-1],
							(nWidthSize*6)+(nWidthSize/2-6),
							((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1))+((nHeight-nBottom)/5*4+4+1))/2, paint);
				}
			}
			else if(CFarmcale2100.density < 480)
			{
				if(CFarmcale2100.SLine9_Str[nMonth-1][nDay-1].length() >= 2)
				{
					canvas.drawText(CFarmcale2100.SLine9_Str[nMonth-1][nDay-1],
							(nWidthSize*6)+(nWidthSize/2-26),
							((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1))+((nHeight-nBottom)/5*4+4+1))/2, paint);
				}
				else
				{
					canvas.drawText(CFarmcale2100.SLine9_Str[nMonth-1][nDay-1],
							(nWidthSize*6)+(nWidthSize/2-16),
							((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1))+((nHeight-nBottom)/5*4+4+1))/2, paint);
				}
			}
    		else
    		{
    			if(CFarmcale2100.SLine9_Str[nMonth-1][nDay-1].length() >= 2)
				{
					canvas.drawText(CFarmcale2100.SLine9_Str[nMonth-1][nDay-1],
							(nWidthSize*6)+(nWidthSize/2-54),
							((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1))+((nHeight-nBottom)/5*4+4+1))/2, paint);
				}
				else
				{
					canvas.drawText(CFarmcale2100.SLine9_Str[nMonth-1][nDay-1],
							(nWidthSize*6)+(nWidthSize/2-30),
							((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1))+((nHeight-nBottom)/5*4+4+1))/2, paint);
				}
			}
			
			paint.setColor(Color.BLACK);
			
			if(CFarmcale2100.density < 240)
			{
				canvas.drawText("廿星", (nWidthSize*6)+(nWidthSize/2-13),
						(((nHeight-nBottom)/5*4+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*4+4+1)))/2-4, paint);
				
				canvas.drawText("八宿", (nWidthSize*6)+(nWidthSize/2-13),
						(((nHeight-nBottom)/5*4+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*4+4+1)))/2+8, paint);
			}
			else if(CFarmcale2100.density < 480)
			{
				canvas.drawText("廿星", (nWidthSize*6)+(nWidthSize/2-26),
						(((nHeight-nBottom)/5*4+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*4+4+1)))/2-6, paint);
				
				canvas.drawText("八宿", (nWidthSize*6)+(nWidthSize/2-26),
						(((nHeight-nBottom)/5*4+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*4+4+1)))/2+22, paint);
			}
    		else
    		{
    			canvas.drawText("廿星", (nWidthSize*6)+(nWidthSize/2-54),
						(((nHeight-nBottom)/5*4+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*4+4+1)))/2-20, paint);
    			
    			canvas.drawText("八宿", (nWidthSize*6)+(nWidthSize/2-54),
						(((nHeight-nBottom)/5*4+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*4+4+1)))/2+40, paint);
			}
			

    		// Start28 prepares the paint for the row 4 value of column 6.
    		CFarmcale2100.Start28(CFarmcale2100.SLine10_Str[nMonth-1][nDay-1], paint);
    		

			if(CFarmcale2100.density < 240)
			{
				canvas.drawText(CFarmcale2100.SLine10_Str[nMonth-1][nDay-1],(nWidthSize*6)+(nWidthSize/2-6),
						((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*4+4+1))+((nHeight-nBottom)/5*5+4+1))/2, paint);
			}
			else if(CFarmcale2100.density < 480)
			{
				canvas.drawText(CFarmcale2100.SLine10_Str[nMonth-1][nDay-1],(nWidthSize*6)+(nWidthSize/2-16),
						((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*4+4+1))+((nHeight-nBottom)/5*5+4+1))/2, paint);
			}
    		else
    		{
    			canvas.drawText(CFarmcale2100.SLine10_Str[nMonth-1][nDay-1],(nWidthSize*6)+(nWidthSize/2-30),
						((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*4+4+1))+((nHeight-nBottom)/5*5+4+1))/2, paint);
			}

			paint.setColor(0xFFB0B000);
			
			// Header boxes in rows 0, 1 and 3
			for(int i = 0; 3 > i; i++)
			{
				// Jumping i from 2 to 3 draws boxes on rows 0, 1 and 3. The following i++ gives 4,
				// which ends the loop. Row 2 gets no box because the row 1 values run down into
				// it.
				if((i==2))
				{
					i=3;
				}
				canvas.drawRect(nWidthSize*5+1, ((nHeight-nBottom)/5)*i+4,
						(nWidthSize*6)-1, ((nHeight-nBottom)/5+4+1)/2+(((nHeight-nBottom)/5)*i+4)-2, paint);
			}
			

			paint.setColor(Color.BLACK);
			

			if(CFarmcale2100.density < 240)
			{
				canvas.drawText("每八", (nWidthSize*5)+(nWidthSize/2-13),
						(((nHeight-nBottom)/5*0+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1)))/2-4, paint);
				
				canvas.drawText("日卦", (nWidthSize*5)+(nWidthSize/2-13),
						(((nHeight-nBottom)/5*0+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1)))/2+8, paint);
			}
			else if(CFarmcale2100.density < 480)
			{
				canvas.drawText("每八", (nWidthSize*5)+(nWidthSize/2-26),
						(((nHeight-nBottom)/5*0+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1)))/2-6, paint);
				
				canvas.drawText("日卦", (nWidthSize*5)+(nWidthSize/2-26),
						(((nHeight-nBottom)/5*0+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1)))/2+22, paint);
			}
    		else
    		{
    			canvas.drawText("每八", (nWidthSize*5)+(nWidthSize/2-54),
						(((nHeight-nBottom)/5*0+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1)))/2-20, paint);
    			
    			canvas.drawText("日卦", (nWidthSize*5)+(nWidthSize/2-54),
						(((nHeight-nBottom)/5*0+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1)))/2+40, paint);
			}
			

    		// Tri8Color prepares the paint for the row 0 value of column 5.
    		CFarmcale2100.Tri8Color(CFarmcale2100.SLine11_Str[nMonth-1][nDay-1], paint);

			if(CFarmcale2100.density < 240)
			{
				canvas.drawText(CFarmcale2100.SLine11_Str[nMonth-1][nDay-1],(nWidthSize*5)+(nWidthSize/2-6),
						((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1))+((nHeight-nBottom)/5*1+4+1))/2, paint);
			}
			else if(CFarmcale2100.density < 480)
			{
				canvas.drawText(CFarmcale2100.SLine11_Str[nMonth-1][nDay-1],(nWidthSize*5)+(nWidthSize/2-16),
						((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1))+((nHeight-nBottom)/5*1+4+1))/2, paint);
			}
    		else
    		{
    			canvas.drawText(CFarmcale2100.SLine11_Str[nMonth-1][nDay-1],(nWidthSize*5)+(nWidthSize/2-30),
						((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1))+((nHeight-nBottom)/5*1+4+1))/2, paint);
			}

			paint.setColor(Color.BLACK);
			
			if(CFarmcale2100.density < 240)
			{
				canvas.drawText("每卦", (nWidthSize*5)+(nWidthSize/2-12),
						(((nHeight-nBottom)/5*1+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1)))/2-4, paint);
				
				canvas.drawText("日象", (nWidthSize*5)+(nWidthSize/2-12),
						(((nHeight-nBottom)/5*1+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1)))/2+8, paint);
			}
			else if(CFarmcale2100.density < 480)
			{
				canvas.drawText("每卦", (nWidthSize*5)+(nWidthSize/2-26),
						(((nHeight-nBottom)/5*1+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1)))/2-6, paint);
				
				canvas.drawText("日象", (nWidthSize*5)+(nWidthSize/2-26),
						(((nHeight-nBottom)/5*1+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1)))/2+22, paint);
			}
    		else
    		{
    			canvas.drawText("每卦", (nWidthSize*5)+(nWidthSize/2-54),
						(((nHeight-nBottom)/5*1+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1)))/2-20, paint);
    			
    			canvas.drawText("日象", (nWidthSize*5)+(nWidthSize/2-54),
						(((nHeight-nBottom)/5*1+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1)))/2+40, paint);
			}
			
    		// Called again because the labels above reset the paint to black. The SLine12, SLine13
    		// and SLine14 characters below take this color.
    		CFarmcale2100.Tri8Color(CFarmcale2100.SLine11_Str[nMonth-1][nDay-1], paint);
    		
    		String Str43 = CFarmcale2100.SLine12_Str[nMonth-1][nDay-1];
    		
    		// SLine12 is stacked one character per line in the right half of column 5, starting at
    		// the row 1 value baseline and stepping 15, 34 or 60 px.
    		for(int i = 0; CFarmcale2100.SLine12_Str[nMonth-1][nDay-1].length()> i; i++)
    		{
    			Str43 = CFarmcale2100.SLine12_Str[nMonth-1][nDay-1].substring(i, i+1);
    			
    			if(CFarmcale2100.density < 240)
    			{
    				canvas.drawText(Str43,(nWidthSize*5)+(nWidthSize/2),
    						((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1))+((nHeight-nBottom)/5*2+4+1))/2+(i*15), paint);
    			}
    			else if(CFarmcale2100.density < 480)
    			{
    				canvas.drawText(Str43,(nWidthSize*5)+(nWidthSize/2),
    						((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1))+((nHeight-nBottom)/5*2+4+1))/2+(i*34), paint);
    			}
        		else
        		{
    				canvas.drawText(Str43,(nWidthSize*5)+(nWidthSize/2),
    						((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1))+((nHeight-nBottom)/5*2+4+1))/2+(i*60), paint);
				}
    			
    		}
    		
    		String Str44 = CFarmcale2100.SLine13_Str[nMonth-1][nDay-1];
    		
    		int icharlen = CFarmcale2100.SLine13_Str[nMonth-1][nDay-1].length();
    		// At most two SLine13 characters are drawn, in the left half of the same rows, so a
    		// longer entry is cut to its first two.
    		if(icharlen > 2) 
    			icharlen = 2;
    		
    		for(int i = 0; icharlen> i; i++)
    		{
    			Str44 = CFarmcale2100.SLine13_Str[nMonth-1][nDay-1].substring(i, i+1);
    			
    			if(CFarmcale2100.density < 240)
    			{
    				canvas.drawText(Str44,(nWidthSize*5)+(nWidthSize/2-12),
    					((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1))+((nHeight-nBottom)/5*2+4+1))/2+(i*15), paint);
    			}
    			else if(CFarmcale2100.density < 480)
    			{
    				canvas.drawText(Str44,(nWidthSize*5)+(nWidthSize/2-26),
    						((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1))+((nHeight-nBottom)/5*2+4+1))/2+(i*34), paint);
    			}
        		else
        		{
        			canvas.drawText(Str44,(nWidthSize*5)+(nWidthSize/2-54),
        					((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1))+((nHeight-nBottom)/5*2+4+1))/2+(i*60), paint);
				}
    			
    		}
    		
			// SLine14 goes below them, 30, 68 or 126 px further down by tier. The full-width
			// asterisk entry is drawn closer to the column centre than any other value.
			if(CFarmcale2100.density < 240)
			{
				if(!CFarmcale2100.SLine14_Str[nMonth-1][nDay-1].equals("＊"))
	    		{
					canvas.drawText(CFarmcale2100.SLine14_Str[nMonth-1][nDay-1],(nWidthSize*5)+(nWidthSize/2-9),
							30+((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1))+((nHeight-nBottom)/5*2+4+1))/2, paint);
	    		}

	    		else
	    		{
	    			canvas.drawText(CFarmcale2100.SLine14_Str[nMonth-1][nDay-1],(nWidthSize*5)+(nWidthSize/2-5),
	    					30+((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1))+((nHeight-nBottom)/5*2+4+1))/2, paint);
	    		}
			}
			else if(CFarmcale2100.density < 480)
			{
				if(!CFarmcale2100.SLine14_Str[nMonth-1][nDay-1].equals("＊"))
	    		{
					canvas.drawText(CFarmcale2100.SLine14_Str[nMonth-1][nDay-1],(nWidthSize*5)+(nWidthSize/2-20),
							68+((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1))+((nHeight-nBottom)/5*2+4+1))/2, paint);
	    		}

	    		else
	    		{
	    			canvas.drawText(CFarmcale2100.SLine14_Str[nMonth-1][nDay-1],(nWidthSize*5)+(nWidthSize/2-15),
	    					68+((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1))+((nHeight-nBottom)/5*2+4+1))/2, paint);
	    		}
			}
    		else
    		{
    			if(!CFarmcale2100.SLine14_Str[nMonth-1][nDay-1].equals("＊"))
	    		{
					canvas.drawText(CFarmcale2100.SLine14_Str[nMonth-1][nDay-1],(nWidthSize*5)+(nWidthSize/2-46),
							126+((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1))+((nHeight-nBottom)/5*2+4+1))/2, paint);
	    		}

	    		else
	    		{
	    			canvas.drawText(CFarmcale2100.SLine14_Str[nMonth-1][nDay-1],(nWidthSize*5)+(nWidthSize/2-36),
	    					126+((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1))+((nHeight-nBottom)/5*2+4+1))/2, paint);
	    		}
			}
			

    		// Label base for row 3, computed once and shared by the three tiers.
    		int itemp1 = ((((nHeight-nBottom)/5*3+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1)))/2);
    		
    		paint.setColor(Color.BLACK);
    		
			if(CFarmcale2100.density < 240)
			{
				canvas.drawText("相甲", (nWidthSize*5)+(nWidthSize/2-12),
						itemp1-4, paint);
				
				canvas.drawText("沖子", (nWidthSize*5)+(nWidthSize/2-12),
						itemp1+8, paint);
			}
			else if(CFarmcale2100.density < 480)
			{
				canvas.drawText("相甲", (nWidthSize*5)+(nWidthSize/2-26),
						itemp1-6, paint);
				
				canvas.drawText("沖子", (nWidthSize*5)+(nWidthSize/2-26),
						itemp1+22, paint);
			}
    		else
    		{
    			canvas.drawText("相甲", (nWidthSize*5)+(nWidthSize/2-54),
						itemp1-20, paint);
    			
    			canvas.drawText("沖子", (nWidthSize*5)+(nWidthSize/2-54),
						itemp1+40, paint);
			}
			

    		paint.setColor(Color.BLUE);
    		
    		// Value baseline for row 4 of column 5. The lunar-string characters below step down
    		// from it.
    		int itempTT1 = ((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1))+((nHeight-nBottom)/5*4+4+1))/2;
    		
    		// GetLunarStr(29) is split in two. Characters 0 to length-4 go down the right half,
    		// with a full-width comma raised 4 px, and the last two go down the left half. The
    		// character at length-3 is drawn by neither loop. For an 8-character string,
    		// characters 0-4 go right and 6-7 go left.
    		Str9 = CFarmcale2100.GetLunarStr(29, LDayIndex);
    		iCharLen = Str9.length();


    		for(int i = 0; i < iCharLen - 3; i++)
    		{
    			String TempStr = Str9.substring(i, i+1);
    			if(CFarmcale2100.density < 240)
    			{
    				if(TempStr.equals("，"))
        			{
        				canvas.drawText(TempStr,  
        						(nWidthSize*5)+(nWidthSize/2),
        						itempTT1+(i*12)-4, paint); 
        			}
        			else
        			{
        				canvas.drawText(TempStr,  
        						(nWidthSize*5)+(nWidthSize/2),
        						itempTT1+(i*12), paint); 
        			}
    			}
    			else if(CFarmcale2100.density < 480)
    			{
    				if(TempStr.equals("，"))
        			{
        				canvas.drawText(TempStr,  
        						(nWidthSize*5)+(nWidthSize/2),
        						itempTT1+(i*30)-4, paint); 
        			}
        			else
        			{
        				canvas.drawText(TempStr,  
        						(nWidthSize*5)+(nWidthSize/2),
        						itempTT1+(i*30), paint); 
        			}
    			}
        		else
        		{

            		if(TempStr.equals("，"))
        			{
        				canvas.drawText(TempStr,  
        						(nWidthSize*5)+(nWidthSize/2),
        						itempTT1+(i*60)-4, paint); 
        			}
        			else
        			{
        				canvas.drawText(TempStr,  
        						(nWidthSize*5)+(nWidthSize/2),
        						itempTT1+(i*60), paint); 
        			}
				}
    			
    			
    		}
    		
    		
    		// The string is fetched again on each pass. substring(iCharLen-2+i, iCharLen-1+i)
    		// picks the second-to-last character first, then the last.
    		for(int i = 0; 2> i; i++)
    		{
    			Str9 = CFarmcale2100.GetLunarStr(29, LDayIndex);
    			iCharLen = Str9.length();
    			
    			String TempStr = Str9.substring(iCharLen-2+i, iCharLen-1+i);
    			
    			if(CFarmcale2100.density < 240)
    			{
    				canvas.drawText(TempStr,  
							(nWidthSize*5)+(nWidthSize/2-12),
							itempTT1+(i*12), paint); 
    			}
    			else if(CFarmcale2100.density < 480)
    			{
    				canvas.drawText(TempStr,  
							(nWidthSize*5)+(nWidthSize/2-26),
							itempTT1+(i*30), paint); 
    			}
        		else
        		{
    				canvas.drawText(TempStr,  
							(nWidthSize*5)+(nWidthSize/2-56),
							itempTT1+(i*60), paint); 
				}
				
    		}
    		
    		
    		// Column 4 holds SLine15 only when it is non-empty. Its color uses the first character
    		// of both SLine15 and SLine16: black for the three listed characters in either,
    		// 0xFF008000 for the listed SLine15 character, and 0xFF800000 otherwise.
    		if(!CFarmcale2100.SLine15_Str[nMonth-1][nDay-1].equals(""))
    		{

    			tempcharlen1 = CFarmcale2100.SLine15_Str[nMonth-1][nDay-1].length();

    			iCharLen2 = CFarmcale2100.GetLineLength(CFarmcale2100.SLine15_Str[nMonth-1][nDay-1],tempcharlen1);
    			
    			if(iCharLen2>(nHeight-nBottom)/nFontSize )
        		{
        			iCharLen2 = (nHeight-nBottom)/nFontSize ;
        		}



        		String str1 = CFarmcale2100.SLine15_Str[nMonth-1][nDay-1].substring(0, 1);
        		String str2 = "";
        		// SLine16 can be empty here. str2 then stays "" and matches none of the color
        		// checks.
        		if(CFarmcale2100.SLine16_Str[nMonth-1][nDay-1].length()>0)
        			str2 = CFarmcale2100.SLine16_Str[nMonth-1][nDay-1].substring(0, 1);

        		if(str1.equals("日") || str1.equals("正") || str1.equals("四") ||
        				str2.equals("日") || str2.equals("正") || str2.equals("四"))
        			paint.setColor(Color.BLACK);
        		else if(str1.equalsIgnoreCase("土"))
        			paint.setColor(0xFF008000);
        		else
        			paint.setColor(0xFF800000);

    			CFarmcale2100.ShowLineStrA(canvas, paint,
    					((nWidthSize*4)+(nWidthSize/2))-1,
    					9, CFarmcale2100.SLine15_Str[nMonth-1][nDay-1],
    					iCharLen2, nFontSize);
    			
    		}
    		
    		// Column 3 holds SLine16 when it is non-empty. It is black when the entry starts with
    		// the listed character and 0xFF008000 otherwise, with the same height cap as column 4.
    		if(!CFarmcale2100.SLine16_Str[nMonth-1][nDay-1].equals(""))
    		{
    			
    			tempcharlen1 = CFarmcale2100.SLine16_Str[nMonth-1][nDay-1].length();

    			iCharLen2 = CFarmcale2100.GetLineLength(CFarmcale2100.SLine16_Str[nMonth-1][nDay-1],tempcharlen1);
    			
    			if(iCharLen2>(nHeight-nBottom)/nFontSize )
        		{
        			iCharLen2 = (nHeight-nBottom)/nFontSize ;
        		}

        		if(CFarmcale2100.SLine16_Str[nMonth-1][nDay-1].substring(0, 1).equalsIgnoreCase("吉"))
					paint.setColor(Color.BLACK);
        		else 
        			paint.setColor(0xFF008000);

				
    			CFarmcale2100.ShowLineStrA(canvas, paint,
    					((nWidthSize*3)+(nWidthSize/2))-1,
    					9, CFarmcale2100.SLine16_Str[nMonth-1][nDay-1],
    					iCharLen2, nFontSize);
    		}			
			

    		// Column 2 gets five header boxes, laid out like column 6.
    		paint.setColor(0xFFB0B000);
			for(int i = 0; 5 > i; i++)
			{
				canvas.drawRect(nWidthSize*2+1, ((nHeight-nBottom)/5)*i+4,
						(nWidthSize*3)-1, ((nHeight-nBottom)/5+4+1)/2+(((nHeight-nBottom)/5)*i+4)-2, paint);
			}
			

			paint.setColor(Color.BLACK);
			
			String ChiStr = "日時";
			
			// When WordType is 0, labels held in ChiStr variables go through
			// CFarmcale2100.translate with Tran2Simp before drawing. Labels passed as literals are
			// drawn unchanged in every mode.
			if(CFarmcale2100.WordType == 0) ChiStr = CFarmcale2100.translate(ChiStr, CFarmcale2100.Tran2Simp);
			if(CFarmcale2100.density < 240)
			{
				canvas.drawText("每吉", (nWidthSize*2)+(nWidthSize/2-12),
						(((nHeight-nBottom)/5*0+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1)))/2-4, paint);

	    		canvas.drawText(ChiStr, (nWidthSize*2)+(nWidthSize/2-12),
	    				(((nHeight-nBottom)/5*0+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1)))/2+8, paint);
			}
			else if(CFarmcale2100.density < 480)
			{
				canvas.drawText("每吉", (nWidthSize*2)+(nWidthSize/2-26),
						(((nHeight-nBottom)/5*0+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1)))/2-6, paint);

	    		canvas.drawText(ChiStr, (nWidthSize*2)+(nWidthSize/2-26),
	    				(((nHeight-nBottom)/5*0+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1)))/2+22, paint);
			}
    		else
    		{
    			canvas.drawText("每吉", (nWidthSize*2)+(nWidthSize/2-54),
						(((nHeight-nBottom)/5*0+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1)))/2-20, paint);

	    		canvas.drawText(ChiStr, (nWidthSize*2)+(nWidthSize/2-54),
	    				(((nHeight-nBottom)/5*0+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1)))/2+40, paint);
			}
    		
    		

			// Row 0 values: two characters down the right half and two down the left half. Years
			// before 1900 read SLine17 and SLine18. Later years read characters 0-1 and 3-4 of
			// GetLunarStr(32), so index 2 is never drawn.
			for(int iPos = 0; iPos <2; iPos++)
			{
				String GongKiStr;
				if(CFarmcale2100.nQuery_Year<1900)
		    		GongKiStr = CFarmcale2100.SLine17_Str[nMonth-1][nDay-1].substring(iPos, iPos+1);
		    	else
		    		GongKiStr = (CFarmcale2100.GetLunarStr(32, LDayIndex)).substring(iPos, iPos+1);
				
				// Color is set only for the first character of each pair, and the second character
				// is drawn in the same color.
				if(iPos == 0) CFarmcale2100.ChiColor(GongKiStr, paint);
				
				if(CFarmcale2100.density < 240)
				{
					canvas.drawText(GongKiStr,(nWidthSize*2)+(nWidthSize/2),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1))+((nHeight-nBottom)/5*1+4+1))/2-5+(iPos*12), paint);
				}
				else if(CFarmcale2100.density < 480)
				{
					canvas.drawText(GongKiStr,(nWidthSize*2)+(nWidthSize/2),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1))+((nHeight-nBottom)/5*1+4+1))/2-5+(iPos*30), paint);
				}
	    		else
	    		{
	    			canvas.drawText(GongKiStr,(nWidthSize*2)+(nWidthSize/2),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1))+((nHeight-nBottom)/5*1+4+1))/2-5+(iPos*60), paint);

				}
				
				if(CFarmcale2100.nQuery_Year<1900)
		    		GongKiStr = CFarmcale2100.SLine18_Str[nMonth-1][nDay-1].substring(iPos, iPos+1);
		    	else
		    		GongKiStr = (CFarmcale2100.GetLunarStr(32, LDayIndex)).substring(iPos+3, iPos+4);
				
				if(iPos == 0) CFarmcale2100.ChiColor(GongKiStr, paint);

				if(CFarmcale2100.density < 240)
				{
					canvas.drawText(GongKiStr,(nWidthSize*2)+(nWidthSize/2-12),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1))+((nHeight-nBottom)/5*1+4+1))/2-5+(iPos*12), paint);
				}
				else if(CFarmcale2100.density < 480)
				{
					canvas.drawText(GongKiStr,(nWidthSize*2)+(nWidthSize/2-26),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1))+((nHeight-nBottom)/5*1+4+1))/2-5+(iPos*30), paint);
				}
	    		else
	    		{
	    			canvas.drawText(GongKiStr,(nWidthSize*2)+(nWidthSize/2-54),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1))+((nHeight-nBottom)/5*1+4+1))/2-5+(iPos*60), paint);

				}
			}
			
			
			paint.setColor(Color.BLACK);
			
			ChiStr = "陰陽";
			String ChiStr2 = "貴貴";
			if(CFarmcale2100.WordType == 0)
			{
				ChiStr = CFarmcale2100.translate(ChiStr, CFarmcale2100.Tran2Simp);
				ChiStr2 = CFarmcale2100.translate(ChiStr2, CFarmcale2100.Tran2Simp);
			}
			
			if(CFarmcale2100.density < 240)
			{
				canvas.drawText(ChiStr, (nWidthSize*2)+(nWidthSize/2-13),
						(((nHeight-nBottom)/5*1+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1)))/2-4, paint);
				
				canvas.drawText(ChiStr2, (nWidthSize*2)+(nWidthSize/2-13),
						(((nHeight-nBottom)/5*1+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1)))/2+8, paint);
			}
			else if(CFarmcale2100.density < 480)
			{
				canvas.drawText(ChiStr, (nWidthSize*2)+(nWidthSize/2-26),
						(((nHeight-nBottom)/5*1+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1)))/2-6, paint);
				
				canvas.drawText(ChiStr2, (nWidthSize*2)+(nWidthSize/2-26),
						(((nHeight-nBottom)/5*1+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1)))/2+22, paint);
			}
    		else
    		{
    			canvas.drawText(ChiStr, (nWidthSize*2)+(nWidthSize/2-54),
						(((nHeight-nBottom)/5*1+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1)))/2-20, paint);
    			
    			canvas.drawText(ChiStr2, (nWidthSize*2)+(nWidthSize/2-54),
						(((nHeight-nBottom)/5*1+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1)))/2+40, paint);
			}
    		
    		// TStr2 and TStr3 are reused as scratch values here. TStr2 becomes the left-half value
    		// of row 1, and TStr3 the row 2 value when SLine46 holds the marker.
    		TStr2 = "";
    		String TStr3 = "";
    		String GongKiStr2 = CFarmcale2100.SLine44_Str[nMonth-1][nDay-1];
    		
    		// "q" marks an entry derived from the day stem
    		if(GongKiStr2.equals("q"))
			{
    			// Lookup keyed on TStr, the day character taken from SLine6 in column 6. Each of
    			// the ten listed characters gives a pair, one for each half of row 1. Any other
    			// character empties the right value and leaves TStr3 empty.
    			if(TStr.equals("甲"))
				{
					GongKiStr2 = "丑";
					TStr2 = "未";
				}
				else if(TStr.equals("乙"))
				{
					GongKiStr2 = "子";
					TStr2 = "申";
				}
    			else if(TStr.equals("丙"))
				{
					GongKiStr2 = "亥";
					TStr2 = "酉";
				}
				else if(TStr.equals("丁"))
				{
					GongKiStr2 = "酉";
					TStr2 = "亥";
				}
				else if(TStr.equals("戊"))
				{
					GongKiStr2 = "未";
					TStr2 = "丑";
				}
				else if(TStr.equals("己"))
				{
					GongKiStr2 = "申";
					TStr2 = "子";
				}
				else if(TStr.equals("庚"))
				{
					GongKiStr2 = "未";
					TStr2 = "丑";
				}
				else if(TStr.equals("辛"))
				{
					GongKiStr2 = "午";
					TStr2 = "寅";
				}
				else if(TStr.equals("壬"))
				{
					GongKiStr2 = "巳";
					TStr2 = "卯";
				}
				else if(TStr.equals("癸"))
				{
					GongKiStr2 = "卯";
					TStr2 = "巳";
				}
    			else
    			{
    				GongKiStr2 = "";
    			}
    			
    			// TStr3 is filled only when the lookup found a pair, and row 2 reads it further
    			// down.
    			if(!GongKiStr2.equals("")) TStr3 = "酉";
			}
			
			// The guard keeps ChiColor and drawText from receiving null when the table slot is
			// empty.
			if(GongKiStr2 == null) GongKiStr2 = "";
			CFarmcale2100.ChiColor(GongKiStr2, paint);

			// The same fixed character is drawn under each half's value, 12, 30 or 60 px lower.
			ChiStr = "時";
			if(CFarmcale2100.WordType == 0) ChiStr = CFarmcale2100.translate(ChiStr, CFarmcale2100.Tran2Simp);
			if(CFarmcale2100.density < 240)
			{
				canvas.drawText(GongKiStr2,(nWidthSize*2)+(nWidthSize/2),
			    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1))+((nHeight-nBottom)/5*2+4+1))/2-5, paint);
				canvas.drawText(ChiStr,(nWidthSize*2)+(nWidthSize/2),
			    		12+((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1))+((nHeight-nBottom)/5*2+4+1))/2-5, paint);
			}
			else if(CFarmcale2100.density < 480)
			{
				canvas.drawText(GongKiStr2,(nWidthSize*2)+(nWidthSize/2),
			    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1))+((nHeight-nBottom)/5*2+4+1))/2-5, paint);
				canvas.drawText(ChiStr,(nWidthSize*2)+(nWidthSize/2),
			    		30+((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1))+((nHeight-nBottom)/5*2+4+1))/2-5, paint);
			}
			else
    		{
				canvas.drawText(GongKiStr2,(nWidthSize*2)+(nWidthSize/2),
			    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1))+((nHeight-nBottom)/5*2+4+1))/2-5, paint);
				canvas.drawText(ChiStr,(nWidthSize*2)+(nWidthSize/2),
			    		60+((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1))+((nHeight-nBottom)/5*2+4+1))/2-5, paint);
			}

			// A non-marker SLine45 entry replaces the left value from the lookup. If SLine44 is
			// not "q" either, TStr2 comes straight from SLine45. If SLine45 is "q" but SLine44 is
			// not, TStr2 stays empty.
			String GongKiStr45 = CFarmcale2100.SLine45_Str[nMonth-1][nDay-1];
			if(!GongKiStr45.equals("q")) TStr2 = GongKiStr45;

			if(TStr2 == null) TStr2 = "";
			CFarmcale2100.ChiColor(TStr2, paint);
			
			if(CFarmcale2100.density < 240)
			{
				canvas.drawText(TStr2,(nWidthSize*2)+(nWidthSize/2-12),
			    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1))+((nHeight-nBottom)/5*2+4+1))/2-5, paint);
				canvas.drawText(ChiStr,(nWidthSize*2)+(nWidthSize/2-12),
			    		12+((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1))+((nHeight-nBottom)/5*2+4+1))/2-5, paint);
			}
			else if(CFarmcale2100.density < 480)
			{
				canvas.drawText(TStr2,(nWidthSize*2)+(nWidthSize/2-26),
			    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1))+((nHeight-nBottom)/5*2+4+1))/2-5, paint);
				canvas.drawText(ChiStr,(nWidthSize*2)+(nWidthSize/2-26),
			    		30+((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1))+((nHeight-nBottom)/5*2+4+1))/2-5, paint);
			}
    		else
    		{
				canvas.drawText(TStr2,(nWidthSize*2)+(nWidthSize/2-54),
			    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1))+((nHeight-nBottom)/5*2+4+1))/2-5, paint);
				canvas.drawText(ChiStr,(nWidthSize*2)+(nWidthSize/2-54),
			    		60+((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1))+((nHeight-nBottom)/5*2+4+1))/2-5, paint);
			}

			paint.setColor(Color.BLACK);

			if(CFarmcale2100.density < 240)
			{
				canvas.drawText("空月", (nWidthSize*2)+(nWidthSize/2-13),
						(((nHeight-nBottom)/5*2+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1)))/2-4, paint);
				
	    		ChiStr = "亡將";
				if(CFarmcale2100.WordType == 0) ChiStr = CFarmcale2100.translate(ChiStr, CFarmcale2100.Tran2Simp);
	    		canvas.drawText(ChiStr, (nWidthSize*2)+(nWidthSize/2-13),
	    				(((nHeight-nBottom)/5*2+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1)))/2+8, paint);
			}
			else if(CFarmcale2100.density < 480)
			{
				canvas.drawText("空月", (nWidthSize*2)+(nWidthSize/2-26),
						(((nHeight-nBottom)/5*2+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1)))/2-6, paint);
				
	    		ChiStr = "亡將";
				if(CFarmcale2100.WordType == 0) ChiStr = CFarmcale2100.translate(ChiStr, CFarmcale2100.Tran2Simp);
	    		canvas.drawText(ChiStr, (nWidthSize*2)+(nWidthSize/2-26),
	    				(((nHeight-nBottom)/5*2+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1)))/2+22, paint);
			}
    		else
    		{
    			canvas.drawText("空月", (nWidthSize*2)+(nWidthSize/2-54),
						(((nHeight-nBottom)/5*2+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1)))/2-20, paint);
    			
	    		ChiStr = "亡將";
				if(CFarmcale2100.WordType == 0) ChiStr = CFarmcale2100.translate(ChiStr, CFarmcale2100.Tran2Simp);
	    		canvas.drawText(ChiStr, (nWidthSize*2)+(nWidthSize/2-54),
	    				(((nHeight-nBottom)/5*2+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1)))/2+40, paint);
			}


			// Row 2's right value is SLine46, or TStr3 when SLine46 holds the marker, so this must
			// run after the row 1 lookup.
			String GongKiStr = CFarmcale2100.SLine46_Str[nMonth-1][nDay-1];

			if(GongKiStr.equals("q"))
				GongKiStr = TStr3;
			

			CFarmcale2100.ChiColor(GongKiStr, paint);

			ChiStr = "時";
			if(CFarmcale2100.WordType == 0) ChiStr = CFarmcale2100.translate(ChiStr, CFarmcale2100.Tran2Simp);
			if(CFarmcale2100.density < 240)
			{
				canvas.drawText(GongKiStr,(nWidthSize*2)+(nWidthSize/2),
			    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1))+((nHeight-nBottom)/5*3+4+1))/2-5, paint);
				canvas.drawText(ChiStr,(nWidthSize*2)+(nWidthSize/2),
			    		12+((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1))+((nHeight-nBottom)/5*3+4+1))/2-5, paint);
			}
			else if(CFarmcale2100.density < 480)
			{
				canvas.drawText(GongKiStr,(nWidthSize*2)+(nWidthSize/2),
			    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1))+((nHeight-nBottom)/5*3+4+1))/2-5, paint);
				canvas.drawText(ChiStr,(nWidthSize*2)+(nWidthSize/2),
			    		30+((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1))+((nHeight-nBottom)/5*3+4+1))/2-5, paint);
			}
			else
    		{
				canvas.drawText(GongKiStr,(nWidthSize*2)+(nWidthSize/2),
			    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1))+((nHeight-nBottom)/5*3+4+1))/2-5, paint);
				canvas.drawText(ChiStr,(nWidthSize*2)+(nWidthSize/2),
			    		60+((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1))+((nHeight-nBottom)/5*3+4+1))/2-5, paint);
			}
			
			for(int iPos = 0; iPos <2; iPos++)
			{
			   // GetLunarStr(28) supplies two characters for the left half, and ChiColor colors
			   // each one on its own.
			   GongKiStr = CFarmcale2100.GetLunarStr(28, LDayIndex);
			   String GongKiStr4 = GongKiStr.substring(iPos, iPos+1);
			   CFarmcale2100.ChiColor(GongKiStr4, paint);
				if(CFarmcale2100.density < 240)
				{
			    		canvas.drawText(GongKiStr4,(nWidthSize*2)+(nWidthSize/2-12),
					    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1))+((nHeight-nBottom)/5*3+4+1))/2-5+(iPos*12), paint);
				}
				else if(CFarmcale2100.density < 480)
				{
		    		canvas.drawText(GongKiStr4,(nWidthSize*2)+(nWidthSize/2-26),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1))+((nHeight-nBottom)/5*3+4+1))/2-5+(iPos*30), paint);
				}
	    		else
	    		{
			    		canvas.drawText(GongKiStr4,(nWidthSize*2)+(nWidthSize/2-54),
					    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1))+((nHeight-nBottom)/5*3+4+1))/2-5+(iPos*60), paint);

				}
			}
			
			
			paint.setColor(Color.BLACK);

			ChiStr = "財喜";
			if(CFarmcale2100.WordType == 0) ChiStr = CFarmcale2100.translate(ChiStr, CFarmcale2100.Tran2Simp);
			if(CFarmcale2100.density < 240)
			{
				canvas.drawText(ChiStr, (nWidthSize*2)+(nWidthSize/2-13),
						(((nHeight-nBottom)/5*3+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1)))/2-4, paint);
				
	    		canvas.drawText("神神", (nWidthSize*2)+(nWidthSize/2-13),
	    				(((nHeight-nBottom)/5*3+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1)))/2+8, paint);
			}
			else if(CFarmcale2100.density < 480)
			{
				canvas.drawText(ChiStr, (nWidthSize*2)+(nWidthSize/2-26),
						(((nHeight-nBottom)/5*3+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1)))/2-6, paint);
				
	    		canvas.drawText("神神", (nWidthSize*2)+(nWidthSize/2-26),
	    				(((nHeight-nBottom)/5*3+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1)))/2+22, paint);
			}
    		else
    		{
				canvas.drawText(ChiStr, (nWidthSize*2)+(nWidthSize/2-54),
						(((nHeight-nBottom)/5*3+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1)))/2-20, paint);
				
	    		canvas.drawText("神神", (nWidthSize*2)+(nWidthSize/2-54),
	    				(((nHeight-nBottom)/5*3+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1)))/2+40, paint);
			}

			// The row 3 color comes from a whole two-character pair before it is split: SLine19,
			// or characters 0-1 of GetLunarStr(31). In the later-year case characters 0-1 go right
			// and 3-4 go left.
			if(CFarmcale2100.nQuery_Year<1900)
	    		CFarmcale2100.DirectColor(CFarmcale2100.SLine19_Str[nMonth-1][nDay-1], paint);
	    	else
	    		CFarmcale2100.DirectColor((CFarmcale2100.GetLunarStr(31, LDayIndex)).substring(0,2), paint);
			
			for(int iPos = 0; iPos <2; iPos++)
			{
				String GongKiStr4;
		    	if(CFarmcale2100.nQuery_Year<1900)
		    		GongKiStr4 = CFarmcale2100.SLine19_Str[nMonth-1][nDay-1].substring(iPos, iPos+1);
		    	else
		    		GongKiStr4 = (CFarmcale2100.GetLunarStr(31, LDayIndex)).substring(iPos, iPos+1);
		    	
				if(CFarmcale2100.density < 240)
				{
		    		canvas.drawText(GongKiStr4,(nWidthSize*2)+(nWidthSize/2),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1))+((nHeight-nBottom)/5*4+4+1))/2-5+(iPos*12), paint);
				}
				else if(CFarmcale2100.density < 480)
				{
		    		canvas.drawText(GongKiStr4,(nWidthSize*2)+(nWidthSize/2),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1))+((nHeight-nBottom)/5*4+4+1))/2-5+(iPos*30), paint);
				}
	    		else
	    		{
		    		canvas.drawText(GongKiStr4,(nWidthSize*2)+(nWidthSize/2),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1))+((nHeight-nBottom)/5*4+4+1))/2-5+(iPos*60), paint);

				}
			}
			

			// The left half gets its own DirectColor call from SLine20 or characters 3-4, so the
			// two halves can differ in color.
			if(CFarmcale2100.nQuery_Year<1900)
	    		CFarmcale2100.DirectColor(CFarmcale2100.SLine20_Str[nMonth-1][nDay-1], paint);
	    	else
	    		CFarmcale2100.DirectColor((CFarmcale2100.GetLunarStr(31, LDayIndex)).substring(3,5), paint);
			
			for(int iPos = 0; iPos <2; iPos++)
			{
				String GongKiStr4;
		    	if(CFarmcale2100.nQuery_Year<1900)
		    		GongKiStr4 = CFarmcale2100.SLine20_Str[nMonth-1][nDay-1].substring(iPos, iPos+1);
		    	else
		    		GongKiStr4 = (CFarmcale2100.GetLunarStr(31, LDayIndex)).substring(iPos+3, iPos+4);
		    	
				if(CFarmcale2100.density < 240)
				{
		    		canvas.drawText(GongKiStr4,(nWidthSize*2)+(nWidthSize/2-12),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1))+((nHeight-nBottom)/5*4+4+1))/2-5+(iPos*12), paint);
				}
				else if(CFarmcale2100.density < 480)
				{
		    		canvas.drawText(GongKiStr4,(nWidthSize*2)+(nWidthSize/2-26),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1))+((nHeight-nBottom)/5*4+4+1))/2-5+(iPos*30), paint);
				}
	    		else
	    		{
		    		canvas.drawText(GongKiStr4,(nWidthSize*2)+(nWidthSize/2-54),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1))+((nHeight-nBottom)/5*4+4+1))/2-5+(iPos*60), paint);

				}
			}
			
			paint.setColor(Color.BLACK);

			ChiStr = "貴褔";
			if(CFarmcale2100.WordType == 0) ChiStr = CFarmcale2100.translate(ChiStr, CFarmcale2100.Tran2Simp);
			if(CFarmcale2100.density < 240)
			{
				
				canvas.drawText(ChiStr, (nWidthSize*2)+(nWidthSize/2-13),
						(((nHeight-nBottom)/5*4+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*4+4+1)))/2-4, paint);
				
	    		canvas.drawText("神神", (nWidthSize*2)+(nWidthSize/2-13),
	    				(((nHeight-nBottom)/5*4+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*4+4+1)))/2+8, paint);
			}
			else if(CFarmcale2100.density < 480)
			{
				canvas.drawText(ChiStr, (nWidthSize*2)+(nWidthSize/2-26),
						(((nHeight-nBottom)/5*4+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*4+4+1)))/2-6, paint);
				
	    		canvas.drawText("神神", (nWidthSize*2)+(nWidthSize/2-26),
	    				(((nHeight-nBottom)/5*4+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*4+4+1)))/2+22, paint);
			}
    		else
    		{
				canvas.drawText(ChiStr, (nWidthSize*2)+(nWidthSize/2-54),
						(((nHeight-nBottom)/5*4+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*4+4+1)))/2-20, paint);
				
	    		canvas.drawText("神神", (nWidthSize*2)+(nWidthSize/2-54),
	    				(((nHeight-nBottom)/5*4+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*4+4+1)))/2+40, paint);
			}
			
			// The row 4 right value maps the SLine6 day character to a two-character string.
			// Several day characters share one result, as the paired tests show.
			String GongKiStr6 = CFarmcale2100.SLine6_Str[nMonth-1][nDay-1].substring(1, 2);
			
			if(GongKiStr6.equals("甲") || GongKiStr6.equals("乙"))
				GongKiStr6 = "東南";
			else if(GongKiStr6.equals("丙") || GongKiStr6.equals("丁"))
				GongKiStr6 = "正東";
			else if(GongKiStr6.equals("戊"))
				GongKiStr6 = "北方";
			else if(GongKiStr6.equals("己"))
				GongKiStr6 = "南方";
			else if(GongKiStr6.equals("庚") || GongKiStr6.equals("辛"))
				GongKiStr6 = "西南";
			else if(GongKiStr6.equals("壬"))
				GongKiStr6 = "西北";
			else if(GongKiStr6.equals("癸"))
				GongKiStr6 = "西方";

			// The two characters are drawn one above the other after the optional translation, so
			// the translated string must also have at least two characters.
			CFarmcale2100.DirectColor(GongKiStr6, paint);
			
			ChiStr = GongKiStr6;
			if(CFarmcale2100.WordType == 0) ChiStr = CFarmcale2100.translate(ChiStr, CFarmcale2100.Tran2Simp);
			for(int iPos = 0; iPos <2; iPos++)
			{
				String GongKiStr4 = ChiStr.substring(iPos, iPos+1);
				if(CFarmcale2100.density < 240)
				{
		    		canvas.drawText(GongKiStr4,(nWidthSize*2)+(nWidthSize/2),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*4+4+1))+((nHeight-nBottom)/5*5+4+1))/2-5+(iPos*12), paint);
				}
				else if(CFarmcale2100.density < 480)
				{
		    		canvas.drawText(GongKiStr4,(nWidthSize*2)+(nWidthSize/2),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*4+4+1))+((nHeight-nBottom)/5*5+4+1))/2-5+(iPos*30), paint);
				}
	    		else
	    		{
		    		canvas.drawText(GongKiStr4,(nWidthSize*2)+(nWidthSize/2),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*4+4+1))+((nHeight-nBottom)/5*5+4+1))/2-5+(iPos*60), paint);

				}
			}
			
			// The left value comes from GetLunarStr(18), colored by DirectColor and translated
			// when WordType is 0.
			GongKiStr6 = CFarmcale2100.GetLunarStr(18, LDayIndex);
			
			CFarmcale2100.DirectColor(GongKiStr6, paint);
			
			ChiStr = GongKiStr6;
			if(CFarmcale2100.WordType == 0) ChiStr = CFarmcale2100.translate(ChiStr, CFarmcale2100.Tran2Simp);
			for(int iPos = 0; iPos <2; iPos++)
			{
				String GongKiStr4 = ChiStr.substring(iPos, iPos+1);
				if(CFarmcale2100.density < 240)
				{
		    		canvas.drawText(GongKiStr4,(nWidthSize*2)+(nWidthSize/2-12),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*4+4+1))+((nHeight-nBottom)/5*5+4+1))/2-5+(iPos*12), paint);
				}
				else if(CFarmcale2100.density < 480)
				{
		    		canvas.drawText(GongKiStr4,(nWidthSize*2)+(nWidthSize/2-26),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*4+4+1))+((nHeight-nBottom)/5*5+4+1))/2-5+(iPos*30), paint);
				}
	    		else
	    		{
		    		canvas.drawText(GongKiStr4,(nWidthSize*2)+(nWidthSize/2-54),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*4+4+1))+((nHeight-nBottom)/5*5+4+1))/2-5+(iPos*60), paint);

				}
			}
			
			
			
			// Column 1 gets five header boxes. Its rows hold two-character values from GetLunarStr
			// indices 26/27, 19/20, 21, 25/22 and 23/24, right half first, each colored by
			// DirectColor and translated for WordType 0.
			paint.setColor(0xFFB0B000);
			
			for(int i = 0; 5 > i; i++)
			{
				canvas.drawRect(nWidthSize*1+1, ((nHeight-nBottom)/5)*i+4,
						(nWidthSize*2)-1, ((nHeight-nBottom)/5+4+1)/2+(((nHeight-nBottom)/5)*i+4)-2, paint);
			}
			

			paint.setColor(Color.BLACK);
			
			ChiStr = "陰陽";
			ChiStr2 = "貴貴";
			if(CFarmcale2100.WordType == 0)
			{
				ChiStr = CFarmcale2100.translate(ChiStr, CFarmcale2100.Tran2Simp);
				ChiStr2 = CFarmcale2100.translate(ChiStr2, CFarmcale2100.Tran2Simp);
			}

			if(CFarmcale2100.density < 240)
			{
				canvas.drawText(ChiStr, (nWidthSize*1)+(nWidthSize/2-13),
						(((nHeight-nBottom)/5*0+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1)))/2-4, paint);
				
				canvas.drawText(ChiStr2, (nWidthSize*1)+(nWidthSize/2-13),
						(((nHeight-nBottom)/5*0+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1)))/2+8, paint);
			}
			else if(CFarmcale2100.density < 480)
			{
				canvas.drawText(ChiStr, (nWidthSize*1)+(nWidthSize/2-26),
						(((nHeight-nBottom)/5*0+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1)))/2-6, paint);
				
				canvas.drawText(ChiStr2, (nWidthSize*1)+(nWidthSize/2-26),
						(((nHeight-nBottom)/5*0+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1)))/2+22, paint);
			}
    		else
    		{
    			canvas.drawText(ChiStr, (nWidthSize*1)+(nWidthSize/2-54),
						(((nHeight-nBottom)/5*0+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1)))/2-20, paint);
    			
    			canvas.drawText(ChiStr2, (nWidthSize*1)+(nWidthSize/2-54),
						(((nHeight-nBottom)/5*0+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1)))/2+40, paint);
			}

			// Row 0 right value. The left value from index 27 follows with the same steps at an x
			// offset of -12, -26 or -54.
			GongKiStr6 = CFarmcale2100.GetLunarStr(26, LDayIndex);
			CFarmcale2100.DirectColor(GongKiStr6, paint);
			
			ChiStr = GongKiStr6;
			if(CFarmcale2100.WordType == 0) ChiStr = CFarmcale2100.translate(ChiStr, CFarmcale2100.Tran2Simp);

			for(int iPos = 0; iPos <2; iPos++)
			{
				String GongKiStr4 = ChiStr.substring(iPos, iPos+1);
				if(CFarmcale2100.density < 240)
				{
		    		canvas.drawText(GongKiStr4,(nWidthSize*1)+(nWidthSize/2),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1))+((nHeight-nBottom)/5*1+4+1))/2-5+(iPos*12), paint);
				}
				else if(CFarmcale2100.density < 480)
				{
		    		canvas.drawText(GongKiStr4,(nWidthSize*1)+(nWidthSize/2),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1))+((nHeight-nBottom)/5*1+4+1))/2-5+(iPos*30), paint);
				}
	    		else
	    		{
		    		canvas.drawText(GongKiStr4,(nWidthSize*1)+(nWidthSize/2),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1))+((nHeight-nBottom)/5*1+4+1))/2-5+(iPos*60), paint);

				}
			}
			

			GongKiStr6 = CFarmcale2100.GetLunarStr(27, LDayIndex);
			
			CFarmcale2100.DirectColor(GongKiStr6, paint);
			
			ChiStr = GongKiStr6;
			if(CFarmcale2100.WordType == 0) ChiStr = CFarmcale2100.translate(ChiStr, CFarmcale2100.Tran2Simp);
			for(int iPos = 0; iPos <2; iPos++)
			{
				String GongKiStr4 = ChiStr.substring(iPos, iPos+1);
				if(CFarmcale2100.density < 240)
				{
		    		canvas.drawText(GongKiStr4,(nWidthSize*1)+(nWidthSize/2-12),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1))+((nHeight-nBottom)/5*1+4+1))/2-5+(iPos*12), paint);
				}
				else if(CFarmcale2100.density < 480)
				{
		    		canvas.drawText(GongKiStr4,(nWidthSize*1)+(nWidthSize/2-26),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1))+((nHeight-nBottom)/5*1+4+1))/2-5+(iPos*30), paint);
				}
	    		else
	    		{
		    		canvas.drawText(GongKiStr4,(nWidthSize*1)+(nWidthSize/2-54),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1))+((nHeight-nBottom)/5*1+4+1))/2-5+(iPos*60), paint);

				}
			}
			
			paint.setColor(Color.BLACK);


			if(CFarmcale2100.density < 240)
			{
				canvas.drawText("生吉", (nWidthSize*1)+(nWidthSize/2-13),
						(((nHeight-nBottom)/5*1+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1)))/2-4, paint);
				
				ChiStr = "門門";
				if(CFarmcale2100.WordType == 0) ChiStr = CFarmcale2100.translate(ChiStr, CFarmcale2100.Tran2Simp);
	    		canvas.drawText(ChiStr, (nWidthSize*1)+(nWidthSize/2-13),
	    				(((nHeight-nBottom)/5*1+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1)))/2+8, paint);
			}
			else if(CFarmcale2100.density < 480)
			{
				canvas.drawText("生吉", (nWidthSize*1)+(nWidthSize/2-26),
						(((nHeight-nBottom)/5*1+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1)))/2-6, paint);
				
				ChiStr = "門門";
				if(CFarmcale2100.WordType == 0) ChiStr = CFarmcale2100.translate(ChiStr, CFarmcale2100.Tran2Simp);
	    		canvas.drawText(ChiStr, (nWidthSize*1)+(nWidthSize/2-26),
	    				(((nHeight-nBottom)/5*1+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1)))/2+22, paint);
			}
    		else
    		{
    			canvas.drawText("生吉", (nWidthSize*1)+(nWidthSize/2-54),
						(((nHeight-nBottom)/5*1+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1)))/2-20, paint);
    			
    			ChiStr = "門門";
				if(CFarmcale2100.WordType == 0) ChiStr = CFarmcale2100.translate(ChiStr, CFarmcale2100.Tran2Simp);
	    		canvas.drawText(ChiStr, (nWidthSize*1)+(nWidthSize/2-54),
	    				(((nHeight-nBottom)/5*1+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1)))/2+40, paint);
			}

			GongKiStr6 = CFarmcale2100.GetLunarStr(19, LDayIndex);
			
			CFarmcale2100.DirectColor(GongKiStr6, paint);
			
			ChiStr = GongKiStr6;
			if(CFarmcale2100.WordType == 0) ChiStr = CFarmcale2100.translate(ChiStr, CFarmcale2100.Tran2Simp);
			for(int iPos = 0; iPos <2; iPos++)
			{
				String GongKiStr4 = ChiStr.substring(iPos, iPos+1);
				if(CFarmcale2100.density < 240)
				{
		    		canvas.drawText(GongKiStr4,(nWidthSize*1)+(nWidthSize/2),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1))+((nHeight-nBottom)/5*2+4+1))/2-5+(iPos*12), paint);
				}
				else if(CFarmcale2100.density < 480)
				{
		    		canvas.drawText(GongKiStr4,(nWidthSize*1)+(nWidthSize/2),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1))+((nHeight-nBottom)/5*2+4+1))/2-5+(iPos*30), paint);
				}
	    		else
	    		{
		    		canvas.drawText(GongKiStr4,(nWidthSize*1)+(nWidthSize/2),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1))+((nHeight-nBottom)/5*2+4+1))/2-5+(iPos*60), paint);

				}
			}
			

			GongKiStr6 = CFarmcale2100.GetLunarStr(20, LDayIndex);
			
			CFarmcale2100.DirectColor(GongKiStr6, paint);
			
			ChiStr = GongKiStr6;
			if(CFarmcale2100.WordType == 0) ChiStr = CFarmcale2100.translate(ChiStr, CFarmcale2100.Tran2Simp);
			for(int iPos = 0; iPos <2; iPos++)
			{
				String GongKiStr4 = ChiStr.substring(iPos, iPos+1);
				if(CFarmcale2100.density < 240)
				{
		    		canvas.drawText(GongKiStr4,(nWidthSize*1)+(nWidthSize/2-12),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1))+((nHeight-nBottom)/5*2+4+1))/2-5+(iPos*12), paint);
				}
				else if(CFarmcale2100.density < 480)
				{
		    		canvas.drawText(GongKiStr4,(nWidthSize*1)+(nWidthSize/2-26),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1))+((nHeight-nBottom)/5*2+4+1))/2-5+(iPos*30), paint);
				}
	    		else
	    		{
		    		canvas.drawText(GongKiStr4,(nWidthSize*1)+(nWidthSize/2-54),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*1+4+1))+((nHeight-nBottom)/5*2+4+1))/2-5+(iPos*60), paint);

				}
			}
			
			paint.setColor(Color.BLACK);

			// Leading spaces push the one visible character of each label toward the right of the
			// two-character width.
			ChiStr = "  開";
			ChiStr2 = "  門";
			if(CFarmcale2100.WordType == 0)
			{
				ChiStr = CFarmcale2100.translate(ChiStr, CFarmcale2100.Tran2Simp);
				ChiStr2 = CFarmcale2100.translate(ChiStr2, CFarmcale2100.Tran2Simp);
			}

			if(CFarmcale2100.density < 240)
			{
				canvas.drawText(ChiStr, (nWidthSize*1)+(nWidthSize/2-12),
						(((nHeight-nBottom)/5*2+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1)))/2-4, paint);
				
				canvas.drawText(ChiStr2,  (nWidthSize*1)+(nWidthSize/2-12),
						(((nHeight-nBottom)/5*2+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1)))/2+8, paint);
			}
			else if(CFarmcale2100.density < 480)
			{
				canvas.drawText(ChiStr, (nWidthSize*1)+(nWidthSize/2-30),
						(((nHeight-nBottom)/5*2+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1)))/2-6, paint);
				
				canvas.drawText(ChiStr2,  (nWidthSize*1)+(nWidthSize/2-30),
						(((nHeight-nBottom)/5*2+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1)))/2+22, paint);
			}
    		else
    		{
    			canvas.drawText(ChiStr, (nWidthSize*1)+(nWidthSize/2-50),
						(((nHeight-nBottom)/5*2+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1)))/2-20, paint);
    			
				canvas.drawText(ChiStr2,  (nWidthSize*1)+(nWidthSize/2-50),
						(((nHeight-nBottom)/5*2+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1)))/2+40, paint);
			}

			// Row 2 has a single value, drawn at an offset between the two halves (-6, -15 or -26)
			// so it sits near the centre.
			GongKiStr6 = CFarmcale2100.GetLunarStr(21, LDayIndex);
			CFarmcale2100.DirectColor(GongKiStr6, paint);
			
			ChiStr = GongKiStr6;
			if(CFarmcale2100.WordType == 0) ChiStr = CFarmcale2100.translate(ChiStr, CFarmcale2100.Tran2Simp);
			for(int iPos = 0; iPos <2; iPos++)
			{
				String GongKiStr4 = ChiStr.substring(iPos, iPos+1);
				if(CFarmcale2100.density < 240)
				{
		    		canvas.drawText(GongKiStr4,(nWidthSize*1)+(nWidthSize/2-6),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1))+((nHeight-nBottom)/5*3+4+1))/2-5+(iPos*12), paint);
				}
				else if(CFarmcale2100.density < 480)
				{
		    		canvas.drawText(GongKiStr4,(nWidthSize*1)+(nWidthSize/2-15),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1))+((nHeight-nBottom)/5*3+4+1))/2-5+(iPos*30), paint);
				}
	    		else
	    		{
	    			canvas.drawText(GongKiStr4,(nWidthSize*1)+(nWidthSize/2-26),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1))+((nHeight-nBottom)/5*3+4+1))/2-5+(iPos*60), paint);

				}
			}
			
			paint.setColor(Color.BLACK);

			ChiStr = "噩鶴";
			if(CFarmcale2100.WordType == 0) ChiStr = CFarmcale2100.translate(ChiStr, CFarmcale2100.Tran2Simp);
			if(CFarmcale2100.density < 240)
			{
				canvas.drawText(ChiStr, (nWidthSize*1)+(nWidthSize/2-13),
						(((nHeight-nBottom)/5*3+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1)))/2-4, paint);
				
	    		canvas.drawText("神神", (nWidthSize*1)+(nWidthSize/2-13),
	    				(((nHeight-nBottom)/5*3+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1)))/2+8, paint);
			}
			else if(CFarmcale2100.density < 480)
			{
				canvas.drawText(ChiStr, (nWidthSize*1)+(nWidthSize/2-26),
						(((nHeight-nBottom)/5*3+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1)))/2-6, paint);
				
	    		canvas.drawText("神神", (nWidthSize*1)+(nWidthSize/2-26),
	    				(((nHeight-nBottom)/5*3+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1)))/2+22, paint);
			}
    		else
    		{
    			canvas.drawText(ChiStr, (nWidthSize*1)+(nWidthSize/2-54),
						(((nHeight-nBottom)/5*3+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1)))/2-20, paint);
    			
	    		canvas.drawText("神神", (nWidthSize*1)+(nWidthSize/2-54),
	    				(((nHeight-nBottom)/5*3+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1)))/2+40, paint);
			}

			// Row 3 uses GetLunarStr(25) on the right and GetLunarStr(22) on the left.
			GongKiStr6 = CFarmcale2100.GetLunarStr(25, LDayIndex);
			CFarmcale2100.DirectColor(GongKiStr6, paint);
			
			ChiStr = GongKiStr6;
			if(CFarmcale2100.WordType == 0) ChiStr = CFarmcale2100.translate(ChiStr, CFarmcale2100.Tran2Simp);
			for(int iPos = 0; iPos <2; iPos++)
			{
				String GongKiStr4 = ChiStr.substring(iPos, iPos+1);
				if(CFarmcale2100.density < 240)
				{
		    		canvas.drawText(GongKiStr4,(nWidthSize*1)+(nWidthSize/2),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1))+((nHeight-nBottom)/5*4+4+1))/2-5+(iPos*12), paint);
				}
				else if(CFarmcale2100.density < 480)
				{
		    		canvas.drawText(GongKiStr4,(nWidthSize*1)+(nWidthSize/2),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1))+((nHeight-nBottom)/5*4+4+1))/2-5+(iPos*30), paint);
				}
	    		else
	    		{
		    		canvas.drawText(GongKiStr4,(nWidthSize*1)+(nWidthSize/2),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1))+((nHeight-nBottom)/5*4+4+1))/2-5+(iPos*60), paint);

				}
			}
			

			GongKiStr6 = CFarmcale2100.GetLunarStr(22, LDayIndex);
			CFarmcale2100.DirectColor(GongKiStr6, paint);
			
			ChiStr = GongKiStr6;
			if(CFarmcale2100.WordType == 0) ChiStr = CFarmcale2100.translate(ChiStr, CFarmcale2100.Tran2Simp);
			for(int iPos = 0; iPos <2; iPos++)
			{
				String GongKiStr4 = ChiStr.substring(iPos, iPos+1);
				if(CFarmcale2100.density < 240)
				{
		    		canvas.drawText(GongKiStr4,(nWidthSize*1)+(nWidthSize/2-12),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1))+((nHeight-nBottom)/5*4+4+1))/2-5+(iPos*12), paint);
				}
				else if(CFarmcale2100.density < 480)
				{
		    		canvas.drawText(GongKiStr4,(nWidthSize*1)+(nWidthSize/2-26),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1))+((nHeight-nBottom)/5*4+4+1))/2-5+(iPos*30), paint);
				}
	    		else
	    		{
		    		canvas.drawText(GongKiStr4,(nWidthSize*1)+(nWidthSize/2-54),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*3+4+1))+((nHeight-nBottom)/5*4+4+1))/2-5+(iPos*60), paint);

				}
			}
			
			paint.setColor(Color.BLACK);


			if(CFarmcale2100.density < 240)
			{
				canvas.drawText("死五", (nWidthSize*1)+(nWidthSize/2-13),
						(((nHeight-nBottom)/5*4+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*4+4+1)))/2-4, paint);
				
				ChiStr = "門鬼";
				if(CFarmcale2100.WordType == 0) ChiStr = CFarmcale2100.translate(ChiStr, CFarmcale2100.Tran2Simp);
	    		canvas.drawText(ChiStr, (nWidthSize*1)+(nWidthSize/2-13),
	    				(((nHeight-nBottom)/5*4+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*4+4+1)))/2+8, paint);
			}
			else if(CFarmcale2100.density < 480)
			{
				canvas.drawText("死五", (nWidthSize*1)+(nWidthSize/2-26),
						(((nHeight-nBottom)/5*4+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*4+4+1)))/2-6, paint);
				
				ChiStr = "門鬼";
				if(CFarmcale2100.WordType == 0) ChiStr = CFarmcale2100.translate(ChiStr, CFarmcale2100.Tran2Simp);
	    		canvas.drawText(ChiStr, (nWidthSize*1)+(nWidthSize/2-26),
	    				(((nHeight-nBottom)/5*4+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*4+4+1)))/2+22, paint);
			}
    		else
    		{
				canvas.drawText("死五", (nWidthSize*1)+(nWidthSize/2-54),
						(((nHeight-nBottom)/5*4+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*4+4+1)))/2-20, paint);
				
				ChiStr = "門鬼";
				if(CFarmcale2100.WordType == 0) ChiStr = CFarmcale2100.translate(ChiStr, CFarmcale2100.Tran2Simp);
	    		canvas.drawText(ChiStr, (nWidthSize*1)+(nWidthSize/2-54),
	    				(((nHeight-nBottom)/5*4+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*4+4+1)))/2+40, paint);
			}

			// Row 4 uses GetLunarStr(23) on the right and GetLunarStr(24) on the left.
			GongKiStr6 = CFarmcale2100.GetLunarStr(23, LDayIndex);
			CFarmcale2100.DirectColor(GongKiStr6, paint);
			
			ChiStr = GongKiStr6;
			if(CFarmcale2100.WordType == 0) ChiStr = CFarmcale2100.translate(ChiStr, CFarmcale2100.Tran2Simp);
			for(int iPos = 0; iPos <2; iPos++)
			{
				String GongKiStr4 = ChiStr.substring(iPos, iPos+1);
				if(CFarmcale2100.density < 240)
				{
		    		canvas.drawText(GongKiStr4,(nWidthSize*1)+(nWidthSize/2),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*4+4+1))+((nHeight-nBottom)/5*5+4+1))/2-5+(iPos*12), paint);
				}
				else if(CFarmcale2100.density < 480)
				{
		    		canvas.drawText(GongKiStr4,(nWidthSize*1)+(nWidthSize/2),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*4+4+1))+((nHeight-nBottom)/5*5+4+1))/2-5+(iPos*30), paint);
				}
	    		else
	    		{
		    		canvas.drawText(GongKiStr4,(nWidthSize*1)+(nWidthSize/2),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*4+4+1))+((nHeight-nBottom)/5*5+4+1))/2-5+(iPos*60), paint);

				}
			}
			

			GongKiStr6 = CFarmcale2100.GetLunarStr(24, LDayIndex);
			CFarmcale2100.DirectColor(GongKiStr6, paint);
			
			ChiStr = GongKiStr6;
			if(CFarmcale2100.WordType == 0) ChiStr = CFarmcale2100.translate(ChiStr, CFarmcale2100.Tran2Simp);
			for(int iPos = 0; iPos <2; iPos++)
			{
				String GongKiStr4 = ChiStr.substring(iPos, iPos+1);
				if(CFarmcale2100.density < 240)
				{
		    		canvas.drawText(GongKiStr4,(nWidthSize*1)+(nWidthSize/2-12),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*4+4+1))+((nHeight-nBottom)/5*5+4+1))/2-5+(iPos*12), paint);
				}
				else if(CFarmcale2100.density < 480)
				{
		    		canvas.drawText(GongKiStr4,(nWidthSize*1)+(nWidthSize/2-26),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*4+4+1))+((nHeight-nBottom)/5*5+4+1))/2-5+(iPos*30), paint);
				}
	    		else
	    		{
		    		canvas.drawText(GongKiStr4,(nWidthSize*1)+(nWidthSize/2-54),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*4+4+1))+((nHeight-nBottom)/5*5+4+1))/2-5+(iPos*60), paint);

				}
			}
			
			
			// Column 0 gets header boxes on rows 0 and 2 only, because continue skips i = 1.
			paint.setColor(0xFFB0B000);
			
			for(int i = 0; 3 > i; i++)
			{
				if((i==1))
				{
					continue;
				}
				canvas.drawRect(nWidthSize*0+1, ((nHeight-nBottom)/5)*i+4,
						(nWidthSize*1)-1, ((nHeight-nBottom)/5+4+1)/2+(((nHeight-nBottom)/5)*i+4)-2, paint);
			}
			

			paint.setColor(Color.BLACK);
			
			ChiStr = "沖年";
			if(CFarmcale2100.WordType == 0) ChiStr = CFarmcale2100.translate(ChiStr, CFarmcale2100.Tran2Simp);

			if(CFarmcale2100.density < 240)
			{
				canvas.drawText(ChiStr,(nWidthSize*0)+(nWidthSize/2-13),
						(((nHeight-nBottom)/5*0+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1)))/2-4, paint);
				
				canvas.drawText("煞齡", (nWidthSize*0)+(nWidthSize/2-13),
						(((nHeight-nBottom)/5*0+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1)))/2+8, paint);
			}
			else if(CFarmcale2100.density < 480)
			{
				canvas.drawText(ChiStr,(nWidthSize*0)+(nWidthSize/2-25),
						(((nHeight-nBottom)/5*0+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1)))/2-6, paint);
				
				canvas.drawText("煞齡", (nWidthSize*0)+(nWidthSize/2-25),
						(((nHeight-nBottom)/5*0+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1)))/2+22, paint);
			}
    		else
    		{
				canvas.drawText(ChiStr,(nWidthSize*0)+(nWidthSize/2-54),
						(((nHeight-nBottom)/5*0+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1)))/2-20, paint);
				
				canvas.drawText("煞齡", (nWidthSize*0)+(nWidthSize/2-54),
						(((nHeight-nBottom)/5*0+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1)))/2+40, paint);
			}

			
			// Row 0 value: the first two SLine21 characters go down the right half, colored by
			// character 1. The rest, from index 2, goes on one line below them, shifted right
			// unless the entry has exactly four characters. Entries shorter than two characters
			// are not handled.
			String GongKiStr3 = CFarmcale2100.SLine21_Str[nMonth-1][nDay-1];
			iCharLen = GongKiStr3.length();
	    	GongKiStr3 = CFarmcale2100.SLine21_Str[nMonth-1][nDay-1].substring(1, 2);

			CFarmcale2100.ChiColor(GongKiStr3, paint);
			
			for(int iPos = 0; iPos <2; iPos++)
			{
				String GongKiStr4 = CFarmcale2100.SLine21_Str[nMonth-1][nDay-1];
				String GongKiStr5 = GongKiStr4.substring(iPos, iPos+1);
				if(CFarmcale2100.density < 240)
				{
		    		canvas.drawText(GongKiStr5,(nWidthSize*0)+(nWidthSize/2),
				    		10+((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1))+((nHeight-nBottom)/5*1+4+1))/2+(iPos*12), paint);
				}
				else if(CFarmcale2100.density < 480)
				{
		    		canvas.drawText(GongKiStr5,(nWidthSize*0)+(nWidthSize/2),
				    		10+((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1))+((nHeight-nBottom)/5*1+4+1))/2+(iPos*30), paint);
				}
	    		else
	    		{
		    		canvas.drawText(GongKiStr5,(nWidthSize*0)+(nWidthSize/2),
				    		10+((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1))+((nHeight-nBottom)/5*1+4+1))/2+(iPos*60), paint);

				}
			}
			
			// substring(2, iCharLen) takes everything after the first two characters, so a
			// 4-character entry yields two and a 3-character entry yields one.
			GongKiStr3 = CFarmcale2100.SLine21_Str[nMonth-1][nDay-1].substring(2, iCharLen);
			
			if(CFarmcale2100.density < 240)
			{
				if(iCharLen == 4)
				{
		    		canvas.drawText(GongKiStr3,(nWidthSize*0)+(nWidthSize/2),
				    		10+((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1))+((nHeight-nBottom)/5*1+4+1))/2+24, paint);
				}
				else
				{
					canvas.drawText(GongKiStr3,(nWidthSize*0)+(nWidthSize/2+3),
				    		10+((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1))+((nHeight-nBottom)/5*1+4+1))/2+24, paint);
				}
			}
			else if(CFarmcale2100.density < 480)
			{
				if(iCharLen == 4)
				{
		    		canvas.drawText(GongKiStr3,(nWidthSize*0)+(nWidthSize/2),
				    		10+((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1))+((nHeight-nBottom)/5*1+4+1))/2+60, paint);
				}
				else
				{
					canvas.drawText(GongKiStr3,(nWidthSize*0)+(nWidthSize/2+8),
				    		10+((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1))+((nHeight-nBottom)/5*1+4+1))/2+60, paint);
				}
			}
    		else
    		{
    			if(iCharLen == 4)
				{
		    		canvas.drawText(GongKiStr3,(nWidthSize*0)+(nWidthSize/2),
				    		10+((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1))+((nHeight-nBottom)/5*1+4+1))/2+120, paint);
				}
				else
				{
					canvas.drawText(GongKiStr3,(nWidthSize*0)+(nWidthSize/2+8),
				    		10+((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1))+((nHeight-nBottom)/5*1+4+1))/2+120, paint);
				}
			}
			
			// The first three SLine22 characters pick one of four colors, with each prefix
			// accepted in both written forms. When none match, the color left by ChiColor above
			// stays.
			String GongKiChi7 = CFarmcale2100.SLine22_Str[nMonth-1][nDay-1].substring(0, 3);
			if(GongKiChi7.equals("歲煞東") || GongKiChi7.equals("岁煞东"))
			{
				paint.setColor(0xFF008000);
			}
			else if(GongKiChi7.equals("歲煞西") || GongKiChi7.equals("岁煞西"))
			{
				paint.setColor(0xFF808080);
			}
			else if(GongKiChi7.equals("歲煞南") || GongKiChi7.equals("岁煞南"))
			{
				paint.setColor(0xFF800000);
			}
			else if(GongKiChi7.equals("歲煞北") || GongKiChi7.equals("岁煞北"))
			{
				paint.setColor(0xFF0000A0);
			}
			
			// Those three characters are stacked in the left half, level with the SLine21
			// characters on the right.
			for(int k=0;k<3;k++)
			{
				GongKiChi7 = CFarmcale2100.SLine22_Str[nMonth-1][nDay-1].substring(k, k+1);
				if(CFarmcale2100.density < 240)
				{
		    		canvas.drawText(GongKiChi7,(nWidthSize*0)+(nWidthSize/2-12),
				    		10+((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1))+((nHeight-nBottom)/5*1+4+1))/2+(k*12), paint);
				}
				else if(CFarmcale2100.density < 480)
				{
		    		canvas.drawText(GongKiChi7,(nWidthSize*0)+(nWidthSize/2-25),
				    		10+((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1))+((nHeight-nBottom)/5*1+4+1))/2+(k*30), paint);
				}
	    		else
	    		{
		    		canvas.drawText(GongKiChi7,(nWidthSize*0)+(nWidthSize/2-54),
				    		10+((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*0+4+1))+((nHeight-nBottom)/5*1+4+1))/2+(k*60), paint);

				}
			}
			
			paint.setColor(Color.BLACK);
			
			if(CFarmcale2100.density < 240)
			{
				canvas.drawText("胎方",(nWidthSize*0)+(nWidthSize/2-13),
				    		(((nHeight-nBottom)/5*2+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1)))/2-4, paint);
				
				canvas.drawText("神位", (nWidthSize*0)+(nWidthSize/2-13),
				    		(((nHeight-nBottom)/5*2+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1)))/2+8, paint);
			}
			else if(CFarmcale2100.density < 480)
			{
				canvas.drawText("胎方",(nWidthSize*0)+(nWidthSize/2-25),
				    		(((nHeight-nBottom)/5*2+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1)))/2-6, paint);
				
				canvas.drawText("神位", (nWidthSize*0)+(nWidthSize/2-25),
				    		(((nHeight-nBottom)/5*2+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1)))/2+22, paint);
			}
    		else
    		{
				canvas.drawText("胎方",(nWidthSize*0)+(nWidthSize/2-54),
				    		(((nHeight-nBottom)/5*2+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1)))/2-20, paint);
				
				canvas.drawText("神位", (nWidthSize*0)+(nWidthSize/2-54),
				    		(((nHeight-nBottom)/5*2+4+1)+(((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1)))/2+40, paint);
			}


			
			// Row 2: years before 1900 use SLine24 for the left half and SLine23 for the right.
			// Later years take characters 4-6 and 0-2 of GetLunarStr(30). The color is chosen from
			// the left string only and applies to both halves, and unmatched strings keep the
			// previous color.
			String GongKiStr10 = "";
			if(CFarmcale2100.nQuery_Year<1900)
	    		GongKiStr10 = (CFarmcale2100.SLine24_Str[nMonth-1][nDay-1]);
	    	else
	    		GongKiStr10 = (CFarmcale2100.GetLunarStr(30, LDayIndex)).substring(4,7);
			
			
			
			if(GongKiStr10.equals("外正東") || GongKiStr10.equals("房內東")
			|| GongKiStr10.equals("外正东") || GongKiStr10.equals("房内东"))
			{
				paint.setColor(0xFF008000);
			}
			else if(GongKiStr10.equals("外正西") || GongKiStr10.equals("房內西")
			|| GongKiStr10.equals("外正西") || GongKiStr10.equals("房内西"))
			{
				paint.setColor(0xFF808080);
			}
			else if(GongKiStr10.equals("外正南") || GongKiStr10.equals("房內南")
			|| GongKiStr10.equals("外正南") || GongKiStr10.equals("房内南"))
			{
				paint.setColor(0xFF800000);
			}
			else if(GongKiStr10.equals("外正北") || GongKiStr10.equals("房內北") 
			|| GongKiStr10.equals("外正北") || GongKiStr10.equals("房内北"))
			{
				paint.setColor(Color.BLACK);
			}
			else if(GongKiStr10.equals("外東北") || GongKiStr10.equals("外东北"))
			{
				paint.setColor(0xFF004000);
			}
			else if(GongKiStr10.equals("外東南") || GongKiStr10.equals("外东南"))
			{
				paint.setColor(0xFF808000);
			}
			else if(GongKiStr10.equals("外西北") || GongKiStr10.equals("外西北"))
			{
				paint.setColor(0xFF8080FF);
			}
			else if(GongKiStr10.equals("外西南") || GongKiStr10.equals("外西南"))
			{
				paint.setColor(0xFFFF8080);
			}
			
			// Each pass draws one left and one right character at the same baseline, stepping 12,
			// 30 or 60 px, with three lines in all.
			for(int i=0;i<3;i++)
			{
				if(CFarmcale2100.nQuery_Year<1900)
		    		GongKiChi7 = (CFarmcale2100.SLine24_Str[nMonth-1][nDay-1]).substring(i,i+1);
		    	else
		    		GongKiChi7 = (CFarmcale2100.GetLunarStr(30, LDayIndex)).substring(4+i,5+i);
				
				if(CFarmcale2100.density < 240)
				{
		    		canvas.drawText(GongKiChi7,(nWidthSize*0)+(nWidthSize/2-12),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1))+((nHeight-nBottom)/5*3+4+1))/2+10+(i*12), paint);
				}
				else if(CFarmcale2100.density < 480)
				{
		    		canvas.drawText(GongKiChi7,(nWidthSize*0)+(nWidthSize/2-25),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1))+((nHeight-nBottom)/5*3+4+1))/2+10+(i*30), paint);
				}
	    		else
	    		{
		    		canvas.drawText(GongKiChi7,(nWidthSize*0)+(nWidthSize/2-54),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1))+((nHeight-nBottom)/5*3+4+1))/2+10+(i*60), paint);

				}
				if(CFarmcale2100.nQuery_Year<1900)
		    		GongKiChi7 = (CFarmcale2100.SLine23_Str[nMonth-1][nDay-1]).substring(i,i+1);
		    	else
		    		GongKiChi7 = (CFarmcale2100.GetLunarStr(30, LDayIndex)).substring(i,i+1);
		    	
				if(CFarmcale2100.density < 240)
				{
		    		canvas.drawText(GongKiChi7,(nWidthSize*0)+(nWidthSize/2),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1))+((nHeight-nBottom)/5*3+4+1))/2+10+(i*12), paint);
				}
				else if(CFarmcale2100.density < 480)
				{
		    		canvas.drawText(GongKiChi7,(nWidthSize*0)+(nWidthSize/2),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1))+((nHeight-nBottom)/5*3+4+1))/2+10+(i*30), paint);
				}
	    		else
	    		{
		    		canvas.drawText(GongKiChi7,(nWidthSize*0)+(nWidthSize/2),
				    		((((nHeight-nBottom)/5+4+1)/2+((nHeight-nBottom)/5*2+4+1))+((nHeight-nBottom)/5*3+4+1))/2+10+(i*60), paint);

				}
			}
			
			// Repaints the strip below the table with the background color, so nothing drawn above
			// shows in the bottom nBottom pixels.
			paint.setColor(CFarmcale2100.nBackColor);

			canvas.drawRect(0, nHeight-nBottom, 
					nWidth, nHeight ,paint);
					

		}

		/**
		 * Draws a frame with black top and left edges and grey bottom and right edges. width and
		 * height are the right and bottom coordinates, not sizes.
		 */
		public void Draw3DRect(Canvas canvas,int x, int y, int width, int height)
    	{

    		paint.setColor(0xFF000000);

    		canvas.drawLine(x,y, x,height, paint);

    		canvas.drawLine(x,y, width,y, paint);

    		paint.setColor(0xFF888888);

    		canvas.drawLine(x,height, width,height, paint);

    		canvas.drawLine(width,y, width,height, paint);

    	}
		
		/**
		 * Records every touch position. Only events with y between 1 and nHeight - nBottom change
		 * state, and every event is consumed by returning true.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event){
			
			xpos = event.getX();
			ypos = event.getY();
			
			if(ypos > 1 && ypos < (nHeight - nBottom))
			{
				int action = event.getAction();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						// A second tap within 250 ms opens the detail dialog
						long touchTime = System.currentTimeMillis();
	                    long lastTime = lastTouchTime;
	                    if ((touchTime - lastTime) < 250) 
	                    {
	                    	// The column tested here is the one stored by the redraw after the
	                    	// first tap, so a double tap opens details only for columns 1, 4 and
	                    	// 5.
	                    	if(nKeySelectItem  == 1 || nKeySelectItem  == 4 || nKeySelectItem  == 5)
	 					    	Detail_Day();

	                        // Resetting to -1 makes a third quick tap start a new pair instead of
	                        // firing the dialog again.
	                        lastTouchTime = -1;
	                    }
	                    else
					    {
	                    	lastTouchTime = touchTime;
					    }

						bTouch_Down = true;
						// The redraw runs the hit test in onDraw while bTouch_Down is set, and
						// that is where nKeySelectItem changes.
						postInvalidate();
					
						break;
					case MotionEvent.ACTION_UP:
						// After release onDraw stops hit-testing, and the key highlight stays on
						// the last touched column.
						bTouch_Down = false;
						postInvalidate();
						break;
					case MotionEvent.ACTION_MOVE:
						// Redrawing on every move lets the highlight follow the finger across
						// columns.
						postInvalidate();
						break;
					}
					return true;
			}
			else
			{
				return true;
			}
		}
		
		/**
		 * LEFT raises the index, which moves the highlight one column left because columns count
		 * from the right, and RIGHT lowers it. Both wrap: LEFT from 8 goes to 0, and RIGHT from 0
		 * goes to 8.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent msg) {
			
			// Clearing the touch flag stops onDraw from overwriting nKeySelectItem with the last
			// touch point after a key press.
			bTouch_Down = false;

			if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
			{
				bKeyDown = true;
				nKeySelectItem ++;
				if(nKeySelectItem > 8)
				{
					nKeySelectItem = 0;
				}
				postInvalidate();
				
			}
			else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
			{
				bKeyDown = true;
				nKeySelectItem --;
				if(nKeySelectItem < 0)
				{
					nKeySelectItem = 8;
				}
				postInvalidate();
				
			}
			else if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
			{
				
				// The centre key opens details under the same rule as a double tap and the menu.
				if(nKeySelectItem  == 1 || nKeySelectItem  == 4 || nKeySelectItem  == 5)
	 		    	Detail_Day();
			}
			else
			{
				// Other keys, including Back, go to the default View handling, and its result is
				// returned.
				return super.onKeyDown(keyCode, msg);	
			}

			return true;
		}
    }
	

	/**
	 * Scales dp by densityDpi / 160, the baseline density: 50 dp becomes 75 px at 240 dpi and 150
	 * px at 480 dpi.
	 */
	private float convertDpToPixel(float dp){
		Resources resources = this.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}


	/**
	 * Keeps the highlighted column across a configuration change. onCreate reads it back with
	 * getLastNonConfigurationInstance.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {

		RetValue_Day savedata = new RetValue_Day();  
		savedata.nKeySelectItem = nKeySelectItem;
        return savedata;

	}
	
	/**
	 * Forwards the three D-pad keys to drawView so they act when the activity receives them. All
	 * other keys take the default Activity path.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {

		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			return drawView.onKeyDown(keyCode, msg);
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			return drawView.onKeyDown(keyCode, msg);
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			return drawView.onKeyDown(keyCode, msg);
		}
		else {
			return super.onKeyDown(keyCode, msg);
		}

	}

	/**
	 * Builds and shows a dialog with the given title and message and no buttons.
	 */
	private void ShowAlertDialog( final String msg, final String Tilte)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(Tilte);
		builder.setMessage(msg);
		builder.show();
	}
	
	/**
	 * Adds two items: id 2 opens details and id 3 closes the activity. The third argument sets
	 * their order.
	 */
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(Menu.NONE, 2, 1, "明細").setIcon(android.R.drawable.ic_menu_compass);
        menu.add(Menu.NONE, 3, 2, "返回").setIcon(android.R.drawable.ic_menu_agenda);
		return true;
	}

	/**
	 * This returns false even for handled items. Only items 1, 4 and 5 open the detail dialog
	 * from the menu.
	 */
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case 2:
		{
			if (nKeySelectItem == 1 || nKeySelectItem == 4 || nKeySelectItem == 5) Detail_Day();
			
			break;
		}
		
		case 3:
		{
			// Ends this activity, returning to whatever started it.
			this.finish();
			break;
		}
		}

		return false;
	}

	/**
	 * Shows a dialog for the highlighted column, and every caller checks first that it is 1, 4 or
	 * 5. The dialog is shown before its TextViews are filled, which works because those views
	 * belong to the shown content.
	 */
	public void Detail_Day()
	{
		
		String Input_Str;
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated without a parent, and the dialog hosts it through setView.
		final View  textEntryView = inflater.inflate(R.layout.datafulls, null);

		/* Title TextView */
		TextView ListHead = (TextView) textEntryView.findViewById(R.id.ListHead);
		TextView DataFullStr1 = (TextView) textEntryView.findViewById(R.id.DataFullStr1);
		TextView DataFullStr2 = (TextView) textEntryView.findViewById(R.id.DataFullStr2);
		Button query = (Button) textEntryView.findViewById(R.id.query_button);
		/* AlertDialog Builder */
		AlertDialog.Builder builder_query = new AlertDialog.Builder(this);
		builder_query.setView(textEntryView);

		query.setFocusableInTouchMode(true);
		final AlertDialog alert = builder_query.show();

		if (nKeySelectItem == 1) {
			// The header uses nShowDay and zero-pads both numbers to two digits, so month 3 day 7
			// prints 03 and 07. The text below still comes from table row nDay.
			ListHead.setText(String.format("%02d月%02d日 明 細", 
					nMonth,
					nShowDay));

			DataFullStr1.setText(CFarmcale2100.SLine4_Str[nMonth - 1][nDay - 1]);
			
			// Same substitutions as column 7 in onDraw, so both show identical text.
			Input_Str = CFarmcale2100.SLine5_Str[nMonth-1][nDay-1].replace("准堤", "準提");
	
			if(CFarmcale2100.WordType == 1) Input_Str = Input_Str.replace("南鯤魚身", "南鯤鯓　");
        	else Input_Str = Input_Str.replace("南鲲鱼身", "南鲲鯓　");
        	
			DataFullStr2.setText(Input_Str);

		}
		else if (nKeySelectItem == 4) {
			ListHead.setText(String.format("%02d月%02d日 明 細", 
					nMonth,
					nShowDay));
			
        	
			// Columns 4 and 5 fill only the first text view, and the second keeps whatever the
			// layout sets.
			DataFullStr1.setText(CFarmcale2100.SLine15_Str[nMonth - 1][nDay - 1]);

		}
		else if (nKeySelectItem == 5) {
			ListHead.setText(String.format("%02d月%02d日 明 細", 
					nMonth,
					nShowDay));

			DataFullStr1.setText(CFarmcale2100.SLine16_Str[nMonth - 1][nDay - 1]);

		}
			
		// The layout's own button closes the dialog. alert is final so the listener can reach it.
		query.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alert.dismiss();
			}
		});

	}
}
