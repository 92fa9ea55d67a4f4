/*
 * Binds MessageActivity's list, its two nav images and its caption. Item clicks go to
 * MessageItemClickListener, and the nav images go to the back and clear-all listeners. unbind
 * clears the four fields but not the listeners.
 */
package com.calsavan.tuproject.activities;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class MessageActivity$$ViewBinder implements ButterKnife.ViewBinder<MessageActivity> {
    @Override
    public void bind(ButterKnife.Finder finder, final MessageActivity target, Object source) {
        View view;
        // The list is found as a plain View, so it is cast to AdapterView before it can take an
        // item-click listener.
        view = finder.findRequiredView(source, R.id.content_listview, "field 'listView' and method 'onItemClick'");
        target.listView = finder.castView(view, R.id.content_listview, "field 'listView'");
        ((AdapterView) view).setOnItemClickListener(new MessageItemClickListener(this, target));

        view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_imageview' and method 'onBackClicked'");
        target.left_nav_imageview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_imageview'");
        view.setOnClickListener(new MessageBackClickListener(this, target));

        // The right image is wired to onMsgClicked, which clears the messages.
        view = finder.findRequiredView(source, R.id.nav_right_image, "field 'right_nav_imageview' and method 'onMsgClicked'");
        target.right_nav_imageview = finder.castView(view, R.id.nav_right_image, "field 'right_nav_imageview'");
        view.setOnClickListener(new MessageMsgClickListener(this, target));

        view = finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'");
        target.nav_caption = finder.castView(view, R.id.nav_caption, "field 'nav_caption'");
    }

    @Override
    public void unbind(MessageActivity target) {
        target.listView = null;
        target.left_nav_imageview = null;
        target.right_nav_imageview = null;
        target.nav_caption = null;
    }
}
