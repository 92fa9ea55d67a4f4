/*
 * Binds an AddingContactAdapter.ViewHolder to its contact row. bind looks up the avatar, name,
 * number and status views under the given source and stores them on the holder. It also puts a
 * debounced click listener on the status button that calls onStatusClicked, and unbind clears the
 * four view fields.
 */
package com.calsavan.tuproject.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calsavan.www.R;

public class AddingContactAdapter$ViewHolder$$ViewBinder<T extends AddingContactAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView puts the description string in its error when the id is absent from the
        // source, and castView checks the type. A layout that drops or retypes one of these views
        // therefore fails at bind time, not later.
        view = finder.findRequiredView(source, R.id.cell_contact_avatar, "field 'contactAvatar'");
        target.contactAvatar = finder.<ImageView>castView(view, R.id.cell_contact_avatar, "field 'contactAvatar'");
        view = finder.findRequiredView(source, R.id.cell_contact_username, "field 'contactName'");
        target.contactName = finder.<TextView>castView(view, R.id.cell_contact_username, "field 'contactName'");
        view = finder.findRequiredView(source, R.id.cell_contact_number, "field 'contentNumber'");
        target.contentNumber = finder.<TextView>castView(view, R.id.cell_contact_number, "field 'contentNumber'");
        // One lookup serves both the contentStatus field and the click handler, so the listener
        // sits on the same view object the field holds.
        view = finder.findRequiredView(source, R.id.cell_contact_status, "field 'contentStatus' and method 'onStatusClicked'");
        target.contentStatus = finder.<Button>castView(view, R.id.cell_contact_status, "field 'contentStatus'");
        // The debouncing listener ignores further taps until it re-enables itself on the next
        // main-thread pass, so a quick double tap does not post the status event twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.onStatusClicked(p0);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Only the view fields are cleared; the contact stored by setContact stays on the holder.
        target.contactAvatar = null;
        target.contactName = null;
        target.contentNumber = null;
        target.contentStatus = null;
    }
}
