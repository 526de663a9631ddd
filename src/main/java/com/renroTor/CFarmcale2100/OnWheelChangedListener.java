package com.renroTor.CFarmcale2100;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever current wheel positions is changed:
 * <li> New Wheel position is set
 * @param wheel the wheel view whose state has changed
 * @param oldValue the old wheel value
 * @param newValue the new wheel value
 */
public interface OnWheelChangedListener {
    /**
     * Called with the wheel and its item index before and after the change.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
