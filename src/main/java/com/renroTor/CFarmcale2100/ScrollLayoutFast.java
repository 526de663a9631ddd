package com.renroTor.CFarmcale2100;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Scroller;

public class ScrollLayoutFast extends ViewGroup {
	private static final String TAG = "ScrollLayoutFast";

	/**
	 * Page index that mCurScreen starts from; onMeasure scrolls to mCurScreen, so a view that has
	 * never been snapped opens on this page.
	 */
	private int mDefaultScreen = 0;
	private Scroller mScroller;
	/**
	 * Touch state shared by onInterceptTouchEvent and onTouchEvent: REST until a move passes
	 * mTouchSlop, SCROLLING from then until ACTION_UP or ACTION_CANCEL; FarmcaleMove and NoteMove
	 * change nothing outside SCROLLING.
	 */
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	/**
	 * Fling threshold in pixels per second, because velocities come from
	 * computeCurrentVelocity(1000); a release faster than 10 px/s either way counts as a fling
	 * toward a neighbouring page, and anything slower snaps to the nearest page.
	 */
	private static final int SNAP_VELOCITY = 10;

	private VelocityTracker mVelocityTracker;
	private float mLastMotionX;
	private float mLastMotionY;
	/**
	 * Scroll position the drag wants to reach; the move handlers add finger deltas to it and
	 * computeScroll closes part of the gap on each pass, so the view trails the finger instead of
	 * jumping.
	 */
	private float mTouchX, mTouchY;
	private int mCurScreen;

	/**
	 * True when onLayout sees more than one child; only the mode-2 release branch reads it, to
	 * jump from the last page to the first and back through loopSnapToScreen.
	 */
	private boolean mViewCyclicEnabled = false;

	private int mTouchState = TOUCH_STATE_REST;

	private int mTouchSlop;
	private int mMaximumVelocity;
	/**
	 * Marker for no pending snap: snapToScreen stores its target in mNextScreen, and computeScroll
	 * puts this value back once the Scroller has finished and any wrap-around is applied.
	 */
	private final int INVALID_SCREEN = -999;
	private int mNextScreen = INVALID_SCREEN;
	/**
	 * Converts System.nanoTime() to seconds for the smoothing timer.
	 */
	private final float NANOTIME_DIV = 1000000000.0f;
	private final float SMOOTHING_SPEED = 0.9f;
	/**
	 * Equals 0.016 / ln(0.9), about -0.152, so computeScroll's factor exp(dt / SMOOTHING_CONSTANT)
	 * is 1 when dt is 0 and 0.9 when 16 ms have passed since mSmoothingTime was stamped.
	 */
	private final float SMOOTHING_CONSTANT = (float) (0.016 / Math
			.log(SMOOTHING_SPEED));
	/**
	 * Time in seconds at which mTouchX or mTouchY last changed; computeScroll measures the elapsed
	 * time from it.
	 */
	private float mSmoothingTime;
	private final int INVALID_POINTER = -1;
	/**
	 * Pointer whose coordinates drive a drag: the first pointer of ACTION_DOWN, reset on release;
	 * ACTION_POINTER_DOWN and ACTION_POINTER_UP are ignored, so a second finger never takes over.
	 */
	private int mActivePointerId = INVALID_POINTER;
	CFarmcale2100 mCFarmcale;
	NoteView mNoteView;

	/**
	 * Fling duration terms for the private snapToScreen. The base is (screens crossed + 1) * 60
	 * ms, and a fling adds duration / (velocity / 2500) * 0.4; for one screen at 5000 px/s that is
	 * 120 + (120 / 2.0) * 0.4 = 144 ms.
	 */
	private final float BASELINE_FLING_VELOCITY = 2500.f;
	private static final float FLING_VELOCITY_INFLUENCE = 0.4f;

	/**
	 * Source and destination rectangles for the strip and grid effects; each effect creates fresh
	 * ones before use, so no value carries over between effects.
	 */
	private Rect mPartialSrcRect;

	private Rect mPartialDestRect;

	Paint mPaint;
	/**
	 * Eight offscreen canvases, each drawing into the matching mPartialBaseBmp; QuarterWidth uses
	 * all eight, one per strip, while the sequential and cylinder effects reuse mPartialCanvas and
	 * mPartialBaseBmp for every strip.
	 */
	private Canvas mPartialCanvas;
	private Canvas mPartialCanvas2;

	private Canvas mPartialCanvas3;

	private Canvas mPartialCanvas4;

	private Canvas mPartialCanvas5;
	private Canvas mPartialCanvas6;

	private Canvas mPartialCanvas7;

	private Canvas mPartialCanvas8;


	private Bitmap mPartialBaseBmp;

	private Bitmap mPartialBaseBmp2;

	private Bitmap mPartialBaseBmp3;

	private Bitmap mPartialBaseBmp4;

	private Bitmap mPartialBaseBmp5;

	private Bitmap mPartialBaseBmp6;

	private Bitmap mPartialBaseBmp7;

	private Bitmap mPartialBaseBmp8;

	/**
	 * Week index and month captured on ACTION_DOWN in mode 0; rest_variable copies them back in
	 * its restore branch, and the week-count rule in FarmcaleMove tests them.
	 */
	private int nTempWeek;
	private int nTempMonth;

	Name mName;
	YearView mYearView;
	HourView mHourView;
	YearLock mYearLock;
	FateCale mFateCale;

	/**
	 * Offscreen copies of the right and left page for the EffectDrawChild types that composite
	 * from a bitmap; EffectDrawChild recreates them whenever the view size changes.
	 */
	private Bitmap preViewBmp2;
	private Bitmap preViewBmp;

	/**
	 * Paint whose alpha EffectDrawChild resets to 255 on each call and then lowers for fading
	 * types; a bitmap drawn with it takes that alpha.
	 */
	private Paint mAlphaPaint;

	/**
	 * Pixels of horizontal shift per degree in the quarter-cylinder effects; at 1.0 and no
	 * rotation, the four strips of QuarterCylinderLeft land at x = 22, 67, 112 and 157.
	 */
	private float cylinderEffectXStep;

	/**
	 * Month and year captured on ACTION_DOWN in mode 1 and restored by rest_variable_NoteView.
	 */
	private int nNoteViewTempMonth;
	private int nNoteViewTempYear;

	/**
	 * Mode set by SetTypeView and compared with CFarmcaleView (0), NoteViewType (1) and OtherView
	 * (2). It decides which counters a drag changes, whether the view may page vertically, and
	 * whether dispatchDraw waits for CFarmcale2100.bDownloadReady.
	 */
	private int nTypeView;


	/**
	 * Paging axis: true places pages side by side and scrolls in X, false stacks them and scrolls
	 * in Y. Only onInterceptTouchEvent changes it, and only mode 0 can set it to false.
	 */
	private boolean TouchXY;
	/**
	 * Highest week index of the month being browsed, 4 by default; FarmcaleMove sets it to 3 or 4
	 * on a gesture's first step, and both FarmcaleMove and rest_variable wrap nWeek against it.
	 */
	private int nWeekCount = 4;

	/**
	 * Values compared with nTypeView.
	 */
	private int CFarmcaleView = 0;
	private int NoteViewType = 1;
	private int OtherView = 2;

	/**
	 * Transition style for dispatchDraw, copied from CFarmcale2100.WinEffice here and again on
	 * every draw: 0 gives the depth wave, 1 the rotating cube, and any other value draws the pages
	 * without a transform.
	 */
	public int ViewEffect;
	public ScrollLayoutFast(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	/**
	 * Each setter stores a reference for later use; mCFarmcale is needed in mode 0 and mNoteView
	 * in mode 1, and the touch handlers reach them with no null checks.
	 */
	void setNameLauncher(Name name)
	{
		mName = name;
	}
	void setYearViewLauncher(YearView yearview)
	{
		mYearView = yearview;
	}

	void setHourViewLauncher(HourView hourView)
	{
		mHourView = hourView;
	}

	void setYearLockLauncher(YearLock yearlock)
	{
		mYearLock = yearlock;
	}

	void setFateCaleLauncher(FateCale fatecale)
	{
		mFateCale = fatecale;
	}
	void setLauncher(CFarmcale2100 farmcale) {
		mCFarmcale = farmcale;
	}
	void setNoteViewLauncher(NoteView noteview)
	{
		mNoteView = noteview;
	}
	/**
	 * Takes effect on the next touch event and the next draw.
	 */
	void SetTypeView(int nType)
	{
		nTypeView = nType;
	}

	/**
	 * Starts horizontal, on mDefaultScreen, with the touch slop and the maximum fling speed scaled
	 * for this display by ViewConfiguration.
	 */
	public ScrollLayoutFast(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// onLayout and onMeasure read this flag to place and scroll pages.
		TouchXY = true;
		ViewEffect = CFarmcale2100.WinEffice;
		mPaint = new Paint();
		mScroller = new Scroller(context);
		mCurScreen = mDefaultScreen;
		// Distance in pixels a finger must travel before onInterceptTouchEvent treats the motion
		// as a drag.
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		// Cap passed to computeCurrentVelocity on a mode 0 or 1 release.
		mMaximumVelocity = ViewConfiguration.get(getContext())
				.getScaledMaximumFlingVelocity();
		preViewBmp2 = null;
		preViewBmp = null;
		mAlphaPaint = new Paint();
		cylinderEffectXStep = 1.0f;
		mPaint.setColor(Color.BLACK);
	}
	/**
	 * Posted by onTouchEvent on a mode-0 release and run on the UI thread 500 ms later: it clears
	 * bDrawSearchDate and redraws the three draw views, so mCFarmcale must still be set when it
	 * fires.
	 */
	Handler handler = new Handler();
	private Runnable runable = new Runnable() {
		@Override
		public void run() {
			mCFarmcale.bDrawSearchDate = false;
			mCFarmcale.drawview0.postInvalidate();
			mCFarmcale.drawview1.postInvalidate();
			mCFarmcale.drawview2.postInvalidate();
		}
	};
	/**
	 * Child i takes slot i even when earlier children are GONE, so the page index equals the child
	 * index: horizontally x runs from i * width to (i + 1) * width, vertically y runs from i *
	 * height to (i + 1) * height at x = 1. Sizes come from onMeasure, which gives every child this
	 * view's exact size.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View childView = getChildAt(i);
			if (childView.getVisibility() != View.GONE) {
				final int childWidth = childView.getMeasuredWidth();
				final int childHeight = childView.getMeasuredHeight();
				if(TouchXY){
					childView.layout(i * childWidth, 0, (i + 1) * childWidth,
							childHeight);
				}
				else{
					childView.layout(1, i * childHeight, childWidth,
							(i + 1) * childHeight);
				}
			}
		}
		// Looping in mode 2 needs at least two pages; with zero or one, the release handler falls
		// back to snapToDestination.
		if (childCount <= 1) {
			mViewCyclicEnabled = false;
		} else {
			mViewCyclicEnabled = true;
		}
	}

	/**
	 * Accepts only EXACTLY specs on both axes and throws otherwise, because the page arithmetic
	 * depends on a known page size; every child gets the same specs, so each page is exactly this
	 * view's size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ScrollLayout only canmCurScreen run at EXACTLY mode!");
		}

		final int height = MeasureSpec.getSize(heightMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ScrollLayout only can run at EXACTLY mode!");
		}

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Re-aligns the scroll to the current page after every measure, so a size change keeps the
		// same page in view; with width 1080 and mCurScreen 2 the view scrolls to x = 2160.
		if(TouchXY)
			scrollTo(mCurScreen * width, 0);
		else
			scrollTo(0,mCurScreen * height);
	}

	/**
	 * Rounds the scroll to the nearest page, on X for nXY 0 and on Y otherwise. With width 1080,
	 * scrollX 1700 gives (1700 + 540) / 1080 = 2, and 1600 gives 2140 / 1080, which truncates to
	 * 1.
	 */
	public void snapToDestination(int nXY) {
		if (nXY == 0) {
			final int screenWidth = getWidth();
			final int whichScreen = (getScrollX() + (screenWidth / 2))
					/ screenWidth;
			snapToScreen(nXY, whichScreen);
		} else {
			final int screenHeight = getHeight();
			final int whichScreen = (getScrollY() + (screenHeight / 2))
					/ screenHeight;
			snapToScreen(nXY, whichScreen);
		}
	}

	/**
	 * Animated snap with no wrap. The target is clamped to an existing page and the Scroller runs
	 * 2 ms per pixel, so a 540 px move takes 1080 ms. mCurScreen changes at once rather than at
	 * the end; when the view already sits on the page no scroll starts, but mNextScreen is still
	 * set and computeScroll applies it on its next pass.
	 */
	public void snapToScreen(int nXY, int whichScreen) {

		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mNextScreen = whichScreen;

		if (nXY == 0) {
			if (getScrollX() != (whichScreen * getWidth())) {
				final int delta = whichScreen * getWidth() - getScrollX();
				mScroller.startScroll(getScrollX(), 0, delta, 0,
						Math.abs(delta) * 2);

				mCurScreen = whichScreen;
				invalidate();
			}
		} else {
			if (getScrollY() != (whichScreen * getHeight())) {
				final int delta = whichScreen * getHeight() - getScrollY();
				mScroller.startScroll(0, getScrollY(), 0, delta,
						Math.abs(delta) * 2);
				mCurScreen = whichScreen;
				invalidate();
			}
		}

	}
	/**
	 * Fling snap used on release in modes 0 and 1. Unlike the public overload, it leaves
	 * mCurScreen unchanged until computeScroll applies mNextScreen, and it scales the duration by
	 * the screens crossed and the fling speed.
	 */
	private void snapToScreen(int nXY, int whichScreen, int velocity,
			boolean settle) {

		// Allows -1 and getChildCount() so computeScroll can wrap around
		whichScreen = Math.max(-1, Math.min(whichScreen, getChildCount() + 0));
		mNextScreen = whichScreen;

		// Clears focus held by the current page when the target is a different page; focus on any
		// other child is left alone.
		View focusedChild = getFocusedChild();
		if ((focusedChild != null) && (whichScreen != mCurScreen)
				&& (focusedChild == getChildAt(mCurScreen))) {
			focusedChild.clearFocus();
		}

		// Screens crossed, at least 1, so even a zero-distance snap starts from a 120 ms base;
		// going from page 0 to -1 counts as 1.
		final int screenDelta = Math.max(1, Math.abs(whichScreen - mCurScreen));
		final int delta;

		if (nXY == 0) {
			delta = whichScreen * getWidth() - getScrollX();
		} else {
			delta = whichScreen * getHeight() - getScrollY();
		}

		int duration = (screenDelta + 1) * 60;

		// An unfinished animation is aborted so that computeScroll follows only the new one.
		if (!mScroller.isFinished())
			mScroller.abortAnimation();

		velocity = Math.abs(velocity);
		// A zero velocity would make the divisor 0 and the added time infinite, so a flat 60 ms is
		// added instead; the float sum is truncated back into the int duration.
		if (velocity > 0) {
			duration += (duration / (velocity / BASELINE_FLING_VELOCITY))
					* FLING_VELOCITY_INFLUENCE;
		} else {
			duration += 60;
		}

		// Shows the scrollbars for as long as the animation runs.
		awakenScrollBars(duration);

		if (nXY == 0)
			mScroller.startScroll(getScrollX(), 0, delta, 0, duration);
		else
			mScroller.startScroll(0, getScrollY(), 0, delta, duration);

		invalidate();
	}
	/**
	 * Jumps with no animation: clamps the target, sets mCurScreen and scrolls so that page fills
	 * the view; onInterceptTouchEvent calls it with page 0 when the axis changes.
	 */
	public void setToScreen(int nXY, int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mCurScreen = whichScreen;
		if (nXY == 0)
			scrollTo(whichScreen * getWidth(), 0);
		else
			scrollTo(0, whichScreen * getHeight());
	}
	public int getCurScreen() {
		return mCurScreen;
	}

	/**
	 * Called by the framework while drawing. Mode 2 only follows the Scroller. In modes 0 and 1 a
	 * running animation also copies its position into mTouchX or mTouchY, so a drag that starts
	 * next eases from where the animation left the view; after the animation a pending mNextScreen
	 * is applied with wrap-around, and otherwise, while dragging, the scroll eases toward the
	 * touch target.
	 */
	@Override
	public void computeScroll() {
		if (nTypeView == OtherView) {
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
				postInvalidate();
			}
		} else if (mScroller.computeScrollOffset()) {
			if (TouchXY)
				mTouchX = mScroller.getCurrX();
			else
				mTouchY = mScroller.getCurrY();
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mNextScreen != INVALID_SCREEN) {
			// Wrap around when the fling went past the first or last screen
			if (mNextScreen == -1) {
				// A fling past page 0 ends at scroll -width and then jumps to the last page's
				// slot: with 3 pages of 1080 px the view moves from x = -1080 to 2160 and
				// mCurScreen becomes 2.
				mCurScreen = getChildCount() - 1;
				if (TouchXY)
					scrollTo(mCurScreen * getWidth(), getScrollY());
				else
					scrollTo(getScrollX(), mCurScreen * getHeight());
			} else if (mNextScreen == getChildCount()) {
				// A fling past the last page ends at getChildCount() * width; the scroll then
				// jumps back to 0 and mCurScreen becomes 0.
				mCurScreen = 0;
				if (TouchXY)
					scrollTo(0, getScrollY());
				else
					scrollTo(getScrollX(), 0);
			} else {
				// Any other target is clamped and becomes the current page.
				mCurScreen = Math.max(0,
						Math.min(mNextScreen, getChildCount() - 1));
			}
			mNextScreen = INVALID_SCREEN;
		} else if (mTouchState == TOUCH_STATE_SCROLLING) {
			// Eases toward the target. e is exp(dt / SMOOTHING_CONSTANT): 1 right after the target
			// changed and 0.9 after 16 ms. The scroll moves by that fraction of the remaining gap,
			// so a 100 px gap 16 ms after the last move closes by 90 px.
			final float now = System.nanoTime() / NANOTIME_DIV;
			final float e = (float) Math.exp((now - mSmoothingTime)
					/ SMOOTHING_CONSTANT);
			if (TouchXY) {
				final float dx = mTouchX - getScrollX();
				super.scrollTo(getScrollX() + (int) (dx * e), getScrollY());
			} else {
				final float dy = mTouchY - getScrollY();
				super.scrollTo(getScrollX(), getScrollY() + (int) (dy * e));
			}
		}
	}

