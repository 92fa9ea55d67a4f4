/*
 * Connects LiveMessageActivity's annotated fields and handlers to its layout: bind looks up each
 * view by resource id, stores it in the matching field (cast where the field type needs it) and
 * attaches click or item-click listeners, and unbind clears the same fields. bind must run after
 * the layout is set, because every lookup is required.
 */
package com.calsavan.tuproject.activities.live;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class LiveMessageActivity$$ViewBinder implements ButterKnife.ViewBinder<LiveMessageActivity> {
    @Override
    public void bind(ButterKnife.Finder finder, final LiveMessageActivity target, Object source) {
        View view;
        // findRequiredView fails rather than returning null when the id is absent, and the quoted
        // text names the field and method in that error.
        view = finder.findRequiredView(source, R.id.msg_bar, "field 'msgPromptView'");
        target.msgPromptView = finder.castView(view, R.id.msg_bar, "field 'msgPromptView'");

        view = finder.findRequiredView(source, R.id.layout_live_new_msg_bar, "field 'newMsgBar' and method 'onLiveMsgBarClick'");
        target.newMsgBar = view;
        // newMsgBar is declared as a plain View, so it is stored without a cast.
        view.setOnClickListener(new LiveMessageBarClickListener(this, target));

        view = finder.findRequiredView(source, R.id.id_swipe_ly, "field 'mSwipeLayout'");
        target.mSwipeLayout = finder.castView(view, R.id.id_swipe_ly, "field 'mSwipeLayout'");

        view = finder.findRequiredView(source, R.id.content_listview, "field 'listView' and method 'onItemClick'");
        // The same view becomes the ListView field and, cast to AdapterView, gets an item-click
        // listener rather than a click listener.
        target.listView = finder.castView(view, R.id.content_listview, "field 'listView'");
        ((AdapterView) view).setOnItemClickListener(new LiveMessageItemClickListener(this, target));

        view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_imageview' and method 'onBackClicked'");
        target.left_nav_imageview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_imageview'");
        view.setOnClickListener(new LiveMessageBackClickListener(this, target));

        view = finder.findRequiredView(source, R.id.nav_right_image, "field 'right_nav_imageview' and method 'onMsgClicked'");
        target.right_nav_imageview = finder.castView(view, R.id.nav_right_image, "field 'right_nav_imageview'");
        view.setOnClickListener(new LiveMessageClickListener(this, target));

        view = finder.findRequiredView(source, R.id.nav_caption, "field 'nav_caption'");
        target.nav_caption = finder.castView(view, R.id.nav_caption, "field 'nav_caption'");
    }

    @Override
    public void unbind(LiveMessageActivity target) {
        // Clears each field set in bind so the activity no longer references the views; listeners
        // already attached stay on them.
        target.msgPromptView = null;
        target.newMsgBar = null;
        target.mSwipeLayout = null;
        target.listView = null;
        target.left_nav_imageview = null;
        target.right_nav_imageview = null;
        target.nav_caption = null;
    }
}
