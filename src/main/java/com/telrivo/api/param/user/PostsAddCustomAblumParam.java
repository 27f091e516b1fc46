/*
 * Sends four optional strings (postsId, url, thumbnail and seq) on top of simpleParams(), omitting
 * each when it is null or empty, then adds a sign entry from convertParam(). One instance holds a
 * single url and thumbnail pair, so several items need several instances or calls.
 */
package com.telrivo.api.param.user;

import android.text.TextUtils;

import com.telrivo.http.param.Params;
import com.telrivo.util.CryptUtil;

import java.util.TreeMap;

public class PostsAddCustomAblumParam extends Params {
	private String postsId;
	
	private String url;
	private String thumbnail;
	private String seq;
	/**
	 * With every field set, the keys come back as postsId, seq, sign, thumbnail, url, because the
	 * TreeMap sorts them.
	 */
	@Override
	public TreeMap<String, String> getParams() {
		params = simpleParams();
    	if (postsId!=null&&!TextUtils.isEmpty(postsId)) {
			params.put("postsId", postsId);
        }
    	if (url!=null&&!TextUtils.isEmpty(url)) {
			params.put("url", url);
        }
    	if (thumbnail!=null&&!TextUtils.isEmpty(thumbnail)) {
			params.put("thumbnail", thumbnail);
        }
    	if (seq!=null&&!TextUtils.isEmpty(seq)) {
			params.put("seq", seq);
        }
		params.put("sign", CryptUtil.md5(convertParam()));
		return params;
	}

	public String getPostsId() {
		return postsId;
	}

	public void setPostsId(String postsId) {
		this.postsId = postsId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

}
