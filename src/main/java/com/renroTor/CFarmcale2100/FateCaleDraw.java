/*
 * Draws a fortune-reading table as a custom view: a title block, a header band with group
 * headings, and fifteen equal columns of vertical text taken from FateCale's static SLine arrays.
 * The kind of table comes from nView, which selects one of three layouts. The view writes its size
 * into the FateCale instance, reads it back when drawing, and publishes the touched column as
 * nKeySelectItem. A touch records its position and forces a redraw. onDraw then hit-tests that
 * position against the column rectangles in Rang and highlights the matching column. Two taps
 * within 250 ms open the detail screen.
 */
package com.renroTor.CFarmcale2100;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class FateCaleDraw extends View implements View.OnTouchListener, View.OnClickListener, View.OnLongClickListener {

	Paint	paint = new Paint();
	/**
	 * Set to 0 at the start of each onDraw, so every bottom edge that subtracts it uses the plain
	 * view height.
	 */
	int	nGoogle_bar;

	/**
	 * Layout selector counted from 1; onDraw passes nView - 1 to DrawText as kind 0, 1 or 2, and
	 * the same value goes to DetailFateCale.
	 */
	public int	nView;
	/**
	 * Pixel values computed when the fields initialise, after the super constructor, so
	 * getResources() is available; at densityDpi 480 nTop is 96 and nBottom is 60 + 150 = 210.
	 */
	int	nTop  = (int)convertDpToPixel( 32 );
	int	nBottom = (int)convertDpToPixel( 20 ) + (int)convertDpToPixel( 50 );
	/**
	 * nTopp is the header-band height, nLineH the column width and nSize the vertical step per
	 * character passed to ShowLineStrA; all three are recomputed in every onDraw.
	 */
	int	nTopp,nLineH,nSize;
	boolean	bTouch_Down = false;;
	/**
	 * Column index counted from the right edge: 0 is the rightmost column and 14 the leftmost; -1
	 * until a touch first hits a column.
	 */
	int	SelItem = -1;
	private long lastTouchTime = -1;
	FateCale	mFateCale;

	boolean	TouchMove = false;
	/**
	 * One row per column, holding {left, top, width, height} in view pixels; rebuilt on every
	 * onDraw and read only by the touch hit test.
	 */
	private final int Rang[][] = {	{0,0,0,0},{0,0,0,0},{0,0,0,0},{0,0,0,0},{0,0,0,0},
								{0,0,0,0},{0,0,0,0},{0,0,0,0},{0,0,0,0},{0,0,0,0},
								{0,0,0,0},{0,0,0,0},{0,0,0,0},{0,0,0,0},{0,0,0,0} };

	
	FateCaleDraw( Context context ) {
		super( context );
	}


    /**
     * Called only from the (Context, AttributeSet) constructor, so views built through the other
     * two constructors get no touch, click or long-click listener, no focusability and no
     * anti-aliasing.
     */
    protected void setListeners() {
        setOnTouchListener( this );
        super.setOnClickListener( this );
        setOnLongClickListener( this );
    }
    

    public FateCaleDraw( Context context, AttributeSet attrs ) {
        super( context, attrs );
        setFocusable( true );
        setFocusableInTouchMode( true );
        paint.setAntiAlias(true);
        setListeners();
    }


    public FateCaleDraw( Context context, AttributeSet attrs, int defStyle ) {
        super( context, attrs, defStyle );
    }


	/**
	 * Must be called before the first layout pass, because onSizeChanged, onDraw and onTouch all
	 * dereference mFateCale.
	 */
	void	setLauncher( FateCale _FateCale ) {
		mFateCale = _FateCale;
	}

    
    /**
     * Scales by densityDpi / 160; for example 20 dp at densityDpi 240 gives 30 px.
     */
    private float convertDpToPixel( float dp ) {
    	return dp * ( getResources().getDisplayMetrics().densityDpi / 160f );
    }


	/**
	 * Every drawing and touch calculation reads the size from mFateCale rather than from
	 * getWidth()/getHeight(), so this must run before onDraw.
	 */
	protected void onSizeChanged( int w, int h, int oldw, int oldh ) {
		mFateCale.nWidth = w;
		mFateCale.nHeight = h;
		super.onSizeChanged(w, h, oldw, oldh);
	}


	public void onDraw( Canvas canvas ) {
		int	j;


		nGoogle_bar = 0;
		
		if( mFateCale.nHeight <= 320 ) {
			nGoogle_bar = 0;
		}

		// Header-band height per density bucket; DrawText draws the band's closing gray line at
		// exactly nTop + 58, 104 or 178, matching these values.
		if( CFarmcale2100.density < 240 )
			nTopp = 58;
		else if( CFarmcale2100.density < 480 )
			nTopp = 104;
		else
			nTopp = 178;


		// Portrait rounds up: w = 1080 gives 1079/15 + 1 = 72, and fifteen columns span 1080.
		// Landscape rounds down: w = 1920 gives 127, leaving 15 px for the last column to absorb.
		if( mFateCale.nWidth < mFateCale.nHeight )
			nLineH = ((mFateCale.nWidth-1)/15)+1;
		else
			nLineH = (mFateCale.nWidth-1)/15;

		paint.setColor( CFarmcale2100.nBackColor );
		// Fills the background first and then draws the border over it; the border's bottom edge
		// sits at nHeight - nBottom, above the reserved bottom strip.
		canvas.drawRect( 2, nTop + 2, mFateCale.nWidth, nTop + mFateCale.nHeight -1 - nGoogle_bar, paint );
		Draw3DRect( canvas, 1, nTop+1, mFateCale.nWidth-1, mFateCale.nHeight - nGoogle_bar - nBottom );

		for( j=0; j<15; j++ ) {
			if( j == 0 )
				Rang[j][0] = 0;
			else
				Rang[j][0] = nLineH*j;
			Rang[j][1] = 1;
			// The rightmost column takes whatever width is left over; for w = 1920 and nLineH =
			// 127 that is max(128, 1920 - 1778 + 1) = 143.
			if( j == 14 )
				Rang[j][2] = Math.max( nLineH+1, mFateCale.nWidth - nLineH*14 + 1 );
			else
				Rang[j][2] = nLineH+1;
			// Columns start at y = 1, so the hit band is 1 < y < nHeight - nBottom; onTouch has
			// already dropped touches above nTop + nTopp.
			Rang[j][3] = mFateCale.nHeight - nBottom-1;
		}

		// nSize is the per-character step used to fit text into a column; DrawText sets its own
		// text sizes before it draws any text.
		if( CFarmcale2100.density < 240 ) {
			nSize = 12;
			paint.setTextSize(12);
		} else if( CFarmcale2100.density < 320 ) {
			nSize = 34;
			paint.setTextSize(30);
		} else if( CFarmcale2100.density < 480 ) {
			nSize = 30;
			paint.setTextSize(30);
		} else {
			nSize = 60;
			paint.setTextSize(60);
		}

		// The comparisons are strict, so a point exactly on a column boundary matches no column
		// and SelItem keeps its previous value. A hit at left-based index j becomes SelItem 14 -
		// j, and the fill covers that column inset by 1 px.
		if( bTouch_Down  ) {
			for( j=0; j<15; j++ ) {
				if( xpos > Rang[j][0] && xpos < Rang[j][0] + Rang[j][2] ) {
					if( ypos > Rang[j][1] && ypos < Rang[j][1] + Rang[j][3] ) {
						SelItem = 14 - j;
						break;
					}
				}
			}
			paint.setColor(0xffffffc8);
			canvas.drawRect( nLineH*(14-SelItem) + 1,nTop+nTopp+1, nLineH*(15-SelItem) - 1, mFateCale.nHeight-nGoogle_bar-nBottom - 1, paint );

			// Publishing the touched column lets FateCale's key navigation continue from the
			// column the user last touched.
			mFateCale.nKeySelectItem = SelItem;
		}

		if( mFateCale.bKeyDown ) {
			paint.setColor(0xffffffc8);
			// For the rightmost column (index 0) the right edge becomes nLineH*15 + tt = w - 1, so
			// the highlight reaches the view edge. Other columns use nLineH*(15-n) - 1.
			int tt=-1;
			if( mFateCale.nKeySelectItem == 0 )
				tt = (mFateCale.nWidth-1)-nLineH*14-nLineH;

			canvas.drawRect( nLineH*(14-mFateCale.nKeySelectItem) + 1,nTop+nTopp+1, nLineH*(15-mFateCale.nKeySelectItem) + tt, mFateCale.nHeight-nGoogle_bar-nBottom - 1, paint );

		}


		paint.setColor( 0xff808000 );


		// DrawText relies on centre alignment here, since every drawText x coordinate it passes is
		// a column or view midpoint.
		paint.setTextAlign( Paint.Align.CENTER );

		DrawText( nView - 1, canvas );

	}


	/**
	 * Lays out, top to bottom: the title, a gray line, the subtitle, a gray line, the headings for
	 * this kind and the gray line that closes the header band. The column dividers and vertical
	 * text follow. kind must be 0, 1 or 2 because it indexes the SLine arrays.
	 */
	private void DrawText( int kind, Canvas canvas ) {

		if( CFarmcale2100.density < 240 ) {
			paint.setTextSize(14);
			canvas.drawText( FateCale.SLine1_Str, (mFateCale.nWidth-1)/2, nTop + 17, paint );
		} else if( CFarmcale2100.density < 320 ) {
			paint.setTextSize(24);
			canvas.drawText( FateCale.SLine1_Str, (mFateCale.nWidth-1)/2, nTop + 32, paint );
		} else if( CFarmcale2100.density < 480 ) {
			paint.setTextSize(30);
			canvas.drawText( FateCale.SLine1_Str, (mFateCale.nWidth-1)/2, nTop + 32, paint );
		} else {
			paint.setTextSize(55);
			canvas.drawText( FateCale.SLine1_Str, (mFateCale.nWidth-1)/2, nTop + 50, paint );
		}


		paint.setColor( 0xff888888 );		//灰色
		if( CFarmcale2100.density < 240 ) {					//ldpi
			canvas.drawLine( 1, nTop + 22, mFateCale.nWidth-1, nTop + 22, paint );
			paint.setTextSize(9);
		} else if( CFarmcale2100.density < 320 ) {			//mdpi
			canvas.drawLine( 1, nTop + 40, mFateCale.nWidth-1, nTop + 40, paint );
			paint.setTextSize(17);
		} else if( CFarmcale2100.density < 480 ) {			//hdpi
			canvas.drawLine( 1, nTop + 40, mFateCale.nWidth-1, nTop + 40, paint );
			paint.setTextSize(24);
		} else {											//xdpi
			canvas.drawLine( 1, nTop + 60, mFateCale.nWidth-1, nTop + 60, paint );
			paint.setTextSize(40);
		}
		paint.setColor( 0xff0000ff );	//藍色
		if( CFarmcale2100.density < 240 )
			canvas.drawText( FateCale.SLine2_Str, (mFateCale.nWidth-1)/2, nTop + 24+ 12, paint );
		else if( CFarmcale2100.density < 480 )
			canvas.drawText( FateCale.SLine2_Str, (mFateCale.nWidth-1)/2, nTop + 48+ 20, paint );
		else
			canvas.drawText( FateCale.SLine2_Str, (mFateCale.nWidth-1)/2, nTop + 72+ 30, paint );

		paint.setColor( 0xff888888 );	//灰色
		if( CFarmcale2100.density < 240 )		//ldpi
			canvas.drawLine( 1, nTop + 40, mFateCale.nWidth-1, nTop + 40, paint );
		else if( CFarmcale2100.density < 480 )	//hdpi
			canvas.drawLine( 1, nTop + 76, mFateCale.nWidth-1, nTop + 76, paint );
		else
			canvas.drawLine( 1, nTop + 116, mFateCale.nWidth-1, nTop + 116, paint );

		// ss is the heading baseline, placed between the second gray line and the line that closes
		// the header band; only the highest density bucket changes the text size here.
		paint.setColor( 0xff000000 );	//黑色
		int ss;
		if( CFarmcale2100.density < 240 )				//ldpi
			ss = 52;
		else if( CFarmcale2100.density < 480 )			//hdpi
			ss = 96;
		else {							//xdpi
			ss = 166;
			paint.setTextSize(50);
		}
		// Heading x values are multiples of nLineH, so each heading is centred over a group of
		// columns, not over a single column.
		if( kind == 0 ) {
			canvas.drawText( "八字秤骨詩訣", nLineH*12, nTop + ss, paint );
			canvas.drawText( "袁天罡秤骨術", nLineH*7, nTop + ss, paint );
			canvas.drawText( "骨相", nLineH*4, nTop + ss, paint );
			if( CFarmcale2100.density < 480 )
				canvas.drawText( "28星宿", nLineH*2, nTop + ss, paint );
			else
				canvas.drawText( "28星宿", nLineH*2-40, nTop + ss, paint );
		} else if( kind == 1 ) {
			canvas.drawText( "六十甲子命評", nLineH*12, nTop + ss, paint );
			canvas.drawText( "月份命評詩云", nLineH*5, nTop + ss, paint );;
		} else if( kind == 2 ) {
			canvas.drawText( "日期命評詩云", nLineH*10, nTop + ss, paint );
			canvas.drawText( "時辰命評詩云", nLineH*2, nTop + ss, paint );
		}

		paint.setColor( 0xff888888 );	//灰色

		if( CFarmcale2100.density < 240 )				//ldpi
			canvas.drawLine( 1, nTop + 58, mFateCale.nWidth-1, nTop + 58, paint );
		else if( CFarmcale2100.density < 480 )			//hdpi
			canvas.drawLine( 1, nTop + 104, mFateCale.nWidth-1, nTop + 104, paint );
		else
			canvas.drawLine( 1, nTop + 178, mFateCale.nWidth-1, nTop + 178, paint );


		//柱剖線
		int ww;
		// Draws dividers at x = nLineH * i for i = 0 to 14; the right edge comes from the border.
		// Where ww is non-zero the divider rises into the heading row, separating heading groups,
		// such as columns 3, 5 and 9 for kind 0.
		for( int i=0; i<15; i++ ) {
			ww = 0;
			if( kind == 0 )								//八字
				if( i == 3 || i == 5 || i == 9 )
					if( CFarmcale2100.density < 240 )				//ldpi
						ww = 19;
					else if( CFarmcale2100.density < 480 )			//hdpi
						ww = 28;
					else											//xdpi
						ww = 62;
			if( kind == 1 )								//六十甲子命評
				if( i == 9 )
					if( CFarmcale2100.density < 240 )				//ldpi
						ww = 19;
					else if( CFarmcale2100.density < 480 )			//hdpi
						ww = 28;
					else											//xdpi
						ww = 62;
			if( kind == 2 )								//日期命評詩云
				if( i == 4 )
					if( CFarmcale2100.density < 240 )				//ldpi
						ww = 19;
					else if( CFarmcale2100.density < 480 )			//hdpi
						ww = 28;
					else											//xdpi
						ww = 62;

			canvas.drawLine( nLineH*i, nTop + nTopp - ww, nLineH*i, mFateCale.nHeight - nGoogle_bar - nBottom, paint );

		}


		if( CFarmcale2100.density < 240 )		//ldpi
			paint.setTextSize(12);
		else if( CFarmcale2100.density < 320 )		//mdpi
			paint.setTextSize(24);
		else if( CFarmcale2100.density < 480 )	//hdpi
			paint.setTextSize(31);
		else
			paint.setTextSize(60);

		// Column 14 colour: kind 1 takes its colour from the zodiac characters in its own text.
		if( kind == 2 )
			paint.setColor(0xff000080);
		else if( kind == 1 )
			SheXiaColor( paint,FateCale.SLine5_Str[kind] );
		else
			paint.setColor(0xff808000);

		// The stripped text is written back into the static array, so later draws and any other
		// reader of SLine5_Str see it without spaces.
		FateCale.SLine5_Str[kind] = FateCale.SLine5_Str[kind].replace( " ", "" );

		int ii = FateCale.SLine5_Str[kind].length();

		// Caps the character count to what fits under the header; for example nHeight 1000, nTopp
		// 104, nTop 64, nBottom 140 and nSize 30 gives (999 - 308) / 30 = 23.
		if( ii > ((mFateCale.nHeight-1)-nTopp-nTop-nBottom)/nSize )
			ii =  ((mFateCale.nHeight-1)-nTopp-nTop-nBottom)/nSize;
		
		// x is the centre of the rightmost column; with w = 1920 and nLineH = 127 that is 1778 +
		// 71 = 1849.
		CFarmcale2100.ShowLineStrA( canvas, paint, nLineH*14+((mFateCale.nWidth-nLineH*14)/2), nTop + nTopp, FateCale.SLine5_Str[kind], ii, nSize );

		if( kind == 0 )
			paint.setColor(0xff800000);
		else if( kind == 1 )
			paint.setColor(0xff000080);
		else if( kind == 2 )
			paint.setColor(0xff000080);

		FateCale.SLine6_Str[kind] = FateCale.SLine6_Str[kind].replace( " ", "" );

		ii = FateCale.SLine6_Str[kind].length();

		if( ii > ((mFateCale.nHeight-1)-nTopp-nTop-nBottom)/nSize )
			ii =  ((mFateCale.nHeight-1)-nTopp-nTop-nBottom)/nSize;

		CFarmcale2100.ShowLineStrA( canvas, paint,nLineH*13+((nLineH*14-nLineH*13)/2), nTop + nTopp, FateCale.SLine6_Str[kind], ii, nSize );


		
		paint.setColor(0xff000080);

		// SLine7 is not stripped of spaces, so its length and the text drawn both include them.
		ii = FateCale.SLine7_Str[kind].length();
		
		if( ii > ((mFateCale.nHeight-1)-nTopp-nTop-nBottom)/nSize )
			ii =  ((mFateCale.nHeight-1)-nTopp-nTop-nBottom)/nSize;

		CFarmcale2100.ShowLineStrA( canvas, paint, nLineH*12+((nLineH*13-nLineH*12)/2), nTop + nTopp, FateCale.SLine7_Str[kind], ii, nSize );


		// top is an extra vertical offset for columns whose text starts lower, leaving room for
		// header dividers that extend into the heading row.
		int top;
		if( CFarmcale2100.density < 240 )				//ldpi
			top = 36;
		else if( CFarmcale2100.density < 480 )			//hdpi
			top = 72;
		else
			top = 132;

		if( kind == 0 ) {
			// Draw_Month's fourth argument is the column index from the left, so SLine8 to SLine19
			// fill columns 11 down to 0. The colour stays as set until the next setColor or
			// SheXiaColor call.
			Draw_Month( kind, FateCale.SLine8_Str[kind] , nLineH, 11, canvas, nTop+nTopp+top,nSize,top );
			Draw_Month( kind, FateCale.SLine9_Str[kind] , nLineH, 10, canvas, nTop+nTopp,nSize,0 );
			Draw_Month( kind, FateCale.SLine10_Str[kind] , nLineH, 9, canvas, nTop+nTopp+top,nSize,top-18 );
			
			paint.setColor(0xff808000);
			Draw_Month( kind, FateCale.SLine11_Str[kind] , nLineH, 8, canvas, nTop+nTopp,nSize,0 );
			paint.setColor(0xff800000);
			Draw_Month( kind, FateCale.SLine12_Str[kind] , nLineH, 7, canvas, nTop+nTopp,nSize,0 );
			paint.setColor(0xff000080);
			Draw_Month( kind, FateCale.SLine13_Str[kind] , nLineH, 6, canvas, nTop+nTopp,nSize,0 );

			Draw_Month( kind, FateCale.SLine14_Str[kind] , nLineH, 5, canvas, nTop+nTopp+top,nSize,top );
			Draw_Month( kind, FateCale.SLine15_Str[kind] , nLineH, 4, canvas, nTop+nTopp,nSize,0 );
			// Column 3 starts lower still; at the lowest density this gives 36 + 24 = 60 px below
			// the header band.
			if( CFarmcale2100.density < 240 )				//ldpi
				top += 24;
			else if( CFarmcale2100.density < 480 )			//hdpi
				top += 48;
			else
				top += 120;
			Draw_Month( kind, FateCale.SLine16_Str[kind] , nLineH, 3, canvas, nTop+nTopp+top,nSize,24 );
			Draw_Month( kind, FateCale.SLine17_Str[kind] , nLineH, 2, canvas, nTop+nTopp,nSize,0 );
			Draw_Month( kind, FateCale.SLine18_Str[kind] , nLineH, 1, canvas, nTop+nTopp,nSize,0 );
			Draw_Month( kind, FateCale.SLine19_Str[kind] , nLineH, 0, canvas, nTop+nTopp,nSize,0 );
		} else if( kind == 1 ) {
			paint.setColor(0xff000080);
			Draw_Month( kind, FateCale.SLine8_Str[kind] , nLineH, 11, canvas, nTop+nTopp,nSize,0 );
			paint.setColor(0xff808000);
			Draw_Month( kind, FateCale.SLine9_Str[kind] , nLineH, 10, canvas, nTop+nTopp,nSize,0 );
			Draw_Month( kind, FateCale.SLine10_Str[kind] , nLineH, 9, canvas, nTop+nTopp,nSize,0 );
			paint.setColor(0xff800000);
			Draw_Month( kind, FateCale.SLine11_Str[kind] , nLineH, 8, canvas, nTop+nTopp,nSize,0 );
			Draw_Month( kind, FateCale.SLine12_Str[kind] , nLineH, 7, canvas, nTop+nTopp,nSize,0 );
			Draw_Month( kind, FateCale.SLine13_Str[kind] , nLineH, 6, canvas, nTop+nTopp,nSize,0 );
			Draw_Month( kind, FateCale.SLine14_Str[kind] , nLineH, 5, canvas, nTop+nTopp,nSize,0 );
			Draw_Month( kind, FateCale.SLine15_Str[kind] , nLineH, 4, canvas, nTop+nTopp,nSize,0 );
			Draw_Month( kind, FateCale.SLine16_Str[kind] , nLineH, 3, canvas, nTop+nTopp,nSize,0 );
			paint.setColor(0xff808000);
			Draw_Month( kind, FateCale.SLine17_Str[kind] , nLineH, 2, canvas, nTop+nTopp,nSize,0 );
			if( CFarmcale2100.density < 240 )				//ldpi
				top += 24;
			else if( CFarmcale2100.density < 480 )			//hdpi
				top += 48;
			else
				top += 120;
			Draw_Month( kind, FateCale.SLine18_Str[kind] , nLineH, 1, canvas, nTop+nTopp+top,nSize,24 );
			paint.setColor(0xff000080);
			Draw_Month( kind, FateCale.SLine19_Str[kind] , nLineH, 0, canvas, nTop+nTopp,nSize,0 );
		} else if( kind == 2 ) {
			Draw_Month( kind, FateCale.SLine8_Str[kind] , nLineH, 11, canvas, nTop+nTopp,nSize,0 );
			
			// The colour chosen from SLine9's characters stays in effect for columns 10 to 8 until
			// the explicit reset before column 7.
			SheXiaColor( paint,FateCale.SLine9_Str[kind] );
			
			Draw_Month( kind, FateCale.SLine9_Str[kind] , nLineH, 10, canvas, nTop+nTopp,nSize,0 );
			Draw_Month( kind, FateCale.SLine10_Str[kind] , nLineH, 9, canvas, nTop+nTopp,nSize,0 );
			Draw_Month( kind, FateCale.SLine11_Str[kind] , nLineH, 8, canvas, nTop+nTopp+top,nSize,top-18 );
			paint.setColor(0xff800000);
			Draw_Month( kind, FateCale.SLine12_Str[kind] , nLineH, 7, canvas, nTop+nTopp,nSize,0 );
			Draw_Month( kind, FateCale.SLine13_Str[kind] , nLineH, 6, canvas, nTop+nTopp,nSize,0 );
			Draw_Month( kind, FateCale.SLine14_Str[kind] , nLineH, 5, canvas, nTop+nTopp,nSize,0 );
			Draw_Month( kind, FateCale.SLine15_Str[kind] , nLineH, 4, canvas, nTop+nTopp,nSize,0 );
			SheXiaColor( paint,FateCale.SLine16_Str[kind] );
			Draw_Month( kind, FateCale.SLine16_Str[kind] , nLineH, 3, canvas, nTop+nTopp,nSize,0 );			
			Draw_Month( kind, FateCale.SLine17_Str[kind] , nLineH, 2, canvas, nTop+nTopp,nSize,0 );
			Draw_Month( kind, FateCale.SLine18_Str[kind] , nLineH, 1, canvas, nTop+nTopp,nSize,0 );
			paint.setColor(0xff800080);
			Draw_Month( kind, FateCale.SLine19_Str[kind] , nLineH, 0, canvas, nTop+nTopp,nSize,0 );
		}
	}


	/**
	 * Draws one string vertically, centred in column ii, starting at y = top. An empty string
	 * draws nothing.
	 */
	public void Draw_Month( int kind, String ss, int nLineH, int ii, Canvas canvas, int top, int font, int moji  ) {
		if( ss.length() == 0 )
			return;

		@SuppressWarnings("unused")
		String	s = ss.substring(ss.length()-1 , ss.length() );
		ss = ss.replace( " ", "" );

		int len = ss.length();

		// The cap uses the caller's top, so an offset column holds fewer characters than one that
		// starts at the header line.
		if( len > ((mFateCale.nHeight-1)-top-nBottom)/font )
			len =  ((mFateCale.nHeight-1)-top-nBottom)/font;

		if( mFateCale.GetCurrScrDir() )
			;
		else {
			if( kind == 0 && (
				ii == 11 || ii == 9 ||	ii == 5 ) ||
				kind == 0 && ii == 3 ||
				kind == 1 && ii == 1 ||
				kind == 2 )
				;
		}
		// The x expression reduces to nLineH*ii + nLineH/2, the column's midpoint.
		CFarmcale2100.ShowLineStrA( canvas, paint, nLineH*ii+((nLineH*(ii+1)-nLineH*ii)/2), top, ss, len, font );

	}


	/**
	 * Draws the top and left edges in black and the bottom and right edges in gray. It leaves the
	 * paint gray, so callers set their own colour afterwards.
	 */
	public void Draw3DRect( Canvas canvas, int x0, int y0, int x1, int y1 ) {

		paint.setColor( 0xff000000 );	//黑色
		canvas.drawLine( x0, y0, x0, y1, paint );
		canvas.drawLine( x0, y0, x1, y0, paint );

		paint.setColor( 0xff888888 );	//灰色
		canvas.drawLine( x0, y1, x1, y1, paint );			//下 線
		canvas.drawLine( x1, y0, x1, y1, paint );			//右 線

	}


	/**
	 * Tests the five character groups in order, and the first group found anywhere in ss sets the
	 * colour. A string with characters from two groups gets the earlier group's colour, and one
	 * with none keeps the default 0XFF800000.
	 */
	public void SheXiaColor( Paint paint, String ss ) {
		int color = 0XFF800000;

		if( ss.indexOf("馬") != -1
		|| ss.indexOf("蛇") != -1
		|| ss.indexOf("午") != -1
		|| ss.indexOf("巳") != -1 )
			color = 0XFF800000;

		else if( ss.indexOf("猴") != -1
		|| ss.indexOf("雞") != -1
		|| ss.indexOf("申") != -1
		|| ss.indexOf("酉") != -1 )
			color = 0XFF6C6C6C;

		else if( ss.indexOf("豬") != -1
		|| ss.indexOf("鼠") != -1
		|| ss.indexOf("亥") != -1
		|| ss.indexOf("子") != -1 )
			color = 0XFF000080;
		
		else if( ss.indexOf("虎") != -1
		|| ss.indexOf("兔") != -1
		|| ss.indexOf("寅") != -1
		|| ss.indexOf("卯") != -1 )
			color = 0XFF008000;
		
		else if( ss.indexOf("龍") != -1
		|| ss.indexOf("狗") != -1
		|| ss.indexOf("辰") != -1
		|| ss.indexOf("戌") != -1
		|| ss.indexOf("牛") != -1
		|| ss.indexOf("羊") != -1
		|| ss.indexOf("丑") != -1
		|| ss.indexOf("未") != -1 )
		color = 0XFF808000;

		paint.setColor(color);
	}


	public boolean onTouch( View view, MotionEvent event ) {
		// Touches in the header band or in the bottom strip are consumed without updating the
		// position or redrawing.
		if( event.getY() <= nTop + nTopp || event.getY() >= mFateCale.nHeight - nBottom )
			return true;
		// The position is stored before the action switch, so move events also update what the
		// next onDraw hit-tests.
		xpos = event.getX();
		ypos = event.getY();

		int action = event.getAction();

		switch( action ) {
		case MotionEvent.ACTION_MOVE:
			TouchMove = true;
			break;

		// lastTouchTime starts at -1, so the first tap's elapsed time is larger than any timestamp
		// and never counts as a double tap. Resetting it to -1 after a double tap keeps a third
		// quick tap from triggering again.
		case MotionEvent.ACTION_DOWN:
			long currentTime = System.currentTimeMillis();
			long elapsedTime = currentTime - lastTouchTime;
	 
	 		// a second tap within 250 ms opens the detail view
	 		if( elapsedTime < 250 ){
	 			mFateCale.DetailFateCale( nView - 1 );
	 			lastTouchTime = -1;
				}
	 		else
	 			lastTouchTime = currentTime;
			bTouch_Down = true;
			postInvalidate();
 			// Also invalidates the shared root view held by FateCale, so views outside this one
 			// redraw with the new selection.
 			FateCale.root.invalidate();
			break;

		case MotionEvent.ACTION_UP:
			// A lift that follows a drag only clears the flag; a lift without a drag redraws.
			if( TouchMove ) {
				TouchMove = false;
			} else {
				postInvalidate();
			}
			break;
		}

		// Returning true for every event means Android skips this view's own onTouchEvent, which
		// is where click and long-click detection happens.
		return true;
	}


	float	xpos;
	float	ypos;

	public void onClick( View view ) {
	}

	public boolean onLongClick( View view ) {
		return false;
	}


}
