/*
 * Binds the required video view into PlaybackActivity.videoView, cast to the field's type, and
 * clears that field on unbind.
 */
package com.calsavan.tuproject.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class PlaybackActivity$$ViewBinder implements ButterKnife.ViewBinder<PlaybackActivity> {
  @Override public void bind(ButterKnife.Finder finder, final PlaybackActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.videoView, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.videoView, "field 'videoView'");
  }

  @Override public void unbind(PlaybackActivity target) {
    target.videoView = null;
  }
}
