/*
 * Draws one page of a four-column hour table, with a date strip on the right, and turns taps on it
 * into selection and detail requests for the owning HourView. onDraw paints the background, the
 * date strip (DrawYear), the selection highlight, the upper per-hour text (DrawGod), the lower
 * per-hour rows (DrawText), then grid lines and a bevel. All geometry comes from mHourView.nWidth
 * and nHeight, which onSizeChanged copies in: the right strip takes width/7 and the rest splits
 * into four equal columns. Most offsets and text sizes come from four tiers of
 * CFarmcale2100.density: below 240, below 320, below 480, and the rest. onDraw fills the Rang hit
 * boxes that onTouch reads, and onTouch stores the touch point and flag that the next onDraw turns
 * into a highlighted column.
 */
package com.renroTor.CFarmcale2100;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

/**
 * Serves as its own touch, click and long-click listener, but only the two-argument constructor
 * registers these listeners.
 */
public class HourViewDraw extends View implements View.OnTouchListener, View.OnClickListener, View.OnLongClickListener{
    /**
     * Set by setLauncher and used as shared state: this view writes nWidth, nHeight and
     * nKeySelectItem into it and reads bKeyDown, the day and month strings and the per-hour arrays
     * from it.
     */
    HourView mHourView;
	/**
	 * One Paint serves every drawing step, and each step sets colour, size and alignment itself.
	 * DrawYear and DrawGod never set alignment, so they draw left-aligned. LEFT is the Paint
	 * default on the first frame, and on later frames it is the value DrawText leaves behind.
	 */
	Paint paint = new Paint();
	/**
	 * The page number is 1-based as used here, because onDraw and onTouch both pass nView-1. A
	 * value of 1 therefore shows entries 0 to 3 of each per-hour array, and a value of 2 shows
	 * entries 4 to 7.
	 */
	public int nView;
	/**
	 * Top margin above the grid and height of the blank strip below it, in pixels. These are
	 * converted from 32 and 50 dp once, when the view is built; at densityDpi 320 they become 64
	 * and 100.
	 */
	int nTop = (int)convertDpToPixel(32),nBottom =(int)( convertDpToPixel(50));
	/**
	 * bTouch_Down is set by a down event inside the four columns and is never cleared in this
	 * class, so every later onDraw repeats the hit test with the last touch point. TouchMove
	 * records that a move came between a down and an up.
	 */
	boolean bTouch_Down=false,TouchMove=false;
	/**
	 * A value of -1 means no first tap is pending, so the next down event can never count as the
	 * second tap of a double tap.
	 */
	private long lastTouchTime = -1;
	/**
	 * Coordinates of the last accepted touch, kept so that the next onDraw can run its hit test
	 * against Rang.
	 */
	float xpos,ypos;	
	/**
	 * Selected column counted from the right, so 0 is the rightmost column. It starts at -1 and
	 * keeps its old value when a touch falls in none of the boxes.
	 */
	int SelItem=-1;
	/**
	 * Four hit boxes stored as {left, top, width, height}, with index 0 as the leftmost column.
	 * onDraw rebuilds them on every draw, so they stay all zero until the first draw and onTouch
	 * finds no hit before then.
	 */
	private final int[][] Rang={{0,0,0,0},{0,0,0,0},{0,0,0,0},{0,0,0,0}};
	/**
	 * Per-tier pixel offsets for two horizontal rules. Only the two-argument constructor sets
	 * them; the other constructors leave both at 0.
	 */
	int nTopLine,nBottomLine;

	/**
	 * Calls only the superclass constructor: no listeners, antialiasing or focus are set, and
	 * nTopLine and nBottomLine stay 0.
	 */
	HourViewDraw(Context context) {
		super(context);
	}
	/**
	 * Constructor used for inflation with attributes. It enables focus and antialiasing, attaches
	 * the listeners and picks the two rule offsets for the current density tier.
	 */
	public HourViewDraw(Context context,AttributeSet attrs){
		super(context, attrs);
		setFocusable(true);
		setFocusableInTouchMode(true);
		paint.setAntiAlias(true);
		setListeners();
		// Offset below nTop of the rule that closes the upper text block, which DrawText draws.
		if (CFarmcale2100.density<240){
			nTopLine = 29;
		}else if (CFarmcale2100.density<320){
			nTopLine = 63;
		}else if (CFarmcale2100.density<480){
			nTopLine = 82;
		}else {
			nTopLine = 118;
		}
		// Distance above the bottom strip that marks the top of the lower data rows. onDraw uses
		// it to repaint that band, and DrawText uses it for the last rule.
		if (CFarmcale2100.density<240){
			nBottomLine = 105;
		}else if (CFarmcale2100.density<320){
			nBottomLine = 243;
		}else if (CFarmcale2100.density<480){
			nBottomLine = 322;
		}else {
			nBottomLine = 500;
		}
	}	
	/**
	 * Like the one-argument constructor, this does no setup beyond the superclass call.
	 */
	public HourViewDraw(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}	
	/**
	 * The click listener goes through super.setOnClickListener, while the other two listeners use
	 * this class's inherited setters directly.
	 */
	protected void setListeners() {
		setOnTouchListener(this);
		super.setOnClickListener(this);
		setOnLongClickListener(this);
	}	
	/**
	 * Must be called before the view is first sized or drawn, because onSizeChanged, onDraw and
	 * onTouch all dereference mHourView.
	 */
	void setLauncher(HourView launcher) {
		mHourView = launcher;
	}	
	/**
	 * Scales dp by densityDpi/160, so 32 dp becomes 48 px at densityDpi 240 and 96 px at 480.
	 * Because field initializers call it, resources must be available when the view is built.
	 */
	private float convertDpToPixel(float dp){
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Copies the new size into HourView, which is the only place the drawing code reads width
		// and height from.
		mHourView.nWidth = w;
		mHourView.nHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }
	@Override
    public void onDraw(Canvas canvas) {
		int i;
        // Width of the right-hand date strip; the four hour columns share what remains.
        int nstep = mHourView.nWidth/7;  
        paint.setColor(CFarmcale2100.nBackColor);
        // Clears the grid area to the app background colour before anything else is painted on it.
        canvas.drawRect(1,nTop+2,mHourView.nWidth,nTop+mHourView.nHeight-1, paint);
        DrawYear(canvas);
        // Width of one hour column. At width 700, nstep is 100 and nPage is (700-100)/4 = 150.
        int nPage = (mHourView.nWidth - nstep)/4;
        // Rebuilds the hit boxes with the same formula as nPage*i. At width 700, box i starts at
        // 150*i and is 151 wide, so neighbouring boxes overlap by one pixel. The i==0 branch gives
        // 0, the same as the formula would.
        for (i=0;i<4;i++){
    		if (i==0){
    			Rang[i][0]=0;
    		}
    	    else {
    	    	Rang[i][0]= (mHourView.nWidth - mHourView.nWidth/7)/4*i;
    	    }
    		Rang[i][1]=1;
    		Rang[i][2]=(mHourView.nWidth - mHourView.nWidth/7)/4 + 1;
    		Rang[i][3]=mHourView.nHeight - nBottom - 1;
    	}       
        // Turns the stored touch into a column. At width 700, a touch at x=320 misses boxes 0 and
        // 1 and hits box 2 (300 to 451), so SelItem is 3-2=1. The highlight then spans x 301 to
        // 449, which is column 2 from the left.
        if (bTouch_Down){
        	for (i=0;i<4;i++){
        		if (xpos>Rang[i][0] && xpos<Rang[i][0]+Rang[i][2]){
        			if (ypos>Rang[i][1] && ypos<Rang[i][1]+Rang[i][3]){
	    				SelItem = 3 - i;
	    				break;
	    			}
        		}
        	}  
            paint.setColor(0xffffffc8);
            canvas.drawRect(1+(3-SelItem)*nPage,nTop+2,(4-SelItem)*nPage-1,mHourView.nHeight - nBottom-1, paint);
            // Copying the touch selection into HourView lets key navigation and the bottom-band
            // highlight use the same column.
            mHourView.nKeySelectItem = SelItem;
        }

        // Key navigation in HourView draws the same highlight, using nKeySelectItem counted from
        // the right.
        if (mHourView.bKeyDown){
            paint.setColor(0xffffffc8);
            canvas.drawRect(1+(3-mHourView.nKeySelectItem)*nPage,nTop+2,(4-mHourView.nKeySelectItem)*nPage-1,mHourView.nHeight - nBottom-1, paint);
        }

        // The upper text is drawn before the bottom band is repainted, so any of it that runs into
        // the lower rows gets covered.
        DrawGod(nView-1,canvas);

        // Repaints the lower-row band, from nBottomLine above the bottom strip down to the bottom
        // edge, and then re-tints the nKeySelectItem column inside it. This tint happens whether
        // or not a touch or key is active, so the last selected column stays marked in the lower
        // rows.
        if (CFarmcale2100.density<240){
        	paint.setColor(CFarmcale2100.nBackColor);
            canvas.drawRect(1,mHourView.nHeight+12 - nBottom-nBottomLine,mHourView.nWidth,mHourView.nHeight, paint);
            paint.setColor(0xffffffc8);
            canvas.drawRect(1+(3-mHourView.nKeySelectItem)*nPage,mHourView.nHeight+12 - nBottom-nBottomLine,(4-mHourView.nKeySelectItem)*nPage-1,mHourView.nHeight - nBottom-1, paint);
        }else if (CFarmcale2100.density<320){
        	paint.setColor(CFarmcale2100.nBackColor);
            canvas.drawRect(1,mHourView.nHeight+30 - nBottom-nBottomLine,mHourView.nWidth,mHourView.nHeight, paint);
            paint.setColor(0xffffffc8);
            canvas.drawRect(1+(3-mHourView.nKeySelectItem)*nPage,mHourView.nHeight+30 - nBottom-nBottomLine,(4-mHourView.nKeySelectItem)*nPage-1,mHourView.nHeight - nBottom-1, paint);
        }else if (CFarmcale2100.density<480){
        	paint.setColor(CFarmcale2100.nBackColor);
            canvas.drawRect(1,mHourView.nHeight+30 - nBottom-nBottomLine,mHourView.nWidth,mHourView.nHeight, paint);
            paint.setColor(0xffffffc8);
            canvas.drawRect(1+(3-mHourView.nKeySelectItem)*nPage,mHourView.nHeight+30 - nBottom-nBottomLine,(4-mHourView.nKeySelectItem)*nPage-1,mHourView.nHeight - nBottom-1, paint);
        }else {
        	paint.setColor(CFarmcale2100.nBackColor);
            canvas.drawRect(1,mHourView.nHeight+60 - nBottom-nBottomLine,mHourView.nWidth,mHourView.nHeight, paint);
            paint.setColor(0xffffffc8);
            canvas.drawRect(1+(3-mHourView.nKeySelectItem)*nPage,mHourView.nHeight+60 - nBottom-nBottomLine,(4-mHourView.nKeySelectItem)*nPage-1,mHourView.nHeight - nBottom-1, paint);
        }
        // The size set here and the centre alignment below are what DrawText uses for its header
        // row.
        if (CFarmcale2100.density<240){
	        paint.setTextSize(  12 );
        }else if (CFarmcale2100.density<320){
	        paint.setTextSize(  28 );        	
        }else if (CFarmcale2100.density<480){
	        paint.setTextSize(  42 );
        }else {
	        paint.setTextSize(  60 );
        }
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Align.CENTER);
        DrawText(nView-1,canvas);
        // Bevels the grid frame, dark on the top and left edges and grey on the bottom and right.
        Draw3DRect(canvas,1,nTop+1,mHourView.nWidth-1,mHourView.nHeight-nBottom-1);
        paint.setColor(Color.GRAY);
        // The loop runs once, for i=6, and draws the line at the left edge of the date strip.
        for (i=6;i<(7);i++){
	    	canvas.drawLine(nstep*i, nTop,nstep*i, nTop+mHourView.nHeight-nBottom-1, paint);
        }
        // Draws the dividers at 0, nPage, 2*nPage and 3*nPage; the fourth column ends at the strip
        // line drawn above.
        for (i=0;i<(4);i++){
	    	canvas.drawLine(nPage*i, nTop,nPage*i, nTop+mHourView.nHeight-nBottom-1, paint);
        }

