package com.lorbevia.advanced.dictionary.listener;

/**
 * The host of FavoriteGroupInputDialog: told of a saved group, or that the dialog closed.
 */
public interface WordLabelListener {
    void onLabelSaved(String favoriteName, int id);

    void onDialogDismissed();
}
