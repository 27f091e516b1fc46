/*
 * Checks how API parameter objects sign requests. CryptUtil.md5 gives lowercase hex, and getParams
 * returns a sorted map. The map holds only non-empty fields, plus a timestamp t and a sign. The
 * sign is the MD5 of the other entries joined as key=value with ampersands in key order, followed
 * by &key= and ApiConfig.key.
 */
package com.telrivo.api;

import static org.junit.Assert.assertEquals;

import com.telrivo.api.param.user.PostsLikeParam;
import com.telrivo.api.param.user.SearchParam;
import com.telrivo.api.param.user.UpdatePswparam;
import com.telrivo.util.CryptUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class ParamsSignTest {

	@Test
	public void md5IsLowerCaseHexOfUtf8() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptUtil.md5("abc"));
		// Any input, including multibyte text, gives 32 hex digits for the 128-bit digest.
		assertEquals(32, CryptUtil.md5("中文").length());
	}

	@Test
	public void paramsSendNonEmptyFieldsAndSignThemInKeyOrder() {
		LoginParam login = new LoginParam();
		login.setUsername("13800000000");
		login.setPassword("e10adc");
		TreeMap<String, String> p = login.getParams();
		// TreeMap keys print sorted, so this string fixes both which keys are sent and their
		// order; the password goes out under pwd.
		assertEquals("[pwd, sign, t, username]", p.keySet().toString());

		SearchParam search = new SearchParam();
		search.setUserId("7");
		search.setSex("");
		search.setSchool("");
		search.setCity(null);
		search.setLat("23.1");
		search.setPageSize("10");
		p = search.getParams();
		// Empty strings and null are dropped alike: sex, school and city are absent, while lat,
		// pageSize and userId are sent.
		assertEquals("[lat, pageSize, sign, t, userId]", p.keySet().toString());
		// The sign itself is left out of the signed string, which ends with &key= and the shared
		// key.
		assertEquals(CryptUtil.md5("lat=23.1&pageSize=10&t=" + p.get("t") + "&userId=7&key="
				+ ApiConfig.key), p.get("sign"));

		UpdatePswparam psw = new UpdatePswparam();
		psw.setPassword("x");
		assertEquals("x", psw.getParams().get("pwd"));

		p = new PostsLikeParam().getParams();
		// With no field set, only the timestamp and the key are signed.
		assertEquals(CryptUtil.md5("t=" + p.get("t") + "&key=" + ApiConfig.key), p.get("sign"));
	}
}
