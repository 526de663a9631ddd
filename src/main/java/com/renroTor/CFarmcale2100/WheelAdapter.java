package com.renroTor.CFarmcale2100;

/**
 * The items a WheelView shows.
 */
public interface WheelAdapter {
	/** Number of items. */
	int getItemsCount();

	/** Text of item index, or null when index is out of range. */
	String getItem(int index);

	/** Length of the longest item text, used to size the wheel. */
	int getMaximumLength();
}
