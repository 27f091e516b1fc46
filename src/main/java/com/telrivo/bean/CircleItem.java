/*
 * Holds a pair of CicleData values, first and last. Each is set on its own and stays null until
 * set.
 */
package com.telrivo.bean;

public class CircleItem {
	private CicleData firstData;
	private CicleData lastData;

	public CircleItem() {

	}

	public CicleData getFirstData() {
		return firstData;
	}

	public CicleData getLastData() {
		return lastData;
	}

	public void setFirstData(CicleData data) {
		firstData = data;
	}

	public void setLastData(CicleData data) {
		lastData = data;
	}
}
