package com.SydaVex.discolor;

/**
 * Blends two ARGB colors channel by channel.
 */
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

		startA = (Integer.valueOf(startColor) >> 24) & 0xFF;// 实现预备好颜色进度变化的基础数值
		startR = (Integer.valueOf(startColor) >> 16) & 0xFF;// 將顔色值分開
		startG = (Integer.valueOf(startColor) >> 8) & 0xFF;
		startB = Integer.valueOf(startColor) & 0xFF;

		endA = (Integer.valueOf(endColor) >> 24) & 0xFF;// 將顔色值分開
		endR = (Integer.valueOf(endColor) >> 16) & 0xFF;
		endG = (Integer.valueOf(endColor) >> 8) & 0xFF;
		endB = Integer.valueOf(endColor) & 0xFF;

		// Each channel is start + (int)(p·(end−start)); with start 0x00 and end 0xFF at p 0.5 that
		// gives 127. A p outside 0 to 1 can carry bits into the next channel.
		return (int) ((startA + (int) (percentage * (endA - startA))) << 24)// 根据进度算出渐变值，重新组合
				| (int) ((startR + (int) (percentage * (endR - startR))) << 16)
				| (int) ((startG + (int) (percentage * (endG - startG))) << 8)
				| (int) ((startB + (int) (percentage * (endB - startB))));
	}

}
