/*
 * An EditText that re-applies emoji spans through EmojiconHandler and re-marks topics on every
 * text change. A topic is the text between a pair of '#' characters, closing '#' included, and it
 * is drawn in a fixed color without an underline. markTopics pairs the '#' positions in order,
 * first with second and third with fourth, and stores the number of pairs in topicNum. Emoji size
 * and the system-default flag come from the Emojicon styleable attributes when the view is built
 * from XML.
 */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class EmojiconEditText1 extends EditText {
    private int mEmojiconSize;
    private int mEmojiconTextSize;
    private boolean mUseSystemDefault = false;
    private Integer topicNum=0;

    public EmojiconEditText1(Context context) {
        super(context);
        // With no attributes, both the emoji size and the emoji text size fall back to the current
        // text size.
        mEmojiconSize = (int) getTextSize();
        mEmojiconTextSize = (int) getTextSize();
    }

    public EmojiconEditText1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EmojiconEditText1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public Integer getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(Integer topicNum) {
        this.topicNum = topicNum;
    }

    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
        // The emoji size defaults to the text size when the attribute is absent, while
        // mEmojiconTextSize always follows the text size.
        mEmojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
        mUseSystemDefault = a.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false);
        a.recycle();
        mEmojiconTextSize = (int) getTextSize();
        // Setting the text again triggers onTextChanged, so spans are applied with the sizes just
        // read.
        setText(getText());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Both passes work on the live Editable: emoji spans first, then topic spans.
        updateText();
          markTopics(getText()+"");
    }

    /**
     * Set the size of emojicon in pixels.
     */
    public void setEmojiconSize(int pixels) {
        mEmojiconSize = pixels;
        updateText();
    }

    /**
     * Applies emojicon spans to the current text.
     */
    private void updateText() {
        EmojiconHandler.addEmojis(getContext(), getText(), mEmojiconSize, mEmojiconTextSize, mUseSystemDefault);
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        mUseSystemDefault = useSystemDefault;
    }

    /**
     * Highlights every text between a pair of '#' characters as a topic.
     */
    public void markTopics(String text) {

        List<Integer> mList=getPositions(text,"#");
        // Old topic spans are removed first, so a deleted or moved '#' leaves no stale highlight.
        NoLineClickSpan[]  clickSpans=getText().getSpans(0,getText().length(), NoLineClickSpan.class);
        for(int i=0;i<clickSpans.length;i++) {
            getText().removeSpan(clickSpans[i]);

        }

        topicNum = 0;
        if (mList!=null && mList.size()>1) {
            // Integer division pairs the marks in order: '#' at 0, 5 and 9 gives topicNum 1 and a
            // span over characters 0 to 5, while the unpaired '#' at 9 stays plain.
            topicNum = mList.size() / 2;

            for(int i=0;i< topicNum;i++) {
                String str=  text.substring(mList.get(i*2),mList.get((i*2)+1)+1);
                URLSpan clickSpan = new NoLineClickSpan(str);

                // With SPAN_EXCLUSIVE_INCLUSIVE, text typed right after the closing '#' joins the
                // span, but text typed before the opening '#' does not.
                getText().setSpan(clickSpan,mList.get((i*2)),mList.get((i*2)+1)+1,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }

    }

    /**
     * Returns the ascending indices of characters equal to mark, or an empty list for null input.
     * Only a one-character mark can ever match.
     */
    private List<Integer> getPositions(String text,String mark){
        List<Integer> mList=new ArrayList<Integer>();
        if (text==null || mark==null){
            return mList;
        }
        int length=text.length();
        for(int i=0;i<length;i++) {
            String ch=String.valueOf(text.charAt(i));
            if (mark.equals(ch)){
                mList.add(i);
            }
        }

        return mList;
    }

    private class NoLineClickSpan   extends URLSpan {
        String text;

        public NoLineClickSpan(String text) {
            super(text);
            this.text = text;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            /**用此方法设置颜色**/
            ds.setColor(Color.parseColor("#51d2d2"));

            ds.setUnderlineText(false);//消除下划线
        }

        /**
         * The empty override stops URLSpan's default click from treating the topic text as a URL.
         */
        @Override
        public void onClick(View widget) {

        }
    }


}
