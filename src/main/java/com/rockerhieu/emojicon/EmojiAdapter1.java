/*
 * Binds a list of Emojicon items to recycled item views and treats the last item as a delete
 * button. setEmojicon adds an empty trailing item to any non-empty list. getView then gives the
 * cell at position getCount()-1 the delete background and sets its tag_second to 1; every other
 * cell gets 0. Each item view keeps its ViewHolder under tag_first, so an inflated layout is set
 * up only once.
 */
package com.rockerhieu.emojicon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;

public class EmojiAdapter1 extends BaseAdapter {

    private ArrayList<Emojicon> emojicons;
    private Context mContext;
    private boolean mUseSystemDefault = false;

    public EmojiAdapter1(Context context, boolean useSystemDefault) {
        mContext = context;
        mUseSystemDefault=useSystemDefault;
    }


    public ArrayList<Emojicon> getEmojicons() {
        return emojicons;
    }

    /**
     * Adds the empty item to the caller's own list, not to a copy, so that list grows by one. A
     * null or empty list gets no extra item, and getCount then returns 0.
     */
    public void setEmojicon(ArrayList<Emojicon> emojicons) {
        if (emojicons !=null) {

            // Append an empty trailing item that is shown as the delete button
            if (emojicons.size()>0) {
                Emojicon e = new Emojicon("");
                emojicons.add(e);
            }
        }
        this.emojicons = emojicons;
    }

    @Override
    public int getCount() {
        return emojicons == null ? 0 : emojicons.size();
    }

    @Override
    public Object getItem(int position) {
        return emojicons == null ? null : emojicons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids only stay stable while the list is not changed.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View v = convertView;
        // Only a new view is inflated and given a holder; a recycled view already carries its
        // holder and system-default setting.
        if (v == null) {
            v = View.inflate(mContext, R.layout.emojicon_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.icon = (EmojiconTextView) v.findViewById(R.id.emojicon_icon);
            viewHolder.icon.setUseSystemDefault(mUseSystemDefault);
            v.setTag(R.id.tag_first, viewHolder);
        }
        Emojicon emoji = (Emojicon) getItem(position);
        ViewHolder holder = (ViewHolder) v.getTag(R.id.tag_first);
        holder.icon.setText(emoji.getEmoji());

        // Reset on every bind because views are recycled; tag_second is 1 and the delete background
        // set only for the delete cell.
        v.setTag(R.id.tag_second, 0);
        holder.icon.setBackgroundResource(0);
        // With 20 emoji set, getCount is 21, so only position 20 (the appended empty item) gets
        // the delete background.
        if (position== getCount()-1) {
            holder.icon.setBackgroundResource(R.drawable.emotion_del_normal);
            v.setTag(R.id.tag_second, 1);
        }

        return v;
    }

    class ViewHolder {
       public EmojiconTextView icon;
    }
}