	/**
	 * Gets events after onInterceptTouchEvent claims the gesture, or when no child consumes them.
	 * Mode 2 tracks velocity here and drags with scrollBy. Modes 0 and 1 route each move into
	 * FarmcaleMove or NoteMove, which step the counters and move the touch target, and on release
	 * they choose a page from the velocity and the scroll position.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only mode 2 records movement here; modes 0 and 1 feed the tracker from
		// onInterceptTouchEvent.
		if (nTypeView == OtherView) {
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
			}
			mVelocityTracker.addMovement(ev);
		}
		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();

		int activePointerIndex;

		// While a snap animation runs, modes 0 and 1 reject every event, so the counters cannot
		// change until it ends.
		if (nTypeView != OtherView) {
			if (!mScroller.isFinished()) {
				return false;
			}
		}


		switch (action) {
		case MotionEvent.ACTION_DOWN:

			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();

			}
			mLastMotionX = x;
			mLastMotionY = y;
			// Only pointer 0 of the down event is followed.
			mActivePointerId =  ev.getPointerId(0);
			// Arms one step in each direction. FarmcaleMove changes the week or month only while
			// bTouchLeft or bTouchRight is true and clears both on that step, so it steps at most
			// once per gesture.
			if (nTypeView == CFarmcaleView) {

				mCFarmcale.bTouchLeft = true;
				mCFarmcale.bTouchRight = true;
				mCFarmcale.bFirstTouch = true;
				mCFarmcale.nFirstScrollLeftRight = 0;
				mCFarmcale.bTouchMonth = false;
				mCFarmcale.bDownloadData = false;

				// Snapshot for rest_variable's restore branch and for FarmcaleMove's week-count
				// rule.
				nTempWeek = mCFarmcale.nWeek;
				nTempMonth = CFarmcale2100.nQuery_Month;
			}
			else if( nTypeView == NoteViewType)
			{
				mNoteView.bTouchLeft = true;
				mNoteView.bTouchRight = true;
				mNoteView.bFirstTouch = true;
				mNoteView.nFirstScrollLeftRight = 0;
				mNoteView.bTouchMonth = false;
				mNoteView.bDownloadData = false;
				mNoteView.bEndYear = false;
				// Snapshot restored by rest_variable_NoteView.
				nNoteViewTempMonth = NoteView.nMonth;
				nNoteViewTempYear = NoteView.nYear;
			}

			break;
		case MotionEvent.ACTION_MOVE:

			// Mode 2 drags directly: the finger's X travel becomes scrollBy with no smoothing and
			// no bounds.
			if (nTypeView != CFarmcaleView && nTypeView != NoteViewType) {
				int scrollDelta = (int) (mLastMotionX - x);
				mLastMotionX = x;
				scrollBy(scrollDelta, 0);
				return true;
			}
			// findPointerIndex returns -1 when the tracked pointer is missing from this event;
			// getX then fails, and the catch prints the trace and drops this move.
			activePointerIndex = ev.findPointerIndex(mActivePointerId);
			try{
				final float moveX = ev.getX(activePointerIndex);
				final float moveY = ev.getY(activePointerIndex);

				// Positive deltas mean the finger moved left or up since the last event.
				float deltaX = mLastMotionX - moveX;
				float deltaY = mLastMotionY - moveY;
				mLastMotionX = moveX;
				mLastMotionY = moveY;

				if (nTypeView == CFarmcaleView) {

					// Restores the visibility that onInterceptTouchEvent removed while switching
					// axis.
					setVisibility(View.VISIBLE);

					// In vertical mode the Y travel goes into the same handler, where it moves
					// mTouchY and steps whole months instead of weeks.
					if(TouchXY)
					{
						if (FarmcaleMove(deltaX) == false)
							return false;
					}
					else
					{
						if (FarmcaleMove(deltaY) == false)
							return false;
					}

					// The three draw views are redrawn after every accepted move so they show the
					// counters just changed.
					mCFarmcale.drawview0.postInvalidate();
					mCFarmcale.drawview1.postInvalidate();
					mCFarmcale.drawview2.postInvalidate();
				}
				else if( nTypeView == NoteViewType)
				{
					// Mode 1 pages horizontally only; a false return marks the first or last month
					// of NoteView's range.
					if(NoteMove(deltaX) == false)
						return false;

					mNoteView.drawview0.postInvalidate();
					mNoteView.drawview1.postInvalidate();
					mNoteView.drawview2.postInvalidate();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:

			if (nTypeView == CFarmcaleView|| nTypeView == NoteViewType) {
				if (nTypeView == CFarmcaleView)
				{
					mCFarmcale.bTouchLeft = false;
					mCFarmcale.bTouchRight = false;
					mCFarmcale.bFirstTouch = false;
					// Schedules runable, which clears bDrawSearchDate after 500 ms.
					handler.postDelayed(runable, 500);

				} else if (nTypeView == NoteViewType) {
					mNoteView.bTouchLeft = false;
					mNoteView.bTouchRight = false;
					mNoteView.bFirstTouch = false;
				}

				// A gesture that never passed the slop never entered SCROLLING, so no snap starts
				// here.
				if (mTouchState == TOUCH_STATE_SCROLLING)
				{

					final VelocityTracker velocityTracker = mVelocityTracker;
					// Velocity in pixels per second for the tracked pointer, capped at the
					// platform's maximum fling speed.
					velocityTracker.computeCurrentVelocity(1000,
							mMaximumVelocity);

					int velocity;
					// Vertical paging applies only to mode 0; mode 1 always takes the horizontal
					// branch below, even when TouchXY is false.
					if(!TouchXY && nTypeView != NoteViewType)
					{
						velocity = (int) velocityTracker
								.getYVelocity(mActivePointerId);
						final int screenHeight = getHeight();

						// Page under the view, counted as reached once two-thirds of it has
						// scrolled in: with height 1920, scrollY 1200 gives floor((1200 + 640) /
						// 1920) = 0, and 1300 gives 1.
						double dHeight = 3.0;
						final int whichScreen = (int) Math.floor(
								(getScrollY() + (screenHeight / dHeight))
										/ screenHeight);
						final float scrolledPos = (float) getScrollY()
								/ screenHeight;
						Log.e("123123" ,"qweqwe");
						// Positive velocity (finger moving down) heads for the lower-indexed page:
						// Temp is mCurScreen - 1 when the scroll lies short of whichScreen, and
						// the smaller of the two wins. From page 0 at scrollY -300, whichScreen is
						// 0 and Temp is -1, so the snap goes to -1 and computeScroll wraps to the
						// last page.
						if (velocity > SNAP_VELOCITY && mCurScreen > -1) {
							int Temp = scrolledPos < whichScreen ? mCurScreen - 1
									: mCurScreen;
							snapToScreen(1,Math.min(whichScreen, Temp),velocity, true);
							Log.e("aaaa","zzzz");
							if (nTypeView == CFarmcaleView) {
								// rest_variable runs only when FarmcaleMove accepted a move in
								// this gesture and the range end was not hit; bTouchMove is
								// cleared so it runs at most once.
								if (mCFarmcale.bTouchMove) {
									if (!mCFarmcale.bEndYear)
										rest_variable(whichScreen, Temp);

									mCFarmcale.bTouchMove = false;
								}
							}

						} else if (velocity < -SNAP_VELOCITY
								&& mCurScreen < getChildCount() - 0) {
							int Temp =  scrolledPos > whichScreen ? mCurScreen + 1
									: mCurScreen;
							snapToScreen(1, Math.max(whichScreen, Temp), velocity,
									true);

							if (nTypeView == CFarmcaleView) {
								if (mCFarmcale.bTouchMove) {
									if (!mCFarmcale.bEndYear)
										rest_variable(whichScreen,Temp);
									mCFarmcale.bTouchMove = false;
								}
							}
						} else {
							// Too slow for a fling: snap to the nearest page with the clamped
							// overload, which never wraps.
							snapToScreen(1,whichScreen);
						}
					}else
					{
						velocity = (int) velocityTracker
								.getXVelocity(mActivePointerId);
						// Horizontal paging rounds at half a page: with width 1080, scrollX 500
						// gives floor(1040 / 1080) = 0, and 600 gives 1.
						final int screenWidth = getWidth();
						final int whichScreen = (int) Math.floor((getScrollX() + (screenWidth / 2.0))
								/ screenWidth);
						final float scrolledPos = (float)getScrollX() / screenWidth;

						// Same rule as the vertical branch, along X. From page 1 at scrollX 900
						// with width 1080, whichScreen is 1 and scrolledPos 0.83 is below 1, so
						// Temp is 0 and the snap goes to page 0.
						if (velocity > SNAP_VELOCITY && mCurScreen > -1) {
							int Temp = scrolledPos < whichScreen ? mCurScreen - 1
									: mCurScreen;
							snapToScreen(0,Math.min(whichScreen, Temp),
									velocity, true);


							if (nTypeView == CFarmcaleView) {
								if (mCFarmcale.bTouchMove) {
									if (!mCFarmcale.bEndYear) {
										rest_variable(whichScreen,
												Temp);
									}
									mCFarmcale.bTouchMove = false;
								}
							} else {
								if (mNoteView.bTouchMove) {
									if (!mNoteView.bEndYear)
										rest_variable_NoteView(
												whichScreen, Temp);

									mNoteView.bTouchMove = false;
								}
							}
						} else if (velocity < -SNAP_VELOCITY
								&& mCurScreen < getChildCount() - 0) {
							int Temp = scrolledPos > whichScreen ? mCurScreen + 1
									: mCurScreen;
							snapToScreen(0,Math.max(whichScreen, Temp),
									velocity, true);
							if (nTypeView == CFarmcaleView) {
								if (mCFarmcale.bTouchMove) {
									if (!mCFarmcale.bEndYear) {
										rest_variable(whichScreen,
												Temp);
									}

									mCFarmcale.bTouchMove = false;
								}
							} else {
								if (mNoteView.bTouchMove) {
									if (!mNoteView.bEndYear)
									{
										rest_variable_NoteView(
												whichScreen, Temp);
									}

									mNoteView.bTouchMove = false;
								}
							}
						} else {
							snapToScreen(0,whichScreen);
						}

					}

				}
				// Gesture over: state, pointer and tracker are reset, and bTouchMove is cleared
				// even when no fling branch ran.
				mTouchState = TOUCH_STATE_REST;

				mActivePointerId = INVALID_POINTER;

				releaseVelocityTracker();
				if (nTypeView == CFarmcaleView) {
					mCFarmcale.bTouchMove = false;
				} else {
					mNoteView.bTouchMove = false;
				}
			} else {
				// Mode 2 release: one page per fling, judged by X velocity, looping past the ends
				// when more than one page exists, otherwise the nearest page. This tracker was
				// filled in this method, and its velocity is not capped.
				final VelocityTracker velocityTracker = mVelocityTracker;
				velocityTracker.computeCurrentVelocity(1000);
				int velocityX = (int) velocityTracker.getXVelocity();

				if (velocityX > SNAP_VELOCITY) {
					if (mCurScreen > 0) {
						snapToScreen(0, mCurScreen - 1);
					} else if (mViewCyclicEnabled) {
						loopSnapToScreen(getChildCount() - 1);
					} else {
						snapToDestination(0);
					}
				} else if (velocityX < -SNAP_VELOCITY) {
					if (mCurScreen < getChildCount() - 1) {
						snapToScreen(0, mCurScreen + 1);
					} else if (mViewCyclicEnabled) {
						loopSnapToScreen(0);
					} else {
						snapToDestination(0);
					}
				} else {
					snapToDestination(0);
				}

				releaseVelocityTracker();
				mTouchState = TOUCH_STATE_REST;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * Applies one drag step in mode 0. It returns false only when the step would leave the range
	 * that ends at week 4 of month 12 of 2100 and starts at week 0 of month 1 of -2070. A negative
	 * delta steps the week (horizontal) or month (vertical) forward and a positive one steps it
	 * back, but only on the gesture's first step; later calls only move mTouchX or mTouchY. Each
	 * step also fills nWeek1-3 and nQuery_Month1-3, rotated by mCurScreen, so that the three pages
	 * show neighbouring periods.
	 */
	private boolean FarmcaleMove(float deltaX) {

		if (mTouchState == TOUCH_STATE_SCROLLING) {
			// Marks that this gesture changed mode-0 state, which lets the release handler call
			// rest_variable.
			mCFarmcale.bTouchMove = true;
			if (deltaX < 0) {

				// Upper bound: at 2100, month 12, week 4 a forward step is refused and bEndYear is
				// set, and onTouchEvent returns false for this move.
				if (CFarmcale2100.nQuery_Year == 2100
						&& CFarmcale2100.nQuery_Month == 12
						&& mCFarmcale.nWeek == 4) {
					mCFarmcale.bEndYear = true;
					return false;
				} else
					mCFarmcale.bEndYear = false;

				// Records the direction of the first step; rest_variable compares it with
				// nLeftRight, the direction of the latest step.
				if (mCFarmcale.bFirstTouch) {
					mCFarmcale.nFirstScrollLeftRight = 1;
					mCFarmcale.bFirstTouch = false;
				}

				mCFarmcale.nLeftRight = 1;
				// Only the first step of a gesture changes the counters, because both arm flags
				// are cleared here.
				if (mCFarmcale.bTouchRight) {
					mCFarmcale.bTouchRight = false;
					mCFarmcale.bTouchLeft = false;

					if(TouchXY)
					{
						mCFarmcale.nWeek++;
					}
					else
					{
						// Vertical mode steps a whole month: the day resets to 1 and the new month
						// starts at week 0.
						CFarmcale2100.nQuery_Day = 1;
						CFarmcale2100.nQuery_Month++;
						if (CFarmcale2100.nQuery_Month <= 12) {
							// While the new month is at most 12, the page fields with suffix
							// mCurScreen + 1 keep the previous month and its week, the other two
							// get the new month at week 0, and the method returns without moving
							// the touch target.
							if(mCurScreen == 0)
							{
								mCFarmcale.nWeek2 = 0;
								mCFarmcale.nWeek3 = 0;
								mCFarmcale.nWeek1 = mCFarmcale.nWeek;

								mCFarmcale.nQuery_Month2 = CFarmcale2100.nQuery_Month;
								mCFarmcale.nQuery_Month3 = CFarmcale2100.nQuery_Month;
								mCFarmcale.nQuery_Month1 = CFarmcale2100.nQuery_Month -1;
							}
							else if(mCurScreen == 2)
							{
								mCFarmcale.nWeek2 = 0;
								mCFarmcale.nWeek3 = mCFarmcale.nWeek;
								mCFarmcale.nWeek1 = 0;


								mCFarmcale.nQuery_Month2 = CFarmcale2100.nQuery_Month;
								mCFarmcale.nQuery_Month3 = CFarmcale2100.nQuery_Month -1;
								mCFarmcale.nQuery_Month1 = CFarmcale2100.nQuery_Month;
							}
							else
							{
								mCFarmcale.nWeek2 = mCFarmcale.nWeek;
								mCFarmcale.nWeek3 = 0;
								mCFarmcale.nWeek1 = 0;

								mCFarmcale.nQuery_Month2 = CFarmcale2100.nQuery_Month-1;
								mCFarmcale.nQuery_Month3 = CFarmcale2100.nQuery_Month;
								mCFarmcale.nQuery_Month1 = CFarmcale2100.nQuery_Month;
							}
							mCFarmcale.nWeek = 0;

							return true;
						}
						// Past month 12 the month is held at 12 and nWeek set to 5, which exceeds
						// nWeekCount below and so takes the same year-rollover path as stepping
						// past the last week.
						mCFarmcale.nWeek = 5;
						CFarmcale2100.nQuery_Month = 12;
					}

					// For a gesture that began at week 3 of month 2 or week 0 of month 3, the
					// highest week index follows the Gregorian leap-year test on nQuery_Year: 4 in
					// a leap year (2024, 2000), 3 otherwise (2023, 1900).
					if( (nTempWeek  == 3 && nTempMonth  == 2)
							|| (nTempWeek == 0 && nTempMonth == 3) )
					{
						if(((CFarmcale2100.nQuery_Year % 4 == 0) && (CFarmcale2100.nQuery_Year % 100 != 0)) || (CFarmcale2100.nQuery_Year%400 == 0))
							nWeekCount = 4;

						else
							nWeekCount = 3;
					}
					else
					{
						nWeekCount = 4;
					}

					// Stepping past the last week opens week 0 of the next month; bTouchMonth
					// tells rest_variable that the month changed too.
					if (mCFarmcale.nWeek > nWeekCount) {
						mCFarmcale.nWeek = 0;

						CFarmcale2100.nQuery_Day = 1;
						CFarmcale2100.nQuery_Month++;

						mCFarmcale.bTouchMonth = true;
						// Past December the year advances and bDownloadData is set, which skips
						// the page and target updates below. Within range the date becomes week 0,
						// day 1, month 1, with year 0 skipped to 1; past 2100 the step is undone
						// to week 4, day 29, month 12 of 2100.
						if (CFarmcale2100.nQuery_Month > 12) {
							CFarmcale2100.nQuery_Year++;
							mCFarmcale.bDownloadData = true;

							if (CFarmcale2100.nQuery_Year <= 2100) {

								mCFarmcale.nWeek = 0;
								CFarmcale2100.nQuery_Day = 1;
								CFarmcale2100.nQuery_Month = 1;

								if (CFarmcale2100.nQuery_Year == 0)
									CFarmcale2100.nQuery_Year = 1;
							} else {
								mCFarmcale.nWeek = 4;
								CFarmcale2100.nQuery_Day = 29;
								CFarmcale2100.nQuery_Month--;
								CFarmcale2100.nQuery_Year--;
							}

							String sYear;
							String sMonth;
							String sDay;

							// Years 1 to 9 are zero-padded to two digits, so 5 becomes 05; other
							// years, negative ones included, use plain %d, and the year and day
							// strings go to DownloadData.
							if(CFarmcale2100.nQuery_Year >= 1 && CFarmcale2100.nQuery_Year < 10 )
								sYear = String
										.format("%02d", CFarmcale2100.nQuery_Year);
							else
								sYear = String
										.format("%d", CFarmcale2100.nQuery_Year);
							sMonth = String
									.format("%02d", CFarmcale2100.nQuery_Month);
							sDay = String
									.format("%02d", CFarmcale2100.nQuery_Day);
							mCFarmcale.DownloadData(sYear, sDay);
						}
						// Month changed without a download: the page with suffix ((mCurScreen + 2)
						// % 3) + 1 gets the new week, suffix mCurScreen + 1 gets nWeekCount of the
						// previous month, and the third suffix gets nWeekCount - 1 of that month.
						if (!mCFarmcale.bDownloadData) {

							if (mCurScreen == 0) {
								mCFarmcale.nWeek3 = mCFarmcale.nWeek;
								mCFarmcale.nWeek1 = nWeekCount;
								mCFarmcale.nWeek2 = nWeekCount - 1;

								mCFarmcale.nQuery_Month3 = CFarmcale2100.nQuery_Month;
								mCFarmcale.nQuery_Month1 = CFarmcale2100.nQuery_Month - 1;
								mCFarmcale.nQuery_Month2 = CFarmcale2100.nQuery_Month - 1;
							} else if (mCurScreen == 1) {

								mCFarmcale.nWeek1 = mCFarmcale.nWeek;
								mCFarmcale.nWeek2 = nWeekCount;
								mCFarmcale.nWeek3 = nWeekCount - 1;

								mCFarmcale.nQuery_Month1 = CFarmcale2100.nQuery_Month;
								mCFarmcale.nQuery_Month2 = CFarmcale2100.nQuery_Month - 1;
								mCFarmcale.nQuery_Month3 = CFarmcale2100.nQuery_Month - 1;
							} else {
								mCFarmcale.nWeek2 = mCFarmcale.nWeek;
								mCFarmcale.nWeek3 = nWeekCount;
								mCFarmcale.nWeek1 = nWeekCount - 1;

								mCFarmcale.nQuery_Month2 = CFarmcale2100.nQuery_Month;
								mCFarmcale.nQuery_Month3 = CFarmcale2100.nQuery_Month - 1;
								mCFarmcale.nQuery_Month1 = CFarmcale2100.nQuery_Month - 1;
							}
						}
					} else {
						// Same month: all three pages get the current month, and from the new-week
						// page onward they show nWeek, nWeek - 1 and nWeek - 2; a negative result
						// becomes nWeekCount of the previous month, with month 0 read as 12. With
						// nWeek 1 on page 1, suffixes 1, 2 and 3 get week 1, week 0 and nWeekCount
						// of the month before.
						mCFarmcale.nQuery_Month3 = mCFarmcale.nQuery_Month2 = mCFarmcale.nQuery_Month1 = CFarmcale2100.nQuery_Month;
						mCFarmcale.bTouchMonth = false;

						if (mCurScreen == 0) {
							mCFarmcale.nWeek3 = mCFarmcale.nWeek;
							mCFarmcale.nWeek1 = mCFarmcale.nWeek - 1;
							mCFarmcale.nWeek2 = mCFarmcale.nWeek - 2;

							if (mCFarmcale.nWeek2 < 0) {
								mCFarmcale.nWeek2 = nWeekCount;
								mCFarmcale.nQuery_Month2 = CFarmcale2100.nQuery_Month - 1;

								if (mCFarmcale.nQuery_Month2 == 0) {
									mCFarmcale.nQuery_Month2 = 12;
								}
							}
						} else if (mCurScreen == 1) {
							mCFarmcale.nWeek1 = mCFarmcale.nWeek;
							mCFarmcale.nWeek2 = mCFarmcale.nWeek - 1;
							mCFarmcale.nWeek3 = mCFarmcale.nWeek - 2;

							if (mCFarmcale.nWeek3 < 0) {
								mCFarmcale.nWeek3 = nWeekCount;
								mCFarmcale.nQuery_Month3 = CFarmcale2100.nQuery_Month - 1;

								if (mCFarmcale.nQuery_Month3 == 0)
									mCFarmcale.nQuery_Month3 = 12;
							}
						} else {
							mCFarmcale.nWeek2 = mCFarmcale.nWeek;
							mCFarmcale.nWeek3 = mCFarmcale.nWeek - 1;
							mCFarmcale.nWeek1 = mCFarmcale.nWeek - 2;

							if (mCFarmcale.nWeek1 < 0) {
								mCFarmcale.nWeek1 = nWeekCount;
								mCFarmcale.nQuery_Month1 = CFarmcale2100.nQuery_Month - 1;

								if (mCFarmcale.nQuery_Month1 == 0) {
									mCFarmcale.nQuery_Month1 = 12;
								}
							}
						}
					}
				}

				// Moves the drag target by the step. While mTouchX is positive it cannot drop
				// below 0 (from 300 with a step of -500 it stops at 0); above -width it moves
				// freely, leaving room for the wrap to the last page. The new time stamp restarts
				// the easing in computeScroll.
				if (!mCFarmcale.bDownloadData) {
					if(TouchXY)
					{
						if (mTouchX > 0.0f)
							mTouchX += Math.max(-mTouchX, deltaX);
						else if (mTouchX > -getWidth())
							mTouchX += deltaX;

						mSmoothingTime = (System.nanoTime() / NANOTIME_DIV);
						invalidate();
					}
					else
					{
						// The vertical target follows the same rule with the Y step.
						if (mTouchY > 0.0f)
							mTouchY += Math.max(-mTouchY, deltaX);
						else if (mTouchY > -getWidth())
							mTouchY += deltaX;

						mSmoothingTime = (System.nanoTime() / NANOTIME_DIV);
						invalidate();
					}

				}
			} else if (deltaX > 0) {
				if (CFarmcale2100.nQuery_Year == -2070
						&& CFarmcale2100.nQuery_Month == 1
						&& mCFarmcale.nWeek == 0) {
					mCFarmcale.bEndYear = true;
					return false;
				} else
					mCFarmcale.bEndYear = false;

				if (mCFarmcale.bFirstTouch) {
					mCFarmcale.nFirstScrollLeftRight = -1;
					mCFarmcale.bFirstTouch = false;
				}
				mCFarmcale.nLeftRight = -1;

				if (mCFarmcale.bTouchLeft) {
					mCFarmcale.bTouchLeft = false;
					mCFarmcale.bTouchRight = false;

					if(TouchXY)
					{
						mCFarmcale.nWeek--;
					}
					else
					{
						CFarmcale2100.nQuery_Day = 1;
						CFarmcale2100.nQuery_Month--;

						// While the month is at least 1, the page fields with suffix mCurScreen +
						// 1 keep the following month (the one just left) with its week, the others
						// get the new month at week 0, and the method returns.
						if (CFarmcale2100.nQuery_Month >= 1) {
							if(mCurScreen == 0)
							{
								mCFarmcale.nWeek2 = 0;
								mCFarmcale.nWeek3 = 0;
								mCFarmcale.nWeek1 = mCFarmcale.nWeek;

								mCFarmcale.nQuery_Month2 = CFarmcale2100.nQuery_Month;
								mCFarmcale.nQuery_Month3 = CFarmcale2100.nQuery_Month;
								mCFarmcale.nQuery_Month1 = CFarmcale2100.nQuery_Month +1;
							}
							else if(mCurScreen == 2)
							{
								mCFarmcale.nWeek2 = 0;
								mCFarmcale.nWeek3 = mCFarmcale.nWeek;
								mCFarmcale.nWeek1 = 0;


								mCFarmcale.nQuery_Month2 = CFarmcale2100.nQuery_Month;
								mCFarmcale.nQuery_Month3 = CFarmcale2100.nQuery_Month +1;
								mCFarmcale.nQuery_Month1 = CFarmcale2100.nQuery_Month;
							}
							else
							{
								mCFarmcale.nWeek2 = mCFarmcale.nWeek;
								mCFarmcale.nWeek3 = 0;
								mCFarmcale.nWeek1 = 0;

								mCFarmcale.nQuery_Month2 = CFarmcale2100.nQuery_Month+1;
								mCFarmcale.nQuery_Month3 = CFarmcale2100.nQuery_Month;
								mCFarmcale.nQuery_Month1 = CFarmcale2100.nQuery_Month;
							}
							mCFarmcale.nWeek = 0;
							return true;
						}
						// Below month 1 the month is held at 1 and nWeek set to -1, so the
						// underflow path below moves into the previous year.
						mCFarmcale.nWeek = -1;
						CFarmcale2100.nQuery_Month = 1;
					}

					if( (nTempWeek  == 0 && nTempMonth  == 3)
							|| (nTempWeek == 3 && nTempMonth == 2) )
					{
						if(((CFarmcale2100.nQuery_Year % 4 == 0) && (CFarmcale2100.nQuery_Year % 100 != 0)) || (CFarmcale2100.nQuery_Year%400 == 0))
							nWeekCount = 4;

						else
							nWeekCount = 3;
					}
					else
					{
						nWeekCount = 4;
					}



					// Stepping before week 0 opens the last week (nWeekCount) of the previous
					// month, with day 29. Before January the year goes back and a download is set;
					// within range the date becomes week 4, day 29, month 12, with year 0 skipped
					// to -1; below -2070 the step is undone to week 0, day 1, month 1.
					if (mCFarmcale.nWeek < 0) {
						mCFarmcale.nWeek = nWeekCount;

						CFarmcale2100.nQuery_Day = 29;
						CFarmcale2100.nQuery_Month--;

						mCFarmcale.bTouchMonth = true;

						if (CFarmcale2100.nQuery_Month < 1) {
							CFarmcale2100.nQuery_Year--;
							mCFarmcale.bDownloadData = true;

							if (CFarmcale2100.nQuery_Year >= -2070) {
								mCFarmcale.nWeek = 4;
								CFarmcale2100.nQuery_Day = 29;
								CFarmcale2100.nQuery_Month = 12;

								if (CFarmcale2100.nQuery_Year == 0)
									CFarmcale2100.nQuery_Year = -1;
							} else {
								CFarmcale2100.nQuery_Year++;
								CFarmcale2100.nQuery_Month++;
								CFarmcale2100.nQuery_Day = 1;
								mCFarmcale.nWeek = 0;
							}
							String sYear;
							String sMonth;
							String sDay;

							if(CFarmcale2100.nQuery_Year >= 1 && CFarmcale2100.nQuery_Year < 10 )
								sYear = String
										.format("%02d", CFarmcale2100.nQuery_Year);
							else
								sYear = String
										.format("%d", CFarmcale2100.nQuery_Year);

							sMonth = String
									.format("%02d", CFarmcale2100.nQuery_Month);
							sDay = String
									.format("%02d", CFarmcale2100.nQuery_Day);
							mCFarmcale.DownloadData(sYear, sDay);
						}
						// Month changed without a download: the page with suffix ((mCurScreen + 1)
						// % 3) + 1 gets the new week, suffix mCurScreen + 1 gets week 0 of the
						// following month, and the third suffix gets week 1 of it.
						if (!mCFarmcale.bDownloadData) {
							if (mCurScreen == 0) {
								mCFarmcale.nWeek3 = 1;
								mCFarmcale.nWeek1 = 0;
								mCFarmcale.nWeek2 = mCFarmcale.nWeek;

								mCFarmcale.nQuery_Month3 = CFarmcale2100.nQuery_Month + 1;
								mCFarmcale.nQuery_Month1 = CFarmcale2100.nQuery_Month + 1;
								mCFarmcale.nQuery_Month2 = CFarmcale2100.nQuery_Month;
							} else if (mCurScreen == 1) {
								mCFarmcale.nWeek1 = 1;
								mCFarmcale.nWeek2 = 0;
								mCFarmcale.nWeek3 = mCFarmcale.nWeek;
								mCFarmcale.nQuery_Month1 = CFarmcale2100.nQuery_Month + 1;
								mCFarmcale.nQuery_Month2 = CFarmcale2100.nQuery_Month + 1;
								mCFarmcale.nQuery_Month3 = CFarmcale2100.nQuery_Month;
							} else {
								mCFarmcale.nWeek2 = 1;
								mCFarmcale.nWeek3 = 0;
								mCFarmcale.nWeek1 = mCFarmcale.nWeek;
								mCFarmcale.nQuery_Month2 = CFarmcale2100.nQuery_Month + 1;
								mCFarmcale.nQuery_Month3 = CFarmcale2100.nQuery_Month + 1;
								mCFarmcale.nQuery_Month1 = CFarmcale2100.nQuery_Month;
							}
						}
					} else {
						// Same month: from the new-week page onward the pages show nWeek, nWeek +
						// 1 and nWeek + 2; a result above nWeekCount becomes week 0 of the next
						// month, with month 13 read as 1. With nWeek 3, nWeekCount 4 and page 0,
						// suffixes 2, 1 and 3 get week 3, week 4 and week 0 of the next month.
						mCFarmcale.nQuery_Month3 = mCFarmcale.nQuery_Month2 = mCFarmcale.nQuery_Month1 = CFarmcale2100.nQuery_Month;
						mCFarmcale.bTouchMonth = false;
						if (mCurScreen == 0) {
							mCFarmcale.nWeek3 = mCFarmcale.nWeek + 2;
							if (mCFarmcale.nWeek3 > nWeekCount) {
								mCFarmcale.nWeek3 = 0;
								mCFarmcale.nQuery_Month3 = CFarmcale2100.nQuery_Month + 1;
								if (mCFarmcale.nQuery_Month3 == 13)
									mCFarmcale.nQuery_Month3 = 1;
							}
							mCFarmcale.nWeek1 = mCFarmcale.nWeek + 1;
							mCFarmcale.nWeek2 = mCFarmcale.nWeek;
						} else if (mCurScreen == 1) {
							mCFarmcale.nWeek1 = mCFarmcale.nWeek + 2;
							if (mCFarmcale.nWeek1 > nWeekCount) {
								mCFarmcale.nWeek1 = 0;
								mCFarmcale.nQuery_Month1 = CFarmcale2100.nQuery_Month + 1;
								if (mCFarmcale.nQuery_Month1 == 13)
									mCFarmcale.nQuery_Month1 = 1;
							}
							mCFarmcale.nWeek2 = mCFarmcale.nWeek + 1;
							mCFarmcale.nWeek3 = mCFarmcale.nWeek;
						} else {
							mCFarmcale.nWeek2 = mCFarmcale.nWeek + 2;
							if (mCFarmcale.nWeek2 > nWeekCount) {
								mCFarmcale.nWeek2 = 0;
								mCFarmcale.nQuery_Month2 = CFarmcale2100.nQuery_Month + 1;
								if (mCFarmcale.nQuery_Month2 == 13)
									mCFarmcale.nQuery_Month2 = 1;
							}
							mCFarmcale.nWeek3 = mCFarmcale.nWeek + 1;
							mCFarmcale.nWeek1 = mCFarmcale.nWeek;
						}
					}
				}
				// Moves the target forward but never past the right edge of the last page: with 3
				// pages of 1080 px the edge is 3240, so a target at 3000 with a step of 400 stops
				// at 3240, and it stays there once reached.
				if (!mCFarmcale.bDownloadData) {
					if(TouchXY)
					{
						final int nChildListCount = getChildCount();
						final View childAt = getChildAt(nChildListCount - 1);
						float target = childAt.getRight();
						float now = mTouchX + 0;
						float delta = target - now;
						if (delta > 0.0f)
							mTouchX += Math.min(delta, deltaX);

						mSmoothingTime = (System.nanoTime() / NANOTIME_DIV);
						invalidate();
					}
					else
					{
						// The vertical target is bounded by the bottom of the last page instead.
						final int nChildListCount = getChildCount();
						final View childAt = getChildAt(nChildListCount - 1);
						float target = childAt.getBottom();
						float now = mTouchY + 0;
						float delta = target - now;

						if (delta > 0.0f)
							mTouchY += Math.min(delta, deltaX);

						mSmoothingTime = (System.nanoTime() / NANOTIME_DIV);
						invalidate();
					}

				}
			} else {
				// A zero step only shows the scrollbars.
				awakenScrollBars();
			}
		}

		// Also true outside the scrolling state, where nothing changes.
		return true;
	}

