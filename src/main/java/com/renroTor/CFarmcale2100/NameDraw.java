/*
 * Custom View that hands its drawing to the Name object set through setLauncher, passing nView,
 * the vertical band nTop to nBottom and the shared Paint. It writes its own size back into that
 * Name's nWidth and nHeight. The attribute-set constructor is the only one that turns on focus,
 * anti-aliasing and the listeners. setLauncher must run before the first size change or draw,
 * since both use mName.
 */
package com.renroTor.CFarmcale2100;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

public class NameDraw
extends View implements View.OnTouchListener, View.OnClickListener, View.OnLongClickListener
{
	
	Paint paint = new Paint();
  public int nView;
  Name mName;
  /**
   * The band spans 32dp to 70dp; at densityDpi 320 (factor 2) that is 64 to 140 pixels.
   */
  int nTop=(int) convertDpToPixel(50-18);
  int nBottom=(int) convertDpToPixel(50)+(int) convertDpToPixel(20);
  NameDraw(Context context)
	{
		super(context);
	}
  public NameDraw(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setFocusable(true);
		setFocusableInTouchMode(true);
		paint.setAntiAlias(true);
		setListeners();
	}
  public NameDraw(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
  
	protected void setListeners() {
		setOnTouchListener(this);
		super.setOnClickListener(this);
		setOnLongClickListener(this);
	}
  
  void setLauncher(Name mName) 
  {
		this.mName = mName;
	} 
	
	private float convertDpToPixel(float dp)
	{
	    
		DisplayMetrics metrics = getResources().getDisplayMetrics();
	    // Scales by densityDpi over the 160 dpi baseline, so 240 dpi gives 1.5 pixels per dp.
	    float px = dp * (metrics.densityDpi / 160f);
	    return px;
	}
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		mName.nWidth=w;
		mName.nHeight=h;	    
	    super.onSizeChanged(w, h, oldw, oldh);
	    
	}	
	
	@Override
	public void onDraw(Canvas canvas)
	{
		mName.DrawText(nView,nTop,nBottom,canvas,paint);
	}
	
	@Override
	public boolean onTouch(final View v, MotionEvent event) 
	{
		// Returning true consumes every touch, so the view's own touch handling, which raises
		// click and long-click, does not run.
		return(true);
	}

	
	@Override
	public void onClick(View arg0) 
	{
		
	}

	
	@Override
	public boolean onLongClick(View arg0) 
	{
		return false;
	}

	
	/**
	 * Black top and left edges with gray bottom and right edges give a raised look; the shared
	 * paint is left gray afterwards.
	 */
	public void Draw3DRect(Canvas canvas, int nl,int nt, int nr, int nb)
	{
		paint.setColor(Color.BLACK);
		canvas.drawLine(nl, nt, nl, nb, paint);
		canvas.drawLine(nl, nt, nr, nt, paint);
		
    	paint.setColor(Color.GRAY);
		canvas.drawLine(nl, nb, nr, nb, paint);
		canvas.drawLine(nr, nt, nr, nb, paint);
	}
	
	
}
