/*
 * Draws a month calendar as a grid of 7 columns and 7 rows: a weekday header row and six week
 * rows, placed between a top margin and a bottom margin. Day numbers, lunar labels and memo
 * highlights come from arrays held by the attached NoteView, and touches become cell selections.
 * setLauncher has to run before layout or drawing, because onSizeChanged and onDraw dereference
 * mNoteView. nView picks which of NoteView's three sets of year, month and text arrays is rendered
 * and read. The selection lives in this view's selX and selY and is mirrored in NoteView's static
 * nGselX, nGselY and nSelectItem.
 */
package com.renroTor.CFarmcale2100;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

public class NoteDraw extends View implements View.OnTouchListener,View.OnClickListener,View.OnLongClickListener{
	 Paint paint = new Paint();
	 /**
	  * nTop is 32dp. nBottom reserves 65dp plus 50dp (115dp) below the grid, so the grid spans
	  * nTop to height minus nBottom.
	  */
	 int nTop = (int) convertDpToPixel(32);
	 int nBottom = (int) convertDpToPixel(65)+(int) convertDpToPixel(50);
	 /**
	  * selX is a column from 0 to 6 and selY is a row from 1 to 6, because row 0 holds the weekday
	  * names. Both are -1 until a cell is chosen.
	  */
	 int selX = -1,selY = -1;	 
	 NoteView mNoteView;
	 /**
	  * Cell of today, recorded by DrawText during the nRotate pass and used to colour today's text
	  * blue.
	  */
	 int nToday_selX = -1,nToday_selY = -1;
	 Rect selRect = new Rect();
	 boolean bTouch_Down = false;
	 boolean TouchMove = false;
	 private long lastTouchTime = -1;
	 int SelItem = -1;
	 public int nView;
	 float fSmall_Width;
	 float fSmall_Height;
	 float xpos,ypos;
	 
	NoteDraw(Context context) 
	{
		super(context);
	}

	/**
	 * Only this constructor enables focus, anti-aliasing and the three listeners.
	 */
	public NoteDraw(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		setFocusable(true);
		setFocusableInTouchMode(true);
		paint.setAntiAlias(true);       
		setListeners();	
	}

