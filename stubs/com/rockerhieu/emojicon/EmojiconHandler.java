// Stand-in for the Emojicon library's handler: emoji are drawn by the system font; unless the system
// default is asked for, each emoji in the text is sized to emojiSize where that differs from textSize.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

public final class EmojiconHandler {

    private static class EmojiSizeSpan extends AbsoluteSizeSpan {
        EmojiSizeSpan(int size) {
            super(size);
        }
    }

    private EmojiconHandler() {
    }

    public static void addEmojis(Context context, Spannable text, int emojiSize, int textSize,
            boolean useSystemDefault) {
        if (text == null) {
            return;
        }
        for (EmojiSizeSpan span : text.getSpans(0, text.length(), EmojiSizeSpan.class)) {
            text.removeSpan(span);
        }
        if (useSystemDefault || emojiSize <= 0 || emojiSize == textSize) {
            return;
        }
        int i = 0;
        while (i < text.length()) {
            int cp = Character.codePointAt(text, i);
            int next = i + Character.charCount(cp);
            if (isEmoji(cp)) {
                text.setSpan(new EmojiSizeSpan(emojiSize), i, next, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i = next;
        }
    }

    static boolean isEmoji(int codePoint) {
        return codePoint >= 0x1F000 || (codePoint >= 0x2600 && codePoint <= 0x27BF);
    }
}
