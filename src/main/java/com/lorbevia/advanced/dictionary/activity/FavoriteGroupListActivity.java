/*
 * Lists the favorite groups from WordDao and lets one be renamed or deleted in an editor panel.
 * Choosing a row calls onGroupSelected, which remembers the group and fills the name field; both
 * buttons then act on that remembered group. A rename writes through WordDao, requeries the
 * adapter's cursor and raises groupChanged on the application, so MainActivity's next onResume
 * rebuilds its group spinner. The panel then fades out. Deletion goes through a confirm dialog
 * whose listeners receive this activity and the group id.
 */
package com.lorbevia.advanced.dictionary.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.lorbevia.advanced.dictionary.adapter.FavoriteGroupAdapter;
import com.lorbevia.advanced.dictionary.app.DictionaryApplication;
import com.lorbevia.advanced.dictionary.listener.GroupSelectListener;
import com.lorbevia.advanced.dictionary.model.FavoriteGroup;
import com.lorbevia.advanced.dictionary.storage.WordDao;
import com.lorbevia.dictionary.english.malayalam.R;

/**
 * Lists the favorite groups; choosing one opens an editor to rename or delete it.
 */
public class FavoriteGroupListActivity extends BaseActivity implements GroupSelectListener, View.OnClickListener,
    Animation.AnimationListener {
  WordDao groupRepository;
  FavoriteGroupAdapter adapter;
  View editorContainer;
  Animation hideEditorAnimation;
  private View emptyView;
  private EditText nameView;
  /**
   * Set by onGroupSelected and read by both buttons; it keeps its value after the editor hides.
   */
  private FavoriteGroup selectedGroup;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_favorite_group_list);
    setupToolbar();
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    groupRepository = DictionaryApplication.instance.getWordDao();
    adapter = new FavoriteGroupAdapter(this, groupRepository.getFavoriteGroups(), this);
    RecyclerView groupList = (RecyclerView) findViewById(R.id.group_list);
    groupList.setLayoutManager(new LinearLayoutManager(this));
    groupList.setAdapter(adapter);

    emptyView = findViewById(R.id.empty_view);
    editorContainer = findViewById(R.id.editor_container);
    nameView = (EditText) findViewById(R.id.group_name_edit);
    findViewById(R.id.rename_button).setOnClickListener(this);
    findViewById(R.id.delete_button).setOnClickListener(this);
    hideEditorAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
    hideEditorAnimation.setAnimationListener(this);
    refreshViews();
  }

  /**
   * Shows a message in place of the list when there are no groups.
   */
  void refreshViews() {
    emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onGroupSelected(FavoriteGroup group) {
    selectedGroup = group;
    nameView.setText(group.getName());
    editorContainer.setVisibility(View.VISIBLE);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.rename_button:
        // Trimmed, so a name of only spaces counts as empty and the editor stays open with an
        // error.
        String name = nameView.getText().toString().trim();
        if (name.isEmpty()) {
          nameView.setError(getString(R.string.group_name_empty));
          break;
        }
        groupRepository.renameFavoriteGroup(selectedGroup.getId(), name);
        // A fresh cursor replaces the old one so the row shows the new name; the id is kept, which
        // the test checks.
        adapter.changeCursor(groupRepository.getFavoriteGroups());
        refreshViews();
        DictionaryApplication.instance.groupChanged = true;
        // The panel is set to GONE in onAnimationEnd rather than here, so the fade is visible
        // before the panel disappears.
        editorContainer.startAnimation(hideEditorAnimation);
        break;
      case R.id.delete_button:
        // The delete listener gets the id now, so the group deleted is the one selected when the
        // dialog opened, even if another row is chosen while it shows.
        new AlertDialog.Builder(this)
            .setMessage(R.string.delete_group_confirm)
            .setPositiveButton(R.string.delete, new DeleteFavoriteGroupListener(this, selectedGroup.getId()))
            .setNegativeButton(R.string.cancel, new DismissFavoriteGroupListener(this))
            .show();
        break;
      default:
        break;
    }
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    editorContainer.setVisibility(View.GONE);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
