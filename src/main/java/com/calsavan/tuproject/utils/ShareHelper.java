package com.calsavan.tuproject.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.task.HttpApi;
import com.calsavan.www.R;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

/**
 * Shares through ShareSDK's one-key share: a photo or a live gets a short link first (ShortLinkShareHandler then
 * shares it), an invitation is shared at once. It fills in each share's content and hears how the share ended.
 */
public class ShareHelper implements ShareContentCustomizeCallback, PlatformActionListener {

    private static final String TAG = ShareHelper.class.getSimpleName();

    /** The short-link service: it answers the code of a short link to what is shared. */
    static final String SHORTEN_URL = "http://p.photoshare.example/s/shorten.php";

    static SweetAlertDialog progressDialog;

    private ShareData shareData;

    public void setShareData(ShareData shareData) {
        this.shareData = shareData;
    }

    /** Shares a photo (type 1) or a live (type 3): asks for its short link, then shares the link. */
    public static void share(Context context, ShareData data) {
        if (progressDialog != null) {
            progressDialog = null;
        }
        progressDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        progressDialog.setTitleText(TuApplication.getInstance().getString(R.string.loading_msg));
        progressDialog.setCancelable(true);
        progressDialog.show();

        UserInfo user = TuApplication.getInstance().getCurrentUser();
        RequestParams params = new RequestParams();
        params.add("uid", String.valueOf(user.getUid()));
        params.add("type", String.valueOf(data.getShareType()));
        params.add("id", String.valueOf(data.getId()));
        HttpApi.send(true, SHORTEN_URL, params, new ShortLinkShareHandler(data));
    }

    /** Invites a friend to the app (albumId 0) with the user's ID and the web site. */
    public void inviteShare(long albumId, Context context) {
        UserInfo user = TuApplication.getInstance().getCurrentUser();
        ShareData data = new ShareData();
        data.setId(albumId);
        data.setSourcePath(String.format(context.getString(R.string.invitation_hint2), user.getShownId()));
        data.setShareUrl("http://www.sharedalbum.example");
        data.setImagePath("");
        setShareData(data);

        OnekeyShare oks = new OnekeyShare();
        oks.setShareContentCustomizeCallback(this);
        oks.setCallback(this);
        oks.setSilent(true);
        oks.show(context);
    }

    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        if (shareData == null) {
            return;
        }
        paramsToShare.setTitle(TuApplication.getInstance().getString(R.string.app_name));
        String text = shareData.getShareUrl();
        if (!TextUtils.isEmpty(shareData.getSourcePath())) {
            text = shareData.getSourcePath() + " " + shareData.getShareUrl();
        }
        paramsToShare.setText(text);
        paramsToShare.setUrl(shareData.getShareUrl());
        if (!TextUtils.isEmpty(shareData.getImagePath())) {
            paramsToShare.setImagePath(shareData.getImagePath());
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Logger.info(TAG, "share done on " + platform.getName());
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        Logger.error(TAG, "share failed on " + platform.getName() + ": " + t);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Logger.info(TAG, "share cancelled on " + platform.getName());
    }
}
