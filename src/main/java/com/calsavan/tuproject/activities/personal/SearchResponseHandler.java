/*
 * Handles the reply to the album search sent by AlbumSearchActivity. A reply body is parsed into a
 * map. With status 200, each found album becomes one row added to the activity's adapter, and an
 * empty result shows a no-hit toast. Any other status, an empty body or a JSON error shows the
 * unavailable toast. At their ends, onSuccess and onFailure clear the activity's searching flag
 * and hide the shared loading dialog, which lets the next search run.
 */
package com.calsavan.tuproject.activities.personal;

import android.text.TextUtils;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.LiveList;
import com.calsavan.tuproject.response.AlbumsResponseParser;
import com.calsavan.tuproject.utils.LiveItem;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.ToastUtils;
import com.calsavan.www.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

class SearchResponseHandler extends AsyncHttpResponseHandler {
	final AlbumSearchActivity activity;

	SearchResponseHandler(AlbumSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int i, Header[] headers, byte[] bytes) {
		boolean succ = true;
		String response = new String(bytes);
		if (!TextUtils.isEmpty(response)) {
			AlbumsResponseParser parser = new AlbumsResponseParser();
			HashMap<String, Object> map = new HashMap<String, Object>();
			try {
				parser.parse(response, map);
				int status = Integer.valueOf((String) map.get("status"));
				long albumId = Long.valueOf((String) map.get("nonce")).longValue();
				if (status == 200) {
					// the albums parser keeps no page: the search answers one album
					int page = 0;
					// LiveAdapter shows live-list rows: the found album (a live album's id is its owner's uid) as one
					List<LiveList> items = new ArrayList<LiveList>();
					// Each parsed Album is copied field by field into a row, and its latest photo
					// id fills both the content id and the actual photo id.
					for (Object found : (List) map.get("list")) {
						Album album = (Album) found;
						LiveList item = new LiveList();
						item.setUserId(album.getAlbumId());
						item.setName(album.getName());
						item.setContentId(album.getLatestPhotoId());
						item.setActualPhotoId(album.getLatestPhotoId());
						item.setCreateTime(album.getLatestPhotoUpdateTime());
						items.add(item);
					}
					if (items.size() > 0) {
						if (page == 0) {
							// With page at 0, this is the call made; a search that finds one album
							// adds one row.
							activity.adapter.addItems(items, false);
						} else {
							activity.adapter.addItems(items, true);
						}
						// Redraws the list, which searchAlbum emptied before sending the request.
						activity.adapter.notifyDataSetChanged();
					} else if (page == 0) {
						String errMsg = TuApplication.getInstance().getString(R.string.live_nosearchalbumhit);
						ToastUtils.show(errMsg, TuApplication.getInstance().getApplicationContext());
					}
				} else {
					succ = false;
				}
			} catch (JSONException e) {
				succ = false;
				e.printStackTrace();
			}
		} else {
			succ = false;
		}
		// A non-200 status, an empty body and a JSON error all end here with the same toast.
		if (!succ) {
			String errMsg = TuApplication.getInstance().getString(R.string.tip_for_unavailable_functional);
			ToastUtils.show(errMsg, TuApplication.getInstance().getApplicationContext());
		}
		// Reset after the reply is handled so a new search can be sent; the dialog is hidden
		// rather than dismissed, so initLoadingDialog can reuse it.
		activity.searching = false;
		if (AlbumSearchActivity.loadingDialog != null)
			AlbumSearchActivity.loadingDialog.hide();
	}

	@Override
	public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
		// The body may be null when no response arrived, for example on a connection error.
		if (bytes != null) {
			Logger.log("tuproject", new String(bytes));
		}
		activity.searching = false;
		if (AlbumSearchActivity.loadingDialog != null)
			AlbumSearchActivity.loadingDialog.hide();
		String errMsg = TuApplication.getInstance().getString(R.string.tip_for_unavailable_functional);
		ToastUtils.show(errMsg, TuApplication.getInstance().getApplicationContext());
	}
}
