/*
 * Gives subclasses one Toolbar setup and Up handling. setupToolbar needs the content view set
 * first, since it finds R.id.toolbar there. A home-item tap runs onBackPressed, so a subclass's
 * override of it applies.
 */
package com.lorbevia.advanced.dictionary.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.lorbevia.dictionary.english.malayalam.R;

/**
 * Screens with the layout's Toolbar as their action bar; Up goes back.
 */
public abstract class BaseActivity extends AppCompatActivity {

  protected void setupToolbar() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
