/*
 * Draws one entry of the YearLock data as a grid of 15 vertical columns below a stacked header,
 * and highlights the column picked by touch or by key. The owning YearLock must be attached with
 * setLauncher before layout or drawing, since onSizeChanged, onDraw and onTouch all read and write
 * its size, key-selection and bKeyDown state. Touch handling only records a position and sets
 * bTouch_Down, and the next onDraw turns that position into a column index and writes it back to
 * YearLock.nKeySelectItem. The text comes from the static YearLock.SLine*_Str arrays, indexed by
 * nView - 1.
 */
package com.renroTor.CFarmcale2100;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

public class YearLockDraw extends View implements android.view.View.OnTouchListener,
		android.view.View.OnClickListener, android.view.View.OnLongClickListener
{
	Paint paint = new Paint();

	/**
	 * Header starts 32 dp down and a 50 dp band is kept at the bottom; both are fixed at
	 * construction from the display density.
	 */
	int nTop = (int) convertDpToPixel(32);
	int nBottom = (int) convertDpToPixel(50);
	/**
	 * Set by ACTION_DOWN and consumed, then cleared, by the next onDraw, which hit-tests xpos/ypos
	 * against Rang.
	 */
	boolean bTouch_Down = false;
	/**
	 * Selected item counted from the right, so 0 is the rightmost column; keeps its last value
	 * when a touch hits no column.
	 */
	int SelItem = -1;

	float xpos, ypos;
	private long lastTouchTime = -1;
	/**
	 * Set by ACTION_MOVE so the following ACTION_UP skips its redraw.
	 */
	boolean TouchMove = false;

	/**
	 * Column width, recomputed on every draw from the current view width.
	 */
	int nLineH;

	/**
	 * One row per column: left x, top y, width and height, refilled in each onDraw before the hit
	 * test.
	 */
	private final int[][] Rang = {
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 }, 
			{ 0, 0, 0, 0 } };

	int nSize;
	/**
	 * Height of the header block above the columns; it equals the y offset of the last header
	 * separator for the same density band.
	 */
	int nTopp;
	/**
	 * One-based index of the entry to show; DrawText receives nView - 1.
	 */
	public int nView;

	YearLock mYearLock;
	YearLockDraw(Context context)
	{
		super(context);
	}
	/**
	 * Only this constructor enables focus, anti-aliasing and the listeners; the other two leave
	 * them unset.
	 */
	public YearLockDraw(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setFocusable(true);
		setFocusableInTouchMode(true);
		paint.setAntiAlias(true);
		setListeners();
	}
	public YearLockDraw(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

	}

	protected void setListeners()
	{
		setOnTouchListener(this);
		super.setOnClickListener(this);
		setOnLongClickListener(this);
	}

	void setLauncher(YearLock mYearLock)
	{
		this.mYearLock = mYearLock; 
	}

	private float convertDpToPixel(float dp){
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	/** If the size is changed, this event will be executed **/
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// Reports the new size into the owning YearLock, so setLauncher must have run before the
		// first layout.
		mYearLock.nWidth = w;
		mYearLock.nHeight = h;

		super.onSizeChanged(w, h, oldw, oldh);
	}

	/** Draw View content **/
	@Override
	public void onDraw(Canvas canvas)
	{
		int i;

		this.setFocusable(true);
		this.setFocusableInTouchMode(true);

		// Three density bands (below 240, below 480, otherwise) select the header height, text
		// sizes and line offsets throughout the drawing code.
		if(CFarmcale2100.density < 240)	nTopp = 88;
		else if(CFarmcale2100.density < 480)	nTopp = 188;
		else	nTopp = 322;

		// In portrait the width is rounded up, e.g. width 720 gives 719 / 15 + 1 = 48 and 15
		// columns exactly fill it; landscape 1280 gives 85, leaving 5 px on the right.
		if(mYearLock.nWidth < mYearLock.nHeight)	nLineH = (mYearLock.nWidth - 1) / 15 + 1;
		else	nLineH = (mYearLock.nWidth - 1) / 15;

		paint.setColor(CFarmcale2100.nBackColor);
		canvas.drawRect(2, nTop + 2, mYearLock.nWidth, nTop + mYearLock.nHeight - 1, paint);
		Draw3DRect(canvas, 1, nTop + 1, mYearLock.nWidth - 1, mYearLock.nHeight - nBottom - 1);

		for(i=0;i<15;i++)
		{
			if(i==0)Rang[i][0] = 0;
			else Rang[i][0] = nLineH * i;

			Rang[i][1] = 1;
			Rang[i][2] = nLineH + 1;
			Rang[i][3] = mYearLock.nHeight - nBottom- 1;
		}

		if(CFarmcale2100.density < 240)	{ nSize = 12; paint.setTextSize(12); }
		else if(CFarmcale2100.density < 480) { nSize = 30; paint.setTextSize(30); }
		else { nSize = 60; paint.setTextSize(60); }

		if(bTouch_Down)
		{
			for(i=0;i<15;i++)
			{
				// Strict comparisons mean a touch exactly on a column edge matches no column and
				// the previous selection stays.
				if(xpos > Rang[i][0] && xpos < Rang[i][0] + Rang[i][2] && ypos > Rang[i][1] && ypos < Rang[i][1] + Rang[i][3])
				{
					SelItem = 14 - i;
					break;
				}
			}

			//Touch Selected
			paint.setColor(0xffffffc8);
			canvas.drawRect((14 - SelItem) * nLineH + 1, nTopp + nTop + 1, (15 - SelItem) * nLineH - 1, mYearLock.nHeight - nBottom- 2, paint);

			// The touched column becomes the shared key selection, so later key-driven draws start
			// from it.
			mYearLock.nKeySelectItem = SelItem;
			bTouch_Down = false;
		}

		if(mYearLock.bKeyDown)	//Key Selected
		{
			paint.setColor(0xffffffc8);

			int nWidthH = 0;

			// The rightmost item is widened to the view edge: right = 15 * nLineH + (nWidth - 1 -
			// 15 * nLineH) = nWidth - 1; other items stop 1 px short of the next grid line.
			if(mYearLock.nKeySelectItem == 0)	nWidthH = mYearLock.nWidth - 1 - nLineH * 14 - nLineH;
			else nWidthH = -1;

			canvas.drawRect((14 - mYearLock.nKeySelectItem) * nLineH + 1, nTopp + nTop + 1, (15 - mYearLock.nKeySelectItem) * nLineH + nWidthH, mYearLock.nHeight - nBottom- 2, paint);
		}

		paint.setColor(0xff808000);
		paint.setTextAlign(Paint.Align.CENTER);
		DrawText(nView - 1, canvas);

		// Painted last so the bottom band covers anything the columns drew past the grid.
		paint.setColor(CFarmcale2100.nBackColor);
		canvas.drawRect(0, mYearLock.nHeight - nBottom, mYearLock.nWidth, mYearLock.nHeight, paint);
	}

	/** Main Draw Function **/
	private void DrawText(int nSelect, Canvas canvas)
	{
		int i;

		if(CFarmcale2100.density < 240)
		{
			paint.setTextSize(16);
			canvas.drawText(YearLock.SLine1_Str[nSelect], (mYearLock.nWidth - 1) / 2, nTop + 17, paint);
		}
		else if(CFarmcale2100.density < 480)
		{
			paint.setTextSize(34);
			canvas.drawText(YearLock.SLine1_Str[nSelect], (mYearLock.nWidth - 1) / 2, nTop + 32, paint);
		}
		else
		{
			paint.setTextSize(64);
			canvas.drawText(YearLock.SLine1_Str[nSelect], (mYearLock.nWidth - 1) / 2, nTop + 56, paint);
		}

		paint.setColor(0xff888888);

		if(CFarmcale2100.density < 240)
		{
			canvas.drawLine(1, nTop + 22, mYearLock.nWidth - 1, nTop + 22, paint);
		}
		else if(CFarmcale2100.density < 480)
		{
			canvas.drawLine(1, nTop + 40, mYearLock.nWidth - 1, nTop + 40, paint);
		}
		else
		{
			canvas.drawLine(1, nTop + 66, mYearLock.nWidth - 1, nTop + 66, paint);
		}

		if(CFarmcale2100.density < 240)	paint.setTextSize(12);
		else if(CFarmcale2100.density < 480) paint.setTextSize(30);
		else paint.setTextSize(60);

		paint.setColor(0xff808000);
		// Removes spaces in the shared static array itself, so every later reader sees the
		// stripped text.
		YearLock.SLine2_Str[nSelect] = YearLock.SLine2_Str[nSelect].replace(" ", "");
		if(CFarmcale2100.density < 240)
		{
			canvas.drawText(YearLock.SLine2_Str[nSelect], (mYearLock.nWidth - 1) / 2, nTop + 36, paint);
		}
		else if(CFarmcale2100.density < 480)
		{
			canvas.drawText(YearLock.SLine2_Str[nSelect], (mYearLock.nWidth - 1) / 2, nTop + 68, paint);
		}
		else
		{
			canvas.drawText(YearLock.SLine2_Str[nSelect], (mYearLock.nWidth - 1) / 2, nTop + 120, paint);
		}

		paint.setColor(0xff888888);
		if(CFarmcale2100.density < 240)
		{
			canvas.drawLine(1, nTop + 40, mYearLock.nWidth - 1, nTop + 40, paint);
		}
		else if(CFarmcale2100.density < 480)
		{
			canvas.drawLine(1, nTop + 76, mYearLock.nWidth - 1, nTop + 76, paint);
		}
		else
		{
			canvas.drawLine(1, nTop + 132, mYearLock.nWidth - 1, nTop + 132, paint);
		}

		paint.setColor(0xff000000);
		YearLock.SLine3_Str[nSelect] = YearLock.SLine3_Str[nSelect].replace(" ", "");
		if(CFarmcale2100.density < 240)
		{
			canvas.drawText(YearLock.SLine3_Str[nSelect], (mYearLock.nWidth - 1) / 2, nTop + 54, paint);
		}
		else if(CFarmcale2100.density < 480)
		{
			canvas.drawText(YearLock.SLine3_Str[nSelect], (mYearLock.nWidth - 1) / 2, nTop + 106, paint);
		}
		else
		{
			canvas.drawText(YearLock.SLine3_Str[nSelect], (mYearLock.nWidth - 1) / 2, nTop + 186, paint);
		}

		paint.setColor(0xff888888);
		if(CFarmcale2100.density < 240)
		{
			canvas.drawLine(1, nTop + 58, mYearLock.nWidth - 1, nTop + 58, paint);
		}
		else if(CFarmcale2100.density < 480)
		{
			canvas.drawLine(1, nTop + 117, mYearLock.nWidth - 1, nTop + 117, paint);
		}
		else
		{
			canvas.drawLine(1, nTop + 198, mYearLock.nWidth - 1, nTop + 198, paint);
		}

		paint.setColor(0xff800000);
		YearLock.SLine4_Str[nSelect] = YearLock.SLine4_Str[nSelect].replace(" ", "");
		if(CFarmcale2100.density < 240)
		{
			canvas.drawText(YearLock.SLine4_Str[nSelect], (mYearLock.nWidth - 1) / 2, nTop + 70, paint);
		}
		else if(CFarmcale2100.density < 480)
		{
			canvas.drawText(YearLock.SLine4_Str[nSelect], (mYearLock.nWidth - 1) / 2, nTop + 146, paint);
		}
		else
		{
			canvas.drawText(YearLock.SLine4_Str[nSelect], (mYearLock.nWidth - 1) / 2, nTop + 252, paint);
		}

		paint.setColor(0xff008000);
		YearLock.SLine5_Str[nSelect] = YearLock.SLine5_Str[nSelect].replace(" ", "");
		if(CFarmcale2100.density < 240)
		{
			canvas.drawText(YearLock.SLine5_Str[nSelect], (mYearLock.nWidth - 1) / 2, nTop + 84, paint);
		}
		else if(CFarmcale2100.density < 480)
		{
			canvas.drawText(YearLock.SLine5_Str[nSelect], (mYearLock.nWidth - 1) / 2, nTop + 180, paint);
		}
		else
		{
			canvas.drawText(YearLock.SLine5_Str[nSelect], (mYearLock.nWidth - 1) / 2, nTop + 310, paint);
		}

		paint.setColor(0xff888888);
		if(CFarmcale2100.density < 240)
		{
			canvas.drawLine(1, nTop + 88, mYearLock.nWidth - 1, nTop + 88, paint);
		}
		else if(CFarmcale2100.density < 480)
		{
			canvas.drawLine(1, nTop + 188, mYearLock.nWidth - 1, nTop + 188, paint);
		}
		else
		{
			canvas.drawLine(1, nTop + 322, mYearLock.nWidth - 1, nTop + 322, paint);
		}

		// Grid lines at each column start; they begin at nTop + nTopp, under the last header
		// separator.
		for(i=0;i<15;i++)
		{
			canvas.drawLine(nLineH * i, nTop + nTopp, nLineH * i, mYearLock.nHeight - nBottom - 1, paint);
		}

		paint.setColor(0xff000080);
		YearLock.SLine6_Str[nSelect] = YearLock.SLine6_Str[nSelect].replace(" ", "");
		int nLen = YearLock.SLine6_Str[nSelect].length();
		// Caps characters to what fits vertically, e.g. height 1000 at densityDpi 320 with density
		// band 240–479: nTop 64, nBottom 100, nTopp 188, nSize 30 gives (999 - 64 - 188 - 100) /
		// 30 = 21.
		if(nLen > (mYearLock.nHeight - 1 - nTop - nTopp - nBottom) / nSize)  nLen = (mYearLock.nHeight - 1 - nTop - nTopp - nBottom) / nSize;
		// The rightmost column runs from 14 * nLineH to the view edge, so its centre includes any
		// width remainder.
		int nPos = (mYearLock.nWidth - nLineH * 14);
		nPos = nLineH * 14 + nPos / 2;
		CFarmcale2100.ShowLineStrA(canvas, paint, nPos, nTop + nTopp, YearLock.SLine6_Str[nSelect], nLen, nSize);

		YearLock.SLine7_Str[nSelect] = YearLock.SLine7_Str[nSelect].replace(" ", "");
		nLen = YearLock.SLine7_Str[nSelect].length();
		if(nLen > (mYearLock.nHeight - 1 - nTop - nTopp - nBottom) / nSize)  nLen = (mYearLock.nHeight - 1 - nTop - nTopp - nBottom) / nSize;
		// Centre of column 13, the second from the right.
		nPos = (nLineH * 13);
		nPos = nPos + (nLineH * 14 - nPos) / 2;
		CFarmcale2100.ShowLineStrA(canvas, paint, nPos, nTop + nTopp, YearLock.SLine7_Str[nSelect], nLen, nSize);

		nPos = (nLineH * 12);
		nPos = nPos + (nLineH * 13 - nPos) / 2;
		// Fixed label text, drawn centred in column 12.
		CFarmcale2100.ShowLineStr(canvas, paint, nPos, nTop + nTopp, "\u6bcf\u6708\u904b\u52e2:", 5, 0);

		// Twelve month strings fill columns 11 down to 0, so the first is nearest the label and
		// the last sits at the left edge.
		Draw_Month(YearLock.SLine8_Str[nSelect], nLineH, 11, canvas, nTopp + nTop, nSize);
		Draw_Month(YearLock.SLine9_Str[nSelect], nLineH, 10, canvas, nTopp + nTop, nSize);
		Draw_Month(YearLock.SLine10_Str[nSelect], nLineH, 9, canvas, nTopp + nTop, nSize);
		Draw_Month(YearLock.SLine11_Str[nSelect], nLineH, 8, canvas, nTopp + nTop, nSize);
		Draw_Month(YearLock.SLine12_Str[nSelect], nLineH, 7, canvas, nTopp + nTop, nSize);
		Draw_Month(YearLock.SLine13_Str[nSelect], nLineH, 6, canvas, nTopp + nTop, nSize);
		Draw_Month(YearLock.SLine14_Str[nSelect], nLineH, 5, canvas, nTopp + nTop, nSize);
		Draw_Month(YearLock.SLine15_Str[nSelect], nLineH, 4, canvas, nTopp + nTop, nSize);
		Draw_Month(YearLock.SLine16_Str[nSelect], nLineH, 3, canvas, nTopp + nTop, nSize);
		Draw_Month(YearLock.SLine17_Str[nSelect], nLineH, 2, canvas, nTopp + nTop, nSize);
		Draw_Month(YearLock.SLine18_Str[nSelect], nLineH, 1, canvas, nTopp + nTop, nSize);
		Draw_Month(YearLock.SLine19_Str[nSelect], nLineH, 0, canvas, nTopp + nTop, nSize);
	}

	public void Draw_Month(String s, int nLineH, int nIndex, Canvas canvas, int nPosY, int nSize)
	{
		String st;

		// An empty string draws nothing and leaves the paint colour unchanged.
		if(s.length() == 0)	return;

		// The last character selects the text colour
		st = s.substring(s.length() - 1, s.length());
		Setcolor(st);

		s = s.replace(" ", "");
		// The count leaves out one character, the trailing colour marker read above.
		int nLen = s.length() - 1;
		if(nLen > (mYearLock.nHeight - 1 - nPosY - nBottom) / nSize)
			nLen = (mYearLock.nHeight - 1 - nPosY - nBottom) / nSize;
		// This difference always equals nLineH, so nPos ends up as the centre of column nIndex.
		int nPos = (nIndex + 1) * nLineH - nIndex * nLineH;
		nPos = nIndex * nLineH + nPos / 2;
		CFarmcale2100.ShowLineStrA(canvas, paint, nPos, nPosY, s, nLen, nSize);
	}

	public void Setcolor(String s)
	{
		// Only "1", "2" and "0" change the colour; any other marker keeps whatever colour the
		// paint already has.
		if(s.trim().equals("1")) paint.setColor(0xff800000);
		else if(s.trim().equals("2")) paint.setColor(0xff808000);
		else if(s.trim().equals("0")) paint.setColor(0xff008000);		
	}

	/**
	 * Dark top and left edges with grey bottom and right edges give a sunken frame.
	 */
	public void Draw3DRect(Canvas canvas, int x1, int y1, int x2, int y2)
	{
		paint.setColor(0xff000000);
		canvas.drawLine(x1, y1, x1, y2, paint);
		canvas.drawLine(x1, y1, x2, y1, paint);

		paint.setColor(0xff888888);
		canvas.drawLine(x1, y2, x2, y2, paint);
		canvas.drawLine(x2, y1, x2, y2, paint);
	}

	/** Handles touch events on the View **/
	public boolean onTouch(View v, MotionEvent event)
	{
		xpos = event.getX();
		ypos = event.getY();

		// Only touches inside the column area, below the header, are handled; others are still
		// consumed.
		if( ypos > nTop + nTopp && ypos < mYearLock.nHeight)
		{
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN: 
				{
					long now = System.currentTimeMillis();
					// A second ACTION_DOWN within 250 ms opens the detail view; resetting to -1
					// stops a third quick tap from counting as another double tap.
					if (now - lastTouchTime < 250) {

						mYearLock.Detail_Year(nView - 1);
						lastTouchTime = -1;
					} else {
						lastTouchTime = now;
					}	

					// The column lookup is deferred to onDraw, which uses the Rang table it has
					// just rebuilt.
					bTouch_Down = true;
					postInvalidate();
					YearLock.root.invalidate();

					break; 
				}
				case MotionEvent.ACTION_UP: 
					
					// A drag suppresses the release redraw and clears the flag for the next
					// gesture.
					if(TouchMove)
					{
						TouchMove = false;
					}
					else
					{
						postInvalidate();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					TouchMove = true;
					break;
			} 
		}

		// Returning true consumes every touch, so View's own touch handling, which raises click
		// and long-click, does not run for touches.
		return true;
	} 

	public void onClick(View v)
	{
	// Do nothing
	}

	public boolean onLongClick(View v)
	{
	// Do nothing
		return false;
	} 
}
