/*
 * Connects ForwardingAlbumActivity's list and two nav images to views from its layout, attaching
 * one item-click listener and two click listeners. unbind nulls the three fields again.
 */
package com.calsavan.tuproject.activities;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class ForwardingAlbumActivity$$ViewBinder implements ButterKnife.ViewBinder<ForwardingAlbumActivity> {
    @Override
    public void bind(ButterKnife.Finder finder,ForwardingAlbumActivity target,Object source){
        View view;
        view = finder.findRequiredView(source, R.id.content_list, "field 'listView' and method 'onItemClick'");
        target.listView = finder.castView(view, R.id.content_list, "field 'listView'");
        ((AdapterView<?>) view).setOnItemClickListener(new ForwardingAlbumItemClickListener(this,target));

        view = finder.findRequiredView(source, R.id.nav_left_image, "field 'left_nav_imageview' and method 'onBackClicked'");
        target.left_nav_imageview = finder.castView(view, R.id.nav_left_image, "field 'left_nav_imageview'");
        view.setOnClickListener(new ForwardingAlbumBackClickListener(this,target));

        view = finder.findRequiredView(source, R.id.nav_right_image, "field 'right_nav_imageview' and method 'onNewAlbumClicked'");
        target.right_nav_imageview = finder.castView(view, R.id.nav_right_image, "field 'right_nav_imageview'");
        view.setOnClickListener(new ForwardingAlbumNewAlbumClickListener(this,target));
    }
    @Override
    public void unbind(ForwardingAlbumActivity target){
        target.listView=null;
        target.left_nav_imageview=null;
        target.right_nav_imageview=null;
    }
}
