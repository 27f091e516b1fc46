/*
 * TextView subclass plus a shared movement method that runs a ClickableSpan when it is tapped and
 * otherwise reports the touch as unhandled.
 */
package com.telrivo.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView for list rows. LocalLinkMovementMethod makes the clickable spans of a TextView
 * take taps.
 */
public class TextViewFixTouchConsume extends TextView {

	public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Runs the ClickableSpan under a tap and reports the touch as handled only then.
	 */
	public static class LocalLinkMovementMethod extends LinkMovementMethod {
		private static LocalLinkMovementMethod sInstance;

		public static LocalLinkMovementMethod getInstance() {
			if (sInstance == null) {
				sInstance = new LocalLinkMovementMethod();
			}
			return sInstance;
		}

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
				// Moves the touch point into layout coordinates by removing the total padding and
				// adding the scroll offset, so scrolled text maps to the right character.
				int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
				int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
				Layout layout = widget.getLayout();
				ClickableSpan[] links = new ClickableSpan[0];
				if (layout != null) {
					int line = layout.getLineForVertical(y);
					// A tap beside a line's text, past either end, finds no span, although
					// getOffsetForHorizontal would clamp it to the nearest character.
					if (x >= layout.getLineLeft(line) && x <= layout.getLineRight(line)) {
						int off = layout.getOffsetForHorizontal(line, x);
						links = buffer.getSpans(off, off, ClickableSpan.class);
					}
				}
				if (links.length != 0) {
					// ACTION_DOWN only selects the span's text as a highlight; the click itself
					// runs on ACTION_UP.
					if (action == MotionEvent.ACTION_UP) {
						links[0].onClick(widget);
					} else {
						Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
					}
					return true;
				}
				Selection.removeSelection(buffer);
				// With no span hit, the selection is cleared and Touch still scrolls, but false
				// reports the touch as unhandled.
				Touch.onTouchEvent(widget, buffer, event);
				return false;
			}
			return Touch.onTouchEvent(widget, buffer, event);
		}
	}
}
