/*
 * A single-line text editor reused for several profile fields. The public no-argument constructor
 * sets it up for the nick. A subclass such as PersonSetCqActivity passes its own hint, title,
 * result key and result code through the package-private constructor. On confirm, the typed text
 * goes back to the caller under key with resultCode; the back button finishes with no result.
 */
package com.telrivo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrivo.R;

/**
 * 昵称
 * 
 * @category 昵称
 * 
 */
public class PersonSetNcActivity extends WWBaseActivity implements View.OnClickListener {
    /**
     * Result code the caller uses to recognise the returned nick.
     */
    public static final int NAMENUM = 10011;

    /**
     * Fixed for each subclass at construction; initView reads these fields once the layout is set.
     */
    private final int hint;
    private final String title;
    private final String key;
    private final int resultCode;
    private EditText text;

    public PersonSetNcActivity() {
        this(R.string.name_hint, "昵称", "name", NAMENUM);
    }

    /** A one-line text editor, showing hint, that returns what was typed under key with resultCode. */
    PersonSetNcActivity(int hint, String title, String key, int resultCode) {
        this.hint = hint;
        this.title = title;
        this.key = key;
        this.resultCode = resultCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personset_zy);
        initView();

    }

    private void initView() {
        text = (EditText) findViewById(R.id.professional);
        // hint is a string resource id, so setHint(int) resolves it to text.
        text.setHint(hint);
        ((TextView) findViewById(R.id.top_title)).setText(title);
        findViewById(R.id.right_btn).setOnClickListener(this);
        findViewById(R.id.Lift_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn:
                // The intent serves only as the result's data; its target class has no effect on
                // where the result is delivered.
                Intent intent = new Intent(this, PersonInfoEdtActivity.class);
                // The text is returned as a String, and may be empty.
                intent.putExtra(key, text.getText() + "");
                // The caller tells the fields apart by this custom result code, not by RESULT_OK.
                setResult(resultCode, intent);
                finish();
                // Both exits play the same slide animation after finish.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.Lift_btn:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;

        }
    }
}
