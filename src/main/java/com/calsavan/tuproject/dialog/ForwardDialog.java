/*
 * Shows an image with a caption and a text field, and reports confirmation through a
 * ForwardListener. The constructor only stores the caption and image URL. onCreate inflates the
 * layout, starts the image load with Universal Image Loader and gives each button a small listener
 * class that reads this dialog's package-private fields. Confirm calls onConfirm and keeps the
 * dialog open, clickbtn calls onConfirm and then dismisses, and cancel only dismisses. setListener
 * must be called before either confirming button is clicked, because listener is read without a
 * null check.
 */
package com.calsavan.tuproject.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsavan.www.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ForwardDialog extends Dialog {
  private String description;
  private String imageUrl;
  ForwardListener listener;
  EditText editText;

  public ForwardDialog(Context context, String des, String imageUrl) {
    super(context);

    description = des;
    this.imageUrl = imageUrl;
  }

  public void setListener(ForwardListener listener) {
    this.listener = listener;
  }

  private View.OnClickListener clickListener = new ForwardSubmitListener(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.dialog_forwarding);

    TextView descTextView = (TextView) findViewById(R.id.image_desc);
    descTextView.setText(description);

    ImageView imageView = (ImageView) findViewById(R.id.image_cover);
    ImageLoader.getInstance().displayImage(imageUrl, imageView);

    Button confirmButton = (Button) findViewById(R.id.dialog_confirm);
    confirmButton.setOnClickListener(new ForwardConfirmListener(this));

    Button cancelButton = (Button) findViewById(R.id.dialog_cancel);
    cancelButton.setOnClickListener(new ForwardCancelListener(this));

    // Assigned only here, so package code reading the typed text gets null before the dialog is
    // first shown.
    editText = (EditText) findViewById(R.id.edit);

    Button clickButton = (Button) findViewById(R.id.clickbtn);
    clickButton.setOnClickListener(clickListener);
  }

  public interface ForwardListener {
    public void onConfirm();
  }
}
