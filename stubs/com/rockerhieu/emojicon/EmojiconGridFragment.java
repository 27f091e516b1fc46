// Stand-in for the Emojicon library's grid: a support Fragment showing the system's emoticons
// (U+1F600..U+1F64F) through EmojiAdapter1, whose last cell is the delete key. A tap on an emoji
// goes to the host activity's OnEmojiconClickedListener, a tap on the delete key to its
// EmojiconsFragment.OnEmojiconBackspaceClickedListener.
package com.rockerhieu.emojicon;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;

public class EmojiconGridFragment extends Fragment {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    private static final int FIRST_EMOTICON = 0x1F600;
    private static final int LAST_EMOTICON = 0x1F64F;
    private static final int COLUMNS = 7;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<Emojicon> emojicons = new ArrayList<Emojicon>();
        // The grid always holds this fixed block of 80 emoticons, ignoring any set it could be
        // given, unlike the library's grid, which shows the emojicons passed to it.
        for (int cp = FIRST_EMOTICON; cp <= LAST_EMOTICON; cp++) {
            emojicons.add(new Emojicon(new String(Character.toChars(cp))));
        }
        final EmojiAdapter1 adapter = new EmojiAdapter1(inflater.getContext(), false);
        adapter.setEmojicon(emojicons);
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Activity host = getActivity();
                if (Integer.valueOf(1).equals(view.getTag(R.id.tag_second))) {
                    if (host instanceof EmojiconsFragment.OnEmojiconBackspaceClickedListener) {
                        ((EmojiconsFragment.OnEmojiconBackspaceClickedListener) host).onEmojiconBackspaceClicked(view);
                    }
                } else if (host instanceof OnEmojiconClickedListener) {
                    ((OnEmojiconClickedListener) host).onEmojiconClicked((Emojicon) adapter.getItem(position));
                }
            }
        });
        return grid;
    }
}
