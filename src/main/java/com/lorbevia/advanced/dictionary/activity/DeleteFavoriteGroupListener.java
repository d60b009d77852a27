/*
 * Confirm handler that deletes one favorite group by id, closes the dialog, swaps a freshly
 * queried group cursor into the activity's adapter and refreshes its views, raises the
 * application's group and favorite change flags, then plays the animation that hides the editor.
 */
package com.lorbevia.advanced.dictionary.activity;

import android.content.DialogInterface;

import com.lorbevia.advanced.dictionary.app.DictionaryApplication;

final class DeleteFavoriteGroupListener implements DialogInterface.OnClickListener {
  private FavoriteGroupListActivity activity;
  private int groupId;

  DeleteFavoriteGroupListener(FavoriteGroupListActivity activity, int groupId) {
    this.activity = activity;
    this.groupId = groupId;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.groupRepository.deleteFavoriteGroup(groupId);
    dialog.dismiss();
    activity.adapter.changeCursor(activity.groupRepository.getFavoriteGroups());
    activity.refreshViews();
    DictionaryApplication.instance.groupChanged = true;
    DictionaryApplication.instance.favoriteChanged = true;
    activity.editorContainer.startAnimation(activity.hideEditorAnimation);
  }
}
