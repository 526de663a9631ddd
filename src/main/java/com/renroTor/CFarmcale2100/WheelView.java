package com.renroTor.CFarmcale2100;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: it shows the items of a WheelAdapter around the current one, which a vertical
 * drag changes. The current item is an index into the adapter. TEXT_SIZE (pixels, made smaller
 * when an item and the label would not fit the width) is read when the wheel is measured and
 * drawn, so callers may set it after configuring the wheel.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	public int TEXT_SIZE = 24;
	private WheelAdapter adapter;
	private boolean cyclic;
	private String label;
	private int currentItem;
	private int measuredTextSize;
	/** Drag distance not yet turned into whole items, in pixels. */
	private float scrollOffset, lastY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Replaces the items; the current index is kept if it still exists, else the last item. */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		if (currentItem >= getItemsCount())
			currentItem = Math.max(0, getItemsCount() - 1);
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to item index (wrapped when cyclic, else clamped) and tells the listeners. */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0)
			return;
		index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
		if (index == currentItem)
			return;
		int old = currentItem;
		currentItem = index;
		invalidate();
		for (int i = 0; i < changingListeners.size(); i++)
			changingListeners.get(i).onChanged(this, old, index);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private float valueWidth() {
		int n = adapter == null ? 1 : Math.max(1, adapter.getMaximumLength());
		return paint.measureText(new String(new char[n]).replace('\0', '0'));
	}

	private float labelWidth() {
		return label == null ? 0 : paint.measureText(label) + paint.getTextSize() / 4f;
	}

	/** Sets the paint to TEXT_SIZE, or smaller when the widest item and the label would not fit width w. */
	private void fitText(int w) {
		paint.setTextSize(TEXT_SIZE);
		float need = valueWidth() + labelWidth() + TEXT_SIZE;
		if (w > 0 && need > w)
			paint.setTextSize(TEXT_SIZE * w / need);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measuredTextSize = TEXT_SIZE;
		fitText(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.getSize(widthMeasureSpec));
		float size = paint.getTextSize();
		int w = (int) (valueWidth() + labelWidth() + size * 2);
		int h = (int) (VISIBLE_ITEMS * size * 2);
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	/** The middle of the wheel, so that wheels side by side line up their current items. */
	@Override
	public int getBaseline() {
		return getMeasuredHeight() / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (TEXT_SIZE != measuredTextSize)
			requestLayout();
		int count = getItemsCount();
		int w = getWidth(), cy = getHeight() / 2, ih = Math.max(1, getHeight() / VISIBLE_ITEMS);
		canvas.drawColor(0xFFF0F0F0);
		paint.setColor(0xFFC8D8F0);
		canvas.drawRect(0, cy - ih / 2, w, cy + ih / 2, paint);
		fitText(w);
		float x = (w - valueWidth() - labelWidth()) / 2 + valueWidth();
		Paint.FontMetrics fm = paint.getFontMetrics();
		float base = -(fm.ascent + fm.descent) / 2;
		paint.setTextAlign(Paint.Align.RIGHT);
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (cyclic && count > 0)
				index = ((index % count) + count) % count;
			String s = adapter == null ? null : adapter.getItem(index);
			if (s == null)
				continue;
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(s, x, cy + i * ih + scrollOffset + base, paint);
		}
		if (label != null) {
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setColor(Color.BLACK);
			canvas.drawText(label, x + paint.getTextSize() / 4f, cy + base, paint);
		}
	}

	/** Dragging down by one item height shows the previous item, dragging up the next one. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			int ih = Math.max(1, getHeight() / VISIBLE_ITEMS);
			int steps = Math.round(scrollOffset / ih);
			if (steps != 0) {
				scrollOffset -= steps * ih;
				setCurrentItem(currentItem - steps);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			scrollOffset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
