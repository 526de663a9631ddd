package com.renroTor.CFarmcale2100;

/**
 * 結束樓動聆聽器.
 * <p>onScrollingStarted 方法在滾動動作開始.
 *  onScrollingFinished 方法在滾動動作結束.
 */
public interface OnWheelScrollListener {
    /**
     * 滾動開始.
     * @param wheel 傳送事件的 wheel view
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 滾動完成.
     * @param wheel 傳送事件的 wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