	public NoteDraw(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	protected void setListeners()
	{
		setOnTouchListener(this);
		super.setOnClickListener(this);
		setOnLongClickListener(this);
	}
    /**
     * px = dp * densityDpi / 160, so 32dp at 480 dpi gives 96px.
     */
    private float convertDpToPixel(float dp){
    	
    	Resources resources = this.getResources();
    	DisplayMetrics metrics = resources.getDisplayMetrics();
    	
    	float px = dp * (metrics.densityDpi/160f);
    	return px;
    	
    	}
    void setLauncher(NoteView mNoteView)
	{
		this.mNoteView = mNoteView;
	}
	/**
	 * Cells split the width into seven columns and the area between the margins into seven rows.
	 * For example, w=1080, h=1800, nTop=96 and nBottom=345 give cells about 154.3 by 194.1 pixels.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		mNoteView.nWidth = w;
		mNoteView.nHeight = h;
		
		fSmall_Width = w/7.0F;
		fSmall_Height = (h-nBottom-nTop)/7.0F;
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		int i;
		Draw3DRect(canvas,1,nTop,mNoteView.nWidth-1,mNoteView.nHeight - nBottom);			
      		
   	 	// Eight lines in each direction bound seven rows and seven columns. Each is a translucent
   	 	// blue line with a white line one pixel below or to its right.
   	 	for (i=0;i<8;i++)
   	 	{
   	 		//horizontal line
  	 		paint.setColor(0x64C6D4EF); 	 				 		
   	 		canvas.drawLine (1,nTop+fSmall_Height*i,mNoteView.nWidth-2,nTop+fSmall_Height*i,paint); 	 		
   	 		paint.setColor(0xFFffffff); 
   	 		canvas.drawLine (1,nTop+fSmall_Height*i+1,mNoteView.nWidth-2,nTop+fSmall_Height*i+1,paint); 	 		
   	 	
   	 		//vertical line  
	   		paint.setColor(0x64C6D4EF);
	   		canvas.drawLine (fSmall_Width * i,nTop+0,fSmall_Width * i,nTop + fSmall_Height*7 + 1,paint); 
	   		paint.setColor(0xFFffffff);
	   		canvas.drawLine (fSmall_Width * i+1,nTop+0,fSmall_Width * i+1,nTop + fSmall_Height*7 + 1,paint); 		
   	 		}
   	 	
   	 	// Any nView other than 1, 2 or 3 draws only the frame and grid. CalDay runs before
   	 	// DrawText on every draw, with the same view number, year and month.
   	 	if (nView == 1)
   	 	{
   	 		mNoteView.CalDay(nView,mNoteView.nQuery_Year1,mNoteView.nQuery_Month1);
   	 		DrawText(mNoteView.SDay_Text1, mNoteView.SMemo_Text1, mNoteView.SMemo_Text_Memo1, mNoteView.SLunarDay_Text1,mNoteView.nQuery_Year1,mNoteView.nQuery_Month1,canvas);
   	 	}
   	 	else if (nView == 2)
   	 	{
   	 		mNoteView.CalDay(nView,mNoteView.nQuery_Year2,mNoteView.nQuery_Month2);    	 		
   	 		DrawText(mNoteView.SDay_Text2, mNoteView.SMemo_Text2, mNoteView.SMemo_Text_Memo2, mNoteView.SLunarDay_Text2,mNoteView.nQuery_Year2,mNoteView.nQuery_Month2,canvas);
   	 	}
   	 	else if (nView == 3)
   	 	{
   	 		mNoteView.CalDay(nView,mNoteView.nQuery_Year3,mNoteView.nQuery_Month3);
   	 		DrawText(mNoteView.SDay_Text3, mNoteView.SMemo_Text3, mNoteView.SMemo_Text_Memo3, mNoteView.SLunarDay_Text3,mNoteView.nQuery_Year3,mNoteView.nQuery_Month3,canvas);
   	 	}
	}		
	
	int day;
	/**
	 * Each text array is indexed p = (row-1)*7 + column for rows 1 to 6, so it needs 42 entries.
	 * Empty day strings mark cells outside the month.
	 */
	private void DrawText(String SDay_Text[],String Memo_Text[],String Memo_Text_Memo[],String SLunarDay_Text[],int nYear,int nMonth,Canvas canvas)
	{
		int i,k,p=0,j=0;
		boolean flag = false;
		String str = "";
	
		
		// While NoteView.nRotate is 0, the selection moves to today's cell. nRotate is then set to
		// -1, so this jump happens once until NoteView resets it. The check compares NoteView's
		// nYear and nMonth, not the nYear and nMonth parameters.
		if(mNoteView.nRotate==0)
		{	
			for (i=1;i<7;i++)
			{
				for (j=0;j<7;j++)
				{ 
					p = (i-1)*7+j;
					if(!SDay_Text[p].equals(""))
					{
					day=Integer.parseInt(SDay_Text[p]);
					if (mNoteView.nYear == mNoteView.nToday_Year && mNoteView.nMonth == mNoteView.nToday_Mon && day == mNoteView.nToday_Day)
	    			{
	   	 			mNoteView.nGToday_selX = j;
					nToday_selX = j;
					NoteView.nGselX=j;
					selX = j;
					
	    			mNoteView.nGToday_selY = i;
					nToday_selY = i;
					NoteView.nGselY=i;
					selY = i;
					
					NoteView.nSelectItem = p;
					mNoteView.SearchDate(NoteView.nSelectItem);
	    			}
					
					}
				}
			}			
			mNoteView.nRotate=-1;	
		}
		
			
		// With no selection yet, column 3 of row 2 is used, which is item (2-1)*7+3 = 10.
		if(selX ==-1){
			selX=3;
		}
		if(selY ==-1){
			selY=2;
		}

		getRect(selX, selY, selRect);
		paint.setColor(0x64FF8000);			
		canvas.drawRect(selRect, paint);
		

		// nSelectItem is recomputed from the selection on every draw. For example, selX=4 and
		// selY=3 give 18.
		NoteView.nSelectItem=(selY-1) *7 + selX;
		mNoteView.SearchDate(NoteView.nSelectItem,nView);
		
		paint.setColor(0xff000000); 
		paint.setStyle(Paint.Style.FILL);
		// Text is 35% of the cell height and is stretched horizontally by the width-to-height
		// ratio of a cell.
		paint.setTextSize(fSmall_Height *0.35F);	
		paint.setTextScaleX((fSmall_Width/fSmall_Height));
		paint.setTextAlign(Paint.Align.CENTER);
		
		Paint.FontMetrics fm = paint.getFontMetrics();	
		float xPos = fSmall_Width/2;
		// Subtracting the mean of ascent (negative) and descent from half the cell height puts the
		// text baseline so the glyphs sit centred vertically.
		float yPos = fSmall_Height/2-(fm.ascent + fm.descent)/2;  
		for (i=1;i<7;i++)
		{
			for (j=0;j<7;j++)
			{ 
				p = (i-1)*7+j;
				// A "1" flag fills the cell with translucent yellow. A "1" in Memo_Text_Memo then
				// paints grey over it.
				if (Memo_Text[p].equals("1"))
				{	
					paint.setColor(0x80FFFF80);		
					canvas.drawRect (j*fSmall_Width + 1,nTop+i*fSmall_Height + 1,j*fSmall_Width+fSmall_Width,nTop+i*fSmall_Height+fSmall_Height,paint); 
					
				}
				if(Memo_Text_Memo[p].equals("1"))
				{
					paint.setColor(0xffc0c0c0); 
					canvas.drawRect (j*fSmall_Width + 1,nTop+i*fSmall_Height + 1,j*fSmall_Width+fSmall_Width,nTop+i*fSmall_Height+fSmall_Height,paint); 
					
				}
				// A non-empty memo flag triggers the holiday search. The key has the form
				// yyyy/MM/dd, for example 2024/02/09, and is looked for in the first 24 LunarStr
				// entries. On a match, k picks the LunarHolDay label drawn in blue under the day,
				// and continue skips the normal text.
				if(Memo_Text[p].length() >0)
				{
					//----------------------------
					// 음력공휴일만 검색하기
					//----------------------------
					str= String.format("%04d/%02d/%02d", nYear,nMonth , Integer.parseInt(SDay_Text[p]));
					flag = false;
					for(k=0;k<24;k++)
					{								
						if( mNoteView.LunarStr[k].indexOf(str) != -1 )
						{
							flag = true;
							break;
						}
					}
					if(flag == true)
					{
					paint.setColor(0xFF0000FF); 
					canvas.drawText(SDay_Text[p],(float) (j*fSmall_Width + xPos),
						(float) (nTop+i*fSmall_Height + yPos- fSmall_Height/5),paint);
					canvas.drawText(mNoteView.LunarHolDay[k],(float) (j*fSmall_Width + xPos),
						(float) (nTop+i*fSmall_Height + yPos + fSmall_Height/5),paint);	
					continue;
					}
				}
				if((nYear ==mNoteView.nToday_Year) &&(nMonth == mNoteView.nToday_Mon)&&(nToday_selX == j )&&(nToday_selY == i))
				{	
					paint.setColor(0xFF0000FF); 			
					canvas.drawText(SDay_Text[p],(float) (j*fSmall_Width + xPos),
					(float) (nTop+i*fSmall_Height + yPos- fSmall_Height/5),paint);
					canvas.drawText(SLunarDay_Text[p],(float) (j*fSmall_Width + xPos),
					(float) (nTop+i*fSmall_Height + yPos + fSmall_Height/5),paint);
				}
				else
				{
					paint.setColor(0xff000000); 						
					canvas.drawText(SDay_Text[p],(float) (j*fSmall_Width + xPos),
					(float) (nTop+i*fSmall_Height + yPos- fSmall_Height/5),paint);
					
					// A label whose second character is 月, or where the static
					// NoteView.SLunarDay_Text entry is 十五, turns dark red; other labels of two or
					// more characters turn green. Shorter labels keep the black set for the day
					// number.
					if (SLunarDay_Text[p].length() > 1)
					{
						if ((SLunarDay_Text[p].substring(1,2).equals("月"))||(NoteView.SLunarDay_Text[p].equals("十五")))
						{
							paint.setColor(0xff800000);
						}	
						else
						{
							paint.setColor(0xff008000);
						}
					}
				canvas.drawText(SLunarDay_Text[p],(float) (j*fSmall_Width + xPos),
					(float) (nTop+i*fSmall_Height + yPos + fSmall_Height/5),paint);
				}
			}
		}

		
		// Row 0 gets the weekday names, with columns 0 and 6 in red.
		for (i=0;i<7;i++)
		{
			if((i==0)||(i==6))
			{
				paint.setColor(0xffff0000);
			}
			else
			{
				paint.setColor(0xff000000);
			}
			canvas.drawText(mNoteView.SWeek[i],i*fSmall_Width + xPos,nTop+yPos,paint);
		}		
	}	
	/**
	 * Cell bounds, moved in one pixel on the top and left to skip the grid lines. For example, x=3
	 * and y=2 with 154.3 by 194.1 cells and nTop=96 give left 463, top 485, right 617 and bottom
	 * 678.
	 */
	public void getRect(int x, int y, Rect rect) 
	{ 
		rect.set((int)(x * fSmall_Width)+1,(int)(nTop+y*fSmall_Height)+1,(int)(x * fSmall_Width + fSmall_Width),(int)(nTop+y*fSmall_Height+fSmall_Height));
	}	

	 
	/**
	 * The old rectangle is invalidated first. The selection changes only for a non-empty day cell,
	 * so taps on padding cells leave it where it was. y must be from 1 to 6 and x from 0 to 6 to
	 * stay inside the 42-entry array.
	 */
	private void select(int x, int y)
    {			
		String SDay_Text[];

		invalidate(selRect);
		
		if(nView == 1)
		{
			SDay_Text = mNoteView.SDay_Text1;
		}
		else if(nView == 2)
		{
			SDay_Text = mNoteView.SDay_Text2;
		}
		else
		{
			SDay_Text = mNoteView.SDay_Text3;
		}
			
		int nItem = (y-1) *7 + x;
		if(!SDay_Text[nItem].equals(""))
		{
			NoteView.nSelectItem = nItem;
			NoteView.nGselX = x;
			selX = x;
			NoteView.nGselY = y;
			selY = y;
		
			getRect(selX, y, selRect);
			invalidate(selRect);
		
			mNoteView.SearchDate(NoteView.nSelectItem);			
		}
    }
	
	/**
	 * Frame with black top and left edges and grey bottom and right edges.
	 */
	public void Draw3DRect(Canvas canvas, int x1, int y1, int x2, int y2)
    {
      paint.setColor (0xFF000000);
      canvas.drawLine (x1,y1,x1,y2,paint);
      canvas.drawLine (x1,y1,x2,y1,paint);

      paint.setColor (0xFF888888);
      canvas.drawLine (x1,y2,x2,y2,paint);
      canvas.drawLine (x2,y1,x2,y2,paint);
    }
	
	@Override
	public boolean onLongClick(View v) {
		mNoteView.openOptionsMenu();
		return true;
	}
	
	@Override
	public void onClick(View v) {
				
	}
	
	/**
	 * Only touches strictly between nTop+1 and the grid bottom are processed. Returning false in
	 * every case lets the click and long-click listeners still receive the events.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		 
		 xpos = event.getX();
	     ypos = event.getY();
		if(ypos > (nTop + 1) && ypos < mNoteView.nHeight-nBottom)
		{
	     switch (event.getAction()) {
	     case MotionEvent.ACTION_MOVE:
	    	 TouchMove = true;
	  	   	
	    	 bTouch_Down = false;
	         break;
	     case MotionEvent.ACTION_UP:
	    	 if(TouchMove == true) 
	    	 {
	    		 TouchMove = false;
	    	 }
	    	 else
	    	 {
	    		 bTouch_Down = false;
	    	 }
	    		 

	         break;
	     case MotionEvent.ACTION_DOWN:
	    	 
	    	 long thisTime=System.currentTimeMillis();
	     
	         // Integer division maps the touch to a cell. Row 0, the header, is ignored.
	         if((int)((event.getY()-nTop)/fSmall_Height) > 0) {
	             select((int)(event.getX()/fSmall_Width), (int)((event.getY()-nTop)/fSmall_Height));	         
	         }
	         
	         // a second touch within 250 ms opens the menu
	         if(thisTime - lastTouchTime < 250){ 
	        	  mNoteView.openOptionsMenu();
		          // Resetting to -1 means a third quick tap counts as a new first tap instead of
		          // reopening the menu.
		          lastTouchTime = -1;
		     }
		     else{   
		         lastTouchTime = thisTime;
		     }
		     
	    	 // bTouch_Down is set only outside the rightmost eighth of the width; with width 1080,
	    	 // that means x up to 945.
	    	 if(xpos <=  mNoteView.nWidth - (mNoteView.nWidth/8))
	    	 {
	    	     bTouch_Down = true;
	    	  }	    	  
	    	 postInvalidate();
	    	 mNoteView.root.invalidate();
	         break;
	     }
	     
		 return false;
		}
		else
		{
			return false;
		}
	}

}
