package com.telrivo.bean;

/**
 * A picture choice of the image selection screen; the screen only declares a list of them.
 */
public class ImageSeleteModel {
}
