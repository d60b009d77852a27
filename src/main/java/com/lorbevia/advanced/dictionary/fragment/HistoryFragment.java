/*
 * Shows the word history in a list whose row taps go to the hosting activity, which must implement
 * WordSelectListener. onCreateView builds the adapter and fills it at once. MainActivity calls
 * reload when its history flag is set.
 */
package com.lorbevia.advanced.dictionary.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorbevia.advanced.dictionary.adapter.HistoryAdapter;
import com.lorbevia.advanced.dictionary.app.DictionaryApplication;
import com.lorbevia.advanced.dictionary.listener.WordSelectListener;
import com.lorbevia.dictionary.english.malayalam.R;

/**
 * The History tab: the words opened, newest first.
 */
public class HistoryFragment extends Fragment {
    private HistoryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_history, container, false);
        adapter = new HistoryAdapter(getActivity(), null, (WordSelectListener) getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        reload();
        return list;
    }

    /**
     * Requeries the history; before the view exists there is nothing to reload.
     */
    public void reload() {
        if (adapter != null) {
            // Each call runs a fresh query and swaps its cursor into the adapter.
            adapter.changeCursor(DictionaryApplication.instance.getWordDao().getWordHistory(3, "last_access_time"));
        }
    }
}
