package com.calsavan.tuproject.activities.face;

import android.content.Intent;
import android.view.View;

/** Picks a picture for TestActivity; the answer comes back to onActivityResult as its pickImageRequest (1). */
class LoadClickListener implements View.OnClickListener {
    final TestActivity activity;

    LoadClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 1);
    }
}
