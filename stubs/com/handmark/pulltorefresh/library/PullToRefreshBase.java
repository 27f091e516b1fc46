// Stand-in for the PullToRefresh library: a vertical layout around a refreshable view that calls
// its OnRefreshListener2 when a drag starting at the view's top (or bottom) goes past a threshold.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float PULL_THRESHOLD_DP = 48;

    private final T refreshableView;
    private final ProgressBar footerProgress;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;
    private boolean downAtStart;
    private boolean downAtEnd;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        footerProgress = new ProgressBar(context);
        footerProgress.setVisibility(GONE);
        addView(footerProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0f));
        ((LayoutParams) footerProgress.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first content at its top. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its last content at its bottom. */
    protected abstract boolean isReadyForPullEnd();

    /** Shows or hides the pull-down refresh indicator. */
    protected abstract void setHeaderRefreshing(boolean visible);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Hides the refresh state; nothing happens when not refreshing. */
    public void onRefreshComplete() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        setHeaderRefreshing(false);
        footerProgress.setVisibility(GONE);
    }

    /**
     * Unlike the library, nothing moves during the drag and every event still goes on to the list.
     * Only the straight distance from down to up counts, against a fixed 48dp scaled by screen
     * density, and the list's end is checked only at down: on a 3.0-density screen a 150px
     * downward drag from the top starts a refresh.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downAtStart = isReadyForPullStart();
                downAtEnd = isReadyForPullEnd();
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                float threshold = PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density;
                if (!refreshing && dy > threshold && downAtStart
                        && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH)) {
                    refreshing = true;
                    setHeaderRefreshing(true);
                    if (listener != null) {
                        listener.onPullDownToRefresh(this);
                    }
                } else if (!refreshing && -dy > threshold && downAtEnd
                        && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH)) {
                    refreshing = true;
                    // The pull-up spinner is a plain ProgressBar under the list, not the library's
                    // animated footer, and no listener call hides it; only onRefreshComplete does.
                    footerProgress.setVisibility(VISIBLE);
                    if (listener != null) {
                        listener.onPullUpToRefresh(this);
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
