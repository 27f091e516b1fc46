/*
 * Shows two non-cyclic wheels for picking an age range. The left wheel lists lower bounds from 15
 * to 50. The right wheel lists "不限" followed by upper bounds above the chosen lower bound, and it
 * is rebuilt whenever the left wheel changes. On confirm the pair is formatted and returned under
 * the extra "age" with result code AGENUM.
 */
package com.telrivo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrivo.R;
import com.telrivo.widget.wheel.ArrayWheelAdapter;
import com.telrivo.widget.wheel.OnWheelChangedListener;
import com.telrivo.widget.wheel.WheelView;

/**
 * 年龄选择
 */
public class SelectAgeActivity extends WWBaseActivity  implements View.OnClickListener {
	 /**
	  * Result code passed to setResult on confirm so the caller can tell this result apart.
	  */
	 public static final int AGENUM = 10003;
	 
	private WheelView yearWV= null;
	private WheelView monthWV= null;
	private String[] yearArrayString= null;
	private String[] monthArrayString = null;
	private int year,month;
	@SuppressLint("NewApi") @Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.dialog_select_age);
	    initView();
	    initData();

	}

	private void initData() {
		// The left wheel gets 15..50 (36 items). The right wheel starts as "不限", 16..50, matching
		// the initial lower bound of 15.
		yearArrayString = getYEARArray(15, 35,1);
		monthArrayString = getYEARArray(15, 35);
		
		monthWV.setAdapter(new ArrayWheelAdapter<String>(monthArrayString));
		yearWV.setAdapter(new ArrayWheelAdapter<String>( yearArrayString));
		
		
		yearWV.setCurrentItem(0);
		monthWV.setCurrentItem(0);
		
		yearWV.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// 上限列表从所选下限之后开始，最大到 50
				try {
					year = Integer.parseInt(yearArrayString[yearWV.getCurrentItem()]);
					// 49-year+1 equals 50-year, so the upper list runs from year+1 to 50. For
					// example, year 20 gives "不限", 21..50, and year 50 gives only "不限".
					monthArrayString = getYEARArray(year, 49-year+1);
				}catch(NumberFormatException e){
					e.printStackTrace();
					monthArrayString = getYEARArray(0, 0);
				}
				
				monthWV.setAdapter(new ArrayWheelAdapter<String>(monthArrayString));
				
				// With a single entry only index 0 exists, so the selection is reset to it.
				if(monthArrayString.length==1){
					monthWV.setCurrentItem(0);
				}
				
			}
		});
		
		
		monthWV.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		 findViewById(R.id.btn_wheel_confirm).setOnClickListener(this);
		 findViewById(R.id.btn_wheel_cancle).setOnClickListener(this);
		 
		 yearWV = (WheelView)findViewById(R.id.time_year);
		 monthWV = (WheelView)findViewById(R.id.time_month);
		 
		 yearWV.setVisibleItems(5);
		 monthWV.setVisibleItems(5);
		 
		 yearWV.setCyclic(false);
		 monthWV.setCyclic(false);
	}
	
	

	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_wheel_confirm:
			Intent intent=new Intent(this,PersonInfoEdtActivity.class);
			intent.putExtra("age",showDate()+"");
			setResult(AGENUM, intent);
			finish();
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			break;
		case R.id.btn_wheel_cancle:
			finish();
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			break;

		default:
			break;
		}
	}


	/**
	 * 返回字符串在数组中的下标，找不到时返回 0
	 * 
	 * @param s
	 *            要查找的值
	 * @param Array
	 *            查找的数组
	 * @return 下标
	 */
	int getNumData(String s, String[] Array) {
		// Returns the first matching index, or 0 when nothing matches, which looks the same as a
		// match at index 0. s must not be null, or s.equals throws.
		int num = 0;
		for (int i = 0; i < Array.length; i++) {
			if (s.equals(Array[i])) {
				num = i;
				break;
			}
		}
		return num;
	}

	String showDate() {
		// For example, left 20 with right "25" gives "20-25", and left 20 with right "不限" gives
		// "20岁以上".
		return createDate(yearArrayString[yearWV.getCurrentItem()],monthArrayString[monthWV.getCurrentItem()]);
	}

	String createDate(String year, String month) {
		if("不限".equals(month)){
			return year+"岁以上";
		}
		return year + "-" + month ;
	}
	

	/**
	 * 第一项为“不限”，其后为 start+1 到 start+step
	 */
	public String[] getYEARArray(int start, int step) {
		// step must be at least 0. A step of -1 makes an empty array and dayArr[0] throws; smaller
		// values throw NegativeArraySizeException.
		String[] dayArr = new String[step + 1];
		 dayArr[0] = "不限";
		for (int i = 1; i < step + 1; i++) {
			dayArr[i] = (start+i) + "";
		}
		return dayArr;
	}
	
	/**
	 * 没有“不限”项，为 start 到 start+step
	 */
	public String[] getYEARArray(int start, int step,int x) {
		// The third argument only selects this overload. The values run from start to start+step
		// inclusive, so (15, 35, 1) gives 15..50.
		String[] dayArr = new String[step + 1];
		for (int i = 0; i < step + 1; i++) {
			dayArr[i] = (start+i) + "";
		}
		return dayArr;
	}

}
