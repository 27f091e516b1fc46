/*
 * Builds a read-only info row from an inflated layout: a title, a value text, an optional right
 * arrow and a divider line, all placed inside this LinearLayout. Both constructors run init, which
 * finds the child views first and then applies the XML attributes. Those attributes pick the
 * texts, whether the divider shows and how the arrow appears. setInfo and getText later replace or
 * read the value.
 */
package com.telrivo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivo.R;

public class UserInfoShowLayout extends LinearLayout {

    /**
     * True when the hideLine attribute asks for the divider to be hidden.
     */
    private boolean isvise;
    private TextView infotv;
    private TextView infoTitle;
    private ImageView icon;
    private int info, title, right_arrow;
    private ImageView line;

    public UserInfoShowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UserInfoShowLayout(Context context) {
        super(context);
        init(context, null);
    }

    public void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_gz_userinfoshow, this);
        infotv = (TextView) findViewById(R.id.userinfotv);
        icon = (ImageView) findViewById(R.id.right_arrow);
        infoTitle = (TextView) findViewById(R.id.userinfotitle);
        line = (ImageView) findViewById(R.id.line);
        initValue(context, attrs);
    }

    private void initValue(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.UserInfoShowLayout);
        right_arrow = array.getResourceId(R.styleable.UserInfoShowLayout_rightArrow, R.color.transtrant);
        info = array.getResourceId(R.styleable.UserInfoShowLayout_infoText, R.string.app_name);
        title = array.getResourceId(R.styleable.UserInfoShowLayout_infoTitle, R.string.app_name);
        // hideLine defaults to false, so the divider shows unless the attribute says otherwise.
        isvise = array.getBoolean(R.styleable.UserInfoShowLayout_hideLine, false);

        if (infotv != null) {
            // Unlike the editable row, this row shows infoText as the value itself, not as a hint.
            infotv.setText(info);
        }
        if (infoTitle != null) {
            infoTitle.setText(title);
        }
        if (isvise) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        // Marker colours select a hidden or space-keeping arrow
        if (R.color.transtrant == right_arrow) {
            // For example, a row whose XML leaves out rightArrow gets the transtrant default and
            // ends up here.
            icon.setVisibility(View.GONE);
        } else if (R.color.invisible_arrw == right_arrow) {
            icon.setVisibility(View.INVISIBLE);
        } else {
            icon.setVisibility(View.VISIBLE);
            // Any other resource id is drawn as the arrow image.
            icon.setImageResource(right_arrow);

        }
        array.recycle();
    }

    public void setInfo(String title, String content) {
        infoTitle.setText(title);
        infotv.setText(content);
    }

    public void setInfo(String content) {
        infotv.setText(content);
        // This overload also recolours the value to a fixed dark grey, while the two-argument one
        // leaves the colour as it is.
        infotv.setTextColor(Color.parseColor("#333333"));
    }

    public String getText() {
        return infotv.getText() + "";
    }
}
