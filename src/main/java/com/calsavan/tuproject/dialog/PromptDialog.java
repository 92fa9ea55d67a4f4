/*
 * Shows a caption, a description and two buttons, with labels and layout chosen by the caller. The
 * constructor only stores these values. onCreate fills the views and gives each button a listener
 * class that forwards the click to this dialog's PromptListener. Neither button dismisses the
 * dialog, so the PromptListener decides when it closes, and setListener must be called before any
 * click.
 */
package com.calsavan.tuproject.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calsavan.www.R;

public class PromptDialog extends Dialog {
  PromptListener listener;
  EditText editText;
  private String caption;
  private String description;
  private String cancelText;
  private String confirmText;
  private int layoutId;

  /**
   * The cancel label comes before the confirm label here, so calText labels dialog_cancel and
   * comText labels dialog_confirm.
   */
  public PromptDialog(Context context, int theme, String cap, String des, String calText,
      String comText, int layoutId) {
    super(context, theme);

    caption = cap;
    description = des;

    cancelText = calText;

    this.layoutId = layoutId;

    confirmText = comText;
  }

  public void setListener(PromptListener listener) {
    this.listener = listener;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The layout must contain prompt_caption, prompt_desc, dialog_confirm and dialog_cancel;
    // otherwise findViewById returns null and the setText calls below throw.
    setContentView(layoutId);

    TextView captionTextView = (TextView) findViewById(R.id.prompt_caption);
    captionTextView.setText(caption);

    TextView descTextView = (TextView) findViewById(R.id.prompt_desc);
    descTextView.setText(description);

    Button confirmButton = (Button) findViewById(R.id.dialog_confirm);
    confirmButton.setText(confirmText);
    confirmButton.setOnClickListener(new PromptConfirmListener(this));

    Button cancelButton = (Button) findViewById(R.id.dialog_cancel);
    cancelButton.setText(cancelText);
    cancelButton.setOnClickListener(new PromptCancelListener(this));

    editText = (EditText) findViewById(R.id.edit);
  }

  public interface PromptListener {
    public void onConfirm();

    public void onCancel();
  }
}
