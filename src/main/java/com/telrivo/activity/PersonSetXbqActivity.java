/*
 * Collects the name of one new tag and returns it to the tag list screen. The caller's full tag
 * list arrives as "keylist". On confirm, that list is used to refuse a name already present, and a
 * blank name is refused too, each with a toast while the screen stays open. An accepted name goes
 * back trimmed under "key" with result code KEYADDNUM. If no list was passed, the raw untrimmed
 * text is returned without checks.
 */
package com.telrivo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrivo.R;
import com.telrivo.util.Config;

import java.util.ArrayList;

/**
 * 新标签
 * 
 * @category 新标签
 * 
 */
public class PersonSetXbqActivity extends Activity implements View.OnClickListener {
    /**
     * Must match PersonSetSignActivity.KEYADDNUM, since that screen only accepts a new tag when
     * the result code is 20000.
     */
    public static final int KEYADDNUM = 20000;

    private EditText tagEdit;

    /**
     * Holds every tag the caller displays, not only selected ones, and is used only for the
     * duplicate check.
     */
    private ArrayList<String> signSelectList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personset_xbq);
        initView();

    }

    private void initView() {
        signSelectList = (ArrayList<String>) getIntent().getSerializableExtra(
                "keylist");
        tagEdit = (EditText) findViewById(R.id.biaoqian);
        ((TextView) findViewById(R.id.top_title)).setText("新标签");
        findViewById(R.id.right_btn).setOnClickListener(this);
        findViewById(R.id.Lift_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn:
                if (signSelectList != null) {
                    String tag = tagEdit.getText() + "";
                    // Exact match after trimming, so if the caller's list holds "宅", an input of "
                    // 宅 " is refused.
                    if (signSelectList.contains(tag.trim())) {
                        Config.postTost(getApplicationContext(), "此标签已存在");
                        // The break leaves the switch, so the screen stays open for another try.
                        break;
                     } 
                    else if("".equals(tag.trim())){
                    	 Config.postTost(getApplicationContext(), "标签不可为空");
                         break;
                    } else {
                        Intent intent = new Intent(PersonSetXbqActivity.this,
                                PersonInfoEdtActivity.class);
                        // The trimmed text the checks used is sent back.
                        intent.putExtra("key", tag.trim());
                        setResult(KEYADDNUM, intent);
                        PersonSetXbqActivity.this.finish();
                        PersonSetXbqActivity.this.overridePendingTransition(
                                R.anim.push_right_in, R.anim.push_right_out);
                        break;
                    }
                }
                // Reached only when no list was passed, since every branch above breaks; the text
                // is returned untrimmed and unchecked.
                Intent intent = new Intent(PersonSetXbqActivity.this,
                        PersonInfoEdtActivity.class);
                intent.putExtra("key", tagEdit.getText() + "");
                setResult(KEYADDNUM, intent);
                PersonSetXbqActivity.this.finish();
                PersonSetXbqActivity.this.overridePendingTransition(
                        R.anim.push_right_in, R.anim.push_right_out);
                break;
            // Closes with no result, so the caller adds nothing.
            case R.id.Lift_btn:
                PersonSetXbqActivity.this.finish();
                PersonSetXbqActivity.this.overridePendingTransition(
                        R.anim.push_right_in, R.anim.push_right_out);
                break;

        }
    }
}
