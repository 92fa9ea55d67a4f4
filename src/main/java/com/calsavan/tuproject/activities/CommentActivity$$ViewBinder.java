/*
 * Binds CommentActivity's views by id into eight fields. It also attaches nine listeners: an
 * editor action listener, an item click listener, click listeners on the photo holder, photo, back
 * button, both bar switches and send button, and a touch listener on the voice box. The binder is
 * generic over T extends CommentActivity, so it accepts subclasses too. unbind clears the eight
 * fields and leaves the listeners in place.
 */
package com.calsavan.tuproject.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class CommentActivity$$ViewBinder<T extends CommentActivity> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.comment_bottom_bar_textfield, "field 'commentEditText' and method 'onEditorAction'");
        target.commentEditText = finder.castView(view, R.id.comment_bottom_bar_textfield, "field 'commentEditText'");
        ((TextView) view).setOnEditorActionListener(new CommentEditorActionListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.comment_listview, "field 'listView' and method 'onItemClick'");
        target.listView = finder.castView(view, R.id.comment_listview, "field 'listView'");
        ((AdapterView<?>) view).setOnItemClickListener(new CommentItemClickListener(this, target));
        target.linearLayoutTextBar = finder.castView((View) finder.findRequiredView(source, R.id.comment_bottom_bar_text, "field 'linearLayoutTextBar'"), R.id.comment_bottom_bar_text, "field 'linearLayoutTextBar'");
        target.linearLayoutVoiceBar = finder.castView((View) finder.findRequiredView(source, R.id.comment_bottom_bar_voice, "field 'linearLayoutVoiceBar'"), R.id.comment_bottom_bar_voice, "field 'linearLayoutVoiceBar'");
        view = (View) finder.findRequiredView(source, R.id.browse_photo_holder, "field 'browse_photo_holder' and method 'onBrowserPhotoHolderClicked'");
        // The found view is stored as it is, without a castView check.
        target.browse_photo_holder = view;
        view.setOnClickListener(new CommentBrowserPhotoHolderClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.browse_photo, "field 'mImageView' and method 'onBrowserPhotoClicked'");
        target.mImageView = finder.castView(view, R.id.browse_photo, "field 'mImageView'");
        view.setOnClickListener(new CommentBrowserPhotoClickListener(this, target));
        target.left_nav_imageview = finder.castView((View) finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_imageview'"), R.id.nav_left_image, "field 'left_nav_imageview'");
        target.nav_caption = finder.castView((View) finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'"), R.id.nav_caption, "field 'nav_caption'");
        // nav_button_ok is looked up only for its listener and gets no field. The back listener is
        // attached here, not to nav_left_image.
        view = (View) finder.findRequiredView(source, R.id.nav_button_ok, "method 'onBackClicked'");
        view.setOnClickListener(new CommentBackClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.comment_bottom_bar_text_switch, "method 'onSwitchVoiceClicked'");
        view.setOnClickListener(new CommentSwitchVoiceClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.comment_bottom_bar_voice_switch, "method 'onSwitchTextClicked'");
        view.setOnClickListener(new CommentSwitchTextClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.comment_bottom_bar_text_send, "method 'onSendButtonClicked'");
        view.setOnClickListener(new CommentSendClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.comment_bottom_bar_voice_box, "method 'onSendVoiceTouched'");
        // A touch listener receives every motion event on the voice box, not just completed
        // clicks.
        view.setOnTouchListener(new CommentSendVoiceTouchListener(this, target));
    }

    @Override public void unbind(T target) {
        // Each of the eight fields set in bind is nulled; listeners on the views are not removed.
        target.commentEditText = null;
        target.listView = null;
        target.linearLayoutTextBar = null;
        target.linearLayoutVoiceBar = null;
        target.browse_photo_holder = null;
        target.mImageView = null;
        target.left_nav_imageview = null;
        target.nav_caption = null;
    }
}
