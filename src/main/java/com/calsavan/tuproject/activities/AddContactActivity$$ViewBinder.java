/*
 * Wires AddContactActivity's views from the layout: bind looks up each required view by id, casts
 * it into the target's field and hooks up the back image's click listener, while unbind clears
 * those same three fields.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class AddContactActivity$$ViewBinder<T extends AddContactActivity> implements ButterKnife.ViewBinder<T>
{
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		target.listView = finder.castView((View) finder.findRequiredView(source, R.id.content_list, "field 'listView'"), R.id.content_list, "field 'listView'");
		// The back image is fetched once into view so that the same object fills the field and
		// receives the click listener.
		view = (View) finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_textview' and method 'onBackClicked'");
		target.left_nav_textview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_textview'");
		view.setOnClickListener(new AddContactBackClickListener(this, target));
		target.nav_caption = finder.castView((View) finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'"), R.id.nav_caption, "field 'nav_caption'");
	}
	
	@Override public void unbind(T target) {
		target.listView=null;
		target.left_nav_textview=null;
		target.nav_caption=null;
	}
	
}
