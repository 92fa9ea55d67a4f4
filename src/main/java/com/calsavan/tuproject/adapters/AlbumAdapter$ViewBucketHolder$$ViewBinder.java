/*
 * Binds an AlbumAdapter.ViewBucketHolder to the bucket row layout. bind resolves the clickable
 * container, five thumbnail ImageViews and two text views, then attaches a debounced click
 * listener to the container that calls onClicked. unbind nulls the same eight fields.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calsavan.www.R;

public class AlbumAdapter$ViewBucketHolder$$ViewBinder<T extends AlbumAdapter.ViewBucketHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The container is stored as a plain View with no cast because the field's type is View,
        // and this same lookup receives the click listener.
        view = finder.findRequiredView(source, R.id.bucket_holder, "field 'holder' and method 'onClicked'");
        target.holder = view;
        // Each accepted tap calls onClicked, which posts ENTER_SYSTEM_BUCKET. Debouncing ignores
        // further taps until the listener re-enables itself on the next main-thread pass, so a
        // double tap posts only once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.onClicked(p0);
                    }
                });
        // All five photo views are required, because AlbumAdapter puts them in a five-slot array
        // and fills them by index from the recent photos.
        view = finder.findRequiredView(source, R.id.cell_album_photo1, "field 'image1'");
        target.image1 = finder.<ImageView>castView(view, R.id.cell_album_photo1, "field 'image1'");
        view = finder.findRequiredView(source, R.id.cell_album_photo2, "field 'image2'");
        target.image2 = finder.<ImageView>castView(view, R.id.cell_album_photo2, "field 'image2'");
        view = finder.findRequiredView(source, R.id.cell_album_photo3, "field 'image3'");
        target.image3 = finder.<ImageView>castView(view, R.id.cell_album_photo3, "field 'image3'");
        view = finder.findRequiredView(source, R.id.cell_album_photo4, "field 'image4'");
        target.image4 = finder.<ImageView>castView(view, R.id.cell_album_photo4, "field 'image4'");
        view = finder.findRequiredView(source, R.id.cell_album_photo5, "field 'image5'");
        target.image5 = finder.<ImageView>castView(view, R.id.cell_album_photo5, "field 'image5'");
        // The prompt view is hidden or shown by AlbumAdapter depending on the new-image count, so
        // it must exist even when unused.
        view = finder.findRequiredView(source, R.id.new_image_prompt, "field 'newImagePrompt'");
        target.newImagePrompt = finder.<TextView>castView(view, R.id.new_image_prompt, "field 'newImagePrompt'");
        view = finder.findRequiredView(source, R.id.new_image_info, "field 'imageInfo'");
        target.imageInfo = finder.<TextView>castView(view, R.id.new_image_info, "field 'imageInfo'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the field drops only the holder's reference; the listener set in bind stays
        // attached to the view itself.
        target.holder = null;
        target.image1 = null;
        target.image2 = null;
        target.image3 = null;
        target.image4 = null;
        target.image5 = null;
        target.newImagePrompt = null;
        target.imageInfo = null;
    }
}