        // Paints the bottom strip last, clipping any text or highlight that spilled below the
        // grid.
        paint.setColor(CFarmcale2100.nBackColor);
        canvas.drawRect(0,mHourView.nHeight-nBottom,mHourView.nWidth,mHourView.nHeight, paint);
	}

    /**
     * Draws the lower rows for one page. The parameter is already 0-based and shadows the nView
     * field. Each row loops ii from 4 down to 1, placing entry nView*4+(4-ii) at column ii-1, so a
     * page's first entry sits in the rightmost column.
     */
    private void DrawText(int nView, Canvas canvas) {
		int i,j,nTemp,n,ii;
		String sTemp;
        int nStepx=mHourView.nWidth/7,nPage;
    	nPage = (mHourView.nWidth-nStepx)/4;
    	// Header row. With nView=1 and ii=4, entry 4 goes to column 3, centred at 3*nPage+nPage/2.
    	for(ii=4;ii>0;ii--){
    		// Header colours depend on the page and column; for nView values other than 0 to 2,
    		// the colour stays whatever was set before.
    		if (nView == 0){
    			if((4-ii)==0){
	    			paint.setColor(Color.rgb(0,0,128));
	    		}else if((4-ii)==1){
	    			paint.setColor(Color.rgb(128,128,0));
	    		}else if((4-ii)==2 || (4-ii)==3){
	    			paint.setColor(Color.rgb(0,128,0));
	    		}
    		}else if (nView == 1){
    			if((4-ii)==0 || (4-ii)==3){
	    			paint.setColor(Color.rgb(128,128,0));
	    		}else if((4-ii)==1 || (4-ii)==2){
	    			paint.setColor(Color.rgb(128,0,0));
	    		}
    		}else if (nView == 2){
    			if((4-ii)==0 || (4-ii)==1){
	    			paint.setColor(Color.rgb(128,128,128));
	    		}else if((4-ii)==2){
	    			paint.setColor(Color.rgb(128,128,0));
	    		}else if((4-ii)==3){
	    			paint.setColor(Color.rgb(0,0,128));
	    		}
    		}
	        // Shows the range as SHour2, a tilde, then SHour1, on a baseline that depends on the
	        // density tier.
	        if (CFarmcale2100.density<240){
				canvas.drawText(mHourView.SHour2[nView*4+4-ii]+" ~ "+ mHourView.SHour1[nView*4+4-ii],(ii-1)*nPage + (nPage/2),nTop+12,paint);
	        }else if (CFarmcale2100.density<320){
				canvas.drawText(mHourView.SHour2[nView*4+4-ii]+" ~ "+ mHourView.SHour1[nView*4+4-ii],(ii-1)*nPage + (nPage/2),nTop+28,paint);
	        }else if (CFarmcale2100.density<480){
				canvas.drawText(mHourView.SHour2[nView*4+4-ii]+" ~ "+ mHourView.SHour1[nView*4+4-ii],(ii-1)*nPage + (nPage/2),nTop+28+7,paint);
	        }else {
				canvas.drawText(mHourView.SHour2[nView*4+4-ii]+" ~ "+ mHourView.SHour1[nView*4+4-ii],(ii-1)*nPage + (nPage/2),nTop+40+10,paint);
	        }
		}
        if (CFarmcale2100.density<240){
	        paint.setTextSize(  12 );
        }else if (CFarmcale2100.density<320){
	        paint.setTextSize(  28 );        	
        }
        // Grey rule under the hour-range header, running from the left edge to the date strip.
        paint.setColor(Color.GRAY);
        if (CFarmcale2100.density<240){
            canvas.drawLine(1,nTop+14,nStepx*6, nTop+14,paint);
        }else if (CFarmcale2100.density<320){
            canvas.drawLine(1,nTop+31,nStepx*6, nTop+31,paint);
        }else if (CFarmcale2100.density<480){
            canvas.drawLine(1,nTop+39,nStepx*6, nTop+39,paint);
        }else{
            canvas.drawLine(1,nTop+55,nStepx*6, nTop+55,paint);
        }

        // LunarColor chooses the colour from the first character, and the text is passed through
        // CFarmcale2100.reverse before drawing.
        for(ii=4;ii>0;ii--){
        	j = nView*4+(4-ii);
	        CFarmcale2100.LunarColor(HourView.SLine1_Str[j].substring(0, 1), paint);
	        if (CFarmcale2100.density<240){
	                canvas.drawText(CFarmcale2100.reverse(HourView.SLine1_Str[j]),
	        	    		(ii-1) * nPage + (nPage/2), nTop +12+ 2 +12,paint);
        	}else if (CFarmcale2100.density<320){
	                canvas.drawText(CFarmcale2100.reverse(HourView.SLine1_Str[j]),
	        	    		(ii-1) * nPage + (nPage/2), nTop +30+ 2 +26,paint);
        	}else if (CFarmcale2100.density<480){
	                canvas.drawText(CFarmcale2100.reverse(HourView.SLine1_Str[j]),
	        	    		(ii-1) * nPage + (nPage/2), nTop +47+ 2 +26,paint);
        	}else {
	                canvas.drawText(CFarmcale2100.reverse(HourView.SLine1_Str[j]),
	        	    		(ii-1) * nPage + (nPage/2), nTop +47+60,paint);
        	}
        }
        // Switches to left alignment for the rest of this method. The alignment is not reset
        // afterwards, so it carries over into the next frame's DrawYear and DrawGod.
        paint.setTextAlign(Align.LEFT);
        paint.setColor(Color.GRAY);
        // Closes the upper block at nTopLine below nTop; the offset is chosen in the two-argument
        // constructor.
        canvas.drawLine(1,nTop+nTopLine,nStepx*6, nTop+nTopLine,paint);
        if (CFarmcale2100.density<240){
	        paint.setTextSize(  12 );
        }else if (CFarmcale2100.density<320){
	        paint.setTextSize(  28 );        	
        }else if (CFarmcale2100.density<480){
	        paint.setTextSize(  42 );
        }else {
	        paint.setTextSize(  60 );
        }
        paint.setColor(Color.BLACK);
		// Labels in the right strip are written as two stacked strings. The first characters of
		// both read down one column and the second characters down the next, so each pair forms
		// two vertical two-character labels.
		String sLunar1="年正",sLunar2="齡沖";
		// WordType 0 selects simplified characters, so the labels are converted through Tran2Simp.
		if (CFarmcale2100.WordType==0){
			sLunar1=CFarmcale2100.translate(sLunar1,CFarmcale2100.Tran2Simp);
			sLunar2=CFarmcale2100.translate(sLunar2,CFarmcale2100.Tran2Simp);
		}
    	if (CFarmcale2100.density<240){
			canvas.drawText(sLunar1,nStepx*6+(nStepx/2-10),mHourView.nHeight+12 - nBottom-28,paint);
			canvas.drawText(sLunar2,nStepx*6+(nStepx/2-10),mHourView.nHeight+24 - nBottom-28,paint);
        }else if (CFarmcale2100.density<320){
			canvas.drawText(sLunar1,nStepx*6+(nStepx/2-28),mHourView.nHeight+30 - nBottom-64,paint);
			canvas.drawText(sLunar2,nStepx*6+(nStepx/2-28),mHourView.nHeight+60 - nBottom-64,paint);
        }else if (CFarmcale2100.density<480){
			canvas.drawText(sLunar1,nStepx*6+(nStepx/2-38),mHourView.nHeight+30 - nBottom-75,paint);
			canvas.drawText(sLunar2,nStepx*6+(nStepx/2-38),mHourView.nHeight+60 - nBottom-66,paint);
        }else {
			canvas.drawText(sLunar1,nStepx*6+(nStepx/2-54),mHourView.nHeight+60 - nBottom-135,paint);
			canvas.drawText(sLunar2,nStepx*6+(nStepx/2-54),mHourView.nHeight+120 - nBottom-135,paint);
        }

        // Draws each entry's first two characters one above the other. The (4-ii)%4 term equals
        // 4-ii here, because 4-ii only runs from 0 to 3.
        for(ii=4;ii>0;ii--){
        	j = nView*4+((4-ii)%4);
	        CFarmcale2100.LunarColor(HourView.SLine7_Str[j].substring(0, 1), paint);
	        for (i=0;i<2;i++){
	        	sTemp=HourView.SLine7_Str[j].substring(i,i+1);
		        if (CFarmcale2100.density<240){
		                canvas.drawText(sTemp,(ii-1) * nPage + (nPage/2)+1, mHourView.nHeight +12*(i+1)  - nBottom-28,paint);
	        	}else if (CFarmcale2100.density<320){
		                canvas.drawText(sTemp,(ii-1) * nPage + (nPage/2)+1, mHourView.nHeight +30*(i+1)  - nBottom-64,paint);
	        	}else if (CFarmcale2100.density<480){
	        		// In the third tier the second character is lifted less: the first lands at
	        		// nHeight+30-nBottom-75 and the second at nHeight+60-nBottom-66, which puts
	        		// them 39 px apart instead of 30.
	        		n = i==0?75:66;
		                canvas.drawText(sTemp,(ii-1) * nPage + (nPage/2)+1, mHourView.nHeight +30*(i+1)  - nBottom-n,paint);
	        	}else {
		                canvas.drawText(sTemp,(ii-1) * nPage + (nPage/2)+1, mHourView.nHeight +60*(i+1)  - nBottom-130,paint);
	        	}
	        }
        }

        paint.setColor(Color.BLACK);
        // The age block runs only when a year is selected (YearID above 0).
        if (mHourView.YearID > 0){
            String sChecker[]=new String[4];
        	nTemp=4;
        	// The second character of DayStr picks starting offsets i and j into the 60-entry
        	// LunarYear cycle. In the five matched cases j equals i-6 modulo 60; for example, the
        	// first pair gives i=0 and j=54.
        	if (mHourView.DayStr.substring(1,2).equals("甲") || (mHourView.DayStr.substring(1,2).equals("己"))){
        		i=0;
        		j=6*9;
        	}else if (mHourView.DayStr.substring(1,2).equals("乙") || (mHourView.DayStr.substring(1,2).equals("庚"))){
        		i=6*2;
        		j=6;
        	}else if (mHourView.DayStr.substring(1,2).equals("丙") || (mHourView.DayStr.substring(1,2).equals("辛"))){
        		i=6*4;
        		j=6*3;
        	}else if ((mHourView.DayStr.substring(1,2).equals("丁")) || (mHourView.DayStr.substring(1,2).equals("壬"))){
        		i=6*6;
        		j=6*5;
        	}else if (mHourView.DayStr.substring(1,2).equals("戊") || (mHourView.DayStr.substring(1,2).equals("癸"))){
        		i=6*8;
        		j=6*7;
        	}else {
        		// unknown stem: keep the index of the last hour column drawn above
        		i=0;
        		j=3;
        	}
        	// Each page moves four steps along the cycle, wrapping at 60. For the first pair with
        	// nView=2, i becomes 8 and j becomes 62, which wraps to 2.
        	i+=(nView*4);
        	if (i>59){
        		i=i%60;
        	}
        	j+=(nView*4);
        	if (j>59){
        		j=j%60;
        	}
        	// Fills four slots of LuckyDirStr and FlushKanStr from consecutive cycle entries,
        	// wrapping each index separately. sChecker keeps FlushYear's result as text for each
        	// slot.
        	for (ii=0;ii<nTemp;ii++){
        		n=i+ii;
            	if (n>59){
            		n=n%60;
            	}
            	mHourView.LuckyDirStr[ii]=CFarmcale2100.LunarYear[n];

            	n=j+ii;
            	if (n>59){
            		n=n%60;
            	}
            	mHourView.FlushKanStr[ii]=CFarmcale2100.LunarYear[n];

            	sChecker[ii]=String.valueOf(mHourView.FlushYear(CFarmcale2100.LunarYear[mHourView.YearID],mHourView.FlushKanStr[ii],mHourView.FlushKanStr[ii]));
            	
            	sTemp = CFarmcale2100.LunarYear[i+ii];
            	sTemp=sTemp.substring(1,2)+sTemp.substring(0,1);
        	}
        	String sTemp1="歲";
        	if (CFarmcale2100.WordType==0){
        		sTemp1="岁";
        	}
            // Writes sChecker[0] in the rightmost column. Single-digit values are shifted less to
            // the left than longer ones, so the numbers line up over the age suffix beneath them.
            for(ii=nTemp;ii>0;ii--){
            	if (CFarmcale2100.density<240){
            		if (Integer.parseInt(sChecker[4-ii])<10){
            			canvas.drawText(sChecker[4-ii],(ii-1)*nPage + (nPage/2)-10, mHourView.nHeight +12*(1)  - nBottom-28,paint);
            		}else{
            			canvas.drawText(sChecker[4-ii],(ii-1)*nPage + (nPage/2)-13, mHourView.nHeight +12*(1)  - nBottom-28,paint);            			
            		}
    				canvas.drawText(sTemp1,(ii-1)*nPage + (nPage/2)-13, mHourView.nHeight +12*(1)  - nBottom-16,paint);
	        	}else if (CFarmcale2100.density<320){
            		if (Integer.parseInt(sChecker[4-ii])<10){
            			canvas.drawText(sChecker[4-ii],(ii-1)*nPage + (nPage/2)-26, mHourView.nHeight +30*(1)  - nBottom-64,paint);
            		}else{
            			canvas.drawText(sChecker[4-ii],(ii-1)*nPage + (nPage/2)-30, mHourView.nHeight +30*(1)  - nBottom-64,paint);
            		}
    				canvas.drawText(sTemp1,(ii-1)*nPage + (nPage/2)-30, mHourView.nHeight +30*(1)  - nBottom-34,paint);
	        	}else if (CFarmcale2100.density<480){
            		if (Integer.parseInt(sChecker[4-ii])<10){
            			canvas.drawText(sChecker[4-ii],(ii-1)*nPage + (nPage/2)-26-16, mHourView.nHeight +30*(1)  - nBottom-75,paint);
            		}else{
            			canvas.drawText(sChecker[4-ii],(ii-1)*nPage + (nPage/2)-30-16, mHourView.nHeight +30*(1)  - nBottom-75,paint);
            		}
    				canvas.drawText(sTemp1,(ii-1)*nPage + (nPage/2)-30-16, mHourView.nHeight +30*(1)  - nBottom-36,paint);
	        	}else {
            		if (Integer.parseInt(sChecker[4-ii])<10){
            			canvas.drawText(sChecker[4-ii],(ii-1)*nPage + (nPage/2)-20-42, mHourView.nHeight +60*(1)  - nBottom-130,paint);
            		}else{
            			canvas.drawText(sChecker[4-ii],(ii-1)*nPage + (nPage/2)-34-42, mHourView.nHeight +60*(1)  - nBottom-130,paint);
            		}
    				canvas.drawText(sTemp1,(ii-1)*nPage + (nPage/2)-30-42, mHourView.nHeight +30*(1)  - nBottom-40,paint);
	        	}
         }
        }
        // Rule above the block of clash and direction rows.
        paint.setColor(Color.GRAY);
        if (CFarmcale2100.density<240){
        	canvas.drawLine(1,mHourView.nHeight +12*(1) - nBottom-39, mHourView.nWidth,mHourView.nHeight +12*(1) - nBottom-39,paint);
        }else if (CFarmcale2100.density<320){
        	canvas.drawLine(1,mHourView.nHeight +30*(1) - nBottom-90, mHourView.nWidth,mHourView.nHeight +30*(1) - nBottom-90,paint);
        }else if (CFarmcale2100.density<480){
        	canvas.drawLine(1,mHourView.nHeight +30*(1) - nBottom-111, mHourView.nWidth,mHourView.nHeight +30*(1)  - nBottom-111,paint);
        }else {
        	canvas.drawLine(1,mHourView.nHeight +30*(1) - nBottom-155, mHourView.nWidth,mHourView.nHeight +30*(1)  - nBottom-155,paint);
        }
        paint.setColor(Color.BLACK);
		String sLunar3="沖生",sLunar4="煞肖";
		if (CFarmcale2100.WordType==0){
			sLunar3="冲生";
		}
    	if (CFarmcale2100.density<240){
			canvas.drawText(sLunar3,nStepx*6+(nStepx/2-10),mHourView.nHeight+12*(1) - nBottom-54,paint);
			canvas.drawText(sLunar4,nStepx*6+(nStepx/2-10),mHourView.nHeight+12*(2) - nBottom-54,paint);
        }else if (CFarmcale2100.density<320){
			canvas.drawText(sLunar3,nStepx*6+(nStepx/2-28),mHourView.nHeight+30*(1) - nBottom-124,paint);
			canvas.drawText(sLunar4,nStepx*6+(nStepx/2-28),mHourView.nHeight+30*(2) - nBottom-124,paint);
        }else if (CFarmcale2100.density<480){
			canvas.drawText(sLunar3,nStepx*6+(nStepx/2-38),mHourView.nHeight+30*(1) - nBottom-158,paint);
			canvas.drawText(sLunar4,nStepx*6+(nStepx/2-38),mHourView.nHeight+30*(2) - nBottom-148,paint);
        }else {
			canvas.drawText(sLunar3,nStepx*6+(nStepx/2-54),mHourView.nHeight+60*(1) - nBottom-258,paint);
			canvas.drawText(sLunar4,nStepx*6+(nStepx/2-54),mHourView.nHeight+60*(2) - nBottom-258,paint);
        }
        // For each column, SA is drawn just right of centre (+1) and SS 14 px further left (-13 in
        // the first tier). Both are two-character strings drawn one character above the other.
        for(ii=4;ii>0;ii--){
        	j = nView*4+((4-ii)%4);
        	sTemp = mHourView.SA[j];
    		// Picks a colour from the whole SA string, matching both the traditional and
    		// simplified spellings.
    		if (sTemp.equalsIgnoreCase("沖鼠") || sTemp.equalsIgnoreCase("沖豬") || sTemp.equalsIgnoreCase("冲鼠") || sTemp.equalsIgnoreCase("冲猪")) {
    			paint.setColor(Color.rgb(0,0,128));
    		}else if (sTemp.equalsIgnoreCase("沖牛") || sTemp.equalsIgnoreCase("沖狗") || sTemp.equalsIgnoreCase("沖龍") || sTemp.equalsIgnoreCase("冲牛") || sTemp.equalsIgnoreCase("冲狗") || sTemp.equalsIgnoreCase("冲龙")) {
     			paint.setColor(Color.rgb(128,128,0));
    		}else if (sTemp.equalsIgnoreCase("沖虎") || sTemp.equalsIgnoreCase("沖兔") || sTemp.equalsIgnoreCase("冲虎") || sTemp.equalsIgnoreCase("冲兔")) {
    			paint.setColor(Color.rgb(0,128,0));
    		}else if (sTemp.equalsIgnoreCase("沖蛇") || sTemp.equalsIgnoreCase("沖馬") || sTemp.equalsIgnoreCase("沖羊") || sTemp.equalsIgnoreCase("冲蛇") || sTemp.equalsIgnoreCase("冲马") || sTemp.equalsIgnoreCase("冲羊")) {
    			paint.setColor(Color.rgb(128,0,0));
    		}else if (sTemp.equalsIgnoreCase("沖猴") || sTemp.equalsIgnoreCase("沖雞") || sTemp.equalsIgnoreCase("冲猴") || sTemp.equalsIgnoreCase("冲鸡")) {
    			paint.setColor(Color.rgb(128,128,128));
    		}
	        // Translates each character separately for WordType 0, so the stored strings can stay
	        // in traditional characters.
	        for (i=0;i<2;i++){
	        	sTemp=mHourView.SA[j].substring(i,i+1);
		        if (CFarmcale2100.WordType==0){
		        	sTemp=CFarmcale2100.translate(sTemp,CFarmcale2100.Tran2Simp);
		        }
		        if (CFarmcale2100.density<240){
		                canvas.drawText(sTemp,(ii-1) * nPage + (nPage/2)+1, mHourView.nHeight +12*(i+1)  - nBottom-54,paint);
        		}else if (CFarmcale2100.density<320){
                    canvas.drawText(sTemp,(ii-1) * nPage + (nPage/2)+1, mHourView.nHeight +30*(i+1)  - nBottom-124,paint);
        		}else if (CFarmcale2100.density<480){
            		n = i==0?158:148;
                    canvas.drawText(sTemp,(ii-1) * nPage + (nPage/2)+1, mHourView.nHeight +30*(i+1)  - nBottom-n,paint);
        		}else {
                    canvas.drawText(sTemp,(ii-1) * nPage + (nPage/2)+1, mHourView.nHeight +60*(i+1)  - nBottom-255,paint);
        		}
	        }
	        // Colour for SS comes from the direction character. A string that matches none of the
	        // cases keeps SA's colour.
	        sTemp = mHourView.SS[j];
    		if (sTemp.equalsIgnoreCase("煞東") || sTemp.equalsIgnoreCase("煞东")) {
    			paint.setColor(Color.rgb(0,128,0));
    		}else if (sTemp.equalsIgnoreCase("煞西") || sTemp.equalsIgnoreCase("煞西")) {
    			paint.setColor(Color.rgb(128,128,128));
    		}else if (sTemp.equalsIgnoreCase("煞南") || sTemp.equalsIgnoreCase("煞南")) {
    			paint.setColor(Color.rgb(128,0,0));
    		}else if (sTemp.equalsIgnoreCase("煞北") || sTemp.equalsIgnoreCase("煞北")) {
    			paint.setColor(Color.rgb(0,0,0));
    		}
	        for (i=0;i<2;i++){
	        	sTemp=mHourView.SS[j].substring(i,i+1);
		        if (CFarmcale2100.WordType==0){
		        	sTemp=CFarmcale2100.translate(sTemp,CFarmcale2100.Tran2Simp);
		        }
		        if (CFarmcale2100.density<240){
                        canvas.drawText(sTemp,(ii-1) * nPage + (nPage/2)-13, mHourView.nHeight +12*(i+1)  - nBottom-54,paint);
        		}else if (CFarmcale2100.density<320){
                    canvas.drawText(sTemp,(ii-1) * nPage + (nPage/2)-30, mHourView.nHeight +30*(i+1)  - nBottom-124,paint);
        		}else if (CFarmcale2100.density<480){
            		n = i==0?158:148;
                    canvas.drawText(sTemp,(ii-1) * nPage + (nPage/2)-30-16, mHourView.nHeight +30*(i+1)  - nBottom-n,paint);
        		}else {
                    canvas.drawText(sTemp,(ii-1) * nPage + (nPage/2)-30-42, mHourView.nHeight +60*(i+1)  - nBottom-255,paint);
        		}
	        }
	     }
         // Rule between the clash rows and the row of the two direction entries.
         paint.setColor(Color.GRAY);
         if (CFarmcale2100.density<240){
        	canvas.drawLine(1,mHourView.nHeight +12*(1) - nBottom-39-26, mHourView.nWidth,mHourView.nHeight +12*(1) - nBottom-26-39,paint);
         }else if (CFarmcale2100.density<320){
        	canvas.drawLine(1,mHourView.nHeight +30*(1) - nBottom-150, mHourView.nWidth,mHourView.nHeight +30*(1) - nBottom-150,paint);
         }else if (CFarmcale2100.density<480){
        	canvas.drawLine(1,mHourView.nHeight +30*(1) - nBottom-195, mHourView.nWidth,mHourView.nHeight +30*(1) - nBottom-195,paint);
         }else {
        	canvas.drawLine(1,mHourView.nHeight +30*(1) - nBottom-280, mHourView.nWidth,mHourView.nHeight +30*(1) - nBottom-280,paint);
         }
        paint.setColor(0xff800000);
		String sLunar5="財喜",sLunar6="神神";
		if (CFarmcale2100.WordType==0){
			sLunar5="财喜";
		}
    	if (CFarmcale2100.density<240){
			canvas.drawText(sLunar5,nStepx*6+(nStepx/2-10),mHourView.nHeight+12*(1) - nBottom-54-26,paint);
			canvas.drawText(sLunar6,nStepx*6+(nStepx/2-10),mHourView.nHeight+12*(2) - nBottom-54-26,paint);
        }else if (CFarmcale2100.density<320){
			canvas.drawText(sLunar5,nStepx*6+(nStepx/2-28),mHourView.nHeight+30*(1) - nBottom-185,paint);
			canvas.drawText(sLunar6,nStepx*6+(nStepx/2-28),mHourView.nHeight+30*(2) - nBottom-185,paint);
        }else if (CFarmcale2100.density<480){
			canvas.drawText(sLunar5,nStepx*6+(nStepx/2-38),mHourView.nHeight+30*(1) - nBottom-241,paint);
			canvas.drawText(sLunar6,nStepx*6+(nStepx/2-38),mHourView.nHeight+30*(2) - nBottom-232,paint);
        }else {
			canvas.drawText(sLunar5,nStepx*6+(nStepx/2-54),mHourView.nHeight+60*(1) - nBottom-382,paint);
			canvas.drawText(sLunar6,nStepx*6+(nStepx/2-54),mHourView.nHeight+60*(2) - nBottom-382,paint);
        }
        // SLine5 entries equal to "+" are skipped and leave that slot blank. DirectColor still
        // runs for them, but nothing is drawn.
        for(ii=4;ii>0;ii--){
        	j = nView*4+((4-ii)%4);
        	CFarmcale2100.DirectColor(HourView.SLine5_Str[j], paint);
        	if (!HourView.SLine5_Str[j].equalsIgnoreCase("+")){
				for (i=0;i<2;i++){
					sTemp=HourView.SLine5_Str[j].substring(i,i+1);
			        if (CFarmcale2100.WordType==0){
			        	sTemp=CFarmcale2100.translate(sTemp,CFarmcale2100.Tran2Simp);
			        }
			        if (CFarmcale2100.density<240){
                                canvas.drawText(sTemp,(ii-1) * nPage + (nPage/2)+1, mHourView.nHeight +12*(i+1)  - nBottom-80,paint);
	        		}else if (CFarmcale2100.density<320){
		                    canvas.drawText(sTemp,(ii-1) * nPage + (nPage/2)+1, mHourView.nHeight +30*(i+1)  - nBottom-185,paint);
	        		}else if (CFarmcale2100.density<480){
	            		n = i==0?241:232;
			                    canvas.drawText(sTemp,(ii-1) * nPage + (nPage/2)+1, mHourView.nHeight +30*(i+1)  - nBottom-n,paint);
	        		}else {
		                    canvas.drawText(sTemp,(ii-1) * nPage + (nPage/2)+1, mHourView.nHeight +60*(i+1)  - nBottom-382,paint);
	        		}
		        }
         	}
         }
         
         // SLine6 fills the left slot of the same row, at the same offsets SS uses.
         for(ii=4;ii>0;ii--){
        	j = nView*4+((4-ii)%4);
        	CFarmcale2100.DirectColor(HourView.SLine6_Str[j], paint);
        	if (!HourView.SLine6_Str[j].equalsIgnoreCase("+")){
        		for (i=0;i<2;i++){
        			sTemp=HourView.SLine6_Str[j].substring(i,i+1);
        			if (CFarmcale2100.WordType==0){
        				sTemp=CFarmcale2100.translate(sTemp,CFarmcale2100.Tran2Simp);
        			}
        			if (CFarmcale2100.density<240){
                                canvas.drawText(sTemp,(ii-1) * nPage + (nPage/2)-13, mHourView.nHeight +12*(i+1)  - nBottom-80,paint);
	        		}else if (CFarmcale2100.density<320){
		                    canvas.drawText(sTemp,(ii-1) * nPage + (nPage/2)-30, mHourView.nHeight +30*(i+1)  - nBottom-185,paint);
	        		}else if (CFarmcale2100.density<480){
	            		n = i==0?241:232;
			                    canvas.drawText(sTemp,(ii-1) * nPage + (nPage/2)-30-16, mHourView.nHeight +30*(i+1)  - nBottom-n,paint);
	        		}else {
		                    canvas.drawText(sTemp,(ii-1) * nPage + (nPage/2)-30-42, mHourView.nHeight +60*(i+1)  - nBottom-382,paint);
	        		}
        		}
	     	}
         }
        // Rule above the last data row.
        paint.setColor(Color.GRAY);
        if (CFarmcale2100.density<240){
        	canvas.drawLine(1,mHourView.nHeight +12*(1) - nBottom-91, mHourView.nWidth,mHourView.nHeight +12*(1) - nBottom-91,paint);
        }else if (CFarmcale2100.density<320){
        	canvas.drawLine(1,mHourView.nHeight +30*(1) - nBottom-211, mHourView.nWidth,mHourView.nHeight +30*(1) - nBottom-211,paint);
        }else if (CFarmcale2100.density<480){
        	canvas.drawLine(1,mHourView.nHeight +30*(1) - nBottom-278, mHourView.nWidth,mHourView.nHeight +30*(1) - nBottom-278,paint);
        }else {
        	canvas.drawLine(1,mHourView.nHeight +30*(1) - nBottom-406, mHourView.nWidth,mHourView.nHeight +30*(1) - nBottom-406,paint);
        }
        // The label text is chosen by WordType rather than translated, unlike the labels above.
        paint.setColor(Color.rgb(0,128,0));
		String sLunar7="宿时",sLunar8="宿時";
		if (CFarmcale2100.WordType==0){
			sTemp=sLunar7;
		}else {
			sTemp=sLunar8;
		}
    	if (CFarmcale2100.density<240){
                canvas.drawText(sTemp,nStepx*6+(nStepx/2-10),mHourView.nHeight +12*(1) - nBottom-94,paint);
        }else if (CFarmcale2100.density<320){
                canvas.drawText(sTemp,nStepx*6+(nStepx/2-28),mHourView.nHeight +30*(1) - nBottom-216,paint);
        }else if (CFarmcale2100.density<480){
                canvas.drawText(sTemp,nStepx*6+(nStepx/2-38),mHourView.nHeight +30*(1) - nBottom-285,paint);
        }else {
                canvas.drawText(sTemp,nStepx*6+(nStepx/2-54),mHourView.nHeight +60*(1) - nBottom-448,paint);
        }
        // Start28 sets the colour from the whole entry, and the text is drawn on one line, shifted
        // left of centre by a tier-dependent amount.
        for(ii=4;ii>0;ii--){
        	j = nView*4+((4-ii)%4);
        	CFarmcale2100.Start28(HourView.SLine4_Str[j],paint);
        	if (CFarmcale2100.density<240){
        		canvas.drawText(HourView.SLine4_Str[j],(ii-1) * nPage + (nPage/2-6), mHourView.nHeight +12*(1) - nBottom-94,paint);
	        }else if (CFarmcale2100.density<320){
                    canvas.drawText(HourView.SLine4_Str[j],(ii-1) * nPage + (nPage/2-18), mHourView.nHeight +30*(1) - nBottom-216,paint);
	        }else if (CFarmcale2100.density<480){
                    canvas.drawText(HourView.SLine4_Str[j],(ii-1) * nPage + (nPage/2-18-12), mHourView.nHeight +30*(1) - nBottom-285,paint);
	        }else {
                    canvas.drawText(HourView.SLine4_Str[j],(ii-1) * nPage + (nPage/2-18-18), mHourView.nHeight +60*(1) - nBottom-448,paint);
	        }
        }
        // Last rule, at nBottomLine. In the first tier its y (nHeight+12-nBottom-nBottomLine)
        // matches the top edge of the band that onDraw repaints, so the rule marks that band's
        // border.
        paint.setColor(Color.GRAY);
        if (CFarmcale2100.density<240){
        	canvas.drawLine(1,mHourView.nHeight +12*(1) - nBottom-nBottomLine, mHourView.nWidth,mHourView.nHeight +12*(1) - nBottom-nBottomLine,paint);
        }else if (CFarmcale2100.density<320){
        	canvas.drawLine(1,mHourView.nHeight +30*(1) - nBottom-nBottomLine, mHourView.nWidth,mHourView.nHeight +30*(1) - nBottom-nBottomLine,paint);
        }else if (CFarmcale2100.density<480){
        	canvas.drawLine(1,mHourView.nHeight +30*(1) - nBottom-nBottomLine, mHourView.nWidth,mHourView.nHeight +30*(1) - nBottom-nBottomLine,paint);
        }else {
        	canvas.drawLine(1,mHourView.nHeight +60*(1) - nBottom-nBottomLine, mHourView.nWidth,mHourView.nHeight +60*(1) - nBottom-nBottomLine,paint);
        }
	}
	/**
	 * Draws the upper text of each column as vertical strings: SLine2 right of centre, SLine3 left
	 * of centre, and then the HourContBest and HourContBed lists through ShowLineStrA. The text
	 * sizes here form their own tier table, separate from DrawText's.
	 */
	public void DrawGod(int nView,Canvas canvas) {
		int i,j,textsize,nTemp,n,ii,nTemp1,nTemp2;
		String sTemp,sTemp1;
        int nstep=mHourView.nWidth/7,nPage;  
		if (CFarmcale2100.density<240){
			textsize=12;
        }else if (CFarmcale2100.density<320){
			textsize=22;
        }else if (CFarmcale2100.density<480){
			textsize=34;
        }else {
			textsize=60;
        }
        paint.setTextSize(textsize);
    	nPage = (mHourView.nWidth-nstep)/4;
    	// Draws one character per row, textsize apart. Entries starting with the character checked
    	// here are black and all others are dark red.
    	for(ii=4;ii>0;ii--){
	        nTemp=HourView.SLine2_Str[nView*4+(4-ii)].length();
	        if (HourView.SLine2_Str[nView*4+(4-ii)].substring(0,1).equalsIgnoreCase("日")){
	        	paint.setColor(Color.BLACK);
	        }else{
	        	paint.setColor(Color.rgb(128,0,0));
	        }
	        for (i=0;i<nTemp;i++){
	        	nTemp1=nTemp2=0;
	        	sTemp=HourView.SLine2_Str[nView*4+(4-ii)].substring(i,i+1);
	        	// A full-width comma is moved 5 px right and 4 px up.
	        	if (sTemp.equalsIgnoreCase("，")) {
	        		nTemp1=5;
	        		nTemp2=4;
	        	}
	        	if (CFarmcale2100.density<240){
	        		// A "!" gets 4 px more right shift than other characters.
	        		if (sTemp.equalsIgnoreCase("!")) {
	        			canvas.drawText(sTemp,(ii-1)*nPage+ nPage/2+5+11+nTemp1, nTop+textsize*(i+1)+28-nTemp2,paint);
	        		}else {
	        			canvas.drawText(sTemp,(ii-1)*nPage+ nPage/2+1+11+nTemp1, nTop+textsize*(i+1)+28-nTemp2,paint);
	        		}
	        	}else if (CFarmcale2100.density<320){
	        		if (sTemp.equalsIgnoreCase("!")) {
	        			canvas.drawText(sTemp,(ii-1)*nPage+ nPage/2+5+25+nTemp1, nTop+textsize*(i+1)+62-nTemp2,paint);
	        		}else {
	        			canvas.drawText(sTemp,(ii-1)*nPage+ nPage/2+1+25+nTemp1, nTop+textsize*(i+1)+62-nTemp2,paint);
	        		}
	        	}else if (CFarmcale2100.density<480){
	        		if (sTemp.equalsIgnoreCase("!")) {
	        			canvas.drawText(sTemp,(ii-1)*nPage+ nPage/2+5+4+30+nTemp1, nTop+textsize*(i+1)+81-nTemp2,paint);
	        		}else {
	        			canvas.drawText(sTemp,(ii-1)*nPage+ nPage/2+1+4+30+nTemp1, nTop+textsize*(i+1)+81-nTemp2,paint);
	        		}
	        	}else {
	        		if (sTemp.equalsIgnoreCase("!")) {
	        			canvas.drawText(sTemp,(ii-1)*nPage+ nPage/2+5+4+50+nTemp1, nTop+textsize*(i+1)+112-nTemp2,paint);
	        		}else {
	        			canvas.drawText(sTemp,(ii-1)*nPage+ nPage/2+1+4+50+nTemp1, nTop+textsize*(i+1)+112-nTemp2,paint);
	        		}
	        	}
	        }
    	}

    	// Same layout as above for SLine3, placed left of centre and always green; sTemp1 is
    	// assigned but not used afterwards.
    	for(ii=4;ii>0;ii--){
	        nTemp=HourView.SLine3_Str[nView*4+(4-ii)].length();
	        sTemp1 = HourView.SLine3_Str[nView*4+(4-ii)].substring(0,1);
	        paint.setColor(Color.rgb(0,128,0));
	        for (i=0;i<nTemp;i++){
	        	nTemp1=nTemp2=0;
	        	sTemp=HourView.SLine3_Str[nView*4+(4-ii)].substring(i,i+1);
	        	if (sTemp.equalsIgnoreCase("，")) {
	        		nTemp1=5;
	        		nTemp2=4;
	        	}
	        	if (CFarmcale2100.density<240){
	                if (sTemp.equalsIgnoreCase("!")) {
	        			canvas.drawText(sTemp,(ii-1)*nPage+ nPage/2-9+nTemp1, nTop+textsize*(i+1)+28-nTemp2,paint);
	                }else {
	        			canvas.drawText(sTemp,(ii-1)*nPage+ nPage/2-12+nTemp1, nTop+textsize*(i+1)+28-nTemp2,paint);
	        		}
	        	}else if (CFarmcale2100.density<320){
	        		if (sTemp.equalsIgnoreCase("!")) {
	        			canvas.drawText(sTemp,(ii-1)*nPage+ nPage/2-24+nTemp1, nTop+textsize*(i+1)+62-nTemp2,paint);
	        		}else {
	        			canvas.drawText(sTemp,(ii-1)*nPage+ nPage/2-28+nTemp1, nTop+textsize*(i+1)+62-nTemp2,paint);
	        		}
	        	}else if (CFarmcale2100.density<480){
	        		if (sTemp.equalsIgnoreCase("!")) {
	        			canvas.drawText(sTemp,(ii-1)*nPage+ nPage/2-5+4+3+nTemp1, nTop+textsize*(i+1)+81-nTemp2,paint);
	        		}else {
	        			canvas.drawText(sTemp,(ii-1)*nPage+ nPage/2-9+4+3+nTemp1, nTop+textsize*(i+1)+81-nTemp2,paint);
	        		}
	        	}else {
	        		if (sTemp.equalsIgnoreCase("!")) {
	        			canvas.drawText(sTemp,(ii-1)*nPage+ nPage/2-5+4+3+nTemp1, nTop+textsize*(i+1)+112-nTemp2,paint);
	        		}else {
	        			canvas.drawText(sTemp,(ii-1)*nPage+ nPage/2-9+4+3+nTemp1, nTop+textsize*(i+1)+112-nTemp2,paint);
	        		}
	        	}

	        }
    	}
        // Runs with the reversed DayStr right before the loop that reads HourContBest and
        // HourContBed, so keep it ahead of that loop.
        mHourView.HourConStr(CFarmcale2100.reverse(mHourView.DayStr),true);        
    	for(ii=4;ii>0;ii--){
	        paint.setColor(Color.rgb(128,0,0));
	        j=nView*4+(4-ii);

	        // The count passed to ShowLineStrA is normally the full string length. For a query
	        // year after nServer_Year it drops to 1, except in the next year when nQuery_Month is
	        // 1 or less. So year Y+1 month 1 keeps the full length, while Y+1 month 2 or Y+2 gets
	        // 1.
	        n=mHourView.HourContBest[j].length();
	        sTemp=mHourView.HourContBest[j];
			if (CFarmcale2100.nQuery_Year>CFarmcale2100.nServer_Year){
				if (CFarmcale2100.nQuery_Year==CFarmcale2100.nServer_Year+1 && CFarmcale2100.nQuery_Month<=1){
				}else{
					n=1;
				}
			}
			if (CFarmcale2100.density<240){
            	CFarmcale2100.ShowLineStrA(canvas,paint,(ii-1)*nPage+ nPage/2+0,nTop+28,sTemp,n,textsize);
			}else if (CFarmcale2100.density<320){
            	CFarmcale2100.ShowLineStrA(canvas,paint,(ii-1)*nPage+ nPage/2+1,nTop+62,sTemp,n,textsize);
			}else if (CFarmcale2100.density<480){
            	CFarmcale2100.ShowLineStrA(canvas,paint,(ii-1)*nPage+ nPage/2+1-45+4+3,nTop+81,sTemp,n,textsize);
			}else {
            	CFarmcale2100.ShowLineStrA(canvas,paint,(ii-1)*nPage+ nPage/2+1-67+4+3,nTop+112,sTemp,n,textsize);
			}
	        
	        // The same count rule applies to HourContBed, which is drawn in green to the left of
	        // HourContBest.
	        n=mHourView.HourContBed[j].length();
			sTemp=mHourView.HourContBed[j];
			if (CFarmcale2100.nQuery_Year>CFarmcale2100.nServer_Year){
				if (CFarmcale2100.nQuery_Year==CFarmcale2100.nServer_Year+1 && CFarmcale2100.nQuery_Month<=1){
				}else{
					n=1;
				}
			}
			paint.setColor(Color.rgb(0,128,0));
			if (CFarmcale2100.density<240){
			                	CFarmcale2100.ShowLineStrA(canvas,paint,(ii-1)*nPage+ nPage/2-24,nTop+28,sTemp,n,textsize);
			}else if (CFarmcale2100.density<320){
                    CFarmcale2100.ShowLineStrA(canvas,paint,(ii-1)*nPage+ nPage/2-50,nTop+62,sTemp,n,textsize);
			}else if (CFarmcale2100.density<480){
                    CFarmcale2100.ShowLineStrA(canvas,paint,(ii-1)*nPage+ nPage/2-78+4,nTop+81,sTemp,n,textsize);
			}else {
                    CFarmcale2100.ShowLineStrA(canvas,paint,(ii-1)*nPage+ nPage/2-117+4,nTop+112,sTemp,n,textsize);
			}
    	}
	}
	/**
	 * Fills the right strip top-down, one character per row: an era prefix, the year number, year
	 * mark, month, month mark, day, an optional day mark, then three ShowLineStr lists. Row
	 * positions build on i, which holds the number of prefix characters drawn.
	 */
	public void DrawYear(Canvas canvas){
		int i,j,ii,nYear;
    	// Has room for 10 prefix characters, while at most 7 are taken below.
    	String sTemp[]=new String[10];
    	int nstep = mHourView.nWidth/7;
        if (CFarmcale2100.density<240){
	        paint.setTextSize(  12 );
		}else if(CFarmcale2100.density<320){
	        paint.setTextSize(  24 );
        }else if (CFarmcale2100.density<480){
	        paint.setTextSize(  32 );
        }else {
	        paint.setTextSize(  60 );
        }
    	String sLunar=HourView.SLine10_Str[0].substring(0,1);
        paint.setColor(0xff000080);
    	// A leading "+" selects the first layout: the first seven characters with "+" removed, and
    	// the prefix renamed according to EraType.
    	if (sLunar.equals("+")){
        	sLunar = HourView.SLine10_Str[0].substring(0,7);
        	sLunar=sLunar.replace("+","");
        	if (CFarmcale2100.EraType==0){
        		sLunar=sLunar.replace("國曆", "西元");
        		sLunar=sLunar.replace("国历", "西元");
        	}else if (CFarmcale2100.EraType==2){
        		if (CFarmcale2100.WordType==1){
        			sLunar=sLunar.replace("國曆", "佛曆");
        		}else {
        			sLunar=sLunar.replace("国历", "佛历");
        		}
        	}
        	// After this loop, i equals the prefix length, so the year goes in row i+1.
        	ii=sLunar.length();
        	for (i=0;i<ii;i++){
        		sTemp[i]=sLunar.substring(i,i+1);
    	        if (CFarmcale2100.density<240){
    				canvas.drawText(sTemp[i],nstep*6+(nstep/2-2)+5,nTop+12*(i+1)+1,paint);
    	        }else if (CFarmcale2100.density<480){
    				canvas.drawText(sTemp[i],nstep*6+(nstep/2-12)+24,nTop+30*(i+1)+1,paint);
    	        }else {
    				canvas.drawText(sTemp[i],nstep*6+(nstep/2-12)+24,nTop+60*(i+1)+1,paint);
    	        }
        	}
        	// Reads the year digits from the current month's SLine25_Str entry, taking characters
        	// 8 to 10 and dropping "+".
        	sLunar=CFarmcale2100.SLine25_Str[CFarmcale2100.nQuery_Month-1][0].substring(8,11);
        	sLunar=sLunar.replace("+", "");
        	nYear = Integer.parseInt(sLunar);
        	// When nQuery_Year is above 1911, EraType 0 adds 1911 and EraType 2 adds 1911 plus
        	// 543. A parsed 10 therefore becomes 1921 or 2464.
        	if (CFarmcale2100.EraType==0 && CFarmcale2100.nQuery_Year>1911){
        		nYear=nYear+1911;
        		sLunar = String.valueOf(nYear);
        	}else if (CFarmcale2100.EraType==2 && CFarmcale2100.nQuery_Year>1911){
        		nYear=nYear+1911;
        		nYear=nYear+543;
        		sLunar = String.valueOf(nYear);
        	}
	        // The x position is picked by digit count, so longer numbers start further left.
	        if (CFarmcale2100.density<240){
	        	if (nYear<10){
    				canvas.drawText(sLunar, (nstep*6)+nstep/2+7,nTop+12*(i+1)+1,paint); //加退位效果
	        	}else if (nYear>=10 && nYear<100){
    				canvas.drawText(sLunar, (nstep*6)+(nstep/2-3)+6,nTop+12*(i+1)+1,paint);
	        	}else if (nYear>=100 && nYear<1000){
    				canvas.drawText(sLunar, (nstep*6)+(nstep/2-7)+3,nTop+12*(i+1)+1,paint);
	        	}else {
    				canvas.drawText(sLunar, (nstep*6)+(nstep/2-11)+3,nTop+12*(i+1)+1,paint);
	        	}
    				
	        }else if (CFarmcale2100.density<480){
	        	if (nYear<10){
    				canvas.drawText(sLunar, (nstep*6)+(nstep/2-6) + 26,nTop+30*(i+1)+1,paint);
	        	}else if (nYear>=10 && nYear<100){
    				canvas.drawText(sLunar, (nstep*6)+(nstep/2-14)+24,nTop+30*(i+1)+1,paint);
	        	}else if (nYear>=100 && nYear<1000){
    				canvas.drawText(sLunar, (nstep*6)+(nstep/2-22)+16,nTop+30*(i+1)+1,paint);
	        	}else {
    				canvas.drawText(sLunar, (nstep*6)+(nstep/2-30)+16,nTop+30*(i+1)+1,paint);
	        	}
    				
	        }else {
	        	if (nYear<10){
    				canvas.drawText(sLunar, (nstep*6)+(nstep/2-6) + 30,nTop+60*(i+1)+1,paint);
	        	}else if (nYear>=10 && nYear<100){
    				canvas.drawText(sLunar, (nstep*6)+(nstep/2-14)+24,nTop+60*(i+1)+1,paint);
	        	}else if (nYear>=100 && nYear<1000){
    				canvas.drawText(sLunar, (nstep*6)+(nstep/2-22)+2,nTop+60*(i+1)+1,paint);
	        	}else {
    				canvas.drawText(sLunar, (nstep*6)+(nstep/2-30)-34,nTop+60*(i+1)+1,paint);
	        	}
	        }
    	}else{
        	// Without the "+" prefix, two characters are used as the prefix and characters 3 to 6
        	// as the year number, with no era conversion.
        	sLunar = HourView.SLine10_Str[0].substring(0,2);
        	sLunar=sLunar.replace("+","");
        	ii=sLunar.length();
        	for (i=0;i<ii;i++){
        		sTemp[i]=sLunar.substring(i,i+1);
    	        if (CFarmcale2100.density<240){
    				canvas.drawText(sTemp[i],nstep*6+(nstep/2-2)+5,nTop+12*(i+1)+1,paint);
    	        }else{
    				canvas.drawText(sTemp[i],nstep*6+(nstep/2-12)+24,nTop+30*(i+1)+1,paint);
    	        }
        	}
        	sLunar = HourView.SLine10_Str[0].substring(3,7);
        	sLunar=sLunar.replace("+","");
        	nYear = Integer.parseInt(sLunar);
	        if (CFarmcale2100.density<240){
	        	if (nYear<10){
    				canvas.drawText(sLunar, (nstep*6)+nstep/2+7,nTop+12*(i+1)+1,paint);
	        	}else if (nYear>=10 && nYear<100){
    				canvas.drawText(sLunar, (nstep*6)+(nstep/2-3)+6,nTop+12*(i+1)+1,paint);
	        	}else if (nYear>=100){
    				canvas.drawText(sLunar, (nstep*6)+(nstep/2-7)+3,nTop+12*(i+1)+1,paint);
	        	}
    				
	        }else {
	        	if (nYear<10){
    				canvas.drawText(sLunar, (nstep*6)+(nstep/2-6) + 26,nTop+30*(i+1)+1,paint);
	        	}else if (nYear>=10 && nYear<100){
    				canvas.drawText(sLunar, (nstep*6)+(nstep/2-14)+24,nTop+30*(i+1)+1,paint);
	        	}else if (nYear>=100){
    				canvas.drawText(sLunar, (nstep*6)+(nstep/2-22)+16,nTop+30*(i+1)+1,paint);
	        	}
	        }
    	}
        // Year mark in row i+2. The second and third tiers share the 30 px row step here.
        if (CFarmcale2100.density<240){
			canvas.drawText("年",nstep*6+(nstep/2-2)+5,nTop+12*(i+2)+1,paint);
	    }else if (CFarmcale2100.density<480){
			canvas.drawText("年",nstep*6+(nstep/2-12)+24,nTop+30*(i+2)+1,paint);
	    }else{
			canvas.drawText("年",nstep*6+(nstep/2-12)+24,nTop+60*(i+2)+1,paint);
	    }
		// The parse and reformat drop leading zeros, so "05" becomes "5", which then takes the
		// single-digit offset.
		sLunar = String.valueOf(Integer.parseInt(mHourView.SMonth));
		if (CFarmcale2100.density <240){
			if (Integer.parseInt(sLunar)<10){
    			canvas.drawText(sLunar,nstep*6+(nstep/2)+6,nTop+12*(i+3)+1,paint);
			}else{
    			canvas.drawText(sLunar,nstep*6+(nstep/2-3)+7,nTop+12*(i+3)+1,paint);
			}
	    }else if (CFarmcale2100.density <480){
			if (Integer.parseInt(sLunar)<10){
    			canvas.drawText(sLunar,nstep*6+(nstep/2-6) + 26,nTop+30*(i+3)+1,paint);
			}else{
    			canvas.drawText(sLunar,nstep*6+(nstep/2-14)+24,nTop+30*(i+3)+1,paint);
			}
	    }else {
			if (Integer.parseInt(sLunar)<10){
    			canvas.drawText(sLunar,nstep*6+(nstep/2-6) + 26,nTop+60*(i+3)+1,paint);
			}else{
    			canvas.drawText(sLunar,nstep*6+(nstep/2-14)+24,nTop+60*(i+3)+1,paint);
			}
	    }
        if (CFarmcale2100.density<240){
			canvas.drawText("月",nstep*6+(nstep/2-2)+5,nTop+12*(i+4)+1,paint);
	    }else if (CFarmcale2100.density<480){
			canvas.drawText("月",nstep*6+(nstep/2-12)+24,nTop+30*(i+4)+1,paint);
	    }else {
			canvas.drawText("月",nstep*6+(nstep/2-12)+24,nTop+60*(i+4)+1,paint);
	    }
		// The day is normalised and placed the same way as the month, in row i+5.
		sLunar = String.valueOf(Integer.parseInt(mHourView.SDay));
		if (CFarmcale2100.density<240){
			if (Integer.parseInt(sLunar)<10){
    			canvas.drawText(sLunar,nstep*6+(nstep/2)+6,nTop+12*(i+5)+1,paint);
			}else{
    			canvas.drawText(sLunar,nstep*6+(nstep/2-3)+7,nTop+12*(i+5)+1,paint);
			}
	    }else if (CFarmcale2100.density<480){
			if (Integer.parseInt(sLunar)<10){
    			canvas.drawText(sLunar,nstep*6+(nstep/2-6) + 26,nTop+30*(i+5)+1,paint);
			}else{
    			canvas.drawText(sLunar,nstep*6+(nstep/2-14)+24,nTop+30*(i+5)+1,paint);
			}
	    }else {
			if (Integer.parseInt(sLunar)<10){
    			canvas.drawText(sLunar,nstep*6+(nstep/2-6) + 26,nTop+60*(i+5)+1,paint);
			}else{
    			canvas.drawText(sLunar,nstep*6+(nstep/2-14)+24,nTop+60*(i+5)+1,paint);
			}
	    }

        // The day mark is drawn only if its row stays above a fixed reserve at the bottom: 119,
        // 271 or 500 px depending on the tier.
        if (CFarmcale2100.density<240){
			if (12*(i+6)+1<mHourView.nHeight-119){
            	canvas.drawText("日",nstep*6+(nstep/2-2)+5,nTop+12*(i+6)+1,paint);
			}
	    }else if (CFarmcale2100.density<480){
			if (30*(i+6)+1<mHourView.nHeight-271){
				canvas.drawText("日",nstep*6+(nstep/2-12)+24,nTop+30*(i+6)+1,paint);
			}
	    }else {
			if (60*(i+6)+1<mHourView.nHeight-500){
				canvas.drawText("日",nstep*6+(nstep/2-12)+24,nTop+60*(i+6)+1,paint);
			}
	    }
        // SLunar_Hour is written starting at the top of the strip, passing its full length.
        paint.setColor(0xff800000);
        if (CFarmcale2100.density<240){
    		CFarmcale2100.ShowLineStr(canvas,paint,nstep*6+nstep/2-14,nTop+1,CFarmcale2100.SLunar_Hour,CFarmcale2100.SLunar_Hour.length(),0);
        }else if (CFarmcale2100.density<480){
    		CFarmcale2100.ShowLineStr(canvas,paint,nstep*6+nstep/2-33,nTop+1,CFarmcale2100.SLunar_Hour,CFarmcale2100.SLunar_Hour.length(),0);
        }else{
    		CFarmcale2100.ShowLineStr(canvas,paint,nstep*6+nstep/2-60,nTop+1,CFarmcale2100.SLunar_Hour,CFarmcale2100.SLunar_Hour.length(),0);
        }

		// Caps how many characters of SLunarStr4 are drawn to the rows left below row i+7. For
		// example, in the first tier with nHeight 480, nTop 32, nBottom 50 and i=4:
		// (480-119-32-50-125)/12 = 12 characters.
		j = mHourView.SLunarStr4.length();
		
        paint.setColor(Color.rgb(0,128,0));
		if (CFarmcale2100.density<240){
			if (j >(mHourView.nHeight - 119 - nTop - nBottom -(12*(i+7)-7))/12){
                        j = (mHourView.nHeight - 119 - nTop - nBottom - (12*(i+7)-7))/12;
			}
        }else if (CFarmcale2100.density<320){
			if (j >(mHourView.nHeight - 271 - nTop - nBottom -(30*(i+7)-7))/24){
                        j = (mHourView.nHeight - 271 - nTop - nBottom - (30*(i+7)-7))/24;
			}
        }else if (CFarmcale2100.density<480){
			if (j >(mHourView.nHeight - 271 - nTop - nBottom -(30*(i+7)-7))/30-1){
                        j = (mHourView.nHeight - 271 - nTop - nBottom - (30*(i+7)-7))/30-1;
			}
        }else {
			if (j >(mHourView.nHeight - 420 - nTop - nBottom -(60*(i+7)-7))/60-1){
                        j = (mHourView.nHeight - 420 - nTop - nBottom - (60*(i+7)-7))/60-1;
			}
        }
        if (CFarmcale2100.density<240){
    		CFarmcale2100.ShowLineStr(canvas,paint,nstep*6+nstep/2+2,nTop+12*(i+7)-7,mHourView.SLunarStr4,j,0);
        }else if (CFarmcale2100.density<480){
    		CFarmcale2100.ShowLineStr(canvas,paint,nstep*6+nstep/2+2,nTop+30*(i+7)-7,mHourView.SLunarStr4,j,0);
        }else{
    		CFarmcale2100.ShowLineStr(canvas,paint,nstep*6+nstep/2+2,nTop+60*(i+7)-7,mHourView.SLunarStr4,j,0);
        }
		// SLunarStr5 is capped with the same formula, and the cap is worked out from the string
		// before the replacements below.
		j = mHourView.SLunarStr5.length();
		
        paint.setColor(Color.rgb(128,0,0));
		if (CFarmcale2100.density<240){
			if (j >(mHourView.nHeight - 119 - nTop - nBottom -(12*(i+7)-7))/12){
                        j = (mHourView.nHeight - 119 - nTop - nBottom - (12*(i+7)-7))/12;
			}
        }else if (CFarmcale2100.density<320){
			if (j >(mHourView.nHeight - 271 - nTop - nBottom -(30*(i+7)-7))/24){
                        j = (mHourView.nHeight - 271 - nTop - nBottom - (30*(i+7)-7))/24;
			}
        }else if (CFarmcale2100.density<480){
			if (j >(mHourView.nHeight - 271 - nTop - nBottom -(30*(i+7)-7))/30-1){
                        j = (mHourView.nHeight - 271 - nTop - nBottom - (30*(i+7)-7))/30-1;
			}
        }else {
			if (j >(mHourView.nHeight - 420 - nTop - nBottom -(60*(i+7)-7))/60-1){
                        j = (mHourView.nHeight - 420 - nTop - nBottom - (60*(i+7)-7))/60-1;
			}
        }
        // Both replacements keep the same length (the full-width space pads the second one), so
        // the cap j computed on the original string still fits.
        sLunar=mHourView.SLunarStr5.replace("准堤", "準提");
        if (CFarmcale2100.WordType==1){
        	sLunar=sLunar.replace("南鯤魚身", "南鯤鯓\u3000");
        }else {
        	sLunar=sLunar.replace("南鲲鱼身", "南鲲鯓\u3000");
        }
        if (CFarmcale2100.density<240){
    		CFarmcale2100.ShowLineStr(canvas,paint,nstep*6+nstep/2-10+0,nTop+12*(i+7)-7,sLunar,j,0);
        }else if (CFarmcale2100.density<480){
    		CFarmcale2100.ShowLineStr(canvas,paint,nstep*6+nstep/2-30+0,nTop+30*(i+7)-7,sLunar,j,0);
        }else{
    		CFarmcale2100.ShowLineStr(canvas,paint,nstep*6+nstep/2-60+0,nTop+60*(i+7)-7,sLunar,j,0);
        }


    }

	/**
	 * Draws a bevel, dark on the left and top and grey on the bottom and right. The parameters
	 * shadow the nTop and nBottom fields.
	 */
	public void Draw3DRect(Canvas canvas,int nLeft,int nTop,int nRight,int nBottom) {
        paint.setColor(Color.BLACK);
        canvas.drawLine(nLeft, nTop, nLeft, nBottom,paint);
        canvas.drawLine(nLeft, nTop, nRight, nTop,paint);
        paint.setColor(Color.GRAY);
        canvas.drawLine(nLeft, nBottom, nRight, nBottom,paint);
        canvas.drawLine(nRight, nTop, nRight, nBottom,paint);
	}
	@Override
	public boolean onLongClick(View v) {
		mHourView.openOptionsMenu();
		return true;
	}
	@Override
	public void onClick(View v) {
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean blLuck=false;
		if (event.getY()>nTop && event.getY()<mHourView.nHeight){
			xpos = event.getX();
			ypos = event.getY();
	         switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:
					// lastTouchTime is -1 when no tap is pending, so the first tap's difference is
					// always large.
					long lt = System.currentTimeMillis();
					// a second tap within 250 ms opens the hour detail
					if((lt-lastTouchTime) < 250){
						int i;
    		        	// Uses the same boxes as onDraw, so a second tap anywhere inside a column
    		        	// sets blLuck.
    		        	for (i=0;i<4;i++){
    		        		if (xpos>Rang[i][0] && xpos<Rang[i][0]+Rang[i][2]){
    		        			if (ypos>Rang[i][1] && ypos<Rang[i][1]+Rang[i][3]){
    			    				blLuck=true;
    			    				break;
    			    			}
    		        		}
    		        	}    
    		    		// Passes the 0-based page together with blLuck. Resetting lastTouchTime
    		    		// afterwards means a third quick tap starts a new pair instead of opening
    		    		// the detail again.
    		    		mHourView.Detail_Hour(blLuck,nView-1);
						lastTouchTime = -1;
					}else{
						lastTouchTime = lt;
					}
	                // Touches in the date strip are left out, so they never move the highlight. At
	                // width 700 only x up to 600 counts.
	                if(xpos<=mHourView.nWidth-mHourView.nWidth/7){
	                	bTouch_Down = true;
	                }
	            	// Redraws this view so onDraw can turn the new touch point into a highlight,
	            	// and also invalidates HourView's root.
	            	postInvalidate();
	            	HourView.root.invalidate();
	            	break;
	            case MotionEvent.ACTION_MOVE:
	            	TouchMove=true;
	            	break;
	            // A tap with no move asks for another redraw; after a drag, only the flag is
	            // cleared.
	            case MotionEvent.ACTION_UP:
					if (TouchMove){
						TouchMove=false;
					}
					else {
						postInvalidate();
	            	}
	            	break;
	         }				
		}
		// Returns true for every event, so each one counts as handled, whether inside or outside
		// the accepted band.
		return true;
	}


}