	/**
	 * Mode-1 counterpart of FarmcaleMove: it steps NoteView's static month and year by one month
	 * per gesture and refuses steps past month 12 of NoteView.END_YEAR or month 1 of
	 * NoteView.START_YEAR. It fills nQuery_Month1-3 and nQuery_Year1-3 with the same suffix
	 * rotation, and it always moves mTouchX because this mode pages only horizontally.
	 */
	private boolean NoteMove(float deltaX) {
		if (mTouchState == TOUCH_STATE_SCROLLING) {
			mNoteView.bTouchMove = true;
			if (deltaX < 0) {

				if (NoteView.nYear == NoteView.END_YEAR
						&& NoteView.nMonth == 12) {
					mNoteView.bEndYear = true;

					return false;
				} else
					mNoteView.bEndYear = false;

				if (mNoteView.bFirstTouch) {
					mNoteView.nFirstScrollLeftRight = 1;
					mNoteView.bFirstTouch = false;
				}
				mNoteView.nLeftRight = 1;

				// Only the first step of a gesture changes the month.
				if (mNoteView.bTouchRight) {

					NoteView.nMonth++;
					mNoteView.bTouchRight = false;
					mNoteView.bTouchLeft = false;
					// Past December: January of the next year, with year 0 skipped to 1. The page
					// with suffix ((mCurScreen + 2) % 3) + 1 gets the new January, suffix
					// mCurScreen + 1 gets December and the third November, both of the year
					// before.
					if (NoteView.nMonth > 12) {
						mNoteView.bTouchMonth = true;
						NoteView.nMonth = 1;
						NoteView.nYear++;
						if (NoteView.nYear == 0) {
							NoteView.nYear = 1;
						}
						if (mCurScreen == 0) {
							NoteView.nQuery_Month3 = NoteView.nMonth;
							NoteView.nQuery_Month1 = 12;
							NoteView.nQuery_Month2 = 11;

							NoteView.nQuery_Year3 = NoteView.nYear;
							NoteView.nQuery_Year1 = NoteView.nYear - 1;
							NoteView.nQuery_Year2 = NoteView.nYear - 1;
						} else if (mCurScreen == 1) {

							NoteView.nQuery_Month1 = NoteView.nMonth;
							NoteView.nQuery_Month2 = 12;
							NoteView.nQuery_Month3 = 11;

							NoteView.nQuery_Year1 = NoteView.nYear;
							NoteView.nQuery_Year2 = NoteView.nYear - 1;
							NoteView.nQuery_Year3 = NoteView.nYear - 1;
						}
						else {
							NoteView.nQuery_Month2 = NoteView.nMonth;
							NoteView.nQuery_Month3 = 12;
							NoteView.nQuery_Month1 = 11;

							NoteView.nQuery_Year2 = NoteView.nYear;
							NoteView.nQuery_Year3 = NoteView.nYear - 1;
							NoteView.nQuery_Year1 = NoteView.nYear - 1;
						}
					}
					else{
						// Same year: from the new-month page onward the pages show nMonth, nMonth
						// - 1 and nMonth - 2; a month at or below 0 becomes 12 of the year before,
						// and a computed year of 0 becomes 1. With nMonth 2 on page 0, the
						// suffix-2 page gets month 12 of nYear - 1.
						NoteView.nQuery_Year3 = NoteView.nYear;
						NoteView.nQuery_Year1 = NoteView.nYear;
						NoteView.nQuery_Year2 = NoteView.nYear;
						mNoteView.bTouchMonth = false;

						if (mCurScreen == 0) {
							NoteView.nQuery_Month3 = NoteView.nMonth;
							NoteView.nQuery_Month1 = NoteView.nMonth - 1;
							NoteView.nQuery_Month2 = NoteView.nMonth - 2;

							if (NoteView.nQuery_Month2 <= 0) {
								NoteView.nQuery_Month2 = 12;
								NoteView.nQuery_Year2 = NoteView.nYear - 1;

								if (NoteView.nQuery_Year2 == 0) {
									NoteView.nQuery_Year2 = 1;
								}
							}
						} else if (mCurScreen == 1) {
							NoteView.nQuery_Month1 = NoteView.nMonth;
							NoteView.nQuery_Month2 = NoteView.nMonth - 1;
							NoteView.nQuery_Month3 = NoteView.nMonth - 2;

							if (NoteView.nQuery_Month3 <= 0) {
								NoteView.nQuery_Month3 = 12;
								NoteView.nQuery_Year3 = NoteView.nYear - 1;

								if (NoteView.nQuery_Year3 == 0) {
									NoteView.nQuery_Year3 = 1;
								}
							}
						} else {
							NoteView.nQuery_Month2 = NoteView.nMonth;
							NoteView.nQuery_Month3 = NoteView.nMonth - 1;
							NoteView.nQuery_Month1 = NoteView.nMonth - 2;

							if (NoteView.nQuery_Month1 <= 0) {
								NoteView.nQuery_Month1 = 12;
								NoteView.nQuery_Year1 = NoteView.nYear - 1;

								if (NoteView.nQuery_Year1 == 0) {
									NoteView.nQuery_Year1 = 1;
								}
							}
						}
					}
				}

				// Same target rule as FarmcaleMove's forward step, horizontal only.
				if (mTouchX > 0.0f) {
					mTouchX += Math.max(-mTouchX, deltaX);
					mSmoothingTime = (System.nanoTime() / NANOTIME_DIV);
					invalidate();
				} else if (mTouchX > -getWidth()) {
					mTouchX += deltaX;
					mSmoothingTime = (System.nanoTime() / NANOTIME_DIV);
					invalidate();
				}

			} else if (deltaX > 0) {

				// Lower bound: month 1 of NoteView.START_YEAR refuses a backward step.
				if (NoteView.nYear == NoteView.START_YEAR
						&& NoteView.nMonth == 1) {
					mNoteView.bEndYear = true;

					return false;
				} else
					mNoteView.bEndYear = false;

				if (mNoteView.bFirstTouch) {
					mNoteView.nFirstScrollLeftRight = -1;
					mNoteView.bFirstTouch = false;
				}
				mNoteView.nLeftRight = -1;


				if (mNoteView.bTouchLeft) {
					NoteView.nMonth--;
					mNoteView.bTouchLeft = false;
					mNoteView.bTouchRight = false;

					// Before January: December of the previous year, with year 0 skipped to -1.
					// The page with suffix ((mCurScreen + 1) % 3) + 1 gets the new December,
					// suffix mCurScreen + 1 gets January and the third February, both of the
					// following year.
					if (NoteView.nMonth < 1) {
						mNoteView.bTouchMonth = true;
						NoteView.nMonth = 12;
						NoteView.nYear--;
						if (NoteView.nYear == 0) {
							NoteView.nYear = -1;
						}

						if (mCurScreen == 0) {
							NoteView.nQuery_Month3 = 2;
							NoteView.nQuery_Month1 = 1;
							NoteView.nQuery_Month2 = NoteView.nMonth;

							NoteView.nQuery_Year3 = NoteView.nYear + 1;
							NoteView.nQuery_Year1 = NoteView.nYear + 1;
							NoteView.nQuery_Year2 = NoteView.nYear;
						}

						else if (mCurScreen == 1) {

							NoteView.nQuery_Month1 = 2;
							NoteView.nQuery_Month2 = 1;
							NoteView.nQuery_Month3 = NoteView.nMonth;

							NoteView.nQuery_Year1 = NoteView.nYear + 1;
							NoteView.nQuery_Year2 = NoteView.nYear + 1;
							NoteView.nQuery_Year3 = NoteView.nYear;
						}

						else {
							NoteView.nQuery_Month2 = 2;
							NoteView.nQuery_Month3 = 1;
							NoteView.nQuery_Month1 = NoteView.nMonth;

							NoteView.nQuery_Year2 = NoteView.nYear + 1;
							NoteView.nQuery_Year3 = NoteView.nYear + 1;
							NoteView.nQuery_Year1 = NoteView.nYear;
						}
					}
					else{

						// Same year: from the new-month page onward the pages show nMonth, nMonth
						// + 1 and nMonth + 2; a month above 12 becomes January of the next year.
						// With nMonth 11 on page 1, the suffix-1 page gets January of nYear + 1.
						NoteView.nQuery_Year3 = NoteView.nYear;
						NoteView.nQuery_Year1 = NoteView.nYear;
						NoteView.nQuery_Year2 = NoteView.nYear;
						mNoteView.bTouchMonth = false;

						if (mCurScreen == 0) {
							NoteView.nQuery_Month3 = NoteView.nMonth + 2;
							NoteView.nQuery_Month1 = NoteView.nMonth + 1;
							NoteView.nQuery_Month2 = NoteView.nMonth;

							if (NoteView.nQuery_Month3 > 12) {
								NoteView.nQuery_Month3 = 1;
								NoteView.nQuery_Year3 = NoteView.nYear + 1;
								if (NoteView.nQuery_Year3 == 0) {
									NoteView.nQuery_Year3 = 1;
								}
							}

						} else if (mCurScreen == 1) {
							NoteView.nQuery_Month1 = NoteView.nMonth + 2;
							NoteView.nQuery_Month2 = NoteView.nMonth + 1;
							NoteView.nQuery_Month3 = NoteView.nMonth;


							if (NoteView.nQuery_Month1 > 12) {
								NoteView.nQuery_Month1 = 1;
								NoteView.nQuery_Year1 = NoteView.nYear + 1;
								if (NoteView.nQuery_Year1 == 0) {
									NoteView.nQuery_Year1 = 1;
								}
							}

						} else {
							NoteView.nQuery_Month2 = NoteView.nMonth + 2;
							NoteView.nQuery_Month3 = NoteView.nMonth + 1;
							NoteView.nQuery_Month1 = NoteView.nMonth;

							if (NoteView.nQuery_Month2 > 12) {
								NoteView.nQuery_Month2 = 1;
								NoteView.nQuery_Year2 = NoteView.nYear + 1;
								if (NoteView.nQuery_Year2 == 0) {
									NoteView.nQuery_Year2 = 1;
								}
							}

						}

					}
				}

				// Bounded by the right edge of the last page, as in FarmcaleMove.
				final int nChildListCount = getChildCount();
				final View childAt = getChildAt(nChildListCount - 1);
				float target = childAt.getRight();
				float now = mTouchX + 0;

				float delta = target - now;
				if (delta > 0.0f) {
					mTouchX += Math.min(delta, deltaX);

					mSmoothingTime = (System.nanoTime() / NANOTIME_DIV);
					invalidate();
				}

			} else {
				awakenScrollBars();
			}
		}
		return true;
	}

