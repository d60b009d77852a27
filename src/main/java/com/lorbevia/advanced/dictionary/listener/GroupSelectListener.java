/*
 * Callback for a favorite group chosen from a list.
 */
package com.lorbevia.advanced.dictionary.listener;

import com.lorbevia.advanced.dictionary.model.FavoriteGroup;

public interface GroupSelectListener {
    void onGroupSelected(FavoriteGroup group);
}
