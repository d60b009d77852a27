/*
 * Asks for a new favorite group's name, inserts it through WordDao, and reports the name and new
 * id to the host activity. Save is checked in onClick: a blank name, or one that findFavoriteGroup
 * already finds, sets an error on the field and leaves the dialog open. A successful save calls
 * onLabelSaved before dismissing, so the host hears of the group before onDialogDismissed.
 */
package com.lorbevia.advanced.dictionary.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.lorbevia.advanced.dictionary.app.DictionaryApplication;
import com.lorbevia.advanced.dictionary.listener.WordLabelListener;
import com.lorbevia.advanced.dictionary.storage.WordDao;
import com.lorbevia.dictionary.english.malayalam.R;

/**
 * Asks for a new favorite group's name. The hosting activity is the WordLabelListener.
 */
public class FavoriteGroupInputDialog extends DialogFragment implements DialogInterface.OnShowListener,
        View.OnClickListener {
    private EditText nameView;
    private AlertDialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        nameView = new EditText(getActivity());
        nameView.setHint(R.string.group_name);
        nameView.setSingleLine(true);
        // Null listeners still create both buttons; Cancel closes the dialog by default.
        dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.new_group)
                .setView(nameView)
                .setPositiveButton(R.string.save, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        // getButton returns null until the dialog is shown, so the Save handler can only be
        // attached in onShow.
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Save is wired here rather than through the builder, so that a refused name keeps the
        // dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so "  Travel " is stored as "Travel" and a name of only spaces counts as empty.
        String name = nameView.getText().toString().trim();
        WordDao wordDao = DictionaryApplication.instance.getWordDao();
        if (name.isEmpty()) {
            nameView.setError(getString(R.string.group_name_empty));
        } else if (wordDao.findFavoriteGroup(name) != null) {
            nameView.setError(getString(R.string.group_name_exists));
        } else {
            // The id comes from the insert, so the host gets the new row's id without looking it
            // up.
            int id = wordDao.insertFavoriteGroup(name);
            ((WordLabelListener) getActivity()).onLabelSaved(name, id);
            dismiss();
        }
    }

    /**
     * Cancel, Back and Save all end here.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        ((WordLabelListener) getActivity()).onDialogDismissed();
    }
}
