/*
 * Fills a FunAdapter.ViewHolder: bind looks up the icon, caption and prompt views by resource id
 * and casts each into its field, and unbind nulls all three. Every lookup is required, so a layout
 * lacking one of these ids fails during bind.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class FunAdapter$ViewHolder$$ViewBinder<T extends FunAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cell_contact_avatar, "field 'icon'");
    target.icon = finder.castView(view, R.id.cell_contact_avatar, "field 'icon'");
    view = finder.findRequiredView(source, R.id.cell_caption, "field 'title'");
    target.title = finder.castView(view, R.id.cell_caption, "field 'title'");
    view = finder.findRequiredView(source, R.id.imageviewprompt, "field 'imagePrompt'");
    target.imagePrompt = finder.castView(view, R.id.imageviewprompt, "field 'imagePrompt'");
  }

  @Override public void unbind(T target) {
    target.icon = null;
    target.title = null;
    target.imagePrompt = null;
  }
}
