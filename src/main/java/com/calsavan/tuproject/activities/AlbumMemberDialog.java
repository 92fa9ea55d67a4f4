/*
 * Shows a title and hands button presses to a caller-supplied AlbumMemberDialogCallback. The
 * confirm and cancel buttons call onConfirm or onCancel and leave dismissing to the callback,
 * while clickbtn calls onConfirm and then dismisses the dialog itself.
 */
package com.calsavan.tuproject.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsavan.www.R;

public class AlbumMemberDialog extends Dialog {
    AlbumMemberDialogCallback callback;
    private String title;

    private View.OnClickListener clickListener = new AlbumMemberDialogClickListener(this);

    public AlbumMemberDialog(final Context context, final String title) {
        super(context);
        this.title = title;
    }

    /**
     * Must be set before any button is pressed, since each button listener calls the callback
     * without a null check.
     */
    public void setCallback(final AlbumMemberDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_album_member);
        final TextView textView = (TextView) findViewById(R.id.title);
        // The title given to the constructor is applied here, once the layout has been set.
        textView.setText(title);
        final ImageView coverImg = (ImageView) findViewById(R.id.image_cover);
        final Button okBtn = (Button) findViewById(R.id.dialog_confirm);
        okBtn.setOnClickListener(new AlbumMemberDialogConfirmListener(this));
        final Button cancelBtn = (Button) findViewById(R.id.dialog_cancel);
        cancelBtn.setOnClickListener(new AlbumMemberDialogCancelListener(this));
        final Button clickBtn = (Button) findViewById(R.id.clickbtn);
        clickBtn.setOnClickListener(clickListener);
    }

    public interface AlbumMemberDialogCallback {
        void onConfirm();
        void onCancel();
    }
}