	/**
	 * Settles the mode-0 counters on release, after the fling target is chosen. Nothing changes
	 * while a download is pending or when whichScreen differs from Temp. Otherwise, if the
	 * gesture's latest step direction differs from its first, one more step is taken in the latest
	 * direction, wrapping nWeek within 0..nWeekCount and moving the month as well when bTouchMonth
	 * is set; if the two directions match, nWeek and nQuery_Month go back to the ACTION_DOWN
	 * snapshot.
	 */
	private void rest_variable(int whichScreen, int Temp) {
		if (!mCFarmcale.bDownloadData) {

			if (mCFarmcale.nFirstScrollLeftRight != mCFarmcale.nLeftRight) {
				if (whichScreen == Temp) {
					if (mCFarmcale.nLeftRight == 1) {
						mCFarmcale.nWeek++;

						if (mCFarmcale.bTouchMonth)
							CFarmcale2100.nQuery_Month++;

						if (mCFarmcale.nWeek > nWeekCount) {
							mCFarmcale.nWeek = 0;
						}

					} else {
						mCFarmcale.nWeek--;

						if (mCFarmcale.bTouchMonth)
							CFarmcale2100.nQuery_Month--;

						if (mCFarmcale.nWeek < 0) {
							mCFarmcale.nWeek = nWeekCount;
						}
					}
				}

			} else {
				if (whichScreen == Temp) {
					mCFarmcale.nWeek = nTempWeek;
					CFarmcale2100.nQuery_Month = nTempMonth;
				}
			}
		}
		// Cleared in every case, so the next gesture starts with no recorded direction or month
		// change.
		mCFarmcale.nFirstScrollLeftRight = 0;
		mCFarmcale.bTouchMonth = false;
	}

	/**
	 * Same settling for mode 1: either one more month step with wrap between 1 and 12, plus a year
	 * step when bTouchMonth is set, or a return to the ACTION_DOWN month and year.
	 */
	private void rest_variable_NoteView(int whichScreen, int Temp) {

		if (!mNoteView.bDownloadData) {

			if (mNoteView.nFirstScrollLeftRight != mNoteView.nLeftRight) {
				if (whichScreen == Temp) {
					if (mNoteView.nLeftRight == 1) {

						NoteView.nMonth++;

						if (mNoteView.bTouchMonth)
							NoteView.nYear++;
						if (NoteView.nMonth > 12) {
							NoteView.nMonth = 1;
						}
					} else {
						NoteView.nMonth--;

						if (mNoteView.bTouchMonth)
							NoteView.nYear--;
						if (NoteView.nMonth < 1) {
							NoteView.nMonth = 12;
						}
					}
				}
			} else {

				if (whichScreen == Temp) {
					NoteView.nMonth = nNoteViewTempMonth;
					NoteView.nYear = nNoteViewTempYear;

				}
			}
		}
		mNoteView.nFirstScrollLeftRight = 0;
		mNoteView.bTouchMonth = false;
	}
	/**
	 * Decides when this view takes the gesture from its children. It returns true while the state
	 * is SCROLLING, which begins once a move passes the touch slop or when a touch lands during a
	 * running animation. In mode 0 the dominant axis of the first qualifying move also sets
	 * TouchXY, and a change of axis hides the view, requests layout and jumps to page 0.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		if (nTypeView == CFarmcaleView|| nTypeView == NoteViewType) {
			acquireVelocityTrackerAndAddMovement(ev);
		}
		final int action = ev.getAction();

		// Once scrolling, every move goes to onTouchEvent with no further checks.
		if ((action == MotionEvent.ACTION_MOVE)
				&& (mTouchState != TOUCH_STATE_REST)) {
			return true;
		}

		final float x = ev.getX();
		final float y = ev.getY();

		int activePointerIndex;

		switch (action) {
		case MotionEvent.ACTION_MOVE:

			if (nTypeView != CFarmcaleView
					&& nTypeView != NoteViewType) {
				// Mode 2 tests only X travel against the slop.
				if ((int) Math.abs(mLastMotionX - x) > mTouchSlop) {
					mTouchState = TOUCH_STATE_SCROLLING;
				}
				break;
			}
			activePointerIndex = ev.findPointerIndex(mActivePointerId);
			try{
				final float moveX = ev.getX(activePointerIndex);
				final float moveY = ev.getY(activePointerIndex);

				// Travel is measured from ACTION_DOWN, because mLastMotionX and mLastMotionY are
				// not updated here until the slop is crossed.
				float deltaX = moveX - mLastMotionX;
				float deltaY = moveY - mLastMotionY;
				int OffsetX = (int) Math.abs(deltaX);
				int OffsetY = (int) Math.abs(deltaY);
				final boolean bMovedX = OffsetX > mTouchSlop;
				final boolean bMovedY = OffsetY > mTouchSlop;

				if (bMovedX || bMovedY) {
					// Horizontal wins when X passed the slop and exceeds Y; on a tie neither axis
					// wins and the next move is tested again.
					if (bMovedX && OffsetX > OffsetY) {
						// Switching a mode-0 view from vertical: it is hidden until onTouchEvent's
						// next move shows it again, laid out again for the new axis, and put on
						// page 0.
						if (!TouchXY && nTypeView == CFarmcaleView) {
							setVisibility(View.INVISIBLE);
							requestLayout();
							setToScreen(0, 0);
						}
						TouchXY = true;
						mTouchState = TOUCH_STATE_SCROLLING;
						mLastMotionX = moveX;
						// The easing in computeScroll starts from the current scroll, so the first
						// frames do not jump.
						mTouchX = getScrollX();
						mSmoothingTime = System.nanoTime() / NANOTIME_DIV;
					} else if (bMovedY && OffsetY > OffsetX) {
						// Vertical dragging applies only in mode 0; on a mainly vertical move mode
						// 1 stays at REST here, so its children keep the event.
						if (nTypeView == CFarmcaleView) {
							if (TouchXY) {
								setVisibility(View.INVISIBLE);
								requestLayout();
								setToScreen(1, 0);
							}
							TouchXY = false;
							mTouchState = TOUCH_STATE_SCROLLING;
							mLastMotionY = moveY;
							mTouchY = getScrollY();
							mSmoothingTime = System.nanoTime() / NANOTIME_DIV;
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:

			// Ends the gesture seen through interception and clears the arm flags, so a later move
			// cannot step the counters.
			mTouchState = TOUCH_STATE_REST;
			mActivePointerId = INVALID_POINTER;
			releaseVelocityTracker();

			if (nTypeView == CFarmcaleView) {
				mCFarmcale.bTouchLeft = false;
				mCFarmcale.bTouchRight = false;
				mCFarmcale.bFirstTouch = false;
				mCFarmcale.bTouchMonth = false;
				mCFarmcale.bEndYear = false;
			} else if (nTypeView == NoteViewType) {
				mNoteView.bTouchLeft = false;
				mNoteView.bTouchRight = false;
				mNoteView.bFirstTouch = false;
				mNoteView.bTouchMonth = false;
				mNoteView.bEndYear = false;
			}
			break;

		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mLastMotionY = y;
			mActivePointerId = ev.getPointerId(0);

			// A touch during a running snap is taken at once as SCROLLING; here, only a touch at
			// rest arms the step flags and captures the snapshots.
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST
					: TOUCH_STATE_SCROLLING;
			if (mTouchState != TOUCH_STATE_SCROLLING) {
				if (nTypeView == CFarmcaleView) {
					mCFarmcale.bTouchLeft = true;
					mCFarmcale.bTouchRight = true;
					mCFarmcale.bFirstTouch = true;
					mCFarmcale.nFirstScrollLeftRight = 0;
					mCFarmcale.bTouchMonth = false;
					mCFarmcale.bDownloadData = false;
					mCFarmcale.bEndYear = false;

					nTempWeek = mCFarmcale.nWeek;
					nTempMonth = CFarmcale2100.nQuery_Month;
				} else if (nTypeView == NoteViewType) {
					mNoteView.bTouchLeft = true;
					mNoteView.bTouchRight = true;
					mNoteView.bFirstTouch = true;
					mNoteView.nFirstScrollLeftRight = 0;
					mNoteView.bTouchMonth = false;
					mNoteView.bDownloadData = false;
					mNoteView.bEndYear = false;

					nNoteViewTempMonth = NoteView.nMonth;
					nNoteViewTempYear = NoteView.nYear;
				}
			}

			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			break;
		case MotionEvent.ACTION_POINTER_UP:
			break;
		}
		return mTouchState != TOUCH_STATE_REST;
	}

	/**
	 * Draws at most two pages: the one at the leading edge and the next one. Each gets a 3D
	 * transform inside its own save/restore: wave or outside cube horizontally, an X-axis cube
	 * vertically. A scroll before page 0 shows the last page on the left, and a scroll past the
	 * last page shows page 0 on the right. For every type but the notes calendar nothing is drawn
	 * until CFarmcale2100.bDownloadReady is set, which the screens clear while they load.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {

		if (nTypeView != NoteViewType && CFarmcale2100.bDownloadReady != true)
			return;
		ViewEffect = CFarmcale2100.WinEffice;

		if(TouchXY){
			final int scrollX = getScrollX();
			final long drawingTime = getDrawingTime();
			int sxWidth = getWidth();
			// Pages in view: leftScreen is the page whose slot contains scrollX, and rightScreen
			// is the next one, wrapping to 0. With width 1080, scrollX 1500 gives pages 1 and 2;
			// with 3 pages, 2500 gives 2 and 0; any negative scroll gives the last page and page
			// 0.
			float scrolledPos = (float) getScrollX() / sxWidth;
			float leftScreen;
			float rightScreen;
			final int childCount = getChildCount();

			boolean bLeftTest = false;

			if (scrolledPos < 0) {
				leftScreen = childCount - 1;
				rightScreen = 0;
			} else {
				leftScreen = Math.min((int) scrolledPos, childCount - 1);
				rightScreen = ((int) leftScreen + 1) % childCount;
				bLeftTest = true;
			}

			if (isScreenNoValid((int) leftScreen)) {
				canvas.save();

				if (rightScreen == 0 && !bLeftTest) {
					int chScreenSize = (childCount * sxWidth);
					// The angle grows with the part of a page scrolled past, from 0 to 90 degrees:
					// 270 px of 1080 gives 22.5. A negative scroll gives a negative remainder, so
					// -270 gives -22.5.
					float alpha = (getScrollX() % sxWidth) * 90.0f / sxWidth;

					// An exact page multiple leaves nothing to draw on this side, and the method
					// returns at once.
					if (alpha == 0)
						return;

					if (ViewEffect == 0) {
						// The last page, shown left of page 0, is turned by -90 minus the angle:
						// at -22.5 that is -67.5.
						WaveView(canvas, -90.0f - alpha, sxWidth, scrollX, (int) rightScreen);
					} else if (ViewEffect == 1) {
						outsideCubeView(canvas, 0L, -90.0f - alpha, sxWidth, 0,(int) rightScreen);
					}
					// The last page lives at (count - 1) * width, so shifting by -count * width
					// puts it one width left of page 0, e.g. 2160 - 3240 = -1080 for 3 pages of
					// 1080; the second translate undoes the shift.
					canvas.translate(0-chScreenSize, 0);
					drawChild(canvas, getChildAt((int) leftScreen), drawingTime);
					canvas.translate(0+chScreenSize, 0);
				}
				else {

					float alpha = (getScrollX() % sxWidth) * 90.0f / sxWidth;

					if (ViewEffect == 0) {
						WaveView(canvas, -alpha, sxWidth, scrollX, (int) leftScreen);
					} else if (ViewEffect == 1) {
						outsideCubeView(canvas, 0L, -alpha, sxWidth, 0,(int) leftScreen);
					}
					drawChild(canvas, getChildAt((int) leftScreen), drawingTime);
				}
				canvas.restore();
			}

			// When the scroll sits exactly on a page boundary, only one page is in view and the
			// second is skipped.
			if ((scrolledPos != leftScreen)
					&& isScreenNoValid((int) rightScreen)) {
				canvas.save();

				// Past the last page, page 0 is shifted by count * width so that it sits right
				// after it.
				if (rightScreen == 0 && bLeftTest) {
					int chScreenSize = (childCount * sxWidth);

					float alpha = (getScrollX() % sxWidth) * 90.0f / sxWidth;

					if (alpha == 0)
						return;

					if (ViewEffect == 0) {
						WaveView(canvas, 90.0f - alpha, sxWidth, scrollX, childCount - 1);
					} else if (ViewEffect == 1) {
						outsideCubeView(canvas, 0L, 90.0f - alpha, sxWidth, 0,childCount - 1);
					}
					canvas.translate(0+chScreenSize, 0);
					drawChild(canvas, getChildAt((int) rightScreen), drawingTime);
					canvas.translate(0-chScreenSize, 0);

				} else{
					float alpha = (getScrollX() % sxWidth) * 90.0f / sxWidth;
					if (ViewEffect == 0) {
						// In the ordinary case the next page is turned by 90 minus the angle,
						// which reaches 0 as the page fills the view.
						if (rightScreen == 0) {
							WaveView(canvas, -alpha, sxWidth, scrollX, (int)rightScreen);
						} else{
							WaveView(canvas,  90.0f - alpha, sxWidth, scrollX, (int) rightScreen);
						}
					} else if (ViewEffect == 1) {
						if (rightScreen == 0) {
							outsideCubeView(canvas, 0L, -alpha, sxWidth, 0,(int) rightScreen);
						} else{
							outsideCubeView(canvas, 0L, 90.0f - alpha, sxWidth, 0,(int) rightScreen);
						}
					}
					drawChild(canvas, getChildAt((int) rightScreen), drawingTime);
				}
				canvas.restore();
			}
		}else
		{
			final long drawingTime = getDrawingTime();
			int sxHeight = getHeight();
			int sxWidth = getWidth();

			// Vertical paging mirrors the horizontal case in Y with an X-axis tilt and no choice
			// of effect.
			float scrolledPos = (float) getScrollY() / sxHeight;
			int leftScreen;
			int rightScreen;
			final int childCount = getChildCount();
			boolean bLeftTest = false;
			if (scrolledPos < 0) {
				rightScreen = 0;
				leftScreen = childCount -1;
			} else {
				leftScreen = Math.min((int) scrolledPos, childCount - 1);
				rightScreen = (leftScreen + 1) % childCount;
				bLeftTest = true;

			}

			if (isScreenNoValid(leftScreen)) {
				canvas.save();
				if (rightScreen == 0 && !bLeftTest) {
					int chScreenSize = (childCount * sxHeight);
					float alpha = (getScrollY() % sxHeight) * 90.0f / sxHeight;

					if (alpha == 0)
						return;

					// Above page 0, the last page is drawn count * height higher and tilted by the
					// angle plus 90.
					outsideVCubeView(canvas, alpha + 90.0f, sxWidth, sxHeight, rightScreen);
					canvas.translate(0, 0 - chScreenSize);
					drawChild(canvas, getChildAt(leftScreen), drawingTime);
					canvas.translate(0, 0 + chScreenSize);
				}
				else{
					outsideVCubeView(canvas, (getScrollY() % sxHeight) * 90.0f / sxHeight, sxWidth, sxHeight, leftScreen);
					drawChild(canvas, getChildAt(leftScreen), drawingTime);

				}
				canvas.restore();
			}

			if ((scrolledPos != leftScreen)
					&& isScreenNoValid(rightScreen)) {
				canvas.save();
				if (rightScreen == 0 && bLeftTest) {
					int chScreenSize = (childCount * sxHeight);
					float alpha = (getScrollY() % sxHeight) * 90.0f / sxHeight;
					if (alpha == 0)
						return;
					outsideVCubeView(canvas, alpha + -90.0f, sxWidth, sxHeight, childCount - 1);
					canvas.translate(0, 0 + chScreenSize);
					drawChild(canvas, getChildAt(rightScreen), drawingTime);
					canvas.translate(0, 0 - chScreenSize);
				}
				else{
					float  alpha =(getScrollY() % sxHeight) * 90.0f / sxHeight;

					if (rightScreen == 0) {
						outsideVCubeView(canvas, alpha, sxWidth, sxHeight, rightScreen);
					} else{
						outsideVCubeView(canvas, alpha + -90.0f, sxWidth, sxHeight, rightScreen);
					}
					drawChild(canvas, getChildAt(rightScreen), drawingTime);
				}
				canvas.restore();
			}
		}
	}

	/**
	 * Tilts by alpha degrees about a horizontal line at the page's top edge, or at its bottom edge
	 * when the page starts above the current scroll. With height 1920, page 1 and scrollY 2200,
	 * the line is at y = 3840.
	 */
	private void outsideVCubeView(Canvas canvas, float alpha, int sxWidth,int sxHeight, int Screenindex) {
		Camera cam = new Camera();
		Matrix matrix = new Matrix();

		int midWidth = sxWidth/2;

		float Height;
		int gap = Screenindex * sxHeight;
		if(gap < getScrollY())
		{
			Height = sxHeight * Screenindex + sxHeight;
		}
		else
		{
			Height = sxHeight * Screenindex;
		}

		cam.save();
		cam.rotateX(alpha);
		cam.getMatrix(matrix);
		cam.restore();

		// preTranslate moves the pivot line to the origin before the rotation and postTranslate
		// moves it back, so the page turns about that line.
		matrix.preTranslate(-midWidth, -Height);
		matrix.postTranslate(midWidth, Height);

		canvas.concat(matrix);
	}

