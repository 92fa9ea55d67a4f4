/*
 * Looks up each view the base fragment needs in the source, stores it in the matching field and
 * attaches click listeners for the fragment's handlers. Unbind clears the fields but leaves the
 * listeners in place. A lookup that finds no view, or a view of the wrong type, fails with the
 * given description string, so every layout bound through this class must contain all of these
 * ids.
 */
package com.calsavan.tuproject.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calsavan.www.R;

public class BaseFragment$$ViewBinder implements ButterKnife.ViewBinder {
    @Override
    public void bind(ButterKnife.Finder finder, Object target, Object source) {
        // The cast selects the typed overload below rather than calling this method again.
        bind(finder, (BaseFragment) target, source);
    }

    @Override
    public void unbind(Object target) {
        unbind((BaseFragment) target);
    }

    public   void bind(ButterKnife.Finder finder, final com.calsavan.tuproject.fragments.BaseFragment target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.nav_left_text, "field 'nav_caption'");
        target.nav_caption = (TextView) finder.castView(view, R.id.nav_left_text, "field 'nav_caption'");
        view = (View) finder.findRequiredView(source, R.id.nav_right_image2, "field 'nav_right_image2' and method 'onAddedClicked'");
        target.nav_right_image2 = (ImageView) finder.castView(view, R.id.nav_right_image2, "field 'nav_right_image2'");
        view.setOnClickListener(new com.calsavan.tuproject.fragments.BaseFragmentAddedClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.nav_right_image, "field 'right_nav_imageview' and method 'onSearchIconClicked'");
        target.right_nav_imageview = (ImageView) finder.castView(view, R.id.nav_right_image, "field 'right_nav_imageview'");
        view.setOnClickListener(new com.calsavan.tuproject.fragments.BaseFragmentSearchIconClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.circleProgressBar, "field 'circle'");
        target.circle = (ProgressBar) finder.castView(view, R.id.circleProgressBar, "field 'circle'");
        view = (View) finder.findRequiredView(source, R.id.create_album_input, "field 'create_album_input'");
        target.create_album_input = (EditText) finder.castView(view, R.id.create_album_input, "field 'create_album_input'");
        view = (View) finder.findRequiredView(source, R.id.album_dialog, "field 'albumDialog' and method 'onBackgroundClicked'");
        target.albumDialog = view;
        // Giving the dialog background a listener makes it clickable, so taps on the overlay are
        // consumed instead of reaching the views beneath.
        view.setOnClickListener(new com.calsavan.tuproject.fragments.BaseFragmentBackgroundClickListener(this, target));
        // The nav_caption id gets only a listener and no field; the nav_caption field is bound
        // from nav_left_text instead.
        view = (View) finder.findRequiredView(source, R.id.nav_caption, "method 'nav_caption'");
        view.setOnClickListener(new com.calsavan.tuproject.fragments.BaseFragmentCaptionClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.create_album_cancel, "method 'onCancelClicked'");
        view.setOnClickListener(new com.calsavan.tuproject.fragments.BaseFragmentCancelClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.create_album_confirm, "method 'onCreateClicked'");
        view.setOnClickListener(new com.calsavan.tuproject.fragments.BaseFragmentCreateClickListener(this, target));
    }

     /**
      * Nulls only the fields; the views and their listeners are left as they are, and the
      * listener-only views have nothing to clear.
      */
     public   void unbind(com.calsavan.tuproject.fragments.BaseFragment target) {
        target.nav_caption = null;
        target.nav_right_image2 = null;
        target.right_nav_imageview = null;
        target.circle = null;
        target.create_album_input = null;
        target.albumDialog = null;
    }
}
