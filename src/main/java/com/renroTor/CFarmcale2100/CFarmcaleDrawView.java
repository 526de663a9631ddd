/*
 * Draws one week of a calendar as an eight-column grid and turns touches into a selected day.
 * onSizeChanged stores the view size in CFarmcale2100's static nWidth and nHeight. onDraw derives
 * the column width, the hit rectangles and every text position from those two values, and DrawText
 * fills seven day columns from right to left plus a rightmost year-and-month column, all read from
 * static per-month string tables. The selected day moves from onTouch to onDraw and then into the
 * activity's nKeySelectItem, which Detail_Day reads. The activity's bDrawSearchDate flag, cleared
 * by touches and by a 500 ms poller, makes the next onDraw call SearchDate once. setLauncher must
 * run before the first draw or poll, because both dereference mCFarmcale.
 */
package com.renroTor.CFarmcale2100;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * A plain tap or drag only updates the selection and redraws. A second ACTION_DOWN within 250 ms
 * opens a detail dialog. A long click starts the TranslucentButton activity.
 */
public class CFarmcaleDrawView extends View implements View.OnTouchListener,
		View.OnClickListener, View.OnLongClickListener {

	/**
	 * Set by DrawText from the density: 12, 30, 40 or 60 for densities below 240, below 320, below
	 * 480, or higher. In the rightmost column it is also the row step, so the month description
	 * starts where the 月 row ends.
	 */
	int nFontSize;
	Paint paint = new Paint();
	CFarmcale2100 mCFarmcale;

	/**
	 * Coordinates of the latest touch in view pixels. onTouch writes them before any band check,
	 * and onDraw reads them for the hit test.
	 */
	float xpos;
	float ypos;
	/**
	 * Strips above and below the grid that the grid never uses, 32 dp and 50 dp. At 480 dpi these
	 * come to 96 and 150 pixels.
	 */
	int nTop = (int) convertDpToPixel((float) 32);
	int nBottom = (int) convertDpToPixel((float) 50);

	/**
	 * Set by an ACTION_DOWN inside the day columns and consumed by the next onDraw. Without it
	 * onDraw would keep the keyboard selection instead of the touched column.
	 */
	boolean bTouch_Down = false;
	boolean TouchMove = false;
	/**
	 * Time in ms of the previous ACTION_DOWN, or -1 when no first tap is waiting to be paired into
	 * a double tap.
	 */
	private long lastTouchTime = -1;

	/**
	 * Day offset 0 to 6, where 0 is the rightmost day column. It stays -1 until the first hit and
	 * keeps its old value when a touch misses every column.
	 */
	int SelItem = -1;

	/**
	 * Values 1, 2 and 3 choose which week and month pair of the activity DrawText shows. Any other
	 * value draws only the grid, highlights and separators.
	 */
	public int nView;

	/**
	 * handler runs the delayed redraw after ACTION_UP. searchdatehandler drives the 500 ms poller.
	 */
	Handler handler = new Handler();
	Handler searchdatehandler = new Handler();
	/**
	 * True only when the two-argument constructor started the poller. onAttachedToWindow then
	 * restarts it.
	 */
	private boolean bCheckSearchDate = false;

	/**
	 * Seven rows of {left, top, width, height}, one per day column. onDraw rebuilds them from the
	 * current size, and onTouch reuses the rectangles from the last draw for its double-tap hit
	 * test.
	 */
	private final int[][] Rang = { { 0, 0, 0, 0 }, { 0, 0, 0, 0 },
			{ 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 } };

	/**
	 * Leaves anti-aliasing, the listeners and the poller unset. Only the two-argument constructor
	 * turns them on.
	 */
	CFarmcaleDrawView(Context context) {
		super(context);
	}

	/**
	 * The constructor the framework uses when inflating the view from layout XML. It wires all
	 * three listeners and schedules the first poll 500 ms later.
	 */
	public CFarmcaleDrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		setFocusableInTouchMode(true);
		paint.setAntiAlias(true);
		setListeners();
		bCheckSearchDate = true;
		searchdatehandler.postDelayed(checksearchdate, 500);
	}

	public CFarmcaleDrawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Posted 50 ms after ACTION_UP. Clearing the flag makes the resulting redraw call SearchDate
	 * once more.
	 */
	private Runnable runable = new Runnable() {
		public void run() {
			mCFarmcale.bDrawSearchDate = false;
			CFarmcaleDrawView.this.postInvalidate();
		}
	};

	/**
	 * While the activity's bHaveDate is false, this forces a redraw, and so a SearchDate call,
	 * every 500 ms.
	 */
	private Runnable checksearchdate = new Runnable() {
		public void run() {
			if (!mCFarmcale.bHaveDate) {
				mCFarmcale.bDrawSearchDate = false;
				CFarmcaleDrawView.this.postInvalidate();
			}

			// Reschedules itself every time, whatever bHaveDate holds. Only onDetachedFromWindow
			// stops the loop.
			searchdatehandler.postDelayed(CFarmcaleDrawView.this.checksearchdate, 500);

		}
	};

	/**
	 * Removes any pending poll before posting again, so a detach and reattach never leaves two
	 * polls running.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (bCheckSearchDate) {
			searchdatehandler.removeCallbacks(checksearchdate);
			searchdatehandler.postDelayed(checksearchdate, 500);
		}
	}

	/**
	 * Stops the poll so it does not keep running against a view that is off screen.
	 */
	@Override
	protected void onDetachedFromWindow() {
		searchdatehandler.removeCallbacks(checksearchdate);
		super.onDetachedFromWindow();
	}

	/**
	 * Registering click and long-click listeners also marks the view clickable and long-clickable.
	 * The view's own touch handling then delivers onLongClick.
	 */
	protected void setListeners() {
		setOnTouchListener(this);
		super.setOnClickListener(this);
		setOnLongClickListener(this);
	}

	/**
	 * px = dp × densityDpi / 160. For example, 32 dp at 480 dpi gives 32 × 3 = 96 px, truncated to
	 * int by the callers.
	 */
	private float convertDpToPixel(float dp) {
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	/**
	 * Must be called before the first onDraw and before the first poll fires, because both read
	 * fields of mCFarmcale.
	 */
	void setLauncher(CFarmcale2100 app) {
		mCFarmcale = app;
	}

	/**
	 * Publishes the size through static fields, which every layout calculation in this class and
	 * in CFarmcale2100 reads.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		CFarmcale2100.nWidth = w;
		CFarmcale2100.nHeight = h;
		super.onSizeChanged(w, h, oldw, oldh);

	}

	/**
	 * Paints in this order: background, frame, selection highlight, grid lines, then the week
	 * text. Finally it runs SearchDate once if the flag was cleared.
	 */
	@Override
	public void onDraw(Canvas canvas) {

		// The width is split into eight equal columns: seven for days and one for the year and
		// month. For example, a width of 800 gives 100-pixel columns.
		int nColWidth = CFarmcale2100.nWidth / 8;

		paint.setColor(CFarmcale2100.nBackColor);

		// Only the band between nTop and nHeight − nBottom is filled; the strips above and below
		// are left as they are.
		canvas.drawRect(0, nTop, CFarmcale2100.nWidth, CFarmcale2100.nHeight
				- nBottom, paint);

		Draw3DRect(canvas, 1, nTop, CFarmcale2100.nWidth - 1,
				CFarmcale2100.nHeight - nBottom);

		// With a width of 800, column i spans left = 100·i and width = 101. Neighbouring
		// rectangles overlap by one pixel, and the hit test takes the first match.
		for (int i = 0; i < 7; i++) {
			if (i == 0) {
				Rang[i][0] = 0;
			} else {
				// Divides before multiplying, so the lefts match the grid lines drawn at i ×
				// nColWidth.
				Rang[i][0] = CFarmcale2100.nWidth / 8 * (i);
			}
			Rang[i][1] = nTop;
			Rang[i][2] = (CFarmcale2100.nWidth / 8) + 1;
			Rang[i][3] = CFarmcale2100.nHeight - nBottom;
		}
		// A touch x of 250 falls in Rang[2] (200 < 250 < 301), which gives SelItem = 6 − 2 = 4.
		// The highlight then covers x 201 to 299.
		if (bTouch_Down == true) {
			for (int i = 0; i < 7; i++) {
				// Strict comparisons, so a touch exactly on a left or top edge belongs to the
				// previous column or to none.
				if (xpos > Rang[i][0] && xpos < Rang[i][0] + Rang[i][2]
						&& ypos > Rang[i][1] && ypos < Rang[i][1] + Rang[i][3]) {
					// Flips the column index into a day offset, because day offset 0 sits in
					// column 6.
					SelItem = 6 - i;
					break;
				}
			}

			paint.setColor(0xFFFFFFC8);
			// Left = (6 − SelItem) × nColWidth + 1, which maps the offset back to its column and
			// insets one pixel from the grid lines.
			canvas.drawRect((6 - SelItem) * nColWidth + 1, nTop + 1,
					(7 - SelItem) * nColWidth - 1, CFarmcale2100.nHeight
							- nBottom - 1, paint);

			// Writes the touched column back, so key-driven drawing and Detail_Day use the same
			// item. The touch is then used up, so that a later query or 今天 keeps its own item.
			mCFarmcale.nKeySelectItem = SelItem;
			bTouch_Down = false;

		} else {
			// Without a new touch, the highlight follows the activity's nKeySelectItem, which
			// other code can also set.
			paint.setColor(0xFFFFFFC8);
			canvas.drawRect((6 - mCFarmcale.nKeySelectItem) * nColWidth + 1,
					nTop + 1, (7 - mCFarmcale.nKeySelectItem) * nColWidth - 1,
					CFarmcale2100.nHeight - nBottom - 1, paint);
		}

		// Paints the same rectangle as the branch above, from nKeySelectItem, whenever the
		// activity reports a key press.
		if (mCFarmcale.bKeyDown == true) {
			paint.setColor(0xFFFFFFC8);
			canvas.drawRect((6 - mCFarmcale.nKeySelectItem) * nColWidth + 1, nTop
					+ 1, (7 - mCFarmcale.nKeySelectItem) * nColWidth - 1,
					CFarmcale2100.nHeight - nBottom - 1, paint);
		}

		paint.setColor(Color.GRAY);

		// Eight vertical lines at x = 0 to 7 × nColWidth. The last one separates the day columns
		// from the year-and-month column.
		for (int i = 0; i < 8; i++) {
			canvas.drawLine(i * nColWidth, nTop, i * nColWidth,
					CFarmcale2100.nHeight - nBottom, paint);
		}

		// At a density of exactly 320 this chain picks 30. Later chains in DrawText that test "<
		// 320" pick the next branch for 320.
		if (CFarmcale2100.density < 240) {
			paint.setTextSize(12);
		} else if (CFarmcale2100.density <= 320) {
			paint.setTextSize(30);
		} else {
			paint.setTextSize(60);
		}
		paint.setColor(Color.BLACK);

		// Each pair supplies the week index within the month and the 1-based month index that
		// DrawText uses for its table rows.
		if (nView == 1) {

			DrawText(mCFarmcale.nWeek1, mCFarmcale.nQuery_Month1, canvas);

		} else if (nView == 2) {

			DrawText(mCFarmcale.nWeek2, mCFarmcale.nQuery_Month2, canvas);

		} else if (nView == 3) {

			DrawText(mCFarmcale.nWeek3, mCFarmcale.nQuery_Month3, canvas);
		}

		// 日期查詢
		if (mCFarmcale.bDrawSearchDate == false) {
			// Passes the same week, day offset and query date as both the start and the end of the
			// search.
			mCFarmcale.SearchDate(mCFarmcale.nWeek, mCFarmcale.nWeek, mCFarmcale.nKeySelectItem, mCFarmcale.nKeySelectItem,
					CFarmcale2100.nQuery_Year, CFarmcale2100.nQuery_Month,
					CFarmcale2100.nQuery_Day, CFarmcale2100.nQuery_Year,
					CFarmcale2100.nQuery_Month, CFarmcale2100.nQuery_Day);
			// Set after the call, so later redraws skip SearchDate until a touch, the ACTION_UP
			// runnable or the poller clears the flag again.
			mCFarmcale.bDrawSearchDate = true;
		}

	}

	/**
	 * Draws the same seven days in several passes, one per text row. Each pass recomputes the
	 * table index, stops at the month's day count, and positions the text with density-specific
	 * pixel offsets.
	 */
	private void DrawText(int nTempWeek, int nTempMonth, Canvas canvas) {

		int nColWidth = CFarmcale2100.nWidth / 8;
		int nTmp = 0, i;
		// i runs from 7 down to 1 and the day offset is 7 − i. Offset 0 therefore lands in column
		// i − 1 = 6, the rightmost day column.
		for (i = 7; i > 0; i--) {
			// Week 2, i = 4 gives nTmp = 14 + 3 = 17. If n24_Weather[m][0] is 10, it becomes 18;
			// if [1] is then 18 or less, it becomes 19. Both entries are -1 when unused.
			nTmp = nTempWeek * 7 + (7 - i);
			if ((CFarmcale2100.n24_Weather[nTempMonth - 1][0] != -1)
					&& (nTmp >= CFarmcale2100.n24_Weather[nTempMonth - 1][0])) {
				nTmp = nTmp + 1;
			}
			if ((CFarmcale2100.n24_Weather[nTempMonth - 1][1] != -1)
					&& (nTmp >= CFarmcale2100.n24_Weather[nTempMonth - 1][1])) {
				nTmp = nTmp + 1;
			}

			// nDay holds the entry count for each month, so the last week's loop stops at the
			// first column past the end and leaves later columns empty.
			if (nTmp >= mCFarmcale.nDay[nTempMonth - 1]) {
				break;
			}

			// 一初五十反显示
			if ((CFarmcale2100.SLine3_Str[nTempMonth - 1][nTmp].equals("一初")) || (CFarmcale2100.SLine3_Str[nTempMonth - 1][nTmp].equals("五十"))) {
				
				// The matched days get a fill over their whole column: the highlight colour if
				// this column is the selected one, otherwise a tint chosen by the background
				// colour.
				if ((7 - mCFarmcale.nKeySelectItem) != i) {
					if (CFarmcale2100.nBackColor == 0xFFFFFFFF) {

						paint.setColor(0xFFFFF5F5); // 初五
					} else {
						paint.setColor(0xFFFFFFFF); // 初五
					}
				} else {
					paint.setColor(0xFFFFFFC8); // 初五
				}

				canvas.drawRect(
						(CFarmcale2100.nWidth / 8) * (i - 1) + 1,
						nTop + 1,
						(CFarmcale2100.nWidth / 8) * (i) - 1,
						CFarmcale2100.nHeight - nBottom - 1, paint);
			}

			paint.setColor(Color.BLACK);

			// A one-character entry is shifted less to the left than a longer one, so both sit
			// near the column centre.
			if (CFarmcale2100.SLine1_Str[nTempMonth - 1][nTmp].length() == 1) {
				if (CFarmcale2100.density < 240) {
					canvas.drawText(CFarmcale2100.SLine1_Str[nTempMonth - 1][nTmp],
							(CFarmcale2100.nWidth / 8)
									* (i - 1)
									+ (CFarmcale2100.nWidth / 8 / 2 - 3), nTop + 12,
							paint);
				} else if (CFarmcale2100.density <= 320) {
					canvas.drawText(CFarmcale2100.SLine1_Str[nTempMonth - 1][nTmp],
							(CFarmcale2100.nWidth / 8)
									* (i - 1)
									+ (CFarmcale2100.nWidth / 8 / 2 - 12), nTop + 26,
							paint);
				} else {
					canvas.drawText(CFarmcale2100.SLine1_Str[nTempMonth - 1][nTmp],
							(CFarmcale2100.nWidth / 8)
									* (i - 1)
									+ (CFarmcale2100.nWidth / 8 / 2 - 22), nTop + 50,
							paint);
				}
			} else {
				if (CFarmcale2100.density < 240) {
					canvas.drawText(CFarmcale2100.SLine1_Str[nTempMonth - 1][nTmp],
							(CFarmcale2100.nWidth / 8)
									* (i - 1)
									+ (CFarmcale2100.nWidth / 8 / 2 - 6), nTop + 12,
							paint);
				} else if (CFarmcale2100.density <= 320) {
					canvas.drawText(CFarmcale2100.SLine1_Str[nTempMonth - 1][nTmp],
							(CFarmcale2100.nWidth / 8)
									* (i - 1)
									+ (CFarmcale2100.nWidth / 8 / 2 - 15), nTop + 26,
							paint);
				} else {
					canvas.drawText(CFarmcale2100.SLine1_Str[nTempMonth - 1][nTmp],
							(CFarmcale2100.nWidth / 8)
									* (i - 1)
									+ (CFarmcale2100.nWidth / 8 / 2 - 36), nTop + 50,
							paint);
				}
			}

		}

		// Each gray separator runs from x = 1 to the start of the rightmost column, so the
		// year-and-month column has none.
		paint.setColor(Color.GRAY);

		if (CFarmcale2100.density < 240) {
			canvas.drawLine(1, nTop + 14, CFarmcale2100.nWidth
					- CFarmcale2100.nWidth / 8, nTop + 14, paint);
		} else if (CFarmcale2100.density <= 320) {
			canvas.drawLine(1, nTop + 28, CFarmcale2100.nWidth
					- CFarmcale2100.nWidth / 8, nTop + 28, paint);
		} else {
			canvas.drawLine(1, nTop + 56, CFarmcale2100.nWidth
					- CFarmcale2100.nWidth / 8, nTop + 56, paint);
		}

		for (i = 7; i > 0; i--) {
			nTmp = nTempWeek * 7 + (7 - i);
			if ((CFarmcale2100.n24_Weather[nTempMonth - 1][0] != -1)
					&& (nTmp >= CFarmcale2100.n24_Weather[nTempMonth - 1][0])) {
				nTmp = nTmp + 1;
			}
			if ((CFarmcale2100.n24_Weather[nTempMonth - 1][1] != -1)
					&& (nTmp >= CFarmcale2100.n24_Weather[nTempMonth - 1][1])) {
				nTmp = nTmp + 1;
			}

			if (nTmp >= mCFarmcale.nDay[nTempMonth - 1]) {
				break;
			}

			paint.setColor(Color.BLACK);

			if (CFarmcale2100.density < 240) {
				// The fixed label 期星 is drawn in every day column above the SLine2 text.
				canvas.drawText("期星", (CFarmcale2100.nWidth / 8) * (i - 1)
						+ (CFarmcale2100.nWidth / 8 / 2 - 12), nTop + 26, paint);
			} else if (CFarmcale2100.density <= 320) {
				canvas.drawText("期星", (CFarmcale2100.nWidth / 8) * (i - 1)
						+ (CFarmcale2100.nWidth / 8 / 2 - 30), nTop + 54, paint);
			} else {
				canvas.drawText("期星", (CFarmcale2100.nWidth / 8) * (i - 1)
						+ (CFarmcale2100.nWidth / 8 / 2 - 55), nTop + 110, paint);
			}

			// 假日要顯示紅色
			if ((CFarmcale2100.SLine2_Str[nTempMonth - 1][nTmp].equals("六")) || (CFarmcale2100.SLine2_Str[nTempMonth - 1][nTmp].equals("日"))) {
				// Entries equal to 六 or 日 are drawn in 0xFF800000; all others are drawn in black.
				paint.setColor(0xFF800000);
			} else {
				paint.setColor(Color.BLACK);
			}

			if (CFarmcale2100.density < 240) {
				canvas.drawText(CFarmcale2100.SLine2_Str[nTempMonth - 1][nTmp],
						(CFarmcale2100.nWidth / 8) * (i - 1)
								+ (CFarmcale2100.nWidth / 8 / 2 - 6), nTop + 39, paint);
			} else if (CFarmcale2100.density <= 320) {
				canvas.drawText(CFarmcale2100.SLine2_Str[nTempMonth - 1][nTmp],
						(CFarmcale2100.nWidth / 8) * (i - 1)
								+ (CFarmcale2100.nWidth / 8 / 2 - 15), nTop + 83, paint);
			} else {
				canvas.drawText(CFarmcale2100.SLine2_Str[nTempMonth - 1][nTmp],
						(CFarmcale2100.nWidth / 8) * (i - 1)
								+ (CFarmcale2100.nWidth / 8 / 2 - 25), nTop + 170, paint);
			}
		}

		paint.setColor(Color.GRAY);

		if (CFarmcale2100.density < 240) {
			canvas.drawLine(1, nTop + 42, CFarmcale2100.nWidth
					- CFarmcale2100.nWidth / 8, nTop + 42, paint);
		} else if (CFarmcale2100.density <= 320) {
			canvas.drawLine(1, nTop + 88, CFarmcale2100.nWidth
					- CFarmcale2100.nWidth / 8, nTop + 88, paint);
		} else {
			canvas.drawLine(1, nTop + 180, CFarmcale2100.nWidth
					- CFarmcale2100.nWidth / 8, nTop + 180, paint);
		}

		for (i = 7; i > 0; i--) {
			nTmp = nTempWeek * 7 + (7 - i);
			if ((CFarmcale2100.n24_Weather[nTempMonth - 1][0] != -1)
					&& (nTmp >= CFarmcale2100.n24_Weather[nTempMonth - 1][0])) {
				nTmp = nTmp + 1;
			}
			if ((CFarmcale2100.n24_Weather[nTempMonth - 1][1] != -1)
					&& (nTmp >= CFarmcale2100.n24_Weather[nTempMonth - 1][1])) {
				nTmp = nTmp + 1;
			}

			if (nTmp >= mCFarmcale.nDay[nTempMonth - 1]) {
				break;
			}

			// The same two strings that got a filled column above are drawn here in 0xFF800000;
			// other entries are drawn in green.
			if ((CFarmcale2100.SLine3_Str[nTempMonth - 1][nTmp].equals("一初")) || (CFarmcale2100.SLine3_Str[nTempMonth - 1][nTmp].equals("五十"))) {
				paint.setColor(0xFF800000); // 一初,五十
			} else {
				paint.setColor(0xFF008000);
			}

			if (CFarmcale2100.density < 240) {
				canvas.drawText(CFarmcale2100.SLine3_Str[nTempMonth - 1][nTmp],
						(CFarmcale2100.nWidth / 8) * (i - 1)
								+ (CFarmcale2100.nWidth / 8 / 2 - 12), nTop + 54, paint);
			} else if (CFarmcale2100.density <= 320) {
				canvas.drawText(CFarmcale2100.SLine3_Str[nTempMonth - 1][nTmp],
						(CFarmcale2100.nWidth / 8) * (i - 1)
								+ (CFarmcale2100.nWidth / 8 / 2 - 30), nTop + 113, paint);
			} else {
				canvas.drawText(CFarmcale2100.SLine3_Str[nTempMonth - 1][nTmp],
						(CFarmcale2100.nWidth / 8) * (i - 1)
								+ (CFarmcale2100.nWidth / 8 / 2 - 55), nTop + 235, paint);
			}
		}

		paint.setColor(Color.GRAY);

		// Offset of the top boundary of the vertical text area below nTop. Here 320 falls into the
		// second branch, which gives the same value as the third.
		int nTmpLine;
		if (CFarmcale2100.density < 240) {
			nTmpLine = 57;
		} else if (CFarmcale2100.density < 320) {
			nTmpLine = 118;
		} else if (CFarmcale2100.density < 480) {
			nTmpLine = 118;
		} else {
			nTmpLine = 245;
		}
		// From here the fixed rows are placed from the bottom up, measured from nHeight − nBottom.
		canvas.drawLine(1, nTop + nTmpLine, CFarmcale2100.nWidth
				- CFarmcale2100.nWidth / 8, nTop + nTmpLine, paint); // 上线

		for (i = 7; i > 0; i--) {
			nTmp = nTempWeek * 7 + (7 - i);
			if ((CFarmcale2100.n24_Weather[nTempMonth - 1][0] != -1)
					&& (nTmp >= CFarmcale2100.n24_Weather[nTempMonth - 1][0])) {
				nTmp = nTmp + 1;
			}
			if ((CFarmcale2100.n24_Weather[nTempMonth - 1][1] != -1)
					&& (nTmp >= CFarmcale2100.n24_Weather[nTempMonth - 1][1])) {
				nTmp = nTmp + 1;
			}

			if (nTmp >= mCFarmcale.nDay[nTempMonth - 1]) {
				break;
			}

			// NineColor receives only the entry's second character. Entries shorter than two
			// characters keep the paint colour left by the previous column or pass.
			if (CFarmcale2100.SLine9_Str[nTempMonth - 1][nTmp].length() >= 2) {
				CFarmcale2100.NineColor(CFarmcale2100.SLine9_Str[nTempMonth - 1][nTmp].substring(1, 2), paint);
			}
			if (CFarmcale2100.SLine9_Str[nTempMonth - 1][nTmp].length() >= 2) {
				if (CFarmcale2100.density < 240) {
					canvas.drawText(CFarmcale2100.SLine9_Str[nTempMonth - 1][nTmp],
							(CFarmcale2100.nWidth / 8) * (i - 1)
									+ (CFarmcale2100.nWidth / 8 / 2 - 12),
							CFarmcale2100.nHeight - 4 - nBottom, paint);
				} else if (CFarmcale2100.density <= 320) {
					canvas.drawText(CFarmcale2100.SLine9_Str[nTempMonth - 1][nTmp],
							(CFarmcale2100.nWidth / 8) * (i - 1)
									+ (CFarmcale2100.nWidth / 8 / 2 - 30),
							CFarmcale2100.nHeight - 6 - nBottom, paint);
				} else {
					canvas.drawText(CFarmcale2100.SLine9_Str[nTempMonth - 1][nTmp],
							(CFarmcale2100.nWidth / 8) * (i - 1)
									+ (CFarmcale2100.nWidth / 8 / 2 - 55),
							CFarmcale2100.nHeight - 10 - nBottom, paint);
				}
			} else {
				if (CFarmcale2100.density < 240) {
					canvas.drawText(CFarmcale2100.SLine9_Str[nTempMonth - 1][nTmp],
							(CFarmcale2100.nWidth / 8) * (i - 1)
									+ (CFarmcale2100.nWidth / 8 / 2 - 6),
							CFarmcale2100.nHeight - 4 - nBottom, paint);
				} else if (CFarmcale2100.density <= 320) {
					canvas.drawText(CFarmcale2100.SLine9_Str[nTempMonth - 1][nTmp],
							(CFarmcale2100.nWidth / 8) * (i - 1)
									+ (CFarmcale2100.nWidth / 8 / 2 - 15),
							CFarmcale2100.nHeight - 6 - nBottom, paint);
				} else {
					canvas.drawText(CFarmcale2100.SLine9_Str[nTempMonth - 1][nTmp],
							(CFarmcale2100.nWidth / 8) * (i - 1)
									+ (CFarmcale2100.nWidth / 8 / 2 - 30),
							CFarmcale2100.nHeight - 10 - nBottom, paint);
				}
			}
		}
		
		paint.setColor(Color.GRAY);

		if (CFarmcale2100.density < 240) {
			canvas.drawLine(1, CFarmcale2100.nHeight - 16 - nBottom,
					CFarmcale2100.nWidth - CFarmcale2100.nWidth / 8,
					CFarmcale2100.nHeight - 16 - nBottom, paint);
		} else if (CFarmcale2100.density <= 320) {
			canvas.drawLine(1, CFarmcale2100.nHeight - 32 - nBottom,
					CFarmcale2100.nWidth - CFarmcale2100.nWidth / 8,
					CFarmcale2100.nHeight - 32 - nBottom, paint);
		} else {
			canvas.drawLine(1, CFarmcale2100.nHeight - 62 - nBottom,
					CFarmcale2100.nWidth - CFarmcale2100.nWidth / 8,
					CFarmcale2100.nHeight - 62 - nBottom, paint);
		}

		for (i = 7; i > 0; i--) {
			nTmp = nTempWeek * 7 + (7 - i);
			if ((CFarmcale2100.n24_Weather[nTempMonth - 1][0] != -1)
					&& (nTmp >= CFarmcale2100.n24_Weather[nTempMonth - 1][0])) {
				nTmp = nTmp + 1;
			}
			if ((CFarmcale2100.n24_Weather[nTempMonth - 1][1] != -1)
					&& (nTmp >= CFarmcale2100.n24_Weather[nTempMonth - 1][1])) {
				nTmp = nTmp + 1;
			}

			if (nTmp >= mCFarmcale.nDay[nTempMonth - 1]) {
				break;
			}

			// TwelveColor and FiveColor below receive the whole entry, while LunarColor receives
			// only the second character.
			CFarmcale2100.TwelveColor(CFarmcale2100.SLine8_Str[nTempMonth - 1][nTmp], paint);

			if (CFarmcale2100.density < 240) {
				canvas.drawText(CFarmcale2100.SLine8_Str[nTempMonth - 1][nTmp],
						(CFarmcale2100.nWidth / 8) * (i - 1)
								+ (CFarmcale2100.nWidth / 8 / 2 - 6), CFarmcale2100.nHeight
								- 19 - nBottom, paint);
			} else if (CFarmcale2100.density <= 320) {
				canvas.drawText(CFarmcale2100.SLine8_Str[nTempMonth - 1][nTmp],
						(CFarmcale2100.nWidth / 8) * (i - 1)
								+ (CFarmcale2100.nWidth / 8 / 2 - 15),
						CFarmcale2100.nHeight - 37 - nBottom, paint);
			} else {
				canvas.drawText(CFarmcale2100.SLine8_Str[nTempMonth - 1][nTmp],
						(CFarmcale2100.nWidth / 8) * (i - 1)
								+ (CFarmcale2100.nWidth / 8 / 2 - 30),
						CFarmcale2100.nHeight - 72 - nBottom, paint);
			}
		}

		paint.setColor(Color.GRAY);
		if (CFarmcale2100.density < 240) {
			canvas.drawLine(1, CFarmcale2100.nHeight - 31 - nBottom,
					CFarmcale2100.nWidth - CFarmcale2100.nWidth / 8,
					CFarmcale2100.nHeight - 31 - nBottom, paint);
		} else if (CFarmcale2100.density <= 320) {
			canvas.drawLine(1, CFarmcale2100.nHeight - 63 - nBottom,
					CFarmcale2100.nWidth - CFarmcale2100.nWidth / 8,
					CFarmcale2100.nHeight - 63 - nBottom, paint);
		} else {
			canvas.drawLine(1, CFarmcale2100.nHeight - 123 - nBottom,
					CFarmcale2100.nWidth - CFarmcale2100.nWidth / 8,
					CFarmcale2100.nHeight - 123 - nBottom, paint);
		}

		for (i = 7; i > 0; i--) {
			nTmp = nTempWeek * 7 + (7 - i);
			if ((CFarmcale2100.n24_Weather[nTempMonth - 1][0] != -1)
					&& (nTmp >= CFarmcale2100.n24_Weather[nTempMonth - 1][0])) {
				nTmp = nTmp + 1;
			}
			if ((CFarmcale2100.n24_Weather[nTempMonth - 1][1] != -1)
					&& (nTmp >= CFarmcale2100.n24_Weather[nTempMonth - 1][1])) {
				nTmp = nTmp + 1;
			}

			if (nTmp >= mCFarmcale.nDay[nTempMonth - 1]) {
				break;
			}

			CFarmcale2100.FiveColor(CFarmcale2100.SLine7_Str[nTempMonth - 1][nTmp], paint);

			if (CFarmcale2100.density < 240) {
				canvas.drawText(CFarmcale2100.SLine7_Str[nTempMonth - 1][nTmp],
						(CFarmcale2100.nWidth / 8) * (i - 1)
								+ (CFarmcale2100.nWidth / 8 / 2 - 6),
						CFarmcale2100.nHeight - 34 - nBottom, paint);
			} else if (CFarmcale2100.density <= 320) {
				canvas.drawText(CFarmcale2100.SLine7_Str[nTempMonth - 1][nTmp],
						(CFarmcale2100.nWidth / 8) * (i - 1)
								+ (CFarmcale2100.nWidth / 8 / 2 - 15),
						CFarmcale2100.nHeight - 68 - nBottom, paint);
			} else {
				canvas.drawText(CFarmcale2100.SLine7_Str[nTempMonth - 1][nTmp],
						(CFarmcale2100.nWidth / 8) * (i - 1)
								+ (CFarmcale2100.nWidth / 8 / 2 - 30),
						CFarmcale2100.nHeight - 132 - nBottom, paint);
			}
		}

		paint.setColor(Color.GRAY);
		if (CFarmcale2100.density < 240) {
			canvas.drawLine(1, CFarmcale2100.nHeight - 46 - nBottom,
					CFarmcale2100.nWidth - CFarmcale2100.nWidth / 8,
					CFarmcale2100.nHeight - 46 - nBottom, paint);
		} else if (CFarmcale2100.density <= 320) {
			canvas.drawLine(1, CFarmcale2100.nHeight - 94 - nBottom,
					CFarmcale2100.nWidth - CFarmcale2100.nWidth / 8,
					CFarmcale2100.nHeight - 94 - nBottom, paint);
		} else {
			canvas.drawLine(1, CFarmcale2100.nHeight - 185 - nBottom,
					CFarmcale2100.nWidth - CFarmcale2100.nWidth / 8,
					CFarmcale2100.nHeight - 185 - nBottom, paint);
		}

		for (i = 7; i > 0; i--) {
			nTmp = nTempWeek * 7 + (7 - i);
			if ((CFarmcale2100.n24_Weather[nTempMonth - 1][0] != -1)
					&& (nTmp >= CFarmcale2100.n24_Weather[nTempMonth - 1][0])) {
				nTmp = nTmp + 1;
			}
			if ((CFarmcale2100.n24_Weather[nTempMonth - 1][1] != -1)
					&& (nTmp >= CFarmcale2100.n24_Weather[nTempMonth - 1][1])) {
				nTmp = nTmp + 1;
			}

			if (nTmp >= mCFarmcale.nDay[nTempMonth - 1]) {
				break;
			}

			// Empty SLine6 entries draw nothing and leave that cell blank.
			if (CFarmcale2100.SLine6_Str[nTempMonth - 1][nTmp].length() > 0) {

				CFarmcale2100.LunarColor(CFarmcale2100.SLine6_Str[nTempMonth - 1][nTmp].substring(1, 2), paint);

				if (CFarmcale2100.density < 240) {
					canvas.drawText(CFarmcale2100.SLine6_Str[nTempMonth - 1][nTmp],
							(CFarmcale2100.nWidth / 8)
									* (i - 1)
									+ (CFarmcale2100.nWidth / 8 / 2 - 12),
							CFarmcale2100.nHeight - 50 - nBottom, paint);
				} else if (CFarmcale2100.density <= 320) {
					canvas.drawText(CFarmcale2100.SLine6_Str[nTempMonth - 1][nTmp],
							(CFarmcale2100.nWidth / 8)
									* (i - 1)
									+ (CFarmcale2100.nWidth / 8 / 2 - 30),
							CFarmcale2100.nHeight - 99 - nBottom, paint);
				} else {
					canvas.drawText(CFarmcale2100.SLine6_Str[nTempMonth - 1][nTmp],
							(CFarmcale2100.nWidth / 8)
									* (i - 1)
									+ (CFarmcale2100.nWidth / 8 / 2 - 55),
							CFarmcale2100.nHeight - 195 - nBottom, paint);
				}
			}
		}

		paint.setColor(Color.GRAY);

		// Offset of the bottom boundary of the vertical text area above nHeight − nBottom.
		// Together with nTmpLine it fixes the height available to SLine4 and SLine5.
		int nTmpHeight;
		if (CFarmcale2100.density < 240) {
			nTmpHeight = 62;
		} else if (CFarmcale2100.density < 320) {
			nTmpHeight = 125;
		} else if (CFarmcale2100.density < 480) {
			nTmpHeight = 125;
		} else {
			nTmpHeight = 248;
		}

		canvas.drawLine(1, CFarmcale2100.nHeight - nTmpHeight - nBottom,
				CFarmcale2100.nWidth - CFarmcale2100.nWidth / 8, CFarmcale2100.nHeight
						- nTmpHeight - nBottom, paint); // 五線譜下線

		// The size chain splits at 480, unlike the earlier size set in onDraw, which gives 60
		// already above 320.
		if (CFarmcale2100.density < 240) {
			nFontSize = 12;
		} else if (CFarmcale2100.density < 320) {
			nFontSize = 30;
		} else if (CFarmcale2100.density < 480) {
			nFontSize = 40;
		} else {
			nFontSize = 60;
		}

		paint.setTextSize(nFontSize);
		paint.setColor(0xFF0000A0); // 農民曆說明

		for (i = 7; i > 0; i--) {
			// The nColWidth × 0 term adds nothing; the index comes out the same as in the earlier
			// passes.
			nTmp = (nColWidth * 0) + (nTempWeek * 7) + (7 - i);
			if ((CFarmcale2100.n24_Weather[nTempMonth - 1][0] != -1)
					&& (nTmp >= CFarmcale2100.n24_Weather[nTempMonth - 1][0])) {
				nTmp = nTmp + 1;
			}
			if ((CFarmcale2100.n24_Weather[nTempMonth - 1][1] != -1)
					&& (nTmp >= CFarmcale2100.n24_Weather[nTempMonth - 1][1])) {
				nTmp = nTmp + 1;
			}

			if (nTmp >= mCFarmcale.nDay[nTempMonth - 1]) {
				break;
			}
			int nStringLen, len;
			nStringLen = CFarmcale2100.SLine4_Str[nTempMonth - 1][nTmp].length();
			// The line count is capped at the lines that fit between the two boundaries. At 480
			// dpi with a height of 1800: (1800 − 245 − 248 − 150 − 96) / 60 = 17 lines.
			len = CFarmcale2100.GetLineLength(CFarmcale2100.SLine4_Str[nTempMonth - 1][nTmp],
					nStringLen);
			// 行數上限 = 五線譜上下線之間可容納的字數
			if (len > (CFarmcale2100.nHeight - nTmpLine - nTmpHeight - nBottom - nTop)
					/ nFontSize)
				len = (CFarmcale2100.nHeight - nTmpLine - nTmpHeight - nBottom - nTop)
						/ nFontSize;
			// The x passed is near the column centre; SLine5 below uses larger left shifts so its
			// lines sit to the left of SLine4 in the same column.
			if (CFarmcale2100.density < 240) {
				CFarmcale2100.ShowLineStrA(canvas, paint,
						(CFarmcale2100.nWidth / 8) * (i - 1)
								+ CFarmcale2100.nWidth / 16 + 1,
						nTop + nTmpLine, CFarmcale2100.SLine4_Str[nTempMonth - 1][nTmp], len,
						nFontSize);
			} else if (CFarmcale2100.density < 320) {
				CFarmcale2100.ShowLineStrA(canvas, paint,
						(CFarmcale2100.nWidth / 8) * (i - 1)
								+ CFarmcale2100.nWidth / 16 - 2,
						nTop + nTmpLine, CFarmcale2100.SLine4_Str[nTempMonth - 1][nTmp], len,
						nFontSize);
			} else if (CFarmcale2100.density < 480) {
				CFarmcale2100.ShowLineStrA(canvas, paint,
						(CFarmcale2100.nWidth / 8) * (i - 1)
								+ CFarmcale2100.nWidth / 16 - 2,
						nTop + nTmpLine, CFarmcale2100.SLine4_Str[nTempMonth - 1][nTmp], len,
						nFontSize);
			} else {
				CFarmcale2100.ShowLineStrA(canvas, paint,
						(CFarmcale2100.nWidth / 8) * (i - 1)
								+ CFarmcale2100.nWidth / 16 + 2,
						nTop + nTmpLine, CFarmcale2100.SLine4_Str[nTempMonth - 1][nTmp], len,
						nFontSize);
			}
		}

		paint.setColor(0xFF800000); // 農民曆說明

		for (i = 7; i > 0; i--) {
			nTmp = (nColWidth * 0) + (nTempWeek * 7) + (7 - i);
			if ((CFarmcale2100.n24_Weather[nTempMonth - 1][0] != -1)
					&& (nTmp >= CFarmcale2100.n24_Weather[nTempMonth - 1][0])) {
				nTmp = nTmp + 1;
			}
			if ((CFarmcale2100.n24_Weather[nTempMonth - 1][1] != -1)
					&& (nTmp >= CFarmcale2100.n24_Weather[nTempMonth - 1][1])) {
				nTmp = nTmp + 1;
			}

			if (nTmp >= mCFarmcale.nDay[nTempMonth - 1]) {
				break;
			}
			String sTmp;
			sTmp = CFarmcale2100.SLine5_Str[nTempMonth - 1][nTmp];
			int nStringLen, len;
			nStringLen = CFarmcale2100.SLine5_Str[nTempMonth - 1][nTmp].length();
			len = CFarmcale2100.GetLineLength(CFarmcale2100.SLine5_Str[nTempMonth - 1][nTmp],
					nStringLen);

			if (len > (CFarmcale2100.nHeight - nTmpLine - nTmpHeight - nBottom - nTop)
					/ nFontSize)
				len = (CFarmcale2100.nHeight - nTmpLine - nTmpHeight - nBottom - nTop)
						/ nFontSize;
			// Fixed text substitutions on the displayed copy; the table is not changed. Detail_Day
			// applies the same substitutions, so the two must stay in step.
			sTmp = sTmp.replace("准堤", "準提");
			if (CFarmcale2100.WordType == 1) {
				sTmp = sTmp.replace("南鯤魚身", "南鯤鯓　");
			} else {
				sTmp = sTmp.replace("南鲲鱼身", "南鲲鯓　");
			}

			if (CFarmcale2100.density < 240) {
				CFarmcale2100.ShowLineStrA(canvas, paint,
						(CFarmcale2100.nWidth / 8) * (i - 1)
								+ CFarmcale2100.nWidth / 16 - 12, nTop + nTmpLine, sTmp,
						len, nFontSize);
			} else if (CFarmcale2100.density < 320) {
				CFarmcale2100.ShowLineStrA(canvas, paint,
						(CFarmcale2100.nWidth / 8) * (i - 1)
								+ CFarmcale2100.nWidth / 16 - 30, nTop + nTmpLine, sTmp,
						len, nFontSize);
			} else if (CFarmcale2100.density < 480) {
				CFarmcale2100.ShowLineStrA(canvas, paint,
						(CFarmcale2100.nWidth / 8) * (i - 1)
								+ CFarmcale2100.nWidth / 16 - 40, nTop + nTmpLine, sTmp,
						len, nFontSize);
			} else {
				CFarmcale2100.ShowLineStrA(canvas, paint,
						(CFarmcale2100.nWidth / 8) * (i - 1)
								+ CFarmcale2100.nWidth / 16 - 56, nTop + nTmpLine, sTmp,
						len, nFontSize);
			}
		}

		// 最右邊的公元年日期
		paint.setColor(0xFF000080); // 說明字型

		// The year-and-month column reads entry 0 of the month's SLine25 row and assumes it has at
		// least 11 characters and contains 年.
		String strTemp = CFarmcale2100.SLine25_Str[nTempMonth - 1][0].substring(0, 1);
		// Keeps the first seven characters and drops any +. The era label is then swapped by
		// EraType (0 or 2) and by WordType for the character form; other EraType values keep it as
		// is.
		strTemp = CFarmcale2100.SLine25_Str[nTempMonth - 1][0].substring(0, 7);
		strTemp = strTemp.replace("+", "");// 濾掉 +
		if (CFarmcale2100.EraType == 0) {
			if (CFarmcale2100.WordType == 1) {
				strTemp = strTemp.replace("國曆", "西元");
			} else {
				strTemp = strTemp.replace("国历", "西元");
			}
		} else if (CFarmcale2100.EraType == 2) {
			if (CFarmcale2100.WordType == 1) {
				strTemp = strTemp.replace("國曆", "佛曆");
			} else {
				strTemp = strTemp.replace("国历", "佛历");
			}
		}

		int len = strTemp.length();
		int row;
		// Draws the label one character per row, one row step apart. row ends equal to the label
		// length and anchors the year, 年, month and 月 rows below it.
		for (row = 0; row < len; row++) {
			String tmp;
			tmp = strTemp.substring(row, row + 1);

			if (CFarmcale2100.density < 240) {
				canvas.drawText(tmp, CFarmcale2100.nWidth
						- (CFarmcale2100.nWidth / 8 / 2 + 7),
						nTop + (row + 1) * 12 + 1, paint);
			} else if (CFarmcale2100.density < 320) {
				canvas.drawText(tmp, CFarmcale2100.nWidth
						- (CFarmcale2100.nWidth / 8 / 2 + 16),
						nTop + (row + 1) * 30 + 1, paint);
			} else if (CFarmcale2100.density < 480) {
				canvas.drawText(tmp, CFarmcale2100.nWidth
						- (CFarmcale2100.nWidth / 8 / 2 + 16),
						nTop + (row + 1) * 40 + 1, paint);
			} else {
				canvas.drawText(tmp, CFarmcale2100.nWidth
						- (CFarmcale2100.nWidth / 8 / 2 + 26),
						nTop + (row + 1) * 60 + 1, paint);
			}
		}

		// 最右邊的年份
		strTemp = CFarmcale2100.SLine25_Str[nTempMonth - 1][0].substring(8, 11);
		strTemp = strTemp.replace("+", "");// 濾掉 +
		// Characters 8 to 10 of the SLine25 entry, with any + removed, must parse as an integer,
		// or parseInt throws.
		int nYear = Integer.parseInt(strTemp);
		// For query years after 1911 the parsed value is offset: a parsed 100 shows 2011 under
		// EraType 0 and 2011 + 543 = 2554 under EraType 2.
		if (CFarmcale2100.EraType == 0 && CFarmcale2100.nQuery_Year > 1911) {
			nYear = nYear + 1911;
			strTemp = String.valueOf(nYear);
		} else if (CFarmcale2100.EraType == 2 && CFarmcale2100.nQuery_Year > 1911) {// 佛曆
			nYear = nYear + 1911 + 543;
			strTemp = String.valueOf(nYear);
		}

		// Longer numbers start further left so that they stay roughly centred; the shift grows
		// with each added digit.
		if (CFarmcale2100.density < 240) {
			if (nYear < 10) {
				canvas.drawText(strTemp, CFarmcale2100.nWidth
						- (CFarmcale2100.nWidth / 8 / 2 + 5),
						nTop + ((row + 1) * 12) + 1, paint);
			} else if (nYear >= 10 && nYear < 100) {
				canvas.drawText(strTemp, CFarmcale2100.nWidth
						- (CFarmcale2100.nWidth / 8 / 2 + 8),
						nTop + ((row + 1) * 12) + 1, paint);
			} else if (nYear >= 100 && nYear < 1000) {
				canvas.drawText(strTemp, CFarmcale2100.nWidth
						- (CFarmcale2100.nWidth / 8 / 2 + 12),
						nTop + ((row + 1) * 12) + 1, paint);
			} else {
				canvas.drawText(strTemp, CFarmcale2100.nWidth
						- (CFarmcale2100.nWidth / 8 / 2 + 16),
						nTop + ((row + 1) * 12) + 1, paint);
			}
		} else if (CFarmcale2100.density < 320) {
			if (nYear < 10) {
				canvas.drawText(strTemp, CFarmcale2100.nWidth
						- (CFarmcale2100.nWidth / 8 / 2 + 9),
						nTop + ((row + 1) * 30) + 1, paint);
			} else if (nYear >= 10 && nYear < 100) {
				canvas.drawText(strTemp, CFarmcale2100.nWidth
						- (CFarmcale2100.nWidth / 8 / 2 + 17),
						nTop + ((row + 1) * 30) + 1, paint);
			} else if (nYear >= 100 && nYear < 1000) {
				canvas.drawText(strTemp, CFarmcale2100.nWidth
						- (CFarmcale2100.nWidth / 8 / 2 + 26),
						nTop + ((row + 1) * 30) + 1, paint);
			} else {
				canvas.drawText(strTemp, CFarmcale2100.nWidth
						- (CFarmcale2100.nWidth / 8 / 2 + 35),
						nTop + ((row + 1) * 30) + 1, paint);
			}
		} else if (CFarmcale2100.density < 480) {
			if (nYear < 10) {
				canvas.drawText(strTemp, CFarmcale2100.nWidth
						- (CFarmcale2100.nWidth / 8 / 2 + 9),
						nTop + ((row + 1) * 40) + 1, paint);
			} else if (nYear >= 10 && nYear < 100) {
				canvas.drawText(strTemp, CFarmcale2100.nWidth
						- (CFarmcale2100.nWidth / 8 / 2 + 17),
						nTop + ((row + 1) * 40) + 1, paint);
			} else if (nYear >= 100 && nYear < 1000) {
				canvas.drawText(strTemp, CFarmcale2100.nWidth
						- (CFarmcale2100.nWidth / 8 / 2 + 30),
						nTop + ((row + 1) * 40) + 1, paint);
			} else {
				canvas.drawText(strTemp, CFarmcale2100.nWidth
						- (CFarmcale2100.nWidth / 8 / 2 + 43),
						nTop + ((row + 1) * 40) + 1, paint);
			}
		} else {
			if (nYear < 10) {
				canvas.drawText(strTemp, CFarmcale2100.nWidth
						- (CFarmcale2100.nWidth / 8 / 2 + 15),
						nTop + ((row + 1) * 60) + 1, paint);
			} else if (nYear >= 10 && nYear < 100) {
				canvas.drawText(strTemp, CFarmcale2100.nWidth
						- (CFarmcale2100.nWidth / 8 / 2 + 30),
						nTop + ((row + 1) * 60) + 1, paint);
			} else if (nYear >= 100 && nYear < 1000) {
				canvas.drawText(strTemp, CFarmcale2100.nWidth
						- (CFarmcale2100.nWidth / 8 / 2 + 50),
						nTop + ((row + 1) * 60) + 1, paint);
			} else {
				canvas.drawText(strTemp, CFarmcale2100.nWidth
						- (CFarmcale2100.nWidth / 8 / 2 + 70),
						nTop + ((row + 1) * 60) + 1, paint);
			}
		}

		// The 年 row is one step below the year and the 月 row one further below the month, so the
		// five rows follow at row + 1 to row + 4.
		if (CFarmcale2100.density < 240) {// 公元年後面的
			canvas.drawText("年", CFarmcale2100.nWidth
					- (CFarmcale2100.nWidth / 8 / 2 + 7), nTop
					+ ((row + 2) * 12) + 1, paint);
		} else if (CFarmcale2100.density < 320) {
			canvas.drawText("年", CFarmcale2100.nWidth
					- (CFarmcale2100.nWidth / 8 / 2 + 16), nTop
					+ ((row + 2) * 30) + 1, paint);
		} else if (CFarmcale2100.density < 480) {
			canvas.drawText("年", CFarmcale2100.nWidth
					- (CFarmcale2100.nWidth / 8 / 2 + 16), nTop
					+ ((row + 2) * 40) + 1, paint);
		} else {
			canvas.drawText("年", CFarmcale2100.nWidth
					- (CFarmcale2100.nWidth / 8 / 2 + 26), nTop
					+ ((row + 2) * 60) + 1, paint);
		}

		// 最右邊的月份
		int nTmpString = CFarmcale2100.SLine25_Str[nTempMonth - 1][0].lastIndexOf("年"); // 年的位置
		// Takes the three characters after the last 年 in the SLine25 entry, drops any +, and
		// parses them as the month number.
		strTemp = CFarmcale2100.SLine25_Str[nTempMonth - 1][0].substring(nTmpString + 1,
				nTmpString + 4);

		strTemp = strTemp.replace("+", "");// 濾掉 +

		if (CFarmcale2100.density < 240) {
			// nYear is reused here for the month value, only to pick a narrower shift for
			// one-digit months.
			nYear = Integer.parseInt(strTemp);
			if (nYear < 10) {
				canvas.drawText(strTemp, CFarmcale2100.nWidth
						- (CFarmcale2100.nWidth / 8 / 2 + 5),
						nTop + ((row + 3) * 12) + 1, paint);
			} else {
				canvas.drawText(strTemp, CFarmcale2100.nWidth
						- (CFarmcale2100.nWidth / 8 / 2 + 7),
						nTop + ((row + 3) * 12) + 1, paint);
			}
		} else if (CFarmcale2100.density < 320) {
			nYear = Integer.parseInt(strTemp);
			if (nYear < 10) {
				canvas.drawText(strTemp, CFarmcale2100.nWidth
						- (CFarmcale2100.nWidth / 8 / 2 + 9),
						nTop + ((row + 3) * 30) + 1, paint);
			} else {
				canvas.drawText(strTemp, CFarmcale2100.nWidth
						- (CFarmcale2100.nWidth / 8 / 2 + 17),
						nTop + ((row + 3) * 30) + 1, paint);
			}
		} else if (CFarmcale2100.density < 480) {
			nYear = Integer.parseInt(strTemp);
			if (nYear < 10) {
				canvas.drawText(strTemp, CFarmcale2100.nWidth
						- (CFarmcale2100.nWidth / 8 / 2 + 9),
						nTop + ((row + 3) * 40) + 1, paint);
			} else {
				canvas.drawText(strTemp, CFarmcale2100.nWidth
						- (CFarmcale2100.nWidth / 8 / 2 + 20),
						nTop + ((row + 3) * 40) + 1, paint);
			}
		} else {
			nYear = Integer.parseInt(strTemp);
			if (nYear < 10) {
				canvas.drawText(strTemp, CFarmcale2100.nWidth
						- (CFarmcale2100.nWidth / 8 / 2 + 14),
						nTop + ((row + 3) * 60) + 1, paint);
			} else {
				canvas.drawText(strTemp, CFarmcale2100.nWidth
						- (CFarmcale2100.nWidth / 8 / 2 + 28),
						nTop + ((row + 3) * 60) + 1, paint);
			}
		}

		if (CFarmcale2100.density < 240) {// 月份後面的
			canvas.drawText("月", CFarmcale2100.nWidth
					- (CFarmcale2100.nWidth / 8 / 2 + 7), nTop
					+ ((row + 4) * 12) + 1, paint);
		} else if (CFarmcale2100.density < 320) {
			canvas.drawText("月", CFarmcale2100.nWidth
					- (CFarmcale2100.nWidth / 8 / 2 + 16), nTop
					+ ((row + 4) * 30) + 1, paint);
		} else if (CFarmcale2100.density < 480) {
			canvas.drawText("月", CFarmcale2100.nWidth
					- (CFarmcale2100.nWidth / 8 / 2 + 16), nTop
					+ ((row + 4) * 40) + 1, paint);
		} else {
			canvas.drawText("月", CFarmcale2100.nWidth
					- (CFarmcale2100.nWidth / 8 / 2 + 26), nTop
					+ ((row + 4) * 60) + 1, paint);
		}

		// 月份下方的月說明
		paint.setColor(0xFF800000);

		int nStringLen, nLine;
		// The month descriptions start one step below the 月 row and are capped at the lines that
		// fit above nHeight − nBottom.
		nStringLen = CFarmcale2100.SLine26_Str[nTempMonth - 1][0].length();
		nLine = CFarmcale2100.GetLineLength(CFarmcale2100.SLine26_Str[nTempMonth - 1][0], nStringLen);
		if (nLine > (CFarmcale2100.nHeight - (nFontSize * (row + 4) + 1) - nBottom - nTop)
				/ nFontSize)
			nLine = (CFarmcale2100.nHeight - (nFontSize * (row + 4) + 1) - nBottom - nTop)
					/ nFontSize;
		if (CFarmcale2100.density < 240) {
			CFarmcale2100.ShowLineStrA(canvas, paint,
					CFarmcale2100.nWidth - CFarmcale2100.nWidth / 8 / 2, nTop + nFontSize
							* (row + 4) + 1,
					CFarmcale2100.SLine26_Str[nTempMonth - 1][0], nLine, nFontSize);
		} else if (CFarmcale2100.density < 320) {
			CFarmcale2100.ShowLineStrA(canvas, paint,
					CFarmcale2100.nWidth - CFarmcale2100.nWidth / 8 / 2, nTop + nFontSize
							* (row + 4) + 1,
					CFarmcale2100.SLine26_Str[nTempMonth - 1][0], nLine, nFontSize);
		} else if (CFarmcale2100.density < 480) {
			CFarmcale2100.ShowLineStrA(canvas, paint, CFarmcale2100.nWidth
					- CFarmcale2100.nWidth / 8 / 2, nTop + nFontSize * (row + 4) + 1,
					CFarmcale2100.SLine26_Str[nTempMonth - 1][0], nLine, nFontSize);
		} else {
			CFarmcale2100.ShowLineStrA(canvas, paint, CFarmcale2100.nWidth
					- CFarmcale2100.nWidth / 8 / 2, nTop + nFontSize * (row + 4) + 1,
					CFarmcale2100.SLine26_Str[nTempMonth - 1][0], nLine, nFontSize);
		}

		paint.setColor(0xFF008000);
		// The second description uses the same start and cap but larger left shifts, so it sits
		// left of the first one.
		nStringLen = CFarmcale2100.SLine27_Str[nTempMonth - 1][0].length();
		nLine = CFarmcale2100.GetLineLength(CFarmcale2100.SLine27_Str[nTempMonth - 1][0], nStringLen);
		if (nLine > (CFarmcale2100.nHeight - (nFontSize * (row + 4) + 1) - nBottom - nTop)
				/ nFontSize)
			nLine = (CFarmcale2100.nHeight - (nFontSize * (row + 4) + 1) - nBottom - nTop)
					/ nFontSize;
		if (CFarmcale2100.density < 240) {
			CFarmcale2100.ShowLineStrA(canvas, paint,
					CFarmcale2100.nWidth - (CFarmcale2100.nWidth / 8 / 2 + 13), nTop
							+ (row + 4) * nFontSize + 1,
					CFarmcale2100.SLine27_Str[nTempMonth - 1][0], nLine, nFontSize);
		} else if (CFarmcale2100.density < 320) {
			CFarmcale2100.ShowLineStrA(canvas, paint,
					CFarmcale2100.nWidth - (CFarmcale2100.nWidth / 8 / 2 + 29), nTop
							+ (row + 4) * nFontSize + 1,
					CFarmcale2100.SLine27_Str[nTempMonth - 1][0], nLine, nFontSize);
		} else if (CFarmcale2100.density < 480) {
			CFarmcale2100.ShowLineStrA(canvas, paint,
					CFarmcale2100.nWidth - (CFarmcale2100.nWidth / 8 / 2 + 38), nTop
							+ (row + 4) * nFontSize + 1,
					CFarmcale2100.SLine27_Str[nTempMonth - 1][0], nLine, nFontSize);
		} else {
			CFarmcale2100.ShowLineStrA(canvas, paint,
					CFarmcale2100.nWidth - (CFarmcale2100.nWidth / 8 / 2 + 58), nTop
							+ (row + 4) * nFontSize + 1,
					CFarmcale2100.SLine27_Str[nTempMonth - 1][0], nLine, nFontSize);
		}

		// Repaints the bottom strip with the background colour, which covers any text that ran
		// past nHeight − nBottom.
		paint.setColor(CFarmcale2100.nBackColor);

		canvas.drawRect(0, CFarmcale2100.nHeight - nBottom, CFarmcale2100.nWidth,
				CFarmcale2100.nHeight, paint);
	}

	/**
	 * Opens a dialog with the full text of the selected day of the query month, or returns
	 * silently if there is no such entry.
	 */
	public void Detail_Day() {
		// Uses the same index mapping as DrawText, but with the activity's nWeek and nQuery_Month,
		// so the dialog matches the highlighted column only when those agree with the shown week.
		int i = (mCFarmcale.nWeek * 7) + mCFarmcale.nKeySelectItem;
		if ((CFarmcale2100.n24_Weather[CFarmcale2100.nQuery_Month - 1][0] != -1)
				&& (i >= CFarmcale2100.n24_Weather[CFarmcale2100.nQuery_Month - 1][0])) {
			i = i + 1;
		}
		if ((CFarmcale2100.n24_Weather[CFarmcale2100.nQuery_Month - 1][1] != -1)
				&& (i >= CFarmcale2100.n24_Weather[CFarmcale2100.nQuery_Month - 1][1])) {
			i = i + 1;
		}

		// Indexes at 33 and above are rejected, as are empty SLine1 entries, so a column past the
		// month's end opens nothing.
		if (i >= 33)
			return;
		if (CFarmcale2100.SLine1_Str[CFarmcale2100.nQuery_Month - 1][i].equals("")) {
			return;
		}

		LayoutInflater factory = LayoutInflater.from(mCFarmcale);
		final View layout = factory.inflate(R.layout.datafulls, null);

		TextView ListHead = (TextView) layout.findViewById(R.id.ListHead);
		TextView DataFullStr1 = (TextView) layout.findViewById(R.id.DataFullStr1);
		TextView DataFullStr2 = (TextView) layout.findViewById(R.id.DataFullStr2);
		Button query_button = (Button) layout.findViewById(R.id.query_button);
		AlertDialog.Builder builder = new AlertDialog.Builder(mCFarmcale);
		builder.setView(layout);
		query_button.setFocusableInTouchMode(true);

		// The text views belong to the shown layout, so setting them after show still updates the
		// visible dialog.
		final AlertDialog alert = builder.show();

		String DispStr;
		if (CFarmcale2100.nQuery_Year < 0) {
			DispStr = "西元前 ";
		} else {
			DispStr = "西元 ";
		}
		// For example, year −100, month 3 and entry "5" give "西元前 100 年 03 月 05 日 明細". The entry
		// must parse as an integer, or Integer.valueOf throws.
		ListHead.setText(String.format(
				DispStr + "%d 年 %02d 月 %02d 日 明細", Math.abs(CFarmcale2100.nQuery_Year),
				CFarmcale2100.nQuery_Month,
				Integer.valueOf(CFarmcale2100.SLine1_Str[CFarmcale2100.nQuery_Month - 1][i])));

		DataFullStr1.setText(CFarmcale2100.SLine4_Str[CFarmcale2100.nQuery_Month - 1][i]);
		String sTmp;
		sTmp = CFarmcale2100.SLine5_Str[CFarmcale2100.nQuery_Month - 1][i];
		sTmp = sTmp.replace("准堤", "準提");
		if (CFarmcale2100.WordType == 1) {
			sTmp = sTmp.replace("南鯤魚身", "南鯤鯓　");
		} else {
			sTmp = sTmp.replace("南鲲鱼身", "南鲲鯓　");
		}

		DataFullStr2.setText(sTmp);

		query_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alert.dismiss();
			}
		});

	}

	/**
	 * Draws left and top edges in black and bottom and right edges in gray, so the frame looks
	 * raised.
	 */
	public void Draw3DRect(Canvas canvas, int x, int y, int cx, int cy) {

		paint.setColor(Color.BLACK);

		canvas.drawLine(x, y, x, cy, paint); // left
		canvas.drawLine(x, y, cx, y, paint); // top

		paint.setColor(Color.GRAY);

		canvas.drawLine(x, cy, cx, cy, paint); // bottom
		canvas.drawLine(cx, y, cx, cy, paint); // right

	}

	/**
	 * Returning true consumes the long press, so no click follows it.
	 */
	public boolean onLongClick(View v) {
		Intent intent = new Intent();
		intent.setClass(mCFarmcale, TranslucentButton.class);
		mCFarmcale.startActivity(intent);

		return true;
	}

	/**
	 * Always returns false, so the view's own touch handling still runs and can deliver the long
	 * click.
	 */
	public boolean onTouch(View v, MotionEvent event) {

		xpos = event.getX();
		ypos = event.getY();

		// Touches in the top and bottom strips are ignored, but xpos and ypos have already been
		// overwritten by them.
		if (ypos <= nTop || ypos >= CFarmcale2100.nHeight - nBottom) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
	          long thisTime = System.currentTimeMillis();
	            // The second ACTION_DOWN within 250 ms counts as a double tap. Detail_Day runs
	            // before this tap's redraw, so it uses the column stored in nKeySelectItem by the
	            // first tap's redraw.
	            if (thisTime - lastTouchTime < 250) {
	            	
                    // Double click occurred
                    boolean IsItemSel = false;
        			// Uses the rectangles built by the last onDraw, so a size change without a
        			// redraw would hit-test stale columns.
        			for(int i=0; i < 7; i++){
        				if ( xpos > Rang[i][0] && xpos < (Rang[i][0] + Rang[i][2]) &&
        					ypos > Rang[i][1] && ypos < (Rang[i][1] + Rang[i][3])){
        					IsItemSel=true;
        					break;
        				}
        			}       
                    if (IsItemSel == true) {
	            	   Detail_Day();
                    }
                    else {
                  	  // A double tap outside the day columns (the year-and-month column) shows the
                  	  // month's two description texts instead of a day.
                  	  LayoutInflater factory = LayoutInflater.from(mCFarmcale);
                        final View layout = factory.inflate(R.layout.datafulls, null);

                        TextView ListHead = (TextView) layout.findViewById(R.id.ListHead);
                        TextView DataFullStr1 = (TextView) layout.findViewById(R.id.DataFullStr1);
                        TextView DataFullStr2 = (TextView) layout.findViewById(R.id.DataFullStr2);
                        Button query_button = (Button) layout.findViewById(R.id.query_button);
                        AlertDialog.Builder builder = new AlertDialog.Builder(mCFarmcale);
                        builder.setView(layout);
                        query_button.setFocusableInTouchMode(true);
                        final AlertDialog alert = builder.show();
                       
        				String DispStr;
        				if (CFarmcale2100.nQuery_Year < 0) {
        					DispStr = "西元前 ";
        				} else {
        					DispStr = "西元 ";
        				}

                        ListHead.setText(String.format(DispStr+"%d 年 %02d 月 明細", Math.abs(CFarmcale2100.nQuery_Year),
                        		CFarmcale2100.nQuery_Month));
                        DataFullStr1.setText(CFarmcale2100.SLine26_Str[CFarmcale2100.nQuery_Month - 1][0]);
                        DataFullStr2.setText(CFarmcale2100.SLine27_Str[CFarmcale2100.nQuery_Month - 1][0]);
                        
                        query_button.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                            alert.dismiss();
                            }
                        });
                    }
                    // Clearing the time means a third quick tap starts a new pair instead of
                    // firing another double tap.
                    lastTouchTime = -1;
	            } else {
	                lastTouchTime = thisTime;
	            }    
	            
			// Taps in the rightmost column do not move the selection; the highlight stays on
			// nKeySelectItem.
			if (xpos <= CFarmcale2100.nWidth - CFarmcale2100.nWidth / 8)
				bTouch_Down = true;
			// Clears the flag so the redraw re-runs SearchDate. It also invalidates the activity's
			// static root view.
			mCFarmcale.bDrawSearchDate = false;
			this.postInvalidate();
			CFarmcale2100.root.invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			TouchMove = true;
			mCFarmcale.bDrawSearchDate = false;
			this.postInvalidate();
			break;
		case MotionEvent.ACTION_UP:
			mCFarmcale.bDrawSearchDate = false;

			// Delays the final redraw by 50 ms through runable instead of invalidating at once.
			handler.postDelayed(runable, 50); // 50ms
			break;
		}
		return false;
	}

	public void onClick(View v) {

	}
}
