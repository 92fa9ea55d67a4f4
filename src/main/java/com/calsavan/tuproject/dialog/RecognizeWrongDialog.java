/*
 * Asks the user to pick one of up to two reasons, shown as text rows with image checkboxes, and
 * reports the pick through a RecognizeWrongListener. The type passed in selects the texts from
 * string resources, and only type 3 gets a second row. The listener classes in this package write
 * the shared selection field and then call updateCheckboxes, which redraws both checkboxes from
 * it. The confirm listener reads type and selection to call onChoose.
 */
package com.calsavan.tuproject.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calsavan.www.R;

public class RecognizeWrongDialog extends Dialog {
  private String cancelText;
  private String confirmText;
  private String firstText;
  /**
   * Starts empty, so the second text view gets an empty string for every type except 3.
   */
  private String secondText = "";
  int type;
  RecognizeWrongListener listener;
  /**
   * -1 means nothing chosen, 0 the first row and 1 the second. onCreate sets it to 0, so once the
   * dialog is shown the first row starts checked.
   */
  int selection = -1;
  private ImageButton firstCheckbox;
  private ImageButton secondCheckbox;

  public RecognizeWrongDialog(Context context, int theme, int type, String calText,
      String comText) {
    super(context, theme);

    // Types 1, 2 and 6 set only the first text; any other type besides 3 leaves firstText null, so
    // that row shows no text.
    if (type == 3) {
      firstText = context.getString(R.string.bucket_baby_wrong);
      secondText = context.getString(R.string.bucket_baby_notmine);
    } else if (type == 1) {
      firstText = context.getString(R.string.bucket_single_wrong);
    } else if (type == 2) {
      firstText = context.getString(R.string.bucket_joint_wrong);
    } else if (type == 6) {
      firstText = context.getString(R.string.bucket_custom_wrong);
    }
    this.type = type;

    cancelText = calText;
    confirmText = comText;
  }

  public void setListener(RecognizeWrongListener listener) {
    this.listener = listener;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.dialog_recognizewrong);

    TextView firstTextView = (TextView) findViewById(R.id.prompt_desc);
    TextView secondTextView = (TextView) findViewById(R.id.prompt_desc2);
    firstCheckbox = (ImageButton) findViewById(R.id.checkbox1);
    secondCheckbox = (ImageButton) findViewById(R.id.checkbox2);
    selection = 0;

    firstTextView.setText(firstText);
    secondTextView.setText(secondText);
    if (type != 3) {
      findViewById(R.id.desc_holder2).setVisibility(View.GONE);
    }

    Button confirmButton = (Button) findViewById(R.id.dialog_confirm);
    confirmButton.setText(confirmText);
    confirmButton.setOnClickListener(new RecognizeConfirmListener(this));

    Button cancelButton = (Button) findViewById(R.id.dialog_cancel);
    cancelButton.setText(cancelText);
    cancelButton.setOnClickListener(new RecognizeCancelListener(this));

    firstCheckbox.setOnClickListener(new SelectFirstListener(this));
    secondCheckbox.setOnClickListener(new SelectSecondListener(this));
    firstTextView.setOnClickListener(new FirstTextClickListener(this));
    secondTextView.setOnClickListener(new SecondTextClickListener(this));

    // Must run after the checkbox fields are assigned, because updateCheckboxes dereferences them;
    // here it draws the first checkbox pressed.
    updateCheckboxes();
  }

  /**
   * Example: selection 1 gives checkbox1 the normal image and checkbox2 the pressed one. A value
   * outside -1 to 1 leaves both backgrounds unchanged. Calling this before onCreate fails because
   * the checkbox fields are still null.
   */
  protected void updateCheckboxes() {
    if (selection == -1) {
      firstCheckbox.setBackgroundResource(R.drawable.checkbox_normal_b);
      secondCheckbox.setBackgroundResource(R.drawable.checkbox_normal_b);
    } else if (selection == 0) {
      firstCheckbox.setBackgroundResource(R.drawable.checkbox_pressed_b);
      secondCheckbox.setBackgroundResource(R.drawable.checkbox_normal_b);
    } else if (selection == 1) {
      firstCheckbox.setBackgroundResource(R.drawable.checkbox_normal_b);
      secondCheckbox.setBackgroundResource(R.drawable.checkbox_pressed_b);
    }
  }

  public interface RecognizeWrongListener {
    public void onChoose(int type, int option);
  }
}
