/*
 * Drives the profile edit screen under Robolectric against a StubApiServer started fresh for each
 * test, and checks what each field's row shows and what reaches the server and the stored user.
 * Each test signs a user in, opens the edit screen from the main menu and waits for its loading
 * dialog to close. It then uses edit to tap a row, run the editor activity that row starts,
 * confirm it and pass its result back. Saving is checked three ways: through the server's user
 * map, the user in UserPrefUtils, and the main screen's nick once the result returns. Refusals are
 * checked through toasts and through the screen staying open.
 */
package com.telrivo.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telrivo.R;
import com.telrivo.WangApplicaiton;
import com.telrivo.bean.User;
import com.telrivo.server.StubApiServer;
import com.telrivo.util.UserPrefUtils;
import com.telrivo.widget.UserInfoEdtLayout;
import com.telrivo.widget.UserInfoShowLayout;
import com.telrivo.widget.wheel.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.Consumer;

import static com.telrivo.Jobs.await;
import static com.telrivo.Jobs.back;
import static com.telrivo.Jobs.open;
import static com.telrivo.activity.ProfileKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing the own profile, from the main screen's menu, through each field's editor. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditJobsTest {
	/**
	 * Started in start and stopped in stop, so each test sees only the users, keys and replies it
	 * sets up itself.
	 */
	private StubApiServer server;

	@Before
	public void start() throws Exception {
		com.telrivo.Jobs.freshSingletons();
		// Started after the singletons are reset, so the app's first requests in a test go to this
		// server.
		server = StubApiServer.start();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Taps the row, runs the editor it opens (act, then its confirm button) and hands its result back. */
	static <T extends Activity> T edit(Activity host, int row, Class<T> editor, Consumer<T> act) {
		// The row's tap must start the editor for a result. getNextStartedActivityForResult
		// consumes that start, so each call of edit reads only the one its own tap made.
		host.findViewById(row).performClick();
		Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
		T e = open(started, editor);
		act.accept(e);
		// The text editors (PersonSetSSActivity, PersonSetSignActivity, PersonSetXbqActivity)
		// confirm with the title bar's right_btn, while the wheel pickers confirm with
		// btn_wheel_confirm. A new editor type has to fall on the right side of this test.
		e.findViewById(e instanceof PersonSetSSActivity || e instanceof PersonSetSignActivity || e instanceof PersonSetXbqActivity
				? R.id.right_btn : R.id.btn_wheel_confirm).performClick();
		// The result is passed back only if confirming finished the editor. An editor that refuses
		// its input stays open, the host is left unchanged, and callers can still assert on the
		// returned activity.
		if (e.isFinishing()) back(host, started, e);
		return e;
	}

	/**
	 * Sets the wheel's zero-based index directly, without scrolling. For example, index 45 on the
	 * height wheel gives the row 175 checked below.
	 */
	static void wheel(Activity a, int id, int item) {
		((WheelView) a.findViewById(id)).setCurrentItem(item);
	}

	/**
	 * Rows are either editable (UserInfoEdtLayout) or display-only (UserInfoShowLayout). Both
	 * expose getText, so any row can be read the same way.
	 */
	static String row(Activity a, int id) {
		return a.findViewById(id) instanceof UserInfoEdtLayout ? ((UserInfoEdtLayout) a.findViewById(id)).getText()
				: ((UserInfoShowLayout) a.findViewById(id)).getText();
	}

	@Test
	public void editEachFieldAndSave() {
		long me = signIn(server, "Ann");
		// The city pickers read the provinces list, which loads after sign-in, so the test waits
		// for it before any picker opens.
		await(() -> WangApplicaiton.getInstance().provinces != null);
		WWMainActivity2 main = mainMenu();
		main.findViewById(R.id.left_edit).performClick();
		Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
		PersonInfoEdtActivity e = open(started, PersonInfoEdtActivity.class);
		// The edit screen shows a dialog while it fetches the user, so rows are read only after
		// that dialog has closed.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Ann", row(e, R.id.name));

		e.findViewById(R.id.birth).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, so month 2 is March and the row reads 1995-3-5,
		// with no zero padding.
		date.updateDate(1995, 2, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The date listener's update is posted to the main looper; idling runs it before the row
		// is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("1995-3-5", row(e, R.id.birth));

		edit(e, R.id.heigh, SelectHeightActivity.class, a -> wheel(a, R.id.time_year, 45));
		assertEquals("175", row(e, R.id.heigh));
		// Index 2 on the province wheel, with the city wheel left at its first item, gives this
		// row text and the province and city codes asserted after the save. The row text ends with
		// a space.
		edit(e, R.id.hometown, SelectCityActivity.class, a -> wheel(a, R.id.time_year, 2));
		assertEquals("广东 - 广州 ", row(e, R.id.hometown));
		edit(e, R.id.living, SelectCityActivity.class, a -> {
			wheel(a, R.id.time_year, 2);
			wheel(a, R.id.time_month, 0);
		});
		assertEquals("上海 - 上海 ", row(e, R.id.living));
		edit(e, R.id.age, SelectAgeActivity.class, a -> {
			wheel(a, R.id.time_year, 5);
			wheel(a, R.id.time_month, 10);
		});
		assertEquals("20-30", row(e, R.id.age));
		edit(e, R.id.heigh2, SelectHeightPeriodActivity.class, a -> {
			wheel(a, R.id.time_year, 31);
			wheel(a, R.id.time_month, 0);
		});
		assertEquals("160cm以上", row(e, R.id.heigh2));
		edit(e, R.id.education, SelectSchoolingActivity.class, a -> wheel(a, R.id.time_year, 2));
		assertEquals("本科", row(e, R.id.education));
		edit(e, R.id.sign, PersonSetSSActivity.class, a -> ((EditText) a.findViewById(R.id.content)).setText("hi there"));
		assertEquals("hi there", row(e, R.id.sign));
		edit(e, R.id.keywordText, PersonSetSignActivity.class, a -> {
			ListView list = (ListView) a.findViewById(R.id.listview);
			shadowOf(list).populateItems();
			list.getChildAt(1).performClick(); // 强迫症
			edit(a, R.id.addLayout, PersonSetXbqActivity.class, x -> ((EditText) x.findViewById(R.id.biaoqian)).setText("hiker"));
		});
		((UserInfoEdtLayout) e.findViewById(R.id.name)).setInfo("Annie");
		((UserInfoEdtLayout) e.findViewById(R.id.professional)).setInfo("Maths");
		((UserInfoEdtLayout) e.findViewById(R.id.go)).setInfo("Library");

		// The later getPwd assertion shows the stored user keeps its password md5 even though the
		// reply lacks one.
		server.user(me).remove("pwd"); // a set.do reply without the password
		e.findViewById(R.id.right_btn).performClick();
		// Saving is asynchronous and the screen finishes only after the reply, so the server map
		// is read after that.
		await(e::isFinishing);
		Map<String, Object> u = server.user(me);
		assertEquals("Annie", u.get("nick"));
		assertEquals("1995-3-5", u.get("birth"));
		assertEquals("175", u.get("stature"));
		assertEquals(440000, u.get("province"));
		assertEquals(440100, u.get("city"));
		assertEquals("20-30", u.get("dAge"));
		assertEquals("160cm以上", u.get("dStature"));
		assertEquals("本科", u.get("dGrade"));
		assertEquals("hi there", u.get("intro"));
		// The new tag comes first, then the picked one, joined by a comma, both on the server and
		// in the stored user.
		assertEquals("hiker,强迫症", u.get("personality"));
		assertEquals("Maths", u.get("major"));
		assertEquals("Library", u.get("hangouts"));
		User saved = new UserPrefUtils(app()).getUser();
		assertEquals("Annie", saved.getNick());
		assertEquals("hiker,强迫症", saved.getPersonality());
		assertEquals("md5", saved.getPwd());
		// Passing the edit screen's result back to the main screen is what updates its nick text.
		back(main, started, e);
		assertEquals("Annie", ((TextView) main.findViewById(R.id.nick)).getText().toString());
	}

	@Test
	public void openEndedChoicesAndARefusedSave() {
		long me = signIn(server, "Ann");
		await(() -> WangApplicaiton.getInstance().provinces != null);
		PersonInfoEdtActivity e = openEdit();
		// An empty action accepts the picker's defaults; for the living row that default is 不限.
		edit(e, R.id.living, SelectCityActivity.class, a -> {
		});
		assertEquals("不限", row(e, R.id.living));
		edit(e, R.id.age, SelectAgeActivity.class, a -> wheel(a, R.id.time_year, 5));
		assertEquals("20岁以上", row(e, R.id.age));
		// the hometown picker drops the living picker's "不限" again
		edit(e, R.id.hometown, SelectCityActivity.class, a -> {
		});
		// The same untouched picker gives the first province and city here, with the trailing
		// space again.
		assertEquals("北京 - 北京 ", row(e, R.id.hometown));

		// A key different from the app's makes the server reject the request's sign. The screen
		// must toast the error and stay open so the same edits can be saved again.
		server.key = "not the app's";
		e.findViewById(R.id.right_btn).performClick();
		await(() -> "修改失败sign error".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!e.isFinishing());
		// With the key restored, the unchanged edits are saved on the second tap.
		server.key = com.telrivo.api.ApiConfig.key;
		e.findViewById(R.id.right_btn).performClick();
		await(e::isFinishing);
		assertEquals("不限", server.user(me).get("dLocation"));
		assertEquals("20岁以上", server.user(me).get("dAge"));
		assertEquals(110000, server.user(me).get("province"));
	}

	@Test
	public void tagAndSignatureEditorsRefuseBadInput() {
		// The user is added by hand instead of through signIn, so personality can be set before
		// the user is stored on the device.
		long me = server.addUser("13800000001", "md5", "Ann", 1, 25);
		server.user(me).put("personality", "宅,hiker");
		new UserPrefUtils(app()).saveUser(asUser(server, me)); // as login stores the user
		PersonInfoEdtActivity e = openEdit();
		e.findViewById(R.id.keywordText).performClick();
		// The editors are opened by hand here because edit would confirm them and then expect them
		// to finish.
		Activity tags = open(shadowOf(e).getNextStartedActivity(), PersonSetSignActivity.class);
		tags.findViewById(R.id.addLayout).performClick();
		PersonSetXbqActivity tag = open(shadowOf(tags).getNextStartedActivity(), PersonSetXbqActivity.class);
		EditText input = (EditText) tag.findViewById(R.id.biaoqian);
		// The input is trimmed before the duplicate check, so " hiker " matches the stored tag
		// hiker.
		input.setText(" hiker ");
		tag.findViewById(R.id.right_btn).performClick();
		assertEquals("此标签已存在", ShadowToast.getTextOfLatestToast());
		// Whitespace-only input trims to empty and gets its own toast; neither refusal finishes
		// the screen.
		input.setText("  ");
		tag.findViewById(R.id.right_btn).performClick();
		assertEquals("标签不可为空", ShadowToast.getTextOfLatestToast());
		assertTrue(!tag.isFinishing());

		e.findViewById(R.id.sign).performClick();
		PersonSetSSActivity sign = open(shadowOf(e).getNextStartedActivity(), PersonSetSSActivity.class);
		EditText content = (EditText) sign.findViewById(R.id.content);
		// Fills the signature with exactly 280 characters, the limit, and puts the cursor at the
		// end so the append goes past it.
		content.setText(new String(new char[280]).replace('\0', 'x'));
		content.setSelection(280);
		// The extra character is dropped: the length stays 280, the counter reads 280/280, and a
		// toast names the limit.
		content.append("y");
		assertEquals(280, content.length());
		assertEquals("280/280", ((TextView) sign.findViewById(R.id.num)).getText().toString());
		assertEquals("已超过280个字符", ShadowToast.getTextOfLatestToast());
	}
}
