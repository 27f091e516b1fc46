/*
 * Checks JsonUtil.getMode, which maps a JSON string onto a result class with nested beans and
 * lists and returns null, rather than throwing, on input it cannot map.
 */
package com.telrivo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telrivo.bean.User;
import com.telrivo.model.result.HerTopicData;
import com.telrivo.model.result.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

	@Test
	public void mapsNestedBeansAndLists() {
		UserData d = JsonUtil.getMode("{\"code\":0,\"data\":{\"userId\":5,\"nick\":\"小明\","
				+ "\"albums\":[{\"albumId\":\"9\",\"url\":\"http://127.0.0.1/a.png\"}]}}", UserData.class);
		User u = d.getData();
		assertEquals(Long.valueOf(5), u.getUserId());
		assertEquals("小明", u.getNick());
		assertEquals("9", u.getAlbums().get(0).getAlbumId());

		HerTopicData her = JsonUtil.getMode("{\"data\":{\"her\":{\"nick\":\"a\"},"
				+ "\"posts\":[{\"postsId\":3,\"userId\":8}]}}", HerTopicData.class);
		assertEquals("a", her.getData().getHer().getNick());
		// userId is a number in the JSON but is read back as the string "8", and the absent
		// replyList comes back empty, not null.
		assertEquals("8", her.getData().getPosts().get(0).getUserId());
		assertEquals(0, her.getData().getPosts().get(0).getReplyList().size());
	}

	@Test
	public void badInputGivesNull() {
		assertNull(JsonUtil.getMode("", UserData.class));
		assertNull(JsonUtil.getMode(null, UserData.class));
		assertNull(JsonUtil.getMode("<html>", UserData.class));
		// Here data holds an array where an object is expected, and on the next line createAt
		// holds text that cannot be mapped; both give null, as unparsable text does.
		assertNull(JsonUtil.getMode("{\"data\":[1,2]}", UserData.class));
		assertNull(JsonUtil.getMode("{\"data\":{\"createAt\":\"soon\"}}", UserData.class));
	}
}
