package com.telrivo.widget.wheel;

/**
 * Items of a WheelView taken from an array.
 */
public class ArrayWheelAdapter<T> {

	/**
	 * A null array is read as an empty adapter.
	 */
	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	public String getItem(int index) {
		// An index outside the range gives null, and a null element gives the string "null".
		return index >= 0 && index < getItemsCount() ? String.valueOf(items[index]) : null;
	}
}
