package com.telrivo.adapter;

/** Pages of the guide screen (only named by WWGuideActivity's field). */
public class WWGuideViewPagerAdapter {
}
