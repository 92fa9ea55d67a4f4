/*
 * Closes the loading dialog that reportWrongImage opened, on both success and failure of the
 * feedback request, so the spinner does not outlast the reply.
 */
package com.calsavan.tuproject.adapters;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class ReportResponseHandler extends AsyncHttpResponseHandler {
  final BucketContentAdapter2 adapter;

  ReportResponseHandler(BucketContentAdapter2 adapter) {
    this.adapter = adapter;
  }

  @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    // hide, unlike dismiss, keeps the same dialog object for the adapter's next report.
    adapter.loadingDialog.hide();

		final String response = new String(responseBody);
		if (!TextUtils.isEmpty(response)) {
		}
  }

  @Override public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
      Throwable error) {
    adapter.loadingDialog.hide();
  }
}
