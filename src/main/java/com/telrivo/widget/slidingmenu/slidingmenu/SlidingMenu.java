package com.telrivo.widget.slidingmenu.slidingmenu;

/**
 * Side menu container. The app only declares a field of this type; nothing builds or shows one.
 */
public class SlidingMenu {}
