/*
 * Lists favorite words filtered by the group picked in a spinner. The spinner's cursor is an All
 * row merged ahead of WordDao's groups. The selected row's id goes straight to queryFavorites, so
 * the spinner and the word query share one id space. Both a selection change and reload run
 * showFavorites, which swaps in a fresh word cursor. reload also rebuilds the spinner cursor when
 * told the groups changed, and does nothing before onCreateView has built the adapters.
 */
package com.lorbevia.advanced.dictionary.fragment;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.lorbevia.advanced.dictionary.adapter.FavoriteGroupSpinnerAdapter;
import com.lorbevia.advanced.dictionary.adapter.FavoriteWordAdapter;
import com.lorbevia.advanced.dictionary.app.DictionaryApplication;
import com.lorbevia.advanced.dictionary.listener.WordSelectListener;
import com.lorbevia.advanced.dictionary.storage.WordDao;
import com.lorbevia.dictionary.english.malayalam.R;

/**
 * The Favorites tab: the favorite words of the group chosen in the spinner.
 */
public class FavoriteFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    private WordDao wordDao;
    private Spinner groupSpinner;
    private FavoriteGroupSpinnerAdapter groupAdapter;
    private FavoriteWordAdapter wordAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        wordDao = DictionaryApplication.instance.getWordDao();

        groupAdapter = new FavoriteGroupSpinnerAdapter(getActivity(), queryGroups(), false);
        groupSpinner = (Spinner) view.findViewById(R.id.favorite_group_spinner);
        groupSpinner.setAdapter(groupAdapter);
        // The spinner also fires onItemSelected for its first selection after layout, which
        // requeries the words once more.
        groupSpinner.setOnItemSelectedListener(this);

        // The cast fails unless the hosting activity implements WordSelectListener; the list
        // starts empty until showFavorites supplies a cursor.
        wordAdapter = new FavoriteWordAdapter(getActivity(), null, (WordSelectListener) getActivity());
        RecyclerView list = (RecyclerView) view.findViewById(R.id.favorite_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(wordAdapter);
        showFavorites();
        return view;
    }

    /**
     * The groups behind a first row All, whose _id -1 makes queryFavorites match every group.
     */
    private Cursor queryGroups() {
        MatrixCursor all = new MatrixCursor(new String[]{"_id", "group_name"});
        // This -1 becomes the row id the spinner reports, e.g. selecting All gives
        // getSelectedItemId() of -1.
        all.addRow(new Object[]{-1, getString(R.string.all_groups)});
        return new MergeCursor(new Cursor[]{all, wordDao.getFavoriteGroups()});
    }

    private void showFavorites() {
        // The selected row id is narrowed to int: -1 for All, otherwise that group's _id, e.g. 1
        // for the group with id 1.
        wordAdapter.changeCursor(wordDao.queryFavorites(3, (int) groupSpinner.getSelectedItemId()));
    }

    /**
     * Requeries the list, and the spinner's groups first when they changed. Before the view
     * exists there is nothing to reload.
     */
    public void reload(boolean groupsChanged) {
        if (wordAdapter == null) {
            return;
        }
        if (groupsChanged) {
            // A new spinner cursor is built only when groups changed, so a rename or delete shows
            // up in the spinner.
            groupAdapter.changeCursor(queryGroups());
        }
        showFavorites();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        showFavorites();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
