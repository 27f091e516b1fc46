package com.telrivo.widget.slidingmenu.slidingmenu;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Side menu container. The app only declares a field of this type; nothing builds or shows one.
 */
public class SlidingMenu extends RelativeLayout {

	public SlidingMenu(Context context) {
		super(context);
	}
}
