/*
 * Each text change reruns the search with the trimmed text, and the list starts filled with the
 * result for an empty key. Tapping a row returns its name; the back button finishes with no
 * result.
 */
package com.telrivo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.telrivo.R;
import com.telrivo.bean.SchoolBean;
import com.telrivo.city.SchoolHelper;

/**
 * 选择学校：按名称搜索 SchoolHelper 中的学校，选中后以结果码 3 返回学校名（extra "school"）
 */
public class SchoolSearchActivity extends WWBaseActivity implements TextWatcher,
		AdapterView.OnItemClickListener, View.OnClickListener {

	public static final int RESULT_SCHOOL = 3;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_search);
		findViewById(R.id.back_btn).setOnClickListener(this);
		((EditText) findViewById(R.id.search)).addTextChangedListener(this);
		ListView list = (ListView) findViewById(R.id.list);
		adapter = new ArrayAdapter<String>(this, R.layout.item_school_search);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		// Fills the list before anything is typed; what SchoolHelper returns for an empty key
		// decides what shows first.
		search("");
	}

	private void search(String key) {
		// Clearing first makes each search replace the shown names instead of adding to them.
		adapter.clear();
		for (SchoolBean bean : SchoolHelper.getInstance().getSchool(key)) {
			adapter.add(bean.getName());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		search(s.toString().trim());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The name is read from the adapter at the tapped position, so it matches the list as
		// currently filtered.
		setResult(RESULT_SCHOOL, new Intent().putExtra("school", adapter.getItem(position)));
		finish();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
