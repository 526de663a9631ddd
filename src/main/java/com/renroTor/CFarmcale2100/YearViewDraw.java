/*
 * Draws a year sheet of vertical text columns, grid lines and a ring chart into a custom Android
 * View, picking one of four layouts from nView. The text comes from static string arrays on
 * YearView and the sizes from fields on a YearView instance, which onSizeChanged writes and onDraw
 * reads. Device density, read from CFarmcale2100.density, picks the text size and hand-tuned pixel
 * offsets for each label. For layout 2, onDraw first builds two scratch arrays and then calls
 * drawLine and drawCircleText, which read those arrays. The header band, footer band and border
 * are painted after every layout.
 */
package com.renroTor.CFarmcale2100;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

/**
 * Custom view that handles its own touch, click and long-click callbacks; all drawing happens in
 * onDraw, based on the screen size that onSizeChanged records.
 */
public class YearViewDraw extends View implements View.OnTouchListener, View.OnClickListener, View.OnLongClickListener {
	/**
	 * Set through setLauncher; onSizeChanged writes nWidth/nHeight/nWidth2/nHeight2 into it and
	 * onDraw reads them, so it must be set before the first layout pass or these calls dereference
	 * null.
	 */
	YearView mYearView;
	/**
	 * Selects the layout drawn by onDraw: 1, 2, 3 or 4; any other value leaves only the
	 * background, the header and footer bands and the border.
	 */
	public int nView;
	Bitmap bitmap;
	Bitmap destbmp;
	/**
	 * One Paint shared by onDraw, Draw3DRect and the YearColor calls; its color and text size are
	 * changed step by step, so each drawing step relies on the settings left by the step before
	 * it.
	 */
	Paint paint = new Paint();
	/**
	 * Header band height, 32 dp in pixels; the field initializer runs after super(), so
	 * getResources() is available here. At 480 dpi this is 32*3 = 96 px.
	 */
	int nTop = (int)convertDpToPixel(32);
	/**
	 * Footer band height, 50 dp in pixels (150 px at 480 dpi); grid lines stop nBottom+1 px above
	 * the bottom, and onDraw repaints this band at the end.
	 */
	int nBottom = (int)convertDpToPixel(50);
	/**
	 * True when the view is wider than it is tall; set in onSizeChanged and used by layout 2 to
	 * choose ring radii and text sizes.
	 */
	boolean bLand = false;
	/**
	 * Scratch copies of the four YearView.SLine27_Str entries with their first two characters
	 * swapped; rebuilt on every layout-2 draw before drawCircleText reads them.
	 */
	String[] SLine27Str = new String[4];
	/**
	 * Eight two-part strings joined from pairs of YearView.SLine28_Str entries; rebuilt in layout
	 * 2 and drawn around the third ring by drawCircleText.
	 */
	String[] SLine28Str = new String[8];

    /**
     * Code-only constructor: it does not enable anti-aliasing, focus or the listeners, unlike the
     * XML constructor below.
     */
    YearViewDraw(Context context) {

        super(context);

    }

    /**
     * Constructor used when the view is inflated from XML; it is the only one that sets focus,
     * anti-aliasing and the listeners.
     */
    public YearViewDraw(Context context, AttributeSet attrs) {

        super(context, attrs);

        setFocusable(true);

        setFocusableInTouchMode(true);
        
        paint.setAntiAlias(true);

        // Registers this object as its own touch, click and long-click listener.
        setListeners();

    }
    

	/**
	 * Styled constructor: it only passes the arguments on, so the view gets no listeners and no
	 * anti-aliasing.
	 */
	public YearViewDraw(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	/**
	 * The click listener is set through super so that a subclass which overrides
	 * setOnClickListener cannot block this registration.
	 */
	protected void setListeners() {

		setOnTouchListener(this);

		super.setOnClickListener(this);

		setOnLongClickListener(this);

	} 
	/**
	 * Stores the owner whose size fields and data this view reads; must be called before layout
	 * and drawing.
	 */
	void setLauncher(YearView activity) {
		mYearView = activity;
	}
	
	/**
	 * Converts density-independent pixels to raw pixels as dp * densityDpi / 160; for example 50
	 * dp at 320 dpi gives 100 px.
	 */
	private float convertDpToPixel(float dp){
	    Resources resources = getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    float px = dp * (metrics.densityDpi / 160f);
	    return px;
	}
	/**
	 * Records the new size on the owner each time the view is resized, including the first layout,
	 * and sets bLand when height is less than width. Both branches store the same w and h in
	 * nWidth2/nHeight2, so only bLand differs between them.
	 */
	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		mYearView.nWidth = w;
		mYearView.nHeight = h;
		
		if(h < w){
        	bLand = true;
        	
			mYearView.nWidth2= w;
			mYearView.nHeight2= h;
        } else {
        	bLand = false;
        	
        	mYearView.nWidth2 = w;
    		mYearView.nHeight2 = h;
    		
        }

	    super.onSizeChanged(w, h, oldw, oldh);
    }

     /**
      * Returning true reports every touch as handled, so the View's own touch processing, which
      * normally raises click and long-click callbacks, is not run for events sent to this
      * listener.
      */
     @Override

	 public boolean onTouch(View v, MotionEvent event) {

	         return true;

	 }

	@Override

	public void onClick(View v) {
	}
	/**
	 * Returning false lets a long press go on to normal click handling instead of consuming it.
	 */
	@Override

	public boolean onLongClick(View v) {       
	    return false;

	}
	
