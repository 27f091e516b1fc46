/*
 * Builds a map from eleven optional strings (userId, category, title, content, lat, lon, location,
 * albums, albumNum, showLoc, hasAlbum) on top of simpleParams(). Each string is put only when it
 * has at least one character. A sign entry from convertParam() is added after all of them. Flags
 * and counts are plain strings, and nothing here checks albumNum or hasAlbum against albums.
 */
package com.telrivo.api.param.user;

import android.text.TextUtils;

import com.telrivo.http.param.Params;
import com.telrivo.util.CryptUtil;

import java.util.TreeMap;

public class PostsCreateParam extends Params {
	private String userId;
    private String category;
    private String title;
    private String content;
    private String lat;
    private String lon;
    private String location;
    private String albums;
    private String albumNum;
    private String showLoc;
    private String hasAlbum;
	/**
	 * A TreeMap orders keys by character code, so albumNum comes before albums ('N' sorts before
	 * 's'); the order of the puts in this method does not affect the result.
	 */
	@Override
	public TreeMap<String, String> getParams() {
		params = simpleParams();
    	if (userId!=null&&!TextUtils.isEmpty(userId)) {
			params.put("userId", userId);
        }
    	if (category!=null&&!TextUtils.isEmpty(category)) {
			params.put("category", category);
        }
    	if (title!=null&&!TextUtils.isEmpty(title)) {
			params.put("title", title);
        }
    	if (content!=null&&!TextUtils.isEmpty(content)) {
			params.put("content", content);
        }
    	// lat and lon are tested independently, so setting only one sends only that key, with no
    	// check that both are present.
    	if (lat!=null&&!TextUtils.isEmpty(lat)) {
			params.put("lat", lat);
        }
    	if (lon!=null&&!TextUtils.isEmpty(lon)) {
			params.put("lon", lon);
        }
    	if (location!=null&&!TextUtils.isEmpty(location)) {
			params.put("location", location);
        }
    	if (albums!=null&&!TextUtils.isEmpty(albums)) {
			params.put("albums", albums);
        }
    	if (albumNum!=null&&!TextUtils.isEmpty(albumNum)) {
			params.put("albumNum", albumNum);
        }
    	if (showLoc!=null&&!TextUtils.isEmpty(showLoc)) {
			params.put("showLoc", showLoc);
        }
    	if (hasAlbum!=null&&!TextUtils.isEmpty(hasAlbum)) {
			params.put("hasAlbum", hasAlbum);
        }
		// Runs after every optional put, so convertParam() is called with the final set of fields
		// already in place.
		params.put("sign", CryptUtil.md5(convertParam()));
		return params;
	}
	public String getUserId() {
		return userId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLon() {
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getAlbums() {
		return albums;
	}
	public void setAlbums(String albums) {
		this.albums = albums;
	}
	public String getAlbumNum() {
		return albumNum;
	}
	public void setAlbumNum(String albumNum) {
		this.albumNum = albumNum;
	}
	public String getShowLoc() {
		return showLoc;
	}
	public void setShowLoc(String showLoc) {
		this.showLoc = showLoc;
	}
	public String getHasAlbum() {
		return hasAlbum;
	}
	public void setHasAlbum(String hasAlbum) {
		this.hasAlbum = hasAlbum;
	}
}