	/**
	 * Effect renderer chosen by nType (0 to 19). For types 0-5 and 8-11 (bZoom), the canvas is
	 * transformed and the child drawn with drawChild. Other types draw the child into preViewBmp
	 * or preViewBmp2 and paint pieces of that bitmap; both are created at the view size when needed.
	 * Types 18 and 19 only collect the two visible children and draw them at the end.
	 */
	public void EffectDrawChild(Canvas canvas, long drawingTime, int nType) {
		// Effect angle in degrees, derived from how much of the current page has scrolled past.
		float alpha;
		boolean bZoom = false;
		float fMaxAngle = 90.0f;
		int width = getWidth();
		int height = getHeight();
		mAlphaPaint.setAlpha(255);
		final int scrollX = getScrollX();
		float scrolledPos = scrollX / (float) width;

		float leftScreen;
		float rightScreen;
		final int childCount = getChildCount();
		boolean bLeftTest = false;

		// With no children both indices are 0; isScreenNoValid then rejects them and no page is
		// drawn.
		if (childCount == 0) {
			rightScreen = leftScreen = 0;
		} else {
			if (scrolledPos < 0) {
				leftScreen = childCount - 1;
				rightScreen = 0;
			} else {
				leftScreen = Math.min((int) scrolledPos, childCount - 1);
				rightScreen = ((int) leftScreen + 1) % childCount;
				bLeftTest = true;
			}
		}

		// chScreenSize is the width of the whole strip of pages, used to shift a page across the
		// wrap; nOffset is the scroll within the current page.
		int chScreenSize = (childCount * width);
		int nOffset = scrollX % getWidth();
		boolean bDraw = false;
		View LeftView = null;
		View RightView = null;

		// bZoom selects the transform-then-drawChild path for types 0-5 and 8-11. Type 3 runs the
		// angle to 180 instead of 90: at 540 of 1080 px, alpha is 90 for type 3 and 45 for the
		// rest.
		if ((nType >= 8 && nType <= 11) || (nType >= 0 && nType <= 5)) {
			fMaxAngle = nType == 3 ? 180.0f : 90.0f;
			bZoom = true;
		}

		alpha = fMaxAngle * nOffset / getWidth();

		// Bitmap-based types need both offscreen pages at the current size; they are created on
		// first use and replaced only when the size changes.
		if (!bZoom && nType != 18 && nType != 19) {
			if (preViewBmp == null || preViewBmp.getWidth() != width || preViewBmp.getHeight() != height)
				preViewBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			if (preViewBmp2 == null || preViewBmp2.getWidth() != width || preViewBmp2.getHeight() != height)
				preViewBmp2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}

		if (isScreenNoValid((int) leftScreen)) {
			canvas.save();

			if (rightScreen == 0 && !bLeftTest) {
				// Types 18 and 19 draw nothing here; they only record the visible children for the
				// final pass.
				bDraw = (nType != 18 && nType != 19);
				// An exact page multiple leaves the wrapped page out of view, so the method
				// returns.
				if (alpha == 0) {
					return;
				}

				if (nType == 4) {
					if (!bZoom)
						OutsideCube(canvas, -90.0f - alpha, width, nOffset,(int) rightScreen);
					else
						DrawCube3D(canvas, -90.0f - alpha, width, height,scrollX, (int) rightScreen);
				} else if (nType == 2) {
					if (!bZoom)
						RotateMove(canvas, -90.0f - alpha, width, nOffset, (int) rightScreen);
					else
						RoateZ(canvas, -90.0f - alpha, width, scrollX,(int) rightScreen);
				} else if (nType == 3) {
					// For type 3 the wrapped page is drawn only past -90 degrees on the bZoom path
					// (-45 on the bitmap path); otherwise bDraw is cleared.
					if (!bZoom) {
						if (alpha < -45) {
							FlipPage(canvas, -180.0f - 2 * alpha, width, height,
									nOffset, (int)rightScreen);
						} else {
							bDraw = false;
						}
					} else {
						if (alpha < -90) {
							DrawCube3D(canvas, -180.0f - alpha, width, height,
									scrollX, (int) rightScreen);
						} else {
							bDraw = false;
						}
					}
				} else if (nType == 5) { // MoveCube
					if (!bZoom)
						MoveCube(canvas, -90.0f - alpha, width, height, width
								+ nOffset,(int) leftScreen);
					else
						DrawMoveCube(canvas, -90.0f - alpha, width, height,
								scrollX, (int) rightScreen);
				} else if (nType == 6) { // RollMove
					RollMove(canvas, -90.0f - alpha, width, height, nOffset, (int) rightScreen);
				} else if (nType == 7) { // DownMove
					// Type 7 fades the page with the angle through mAlphaPaint while DownMove
					// places it.
					mAlphaPaint.setAlpha(255 - (((int) alpha * 255) / 90));
					DownMove(canvas, -alpha, width, height, width + nOffset,
							-1);
				}
				else if (nType == 8) {
					if (!bZoom)
						canvas.translate(((int)rightScreen) * width + nOffset, 0);
					else
						PushView(canvas, -alpha, width, height, scrollX,(int) rightScreen, false);
				}
				else if (nType == 9) {
					if (!bZoom)
						InsideCube(canvas, -90.0f - alpha, width, height,nOffset, (int) rightScreen);
					else
						InsideCube(canvas, -90.0f - alpha, width, height,scrollX, (int) rightScreen);
				} else if (nType == 10) {
					if (!bZoom)
						WaveMove(canvas, -90.0f - alpha, width, height, width
								+ nOffset, (int) leftScreen);
					else
						WaveView(canvas,  -90.0f - alpha, width, height, scrollX,(int) rightScreen);
				} else if (nType == 11) {
					if (!bZoom)
						BounceMoveLeft(canvas, -90.0f - alpha, width, height,
								width + nOffset, (int) leftScreen);
					else
						BounceView(canvas, -90.0f - alpha, width, height,
								scrollX, (int) rightScreen, false);
				} else if (nType == 12) {
					if (alpha < -45) {
						canvas.translate(((int)rightScreen) * width + nOffset, 0);
					} else {
						bDraw = false;

					}
				} else if (nType == 13) {
					canvas.translate(((int)rightScreen) * width + nOffset, 0);
				} else if (nType == 14) {
					canvas.translate(((int)rightScreen) * width + nOffset, 0);

				}
				else if(nType == 15)
				{
					canvas.translate(( (int)rightScreen)* width + nOffset, 0);
				} else if(nType == 16)
				{
					if (alpha <= -5)
						Roll(canvas, alpha + 90, width, height, width + nOffset, (int)leftScreen);
					else
						bDraw = false;
				}
				else if (nType == 17)
				{
					int trans = (-alpha < 0) ? 128 - ((int)alpha * 128) / 90
							: 96 - ((int)alpha * 96) / 90;
					mAlphaPaint.setAlpha(trans);
					LikeS3(canvas, true, -90.0f - alpha, width, height, width
							+ nOffset, (int) leftScreen, false);
				}
				if (bDraw) {
					// bZoom types and type 0 draw the child itself through the canvas transform,
					// shifted across the wrap; the others draw it into preViewBmp and composite
					// that bitmap.
					if (bZoom || nType == 0) {
						canvas.translate(0-chScreenSize, 0);
						drawChild(canvas, getChildAt((int) leftScreen),
								drawingTime);
						canvas.translate(0 + chScreenSize, 0);
					} else {
						preViewBmp.eraseColor(0);
						Canvas cacheCanvas = new Canvas(preViewBmp);

						getChildAt((int)leftScreen).draw(cacheCanvas);

						if (nType == 12) {
							QuarterWidth(preViewBmp, canvas, alpha, width,
									height);
						} else if (nType == 8 || (nType >= 13 && nType <= 15)) {
							// Negative angles from the wrap case are moved into 0..90 by adding
							// 90, so -30 becomes 60.
							float mulX = alpha < 0 ? alpha + 90 : alpha;
							if (nType == 8) {
								// Type 8 squeezes the page horizontally: at mulX 60 with width
								// 1080 it is drawn 1080 - 720 = 360 px wide from the left edge.
								canvas.drawBitmap(Bitmap.createScaledBitmap(preViewBmp,(int) (width - (float) width * mulX / 90.0f), height,false), 0, 0, null);
							} else {
								if (nType == 13) {
									SequentialQuarterWidthLeft(preViewBmp,canvas, mulX,width, height);
								} else if (nType == 14) {
									CellWidthLeft(preViewBmp, canvas, mulX,width, height);

								} else if (nType == 15) {
									QuarterCylinderLeft(preViewBmp, canvas,mulX, width,height, nOffset);

								}
							}
						}
						else {
							canvas.drawBitmap(preViewBmp, 0, 0, mAlphaPaint);
						}
					}
				}
			} else {
				// Ordinary left page: it takes the negative angle, or a plain offset translate for
				// the slide-style types.
				bDraw = (nType != 18 && nType != 19);
				if (nType == 4) {
					if (!bZoom)
						OutsideCube(canvas, -alpha, width, nOffset, (int) leftScreen);
					else
						DrawCube3D(canvas, -alpha, width, height, scrollX, (int) leftScreen);
				} else if (nType == 2) {
					if (!bZoom)
						RotateMove(canvas, -alpha, width, nOffset, (int) leftScreen);
					else
						RoateZ(canvas, -alpha, width, scrollX, (int) leftScreen);

				} else if (nType == 3) {
					if (!bZoom) {
						// On the bitmap path the page flips only within 45 degrees either way;
						// beyond that it is skipped.
						if (alpha > 45 || alpha < -45)
							bDraw = false;
						else
							FlipPage(canvas, -2 * alpha, width, height, nOffset,
									(int) leftScreen);
					} else {
						if (-alpha > 90 || -alpha < -90)
							bDraw = false;
						else
							DrawCube3D(canvas, -alpha, width, height, scrollX, (int) leftScreen);
					}

				} else if (nType == 5) { // MoveCube
					if (!bZoom)
						MoveCube(canvas, -alpha, width, height, nOffset, (int) leftScreen);
					else
						DrawMoveCube(canvas, -alpha, width, height, scrollX, (int) leftScreen);

				} else if (nType == 6) { // RollMove
					RollMove(canvas, -alpha, width, height, nOffset, (int) leftScreen);

				} else if (nType == 7) { // DownMove
					mAlphaPaint.setAlpha(255 - (((int) alpha * 255) / 90));
					DownMove(canvas, -alpha, width, height, nOffset, (int) leftScreen);
				}else if (nType == 8) {
					if (!bZoom)
						canvas.translate(nOffset + (int)leftScreen* width, 0);
					else
						PushView(canvas, -alpha + 90, width, height, scrollX, (int) leftScreen,false);
				} else if (nType == 9) {
					if (!bZoom)
						InsideCube(canvas, -alpha, width, height, nOffset, (int) leftScreen);
					else
						InsideCube(canvas, -alpha, width, height, scrollX, (int) leftScreen);
				} else if (nType == 10) {
					if (!bZoom) {
						if (scrollX < 0 && (int)leftScreen == 0)
							WaveMove(canvas, -alpha, width, height, -nOffset, 0);
						else
							WaveMove(canvas, -alpha, width, height, nOffset, (int) leftScreen);
					} else
						WaveView(canvas, -alpha, width, height, scrollX,(int) leftScreen);

				} else if (nType == 11) {
					if (!bZoom)
						BounceMoveLeft(canvas, -alpha, width, height, nOffset, (int) leftScreen);
					else
						BounceView(canvas, -alpha, width, height, scrollX,
								(int) leftScreen, false);
				} else if (nType == 12) {
					if (Math.abs(alpha) > 45) {
						bDraw = false;
					} else {
						canvas.translate(nOffset + (int)leftScreen * width, 0);
					}
				} else if (nType == 13) {
					canvas.translate((int)leftScreen* width + nOffset, 0);
				} else if (nType == 14) {
					canvas.translate((int)leftScreen* width + nOffset, 0);
				} else if(nType == 15) {
					if (alpha == 0)
						canvas.translate((float) nOffset, 0);
					else
						canvas.translate((int)leftScreen * width + nOffset, 0);
				} else if(nType == 16) {
					Roll(canvas, alpha, width, height, nOffset, (int)leftScreen);
				} else if (nType == 17)
				{
					int trans = (((-alpha) < 0 ? (128 - ((int) alpha * 128) / 90)
							: ((int) alpha * 128) / 90 + 128));
					if (alpha == 0) {
						mAlphaPaint.setAlpha(255);
						LikeS3(canvas, false, -alpha, width, height, nOffset,
								(int) leftScreen, false);
					} else {
						mAlphaPaint.setAlpha(trans);
						LikeS3(canvas, true, -alpha, width, height, nOffset,
								(int) leftScreen, false);
					}

				}
				if (bDraw) {
					if (bZoom || nType == 0) {
						drawChild(canvas, getChildAt((int) leftScreen), drawingTime);
					} else {
						preViewBmp.eraseColor(0);
						Canvas cacheCanvas = new Canvas(preViewBmp);
						getChildAt((int)leftScreen).draw(cacheCanvas);
						if (nType == 8) {
							canvas.drawBitmap(Bitmap.createScaledBitmap(preViewBmp,(int) (width - (float) width * alpha / 90.0f), height, false),0, 0, null);
						} else if (nType == 12) {
							QuarterWidth(preViewBmp, canvas, alpha, width,
									height);
						} else if (nType == 13) {
							SequentialQuarterWidthLeft(preViewBmp, canvas,
									alpha, width, height);

						} else if (nType == 14) {
							CellWidthLeft(preViewBmp, canvas, alpha, width,
									height);
						} else if (nType == 15) {
							// At zero angle type 15 draws the live child instead of the cylinder
							// strips.
							if (alpha == 0)
								drawChild(canvas, getChildAt((int) leftScreen),drawingTime);
							else {
								QuarterCylinderLeft(preViewBmp, canvas, alpha,width, height, nOffset);
							}
						} else {
							canvas.drawBitmap(preViewBmp, 0, 0, mAlphaPaint);
						}
					}
				}
			}
			// Types 18 and 19 keep the left child for the final pass.
			if (nType == 18 || nType == 19)
				LeftView = getChildAt((int)leftScreen);
			canvas.restore();
		}

		// Second page, skipped when the scroll is exactly on a page boundary; its first branch
		// handles page 0 shown after the last page.
		if ((scrolledPos != leftScreen) && isScreenNoValid((int) rightScreen)) {
			canvas.save();
			if (rightScreen == 0 && bLeftTest) {

				bDraw = (nType != 18 && nType != 19);

				if (alpha == 0)
					return;

				if (nType == 4 || nType == 5) {
					if (!bZoom) {
						OutsideCube(canvas, 90.0f - alpha, width, nOffset, (int) leftScreen);

					} else {
						DrawCube3D(canvas, 90.0f - alpha, width, height,scrollX, childCount - 1);

					}
				} else if (nType == 2) {
					if (!bZoom)
						RotateMove(canvas, 90.0f - alpha, width, nOffset, (int) leftScreen);
					else
						RoateZ(canvas, 90.0f - alpha, width, scrollX, childCount - 1);
				} else if (nType == 3) {
					if (!bZoom) {
						if (alpha > 45)
							FlipPage(canvas, -2 * alpha, width, height, nOffset,
									(int) leftScreen);

						else {
							bDraw = false;
						}
					} else {
						// For type 3 the angle 180 - alpha must stay within ±90, or the method
						// returns without drawing this page.
						if (180.0f - alpha > 90 || 180.0f - alpha < -90)
							return;

						DrawCube3D(canvas, 180.0f - alpha, width, height,scrollX, childCount - 1);

					}
				} else if (nType == 7) { // DownMove
					mAlphaPaint.setAlpha(((int) alpha * 255) / 90);
					canvas.translate(((int) leftScreen + 1) * width, 0);
				} else if (nType == 6) { // RollMove
					RollMove(canvas, 90.0f - alpha, width, height, nOffset, (int) leftScreen);
				} else if (nType == 8) {
					if (!bZoom)
						canvas.translate((int)rightScreen * width, 0);
					else
						PushView(canvas, 90.0f - alpha, width, height, scrollX, childCount - 1, true);

				} else if (nType == 9) {
					if (!bZoom)
						InsideCube(canvas, 90.0f - alpha, width, height,nOffset, (int) leftScreen);
					else
						InsideCube(canvas, 90.0f - alpha, width, height,scrollX, childCount - 1);

				} else if (nType == 10) {
					if (!bZoom) {
						if (alpha <= 5)
							return;
						WaveMove(canvas, 90.0f - alpha, width, height,width - nOffset, (int) rightScreen);
					} else
						WaveView(canvas, 90.0f - alpha, width, height, scrollX, childCount - 1);

				} else if (nType == 11) {
					if (!bZoom)
						BounceMoveLeft(canvas, -90.0f - alpha, width, height,
								width - nOffset, (int) rightScreen);
					else
						BounceView(canvas, 90.0f - alpha, width, height,
								scrollX, childCount, true);

				} else if (nType == 12) {
					if (alpha > 45) {
						canvas.translate(nOffset + ((int)leftScreen) * width, 0);
					} else
						bDraw = false;

				} else if (nType == 13) {
					canvas.translate(((int)leftScreen)* width + nOffset, 0);
				} else if (nType == 14) {
					canvas.translate(((int)leftScreen)* width + nOffset, 0);
				} else if (nType == 15)
				{
					canvas.translate(((int)leftScreen)* width + nOffset, 0);
				} else if(nType == 16)
				{
					if (alpha > 3)
						Roll(canvas, alpha - 90, width, height, width - nOffset, (int) rightScreen);
					else
						bDraw = false;
				}
				else if (nType == 17) {
					int trans = ((90.0f - alpha < 0) ? (255 - ((int) alpha * 255)
							/ 90)
							: ((int) alpha * 255) / 90 + 255);
					mAlphaPaint.setAlpha(trans);
					LikeS3(canvas, true, 90.0f - alpha, width, height, width
							- nOffset, 0, false);
				}
				if (bDraw) {
					if (bZoom || nType == 0) {
						// Drawn at +count * width so that page 0 follows the last page.
						canvas.translate(chScreenSize, 0);
						drawChild(canvas, getChildAt((int) rightScreen),
								drawingTime);
						canvas.translate(0-chScreenSize, 0);
					} else {
						preViewBmp2.eraseColor(0);
						Canvas cacheCanvas = new Canvas(preViewBmp2);

						getChildAt((int) rightScreen).draw(cacheCanvas);

						if (nType == 8) {
							// Type 8 here grows the incoming page from the left edge: at alpha 30
							// and width 1080 it is 360 px wide.
							canvas.drawBitmap(Bitmap.createScaledBitmap(
									preViewBmp2, (int) ((float) width * alpha / 90.0f),
									height, false), 0, 0, null);
						} else if (nType == 12) {
							QuarterWidth(preViewBmp2, canvas, alpha, width,
									height);
						} else if (nType == 13) {
							SequentialQuarterWidthRight(preViewBmp2, canvas,
									alpha, width, height);
						} else if (nType == 14) {
							CellWidthRight(preViewBmp2, canvas, 90.0f - alpha,
									width, height);

						} else if (nType == 15) {
							QuarterCylinderRight(preViewBmp2, canvas, alpha,
									width, height, nOffset);

						} else {
							canvas.drawBitmap(preViewBmp2, 0, 0, mAlphaPaint);
						}
					}
				}
			} else {
				bDraw = (nType != 18 && nType != 19);

				// In this branch rightScreen is 0 only for a negative scroll, where page 0 is the
				// right-hand page; it takes -alpha, and alpha is negative there.
				if (rightScreen == 0) {
					if (nType == 4) {
						if (!bZoom)
							OutsideCube(canvas, -alpha, width, nOffset, (int) rightScreen);
						else
							DrawCube3D(canvas, -alpha, width, height,
									scrollX, (int) rightScreen);
					} else if (nType == 2) {
						if (!bZoom)
							RotateMove(canvas, -alpha, width, nOffset, (int) rightScreen);
						else
							RoateZ(canvas, -alpha, width, scrollX, (int) rightScreen);
					} else if (nType == 3) {
						if (!bZoom) {
							if (alpha < -45)
								bDraw = false;
							else
								FlipPage(canvas, -2 * alpha, width, height,
										nOffset, (int) rightScreen);
						} else {
							if (-alpha > 90 || -alpha < -90)
								return;
							DrawCube3D(canvas, -alpha, width, height,scrollX, (int) rightScreen);

						}
					} else if (nType == 5) {
						OutsideCube(canvas, -alpha, width, nOffset, (int) rightScreen);
					} else if (nType == 7) { // DownMove
						mAlphaPaint.setAlpha(((int) alpha * 255) / 90);
						canvas.translate((int)rightScreen * width, 0);
					} else if (nType == 6) { // RollMove
						RollMove(canvas, -alpha, width, height, nOffset, (int) rightScreen);
					} else if (nType == 8) {
						if (!bZoom)
							canvas.translate(((int)rightScreen) * width, 0);
						else
							PushView(canvas, -alpha, width, height, scrollX,(int) rightScreen, true);

					} else if (nType == 9) {
						if (!bZoom)
							InsideCube(canvas, -alpha, width, height, nOffset,(int) rightScreen);
						else
							InsideCube(canvas, -alpha, width, height, scrollX,(int) rightScreen);

					} else if (nType == 10) {
						if (!bZoom)
							WaveMove(canvas, -alpha, width, height, -nOffset,(int) rightScreen);

						else
							WaveView(canvas, -alpha, width, height, scrollX,(int) rightScreen);
					} else if (nType == 11) {
						if (!bZoom)
							BounceMoveLeft(canvas, -alpha, width, height,-nOffset, 0);
						else
							BounceView(canvas, -alpha, width, height, scrollX,(int) rightScreen, true);

					} else if (nType == 12) {
						if (alpha < -45) {
							bDraw = false;
						} else {
							canvas.translate(nOffset + ((int)rightScreen) * width, 0);
						}
					} else if (nType == 13) {
						canvas.translate(nOffset + ((int)rightScreen) * width, 0);
					} else if (nType == 14) {
						canvas.translate(nOffset + ((int)rightScreen) * width, 0);
					} else if (nType == 15) {
						canvas.translate(nOffset + ((int)rightScreen) * width, 0);
					} else if(nType == 16) {
						Roll(canvas, alpha, width, height, nOffset, (int) rightScreen);
					}
					else if (nType == 17) {
						int trans = ((90.0f - alpha < 0) ? (255 - ((int) alpha * 255)
								/ 90) : ((int) alpha * 255) / 90 + 255);
						mAlphaPaint.setAlpha(trans);
						LikeS3(canvas, true, alpha, width, height, -nOffset, 0,
								false);
					}
				} else {
					// Otherwise the right page takes 90 - alpha, which reaches 0 as it fills the
					// view.
					if (nType == 4) {
						if (!bZoom)
							OutsideCube(canvas, 90.0f - alpha, width, nOffset, (int) leftScreen);
						else
							DrawCube3D(canvas, 90.0f - alpha, width, height,scrollX, (int) rightScreen);
					} else if (nType == 2) {
						if (!bZoom)
							RotateMove(canvas, 90.0f - alpha, width, nOffset,(int) leftScreen);
						else
							RoateZ(canvas, 90.0f - alpha, width, scrollX,(int) rightScreen);
					} else if (nType == 3) {
						if (!bZoom) {
							if (!(alpha > 45))
								bDraw = false;
							else
								FlipPage(canvas, -2 * alpha, width, height,nOffset, (int) leftScreen);
						} else {
							if (180.0f - alpha > 90 || 180.0f - alpha < -90)
								return;

							DrawCube3D(canvas, 180.0f - alpha, width, height,scrollX, (int) rightScreen);
						}
					} else if (nType == 5) { // MoveCube
						if (!bZoom)
							OutsideCube(canvas, 90.0f - alpha, width, nOffset, (int) leftScreen);
						else
							DrawCube3D(canvas, 90.0f - alpha, width, height,scrollX, (int) rightScreen);
					} else if (nType == 7) { // DownMove
						mAlphaPaint.setAlpha(((int) alpha * 255) / 90);
						canvas.translate(((int)rightScreen) * width, 0);
					} else if (nType == 6) { // RollMove
						RollMove(canvas, 90.0f - alpha, width, height, nOffset, (int) leftScreen);
					} else if (nType == 8) {
						if (!bZoom)
							canvas.translate(((int)rightScreen) * width, 0);
						else
							PushView(canvas, 90.0f - alpha, width, height, scrollX,(int) rightScreen, true);

					} else if (nType == 9) {
						if (!bZoom)
							InsideCube(canvas, 90.0f - alpha, width, height,nOffset, (int) leftScreen);
						else
							InsideCube(canvas, 90.0f - alpha, width, height,scrollX, (int) rightScreen);

					} else if (nType == 10) {
						if (!bZoom)
							WaveMove(canvas, -alpha, width, height, width
									- nOffset, (int) leftScreen + 1);
						else
							WaveView(canvas, 90.0f - alpha, width, height,
									scrollX, (int) rightScreen);

					} else if (nType == 11) {
						if (!bZoom) {
							BounceMoveRight(canvas, 90.0f - alpha, width,
									height, -nOffset, (int) leftScreen + 1);
						} else
							BounceView(canvas, 90.0f - alpha, width, height,
									scrollX, (int) rightScreen, true);
					} else if (nType == 12) {
						if (alpha > 45) {
							canvas.translate(nOffset + ((int)leftScreen) * width, 0);
						} else {
							bDraw = false;
						}
					} else if (nType == 13) {
						canvas.translate(((int)leftScreen)* width + nOffset, 0);
					} else if (nType == 14) {
						canvas.translate(((int)leftScreen)* width + nOffset, 0);
					} else if (nType == 15) {
						canvas.translate(((int)leftScreen)* width	+ nOffset, 0);
					} else if(nType == 16) {
						Roll(canvas, alpha - 90, width, height, nOffset, (int) rightScreen);
					} else if (nType == 17) {
						int trans = ((90.0f - alpha < 0) ? (255 - ((int) alpha * 255)
								/ 90) : ((int) alpha * 255) / 90 + 255);
						mAlphaPaint.setAlpha(trans);
						LikeS3(canvas, true, -alpha, width, height, width
								- nOffset, (int) rightScreen, false);
					}
				}

				if (bDraw) {
					if (bZoom || nType == 0) {
						drawChild(canvas, getChildAt((int) rightScreen),
								drawingTime);
					} else {
						preViewBmp2.eraseColor(0);
						Canvas cacheCanvas2 = new Canvas(preViewBmp2);

						getChildAt((int)rightScreen).draw(cacheCanvas2);

						if (nType == 12) {
							QuarterWidth(preViewBmp2, canvas, alpha, width,
									height);
						} else if (nType == 8||(nType >= 13 && nType <= 15)) {
							// Same mapping of negative angles into 0..90 as for the left page.
							float mulX = alpha < 0 ? alpha + 90 : alpha;
							if (nType == 8) {
								canvas.drawBitmap(Bitmap.createScaledBitmap(
										preViewBmp2, (int) ((float) width * mulX / 90.0f),
										height, false), 0, 0, null);
							} else {

								if (nType == 13) {
									SequentialQuarterWidthRight(preViewBmp2,
											canvas, mulX, width, height);
								} else if (nType == 14) {

									CellWidthRight(preViewBmp2, canvas,
											90.0f - mulX, width, height);

								} else if (nType == 15) {
									QuarterCylinderRight(preViewBmp2, canvas,
											mulX, width, height, nOffset);

								}

							}
						} else {
							canvas.drawBitmap(preViewBmp2, 0, 0, mAlphaPaint);
						}

					}
				}
			}
			if (nType == 18 || nType == 19)
				RightView = getChildAt((int)rightScreen);

			canvas.restore();
		}
		// Types 18 and 19 draw both recorded pages last, outside the per-page save and restore.
		if (nType == 18 || nType == 19) {
			if (nType == 18)
				TurnBook(canvas, scrollX, width, height, LeftView, RightView);
			else
				FlipAllPage(canvas, scrollX, width, height, LeftView,
						RightView);
		}
	}