	/**
	 * Paints the background, then one of four layouts chosen by nView, then covers the header and
	 * footer bands and draws the frame. Text is laid out vertically: each character goes on its
	 * own row, with baseline y = nTop + row*nHTextSize plus a small per-label pixel offset.
	 */
	@Override 
	public void onDraw(Canvas canvas) 
	 { 
	 super.onDraw(canvas); 
	
	 // l2 and k count text rows already used in a column, so a later string can continue below an
	 // earlier one.
	 int i,j,k=0,h=0,l2 = 0;
	 int nHTextSize;
	 
	 // Three density bands set the text size and also the row height: below 240 gives 12 px,
	 // 240–479 gives 30 px and 480 and up gives 60 px. For density 320 a text row is 30 px tall.
	 if(CFarmcale2100.density < 240) {
		 nHTextSize = 12;
		 this.paint.setTextSize((float)nHTextSize);
	 } else if(CFarmcale2100.density < 480) {
		 nHTextSize = 30;
		 this.paint.setTextSize((float)nHTextSize);
	 } else {
		 nHTextSize = 60;
		 this.paint.setTextSize((float)nHTextSize);
	 }
	 
	 this.paint.setColor(CFarmcale2100.nBackColor);
	 // Fills the content area below the header with the background color so nothing from an
	 // earlier frame shows through.
	 canvas.drawRect(2,this.nTop+2, mYearView.nWidth, this.nTop +mYearView.nHeight-1, this.paint);
	 
	 int nHCell = 8;
	 // The width is split into eight equal columns using integer division; a 1080 px view gives
	 // 135 px per column, and any remainder is left as a strip on the right.
	 int nWCell = mYearView.nWidth/nHCell;
	 
	 // Layout 1: two right-hand columns of vertical text, a block of titled verse columns in the
	 // middle, and colored rows on the left.
	 if(nView == 1) {
		
		 this.paint.setColor(Color.GRAY);
		 
		 // Vertical dividers at columns 6 and 7, then one at column 2; they run from the header
		 // down to just above the footer.
		 for(i = 6; i < 8; i++) {
			 canvas.drawLine( nWCell*i,this.nTop, nWCell*i, mYearView.nHeight-nBottom-1, this.paint);
		 }
		 for(i = 2; i < 3; i++) {
			 canvas.drawLine( nWCell*i,this.nTop, nWCell*i, mYearView.nHeight-nBottom-1, this.paint);
		 }
		 // Horizontal rules under the title row and two short rules across the two left-most
		 // columns; their y offsets are fixed per density band to match the text size chosen
		 // above.
		 if(CFarmcale2100.density < 240) {
			 
        	canvas.drawLine(nWCell*0,this.nTop+15, nWCell*6, this.nTop+15, this.paint);
        	
        	canvas.drawLine(nWCell*0,this.nTop+120+6+3, nWCell*2  ,this.nTop+120+6+3, this.paint);
        	canvas.drawLine(nWCell*0,this.nTop+132+10+3, nWCell*2  ,this.nTop+132+10+3, this.paint);
         } else if(CFarmcale2100.density < 480){
        	canvas.drawLine(nWCell*0,this.nTop+33, nWCell*6, this.nTop+33, this.paint);
         	
         	canvas.drawLine(nWCell*0,this.nTop+300+6+3, nWCell*2  ,this.nTop+300+6+3, this.paint);
         	canvas.drawLine(nWCell*0,this.nTop+330+10+3     , nWCell*2  ,this.nTop+330+10+3     , this.paint);
         } else {
        	 canvas.drawLine(nWCell*0,this.nTop+69, nWCell*6, this.nTop+69, this.paint);
         	
         	canvas.drawLine(nWCell*0,this.nTop+600+12+3, nWCell*2  ,this.nTop+600+12+3, this.paint);
         	canvas.drawLine(nWCell*0,this.nTop+600+60+18+3, nWCell*2  ,this.nTop+600+60+18+3, this.paint);
         }
		 
		 int nLen;
		 // SLine1_Str[0] is drawn one character per row in column 7, starting on row 1; the x
		 // shift moves it left of the column center by about half a glyph for each band.
		 nLen = YearView.SLine1_Str[0].length();
		 this.paint.setColor(Color.BLACK);
		 
		 for(i=0; i<nLen; i++) 
		 { 
			String strC = YearView.SLine1_Str[0].substring(i,i+1); 
			if(CFarmcale2100.density < 240) {
				canvas.drawText(strC, (nWCell*7)+(nWCell/2-6), this.nTop+((i+1)*nHTextSize)+1, this.paint);
			} else if(CFarmcale2100.density < 480){
				canvas.drawText(strC, (nWCell*7)+(nWCell/2-16), this.nTop+((i+1)*nHTextSize)+1, this.paint);
			}  else {
				canvas.drawText(strC, (nWCell*7)+(nWCell/2-30), this.nTop+((i+1)*nHTextSize)+1, this.paint);
			}
		 }
		 
		 // l2 keeps the row count used by SLine1_Str[0] so the next two strings start directly
		 // below it.
		 l2 = i;
		 nLen = YearView.SLine1_Str[2].length(); 
		 // The color comes from the character at index 3, so SLine1_Str[2] must be at least four
		 // characters long or substring throws; characters not matched by YearColor1 keep the
		 // current black.
		 YearColor1(YearView.SLine1_Str[2].substring(3,4), this.paint);
		 for(i=0; i<nLen; i++) 
		 { 
			String strC = YearView.SLine1_Str[2].substring(i,i+1);
			if(CFarmcale2100.density < 240) {
				canvas.drawText(strC, (nWCell*7)+(nWCell/2-13), this.nTop+((i+1+l2)*nHTextSize)+3, this.paint);
			} else if(CFarmcale2100.density < 480){
				canvas.drawText(strC, (nWCell*7)+(nWCell/2-30), this.nTop+((i+1+l2)*nHTextSize)+3, this.paint);
			}  else {
				canvas.drawText(strC, (nWCell*7)+(nWCell/2-54), this.nTop+((i+1+l2)*nHTextSize)+3, this.paint);
			}
		 }
		 
		 // k marks the row after SLine1_Str[2], where SLine1_Str[1] will begin once the
		 // side-by-side pair has been drawn.
		 k = l2 + i;
		 // SLine1_Str[3] runs beside SLine1_Str[2], starting on the same row
		 nLen = YearView.SLine1_Str[3].length(); 
		 // Also reads index 3, so SLine1_Str[3] needs at least four characters as well.
		 YearColor1(YearView.SLine1_Str[3].substring(3,4), this.paint);
		 for(i=0; i<nLen; i++) 
		 { 
			String strC = YearView.SLine1_Str[3].substring(i,i+1); 
			canvas.drawText(strC, (nWCell*7)+nWCell/2, this.nTop+((i+1+l2)*nHTextSize)+3, this.paint); 
		 }
		 
		 // Restarts the row count at k so SLine1_Str[1] follows the longer left half of the pair;
		 // if SLine1_Str[3] has more rows than [2], the two overlap.
		 l2 = k;
		 nLen = YearView.SLine1_Str[1].length(); 
		 this.paint.setColor(Color.BLACK);
		 for(i=0; i<nLen; i++) 
		 { 
			String strC = YearView.SLine1_Str[1].substring(i,i+1);
			if(CFarmcale2100.density < 240) {
				// The "。" character gets a smaller left shift than the others in every band, so it
				// sits further right within the column.
				if(strC.equals("。")) {
					canvas.drawText(strC, (nWCell*7)+(nWCell/2-2), this.nTop+((i+1+l2)*nHTextSize)+6, this.paint);
				} else {
					canvas.drawText(strC, (nWCell*7)+(nWCell/2-6), this.nTop+((i+1+l2)*nHTextSize)+6, this.paint);
				}
			} else if(CFarmcale2100.density < 480){
				if(strC.equals("。")) {
					canvas.drawText(strC, (nWCell*7)+(nWCell/2-8), this.nTop+((i+1+l2)*nHTextSize)+6, this.paint);
				} else {
					canvas.drawText(strC, (nWCell*7)+(nWCell/2-16), this.nTop+((i+1+l2)*nHTextSize)+6, this.paint);
				}
			}  else {
				if(strC.equals("。")) {
					canvas.drawText(strC, (nWCell*7)+(nWCell/2-12), this.nTop+((i+1+l2)*nHTextSize)+6, this.paint);
				} else {
					canvas.drawText(strC, (nWCell*7)+(nWCell/2-30), this.nTop+((i+1+l2)*nHTextSize)+6, this.paint);
				}
			}
		 }
		 
		 // Column 6 starts from the top row again, in dark blue, with SLine1_Str[4]; the labels
		 // and values below it each add 3 px to their baseline so the rows open up slightly.
		 nLen = YearView.SLine1_Str[4].length(); 
		 this.paint.setColor(0xff000080);
		 for(i=0; i<nLen; i++) 
		 { 
			String strC = YearView.SLine1_Str[4].substring(i,i+1);
			if(CFarmcale2100.density < 240) {
				canvas.drawText(strC, (nWCell*6)+(nWCell/2-6), this.nTop+((i+1)*nHTextSize)+0+1, this.paint);
			} else if(CFarmcale2100.density < 480){
				canvas.drawText(strC, (nWCell*6)+(nWCell/2-16), this.nTop+((i+1)*nHTextSize)+0+1, this.paint);
			}  else {
				canvas.drawText(strC, (nWCell*6)+(nWCell/2-30), this.nTop+((i+1)*nHTextSize)+0+1, this.paint);
			}
		 }
		 
		 // From here l2 advances by one row after each fixed label or single-line value, and the
		 // extra y offset grows 3, 6, 9 and so on to match.
		 l2 = i;
	 
		 this.paint.setColor(Color.BLACK);
		 if(CFarmcale2100.density < 240) {
			 // In the lowest density band the two-character labels carry a space between the
			 // characters, to widen them; the higher bands draw them without it.
			 canvas.drawText("年 值", (nWCell*6)+(nWCell/2-14), this.nTop+((l2+1)*nHTextSize)+3, this.paint);
		 } else if(CFarmcale2100.density < 480){
			 canvas.drawText("年值", (nWCell*6)+(nWCell/2-30), this.nTop+((l2+1)*nHTextSize)+3, this.paint);
		 }  else {
			 canvas.drawText("年值", (nWCell*6)+(nWCell/2-54), this.nTop+((l2+1)*nHTextSize)+3, this.paint);
		 }
		 l2 +=1;
		 
		 // SLine1_Str[5] is drawn vertically below the first label; l2 then moves past its length.
		 nLen = YearView.SLine1_Str[5].length(); 
		this.paint.setColor(0xff000080); 
		 for(i=0; i<nLen; i++) 
		 { 
			String strC = YearView.SLine1_Str[5].substring(i,i+1);
			if(CFarmcale2100.density < 240) {
				canvas.drawText(strC, (nWCell*6)+(nWCell/2-6), this.nTop+((i+1+l2)*nHTextSize)+6, this.paint);
			} else if(CFarmcale2100.density < 480){
				canvas.drawText(strC, (nWCell*6)+(nWCell/2-16), this.nTop+((i+1+l2)*nHTextSize)+6, this.paint);
			}  else {
				canvas.drawText(strC, (nWCell*6)+(nWCell/2-30), this.nTop+((i+1+l2)*nHTextSize)+6, this.paint);
			}
		 }
		 
		 l2 +=i;
		 this.paint.setColor(Color.BLACK);
		 if(CFarmcale2100.density < 240) {
			 canvas.drawText("局 管", (nWCell*6)+(nWCell/2-14), this.nTop+((l2+1)*nHTextSize)+9, this.paint); 
		 } else if(CFarmcale2100.density < 480){
			 canvas.drawText("局管", (nWCell*6)+(nWCell/2-30), this.nTop+((l2+1)*nHTextSize)+9, this.paint); 
		 }  else {
			 canvas.drawText("局管", (nWCell*6)+(nWCell/2-54), this.nTop+((l2+1)*nHTextSize)+9, this.paint); 
		 }
		 
		 l2 +=1;
		 
		 if(CFarmcale2100.density < 240) {
			 canvas.drawText("遇", (nWCell*6)+(nWCell/2-6), this.nTop+((l2+1)*nHTextSize)+12, this.paint); 
		 } else if(CFarmcale2100.density < 480){
			 canvas.drawText("遇", (nWCell*6)+(nWCell/2-16), this.nTop+((l2+1)*nHTextSize)+12, this.paint); 
		 }  else {
			 canvas.drawText("遇", (nWCell*6)+(nWCell/2-30), this.nTop+((l2+1)*nHTextSize)+12, this.paint); 
		 }
		 l2 +=1;
		 
		 this.paint.setColor(0xff000080);
		 if(CFarmcale2100.density < 240) {
			 canvas.drawText(YearView.SLine1_Str[6], (nWCell*6)+(nWCell/2-14), this.nTop+((l2+1)*nHTextSize)+15, this.paint); 
		 } else if(CFarmcale2100.density < 480){
			 // Above the lowest band the spaces are stripped from SLine1_Str[6], and the result is
			 // stored back into the static array, so later draws and any other reader see the
			 // stripped text.
			 YearView.SLine1_Str[6] = YearView.SLine1_Str[6].replace(" ","");
			 canvas.drawText(YearView.SLine1_Str[6], (nWCell*6)+(nWCell/2-30), this.nTop+((l2+1)*nHTextSize)+15, this.paint); 
		 }  else {
			 YearView.SLine1_Str[6] = YearView.SLine1_Str[6].replace(" ","");
			 canvas.drawText(YearView.SLine1_Str[6], (nWCell*6)+(nWCell/2-54), this.nTop+((l2+1)*nHTextSize)+15, this.paint); 
		 }
		 
		 l2 +=1;
		 this.paint.setColor(Color.BLACK);
		 if(CFarmcale2100.density < 240) {
			 canvas.drawText("日", (nWCell*6)+(nWCell/2-6), this.nTop+((l2+1)*nHTextSize)+18, this.paint);
		 } else if(CFarmcale2100.density < 480){
			 canvas.drawText("日", (nWCell*6)+(nWCell/2-16), this.nTop+((l2+1)*nHTextSize)+18, this.paint);
		 }  else {
			 canvas.drawText("日", (nWCell*6)+(nWCell/2-30), this.nTop+((l2+1)*nHTextSize)+18, this.paint);
		 }
		 
		 l2 +=1;
		 this.paint.setColor(0xff000080); 
		 if(CFarmcale2100.density < 240) {
			 canvas.drawText(YearView.SLine1_Str[7], (nWCell*6)+(nWCell/2-14), this.nTop+((l2+1)*nHTextSize)+21, this.paint); 
		 } else if(CFarmcale2100.density < 480){
			 // SLine1_Str[7] is stripped of spaces and written back the same way as SLine1_Str[6].
			 YearView.SLine1_Str[7] = YearView.SLine1_Str[7].replace(" ","");
			 canvas.drawText(YearView.SLine1_Str[7], (nWCell*6)+(nWCell/2-30), this.nTop+((l2+1)*nHTextSize)+21, this.paint); 
		 }  else {
			 YearView.SLine1_Str[7] = YearView.SLine1_Str[7].replace(" ","");
			 canvas.drawText(YearView.SLine1_Str[7], (nWCell*6)+(nWCell/2-54), this.nTop+((l2+1)*nHTextSize)+21, this.paint); 
		 }
		 
		 l2 +=1;
		 this.paint.setColor(Color.BLACK);
		 if(CFarmcale2100.density < 240) {
			 canvas.drawText("宿", (nWCell*6)+(nWCell/2-6), this.nTop+((l2+1)*nHTextSize)+24, this.paint); 
		 } else if(CFarmcale2100.density < 480){
			 canvas.drawText("宿", (nWCell*6)+(nWCell/2-16), this.nTop+((l2+1)*nHTextSize)+24, this.paint);
		 }  else {
			 canvas.drawText("宿", (nWCell*6)+(nWCell/2-30), this.nTop+((l2+1)*nHTextSize)+24, this.paint);
		 }
		 l2 +=1;
		 if(CFarmcale2100.density < 240) {
			 canvas.drawText("為", (nWCell*6)+(nWCell/2-6), this.nTop+((l2+1)*nHTextSize)+27, this.paint); 
		 } else if(CFarmcale2100.density < 480){
			 canvas.drawText("為", (nWCell*6)+(nWCell/2-16), this.nTop+((l2+1)*nHTextSize)+27, this.paint);
		 }  else {
			 canvas.drawText("為", (nWCell*6)+(nWCell/2-30), this.nTop+((l2+1)*nHTextSize)+27, this.paint);
		 }
		 l2 +=1;
		 
		 if(CFarmcale2100.density < 240) {
			 canvas.drawText("伏 暗", (nWCell*6)+(nWCell/2-14), this.nTop+((l2+1)*nHTextSize)+30, this.paint); 
		 } else if(CFarmcale2100.density < 480){
			 canvas.drawText("伏暗", (nWCell*6)+(nWCell/2-30), this.nTop+((l2+1)*nHTextSize)+30, this.paint); 
		 }  else {
			 canvas.drawText("伏暗", (nWCell*6)+(nWCell/2-54), this.nTop+((l2+1)*nHTextSize)+30, this.paint); 
		 }
		 
		 l2 +=1;
		 if(CFarmcale2100.density < 240) {
			 canvas.drawText("斷 金", (nWCell*6)+(nWCell/2-14), this.nTop+((l2+1)*nHTextSize)+33, this.paint); 
		 } else if(CFarmcale2100.density < 480){
			 canvas.drawText("斷金", (nWCell*6)+(nWCell/2-30), this.nTop+((l2+1)*nHTextSize)+33, this.paint); 
		 }  else {
			 canvas.drawText("斷金", (nWCell*6)+(nWCell/2-54), this.nTop+((l2+1)*nHTextSize)+33, this.paint); 
		 }
		 
		 l2 +=1;
		 if(CFarmcale2100.density < 240) {
			 canvas.drawText("歲", (nWCell*6)+(nWCell/2-6), this.nTop+((l2+1)*nHTextSize)+36, this.paint); 
		 } else if(CFarmcale2100.density < 480){
			 canvas.drawText("歲", (nWCell*6)+(nWCell/2-16), this.nTop+((l2+1)*nHTextSize)+36, this.paint); 
		 }  else {
			 canvas.drawText("歲", (nWCell*6)+(nWCell/2-30), this.nTop+((l2+1)*nHTextSize)+36, this.paint); 
		 }
		 
		 l2 +=1;
		 if(CFarmcale2100.density < 240) {
			 // From this label on, the baseline offset is reduced by 2 and then by 3, which pulls
			 // the last rows up slightly compared with the 3 px pattern.
			 canvas.drawText("合 德", (nWCell*6)+(nWCell/2-14), this.nTop+((l2+1)*nHTextSize)+39-2, this.paint); 
		 } else if(CFarmcale2100.density < 480){
			 canvas.drawText("合德", (nWCell*6)+(nWCell/2-30), this.nTop+((l2+1)*nHTextSize)+39-2, this.paint); 
		 }  else {
			 canvas.drawText("合德", (nWCell*6)+(nWCell/2-54), this.nTop+((l2+1)*nHTextSize)+39-2, this.paint); 
		 }
		 
		 l2 +=1;
		 this.paint.setColor(0xff000080); 
		 if(CFarmcale2100.density < 240) {
			 canvas.drawText(YearView.SLine1_Str[8], (nWCell*6)+(nWCell/2-14), this.nTop+((l2+1)*nHTextSize)+42-3, this.paint); 
		 } else if(CFarmcale2100.density < 480){
			 // SLine1_Str[8] is stripped of spaces and written back, as with [6] and [7].
			 YearView.SLine1_Str[8] = YearView.SLine1_Str[8].replace(" ","");
			 canvas.drawText(YearView.SLine1_Str[8], (nWCell*6)+(nWCell/2-30), this.nTop+((l2+1)*nHTextSize)+42-3, this.paint); 
		 }  else {
			 YearView.SLine1_Str[8] = YearView.SLine1_Str[8].replace(" ","");
			 canvas.drawText(YearView.SLine1_Str[8], (nWCell*6)+(nWCell/2-54), this.nTop+((l2+1)*nHTextSize)+42-3, this.paint); 
		 }
		 
		 // Dark red title characters for the middle block, all on row 1; each density band has its
		 // own hand-tuned x shifts, including a few that go to the left of a column boundary.
		 this.paint.setColor(0xff800000); 
		 if(CFarmcale2100.density < 240) {
			  canvas.drawText("經", nWCell*2+nWCell/2, this.nTop+1*nHTextSize+1, this.paint); 
		      canvas.drawText("母", nWCell*3+(nWCell/2-13), this.nTop+1*nHTextSize+1, this.paint); 
		      canvas.drawText("地", nWCell*4-6, this.nTop+1*nHTextSize+1, this.paint); 
		      canvas.drawText("帝", nWCell*4+nWCell/2, this.nTop+1*nHTextSize+1, this.paint); 
		      canvas.drawText("黃", nWCell*5+(nWCell/2-13), this.nTop+1*nHTextSize+1, this.paint); 
		      canvas.drawText("歲", nWCell*1+nWCell/2, this.nTop+1*nHTextSize+1, this.paint); 
		      canvas.drawText("時", nWCell*1+(nWCell/2-15), this.nTop+1*nHTextSize+1, this.paint); 
		      canvas.drawText("記", nWCell*0+nWCell/2+1, this.nTop+1*nHTextSize+1, this.paint); 
		      canvas.drawText("事", nWCell*0+(nWCell/2-13), this.nTop+1*nHTextSize+1, this.paint); 
		  } else if(CFarmcale2100.density < 480){
			  canvas.drawText("經", nWCell*2+(nWCell/2+6), this.nTop+1*nHTextSize+1-2, this.paint); 
		      canvas.drawText("母", nWCell*3+(nWCell/2-13), this.nTop+1*nHTextSize+1-2, this.paint); 
		      canvas.drawText("地", nWCell*4-6, this.nTop+1*nHTextSize+1-2, this.paint); 
		      canvas.drawText("帝", nWCell*4+(nWCell/2+6), this.nTop+1*nHTextSize+1-2, this.paint); 
		      canvas.drawText("黃", nWCell*5+(nWCell/2-13), this.nTop+1*nHTextSize+1-2, this.paint); 
		      canvas.drawText("歲", nWCell*1+nWCell/2, this.nTop+1*nHTextSize+1-2, this.paint); 
		      canvas.drawText("時", nWCell*1+(nWCell/2-29), this.nTop+1*nHTextSize+1-2, this.paint); 
		      canvas.drawText("記", nWCell*0+nWCell/2+1, this.nTop+1*nHTextSize+1-2, this.paint); 
		      canvas.drawText("事", nWCell*0+(nWCell/2-29), this.nTop+1*nHTextSize+1-2, this.paint); 
		  } else {
			  canvas.drawText("經", nWCell*2+(nWCell/2-40), this.nTop+1*nHTextSize+1-2, this.paint); 
		      canvas.drawText("母", nWCell*3+(nWCell/2-60), this.nTop+1*nHTextSize+1-2, this.paint); 
		      canvas.drawText("地", nWCell*4-22, this.nTop+1*nHTextSize+1-2, this.paint); 
		      canvas.drawText("帝", nWCell*4+(nWCell/2+20), this.nTop+1*nHTextSize+1-2, this.paint); 
		      canvas.drawText("黃", nWCell*5+(nWCell/2-13), this.nTop+1*nHTextSize+1-2, this.paint); 
		      canvas.drawText("歲", nWCell*1+nWCell/2, this.nTop+1*nHTextSize+1-2, this.paint); 
		      canvas.drawText("時", nWCell*1+(nWCell/2-66), this.nTop+1*nHTextSize+1-2, this.paint); 
		      canvas.drawText("記", nWCell*0+nWCell/2+1, this.nTop+1*nHTextSize+1-2, this.paint); 
		      canvas.drawText("事", nWCell*0+(nWCell/2-66), this.nTop+1*nHTextSize+1-2, this.paint); 
		  }
		  
		 this.paint.setColor(Color.BLACK); 
		  // Black row-2 and row-3 characters with a colon on row 4, placed in columns 5 and 3 as
		  // headings for the verse strings that follow.
		  canvas.drawText("詩", nWCell*5+nWCell/2, this.nTop+2*nHTextSize+2+3, this.paint); 
		  canvas.drawText("卜", nWCell*3+nWCell/2-5, this.nTop+2*nHTextSize+2+3, this.paint); 
		  
		  canvas.drawText("曰", nWCell*5+nWCell/2, this.nTop+3*nHTextSize+2+3, this.paint); 
		  canvas.drawText("曰", nWCell*3+nWCell/2-5, this.nTop+3*nHTextSize+2+3, this.paint); 
		  
		  if(CFarmcale2100.density < 240) {
			  canvas.drawText(":", nWCell*5+nWCell/2+4, this.nTop+4*nHTextSize+0+3, this.paint); 
			  canvas.drawText(":", nWCell*3+nWCell/2+4-5, this.nTop+4*nHTextSize+0+3, this.paint); 
		  } else if(CFarmcale2100.density < 480){
			  canvas.drawText(":", nWCell*5+nWCell/2+8, this.nTop+4*nHTextSize+0+3, this.paint); 
			  canvas.drawText(":", nWCell*3+nWCell/2+8-5, this.nTop+4*nHTextSize+0+3, this.paint); 
		  }  else {
			  canvas.drawText(":", nWCell*5+nWCell/2+22, this.nTop+4*nHTextSize+0+3, this.paint); 
			  canvas.drawText(":", nWCell*3+nWCell/2+22-5, this.nTop+4*nHTextSize+0+3, this.paint); 
		  }
		  
		  // h holds the row where the next part of the column-5 text starts: 4 at first, 10 if
		  // SLine2 is drawn, 16 after SLine3 and back to 4 after SLine4.
		  this.paint.setColor(0xff808000); 
		  h = 4;
		  int nLen2;
		  // When present, SLine2_Str[0] must hold at least 24 characters: its first 18 go to the
		  // column center and characters 18–23 go half a column to the left, both starting on row
		  // 4.
		  if(YearView.SLine2_Str[0]!="") {
			  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*5+nWCell/2+0, this.nTop+4*nHTextSize+3, YearView.SLine2_Str[0],18,0);
			  
			  nLen2= YearView.SLine2_Str[0].substring(18,24).length();
			  
			  if(CFarmcale2100.density < 240) {
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*5+nWCell/2-13, this.nTop+4*nHTextSize+3, YearView.SLine2_Str[0].substring(18,24),nLen2,0);
			  } else if(CFarmcale2100.density < 480){
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*5+nWCell/2-30, this.nTop+4*nHTextSize+3, YearView.SLine2_Str[0].substring(18,24),nLen2,0);
			  }  else {
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*5+nWCell/2-54, this.nTop+4*nHTextSize+3, YearView.SLine2_Str[0].substring(18,24),nLen2,0);
			  }
			  
			  h = h + 6;
		  }
		  
		  // SLine3_Str[0] also needs at least 24 characters: the first 12 start on row h and
		  // characters 12–23 go one more step left, starting on row 4.
		  if(YearView.SLine3_Str[0]!="") {
			  if(CFarmcale2100.density < 240) {
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*5+nWCell/2-13, this.nTop+h*nHTextSize+3, YearView.SLine3_Str[0],12,0); 
			  } else if( CFarmcale2100.density < 480){
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*5+nWCell/2-30, this.nTop+h*nHTextSize+3, YearView.SLine3_Str[0],12,0); 
			  }  else {
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*5+nWCell/2-54, this.nTop+h*nHTextSize+3, YearView.SLine3_Str[0],12,0); 
			  }
			  nLen2= YearView.SLine3_Str[0].substring(12,24).length();
			  if(CFarmcale2100.density < 240) {
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*5+nWCell/2-26, this.nTop+4*nHTextSize+3, YearView.SLine3_Str[0].substring(12,24),nLen2,0);
			  } else if( CFarmcale2100.density < 480){
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*5+nWCell/2-60, this.nTop+4*nHTextSize+3, YearView.SLine3_Str[0].substring(12,24),nLen2,0);
			  }  else {
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*5+nWCell/2-108, this.nTop+4*nHTextSize+3, YearView.SLine3_Str[0].substring(12,24),nLen2,0);
			  }
			  h = 16;
		  }

		  // SLine4_Str[0] must be at least 6 characters long: the first 6 start on row h and the
		  // rest go one more step left on row 4.
		  if(YearView.SLine4_Str[0]!="") {
			  nLen2= YearView.SLine4_Str[0].substring(0,6).length();
			  if(CFarmcale2100.density < 240) {
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*5+nWCell/2-26, this.nTop+h*nHTextSize+3, YearView.SLine4_Str[0].substring(0,6),nLen2,0);
			  } else if( CFarmcale2100.density < 480){
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*5+nWCell/2-60, this.nTop+h*nHTextSize+3, YearView.SLine4_Str[0].substring(0,6),nLen2,0);
			  }  else {
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*5+nWCell/2-108, this.nTop+h*nHTextSize+3, YearView.SLine4_Str[0].substring(0,6),nLen2,0);
			  }
			  
			  nLen2= YearView.SLine4_Str[0].substring(6,YearView.SLine4_Str[0].length()).length();
			  if(CFarmcale2100.density < 240) {
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*5+nWCell/2-39, this.nTop+4*nHTextSize+3, YearView.SLine4_Str[0].substring(6,YearView.SLine4_Str[0].length()),nLen2,0);
			  } else if( CFarmcale2100.density < 480){
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*5+nWCell/2-90, this.nTop+4*nHTextSize+3, YearView.SLine4_Str[0].substring(6,YearView.SLine4_Str[0].length()),nLen2,0);
			  }  else {
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*5+nWCell/2-162, this.nTop+4*nHTextSize+3, YearView.SLine4_Str[0].substring(6,YearView.SLine4_Str[0].length()),nLen2,0);
			  }
			  
			  h = 4;
		  }
		  
		  // SLine5_Str[0] is drawn whole at the left-most x of the column-5 group, starting on row
		  // h.
		  if(YearView.SLine5_Str[0]!="") {
			  nLen2= YearView.SLine5_Str[0].length();
			  if(CFarmcale2100.density < 240) {
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*5+nWCell/2-52, this.nTop+h*nHTextSize+3, YearView.SLine5_Str[0],nLen2,0);
			  } else if( CFarmcale2100.density < 480){
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*5+nWCell/2-120, this.nTop+h*nHTextSize+3, YearView.SLine5_Str[0],nLen2,0);
			  }  else {
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*5+nWCell/2-216, this.nTop+h*nHTextSize+3, YearView.SLine5_Str[0],nLen2,0);
			  }
		  }
		  
		  // The column-3 verse group uses the same split pattern in dark red, with 5 px less x
		  // than the column-5 offsets.
		  this.paint.setColor(0xff800000); 
		  
		  // SLine6_Str[0] needs at least 24 characters: 18 at the column center and 6 half a
		  // column to the left, all starting on row 4.
		  if(YearView.SLine6_Str[0]!="") {
			  nLen2= YearView.SLine6_Str[0].substring(0,18).length();
			  if(CFarmcale2100.density < 240) {
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*3+nWCell/2+0-5, this.nTop+4*nHTextSize+3, YearView.SLine6_Str[0].substring(0,18),nLen2,0);
			  } else if( CFarmcale2100.density < 480){
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*3+nWCell/2+0-5, this.nTop+4*nHTextSize+3, YearView.SLine6_Str[0].substring(0,18),nLen2,0);
			  }  else {
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*3+nWCell/2+0-5, this.nTop+4*nHTextSize+3, YearView.SLine6_Str[0].substring(0,18),nLen2,0);
			  }
			  nLen2= YearView.SLine6_Str[0].substring(18,24).length();
			  if(CFarmcale2100.density < 240) {
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*3+nWCell/2-13-5, this.nTop+4*nHTextSize+3, YearView.SLine6_Str[0].substring(18,24),nLen2,0);
			  } else if( CFarmcale2100.density < 480){
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*3+nWCell/2-30-5, this.nTop+4*nHTextSize+3, YearView.SLine6_Str[0].substring(18,24),nLen2,0);
			  }  else {
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*3+nWCell/2-54-5, this.nTop+4*nHTextSize+3, YearView.SLine6_Str[0].substring(18,24),nLen2,0);
			  }
		  }

		  // SLine7_Str[0] needs at least 12 characters: the first 12 start on row 10 and the rest
		  // go one more step left on row 4.
		  if(YearView.SLine7_Str[0]!="") {
			  nLen2= YearView.SLine7_Str[0].substring(0,12).length();
			  if(CFarmcale2100.density < 240) {
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*3+nWCell/2-13-5, this.nTop+10*nHTextSize+3, YearView.SLine7_Str[0].substring(0,12),nLen2,0);
			  } else if( CFarmcale2100.density < 480){
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*3+nWCell/2-30-5, this.nTop+10*nHTextSize+3, YearView.SLine7_Str[0].substring(0,12),nLen2,0);
			  }  else {
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*3+nWCell/2-54-5, this.nTop+10*nHTextSize+3, YearView.SLine7_Str[0].substring(0,12),nLen2,0);
			  }
			  
			  nLen2= YearView.SLine7_Str[0].substring(12, YearView.SLine7_Str[0].length()).length();
			  if(CFarmcale2100.density < 240) {
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*3+nWCell/2-26-5, this.nTop+4*nHTextSize+3, YearView.SLine7_Str[0].substring(12, YearView.SLine7_Str[0].length()),nLen2,0);
			  } else if( CFarmcale2100.density < 480){
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*3+nWCell/2-60-5, this.nTop+4*nHTextSize+3, YearView.SLine7_Str[0].substring(12, YearView.SLine7_Str[0].length()),nLen2,0);
			  }  else {
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*3+nWCell/2-108-5, this.nTop+4*nHTextSize+3, YearView.SLine7_Str[0].substring(12, YearView.SLine7_Str[0].length()),nLen2,0);
			  }
		  }
		  
		  // SLine8_Str[0] needs at least 6 characters: the first 6 start on row 16 and the rest go
		  // one more step left on row 4.
		  if(YearView.SLine8_Str[0]!="") {
			  nLen2= YearView.SLine8_Str[0].substring(0,6).length();
			  if(CFarmcale2100.density < 240) {
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*3+nWCell/2-26-5, this.nTop+16*nHTextSize+3, YearView.SLine8_Str[0].substring(0,6),nLen2,0);
			  } else if( CFarmcale2100.density < 480){
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*3+nWCell/2-60-5, this.nTop+16*nHTextSize+3, YearView.SLine8_Str[0].substring(0,6),nLen2,0);
			  }  else {
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*3+nWCell/2-108-5, this.nTop+16*nHTextSize+3, YearView.SLine8_Str[0].substring(0,6),nLen2,0);
			  }
			  
			  nLen2= YearView.SLine8_Str[0].substring(6, YearView.SLine8_Str[0].length()).length();
			  if(CFarmcale2100.density < 240) {
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*3+nWCell/2-39-5, this.nTop+4*nHTextSize+3, YearView.SLine8_Str[0].substring(6, YearView.SLine8_Str[0].length()),nLen2,0);
			  } else if( CFarmcale2100.density < 480){
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*3+nWCell/2-90-5, this.nTop+4*nHTextSize+3, YearView.SLine8_Str[0].substring(6, YearView.SLine8_Str[0].length()),nLen2,0);
			  }  else {
				  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*3+nWCell/2-162-5, this.nTop+4*nHTextSize+3, YearView.SLine8_Str[0].substring(6, YearView.SLine8_Str[0].length()),nLen2,0);
			  }
		  }
		 
		 // SLine10_Str entries 0–2 are drawn on row 1 in dark blue, green and olive. The x is
		 // two-fifths of a column times (4-h), minus a shift; with nWCell 60 in the low band,
		 // nWCell*2/5 is 24 and h=0 gives 24*4-15 = 81. The inner loop runs once.
		 for(h=0; h<3; h++) 
		 {
			if(h == 0) 
				this.paint.setColor(0xff000080); 
			else if(h==1)                             
				this.paint.setColor(0xff008000);                   
			else if(h==2)                             
				this.paint.setColor(0xff808000);                   
			else if(h==3)                             
				this.paint.setColor(0xff800000);                   
			else if(h==4)                             
				this.paint.setColor(0xff008000);                   
			
			nLen = YearView.SLine10_Str[h].length(); 
         
	         for(j=0; j<1; j++) {
	        	 if(CFarmcale2100.density < 240) {
	        		 CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*2/5*(4-h)-15,this.nTop+(j+1)*nHTextSize+2+3,YearView.SLine10_Str[h],nLen,0);   
	         	} else if(CFarmcale2100.density < 480){
	         		// Above the low band 30 is added before the division by 5; integer math gives
	         		// (270+30)/5 = 60 for nWCell 135, so h=0 gives 60*4-45 = 195.
	         		CFarmcale2100.ShowLineStr(canvas,this.paint,(nWCell*2+30)/5*(4-h)-45,this.nTop+(j+1)*nHTextSize+2+3,YearView.SLine10_Str[h],nLen,0);   
	         	}  else {
	         		CFarmcale2100.ShowLineStr(canvas,this.paint,(nWCell*2+30)/5*(4-h)-85,this.nTop+(j+1)*nHTextSize+2+3,YearView.SLine10_Str[h],nLen,0);   
	         	}
	         } 
		 }
		 // Entries 3 and 4, in dark red and green, start on row 6 and use (7-h) so they occupy the
		 // same x slots as h = 0 and 1 above; the top band lifts them a further 10 px.
		 for(h=3; h<5; h++) 
		 {
			if(h == 0) 
				this.paint.setColor(0xff000080); 
			else if(h==1)                             
				this.paint.setColor(0xff008000);                   
			else if(h==2)                             
				this.paint.setColor(0xff808000);                   
			else if(h==3)                             
				this.paint.setColor(0xff800000);                   
			else if(h==4)                             
				this.paint.setColor(0xff008000);                   
			
			nLen = YearView.SLine10_Str[h].length(); 
        
	        for(j=0; j<1; j++) {
	        	if(CFarmcale2100.density < 240) {
	        		CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*2/5*(7-h)-15,this.nTop+(j+6)*nHTextSize+2+3,YearView.SLine10_Str[h],nLen,0);   
	         } else if(CFarmcale2100.density < 480){
	        	 CFarmcale2100.ShowLineStr(canvas,this.paint,(nWCell*2+30)/5*(7-h)-45,this.nTop+(j+6)*nHTextSize+2+3,YearView.SLine10_Str[h],nLen,0);   
	         }  else {
	        	 CFarmcale2100.ShowLineStr(canvas,this.paint,(nWCell*2+30)/5*(7-h)-85,this.nTop+(j+6)*nHTextSize-10+3,YearView.SLine10_Str[h],nLen,0);   
	         }
	         
	     }
		 }
		 
		this.paint.setColor(0xff000080); 
	  
		// Two dark-blue label characters on row 11, placed at one and three fifths-of-two-columns
		// from the left edge.
		if(CFarmcale2100.density < 240) {
			canvas.drawText("氣", 1*(nWCell*2/5) +3,this.nTop+11*nHTextSize+8+3,this.paint); 
	  		canvas.drawText("運", 3*(nWCell*2/5) +3,this.nTop+11*nHTextSize+8+3,this.paint); 
	  	} else if(CFarmcale2100.density < 480){
	  		canvas.drawText("氣", 1*(nWCell*2/5) +3,this.nTop+11*nHTextSize+7+3,this.paint); 
	  		canvas.drawText("運", 3*(nWCell*2/5) +3,this.nTop+11*nHTextSize+7+3,this.paint); 
	  	}  else {
	  		canvas.drawText("氣", 1*(nWCell*2/5) +3,this.nTop+11*nHTextSize+7+3,this.paint); 
	  		canvas.drawText("運", 3*(nWCell*2/5) -20,this.nTop+11*nHTextSize+7+3,this.paint);
	  	}
	  
	  // SLine26_Str[0] needs at least 7 characters: the first 7 start on row 12 near x = 4/5 of a
	  // column, and the rest are drawn a little further left on the same row.
	  nLen = YearView.SLine26_Str[0].substring(0,7).length(); 
	  if(CFarmcale2100.density < 240) {
		  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*2/5 *2 +8,this.nTop+12*nHTextSize+6,YearView.SLine26_Str[0].substring(0,7),nLen,0);   
	  } else if(CFarmcale2100.density < 480){
		 CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*2/5 *2 +18,this.nTop+12*nHTextSize+6,YearView.SLine26_Str[0].substring(0,7),nLen,0);   
	  }  else {
		 CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*2/5 *2 +28,this.nTop+12*nHTextSize+6,YearView.SLine26_Str[0].substring(0,7),nLen,0);   
	  }
	  nLen = YearView.SLine26_Str[0].substring(7,YearView.SLine26_Str[0].length()).length(); 
	  if(CFarmcale2100.density < 240) {
		  CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*2/5 *2 -6,this.nTop+12*nHTextSize+6,YearView.SLine26_Str[0].substring(7,YearView.SLine26_Str[0].length()),nLen,0);   
	  } else if(CFarmcale2100.density < 480){
		 CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*2/5 *2 -10,this.nTop+12*nHTextSize+6,YearView.SLine26_Str[0].substring(7,YearView.SLine26_Str[0].length()),nLen,0);   
	  }  else {
		 CFarmcale2100.ShowLineStr(canvas,this.paint,nWCell*2/5 *2 -50,this.nTop+12*nHTextSize+6,YearView.SLine26_Str[0].substring(7,YearView.SLine26_Str[0].length()),nLen,0);   
	  }
	  
	 }
	 else if(nView == 2) 
	 {    
		 // Layout 2: a header row of eight characters, the ring chart drawn by drawLine and
		 // drawCircleText, and a central two-character label. Here the middle size band is split
		 // with canvas.getDensity(), the canvas's density value, instead of CFarmcale2100.density.
		 if(CFarmcale2100.density < 240) {
			 this.paint.setTextSize((float)12.0f);
		 } else {
			 if(canvas.getDensity() < 320) {
				 this.paint.setTextSize((float)18.0f);
			 } else if(CFarmcale2100.density < 480){
				 this.paint.setTextSize((float)28.0f);
			 } else {
				 this.paint.setTextSize((float)30.0f);
			 }
		 } 
		 i = 0 ;
		 this.paint.setColor(0xff000080); 
		 
		 // The first 8 characters of SLine9_Str[0] are spread one per column across the header;
		 // the string must hold at least 8 characters.
		 for(j=0; j<8; j++) { 
			String strC = YearView.SLine9_Str[i].substring(j,j+1); 
			if(CFarmcale2100.density < 240) {
				canvas.drawText(strC,nWCell*j+(nWCell/2-6), this.nTop+12+3, this.paint); 
			} else if(canvas.getDensity() < 320){
				canvas.drawText(strC,nWCell*j+(nWCell/2-6), this.nTop+12+5, this.paint); 
			} else if(CFarmcale2100.density < 480){
				canvas.drawText(strC,nWCell*j+(nWCell/2-6), this.nTop+12+25, this.paint); 
			}  else {
				canvas.drawText(strC,nWCell*j+(nWCell/2-6), this.nTop+12+40, this.paint); 
			}
		} 
		 
		 // Each SLine27_Str entry must be at least two characters long; only its first two
		 // characters are kept, in swapped order.
		 SLine27Str[0] = YearView.SLine27_Str[0].substring(1,2)+YearView.SLine27_Str[0].substring(0,1);
		 SLine27Str[1] = YearView.SLine27_Str[1].substring(1,2)+YearView.SLine27_Str[1].substring(0,1);
		 SLine27Str[2] = YearView.SLine27_Str[2].substring(1,2)+YearView.SLine27_Str[2].substring(0,1);
		 SLine27Str[3] = YearView.SLine27_Str[3].substring(1,2)+YearView.SLine27_Str[3].substring(0,1);
		 // Builds eight ring labels by joining pairs of SLine28_Str entries, higher index first,
		 // so SLine28_Str must hold at least 17 entries; drawCircleText colors each one by its
		 // first character.
		 SLine28Str[0] = YearView.SLine28_Str[4]+YearView.SLine28_Str[3];
		 SLine28Str[1] = YearView.SLine28_Str[2]+YearView.SLine28_Str[1];
		 SLine28Str[2] = YearView.SLine28_Str[10]+YearView.SLine28_Str[9];
		 SLine28Str[3] = YearView.SLine28_Str[6]+YearView.SLine28_Str[5];
		 SLine28Str[4] = YearView.SLine28_Str[14]+YearView.SLine28_Str[13];
		 SLine28Str[5] = YearView.SLine28_Str[16]+YearView.SLine28_Str[15];
		 SLine28Str[6] = YearView.SLine28_Str[8]+YearView.SLine28_Str[7];
		 SLine28Str[7] = YearView.SLine28_Str[12]+YearView.SLine28_Str[11];
		 
		 // drawLine has to run before drawCircleText: its filled background discs would otherwise
		 // paint over the ring text.
		 drawLine(canvas);
		 drawCircleText(canvas);
		 
		 this.paint.setAntiAlias(true);
		 // Centering the text at nWidth2/2 puts the label in the middle of the rings; the 8 px
		 // added to y lowers it a little toward the visual center.
		 this.paint.setTextAlign(Paint.Align.CENTER);
		 
		 // The label color comes from the second character of SLine28_Str[0]; landscape gets a
		 // smaller size in every band so the label fits the smaller rings.
		 YearColor2(YearView.SLine28_Str[0].substring(1, 2), this.paint);
		 if(CFarmcale2100.density < 240) {
			 if(bLand) {
				 this.paint.setTextSize((float)8.0f);
			 } else {
				 this.paint.setTextSize((float)12.0f);
			 }
		 } else {
			 if(canvas.getDensity() < 320) {
				 if(bLand) {
					 this.paint.setTextSize((float)12.0f);
				 } else {
					 this.paint.setTextSize((float)18.0f);
				 }
			 } else if(CFarmcale2100.density < 480){
				 if(bLand) {
					 this.paint.setTextSize((float)22.0f);
				 } else {
					 this.paint.setTextSize((float)28.0f);
				 }
			 } else {
				 if(bLand) {
					 this.paint.setTextSize((float)22.0f);
				 } else {
					 this.paint.setTextSize((float)30.0f);
				 }
			 }
		 } 
		 canvas.drawText(YearView.SLine28_Str[0].substring(0, 2), mYearView.nWidth2/2, mYearView.nHeight2/2+8, this.paint);
		 
		 // Resets the shared Paint so the CENTER alignment and size do not carry into the band and
		 // border drawing below or into the next frame; this also clears the anti-aliasing set in
		 // the constructor.
		 this.paint.reset();
	 } else if(nView == 3)  {
		 // Layout 3: eight grid columns below a header rule, with vertical text in two sub-columns
		 // per cell, green on the right half of the page and dark red on the left.
		 this.paint.setColor(Color.GRAY);
		 for(i=0; i<nHCell; i++) {
			 if(CFarmcale2100.density < 240) {
				 canvas.drawLine( nWCell*i,this.nTop+18, nWCell*i, mYearView.nHeight-nBottom-1, this.paint);
			 } else if(CFarmcale2100.density < 480){
				 canvas.drawLine( nWCell*i,this.nTop+32, nWCell*i, mYearView.nHeight-nBottom-1, this.paint);
			 } else {
				 canvas.drawLine( nWCell*i,this.nTop+62, nWCell*i, mYearView.nHeight-nBottom-1, this.paint);
			 }
		 }
		 
		 // The column-2 divider is redrawn from the very top of the content area, through the
		 // header row, unlike the other dividers.
		 for(i = 2; i < 3; i++) {
			 canvas.drawLine( nWCell*i,this.nTop, nWCell*i, mYearView.nHeight-nBottom-1, this.paint);
		 }
		 if(CFarmcale2100.density < 240) {
			 canvas.drawLine(nWCell*0,this.nTop+18, nWCell*8, this.nTop+18, this.paint);
		 } else if(CFarmcale2100.density < 480){
			 canvas.drawLine(nWCell*0,this.nTop+32, nWCell*8, this.nTop+32, this.paint);
		 } else {
			 canvas.drawLine(nWCell*0,this.nTop+62, nWCell*8, this.nTop+62, this.paint);
		 }
		 
		 // Dark-red header characters; column 1 has one character centered and one straddling its
		 // left edge.
		 this.paint.setColor(0xff800000); 
		 if(CFarmcale2100.density < 240) {
			 canvas.drawText("神", (nWCell*3)+(nWCell/2-6),this.nTop+12+3, this.paint); 
			 canvas.drawText("芒", (nWCell*4)+(nWCell/2-6),this.nTop+12+3, this.paint);
			 canvas.drawText("牛", (nWCell*5)+(nWCell/2-6),this.nTop+12+3, this.paint);
			 canvas.drawText("春", (nWCell*6)+(nWCell/2-6),this.nTop+12+3, this.paint);
			 
			 canvas.drawText("日", (nWCell*0)+(nWCell/2-6),this.nTop+12+3, this.paint);
			 canvas.drawText("赦", (nWCell*1)-6,this.nTop+12+3, this.paint);
			 canvas.drawText("天", (nWCell*1)+(nWCell/2-6),this.nTop+12+3, this.paint);
		 } else if(CFarmcale2100.density < 480){
			 canvas.drawText("神", (nWCell*3)+(nWCell/2-16),this.nTop+30+3-5, this.paint); 
			 canvas.drawText("芒", (nWCell*4)+(nWCell/2-16),this.nTop+30+3-5, this.paint);
			 canvas.drawText("牛", (nWCell*5)+(nWCell/2-16),this.nTop+30+3-5, this.paint);
			 canvas.drawText("春", (nWCell*6)+(nWCell/2-16),this.nTop+30+3-5, this.paint);
			 
			 canvas.drawText("日", (nWCell*0)+(nWCell/2-16),this.nTop+30+3-5, this.paint);
			 canvas.drawText("赦", (nWCell*1)-16,this.nTop+30+3-5, this.paint);
			 canvas.drawText("天", (nWCell*1)+(nWCell/2-16),this.nTop+30+3-5, this.paint);
		 } else {
			 canvas.drawText("神", (nWCell*3)+(nWCell/2-16),this.nTop+nHTextSize+3-10, this.paint); 
			 canvas.drawText("芒", (nWCell*4)+(nWCell/2-16),this.nTop+nHTextSize+3-10, this.paint);
			 canvas.drawText("牛", (nWCell*5)+(nWCell/2-16),this.nTop+nHTextSize+3-10, this.paint);
			 canvas.drawText("春", (nWCell*6)+(nWCell/2-16),this.nTop+nHTextSize+3-10, this.paint);
			 
			 canvas.drawText("日", (nWCell*0)+(nWCell/2-26),this.nTop+nHTextSize+3-10, this.paint);
			 canvas.drawText("赦", (nWCell*1)-26,this.nTop+nHTextSize+3-10, this.paint);
			 canvas.drawText("天", (nWCell*1)+(nWCell/2-26),this.nTop+nHTextSize+3-10, this.paint);
		 }
		 
		 this.paint.setColor(0xff008000); 
		 // number of text rows that fit below the header
		 k = 17;
		 // Caps the row count at the number of whole text rows below the header. Example: nHeight
		 // 1800, nTop 96 and row height 30 give (1800-128)/30 = 55, so k stays 17; a 400 px view
		 // with nTop 32 and row 12 gives (400-46)/12 = 29, so k is also 17.
		 if(17 > (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize) {
			 k = (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize;
		 }
		 
		 // Draws the fixed literal string in the right half of column 7, passing k and the row
		 // height to ShowLineStrA.
		 CFarmcale2100.ShowLineStrA(canvas, this.paint, nWCell*7+(nWCell/2), this.nTop+nHTextSize+11, "春牛身高四尺，長八尺，尾一尺二寸，", k, nHTextSize);
		 
		 // Each optional string gets its own count: its length, capped at the rows that fit, using
		 // the same formula as above.
		 if(YearView.SLine11_Str[0] != "") {
			 k= YearView.SLine11_Str[0].length();
			 if(k > (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize) {
				 k = (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize;
			 }
			 // The second sub-column of a cell sits one row height plus 1 px to the left of the
			 // cell center.
			 CFarmcale2100.ShowLineStrA(canvas, this.paint, nWCell*7+(nWCell/2-nHTextSize-1), this.nTop+nHTextSize+11, YearView.SLine11_Str[0], k, nHTextSize);
		 }

		 if(YearView.SLine12_Str[0] != "") {
			 k= YearView.SLine12_Str[0].length();
			 if(k > (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize) {
				 k = (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize;
			 }
			 CFarmcale2100.ShowLineStrA(canvas, this.paint, nWCell*6+(nWCell/2), this.nTop+nHTextSize+11, YearView.SLine12_Str[0], k, nHTextSize);
		 }

		 if(YearView.SLine13_Str[0] != "") {
			 k= YearView.SLine13_Str[0].length();
			 if(k > (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize) {
				 k = (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize;
			 }
			 CFarmcale2100.ShowLineStrA(canvas, this.paint, nWCell*6+(nWCell/2-nHTextSize-1), this.nTop+nHTextSize+11, YearView.SLine13_Str[0], k, nHTextSize);
		 }
		 if(YearView.SLine14_Str[0] != "") {
			 k= YearView.SLine14_Str[0].length();
			 if(k > (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize) {
				 k = (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize;
			 }
			 CFarmcale2100.ShowLineStrA(canvas, this.paint, nWCell*5+(nWCell/2), this.nTop+nHTextSize+11, YearView.SLine14_Str[0], k, nHTextSize);
		 }
		 if(YearView.SLine15_Str[0] != "") {
			 k= YearView.SLine15_Str[0].length();
			 if(k > (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize) {
				 k = (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize;
			 }
			 CFarmcale2100.ShowLineStrA(canvas, this.paint, nWCell*5+(nWCell/2-nHTextSize-1), this.nTop+nHTextSize+11, YearView.SLine15_Str[0], k, nHTextSize);
		 }
		 // From SLine16 on, strings in columns 4 to 0 are drawn in dark red.
		 this.paint.setColor(0xff800000); 

		 
		 if(YearView.SLine16_Str[0] != "") {
			 k= YearView.SLine16_Str[0].length();
			 if(k > (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize) {
				 k = (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize;
			 }
			 CFarmcale2100.ShowLineStrA(canvas, this.paint, nWCell*4+(nWCell/2), this.nTop+nHTextSize+11, YearView.SLine16_Str[0], k, nHTextSize);
		 }
		 
		 if(YearView.SLine17_Str[0] != "") {
			 k= YearView.SLine17_Str[0].length();
			 if(k > (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize) {
				 k = (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize;
			 }
			 CFarmcale2100.ShowLineStrA(canvas, this.paint, nWCell*4+(nWCell/2-nHTextSize-1), this.nTop+nHTextSize+11, YearView.SLine17_Str[0], k, nHTextSize);
		 }
		 
		 if(YearView.SLine18_Str[0] != "") {
			 k= YearView.SLine18_Str[0].length();
			 if(k > (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize) {
				 k = (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize;
			 }
			 CFarmcale2100.ShowLineStrA(canvas, this.paint, nWCell*3+(nWCell/2), this.nTop+nHTextSize+11, YearView.SLine18_Str[0], k, nHTextSize);
		 }
		 
		 if(YearView.SLine19_Str[0] != "") {
			 k= YearView.SLine19_Str[0].length();
			 if(k > (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize) {
				 k = (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize;
			 }
			 CFarmcale2100.ShowLineStrA(canvas, this.paint, nWCell*3+(nWCell/2-nHTextSize-1), this.nTop+nHTextSize+11, YearView.SLine19_Str[0], k, nHTextSize);
		 }
		 
		 if(YearView.SLine20_Str[0] != "") {
			 k= YearView.SLine20_Str[0].length();
			 if(k > (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize) {
				 k = (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize;
			 }
			 CFarmcale2100.ShowLineStrA(canvas, this.paint, nWCell*2+(nWCell/2), this.nTop+nHTextSize+11, YearView.SLine20_Str[0], k, nHTextSize);
		 }
		 
		 if(YearView.SLine21_Str[0] != "") {
			 k= YearView.SLine21_Str[0].length();
			 if(k > (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize) {
				 k = (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize;
			 }
			 CFarmcale2100.ShowLineStrA(canvas, this.paint, nWCell*2+(nWCell/2-nHTextSize-1), this.nTop+nHTextSize+11, YearView.SLine21_Str[0], k, nHTextSize);
		 }

		 if(YearView.SLine22_Str[0] != "") {
			 k= YearView.SLine22_Str[0].length();
			 if(k > (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize) {
				 k = (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize;
			 }
			 CFarmcale2100.ShowLineStrA(canvas, this.paint, nWCell*1+(nWCell/2), this.nTop+nHTextSize+11, YearView.SLine22_Str[0], k, nHTextSize);
		 }
		 
		 if(YearView.SLine23_Str[0] != "") {
			 k= YearView.SLine23_Str[0].length();
			 if(k > (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize) {
				 k = (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize;
			 }
			 CFarmcale2100.ShowLineStrA(canvas, this.paint, nWCell*1+(nWCell/2-nHTextSize-1), this.nTop+nHTextSize+11, YearView.SLine23_Str[0], k, nHTextSize);
		 }
		 
		 if(YearView.SLine24_Str[0] != "") {
			 k= YearView.SLine24_Str[0].length();
			 if(k > (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize) {
				 k = (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize;
			 }
			 // SLine24 and SLine25 fill the two sub-columns of column 0 at the left edge.
			 CFarmcale2100.ShowLineStrA(canvas, this.paint, nWCell*0+(nWCell/2), this.nTop+nHTextSize+11, YearView.SLine24_Str[0], k, nHTextSize);
		 }
		 
		 if(YearView.SLine25_Str[0] != "") {
			 k= YearView.SLine25_Str[0].length();
			 if(k > (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize) {
				 k = (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize;
			 }
			 CFarmcale2100.ShowLineStrA(canvas, this.paint, nWCell*0+(nWCell/2-nHTextSize-1), this.nTop+nHTextSize+11, YearView.SLine25_Str[0], k, nHTextSize);
		 }
		 
	 } else if(nView == 4)  {
		 
		 // Layout 4 uses seven columns, each one pixel wider than nWidth/7 (1080/7 = 154 gives
		 // 155), so the eighth grid line at i = 7 lands at or just past the right edge.
		 int nHCell1 = 8;
		 int nLen;
		 nWCell = mYearView.nWidth/7+1;
		 this.paint.setColor(Color.GRAY);
		 for(i=0; i < nHCell1; i++) {
			 if(CFarmcale2100.density < 240) {
				 canvas.drawLine( nWCell*i,this.nTop+18, nWCell*i, mYearView.nHeight-nBottom-1, this.paint);
			 } else if(CFarmcale2100.density < 480){
				 canvas.drawLine( nWCell*i,this.nTop+32, nWCell*i, mYearView.nHeight-nBottom-1, this.paint);
			 } else {
				 canvas.drawLine( nWCell*i,this.nTop+62, nWCell*i, mYearView.nHeight-nBottom-1, this.paint);
			 }
		 }
		 
		 // Full-height dividers at columns 2, 4 and 6 split the page into paired sections; the
		 // other lines start below the header rule.
		 for(i=2; i < 3; i++) {
			 canvas.drawLine( nWCell*i,this.nTop, nWCell*i, mYearView.nHeight-nBottom-1, this.paint);
		 }
		 for(i=4; i < 5; i++) {
			 canvas.drawLine( nWCell*i,this.nTop, nWCell*i, mYearView.nHeight-nBottom-1, this.paint);
		 }
		 for(i=6; i < 7; i++) {
			 canvas.drawLine( nWCell*i,this.nTop, nWCell*i, mYearView.nHeight-nBottom-1, this.paint);
		 }
		 
		 if(CFarmcale2100.density < 240) {
			 canvas.drawLine(nWCell*0,this.nTop+18, nWCell*8, this.nTop+18, this.paint);
		 } else if(CFarmcale2100.density < 480){
			 canvas.drawLine(nWCell*0,this.nTop+32, nWCell*8, this.nTop+32, this.paint);
		 } else {
			 canvas.drawLine(nWCell*0,this.nTop+62, nWCell*8, this.nTop+62, this.paint);
		 }
		 
		 // Green section in column 6: a two-character heading, then SLine29_Str[0] and [1] in two
		 // sub-columns; the second sits one row height plus 3 px to the left.
		 this.paint.setColor(0xff008000); 
		 if(CFarmcale2100.density < 240) {
			 canvas.drawText("日社", (nWCell*6)+(nWCell/2 -15), this.nTop+nHTextSize+3, this.paint); 
		 } else if(CFarmcale2100.density < 480){
			 canvas.drawText("日社", (nWCell*6)+(nWCell/2 -30), this.nTop+nHTextSize+3-5, this.paint); 
		 } else {
			 canvas.drawText("日社", (nWCell*6)+(nWCell/2 -54), this.nTop+nHTextSize+3-10, this.paint); 
		 }
		 
		 if(YearView.SLine29_Str[0] != "") {
			 nLen = YearView.SLine29_Str[0].length();
			 k=nLen;
			 if(k > (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize) {
				 k = (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize;
			 }
			 
			 CFarmcale2100.ShowLineStrA(canvas, this.paint, (nWCell*6)+(nWCell/2-2), this.nTop+nHTextSize+11, YearView.SLine29_Str[0], k, nHTextSize);
		 }
		 
		 if(YearView.SLine29_Str[1] != "") {
			 nLen = YearView.SLine29_Str[1].length();
			 k=nLen;
			 if(k > (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize) {
				 k = (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize;
			 }
			 
			 CFarmcale2100.ShowLineStrA(canvas, this.paint, (nWCell*6)+(nWCell/2-nHTextSize-3), this.nTop+nHTextSize+11, YearView.SLine29_Str[1], k, nHTextSize);
		 }
		 // Gray heading over columns 4 and 5; the character at the column-5 boundary straddles the
		 // divider.
		 this.paint.setColor(0xff808080); 
		 if(CFarmcale2100.density < 240) {
			 canvas.drawText("日",(nWCell*4)+(nWCell/2-6),this.nTop+nHTextSize+3, this.paint);
			 canvas.drawText("伏",(nWCell*5)-6,this.nTop+nHTextSize+3, this.paint); 
			 canvas.drawText("三",(nWCell*5)+(nWCell/2-6),this.nTop+nHTextSize+3, this.paint);
		 } else if(CFarmcale2100.density < 480) {
			 canvas.drawText("日",(nWCell*4)+(nWCell/2-16),this.nTop+nHTextSize+3-5, this.paint);
			 canvas.drawText("伏",(nWCell*5)-16,this.nTop+nHTextSize+3-5, this.paint); 
			 canvas.drawText("三",(nWCell*5)+(nWCell/2-16),this.nTop+nHTextSize+3-5, this.paint);
		 } else {
			 canvas.drawText("日",(nWCell*4)+(nWCell/2-31),this.nTop+nHTextSize+3-10, this.paint);
			 canvas.drawText("伏",(nWCell*5)-31,this.nTop+nHTextSize+3-10, this.paint); 
			 canvas.drawText("三",(nWCell*5)+(nWCell/2-31),this.nTop+nHTextSize+3-10, this.paint);
		 }
		 
		 if(YearView.SLine30_Str[0] != "") {
			 nLen = YearView.SLine30_Str[0].length();
			 k=nLen;
			 if(k > (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize) {
				 k = (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize;
			 }
			 
			 CFarmcale2100.ShowLineStrA(canvas, this.paint, (nWCell*5)+(nWCell/2), this.nTop+nHTextSize+11, YearView.SLine30_Str[0], k, nHTextSize);
		 }
		 
		 if(YearView.SLine30_Str[1] != "") {
			 nLen = YearView.SLine30_Str[1].length();
			 k=nLen;
			 if(k > (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize) {
				 k = (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize;
			 }
			 
			 CFarmcale2100.ShowLineStrA(canvas, this.paint, (nWCell*5)+(nWCell/2-nHTextSize-1), this.nTop+nHTextSize+11, YearView.SLine30_Str[1], k, nHTextSize);
		 }
		 
		 // SLine30_Str[2] is centered in column 4, half a row height left of the cell center,
		 // instead of being split into two sub-columns.
		 if(YearView.SLine30_Str[2] != "") {
			 nLen = YearView.SLine30_Str[2].length();
			 k=nLen;
			 if(k > (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize) {
				 k = (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize;
			 }
			 
			 CFarmcale2100.ShowLineStrA(canvas, this.paint, (nWCell*4)+(nWCell/2-nHTextSize/2), this.nTop+nHTextSize+11, YearView.SLine30_Str[2], k, nHTextSize);
		 }
		 
		 // Dark-blue headings over columns 2 and 3, followed by SLine31_Str[0..3] in two
		 // sub-columns per cell, right to left.
		 this.paint.setColor(0xff000080); 
		 if(CFarmcale2100.density < 240) {
			 canvas.drawText("雨 液",(nWCell*2)+(nWCell/2-13),this.nTop+nHTextSize+3, this.paint); 
			 canvas.drawText("雨 霉",(nWCell*3)+(nWCell/2-13),this.nTop+nHTextSize+3, this.paint); 
		 } else if(CFarmcale2100.density < 480) {
			 canvas.drawText("雨 液",(nWCell*2)+(nWCell/2-31),this.nTop+nHTextSize+3-5, this.paint); 
			 canvas.drawText("雨 霉",(nWCell*3)+(nWCell/2-31),this.nTop+nHTextSize+3-5, this.paint); 
		 }  else {
			 canvas.drawText("雨 液",(nWCell*2)+(nWCell/2-60),this.nTop+nHTextSize+3-10, this.paint); 
			 canvas.drawText("雨 霉",(nWCell*3)+(nWCell/2-60),this.nTop+nHTextSize+3-10, this.paint); 
		 }
		 
		 if(YearView.SLine31_Str[0] != "") {
			 nLen = YearView.SLine31_Str[0].length();
			 k=nLen;
			 if(k > (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize) {
				 k = (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize;
			 }
			 
			 CFarmcale2100.ShowLineStrA(canvas, this.paint, (nWCell*3)+(nWCell/2), this.nTop+nHTextSize+11, YearView.SLine31_Str[0], k, nHTextSize);
		 }
		 
		 if(YearView.SLine31_Str[1] != "") {
			 nLen = YearView.SLine31_Str[1].length();
			 k=nLen;
			 if(k > (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize) {
				 k = (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize;
			 }
			 CFarmcale2100.ShowLineStrA(canvas, this.paint, (nWCell*3)+(nWCell/2-nHTextSize-1), this.nTop+nHTextSize+11, YearView.SLine31_Str[1], k, nHTextSize);
		 }
		 
		 if(YearView.SLine31_Str[2] != "") {
			 nLen = YearView.SLine31_Str[2].length();
			 k=nLen;
			 if(k > (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize) {
				 k = (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize;
			 }
			 CFarmcale2100.ShowLineStrA(canvas, this.paint, (nWCell*2)+(nWCell/2), this.nTop+nHTextSize+11, YearView.SLine31_Str[2], k, nHTextSize);
		 }
		 
		 if(YearView.SLine31_Str[3] != "") {
			 nLen = YearView.SLine31_Str[3].length();
			 k=nLen;
			 if(k > (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize) {
				 k = (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize;
			 }
			 CFarmcale2100.ShowLineStrA(canvas, this.paint, (nWCell*2)+(nWCell/2-nHTextSize-1), this.nTop+nHTextSize+11, YearView.SLine31_Str[3], k, nHTextSize);
		 }
		 
		 // Olive headings over columns 0 and 1, followed by SLine32_Str[0..3] in the same
		 // right-to-left pattern.
		 this.paint.setColor(0xff808000); 
		 if(CFarmcale2100.density < 240) {
			 canvas.drawText("事 用",(nWCell*0)+(nWCell/2-13),this.nTop+nHTextSize+3, this.paint); 
			 canvas.drawText("王 土",(nWCell*1)+(nWCell/2-13),this.nTop+nHTextSize+3, this.paint);
		 } else if(CFarmcale2100.density < 480) {
			 canvas.drawText("事 用",(nWCell*0)+(nWCell/2-31),this.nTop+nHTextSize+3-5, this.paint); 
			 canvas.drawText("王 土",(nWCell*1)+(nWCell/2-31),this.nTop+nHTextSize+3-5, this.paint);
		 }  else {
			 canvas.drawText("事 用",(nWCell*0)+(nWCell/2-60),this.nTop+nHTextSize+3-10, this.paint); 
			 canvas.drawText("王 土",(nWCell*1)+(nWCell/2-60),this.nTop+nHTextSize+3-10, this.paint);
		 }
		 
		 if(YearView.SLine32_Str[0] != "") {
			 nLen = YearView.SLine32_Str[0].length();
			 k=nLen;
			 if(k > (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize) {
				 k = (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize;
			 }

			 CFarmcale2100.ShowLineStrA(canvas, this.paint, (nWCell*1)+(nWCell/2), this.nTop+nHTextSize+11, YearView.SLine32_Str[0], k, nHTextSize);
		 }
		 
		 if(YearView.SLine32_Str[1] != "") {
			 nLen = YearView.SLine32_Str[1].length();
			 k=nLen;
			 if(k > (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize) {
				 k = (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize;
			 }
			 CFarmcale2100.ShowLineStrA(canvas, this.paint, (nWCell*1)+(nWCell/2-nHTextSize-1), this.nTop+nHTextSize+11, YearView.SLine32_Str[1], k, nHTextSize);
		 }
		 
		 if(YearView.SLine32_Str[2] != "") {
			 nLen = YearView.SLine32_Str[2].length();
			 k=nLen;
			 if(k > (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize) {
				 k = (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize;
			 }
			 CFarmcale2100.ShowLineStrA(canvas, this.paint, (nWCell*0)+(nWCell/2), this.nTop+nHTextSize+11, YearView.SLine32_Str[2], k, nHTextSize);
		 }
		 
		 if(YearView.SLine32_Str[3] != "") {
			 nLen = YearView.SLine32_Str[3].length();
			 k=nLen;
			 if(k > (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize) {
				 k = (mYearView.nHeight-(nTop + nHTextSize+2))/nHTextSize;
			 }
			 CFarmcale2100.ShowLineStrA(canvas, this.paint, (nWCell*0)+(nWCell/2-nHTextSize-1), this.nTop+nHTextSize+11, YearView.SLine32_Str[3], k, nHTextSize);
		 }
		 
	 } 
	 
	// Painted after the layout so any text or lines that ran into the header band or the footer
	// band are covered with the background color.
	this.paint.setColor(CFarmcale2100.nBackColor);
	canvas.drawRect(0,0, mYearView.nWidth, this.nTop+1, this.paint);
	
	canvas.drawRect(0,mYearView.nHeight-nBottom, mYearView.nWidth, mYearView.nHeight, this.paint);

	// Frame just inside the content area, from below the header to above the footer.
	Draw3DRect(canvas, 1,this.nTop+1, mYearView.nWidth-1, mYearView.nHeight-nBottom-1);
	 
	} 
	
	/**
	 * Draws a sunken-looking frame: black left and top edges, gray bottom and right. Despite their
	 * names, width and height are the right and bottom coordinates, not sizes.
	 */
	public void Draw3DRect(Canvas canvas, int x, int y, int width, int height){
		paint.setColor(Color.BLACK);
		canvas.drawLine(x, y, x, height, paint);
		canvas.drawLine(x, y, width, y, paint);
		
		paint.setColor(Color.GRAY);
		canvas.drawLine(x, height, width, height, paint);
		canvas.drawLine(width, y, width, height, paint);
	};

	/**
	 * Sets the paint color from a one-character key; a key not listed leaves the paint's current
	 * color, so callers set a default first.
	 */
	public void YearColor1(String Str, Paint paint){
		
		if(Str.equals("金")) {
			paint.setColor(0xff808080);
		} else if(Str.equals("木")) {
			paint.setColor(0xff808000);
		} else if(Str.equals("水")) {
			paint.setColor(0xff008000);
		} else if(Str.equals("火")) {
			paint.setColor(0xff000080);
		} else if(Str.equals("土")) {
			paint.setColor(0xff808080);
		}
	}

	/**
	 * Maps a one-character key to a color; three keys share gray, and any other key leaves the
	 * current color unchanged.
	 */
	public void YearColor2(String Str, Paint paint){

		if(Str.equals("一") || Str.equals("六") || Str.equals("八")) {
			paint.setColor(0xff808080);
		} else if(Str.equals("二")) {
			paint.setColor(0xff000000);
		} else if(Str.equals("三")) {
			paint.setColor(0xff008080);
		} else if(Str.equals("四")) {
			paint.setColor(0xff008000);
		} else if(Str.equals("五")) {
			paint.setColor(0xff808000);
		} else if(Str.equals("七")) {
			paint.setColor(0xff800000);
		} else if(Str.equals("九")) {
			paint.setColor(0xff800080);
		}
	}

	/**
	 * Maps a one-character key to a color in the same way as YearColor2; an unmatched key leaves
	 * the paint as it is.
	 */
	public void YearColor3(String Str, Paint paint){

		if(Str.equals("白")) {
			paint.setColor(0xff808080);
		} else if(Str.equals("黑")) {
			paint.setColor(0xff000000);
		} else if(Str.equals("碧")) {
			paint.setColor(0xff008080);
		} else if(Str.equals("綠")) {
			paint.setColor(0xff008000);
		} else if(Str.equals("黃")) {
			paint.setColor(0xff808000);
		} else if(Str.equals("赤")) {
			paint.setColor(0xff800000);
		} else if(Str.equals("紫")) {
			paint.setColor(0xff800080);
		}
		
	}
	/**
	 * Draws the spokes of the ring chart around the view center using the stored nWidth2/nHeight2
	 * size. Spoke segments come from pie-shaped arcs whose inner parts are then erased with discs
	 * in the background color, so only the outer part of each spoke remains.
	 */
	private void drawLine(Canvas canvas){

		int width = mYearView.nWidth2;
		int height = mYearView.nHeight2;
		// At densities above 240, a further 10 dp is taken off the landscape height before the
		// radius unit is worked out.
		int temp=CFarmcale2100.density<=240?0:10;
		
		// rY is the ring unit: portrait gives (width/2)/6 - 5, so 1080 px gives 540/6 - 5 = 85;
		// landscape uses half the height left after the header, footer and the dp margin, divided
		// by 6, minus 5.
		int rY = bLand ? (height - nTop - nBottom - (int)convertDpToPixel(temp))/2/(2+1+3)-5 : (width/2)/(2+1+3)-5;
		
		Paint cPaint = new Paint();
		cPaint.setAntiAlias(true);
		cPaint.setStyle(Paint.Style.STROKE);
		
		// The spoke circle has radius 6.5 rY, 552.5 px for rY = 85, and the rect is a square
		// centered on the view.
		float left = (float) (rY*6.5);
		float ret = (float) (left);
		cPaint.setColor(Color.BLACK);
		RectF mRectF = new RectF(width/2-left, height/2-ret, width/2+left, height/2+ret);
		
		// Twenty-four 15-degree wedges, each rotated 2 degrees back; useCenter draws both radii,
		// giving one spoke every 15 degrees.
		for(int i=0; i<24; i++){
			canvas.drawArc(mRectF, i*15-2, 15, true, cPaint);
		}
		
		cPaint.reset();
		cPaint.setAntiAlias(true);
		cPaint.setColor(CFarmcale2100.nBackColor);
		// After reset the paint has FILL style, so this disc clears the 24 spokes inside radius 4
		// rY.
		canvas.drawCircle(width/2, height/2, rY*4, cPaint);
		
		cPaint.reset();
		cPaint.setAntiAlias(true);
		cPaint.setStyle(Paint.Style.STROKE);
		cPaint.setColor(Color.BLACK);
		// Eight 45-degree wedges starting at 28 degrees are drawn over the cleared disc, and their
		// inner part is then removed by a disc of radius 2 rY.
		for(int i = 0; i < 8; i++){
			canvas.drawArc(mRectF, i*45+28, 45, true, cPaint);
		}
		
		cPaint.reset();
		cPaint.setAntiAlias(true);
		cPaint.setColor(CFarmcale2100.nBackColor);
		canvas.drawCircle(width/2, height/2, rY*2, cPaint);
	}
	
	/**
	 * Writes text on concentric circular paths at radii 7, 6, 5.3, 4.3, 3.3, 2.3 and 1.3 times rY,
	 * and strokes separating circles at 5, 4, 3, 2 and 1 times rY. Each label's place is its
	 * hOffset along the circle, a fixed step dat times its index. It reads SLine27Str and
	 * SLine28Str, so onDraw must fill them before calling it.
	 */
	private void drawCircleText(Canvas canvas){
		
		int width = mYearView.nWidth2;
		int height = mYearView.nHeight2;
		
		int temp = CFarmcale2100.density<=240?0:10;
		// Same ring unit as in drawLine, so the text rings line up with the spokes.
		int rY = bLand ? (height - nTop - nBottom - (int)convertDpToPixel(temp))/2/(2+1+3)-5 : (width/2)/(2+1+3)-5;
		Path path = new Path();
		double dat = 0;
		
		int cn = 30;
		
		// Text size for every ring: 8/12 (landscape/portrait) at density 160 or less, 12/20 up to
		// 240, and 22/30 above 240; both arms of the inner conditional are bLand, so the 320 split
		// makes no difference.
		if(CFarmcale2100.density <= 160)
			cn = bLand ? 8 : 12;
		else if(CFarmcale2100.density > 240)
			cn = (CFarmcale2100.density <= 320 ? bLand : bLand) ? 22 : 30;
		else
			cn = !bLand ? 20 : 12;
		
		Paint samplePaint = new Paint();
		samplePaint.setAntiAlias(true);
		// Outer ring at 7 rY; lg here is the step length along that circle, and the four entries
		// are placed at 16, 22, 9 and 3 steps.
		int l = rY*7;
		double lg =  l * Math.sin(0.24434609527920614);
		samplePaint.setColor(Color.BLACK);
		samplePaint.setTextSize(cn);
		path.addCircle(width/2, height/2, l, Path.Direction.CW);
		
		canvas.drawTextOnPath(SLine27Str[0], path, (float)(lg * 16), 0, samplePaint);
		canvas.drawTextOnPath(SLine27Str[1], path, (float)(lg * 22), 0, samplePaint);
		canvas.drawTextOnPath(SLine27Str[2], path, (float)(lg * 9), 0, samplePaint);
		canvas.drawTextOnPath(SLine27Str[3], path, (float)(lg * 3), 0, samplePaint);
		
		samplePaint.reset();

		// The 24 two-character labels go on a circle of radius 6 rY, but the step is computed from
		// 6.5 rY, so the spacing along the path is slightly wider than an even split of this
		// smaller circle.
		l = rY;
		lg =  (float) (6.5*l);
		dat = Math.sin(0.24434609527920614)*lg;
		path.reset();
		samplePaint.setAntiAlias(true);
		samplePaint.setColor(Color.BLACK);
		samplePaint.setTextSize(cn);
		path.addCircle(width/2, height/2, l*6, Path.Direction.CW);
		
		canvas.drawTextOnPath("酉酉", path, 0, 0, samplePaint);
		canvas.drawTextOnPath("酉酉", path, (float)(dat), 0, samplePaint);
		
		canvas.drawTextOnPath("戌戌", path, (float)(dat * 2), 0, samplePaint);
		canvas.drawTextOnPath("戌戌", path, (float)(dat * 3), 0, samplePaint);
		
		canvas.drawTextOnPath("亥亥", path, (float)(dat * 4), 0, samplePaint);
		canvas.drawTextOnPath("亥亥", path, (float)(dat * 5), 0, samplePaint);
		
		canvas.drawTextOnPath("子子", path, (float)(dat * 6), 0, samplePaint);
		canvas.drawTextOnPath("子子", path, (float)(dat * 7), 0, samplePaint);
		
		canvas.drawTextOnPath("丑丑", path, (float)(dat * 8), 0, samplePaint);
		canvas.drawTextOnPath("丑丑", path, (float)(dat * 9), 0, samplePaint);
		
		canvas.drawTextOnPath("寅寅", path, (float)(dat * 10), 0, samplePaint);
		canvas.drawTextOnPath("寅寅", path, (float)(dat * 11), 0, samplePaint);
		
		canvas.drawTextOnPath("卯卯", path, (float)(dat * 12), 0, samplePaint);
		canvas.drawTextOnPath("卯卯", path, (float)(dat * 13), 0, samplePaint);
		
		canvas.drawTextOnPath("辰辰", path, (float)(dat * 14), 0, samplePaint);
		canvas.drawTextOnPath("辰辰", path, (float)(dat * 15), 0, samplePaint);
		
		canvas.drawTextOnPath("巳巳", path, (float)(dat * 16), 0, samplePaint);
		canvas.drawTextOnPath("巳巳", path, (float)(dat * 17), 0, samplePaint);
		
		canvas.drawTextOnPath("午午", path, (float)(dat * 18), 0, samplePaint);
		canvas.drawTextOnPath("午午", path, (float)(dat * 19), 0, samplePaint);
		
		canvas.drawTextOnPath("未未", path, (float)(dat * 20), 0, samplePaint);
		canvas.drawTextOnPath("未未", path, (float)(dat * 21), 0, samplePaint);
		
		canvas.drawTextOnPath("申申", path, (float)(dat * 22), 0, samplePaint);
		canvas.drawTextOnPath("申申", path, (float)(dat * 23), 0, samplePaint);
		
		samplePaint.reset();
		path.reset();

		// This ring's path radius is 5.3 rY itself, with its own step constant; two label pairs
		// alternate across the 24 slots.
		l = rY;
		lg =  (float) (5.3*l);
		dat = Math.sin(0.26406831582674206)*lg;
		samplePaint.setColor(Color.BLACK);
		samplePaint.setTextSize(cn);
		samplePaint.setAntiAlias(true);
		path.addCircle(width/2, height/2, (float)lg, Path.Direction.CW);
		canvas.drawTextOnPath("丁辛", path, 0, 0, samplePaint);
		canvas.drawTextOnPath("丁辛", path, (float)(dat), 0, samplePaint);
		
		canvas.drawTextOnPath("丙庚", path, (float)(dat * 2), 0, samplePaint);
		canvas.drawTextOnPath("丙庚", path, (float)(dat * 3), 0, samplePaint);
		
		canvas.drawTextOnPath("丁辛", path, (float)(dat * 4), 0, samplePaint);
		canvas.drawTextOnPath("丁辛", path, (float)(dat * 5), 0, samplePaint);
		
		canvas.drawTextOnPath("丙庚", path, (float)(dat * 6), 0, samplePaint);
		canvas.drawTextOnPath("丙庚", path, (float)(dat * 7), 0, samplePaint);
		
		canvas.drawTextOnPath("丁辛", path, (float)(dat * 8), 0, samplePaint);
		canvas.drawTextOnPath("丁辛", path, (float)(dat * 9), 0, samplePaint);
		
		canvas.drawTextOnPath("丙庚", path, (float)(dat * 10), 0, samplePaint);
		canvas.drawTextOnPath("丙庚", path, (float)(dat * 11), 0, samplePaint);
		
		canvas.drawTextOnPath("丁辛", path, (float)(dat * 12), 0, samplePaint);
		canvas.drawTextOnPath("丁辛", path, (float)(dat * 13), 0, samplePaint);
		
		canvas.drawTextOnPath("丙庚", path, (float)(dat * 14), 0, samplePaint);
		canvas.drawTextOnPath("丙庚", path, (float)(dat * 15), 0, samplePaint);
		
		canvas.drawTextOnPath("丁辛", path, (float)(dat * 16), 0, samplePaint);
		canvas.drawTextOnPath("丁辛", path, (float)(dat * 17), 0, samplePaint);
		
		canvas.drawTextOnPath("丙庚", path, (float)(dat * 18), 0, samplePaint);
		canvas.drawTextOnPath("丙庚", path, (float)(dat * 19), 0, samplePaint);
		
		canvas.drawTextOnPath("丁辛", path, (float)(dat * 20), 0, samplePaint);
		canvas.drawTextOnPath("丁辛", path, (float)(dat * 21), 0, samplePaint);
		
		canvas.drawTextOnPath("丙庚", path, (float)(dat * 22), 0, samplePaint);
		canvas.drawTextOnPath("丙庚", path, (float)(dat * 23), 0, samplePaint);
		
		samplePaint.reset();
		samplePaint.setAntiAlias(true);
		samplePaint.setStyle(Paint.Style.STROKE);
		// Stroked separator between the 5.3 rY text ring and the next ring in.
		canvas.drawCircle(width/2, height/2, l*5, samplePaint);
		
		samplePaint.reset();
		path.reset();
		
		l = rY;
		lg =  (float) (4.3*l);
		dat = lg*Math.sin(0.26406831582674206);
		
		samplePaint.setAntiAlias(true);
		samplePaint.setColor(Color.BLACK);
		samplePaint.setTextSize(cn);
		path.addCircle(width/2, height/2, (float)lg, Path.Direction.CW);
		
		// Extra shift along the path for the 24 single characters: 3 or 5 (landscape/portrait) at
		// 160 or less, 6 up to 240, and 10 above.
		int nTemp = 0;
		if(CFarmcale2100.density <= 160)
			nTemp = bLand?3:5;
		else if(CFarmcale2100.density <= 240)
			nTemp = 6;
		else if(CFarmcale2100.density > 240)
			nTemp = CFarmcale2100.density<=320?10:10;
			
		
		canvas.drawTextOnPath("酉", path, 0  + nTemp, 0, samplePaint);
		canvas.drawTextOnPath("辛", path, (float)(dat) + nTemp, 0, samplePaint);
		canvas.drawTextOnPath("戌", path, (float)(dat * 2) + nTemp, 0, samplePaint);
		canvas.drawTextOnPath("乾", path, (float)(dat * 3) + nTemp, 0, samplePaint);
		canvas.drawTextOnPath("亥", path, (float)(dat * 4) + nTemp, 0, samplePaint);
		canvas.drawTextOnPath("壬", path, (float)(dat * 5) + nTemp, 0, samplePaint);
		
		canvas.drawTextOnPath("子", path, (float)(dat * 6) + nTemp, 0, samplePaint);
		canvas.drawTextOnPath("癸", path, (float)(dat * 7) + nTemp, 0, samplePaint);
		canvas.drawTextOnPath("丑", path, (float)(dat * 8) + nTemp, 0, samplePaint);
		canvas.drawTextOnPath("艮", path, (float)(dat * 9) + nTemp, 0, samplePaint);
		canvas.drawTextOnPath("寅", path, (float)(dat * 10) + nTemp, 0, samplePaint);
		canvas.drawTextOnPath("甲", path, (float)(dat * 11) + nTemp, 0, samplePaint);
		
		canvas.drawTextOnPath("卯", path, (float)(dat * 12) + nTemp, 0, samplePaint);
		canvas.drawTextOnPath("乙", path, (float)(dat * 13) + nTemp, 0, samplePaint);
		canvas.drawTextOnPath("辰", path, (float)(dat * 14) + nTemp, 0, samplePaint);
		canvas.drawTextOnPath("巽", path, (float)(dat * 15) + nTemp, 0, samplePaint);
		canvas.drawTextOnPath("巳", path, (float)(dat * 16) + nTemp, 0, samplePaint);
		canvas.drawTextOnPath("丙", path, (float)(dat * 17) + nTemp, 0, samplePaint);
		
		canvas.drawTextOnPath("午", path, (float)(dat * 18) + nTemp, 0, samplePaint);
		canvas.drawTextOnPath("丁", path, (float)(dat * 19) + nTemp, 0, samplePaint);
		canvas.drawTextOnPath("未", path, (float)(dat * 20) + nTemp, 0, samplePaint);
		canvas.drawTextOnPath("坤", path, (float)(dat * 21) + nTemp, 0, samplePaint);
		canvas.drawTextOnPath("申", path, (float)(dat * 22) + nTemp, 0, samplePaint);
		canvas.drawTextOnPath("庚", path, (float)(dat * 23) + nTemp, 0, samplePaint);
		
		samplePaint.reset();
		samplePaint.setAntiAlias(true);
		samplePaint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(width/2, height/2, l*4, samplePaint);
		
		samplePaint.reset();
		path.reset();
		
		// The step here is the 3.3 rY radius times sin(50°), so with rY = 85 it is about
		// 280.5*0.766 ≈ 215 px; eight labels follow one after another.
		l = rY;
		lg =  (float) (3.3*l);
		dat =lg* Math.sin(50*(Math.PI/180));
		samplePaint.setAntiAlias(true);
		samplePaint.setColor(Color.BLACK);
		samplePaint.setTextSize(cn);
		path.addCircle(width/2, height/2, (float)lg, Path.Direction.CW);
		
		// Each label is colored from its first character; keys not handled by YearColor2 keep the
		// previous label's color, or black for the first label.
		YearColor2(SLine28Str[0].substring(0, 1), samplePaint);
		canvas.drawTextOnPath(SLine28Str[0], path, 0, 0, samplePaint);
		YearColor2(SLine28Str[1].substring(0, 1), samplePaint);
		canvas.drawTextOnPath(SLine28Str[1], path, (float)(dat), 0, samplePaint);
		YearColor2(SLine28Str[2].substring(0, 1), samplePaint);
		canvas.drawTextOnPath(SLine28Str[2], path, (float)(dat * 2), 0, samplePaint);
		YearColor2(SLine28Str[3].substring(0, 1), samplePaint);
		canvas.drawTextOnPath(SLine28Str[3], path, (float)(dat * 3), 0, samplePaint);
		YearColor2(SLine28Str[4].substring(0, 1), samplePaint);
		canvas.drawTextOnPath(SLine28Str[4], path, (float)(dat * 4), 0, samplePaint);
		YearColor2(SLine28Str[5].substring(0, 1), samplePaint);
		canvas.drawTextOnPath(SLine28Str[5], path, (float)(dat * 5), 0, samplePaint);
		YearColor2(SLine28Str[6].substring(0, 1), samplePaint);
		canvas.drawTextOnPath(SLine28Str[6], path, (float)(dat * 6), 0, samplePaint);
		YearColor2(SLine28Str[7].substring(0, 1), samplePaint);
		canvas.drawTextOnPath(SLine28Str[7], path, (float)(dat * 7), 0, samplePaint);
		
		samplePaint.reset();
		samplePaint.setAntiAlias(true);
		samplePaint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(width/2, height/2, l*3, samplePaint);
		
		samplePaint.reset();
		path.reset();
		
		// Eight single characters on a 2.3 rY circle, one step apart.
		l = rY;
		lg =  (float) (2.3*l);
		dat =lg* Math.sin(0.8970992355250854);
		samplePaint.setAntiAlias(true);
		samplePaint.setColor(Color.BLACK);
		samplePaint.setTextSize(cn);
		path.addCircle(width/2, height/2, (float)lg, Path.Direction.CW);
		
		canvas.drawTextOnPath("兌", path, 0, 0, samplePaint);
		canvas.drawTextOnPath("乾", path, (float)(dat), 0, samplePaint);
		canvas.drawTextOnPath("坎", path, (float)(dat * 2), 0, samplePaint);
		canvas.drawTextOnPath("艮", path, (float)(dat * 3), 0, samplePaint);
		canvas.drawTextOnPath("震", path, (float)(dat * 4), 0, samplePaint);
		canvas.drawTextOnPath("巽", path, (float)(dat * 5), 0, samplePaint);
		canvas.drawTextOnPath("離", path, (float)(dat * 6), 0, samplePaint);
		canvas.drawTextOnPath("坤", path, (float)(dat * 7), 0, samplePaint);
		
		samplePaint.reset();
		samplePaint.setAntiAlias(true);
		samplePaint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(width/2, height/2, l*2, samplePaint);
		
		samplePaint.reset();
		path.reset();
		
		l = rY;
		lg =  (float) (1.3*l);
		// sin(90°) is 1, so the step equals the 1.3 rY radius; for rY = 85 that is 110.5 px.
		dat = (lg* Math.sin(90*(Math.PI/180)));
		samplePaint.setAntiAlias(true);
		samplePaint.setColor(Color.BLACK);
		samplePaint.setTextSize(cn);
		path.addCircle(width/2, height/2, (float)lg, Path.Direction.CW);
		
		// Extra spacing for the four innermost characters, growing with density and smaller in
		// landscape; it is added once, 2.5 times and 3.6 times to spread them further around the
		// small circle.
		int cnpl=0;
		if(CFarmcale2100.density<=160)
			cnpl=bLand?6:12;
		else if(CFarmcale2100.density<=240)
			cnpl=bLand?12:20;
		else
			cnpl=bLand?20:30;
		
		canvas.drawTextOnPath("西", path, 0, 0, samplePaint);
		canvas.drawTextOnPath("北", path, (float)(dat) + cnpl, 0, samplePaint);
		canvas.drawTextOnPath("東", path, (float)((float)(dat * 2) + 2.5*cnpl), 0, samplePaint);
		canvas.drawTextOnPath("南", path, (float)((float)(dat * 3) + 3.6*cnpl), 0, samplePaint);
		
		// The paint still holds its text settings here, so only the style changes before the
		// innermost circle of radius rY is stroked.
		samplePaint.setAntiAlias(true);
		samplePaint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(width/2, height/2, l, samplePaint);
		

		samplePaint.reset();
	
	}
}
