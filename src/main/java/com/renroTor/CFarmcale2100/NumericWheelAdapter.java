package com.renroTor.CFarmcale2100;

/**
 * Wheel items for the whole numbers minValue..maxValue. Item index i is the value minValue + i.
 * A null or empty format shows the plain number; any other format goes to String.format.
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int minValue, maxValue;
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public int getItemsCount() {
		return Math.max(0, maxValue - minValue + 1);
	}

	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount())
			return null;
		int value = minValue + index;
		return (format == null || format.length() == 0) ? Integer.toString(value) : String.format(format, value);
	}

	public int getMaximumLength() {
		if (getItemsCount() == 0)
			return 0;
		return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
	}
}
