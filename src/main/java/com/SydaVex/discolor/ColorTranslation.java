/*
 * Blends two packed ARGB colors channel by channel by a progress value, for gradual color
 * transitions.
 */
package com.SydaVex.discolor;

public
 class ColorTranslation {
	/**
	 * 
	 * @param startColor
	 *            開始的顏色
	 * @param endColor
	 *            結束的顏色
	 * @param percentage
	 *            進度 0~1
	 */
	public static int translation(int startColor, int endColor, float percentage) {
		int startA;// 開始的顏色
		int startR;
		int startG;
		int startB;
		int endA;// 結束的顏色
		int endR;
		int endG;
		int endB;

		// Shifting and masking with 0xFF keeps each channel within 0–255, even when a high alpha
		// makes the int negative.
		startA = (startColor >> 24) & 0xFF;// 实现预备好颜色进度变化的基础数值
		startR = (startColor >> 16) & 0xFF;// 將顔色值分開
		startG = (startColor >> 8) & 0xFF;
		startB = startColor & 0xFF;

		endA = (endColor >> 24) & 0xFF;// 將顔色值分開
		endR = (endColor >> 16) & 0xFF;
		endG = (endColor >> 8) & 0xFF;
		endB = endColor & 0xFF;

		// Each channel is start + (int)(p * (end - start)), truncated toward zero; red 0→255 at
		// 0.5 gives 127. Keep p within 0–1.
		return (startA + (int) (percentage * (endA - startA))) << 24// 根据进度算出渐变值，重新组合
				| (startR + (int) (percentage * (endR - startR))) << 16
				| (startG + (int) (percentage * (endG - startG))) << 8
				| (startB + (int) (percentage * (endB - startB)));
	}

}
