/*
 * Stores a country activity and a web view dialog as a WebViewDialog listener, and adds no methods
 * or behaviour of its own.
 */
package com.calsavan.tuproject.activities;

import com.calsavan.tuproject.dialog.WebViewDialog;

class CountryPickerCallback
        implements WebViewDialog.WebViewListener {
    final CountryActivity activity;
    final WebViewDialog dialog;

    CountryPickerCallback(CountryActivity paramCountryActivity, WebViewDialog paramWebViewDialog) {
        activity = paramCountryActivity;
        dialog = paramWebViewDialog;
    }
}
