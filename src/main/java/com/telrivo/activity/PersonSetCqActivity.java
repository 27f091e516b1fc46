package com.telrivo.activity;

import com.telrivo.R;

/**
 * 常去
 * 
 * @category 常去
 * 
 */
public class PersonSetCqActivity extends PersonSetNcActivity {
    /**
     * Result code the caller uses to recognise the returned hangouts, under "go".
     */
    public static final int GONUM = 10008;

    public PersonSetCqActivity() {
        // Reuses the nick editor with its own hint, title, key "go" and result code.
        super(R.string.pf_go_hint, "常去", "go", GONUM);
    }
}
