/*
 * Shows a small popup of action buttons beside an anchor view, picking its layout from the
 * constructor flags. If isMe or isMyFriend is true, the constructor inflates a layout with audit
 * and delete buttons, and islike picks the like label text. Otherwise it inflates a layout with a
 * feedback button. Callers attach handlers with the setters, call show to place the popup left of
 * the anchor, and call dismiss to close it. A button that the chosen layout lacks stays null, and
 * its setter catches and prints the resulting exception.
 */
package com.telrivo.uc;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrivo.R;
import com.telrivo.util.DensityUtils;

public class CustomDailog {
    private View mParent_layout;
    private PopupWindow mPopupWindow;
    private View mParentView;
    private LinearLayout buttondel;
    private LinearLayout buttonAudit;
    private LinearLayout buttonModify;
    private LinearLayout buttonFeedback;
    private TextView like_text;
    Context context;

    /**
     * isMe is tested before isMyFriend, but both branches do the same thing, so either flag gives
     * the three-button layout; islike only matters there.
     */
    public CustomDailog(Context context, View mParentView, boolean islike, boolean isMyFriend, boolean isMe) {
        this.mParentView = mParentView;
        this.context = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (isMe) {
            mParent_layout = mInflater.inflate(R.layout.workplan_listitem_select_dialog3, null);
            like_text = (TextView) mParent_layout.findViewById(R.id.like_text);
            buttonAudit = (LinearLayout) mParent_layout.findViewById(R.id.wp_listitem__ll_audit);
            buttondel = (LinearLayout) mParent_layout.findViewById(R.id.wp_listitem__ll_del);
            if (islike) {
                like_text.setText("取消");
            } else {
                like_text.setText("赞");
            }
        } else if (isMyFriend) {
            mParent_layout = mInflater.inflate(R.layout.workplan_listitem_select_dialog3, null);
            like_text = (TextView) mParent_layout.findViewById(R.id.like_text);
            buttonAudit = (LinearLayout) mParent_layout.findViewById(R.id.wp_listitem__ll_audit);
            buttondel = (LinearLayout) mParent_layout.findViewById(R.id.wp_listitem__ll_del);
            if (islike) {
                like_text.setText("取消");
            } else {
                like_text.setText("赞");
            }
        } else {
            //点击反馈照，点赞，取消
            mParent_layout = mInflater.inflate(R.layout.workplan_listitem_select_dialog2, null);
            like_text = (TextView) mParent_layout.findViewById(R.id.like_text);
            buttonFeedback = (LinearLayout) mParent_layout.findViewById(R.id.wp_listitem__ll_feedback);
        }
    }

    /**
     * buttonFeedback is set only when both isMe and isMyFriend are false.
     */
    public void setFeedbackButton(View.OnClickListener onClickListener) {
        try {
            buttonFeedback.setOnClickListener(onClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Tagging the button with like_text lets the click handler reach the label through v.getTag()
     * and change "取消" or "赞".
     */
    public void setAuditButton(View.OnClickListener onClickListener) {
        try {
            buttonAudit.setOnClickListener(onClickListener);
            buttonAudit.setTag(like_text);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Acts only when flagg is true; false leaves the current visibility as it is.
     */
    public void setAuditButtonGone(boolean flagg) {
        if (flagg)
            try {
                buttonAudit.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

    }

    /**
     * buttondel is found only in the isMe and isMyFriend branches.
     */
    public void setDeleteButton(View.OnClickListener onClickListener) {
        try {
            buttondel.setOnClickListener(onClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void show(boolean isMyFriend, boolean isMe) {
        // A touch on the content hid it; the window shown below shows it again.
        mParent_layout.setVisibility(View.VISIBLE);
        // If the popup is already showing, it is dismissed, and the code below shows it again.
        // Otherwise a new PopupWindow is built, even if an earlier one exists but is hidden.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {

            DensityUtils.getScreenW((Activity) context);
            // Measuring with unspecified specs gives the content its natural width before the
            // window lays it out; popWidth below depends on that width.
            mParent_layout.measure(0, 0);
            // Width wraps the content and height is fixed at 40dp in pixels. Casting context to
            // Activity means a non-Activity context throws ClassCastException here.
            mPopupWindow = new PopupWindow(mParent_layout, LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px((Activity) context, 40));
            mPopupWindow.setFocusable(false);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);

            mParent_layout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    v.setVisibility(View.GONE);
                    // Returning false leaves the touch unconsumed, so it still reaches the
                    // buttons' click handlers.
                    return false;
                }
            });

        }
        int[] location = new int[2];
        mParentView.getLocationOnScreen(location);
        mPopupWindow.setAnimationStyle(R.style.toast_anim);
        // Example: anchor at x=600, popup measured 300 wide, so x=300. The popup's right edge
        // meets the anchor's left edge, and its top lines up with the anchor's top.
        int popWidth = mPopupWindow.getContentView().getMeasuredWidth();
        // place the popup directly to the left of the anchor view
        mPopupWindow.showAtLocation(mParentView, Gravity.NO_GRAVITY, location[0] - popWidth, location[1]);
    }

    /**
     * Does nothing if show has never built the popup.
     */
    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }

    }


}
