/*
 * Builds the signed request map for changing a user's image from userId and albumId, each put only
 * when non-null and non-empty. The "sign" entry is put last, as the md5 of convertParam().
 */
package com.telrivo.api.param.user;

import android.text.TextUtils;

import com.telrivo.http.param.Params;
import com.telrivo.util.CryptUtil;

import java.util.TreeMap;

public class EditUserImageParam extends Params {
	private String userId;
	private String albumId;

	@Override
	public TreeMap<String, String> getParams() {
		params = simpleParams();
		if (userId != null && !TextUtils.isEmpty(userId)) {
			params.put("userId", userId);
		}
		// With no albumId set, only userId and the base entries go into the map.
		if (albumId != null && !TextUtils.isEmpty(albumId)) {
			params.put("albumId", albumId);
		}
		params.put("sign", CryptUtil.md5(convertParam()));
		return params;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}
}
