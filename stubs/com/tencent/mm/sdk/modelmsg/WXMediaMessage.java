// Stand-in for the Tencent WeChat SDK: a web page to share (title, description, link; the thumbnail is not kept).
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {
	public String title;
	public String description;
	public String webpageUrl;

	/**
	 * Keeps nothing here, unlike the WeChat SDK, which stores the bitmap as thumbnail bytes.
	 */
	public void setThumbImage(Bitmap thumb) {
	}
}
