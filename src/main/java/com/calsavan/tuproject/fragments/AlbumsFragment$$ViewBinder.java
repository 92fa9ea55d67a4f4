/*
 * Binds AlbumsFragment's list, unread-message banner and banner text to views in the inflated
 * layout, on top of the navigation and dialog views the base binder attaches, and clears them
 * again on unbind.
 */
package com.calsavan.tuproject.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class AlbumsFragment$$ViewBinder extends BaseFragment$$ViewBinder {
    @Override
    public void bind(ButterKnife.Finder finder, BaseFragment target, Object source) {
        // The cast picks the AlbumsFragment overload below, so the call does not recurse into this
        // method.
        bind(finder, (AlbumsFragment) target, source);
    }

    @Override
    public void bind(ButterKnife.Finder finder, Object target, Object source) {
        bind(finder, (AlbumsFragment) target, source);
    }

    @Override
    public void unbind(BaseFragment target) {
        unbind((AlbumsFragment) target);
    }

    @Override
    public void unbind(Object target) {
        unbind((AlbumsFragment) target);
    }

    public   void bind(ButterKnife.Finder finder, final com.calsavan.tuproject.fragments.AlbumsFragment target, Object source) {
        // The base binder runs first, so the inherited nav bar, spinner and dialog fields are
        // filled before this fragment's own views.
        super.bind(finder, target, source);
        View view;
        view = (View) finder.findRequiredView(source, R.id.content_list, "field 'listView'");
        target.listView = (ListView) finder.castView(view, R.id.content_list, "field 'listView'");
        view = (View) finder.findRequiredView(source, R.id.info_holder, "field 'infoHolder' and method 'onMessageClicked'");
        target.infoHolder = view;
        // Taps on the banner go through this listener; unbind only nulls fields, so the listener
        // stays attached to the view.
        view.setOnClickListener(new AlbumsMessageClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.info_holder_text, "field 'info_textview'");
        target.info_textview = (TextView) finder.castView(view, R.id.info_holder_text, "field 'info_textview'");
    }

         public   void unbind(com.calsavan.tuproject.fragments.AlbumsFragment target) {
        super.unbind(target);
        target.listView = null;
        target.infoHolder = null;
        target.info_textview = null;
    }
}