	/**
	 * Shows one page at a time turning about the view's vertical centre line: the left page turns
	 * away during the first half of a page's scroll, and the right page turns in during the second
	 * half.
	 */
	private void FlipAllPage(Canvas canvas, int scrollX, int width, int height,
			View leftView, View rightView) {
		canvas.save();

		// The remainder is brought into 0..width, so a scroll of -300 in 1080 gives 780.
		int scX = scrollX%width;
		scX = scX < 0? width + scX:scX;
		Camera cam = new Camera();
		Matrix m = new Matrix();
		int midWidth = width / 2;
		int midHeight = height / 2;
		// Progress in percent and its angle: at 780 of 1080 the progress is 72, so the right page
		// turns by (100 - 72) * 90 / 50 = 50 degrees; at 25 percent the left page is at -45.
		int alpha = scX * 100 / width;
		View CacheView;
		int Temp;

		if (alpha < 50) {
			Temp = -alpha * 90 / 50;
			CacheView = leftView;
		} else {
			Temp = (100 - alpha) * 90 / 50;
			CacheView = rightView;
		}

		cam.rotateY(Temp);
		cam.getMatrix(m);

		// Rotates about the view centre in scroll coordinates: the origin moves to the centre, the
		// rotation is concatenated, and the origin moves back to the page's top-left corner.
		canvas.translate(scrollX + midWidth, midHeight);
		canvas.concat(m);
		canvas.translate(-midWidth, -midHeight);

		if (CacheView != null) {
			CacheView.draw(canvas);
		}
		canvas.restore();
	}

	/**
	 * Draws a page turn like a book: the left half of the left page and the right half of the
	 * right page stay flat, and the turning half is drawn over them with the same angle rule as
	 * FlipAllPage.
	 */
	private void TurnBook(Canvas canvas, int scrollX, int width, int height,
			View leftView, View rightView) {
		canvas.save();

		if (leftView != null) {
			canvas.translate(scrollX, 0);
			// Clips in view coordinates after moving the origin to the scroll position, so only
			// the left half of the view shows the left page.
			canvas.clipRect(0, 0, width / 2, height);
			leftView.draw(canvas);
		}
		canvas.restore();
		canvas.save();
		if (rightView != null) {
			canvas.translate(scrollX, 0);
			canvas.clipRect(width / 2, 0, width, height);
			rightView.draw(canvas);
		}
		canvas.restore();
		canvas.save();
		int scX = scrollX%width;
		scX = scX < 0? width + scX:scX;
		int alpha = scX * 100 / width;


		Camera cam = new Camera();
		Matrix m = new Matrix();
		View CacheView;
		int midWidth = width / 2;
		int midHeight = height / 2;
		int Temp;

		if (alpha < 50) {
			Temp = -alpha * 90 / 50;
			CacheView = leftView;
		} else {
			Temp = (100 - alpha) * 90 / 50;
			CacheView = rightView;
		}

		cam.rotateY(Temp);
		cam.getMatrix(m);


		canvas.translate(scrollX + midWidth, midHeight);
		canvas.concat(m);
		// The clip is set after the rotation, so it applies in the turned page's space: before
		// halfway the right half of the left page turns (x from 0 to midWidth about the centre),
		// and after it the left half of the right page turns.
		if (alpha < 50) {
			canvas.clipRect(0, -midHeight, midWidth, midHeight);
		} else {
			canvas.clipRect(-midWidth, -midHeight, 0, midHeight);
		}
		canvas.translate(-midWidth, -midHeight);

		if (CacheView != null) {
			CacheView.draw(canvas);
		}
		canvas.restore();
	}

	/**
	 * Turns the page like a cube face: the camera moves half a width along z, rotates about Y and
	 * moves back, so the page swings about an axis half a width away in depth. Beyond 76 degrees
	 * either way the page is set to a flat ±90 turn with no pivot translate.
	 */
	private void OutsideCube(Canvas canvas, float alpha, int width,int offsetX, int Screenindex) {
		Camera cam = new Camera();
		Matrix matrix = new Matrix();

		int midWidth = width / 2;

		canvas.translate(width * Screenindex + offsetX, 0);
		if (alpha <= -76) {
			cam.save();
			cam.rotateY(-90.0f);
			cam.getMatrix(matrix);
			cam.restore();
		} else if (alpha >= 76) {
			cam.save();
			cam.rotateY(90.0f);
			cam.getMatrix(matrix);
			cam.restore();
		} else {
			cam.save();
			cam.translate(0.0f, 0, midWidth);
			cam.rotateY(alpha);
			cam.translate(0.0f, 0, -midWidth);
			cam.getMatrix(matrix);
			cam.restore();

			matrix.preTranslate(-midWidth, 0);
			matrix.postTranslate(midWidth, 0);
		}

		canvas.concat(matrix);
	}

	/**
	 * Turns about the Y axis with the pivot at the page's left edge, or at its right edge when the
	 * page starts left of scrollX, at mid height. With width 1080, page 1 and scrollX 1300, the
	 * pivot is x = 2160.
	 */
	private void DrawCube3D(Canvas canvas, float alpha, int width, int height,
			int scrollX, int Screenindex) {
		Camera cam = new Camera();
		Matrix matrix = new Matrix();
		float midHeight = height / 2;
		float Width = Screenindex * width;

		if (Screenindex * width < scrollX)
			Width = Screenindex * width + width;

		cam.save();
		cam.rotateY(alpha);
		cam.getMatrix(matrix);
		cam.restore();

		matrix.preTranslate(-Width, -midHeight);
		matrix.postTranslate(Width, midHeight);
		canvas.concat(matrix);
	}

	/**
	 * Same pivot rule as DrawCube3D but rotates in the screen plane about Z, with the pivot at y =
	 * 0.
	 */
	public void RoateZ(Canvas canvas, float alpha, int width, int scrollX,
			int Screenindex) {
		Camera cam = new Camera();
		Matrix matrix = new Matrix();

		float Width = Screenindex * width;

		if (Screenindex * width < scrollX)
			Width = Screenindex * width + width;

		cam.save();
		cam.rotateZ(alpha);
		cam.getMatrix(matrix);
		cam.restore();

		matrix.preTranslate(-Width, 0);

		matrix.postTranslate(Width, 0);
		canvas.concat(matrix);
	}

	/**
	 * Moves the origin to the page slot plus offsetX and rotates by alpha in the screen plane
	 * about that origin; past ±76 degrees it switches to a flat ±90 turn about Y.
	 */
	private void RotateMove(Canvas canvas, float alpha, int width,int offsetX, int Screenindex) {
		canvas.translate(width * Screenindex + offsetX, 0);
		Camera cam = new Camera();
		Matrix matrix = new Matrix();

		if (alpha <= -76) {
			cam.save();
			cam.rotateY(-90.0f);
			cam.getMatrix(matrix);
			cam.restore();
		} else if (alpha >= 76) {
			cam.save();
			cam.rotateY(90.0f);
			cam.getMatrix(matrix);
			cam.restore();
		} else {
			cam.save();
			cam.rotateZ(alpha);
			cam.getMatrix(matrix);
			cam.restore();
		}
		canvas.concat(matrix);
		FrameLine(canvas);
	}
	private void FrameLine(Canvas canvas)
	{}

