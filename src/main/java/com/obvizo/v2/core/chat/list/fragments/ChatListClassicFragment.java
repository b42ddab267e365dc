package com.obvizo.v2.core.chat.list.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;

/**
 * Stand-in for the chat list of a chat section: the chat screens and their backend are not in the
 * program, so it shows the section's navbar (its title) over an empty list's text.
 */
public class ChatListClassicFragment extends SimpleNavbarFragment {

    /**
     * @param isCover unused: the stand-in has no cover transition
     */
    public static ChatListClassicFragment newInstance(String sectionId, int subsectionIndex, boolean isCover) {
        ChatListClassicFragment fragment = new ChatListClassicFragment();
        fragment.createBundle(sectionId, subsectionIndex);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        TextView emptyText = new TextView(getContext());
        emptyText.setText(R.string.chat_list_empty);
        emptyText.setGravity(Gravity.CENTER);
        getContentView().addView(emptyText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
