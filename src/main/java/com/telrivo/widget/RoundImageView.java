package com.telrivo.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.telrivo.uc.CircleImageView;

/**
 * Round avatar image for list rows; draws like CircleImageView.
 */
public class RoundImageView extends CircleImageView {

	/**
	 * This two-argument constructor is the only one, so the view needs attrs, as layout inflation
	 * supplies.
	 */
	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
