/*
 * Lets the user edit a signature of up to 280 characters and hands it back to the calling screen.
 * A TextWatcher on the input field trims the text once it passes 280 characters and keeps a
 * "count/280" label current after every edit. The confirm button returns the text under the "sign"
 * extra with result code SINGNUM. The back button closes the screen with no result data.
 */
package com.telrivo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.telrivo.R;
import com.telrivo.util.Config;

/**
 * 签名
 * 
 * @category 签名
 * 
 */
public class PersonSetSSActivity extends Activity implements View.OnClickListener {
    /**
     * Result code passed to setResult on confirm, 10010, by which the caller tells this screen's
     * reply apart from other editors.
     */
    public static final int SINGNUM = 10010;

    /**
     * Label showing the current length against the 280 limit.
     */
    private TextView num;

    private EditText content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personset_ss);
        initView();

    }

    private void initView() {
        content = (EditText) findViewById(R.id.content);
        ((TextView) findViewById(R.id.top_title)).setText("签名");
        num = (TextView) findViewById(R.id.num);
        findViewById(R.id.right_btn).setOnClickListener(this);
        findViewById(R.id.Lift_btn).setOnClickListener(this);
        content.addTextChangedListener(mTextWatcher);
    }

    /**
     * Hides the soft keyboard using the input field's window token, so it is gone before the
     * over-limit toast shows.
     */
    private void closeKeyboard() {
        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputmanger.hideSoftInputFromWindow(content.getWindowToken(), 0);
    }

    /**
     * Enforces the 280-character cap: temp is captured in beforeTextChanged and its length is read
     * in afterTextChanged.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;

        private int editStart;

        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            temp = s;

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // The selection bounds locate the text just entered, so the removal targets it rather
            // than the end of the text.
            editStart = content.getSelectionStart();
            editEnd = content.getSelectionEnd();
            if (temp.length() > 280) {
                closeKeyboard();
                Config.postTost(getApplicationContext(), "已超过280个字符");
                // Removes from one character before the selection start through the selection end,
                // for example a single character just typed at the cursor.
                s.delete(
                        editStart - 1,
                        editEnd);
                int tempSelection = editStart;
                // Writing the trimmed text back and moving the cursor to where the selection
                // started keeps the field and cursor in step after the removal.
                content.setText(s);
                content.setSelection(tempSelection);
            }

            // Runs after every edit, whether or not the limit was hit, so the label reads "12/280"
            // after twelve characters.
            num.setText(content.getText().length()
                    + "/280");

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn:
                Intent intent = new Intent(PersonSetSSActivity.this,
                        PersonInfoEdtActivity.class);
                // Appending "" turns the Editable into a plain String for the extra.
                intent.putExtra("sign", content.getText() + "");
                // setResult must come before finish so the caller receives both the text and the
                // code.
                setResult(SINGNUM, intent);
                PersonSetSSActivity.this.finish();
                PersonSetSSActivity.this.overridePendingTransition(
                        R.anim.push_right_in, R.anim.push_right_out);
                break;
            // Finishing without setResult leaves the caller with the default cancelled result and
            // no "sign" extra.
            case R.id.Lift_btn:
                PersonSetSSActivity.this.finish();
                PersonSetSSActivity.this.overridePendingTransition(
                        R.anim.push_right_in, R.anim.push_right_out);
                break;

        }
    }
}
