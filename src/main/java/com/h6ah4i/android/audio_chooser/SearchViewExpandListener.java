/*
 * Returns true from both the expand and collapse callbacks, so the menu item's action view always
 * expands and collapses with no extra handling.
 */
package com.h6ah4i.android.audio_chooser;

import android.view.MenuItem;

final class SearchViewExpandListener implements MenuItem.OnActionExpandListener {

 final AudioChooserFragmentActivity activity;

 SearchViewExpandListener(AudioChooserFragmentActivity activity) {
  this.activity = activity;
 }

 @Override
 final public boolean onMenuItemActionCollapse(MenuItem v) {
  return true;
 }

 @Override
 final public boolean onMenuItemActionExpand(MenuItem v) {
  return true;
 }
}
