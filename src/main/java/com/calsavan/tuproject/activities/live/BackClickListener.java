/*
 * Toggles the activity's empty_input view from the search text on every change, reading and
 * writing that field of the activity directly.
 */
package com.calsavan.tuproject.activities.live;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Watches the search box of LivesSearchActivity: its clear button shows only while there is text. */
class BackClickListener implements TextWatcher {
    final LivesSearchActivity activity;

    BackClickListener(LivesSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A null sequence leaves the view as it is; any non-empty text shows it and empty text
        // hides it.
        if (s != null) {
            if (s.length() != 0) {
                activity.empty_input.setVisibility(View.VISIBLE);
            } else {
                activity.empty_input.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
