package com.allavik.gaoqi.wheel;

/**
 * 数组摇轮适配器。
 * <p>
 * Wheel adapter over an array; each item is shown by its toString().
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private T items[];

	public ArrayWheelAdapter(T items[]) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		// An out-of-range index gives null instead of throwing; WheelView skips null items.
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		int maxLength = 0;
		for (int i = 0; i < items.length; i++) {
			// Every element must be non-null, since toString is called on each one.
			maxLength = Math.max(maxLength, items[i].toString().length());
		}
		return maxLength;
	}
}
