// Stand-in for the Tencent WeChat SDK: a web page to share (title, description, link, thumbnail).
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {
	public String title;
	public String description;
	public String webpageUrl;
	public Bitmap thumb;

	public void setThumbImage(Bitmap thumb) {
		this.thumb = thumb;
	}
}
