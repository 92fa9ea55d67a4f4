/*
 * Handles a click on a menu list entry by the title stored in that entry. A title equal to the
 * create-album string opens the fragment's album dialog. A title equal to the add-contact string
 * starts SearchContactActivity and logs an analytics event.
 */
package com.calsavan.tuproject.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calsavan.tuproject.activities.SearchContactActivity;
import com.calsavan.www.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

class BaseFragmentMenuItemClickListener implements AdapterView.OnItemClickListener {
  final BaseFragment fragment;

  BaseFragmentMenuItemClickListener(BaseFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    // Each adapter item must be a Map whose "title" entry is a non-null String, or the cast or the
    // comparison throws.
    String title = (String) ((Map) parent.getItemAtPosition(position)).get("title");
    if(title.equalsIgnoreCase(fragment.getString(R.string.menu_createalbum))) {
      fragment.showAlbumDialog();
    }else if(title.equalsIgnoreCase(fragment.getString(R.string.menu_addcontact))) {
      Intent intent_search = new Intent(fragment.getActivity(), SearchContactActivity.class);
      fragment.startActivity(intent_search);
      MobclickAgent.onEvent(fragment.getActivity(), "MenuAddContactPageSearchContactClicked");
    }
    // Runs after either branch and also when no title matches, so the menu closes on every click.
    fragment.removeMenu();
  }
}
