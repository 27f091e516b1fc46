/*
 * Static Android helpers: a day-interval check that keeps a timestamp in a file on external
 * storage, a signed random number, centred toasts, the current time as text, and a touch-triggered
 * picker dialog that writes the chosen item into a view. getDateTime stores the text from getDate
 * and parses it back with the same "yyyy-MM-dd HH:mm:ss" pattern, so the two must keep matching
 * formats. The only shared state is the two public static fields.
 */
package com.telrivo.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telrivo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class Config {

	/**
	 * Built once when the class loads; getDateTime reads and writes its timestamp at this path.
	 */
	public static String PHONECONTACTPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/Liker/phone.ef";
	public static int GRID_DIS = 20;

	/**
	 * Returns 1 when no timestamp is stored yet (one is written now) or when at least date whole
	 * days have passed since it; otherwise returns 0. If date is zero or less the result is always
	 * 1, because diff starts at 0. If parsing fails, diff stays 0.
	 */
	public static Integer getDateTime(int date) {
		int ret = 0;
		String time = (String) SerializeManager.loadFile(PHONECONTACTPATH);
		String NowTime = getDate();
		Long diff = 0l;
		if (time == null) {// 没开过通讯录
			SerializeManager.saveFile(getDate(), PHONECONTACTPATH);
			ret = 1;
		} else {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date d1 = df.parse(time);
				Date d2 = df.parse(NowTime);
				long diff1 = d1.getTime();
				long diff2 = d2.getTime();
				// 相差的天数
				diff = (diff2 - diff1) / (1000 * 60 * 60 * 24);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		if (diff >= date) {
			ret = 1;
		}
		return ret;
	}

	/**
	 * Picks a value in [min, max), then, when a random digit 0–9 is even, multiplies it by -0.1.
	 * For example, with min 2, max 4 and a draw of 3.0, the result is 3.0 or -0.3.
	 */
	public static Double getRom(Double max, Double min) {
		Random rand = new Random();
		Double rom = (Math.random() * (max - min)) + min;
		int f = Math.abs(rand.nextInt()) % 10;
		if (f % 2 == 0)
			rom = rom * (-.1);
		return rom;
	}

	/**
	 * 打印示例字符串中第一个汉字和第一个中文标点的位置
	 */
	public static void Search() {
		String string = "adf你.？的说法sdf";
		String regex = "[\u4e00-\u9fa5]";
		int index = -1;
		if (string.matches(".*" + regex + ".*")) {
			// The length of the text before the first match is that match's index, e.g. "adf"
			// before the first Chinese character gives 3; a match at the start gives an empty
			// first piece and index 0.
			index = string.split(regex)[0].length();
		}
		System.out.println(index);

		String regex2 = "[。，！？（）《》……、：——【】；’”‘“]";
		int ind = -1;
		if (string.matches(".*" + regex2 + ".*")) {
			ind = string.split(regex2)[0].length();
		}
		System.out.println(ind);

	}

	public static void postTost(Context context, String string) {
		// Appending "" turns a null message into the text "null".
		Toast toast = Toast.makeText(context, string + "", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void postTost(Context context, String string, int time) {
		Toast toast = Toast.makeText(context, string + "", time);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Returns an empty string if formatting throws.
	 */
	public static String getDate() {
		String result = "";
		try {
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			result = sDateFormat.format(new Date());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @方法功能： 选择字符
	 * @param tv
	 *            显示所选内容的TextView
	 * @param strs
	 *            选择内容数组
	 * @param context
	 * @param title
	 *            对话框标题
	 */
	public static void dictDialog(final View tv, final String[] strs,
			final Context context, final String title) {
		// The dialog opens only on finger release, and returning true consumes every touch event,
		// so the view's own touch handling never runs.
		tv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					tv.requestFocus();
					new AlertDialog.Builder(new ContextThemeWrapper(context,
							R.style.AlertDialogCustom))
							.setTitle(title)
							.setItems(strs,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The tag keeps the chosen index alongside the shown
											// text; the cast requires tv to be a TextView.
											tv.setTag(which);
											((TextView) tv).setText(strs[which]);
										}
									}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									}).show();
				}
				return true;
			}
		});

	}
}
