/*
 * Wires the fourteen views of a comment row into a CommentAdapter.ViewHolder. bind looks up each
 * view by id in the inflated row and stores it in the matching field, and unbind clears every
 * field again. ButterKnife.bind on the holder leads to this class, so each id listed here must
 * exist in the comment row layout; otherwise binding fails with an error that names the field.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class CommentAdapter$ViewHolder$$ViewBinder implements ButterKnife.ViewBinder<CommentAdapter.ViewHolder> {
  @Override
  public void bind(final ButterKnife.Finder finder, final CommentAdapter.ViewHolder target, Object source) {
    // One local is reused for every lookup. The quoted text is only the field name that appears in
    // the error raised when an id is absent from the layout.
    View view;
    // voice2, voice_vol2 and voice are declared as plain View, so the found view is stored without
    // castView. The other fields have narrower types, so they go through castView, which reports a
    // type mismatch against the named field.
    view = finder.findRequiredView(source, R.id.cell_comment_voice2, "field 'voice2'");
    target.voice2 = view;
    view = finder.findRequiredView(source, R.id.cell_comment_voice_vol2, "field 'voice_vol2'");
    target.voice_vol2 = view;
    view = finder.findRequiredView(source, R.id.cell_comment_voice, "field 'voice'");
    target.voice = view;
    view = finder.findRequiredView(source, R.id.cell_comment_voice_vol1, "field 'voice_vol1'");
    target.voice_vol1 = finder.castView(view, R.id.cell_comment_voice_vol1, "field 'voice_vol1'");
    view = finder.findRequiredView(source, R.id.cell_comment_user_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.cell_comment_user_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.cell_comment_msg, "field 'msg'");
    target.msg = finder.castView(view, R.id.cell_comment_msg, "field 'msg'");
    view = finder.findRequiredView(source, R.id.cell_comment_voiceduration, "field 'voiceDuration'");
    target.voiceDuration = finder.castView(view, R.id.cell_comment_voiceduration, "field 'voiceDuration'");
    view = finder.findRequiredView(source, R.id.cell_comment_voiceduration2, "field 'voiceDuration2'");
    target.voiceDuration2 = finder.castView(view, R.id.cell_comment_voiceduration2, "field 'voiceDuration2'");
    view = finder.findRequiredView(source, R.id.cell_comment_user_avatar2, "field 'avatar2'");
    target.avatar2 = finder.castView(view, R.id.cell_comment_user_avatar2, "field 'avatar2'");
    view = finder.findRequiredView(source, R.id.cell_comment_msg2, "field 'msg2'");
    target.msg2 = finder.castView(view, R.id.cell_comment_msg2, "field 'msg2'");
    view = finder.findRequiredView(source, R.id.cell_text_from, "field 'textFrom'");
    target.textFrom = finder.castView(view, R.id.cell_text_from, "field 'textFrom'");
    view = finder.findRequiredView(source, R.id.cell_text_to, "field 'textTo'");
    target.textTo = finder.castView(view, R.id.cell_text_to, "field 'textTo'");
    view = finder.findRequiredView(source, R.id.cell_comment_date, "field 'date'");
    target.date = finder.castView(view, R.id.cell_comment_date, "field 'date'");
    view = finder.findRequiredView(source, R.id.cell_comment_date2, "field 'date2'");
    target.date2 = finder.castView(view, R.id.cell_comment_date2, "field 'date2'");
  }

  @Override
  public void unbind(CommentAdapter.ViewHolder target) {
    // Nulling every field lets the holder drop its references to the row's views. A holder has to
    // be bound again before its fields are used.
    target.voice2 = null;
    target.voice_vol2 = null;
    target.voice = null;
    target.voice_vol1 = null;
    target.avatar = null;
    target.msg = null;
    target.voiceDuration = null;
    target.voiceDuration2 = null;
    target.avatar2 = null;
    target.msg2 = null;
    target.textFrom = null;
    target.textTo = null;
    target.date = null;
    target.date2 = null;
  }
}
