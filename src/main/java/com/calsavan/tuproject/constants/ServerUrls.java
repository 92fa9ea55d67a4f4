/*
 * Builds the server URLs for ads, avatars, voice comments, thumbnails, videos, original files and
 * album covers. Each id-based URL puts the id in its query and ends with a k parameter from
 * getSignatureQuery, which hashes that same id. As a result, the id appears twice in each of these
 * requests.
 */
package com.calsavan.tuproject.constants;

import com.calsavan.tuproject.utils.PasswordHasher;

public class ServerUrls {

    /**
     * These two strings are built once, when the class loads, so later changes to
     * Config.versionCode do not reach them.
     */
    public static final String adInterstitialUrl = "http://ad.photoalbum.example/server_v4/service/adInterstitial.php?t=android&v=" + Config.versionCode;
    public static final String adInterstitialTargetUrl = "http://ad.photoalbum.example/server_v4/service/adInterstitialTarget.php?t=android&v=" + Config.versionCode;

    // Request signature: hash of the id joined with a shared salt
    public static String getSignatureQuery(long id) {
        String salt = "SIGNATURE_SALT_PLACEHOLDER";
        String hash = PasswordHasher.hash(id + salt);
        // The returned fragment starts with '&', so it must follow a URL that already has a query
        // string.
        return "&k=" + hash;
    }

    /**
     * Each Default variant differs only in sending type=0 instead of type=1; the thumbnail and
     * album cover methods use the same pair.
     */
    public static String getAvatarUrl(long id) {
      return "http://user.photoalbum.example/server_v4/user_v2/getAvatar_v4.php?type=1&uid=" + id + getSignatureQuery(id);
    }

    public static String getAvatarDefaultUrl(long id) {
        return "http://user.photoalbum.example/server_v4/user_v2/getAvatar_v4.php?type=0&uid=" + id + getSignatureQuery(id);
    }

    public static String getVoiceCommentUrl(long id) {
        return "http://comment.photoalbum.example/server_v4/comment/getVoiceComment_v3.php?commentID=" + id + getSignatureQuery(id);
    }

    public static String getThumbnailUrl(long id) {
        return "http://gimg.photoalbum.example/server_v4/content/getThumbnail_v5.php?type=1&contentID=" + id + getSignatureQuery(id);
    }

    public static String getThumbnailDefaultUrl(long id) {
        return "http://gimg.photoalbum.example/server_v4/content/getThumbnail_v5.php?type=0&contentID=" + id + getSignatureQuery(id);
    }

    public static String getVideoUrl(long id) {
        return "http://gimg.photoalbum.example/server_v4/content/getVideo_v1.php?contentID=" + id + getSignatureQuery(id);
    }

    public static String getOriginalUrl(long id) {
        return "http://gimg.photoalbum.example/server_v4/content/getOriginal_v3.php?contentID=" + id + getSignatureQuery(id);
    }

    public static String getAlbumCoverUrl(long id) {
      return "http://gimg.photoalbum.example/server_v4/album/getAlbumCover.php?type=1&albumID=" + id + getSignatureQuery(id);
    }

    public static String getAlbumCoverDefaultUrl(long id) {
        return "http://gimg.photoalbum.example/server_v4/album/getAlbumCover.php?type=0&albumID=" + id + getSignatureQuery(id);
    }

}
