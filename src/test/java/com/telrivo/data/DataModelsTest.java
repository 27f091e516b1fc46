/*
 * Exercises the per-user SQLite store through DataProvider and its models: conversation history
 * rows, at-me replies and topic images, plus GJConversationManager's in-memory list. Each test
 * signs in by writing a userId into the gz_user_pref preferences. The database file is named from
 * that id, so changing the id switches files under the same model. DataProvider is destroyed after
 * each test.
 */
package com.telrivo.data;

import android.content.Context;

import com.telrivo.bean.ReplyAtmeBean;
import com.telrivo.bean.TopicImageInfo;
import com.telrivo.data.bean.HistoryMessageInfo;
import com.telrivo.data.model.AtMeInfoDataModel;
import com.telrivo.data.model.HistoryMessageDataModel;
import com.telrivo.data.model.TopicImageDataModel;
import com.telrivo.manager.GJConversationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The per-user database and its models, as the chat and upload code uses them. */
@RunWith(RobolectricTestRunner.class)
public class DataModelsTest {
	private Context context;

	@Before
	public void signIn() {
		context = RuntimeEnvironment.getApplication();
		// commit writes at once, so the model built next already sees user 42 and uses 42_gj.db.
		context.getSharedPreferences("gz_user_pref", Context.MODE_PRIVATE).edit().putLong("userId", 42).commit();
	}

	@After
	public void close() {
		DataProvider.destroy();
	}

	/**
	 * Fills every column these tests read; only imid, unreadcount and msgtime vary between rows.
	 */
	private static HistoryMessageInfo row(String imid, String unread, String msgtime) {
		HistoryMessageInfo info = new HistoryMessageInfo();
		info.imid = imid;
		info.name = "nick " + imid;
		info.unreadcount = unread;
		info.msgtime = msgtime;
		info.isgroup = "0";
		info.top = "0";
		info.state = "2";
		return info;
	}

	@Test
	public void historyRowsAreKeptPerUserAndKeyedByImid() {
		HistoryMessageDataModel model = new HistoryMessageDataModel(context);
		// An imid holding a quote checks that values reach SQL without breaking the statement.
		model.addModel(row("o'b", "3", "100"));
		model.addModel(row("b", "x", "200"));
		assertTrue(new File(context.getDatabasePath("42_gj.db").getPath()).exists());

		HistoryMessageInfo stored = model.queryByImid("o'b");
		assertEquals("nick o'b", stored.name);
		stored.unreadcount = "4";
		// updateModel rewrites the row found by imid, so changing only the count still leaves one
		// row.
		model.updateModel(stored);
		assertEquals("4", model.queryByImid("o'b").unreadcount);
		// a non-numeric count ends the sum with what was added before it
		assertEquals(4, model.getAllUnReadCount());

		// The two-string updateModel sets the shield column of the row with that imid.
		model.updateModel("b", "1");
		assertEquals("1", model.queryByImid("b").shield);
		model.deleteModel(stored);
		assertNull(model.queryByImid("o'b"));
		assertEquals(1, model.getAllModel().size());

		// another user signs in: the same model now keeps that user's rows
		context.getSharedPreferences("gz_user_pref", Context.MODE_PRIVATE).edit().putLong("userId", 43).commit();
		// None of user 42's rows are visible once the id is 43, with no new model built.
		assertTrue(model.getAllModel().isEmpty());
		model.addModel(row("c", "0", "300"));
		assertTrue(new File(context.getDatabasePath("43_gj.db").getPath()).exists());
	}

	@Test
	public void aBatchWithAFailedInsertKeepsNoneOfIt() throws Exception {
		HistoryMessageDataModel model = new HistoryMessageDataModel(context);
		// A unique index on imid makes the second insert of "a" fail, so the batch has to roll
		// back.
		DataProvider.getInstance(context).exec("CREATE UNIQUE INDEX one_imid ON historymessage (imid)");
		ArrayList<HistoryMessageInfo> batch = new ArrayList<HistoryMessageInfo>();
		batch.add(row("a", "0", "100"));
		batch.add(row("a", "1", "200"));
		// addModelList reports false, and the first row, inserted before the failure, is gone as
		// well.
		assertFalse(model.addModelList(batch));
		assertTrue(model.getAllModel().isEmpty());
	}

	@Test
	public void atMeRowsAddAndClear() {
		AtMeInfoDataModel model = new AtMeInfoDataModel(context);
		ReplyAtmeBean bean = new ReplyAtmeBean();
		bean.setUserid("42");
		bean.setJson("{\"content\":\"hi\"}");
		model.addModel(bean);
		// Adding the same bean twice yields two rows; at-me entries are not merged.
		model.addModel(bean);
		assertEquals(2, model.queryByAtmeAll().size());
		assertEquals("{\"content\":\"hi\"}", model.queryByUserId("42").getJson());
		model.deleteModelAll();
		assertTrue(model.queryByAtmeAll().isEmpty());
	}

	@Test
	public void topicImagesComeNewestFirstAndUpdateByTopic() {
		TopicImageDataModel model = new TopicImageDataModel(context);
		for (String id : new String[] { "t1", "t2" }) {
			TopicImageInfo info = new TopicImageInfo();
			info.topicId = id;
			info.pic0 = "/sd/" + id + ".jpg";
			info.pic0status = "0";
			model.addModel(info);
		}
		// t2, added last, comes first in quertAll.
		assertEquals("t2", model.quertAll().get(0).topicId);
		TopicImageInfo first = model.quertByTopicId("t1");
		first.pic0status = "1";
		model.updateModel(first);
		assertEquals("1", model.quertByTopicId("t1").pic0status);
		model.deleteModel(first);
		// deleteModel removes the row by its topic id.
		assertNull(model.quertByTopicId("t1"));
	}

	@Test
	public void conversationsSortNewestFirstAndKeepOneRowPerImid() {
		GJConversationManager manager = GJConversationManager.getInstance(context);
		// The manager is a singleton, so it is cleared before use.
		manager.clear();
		manager.addOrUpdate(context, row("a", "0", "100"));
		manager.addOrUpdate(context, row("b", "0", "300"));
		manager.addOrUpdate(context, row("n", "0", null)); // no message time: after every timed row
		manager.addOrUpdate(context, row("c", "0", "200"));
		manager.addOrUpdate(context, row("a", "1", "400"));
		ArrayList<String> order = new ArrayList<String>();
		for (HistoryMessageInfo info : manager.historyInfoList) {
			order.add(info.imid);
		}
		// "a", updated with time 400, moves to the top and still appears once; "n" sorts last.
		assertEquals("[a, b, c, n]", order.toString());
		// The later addOrUpdate replaced the kept entry's unread count.
		assertEquals("1", manager.historyInfoMap.get("a").unreadcount);
	}
}
