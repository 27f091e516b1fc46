package com.telrivo.progress;

/**
 * This interface is package-private, so only classes in com.telrivo.progress can implement it.
 */
interface OnAnimationEndListener {
    public void onAnimationEnd();
}