	/**
	 * Outlines the canvas with a light grey rounded rectangle whose opacity drops as alpha nears
	 * 90: at alpha 45 the paint alpha is 45 * 255 / 90 = 127. With bNear the bottom edge is raised
	 * by 35 dp plus 72 dp.
	 */
	private void FrameLine(Canvas canvas,float alpha, boolean bNear) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1.00f);
		paint.setColor(Color.LTGRAY);

		float trans = 90.0f -alpha;

		paint.setAlpha(Math.abs(((int) trans * 255) / 90));
		int Height = 0;
		if (bNear) {
			Height = 	(int)convertDpToPixel(35) +  (int)convertDpToPixel(72);
		}
		Rect drawRect = new Rect(2, 2, canvas.getWidth()-2, canvas.getHeight()- Height);
		canvas.drawRoundRect(new RectF(drawRect),10, 10, paint);
	}

	/**
	 * Scales by densityDpi / 160: at 480 dpi, 35 dp is 105 px.
	 */
	private float convertDpToPixel(float dp)
	{

		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	/**
	 * True only for the index of an existing child; both draw paths use it to skip pages out of
	 * range.
	 */
	private boolean isScreenNoValid(int screenNo) {

		return screenNo >= 0 && screenNo < getChildCount();
	}

	/**
	 * Splits the page bitmap into eight vertical strips of width / 8 (135 px at 1080), turns each
	 * about its own centre by -2 * alpha in its own partial canvas, and draws it back at the
	 * strip's x, so all strips flip in place together. mPartialCanvas to mPartialCanvas8 and their
	 * bitmaps must exist before this runs.
	 */
	private void QuarterWidth(Bitmap bmp, Canvas canvas, float alpha,
			int width, int height) {
		int width8 = width / 8;
		// Each partial canvas is cleared first, because it is reused on every frame.
		mPartialCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
		mPartialCanvas.save();
		hPartialFlipPageView(mPartialCanvas, alpha * -2, width8);
		mPartialSrcRect = new Rect(0, 0, width8, height);
		mPartialDestRect = new Rect(0, 0, width8, height);
		mPartialCanvas.drawBitmap(bmp, mPartialSrcRect, mPartialDestRect, null);
		mPartialCanvas.restore();
		canvas.drawBitmap(mPartialBaseBmp, 0, 0, null);

		mPartialCanvas2.drawColor(0, PorterDuff.Mode.CLEAR);
		mPartialCanvas2.save();
		hPartialFlipPageView(mPartialCanvas2, alpha * -2, width8);
		// Only the source moves from strip to strip; the destination stays at the partial canvas
		// origin.
		mPartialSrcRect.left = width8;
		mPartialSrcRect.right = width / 4;
		mPartialCanvas2
				.drawBitmap(bmp, mPartialSrcRect, mPartialDestRect, null);
		mPartialCanvas2.restore();
		canvas.drawBitmap(mPartialBaseBmp2, width8, 0, null);

		mPartialCanvas3.drawColor(0, PorterDuff.Mode.CLEAR);
		mPartialCanvas3.save();
		hPartialFlipPageView(mPartialCanvas3, alpha * -2, width8);

		mPartialSrcRect.left = width / 4;
		mPartialSrcRect.right = width * 3 / 8;

		mPartialCanvas3
				.drawBitmap(bmp, mPartialSrcRect, mPartialDestRect, null);
		mPartialCanvas3.restore();
		canvas.drawBitmap(mPartialBaseBmp3, width / 4, 0, null);

		mPartialCanvas4.drawColor(0, PorterDuff.Mode.CLEAR);
		mPartialCanvas4.save();
		hPartialFlipPageView(mPartialCanvas4, alpha * -2, width8);

		mPartialSrcRect.left = width * 3 / 8;
		mPartialSrcRect.right = width / 2;

		mPartialCanvas4
				.drawBitmap(bmp, mPartialSrcRect, mPartialDestRect, null);
		mPartialCanvas4.restore();
		canvas.drawBitmap(mPartialBaseBmp4, width * 3 / 8, 0, null);

		mPartialCanvas5.drawColor(0, PorterDuff.Mode.CLEAR);
		mPartialCanvas5.save();
		hPartialFlipPageView(mPartialCanvas5, alpha * -2, width8);

		mPartialSrcRect.left = width / 2;
		mPartialSrcRect.right = width * 5 / 8;

		mPartialCanvas5
				.drawBitmap(bmp, mPartialSrcRect, mPartialDestRect, null);
		mPartialCanvas5.restore();
		canvas.drawBitmap(mPartialBaseBmp5, width / 2, 0, null);

		mPartialCanvas6.drawColor(0, PorterDuff.Mode.CLEAR);
		mPartialCanvas6.save();
		hPartialFlipPageView(mPartialCanvas6, alpha * -2, width8);
		mPartialSrcRect.left = width * 5 / 8;
		mPartialSrcRect.right = width * 6 / 8;

		mPartialCanvas6
				.drawBitmap(bmp, mPartialSrcRect, mPartialDestRect, null);
		mPartialCanvas6.restore();
		canvas.drawBitmap(mPartialBaseBmp6, width * 5 / 8, 0, null);

		mPartialCanvas7.drawColor(0, PorterDuff.Mode.CLEAR);
		mPartialCanvas7.save();
		hPartialFlipPageView(mPartialCanvas7, alpha * -2, width8);
		mPartialSrcRect.left = width * 6 / 8;
		mPartialSrcRect.right = width * 7 / 8;

		mPartialCanvas7
				.drawBitmap(bmp, mPartialSrcRect, mPartialDestRect, null);
		mPartialCanvas7.restore();
		canvas.drawBitmap(mPartialBaseBmp7, width * 6 / 8, 0, null);

		mPartialCanvas8.drawColor(0, PorterDuff.Mode.CLEAR);
		mPartialCanvas8.save();
		hPartialFlipPageView(mPartialCanvas8, alpha * -2, width8);
		mPartialSrcRect.left = width * 7 / 8;
		mPartialSrcRect.right = width;

		mPartialCanvas8
				.drawBitmap(bmp, mPartialSrcRect, mPartialDestRect, null);
		mPartialCanvas8.restore();
		canvas.drawBitmap(mPartialBaseBmp8, width - width8, 0, null);
	}

	/**
	 * Rotates about Y around the centre of a strip of width width8 at mid height. At ±90 degrees
	 * or beyond, 180 is added, so -120 becomes 60.
	 */
	private void hPartialFlipPageView(Canvas canvas, float alpha, int width8) {
		Camera cam = new Camera();
		Matrix m = new Matrix();

		int midHeight = getHeight() / 2;
		int midWidth = width8 / 2;
		cam.save();

		if (Math.abs(alpha) < 90)
			cam.rotateY(alpha);
		else
			cam.rotateY(alpha + 180);

		cam.getMatrix(m);
		cam.restore();
		m.preTranslate(-midWidth, -midHeight);
		m.postTranslate(midWidth, midHeight);
		canvas.concat(m);
	}

	/**
	 * Cuts the page into a 4 × 4 grid and moves each cell. With a = 2 * alpha, column i goes to ow
	 * * a / 180 + i * ow - (i + 1) * a * ow / 90, and the rows move toward each other. At a = 0
	 * every cell stays put; at a = 90 with width 1080, every column lands at x = -135 and every
	 * row at 1.5 cell heights, so the grid collapses into one cell.
	 */
	private void CellWidthLeft(Bitmap bmp, Canvas canvas, float alpha,
			int width, int height) {
		int ow = width / 4;
		int oh = height / 4;
		alpha = alpha * 2;

		mPartialSrcRect = new Rect(0, 0, ow, oh);
		mPartialDestRect = new Rect(0, 0, ow, oh);

		for (int i = 0; i < 4; ++i) {
			mPartialSrcRect.left = i * ow;
			mPartialSrcRect.right = mPartialSrcRect.left + ow;
			mPartialDestRect.left = (int) ((float) ow * alpha / 180.0f + i * ow
					- (float) (i + 1) * alpha * ow / 90.0f);
			mPartialDestRect.right = mPartialDestRect.left + ow;

			for (int j = 0; j < 4; ++j) {
				mPartialSrcRect.top = j * oh;
				mPartialSrcRect.bottom = mPartialSrcRect.top + oh;
				if (j == 0) {
					mPartialDestRect.top = (int) ((float) oh * alpha / 60.0f);
				} else if (j == 1) {
					mPartialDestRect.top = (int) ((float) oh + (float) oh
							* alpha / 180.0f);
				} else if (j == 2) {
					mPartialDestRect.top = (int) ((float) oh * 2 - (float) oh
							* alpha / 180.0f);
				} else {
					mPartialDestRect.top = (int) ((float) oh * 3 - (float) oh
							* alpha / 60.0f);
				}

				mPartialDestRect.bottom = mPartialDestRect.top + oh;
				canvas.drawBitmap(bmp, mPartialSrcRect, mPartialDestRect, null);
			}
		}
	}

	/**
	 * Flips the four quarters away one after another, rightmost first, each inside its own
	 * 22.5-degree band of alpha. The active quarter turns 8 degrees per degree of alpha until it
	 * reaches 90 near mid-band and is then no longer drawn, while the quarters to its left stay
	 * flat. At alpha 10 the right quarter is at -80 degrees; at 30 the third is at (22.5 - 30) * 8
	 * = -60.
	 */
	private void SequentialQuarterWidthLeft(Bitmap baseBmp, Canvas canvas,
			float alpha, int width, int height) {
		int width4 = width / 4;
		mPartialSrcRect = new Rect(0, 0, width4, height);
		mPartialDestRect = new Rect(0, 0, width4, height);

		if (alpha < 22.5) {
			// Source and destination are the same rectangle, so flat quarters are copied
			// unchanged.
			canvas.drawBitmap(baseBmp, mPartialSrcRect, mPartialSrcRect, null);
			mPartialSrcRect.left = width4;
			mPartialSrcRect.right = width / 2;
			canvas.drawBitmap(baseBmp, mPartialSrcRect, mPartialSrcRect, null);
			mPartialSrcRect.left = width / 2;
			mPartialSrcRect.right = width - width4;
			canvas.drawBitmap(baseBmp, mPartialSrcRect, mPartialSrcRect, null);

			if (alpha < 11.25) {
				mPartialCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
				mPartialCanvas.save();
				hPartialFlipPageView(mPartialCanvas, alpha * -8, width4);
				mPartialSrcRect.left = width - width4;
				mPartialSrcRect.right = width;
				mPartialCanvas.drawBitmap(baseBmp, mPartialSrcRect,
						mPartialDestRect, null);
				mPartialCanvas.restore();
				canvas.drawBitmap(mPartialBaseBmp, width - width4, 0, null);
			}

		} else if (alpha < 45) {
			canvas.drawBitmap(baseBmp, mPartialSrcRect, mPartialSrcRect, null);
			mPartialSrcRect.left = width4;
			mPartialSrcRect.right = width / 2;
			canvas.drawBitmap(baseBmp, mPartialSrcRect, mPartialSrcRect, null);

			if (alpha < 33.75) {
				mPartialCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
				mPartialCanvas.save();
				hPartialFlipPageView(mPartialCanvas, (float) ((-alpha + 22.5) * 8),
						width4);
				mPartialSrcRect.left = width / 2;
				mPartialSrcRect.right = width - width4;
				mPartialCanvas.drawBitmap(baseBmp, mPartialSrcRect,
						mPartialDestRect, null);
				mPartialCanvas.restore();
				canvas.drawBitmap(mPartialBaseBmp, width / 2, 0, null);
			}

		} else if (alpha < 67.5) {
			canvas.drawBitmap(baseBmp, mPartialSrcRect, mPartialSrcRect, null);

			if (alpha < 56.75) {
				mPartialCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
				mPartialCanvas.save();
				hPartialFlipPageView(mPartialCanvas, (-alpha + 45) * 8, width4);
				mPartialSrcRect.left = width4;
				mPartialSrcRect.right = width / 2;
				mPartialCanvas.drawBitmap(baseBmp, mPartialSrcRect,
						mPartialDestRect, null);
				mPartialCanvas.restore();
				canvas.drawBitmap(mPartialBaseBmp, width4, 0, null);
			}

		} else if (alpha < 78.75) {
			mPartialCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
			mPartialCanvas.save();
			hPartialFlipPageView(mPartialCanvas, (float) ((-alpha + 67.5) * 8), width4);
			mPartialCanvas.drawBitmap(baseBmp, mPartialSrcRect, mPartialDestRect,
					null);
			mPartialCanvas.restore();
			canvas.drawBitmap(mPartialBaseBmp, 0, 0, null);
		}

	}

	/**
	 * Mirror of CellWidthLeft: columns are taken and placed from the right edge, so column 0 is
	 * the rightmost quarter.
	 */
	private void CellWidthRight(Bitmap bmp, Canvas canvas, float alpha,
			int width, int height) {
		int ow = width / 4;
		int oh = height / 4;
		alpha = alpha * 2;

		mPartialSrcRect = new Rect(0, 0, ow, oh);
		mPartialDestRect = new Rect(0, 0, ow, oh);

		for (int i = 0; i < 4; ++i) {
			mPartialSrcRect.left = width - ow - i * ow;
			mPartialSrcRect.right = mPartialSrcRect.left + ow;
			mPartialDestRect.left = (int) (width - ow - ((float) ow * alpha
					/ 180.0f + i * ow - (float) (i + 1) * alpha * ow / 90.0f));

			mPartialDestRect.right = mPartialDestRect.left + ow;
			for (int j = 0; j < 4; ++j) {
				mPartialSrcRect.top = j * oh;
				mPartialSrcRect.bottom = mPartialSrcRect.top + oh;

				if (j == 0) {
					mPartialDestRect.top = (int) ((float) oh * alpha / 60.0f);
				} else if (j == 1) {
					mPartialDestRect.top = (int) ((float) oh + (float) oh
							* alpha / 180.0f);
				} else if (j == 2) {
					mPartialDestRect.top = (int) ((float) oh * 2 - (float) oh
							* alpha / 180.0f);
				} else {
					mPartialDestRect.top = (int) ((float) oh * 3 - (float) oh
							* alpha / 60.0f);
				}

				mPartialDestRect.bottom = mPartialDestRect.top + oh;
				canvas.drawBitmap(bmp, mPartialSrcRect, mPartialDestRect, null);
			}
		}
		FrameLine(canvas);
	}

	/**
	 * Reverse of the left version for the incoming page: quarters appear from the right, the
	 * active one turning in during the second half of its band (the right quarter from alpha 11.25
	 * to 22.5), while the quarters already in place stay flat.
	 */
	private void SequentialQuarterWidthRight(Bitmap baseBmp, Canvas canvas,
			float alpha, int width, int height) {
		int width4 = width / 4;
		mPartialSrcRect = new Rect(0, 0, width4, height);
		mPartialDestRect = new Rect(0, 0, width4, height);

		if (alpha < 22.5) {
			if (alpha > 11.25) {
				mPartialCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
				mPartialCanvas.save();
				hPartialFlipPageView(mPartialCanvas, alpha * -8, width4);
				mPartialSrcRect.left = width - width4;
				mPartialSrcRect.right = width;
				mPartialCanvas.drawBitmap(baseBmp, mPartialSrcRect,
						mPartialDestRect, null);
				mPartialCanvas.restore();
				canvas.drawBitmap(mPartialBaseBmp, width - width4, 0, null);

			}
		} else if (alpha < 45) {

			if (alpha > 33.75) {
				mPartialCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
				mPartialCanvas.save();
				hPartialFlipPageView(mPartialCanvas, (float) ((-alpha + 22.5) * 8),
						width4);
				mPartialSrcRect.left = width / 2;
				mPartialSrcRect.right = width - width4;
				mPartialCanvas.drawBitmap(baseBmp, mPartialSrcRect,
						mPartialDestRect, null);
				mPartialCanvas.restore();
				canvas.drawBitmap(mPartialBaseBmp, width / 2, 0, null);
			}
			mPartialSrcRect.left = width - width4;
			mPartialSrcRect.right = width;
			canvas.drawBitmap(baseBmp, mPartialSrcRect, mPartialSrcRect, null);

		} else if (alpha < 67.5) {

			if (alpha > 56.75) {
				mPartialCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
				mPartialCanvas.save();
				hPartialFlipPageView(mPartialCanvas, (-alpha + 45) * 8, width4);
				mPartialSrcRect.left = width4;
				mPartialSrcRect.right = width / 2;
				mPartialCanvas.drawBitmap(baseBmp, mPartialSrcRect,
						mPartialDestRect, null);
				mPartialCanvas.restore();
				canvas.drawBitmap(mPartialBaseBmp, width4, 0, null);
			}
			mPartialSrcRect.left = width / 2;
			mPartialSrcRect.right = width - width4;
			canvas.drawBitmap(baseBmp, mPartialSrcRect, mPartialSrcRect, null);
			mPartialSrcRect.left = width - width4;
			mPartialSrcRect.right = width;
			canvas.drawBitmap(baseBmp, mPartialSrcRect, mPartialSrcRect, null);

		} else {
			if (alpha > 78.75) {
				mPartialCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
				mPartialCanvas.save();
				hPartialFlipPageView(mPartialCanvas, (float) ((-alpha + 67.5) * 8),
						width4);
				mPartialCanvas.drawBitmap(baseBmp, mPartialSrcRect,
						mPartialDestRect, null);
				mPartialCanvas.restore();
				canvas.drawBitmap(mPartialBaseBmp, 0, 0, null);
			}
			mPartialSrcRect.left = width4;
			mPartialSrcRect.right = width / 2;
			canvas.drawBitmap(baseBmp, mPartialSrcRect, mPartialSrcRect, null);
			mPartialSrcRect.left = width / 2;
			mPartialSrcRect.right = width - width4;
			canvas.drawBitmap(baseBmp, mPartialSrcRect, mPartialSrcRect, null);
			mPartialSrcRect.left = width - width4;
			mPartialSrcRect.right = width;
			canvas.drawBitmap(baseBmp, mPartialSrcRect, mPartialSrcRect, null);
		}
	}

	/**
	 * Wraps the page round a cylinder in four quarter strips. With a = 2 * alpha, strip k is
	 * turned by -67.5 + 45k - a degrees and drawn at |22.5 + 45k - a| * cylinderEffectXStep from
	 * the left, through mAlphaPaint once a passes 22.5 + 45k. At a = 0 the strips sit at 22, 67,
	 * 112 and 157 px with turns of -67, -22, 22 and 67 after the int cast.
	 */
	private void QuarterCylinderLeft(Bitmap bmp, Canvas canvas, float alpha,
			int width, int height, int nOffset) {
		int ow = width / 4;
		alpha = alpha * 2;
		mPartialSrcRect = new Rect(0, 0, ow, height);
		mPartialDestRect = new Rect(0, 0, ow, height);
		mPartialCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
		mPartialCanvas.save();

		QuarterCylinder(mPartialCanvas, (int) (-67.5f - alpha), ow, nOffset);
		mPartialCanvas.drawBitmap(bmp, mPartialSrcRect, mPartialDestRect, null);
		mPartialCanvas.restore();
		if (alpha < 22.5f)
			canvas.drawBitmap(mPartialBaseBmp, (int) ((22.5f - alpha) * cylinderEffectXStep), 0,null);
		else
			canvas.drawBitmap(mPartialBaseBmp, (int) (alpha - 22.5f) * cylinderEffectXStep, 0,mAlphaPaint);
		mPartialCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
		mPartialCanvas.save();

		QuarterCylinder(mPartialCanvas, (int) (-22.5f - alpha), ow,nOffset);
		mPartialSrcRect.left = ow;
		mPartialSrcRect.right = width / 2;
		mPartialCanvas.drawBitmap(bmp, mPartialSrcRect, mPartialDestRect, null);
		mPartialCanvas.restore();
		if (alpha < 67.5f)
			canvas.drawBitmap(mPartialBaseBmp,(int) ((67.5f - alpha) * cylinderEffectXStep), 0,null);
		else
			canvas.drawBitmap(mPartialBaseBmp,(int) (alpha - 67.5f) * cylinderEffectXStep, 0,mAlphaPaint);

		mPartialCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
		mPartialCanvas.save();
		QuarterCylinder(mPartialCanvas, (int) (22.5f - alpha), ow,nOffset);
		mPartialSrcRect.left = width / 2;
		mPartialSrcRect.right = width - ow;
		mPartialCanvas.drawBitmap(bmp, mPartialSrcRect, mPartialDestRect, null);
		mPartialCanvas.restore();

		if (alpha < 112.5f)
			canvas.drawBitmap(mPartialBaseBmp,(int) ((112.5f - alpha) * cylinderEffectXStep), 0, null);
		else
			canvas.drawBitmap(mPartialBaseBmp,(int) ((alpha - 112.5f) * cylinderEffectXStep), 0, mAlphaPaint);

		mPartialCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
		mPartialCanvas.save();

		QuarterCylinder(mPartialCanvas, (int) (67.5f - alpha), ow, nOffset);
		mPartialSrcRect.left = width - ow;
		mPartialSrcRect.right = width;
		mPartialCanvas.drawBitmap(bmp, mPartialSrcRect, mPartialDestRect, null);
		mPartialCanvas.restore();

		if (alpha < 157.5f)
			canvas.drawBitmap(mPartialBaseBmp,(int) ((157.5f - alpha) * cylinderEffectXStep), 0, null);
		else
			canvas.drawBitmap(mPartialBaseBmp,(int) ((alpha - 157.5f) * cylinderEffectXStep), 0, mAlphaPaint);
	}

	/**
	 * Incoming counterpart, with strips taken from the right. With threshold t = 157.5 - 45k,
	 * strip k turns by -112.5 - 45k - a while a is below t and is drawn faded at width - t * step
	 * - ow + a * step; from t on it turns by 90 - (a - t) and is drawn at (width - ow) - (a - t) *
	 * step.
	 */
	private void QuarterCylinderRight(Bitmap bmp, Canvas canvas, float alpha,
			int width, int height, int nOffset) {

		int ow = width / 4;
		alpha = alpha * 2;

		mPartialSrcRect = new Rect(0, 0, ow, height);
		mPartialDestRect = new Rect(0, 0, ow, height);

		mPartialCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
		mPartialCanvas.save();

		if (alpha < 157.5f)
			QuarterCylinder(mPartialCanvas, (int) (-112.5f - alpha), ow, nOffset);
		else
			QuarterCylinder(mPartialCanvas, (int) (90.0f - (alpha - 157.5f)), ow, nOffset);
		int rightLeft = width - ow;
		mPartialSrcRect.left = rightLeft;
		mPartialSrcRect.right = width;
		mPartialCanvas.drawBitmap(bmp, mPartialSrcRect, mPartialDestRect, null);
		mPartialCanvas.restore();

		if (alpha < 157.5f)
			canvas.drawBitmap(mPartialBaseBmp, (int) (width - 157.5f
					* cylinderEffectXStep - ow + cylinderEffectXStep * alpha),
					0, mAlphaPaint);
		else
			canvas.drawBitmap(mPartialBaseBmp, rightLeft - (int) (alpha - 157.5f)
					* cylinderEffectXStep, 0, null);

		mPartialCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
		mPartialCanvas.save();
		if (alpha < 112.5f)
			QuarterCylinder(mPartialCanvas, (int) (-157.5f - alpha), ow, nOffset);
		else
			QuarterCylinder(mPartialCanvas, (int) (90.0f - (alpha - 112.5f)), ow, nOffset);
		mPartialSrcRect.left = width / 2;
		mPartialSrcRect.right = rightLeft;
		mPartialCanvas.drawBitmap(bmp, mPartialSrcRect, mPartialDestRect, null);
		mPartialCanvas.restore();

		if (alpha < 112.5f)
			canvas.drawBitmap(mPartialBaseBmp, (int) (width - 112.5f
					* cylinderEffectXStep - ow + cylinderEffectXStep * alpha),
					0, mAlphaPaint);
		else
			canvas.drawBitmap(mPartialBaseBmp, rightLeft - (int) (alpha - 112.5f)
					* cylinderEffectXStep, 0, null);

		mPartialCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
		mPartialCanvas.save();

		if (alpha < 67.5f)
			QuarterCylinder(mPartialCanvas, (int) (-202.5f - alpha), ow, nOffset);
		else
			QuarterCylinder(mPartialCanvas, (int) (90.0f - (alpha - 67.5f)), ow, nOffset);
		mPartialSrcRect.left = ow;
		mPartialSrcRect.right = width / 2;
		mPartialCanvas.drawBitmap(bmp, mPartialSrcRect, mPartialDestRect, null);
		mPartialCanvas.restore();

		if (alpha < 67.5f)
			canvas.drawBitmap(mPartialBaseBmp, (int) (width - 67.5f
					* cylinderEffectXStep - ow + cylinderEffectXStep * alpha),
					0, mAlphaPaint);
		else
			canvas.drawBitmap(mPartialBaseBmp, rightLeft - (int) (alpha - 67.5f)
					* cylinderEffectXStep, 0, null);

		mPartialCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
		mPartialCanvas.save();

		if (alpha < 22.5f)
			QuarterCylinder(mPartialCanvas, (int) (-247.5f - alpha), ow, nOffset);
		else
			QuarterCylinder(mPartialCanvas, (int) (90.0f - (alpha - 22.5f)), ow, nOffset);
		mPartialSrcRect.left = 0;
		mPartialSrcRect.right = ow;
		mPartialCanvas.drawBitmap(bmp, mPartialSrcRect, mPartialDestRect, null);
		mPartialCanvas.restore();

		if (alpha < 22.5f)
			canvas.drawBitmap(mPartialBaseBmp, (int) (width - 22.5f
					* cylinderEffectXStep - ow + alpha * cylinderEffectXStep),
					0, mAlphaPaint);
		else
			canvas.drawBitmap(mPartialBaseBmp, rightLeft - (int) (alpha - 22.5f)
					* cylinderEffectXStep, 0, null);
	}

	/**
	 * Turns a strip of width M about Y with the camera moved midWidth along z before the turn and
	 * back after, so the strip swings about an axis offset in depth, pivoting on its horizontal
	 * centre at y = 0. An angle of exactly -180 is replaced by -181.
	 */
	private void QuarterCylinder(Canvas canvas, float alpha, int M, int nOffset) {
		Camera cam = new Camera();
		Matrix m = new Matrix();

		int midHeight = getHeight() / 2;
		int midWidth = M / 2;

		if (alpha == -180)
			alpha = -181;

		cam.save();
		cam.translate(0.0f, 0, midWidth);
		cam.rotateY(alpha);
		cam.translate(0.0f, 0, -midWidth);
		cam.getMatrix(m);
		cam.restore();
		m.preTranslate(-midWidth, 0);
		m.postTranslate(midWidth, 0);

		canvas.concat(m);

	}

	/**
	 * Adds no rotation: it pushes the page back along z by 5 units per degree, shrinking it about
	 * a pivot at the page's left edge (its right edge once the page starts left of scroll) at mid
	 * height. At 22.5 degrees the depth is 112.5.
	 */
	public void WaveView(Canvas canvas, float alpha, int width,int scroll, int Screenindex) {
		Camera cam = new Camera();
		Matrix mMatrix = new Matrix();

		float midHeight = getHeight() / 2;
		float Width = Screenindex * width;
		if (Screenindex * width < scroll)
			Width = Screenindex * width + width;

		cam.save();
		if (alpha != 0)
			cam.translate(0.0f, 0, Math.abs(alpha) * 5);
		else
			cam.translate(0.0f, 0, 0);
		cam.getMatrix(mMatrix);
		cam.restore();

		mMatrix.preTranslate(-Width, -midHeight);
		mMatrix.postTranslate(Width, midHeight);
		canvas.concat(mMatrix);
	}

	/**
	 * Same as the five-argument version, with the pivot height taken from the height argument
	 * instead of getHeight().
	 */
	public void WaveView(Canvas canvas, float alpha, int width, int height,int scroll, int Screenindex)
	{
		Camera cam = new Camera();
		Matrix mMatrix = new Matrix();
		float midHeight = height / 2;
		float Width = Screenindex * width;
		if (Screenindex * width < scroll)
			Width = Screenindex * width + width;

		cam.save();
		if (alpha != 0)
			cam.translate(0.0f, 0, Math.abs(alpha) * 5);
		else
			cam.translate(0.0f, 0, 0);
		cam.getMatrix(mMatrix);
		cam.restore();

		mMatrix.preTranslate(-Width, -midHeight);
		mMatrix.postTranslate(Width, midHeight);
		canvas.concat(mMatrix);
	}

	/**
	 * Same transform as DrawCube3D, with the pivot taken from getScrollX() and getHeight() instead
	 * of arguments; dispatchDraw uses it for effect 1.
	 */
	private void outsideCubeView(Canvas canvas, long drawingTime, float alpha, int width, int offsetX, int Screenindex) {
		Camera cam = new Camera();
		Matrix mMatrix = new Matrix();

		float midHeight = getHeight() / 2;
		float Width = Screenindex * width;
		if (Screenindex * width < getScrollX())
			Width = Screenindex * width + width;

		cam.save();
		cam.rotateY(alpha);
		cam.getMatrix(mMatrix);
		cam.restore();

		mMatrix.preTranslate(-Width, -midHeight);
		mMatrix.postTranslate(Width, midHeight);
		canvas.concat(mMatrix);
	}

	/**
	 * The camera adds nothing, so the pre- and post-translations leave only a vertical shift of
	 * twice the scroll within the page, downward when positive is true and upward otherwise. With
	 * width 1080, page 1, scroll 1350 and positive, the page moves down 2 * 270 = 540 px. At zero
	 * angle the shift is 0, and a negative scroll with positive false uses width + scroll.
	 */
	public void BounceView(Canvas canvas, float alpha, int width, int height,int scroll, int Screenindex, boolean positive) {
		Camera cam = new Camera();
		Matrix mMatrix = new Matrix();

		float midHeight = height / 2;
		float Width = Screenindex * width;
		if (Screenindex * width < scroll)
			Width = Screenindex * width + width;
		if (alpha == 0)
			scroll = 0;

		else
		{
			if (scroll < 0) {
				if (!positive)
					scroll = width + scroll;
			} else
				scroll = scroll - Screenindex * width;
		}

		cam.save();
		if (positive) {
			cam.getMatrix(mMatrix);
			cam.restore();
			mMatrix.preTranslate(-Width, -midHeight + (float) scroll);
			mMatrix.postTranslate(Width, midHeight + (float) scroll);
		} else {
			cam.getMatrix(mMatrix);
			cam.restore();
			mMatrix.preTranslate(-Width, -midHeight - (float) scroll);
			mMatrix.postTranslate(Width, midHeight - (float) scroll);
		}
		canvas.concat(mMatrix);
	}

	/**
	 * Same shape as BounceView: a vertical shift of 2 * TransY, where TransY is the scroll within
	 * the page, width + scroll for a negative scroll and 0 at zero angle; at scroll 1350, page 1
	 * and width 1080 the page moves 540 px down.
	 */
	public void DrawMoveCube(Canvas canvas, float alpha, int width, int height,int scroll, int Screenindex) {
		Camera cam = new Camera();
		Matrix mMatrix = new Matrix();

		float midHeight = height / 2;
		float midWidth = Screenindex * width;
		if (Screenindex * width < scroll)
			midWidth = Screenindex * width + width;

		int TransY = 0;
		if (alpha == 0)
			TransY = 0;
		else if (scroll < 0) {
			TransY = width + scroll;
		} else
			TransY = scroll - Screenindex * width;

		cam.save();
		cam.getMatrix(mMatrix);
		cam.restore();
		mMatrix.preTranslate(-midWidth, -midHeight + (float) TransY);
		mMatrix.postTranslate(midWidth, midHeight + (float) TransY);

		canvas.concat(mMatrix);
	}

	/**
	 * Moves to the page slot plus offsetX and turns about Y around the page's vertical centre
	 * line.
	 */
	private void RollMove(Canvas canvas, float alpha, int width, int height,int offsetX, int Screenindex) {
		Camera cam = new Camera();
		Matrix matrix = new Matrix();
		int midWidth = width / 2;
		canvas.translate(width * Screenindex + offsetX, 0);

		cam.save();
		cam.rotateY(alpha);
		cam.getMatrix(matrix);
		cam.restore();
		matrix.preTranslate(-midWidth, 0);
		matrix.postTranslate(midWidth, 0);

		canvas.concat(matrix);
	}

	/**
	 * Moves to the page slot plus offsetX, drops the page by a quarter of the offset scaled to
	 * height, and pushes it back by offsetX along z: at 1080 × 1920 with offset 540 the drop is
	 * 1920 * 540 / 1080 / 4 = 240 px and the depth is 540.
	 */
	private void DownMove(Canvas canvas, float alpha, int width, int height,int offsetX, int Screenindex) {
		Camera cam = new Camera();
		Matrix matrix = new Matrix();
		int midWidth = width / 2;

		canvas.translate(width * Screenindex + offsetX, height * offsetX / width / 4);

		cam.save();
		cam.translate(0, 0, offsetX);
		cam.getMatrix(matrix);
		cam.restore();

		matrix.preTranslate(-midWidth, 0);
		matrix.postTranslate(midWidth, 0);
		canvas.concat(matrix);

		FrameLine(canvas);
	}

	/**
	 * Like DownMove, but the x position is the page slot alone; offsetX sets only the drop and the
	 * depth.
	 */
	private void WaveMove(Canvas canvas, float alpha, int width, int height,int offsetX, int Screenindex) {
		Camera cam = new Camera();
		Matrix matrix = new Matrix();
		int midWidth = width / 2;

		canvas.translate(width * Screenindex, height * offsetX / width / 4);

		cam.save();
		cam.translate(0, 0, offsetX);
		cam.getMatrix(matrix);
		cam.restore();

		matrix.preTranslate(-midWidth, 0);
		matrix.postTranslate(midWidth, 0);
		canvas.concat(matrix);

		FrameLine(canvas);
	}

	/**
	 * With an identity camera matrix the pivot translations cancel, so the page only moves to its
	 * slot and is lifted by offsetX scaled to height: offset 540 at 1080 × 1920 lifts it 960 px.
	 */
	private void BounceMoveLeft(Canvas canvas, float alpha, int width, int height,int offsetX, int Screenindex) {
		Camera cam = new Camera();
		Matrix matrix = new Matrix();
		int midHeight = height / 2;
		int midWidth = width / 2;

		canvas.translate(width * Screenindex, -offsetX * height / width);

		cam.save();
		cam.getMatrix(matrix);
		cam.restore();
		matrix.preTranslate(-midWidth, -midHeight);
		matrix.postTranslate(midWidth, midHeight);

		canvas.concat(matrix);

		FrameLine(canvas);
	}

	/**
	 * As BounceMoveLeft, but one more page height upward, so an offset of 0 puts the page exactly
	 * one height above its slot.
	 */
	private void BounceMoveRight(Canvas canvas, float alpha, int width, int height,int offsetX, int Screenindex) {
		Camera cam = new Camera();
		Matrix matrix = new Matrix();
		int midHeight = height / 2;
		int midWidth = width / 2;

		canvas.translate(width * Screenindex, -offsetX * height / width - height);

		cam.save();
		cam.getMatrix(matrix);
		cam.restore();
		matrix.preTranslate(-midWidth, -midHeight);
		matrix.postTranslate(midWidth, midHeight);

		canvas.concat(matrix);

		FrameLine(canvas);
	}

	/**
	 * Moves to the page slot and shifts down by offsetX pixels, unscaled; the camera matrix is
	 * identity, so nothing else changes.
	 */
	private void MoveCube(Canvas canvas, float alpha, int width, int height,int offsetX, int Screenindex) {
		Camera cam = new Camera();
		Matrix matrix = new Matrix();
		int midHeight = height / 2;
		int midWidth = width / 2;

		canvas.translate(width * Screenindex, offsetX);

		cam.save();
		cam.getMatrix(matrix);
		cam.restore();
		matrix.preTranslate(-midWidth, -midHeight);
		matrix.postTranslate(midWidth, midHeight);

		canvas.concat(matrix);

		FrameLine(canvas);
	}

	/**
	 * Turns the page about its centre like a card: down to -90 degrees by alpha with depth
	 * |offsetX|, and beyond -90 by 180 + alpha with depth width - offsetX (or -offsetX for a
	 * negative offset). At -120 with offset 300 of 1080 that is a 60-degree turn at depth 780.
	 */
	private void FlipPage(Canvas canvas, float alpha, int width, int height,int offsetX, int Screenindex) {
		Camera cam = new Camera();
		Matrix matrix = new Matrix();

		int midHeight = height / 2;
		int midWidth = width / 2;
		canvas.translate(width * Screenindex + offsetX, 0);

		cam.save();
		if (alpha > -90) {
			if (offsetX < 0) {
				cam.translate(0.0f, 0, -offsetX);
			} else {
				cam.translate(0.0f, 0, offsetX);
			}
			cam.rotateY(alpha);
		} else {
			if (offsetX < 0) {
				cam.translate(0.0f, 0, -offsetX);
			} else {
				cam.translate(0.0f, 0, width - offsetX);
			}
			cam.rotateY(180+alpha);
		}

		cam.getMatrix(matrix);
		cam.restore();

		matrix.preTranslate(-midWidth, -midHeight);
		matrix.postTranslate(midWidth, midHeight);

		canvas.concat(matrix);

		FrameLine(canvas);
	}

	/**
	 * Scales the page horizontally about the pivot edge: 1 - alpha / 90 when positive (0.667 at
	 * 30), alpha / 90 otherwise, and 1 at alpha 0. setScale replaces the camera matrix before the
	 * pivot translations are added.
	 */
	public void PushView(Canvas canvas, float alpha, int width, int height,
			int scroll, int Screenindex, boolean positive) {
		Camera cam = new Camera();
		Matrix mMatrix = new Matrix();

		float midHeight = height / 2;
		float Width = Screenindex * width;
		if (Screenindex * width < scroll)
			Width = Screenindex * width + width;

		float sx;

		if (alpha == 0)
			sx = 1;
		else if (positive)
			sx = (float) (1.0 - alpha / 90.0);
		else
			sx = (alpha / 90.0f);

		cam.save();
		cam.getMatrix(mMatrix);
		cam.restore();

		mMatrix.setScale(sx, 1.0f);
		mMatrix.preTranslate(-Width, -midHeight);
		mMatrix.postTranslate(Width, midHeight);
		canvas.concat(mMatrix);
	}

	/**
	 * Pushes the page back 3 units per degree and turns it by -alpha about Y, pivoting on the page
	 * edge chosen as in DrawCube3D, at mid height; at 30 degrees the depth is 90.
	 */
	public void InsideCube(Canvas canvas, float alpha, int width, int height,
			int scroll, int Screenindex) {
		Camera cam = new Camera();
		Matrix mMatrix = new Matrix();

		float midHeight = height / 2;
		float Width = Screenindex * width;
		if (Screenindex * width < scroll)
		{
			Width = Screenindex * width + width;
		}

		cam.save();
		if (alpha != 0)
			cam.translate(0.0f, 0, Math.abs(alpha) * 3);
		else
			cam.translate(0.0f, 0, 0);

		cam.rotateY(-alpha);

		cam.getMatrix(mMatrix);
		cam.restore();

		mMatrix.preTranslate(-Width, -midHeight);
		mMatrix.postTranslate(Width, midHeight);
		canvas.concat(mMatrix);
	}

	/**
	 * Moves to the page slot plus half the offset and rotates in the screen plane about a pivot
	 * that starts at the page's bottom centre and moves with the offset: at offset 540 and 1080 ×
	 * 1920 it sits 360 px left of centre and 480 px above the bottom.
	 */
	private void Roll(Canvas canvas, float alpha, int width, int height,int offset, int Screenindex) {
		canvas.translate((offset/2) + width * Screenindex, 0);
		Camera cam = new Camera();
		Matrix matrix = new Matrix();
		int midWidth = width / 2;

		cam.save();
		cam.rotateZ(alpha);

		cam.getMatrix(matrix);
		cam.restore();

		matrix.preTranslate(-midWidth + (offset*2/3),-height + (offset*height/width/2));
		matrix.postTranslate(midWidth - (offset*2/3), height -(offset*height/width/2));
		canvas.concat(matrix);
	}


	/**
	 * Shifts left by a fifth of offsetX from the page slot, turns by a fifth of -alpha about the
	 * page centre, and pushes back by offsetX; with bDrawLine it also outlines the page. At offset
	 * 540 the shift is -108 px, and at alpha 45 the turn is -9 degrees.
	 */
	private void LikeS3(Canvas canvas, boolean bNear, float alpha,
			int width, int height, int offsetX, int origin, boolean bDrawLine) {
		Camera cam = new Camera();
		Matrix matrix = new Matrix();

		int midWidth = width / 2;
		int midHeight = height / 2;
		float fRatio = 0.2f;
		canvas.translate(-fRatio * offsetX + width * origin, 0);

		cam.save();
		cam.rotateY(-alpha * fRatio);
		cam.translate(0, 0, offsetX);
		cam.getMatrix(matrix);
		cam.restore();

		matrix.preTranslate(-midWidth, -midHeight);
		matrix.postTranslate(midWidth, midHeight);

		canvas.concat(matrix);
		if (bDrawLine)
			FrameLine(canvas, alpha, bNear);
	}

	/**
	 * Creates the tracker on first use; modes 0 and 1 call this from onInterceptTouchEvent.
	 */
	private void acquireVelocityTrackerAndAddMovement(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
	}

	/**
	 * Returns the tracker to the platform pool and drops the reference, so the next gesture
	 * obtains a fresh one.
	 */
	private void releaseVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
	/**
	 * Animated jump across the ends for mode 2, with the animation's start moved by a whole strip
	 * so the motion continues in the fling direction. To the last page from scrollX -300 with 3
	 * pages of 1080, it starts at 2940 and moves -780 to 2160; to page 0 from 2500, it starts at
	 * -740 and moves 740 to 0. It runs 2 ms per pixel and sets mCurScreen at once.
	 */
	public void loopSnapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		final int screenWidth = getWidth();

		if (whichScreen == getChildCount() - 1) {
			final int delta = -screenWidth - getScrollX();
			mScroller.startScroll(getScrollX() + (whichScreen + 1)
					* screenWidth, 0, delta, 0, Math.abs(delta) * 2);
		} else {
			final int delta = getChildCount() * screenWidth - getScrollX();
			mScroller.startScroll(-delta, 0, delta, 0, Math.abs(delta) * 2);
		}
		mCurScreen = whichScreen;
		invalidate();
	}
}
