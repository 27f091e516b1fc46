/*
 * Wrapper holding a single UserImage object in a field named data.
 */
package com.telrivo.model.result;

import com.telrivo.bean.UserImage;

public class UserImageData  {
	private UserImage data;

	public UserImage getData() {
		return data;
	}

	public void setData(UserImage data) {
		this.data = data;
	}
	
	
}
