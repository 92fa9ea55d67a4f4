/*
 * Stand-in for the app's own backend server (not available here): the data it keeps, held in
 * memory, and the answer to every endpoint the app calls, computed from what the app sent.
 * Users, albums (a user's live album has the user's uid as its id and type 4), photos and videos,
 * comments, likes, tags, friends, album members, live follows and uploaded files; the ad host;
 * the short links of the p. hosts (s/shorten.php answers a code, s/?c= names what it stands for);
 * the static map image and reverse geocoding of the two outside map services.
 *
 * Replies are JSON objects with "status" and "nonce". Incremental lists return the items whose
 * updatetime is newer than the client's "nonce", oldest first, paged by "offset" and "p"; the
 * reply's nonce is the newest updatetime. updatetime comes from a server clock in milliseconds
 * that never repeats. Request keys are not checked. No paid state is ever granted.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class StubState {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String API = "/server_v4/";
    private static final int LIVE_TYPE = 4;
    private static final int DELETED_TYPE = 255;
    private static final int LIVE_PAGE = 20;

    static final class Reply {
        final int code;
        final String type;
        final byte[] body;
        final String location;

        Reply(int code, String type, byte[] body, String location) {
            this.code = code;
            this.type = type;
            this.body = body;
            this.location = location;
        }
    }

    static final class User {
        long uid, createtime;
        String number = "", regCode = "", pwd = "", thirdPwd = "", name = "", email = "", birthday = "";
        String thirdPartyId = "0", openId = "", shownId = "", token = "";
        int gender = -1, regType;
        byte[] avatar;
    }

    static final class Album {
        long id, ownerId, createtime, updatetime, memberUpdatetime, birthdayOrAge, viewCount;
        String name = "", ownerName = "";
        int type, sync, noNotiImage, noNotiComment, petType, gender, sort, uploadInWifi;
        boolean deleted;
        final Set<Long> members = new LinkedHashSet<Long>();
        /** Users removed from the album, with the time: their album list shows it as deleted. */
        final Map<Long, Long> left = new HashMap<Long, Long>();
        byte[] cover;
    }

    static final class Content {
        long albumId, contentId, actualPhotoId, posttime, createtime, updatetime, size, thumbSize, ownerId, uploaderId;
        int width, height, original, contentType, contentDuration, status;
        double latitude, longitude, altitude;
        String address = "", uploaderName = "", albumIds = "", desc = "", nativeImageId = "", meta = "";
    }

    static final class Comment {
        long commentId, albumId, photoId, uid, createtime, updatetime, refCommentId;
        String msg = "", name = "";
        int type, duration, svrStatus;
    }

    static final class Like {
        long albumId, photoId, uid, createtime, updatetime;
        String name = "";
        int svrStatus;
    }

    static final class Tag {
        long tagId, userId, contentId, updatetime;
        String tag = "";
    }

    static final class Link {
        int status;
        long createtime, updatetime;
    }

    static final class Follow {
        long uid, liveId, time;
        int receiveMsg = 1;
    }

    private static final class Row {
        final long time, id;
        final Object json;

        Row(long time, long id, Object json) {
            this.time = time;
            this.id = id;
            this.json = json;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private long lastTick;
    private long nextUid;
    private final Map<Long, User> users = new LinkedHashMap<Long, User>();
    private final Map<Long, Album> albums = new LinkedHashMap<Long, Album>();
    private final List<Content> contents = new ArrayList<Content>();
    private final Map<Long, Comment> comments = new LinkedHashMap<Long, Comment>();
    private final List<Like> likes = new ArrayList<Like>();
    private final Map<Long, Tag> tags = new LinkedHashMap<Long, Tag>();
    private final Map<Long, Tag> contentTags = new LinkedHashMap<Long, Tag>();
    /** friends.get(a).get(b): b as seen by a; 1 friend, 2 b asked a, 3 a asked b. */
    private final Map<Long, Map<Long, Link>> friends = new HashMap<Long, Map<Long, Link>>();
    private final List<Follow> follows = new ArrayList<Follow>();
    /** Album invitations for numbers that have no account yet. */
    private final Map<String, Set<Long>> invitations = new HashMap<String, Set<Long>>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<Long, byte[]> photos = new HashMap<Long, byte[]>();
    private final Map<Long, byte[]> videos = new HashMap<Long, byte[]>();
    private final Map<Long, byte[]> originals = new HashMap<Long, byte[]>();
    private final Map<Long, byte[]> voices = new HashMap<Long, byte[]>();
    private final Map<String, String> shares = new HashMap<String, String>();
    /** Short links: code -> the parameters the short-link service was sent (what the link stands for). */
    private final List<Map<String, String>> shortLinks = new ArrayList<Map<String, String>>();
    private final List<Map.Entry<String, Map<String, String>>> received =
            new ArrayList<Map.Entry<String, Map<String, String>>>();
    /** The JPEG the ad host serves, or null for no ad. */
    private byte[] ad;

    StubState() {
        reset();
    }

    synchronized void reset() {
        nextUid = 100001;
        users.clear();
        albums.clear();
        contents.clear();
        comments.clear();
        likes.clear();
        tags.clear();
        contentTags.clear();
        friends.clear();
        follows.clear();
        invitations.clear();
        codes.clear();
        photos.clear();
        videos.clear();
        originals.clear();
        voices.clear();
        shares.clear();
        shortLinks.clear();
        received.clear();
        ad = null;
    }

    synchronized void setAd(byte[] jpeg) {
        ad = jpeg;
    }

    synchronized String lastCode(String number) {
        return codes.get(number);
    }

    synchronized long addUser(String number, String regCode, String pwd, String name) {
        if (number == null || number.length() == 0 || byNumber(number) != null)
            throw new IllegalArgumentException("number missing or taken: " + number);
        User u = newUser(number, regCode, pwd, name);
        return u.uid;
    }

    /** A user the app already holds (no phone number) under its own uid; later uids stay as they were. */
    synchronized void knowUser(long uid, String pwd, String name) {
        if (users.containsKey(uid))
            return;
        long next = nextUid;
        nextUid = uid;
        newUser("", "86", pwd, name);
        nextUid = Math.max(next, uid + 1);
    }

    synchronized List<Map<String, String>> received(String pathEnd) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map.Entry<String, Map<String, String>> e : received)
            if (e.getKey().endsWith(pathEnd))
                list.add(new LinkedHashMap<String, String>(e.getValue()));
        return list;
    }

    synchronized Reply handle(String host, String path, Map<String, String> p, Map<String, byte[]> files) {
        received.add(new AbstractMap.SimpleEntry<String, Map<String, String>>(path, p));
        if (path.equals("/regeocoding"))
            return regeocode(p);
        if (path.equals("/v3/staticmap"))
            return staticMap(p);
        if (path.equals("/s/shorten.php"))
            return shorten(p);
        if (path.equals("/s/") || path.equals("/s"))
            return resolveShortLink(p);
        if (!path.startsWith(API))
            return notFound();
        String endpoint = path.substring(API.length());
        switch (endpoint) {
            case "user_v2/sendVerifyCode_v1.php": return sendVerifyCode(p);
            case "user_v2/verifyPhone_v3.php": return verifyPhone(p);
            case "user_v2/verifyThirdParty_v1.php": return verifyThirdParty(p);
            case "user_v2/findUID_v3.php": return findUid(p);
            case "user_v2/register_v6.php": return register(p, files);
            case "user_v2/bind_v1.php": return bind(p);
            case "user_v2/login_v7.php": return login(p);
            case "user_v2/changePassword_v1.php": return changePassword(p);
            case "user_v2/changeInfo_v3.php": return changeInfo(p, files);
            case "user_v2/getAvatar_v4.php": return avatar(p);
            case "friend/getFriendList_v3.php": return friendList(p);
            case "friend/addFriend_v3.php": return addFriend(p);
            case "friend/handleFriendRequest_v3.php": return handleFriendRequest(p);
            case "friend/deleteFriend_v3.php": return deleteFriend(p);
            case "friend/searchFriend_v4.php": return searchFriend(p);
            case "album/getAlbums_v3.php": return getAlbums(p);
            case "album/addAlbum_v4.php": return addAlbum(p, files);
            case "album/changeAlbumPropertyOrName_v4.php": return changeAlbum(p);
            case "album/changeAlbumCover_v1.php": return changeAlbumCover(p, files);
            case "album/getAlbumCover.php": return albumCover(p);
            case "album/getMemberList_v3.php": return memberList(p);
            case "album/addMember_v3.php": return addMember(p);
            case "album/removeMember_v3.php": return removeMember(p);
            case "invitation/invitation_v1.php": return invitation(p);
            case "content/getContents_v4.php": return getContents(p);
            case "content/getContent_v4.php": return getContent(p);
            case "content/addContent_v11.php": return addContent(p, files, false);
            case "content/addVideo_v11.php": return addContent(p, files, true);
            case "content/addOriginalContent_v3.php": return addOriginal(p, files);
            case "content/deleteContent_v3.php": return deleteContent(p);
            case "content/addPhotoDesc_v1.php": return addPhotoDesc(p);
            case "content/getPhotoMeta_v3.php": return photoMeta(p);
            case "content/getThumbnail_v5.php": return thumbnail(p);
            case "content/getVideo_v1.php": return media(videos, p.get("contentID"), "video/mp4");
            case "content/getOriginal_v3.php": return media(originals, p.get("contentID"), "image/jpeg");
            case "comment/getCommentList_v3.php": return commentList(p);
            case "comment/addComment_v5.php": return addComment(p, files);
            case "comment/removeComment_v3.php": return removeComment(p);
            case "comment/getVoiceComment_v3.php": return media(voices, p.get("commentID"), "audio/amr");
            case "like/getLikeList_v3.php": return likeList(p);
            case "like/like_v4.php": return like(p);
            case "tag/getTags_v1.php": return tagList(p);
            case "tag/addTag_v1.php": return addTag(p);
            case "tag/removeTag_v1.php": return removeTag(p);
            case "tag/getContentTags_v1.php": return contentTagList(p);
            case "tag/addContentTag_v1.php": return addContentTag(p);
            case "tag/removeContentTag_v1.php": return removeContentTag(p);
            case "sharing/batchAddContent.php": return batchAddContent(p);
            case "feedback/feedbackImage_v1.php": return userOnly(p);
            case "stat/statPhotoVideo_v1.php": return userOnly(p);
            case "live/getLiveInfo_v1.php": return liveInfo(p);
            case "live/getLives_v1.php": return lives(p, null);
            case "live/searchLives_v1.php": return lives(p, str(p, "term"));
            case "live/getMyFollowedLives_v1.php": return followedLives(p);
            case "live/followLive_v1.php": return followLive(p);
            case "live/changeLivePropertyOrName_v1.php": return changeLive(p);
            case "live/getUserLive_v1.php": return userLive(p);
            case "live/getFollowerList_v1.php": return followers(p);
            case "live/getLiveMsgs_v1.php": return liveMessages(p);
            case "live/searchAlbum_v1.php": return searchAlbum(p);
            case "service/adInterstitial.php":
                return new Reply(302, "text/plain", new byte[0], "http://" + host + API + (ad == null ? "service/noad" : "service/interstitial.jpg"));
            case "service/noad": return text("text/plain", "noad");
            case "service/interstitial.jpg": return ad == null ? notFound() : new Reply(200, "image/jpeg", ad, null);
            case "service/adInterstitialTarget.php":
                return text("text/html; charset=UTF-8", "<html><body><p>No advertisement.</p></body></html>");
            default: return notFound();
        }
    }

    // ---- accounts ----

    private Reply sendVerifyCode(Map<String, String> p) {
        String number = str(p, "number");
        if (!number.matches("\\d{3,20}"))
            return reply(status(400, "Invalid number"));
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++)
            code.append(random.nextInt(10));
        codes.put(number, code.toString());
        Map<String, Object> m = status(200, null);
        m.put("code", code.toString());
        return reply(m);
    }

    private Reply verifyPhone(Map<String, String> p) {
        User u = byNumber(str(p, "number"));
        if (u == null)
            return reply(account(status(201, "No such account"), null, ""));
        if (!u.pwd.equals(str(p, "pwd")))
            return reply(account(status(600, "Wrong password"), null, ""));
        return reply(account(status(200, null), u, u.pwd));
    }

    private Reply verifyThirdParty(Map<String, String> p) {
        User u = byThirdParty(str(p, "thirdPartyID"), (int) num(p, "regType", 0));
        if (u == null)
            return reply(account(status(201, "No such account"), null, ""));
        u.thirdPwd = str(p, "pwd");
        if (p.containsKey("openID"))
            u.openId = str(p, "openID");
        return reply(account(status(200, null), u, u.thirdPwd));
    }

    private Reply findUid(Map<String, String> p) {
        User u = byNumber(str(p, "number"));
        if (u == null)
            return reply(status(201, "No such account"));
        Map<String, Object> m = status(200, null);
        putIdentity(m, u);
        return reply(m);
    }

    private Reply register(Map<String, String> p, Map<String, byte[]> files) {
        String number = str(p, "number");
        String thirdPartyId = str(p, "thirdPartyID");
        int regType = (int) num(p, "regType", 0);
        boolean thirdParty = thirdPartyId.length() > 0 && !thirdPartyId.equals("0");
        if (!thirdParty && number.length() == 0)
            return reply(account(status(400, "Number missing"), null, ""));
        if (number.length() > 0 && byNumber(number) != null)
            return reply(account(status(400, "Number already registered"), null, ""));
        if (thirdParty && byThirdParty(thirdPartyId, regType) != null)
            return reply(account(status(400, "Account already registered"), null, ""));
        User u = newUser(number, str(p, "regCode"), str(p, "pwd"), str(p, "name"));
        u.gender = (int) num(p, "gender", -1);
        u.birthday = str(p, "birthday");
        u.thirdPartyId = thirdParty ? thirdPartyId : "0";
        u.openId = str(p, "openID");
        u.regType = regType;
        u.avatar = files.get("userfile");
        return reply(account(status(200, null), u, u.pwd));
    }

    private Reply bind(Map<String, String> p) {
        User u = users.get(num(p, "uid", 0));
        String number = str(p, "number");
        if (u == null || number.length() == 0)
            return reply(status(400, "Unknown user or number missing"));
        User other = byNumber(number);
        if (other != null && other != u)
            return reply(status(400, "Number already registered"));
        u.number = number;
        u.regCode = str(p, "regCode");
        u.pwd = str(p, "pwd");
        joinInvitedAlbums(u);
        return reply(status(200, null));
    }

    private Reply login(Map<String, String> p) {
        User u = users.get(num(p, "uid", 0));
        String pwd = str(p, "pwd");
        if (u == null || !(pwd.equals(u.pwd) || (u.thirdPwd.length() > 0 && pwd.equals(u.thirdPwd))))
            return reply(account(status(600, "Wrong user or password"), null, ""));
        return reply(account(status(200, null), u, pwd));
    }

    /** A new (hashed) password for the user; the old one no longer logs in. */
    private Reply changePassword(Map<String, String> p) {
        User u = users.get(num(p, "uid", 0));
        String pwd = str(p, "pwd");
        if (u == null)
            return reply(status(600, "Unknown user"));
        if (pwd.length() == 0)
            return reply(status(400, "Password missing"));
        u.pwd = pwd;
        return reply(status(200, null));
    }

    private Reply changeInfo(Map<String, String> p, Map<String, byte[]> files) {
        User u = users.get(num(p, "uid", 0));
        if (u == null)
            return reply(status(600, "Unknown user"));
        if (str(p, "name").length() > 0)
            u.name = str(p, "name");
        if (str(p, "email").length() > 0)
            u.email = str(p, "email");
        if (files.containsKey("userfile"))
            u.avatar = files.get("userfile");
        return reply(status(200, null));
    }

    private Reply avatar(Map<String, String> p) {
        User u = users.get(num(p, "uid", 0));
        return u == null || u.avatar == null ? notFound() : new Reply(200, "image/jpeg", u.avatar, null);
    }

    private User newUser(String number, String regCode, String pwd, String name) {
        User u = new User();
        u.uid = nextUid++;
        u.number = number;
        u.regCode = regCode;
        u.pwd = pwd;
        u.name = name;
        u.shownId = String.valueOf(u.uid);
        u.token = hex(16);
        u.createtime = tick();
        users.put(u.uid, u);
        Album live = new Album();
        live.id = u.uid;
        live.type = LIVE_TYPE;
        live.ownerId = u.uid;
        live.ownerName = name;
        live.name = name;
        live.members.add(u.uid);
        live.createtime = live.updatetime = live.memberUpdatetime = u.createtime;
        albums.put(live.id, live);
        joinInvitedAlbums(u);
        return u;
    }

    private void joinInvitedAlbums(User u) {
        Set<Long> invited = invitations.remove(u.number);
        if (invited == null)
            return;
        for (Long id : invited) {
            Album a = albums.get(id);
            if (a != null && !a.deleted && a.members.add(u.uid)) {
                a.left.remove(u.uid);
                a.memberUpdatetime = a.updatetime = tick();
            }
        }
    }

    /** The reply to the login-type calls: token t, users[] and album[] (the user's live album). */
    private Map<String, Object> account(Map<String, Object> m, User u, String pwd) {
        List<Object> userList = new ArrayList<Object>();
        List<Object> albumList = new ArrayList<Object>();
        if (u != null) {
            m.put("t", u.token);
            Map<String, Object> j = person(u);
            j.put("createtime", u.createtime);
            j.put("pwd", pwd);
            j.put("level", 0);
            long[] n = liveNonces(u.uid);
            j.put("funNonce", n[0]);
            j.put("commentNonce", n[1]);
            j.put("photoNonce", n[2]);
            j.put("contentNonce", n[3]);
            j.put("avatar", u.avatar == null ? "" : "http://user.photoalbum.example" + API
                    + "user_v2/getAvatar_v4.php?type=1&uid=" + u.uid);
            j.put("signature", "");
            j.put("country", "");
            j.put("province", "");
            j.put("city", "");
            userList.add(j);
            Album live = albums.get(u.uid);
            if (live != null)
                albumList.add(albumJson(live, false, live.updatetime));
        }
        m.put("users", userList);
        m.put("album", albumList);
        return m;
    }

    private Map<String, Object> person(User u) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("uid", u.uid);
        m.put("tel", u.number);
        m.put("name", u.name);
        m.put("email", u.email);
        m.put("regionCode", u.regCode);
        m.put("thirdPartyID", u.thirdPartyId);
        m.put("shownID", u.shownId);
        m.put("birthday", u.birthday);
        m.put("regType", u.regType);
        m.put("gender", u.gender);
        // the app reads album members as contacts too (UserListParser needs it)
        m.put("createtime", u.createtime);
        return m;
    }

    private void putIdentity(Map<String, Object> m, User u) {
        m.put("uid", u.uid);
        m.put("name", u.name);
        m.put("number", u.number);
        m.put("shownID", u.shownId);
    }

    private User byNumber(String number) {
        // "0000" is the app's number for a Facebook / WeChat account that bound no phone
        if (number.length() == 0 || number.equals("0000"))
            return null;
        for (User u : users.values())
            if (u.number.equals(number))
                return u;
        return null;
    }

    private User byThirdParty(String thirdPartyId, int regType) {
        if (thirdPartyId.length() == 0 || thirdPartyId.equals("0"))
            return null;
        for (User u : users.values())
            if (u.thirdPartyId.equals(thirdPartyId) && u.regType == regType)
                return u;
        return null;
    }

    // ---- friends ----

    private Map<Long, Link> links(long uid) {
        Map<Long, Link> m = friends.get(uid);
        if (m == null) {
            m = new LinkedHashMap<Long, Link>();
            friends.put(uid, m);
        }
        return m;
    }

    private void setLink(long a, long b, int status) {
        Link l = links(a).get(b);
        if (l == null) {
            l = new Link();
            l.createtime = now();
            links(a).put(b, l);
        }
        l.status = status;
        l.updatetime = tick();
    }

    private Map<String, Object> contact(User viewer, User u) {
        Link l = links(viewer.uid).get(u.uid);
        Map<String, Object> m = person(u);
        m.put("createtime", l == null ? u.createtime : l.createtime);
        m.put("status", l == null ? 0 : l.status);
        return m;
    }

    private Reply friendList(Map<String, String> p) {
        User me = users.get(num(p, "uid", 0));
        if (me == null)
            return reply(status(600, "Unknown user"));
        List<Row> rows = new ArrayList<Row>();
        long nonce = num(p, "nonce", 0);
        for (Map.Entry<Long, Link> e : links(me.uid).entrySet())
            if (e.getValue().updatetime > nonce && users.containsKey(e.getKey()))
                rows.add(new Row(e.getValue().updatetime, e.getKey(), contact(me, users.get(e.getKey()))));
        return reply(list("users", rows, p, nonce));
    }

    private Reply addFriend(Map<String, String> p) {
        User me = users.get(num(p, "uid", 0));
        User f = users.get(num(p, "friendID", 0));
        if (me == null)
            return reply(status(600, "Unknown user"));
        if (f == null || f == me)
            return reply(status(404, "No such user"));
        Link mine = links(me.uid).get(f.uid);
        if (mine == null || mine.status == 0 || mine.status == 3) {
            setLink(me.uid, f.uid, 3);
            setLink(f.uid, me.uid, 2);
        } else if (mine.status == 2) {
            setLink(me.uid, f.uid, 1);
            setLink(f.uid, me.uid, 1);
        }
        return reply(users(contact(me, f)));
    }

    private Reply handleFriendRequest(Map<String, String> p) {
        User me = users.get(num(p, "uid", 0));
        User f = users.get(num(p, "friendID", 0));
        if (me == null)
            return reply(status(600, "Unknown user"));
        Link mine = f == null ? null : links(me.uid).get(f.uid);
        if (mine == null || (mine.status != 2 && mine.status != 1))
            return reply(status(404, "No such request"));
        if (mine.status == 2) {
            if (num(p, "status", 0) == 0) {
                setLink(me.uid, f.uid, 1);
                setLink(f.uid, me.uid, 1);
            } else {
                links(me.uid).remove(f.uid);
                links(f.uid).remove(me.uid);
                return reply(users());
            }
        }
        return reply(users(contact(me, f)));
    }

    private Reply deleteFriend(Map<String, String> p) {
        User me = users.get(num(p, "uid", 0));
        if (me == null)
            return reply(status(600, "Unknown user"));
        long friendId = num(p, "friendID", 0);
        links(me.uid).remove(friendId);
        links(friendId).remove(me.uid);
        return reply(users());
    }

    private Reply searchFriend(Map<String, String> p) {
        User me = users.get(num(p, "uid", 0));
        if (me == null)
            return reply(status(600, "Unknown user"));
        String query = str(p, "number");
        User found = byNumber(query);
        if (found == null)
            for (User u : users.values())
                if (u.shownId.equals(query))
                    found = u;
        if (found == null || found == me) {
            Map<String, Object> m = status(201, "No such user");
            m.put("users", new ArrayList<Object>());
            return reply(m);
        }
        Map<String, Object> m = users(contact(me, found));
        putIdentity(m, found);
        return reply(m);
    }

    private Map<String, Object> users(Object... list) {
        Map<String, Object> m = status(200, null);
        List<Object> l = new ArrayList<Object>();
        Collections.addAll(l, list);
        m.put("users", l);
        return m;
    }

    // ---- albums ----

    private boolean member(long uid, long albumId) {
        Album a = albums.get(albumId);
        return a != null && !a.deleted && a.members.contains(uid);
    }

    private Map<String, Object> albumJson(Album a, boolean gone, long updatetime) {
        Content latest = null;
        int count = 0;
        for (Content c : contents) {
            if (c.albumId != a.id || c.status != 0)
                continue;
            count++;
            if (latest == null || c.posttime > latest.posttime)
                latest = c;
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", a.id);
        m.put("name", urlEncode(a.name));
        m.put("type", gone ? DELETED_TYPE : a.type);
        m.put("ownerID", a.ownerId);
        m.put("ownerName", a.ownerName);
        m.put("createtime", a.createtime);
        m.put("updatetime", updatetime);
        m.put("sync", gone ? 2 : 0); // the client reads "sync" as its own upload state: 0 = on the server, 2 = deleted
        m.put("photoCount", count);
        m.put("latestPhotoID", latest == null ? 0 : latest.actualPhotoId);
        m.put("latestPhotoUpdatetime", latest == null ? 0 : latest.updatetime);
        m.put("noNotiImage", a.noNotiImage);
        m.put("noNotiComment", a.noNotiComment);
        m.put("memberUpdatetime", a.memberUpdatetime);
        m.put("petType", a.petType);
        m.put("gender", a.gender);
        m.put("birthdayOrAge", a.birthdayOrAge);
        m.put("sort", a.sort);
        m.put("uploadInWifi", a.uploadInWifi);
        return m;
    }

    /** An album as the given user sees it: deleted once it is deleted or the user was removed. */
    private Map<String, Object> albumFor(Album a, long uid) {
        boolean isMember = a.members.contains(uid);
        long updated = a.updatetime;
        if (!isMember && a.left.containsKey(uid))
            updated = Math.max(updated, a.left.get(uid));
        return albumJson(a, a.deleted || !isMember, updated);
    }

    private Reply albums(Album... list) {
        Map<String, Object> m = status(200, null);
        List<Object> l = new ArrayList<Object>();
        for (Album a : list)
            l.add(albumJson(a, a.deleted, a.updatetime));
        m.put("albums", l);
        return reply(m);
    }

    private Reply getAlbums(Map<String, String> p) {
        User me = users.get(num(p, "uid", 0));
        if (me == null)
            return reply(status(600, "Unknown user"));
        long nonce = num(p, "nonce", 0);
        List<Row> rows = new ArrayList<Row>();
        for (Album a : albums.values()) {
            if (!a.members.contains(me.uid) && !a.left.containsKey(me.uid))
                continue;
            Map<String, Object> j = albumFor(a, me.uid);
            long updated = (Long) j.get("updatetime");
            if (updated > nonce)
                rows.add(new Row(updated, a.id, j));
        }
        return reply(list("albums", rows, p, nonce));
    }

    private Reply addAlbum(Map<String, String> p, Map<String, byte[]> files) {
        User me = users.get(num(p, "uid", 0));
        if (me == null)
            return reply(status(600, "Unknown user"));
        long id = num(p, "albumID", 0);
        if (id == 0)
            return reply(status(400, "albumID missing"));
        if (albums.containsKey(id))
            return reply(status(401, "Duplicate album " + id));
        Album a = new Album();
        a.id = id;
        a.name = str(p, "albumName");
        a.type = (int) num(p, "albumType", 0);
        a.ownerId = num(p, "ownerID", me.uid);
        a.ownerName = p.containsKey("ownerName") ? str(p, "ownerName") : me.name;
        a.createtime = num(p, "createtime", now());
        setAlbumProperties(a, p);
        a.members.add(a.ownerId);
        a.members.add(me.uid);
        for (long uid : ids(str(p, "uids")))
            if (users.containsKey(uid))
                a.members.add(uid);
        a.cover = files.get("userfile");
        a.updatetime = a.memberUpdatetime = tick();
        albums.put(id, a);
        return albums(a);
    }

    private void setAlbumProperties(Album a, Map<String, String> p) {
        a.sync = (int) num(p, "sync", a.sync);
        a.noNotiImage = (int) num(p, "noNotiImage", a.noNotiImage);
        a.noNotiComment = (int) num(p, "noNotiComment", a.noNotiComment);
        a.petType = (int) num(p, "petType", a.petType);
        a.gender = (int) num(p, "gender", a.gender);
        a.birthdayOrAge = num(p, "birthdayOrAge", a.birthdayOrAge);
        a.sort = (int) num(p, "sort", a.sort);
        a.uploadInWifi = (int) num(p, "uploadInWifi", a.uploadInWifi);
    }

    private Reply changeAlbum(Map<String, String> p) {
        User me = users.get(num(p, "uid", 0));
        if (me == null)
            return reply(status(600, "Unknown user"));
        Album a = albums.get(num(p, "albumID", 0));
        if (a == null)
            return reply(status(404, "No such album"));
        if (num(p, "delete", 0) == 1) {
            if (a.deleted || !a.members.contains(me.uid))
                return albums(a);
            long t = tick();
            if (a.ownerId == me.uid) {
                a.deleted = true;
            } else {
                a.members.remove(me.uid);
                a.left.put(me.uid, t);
                a.memberUpdatetime = t;
            }
            a.updatetime = t;
            return albums(a);
        }
        if (!member(me.uid, a.id))
            return reply(status(403, "Not a member"));
        if (num(p, "nameChanged", 0) != 0)
            a.name = str(p, "albumName");
        if (num(p, "propertyChanged", 0) != 0) {
            int type = (int) num(p, "albumType", a.type);
            if (type != DELETED_TYPE)
                a.type = type;
            setAlbumProperties(a, p);
        }
        a.updatetime = tick();
        return albums(a);
    }

    private Reply changeAlbumCover(Map<String, String> p, Map<String, byte[]> files) {
        Album a = albums.get(num(p, "albumID", 0));
        if (a == null || a.deleted)
            return reply(status(404, "No such album"));
        if (!a.members.contains(num(p, "uid", 0)))
            return reply(status(403, "Not a member"));
        if (!files.containsKey("userfile"))
            return reply(status(400, "File missing"));
        a.cover = files.get("userfile");
        a.updatetime = tick();
        return reply(status(200, null));
    }

    private Reply albumCover(Map<String, String> p) {
        Album a = albums.get(num(p, "albumID", 0));
        return a == null || a.cover == null ? notFound() : new Reply(200, "image/jpeg", a.cover, null);
    }

    private Reply memberList(Map<String, String> p) {
        Album a = albums.get(num(p, "albumID", 0));
        Map<String, Object> m = status(200, null);
        List<Object> l = new ArrayList<Object>();
        if (a != null && !a.deleted) {
            for (Long uid : a.members)
                if (users.containsKey(uid))
                    l.add(person(users.get(uid)));
            m.put("nonce", a.memberUpdatetime);
        } else {
            m.put("nonce", 0);
        }
        m.put("users", l);
        return reply(m);
    }

    private Reply addMember(Map<String, String> p) {
        Album a = albums.get(num(p, "albumID", 0));
        if (a == null || a.deleted)
            return reply(status(404, "No such album"));
        if (!a.members.contains(num(p, "userID", 0)))
            return reply(status(403, "Not a member"));
        List<Object> added = new ArrayList<Object>();
        for (long uid : ids(str(p, "uids"))) {
            if (users.containsKey(uid) && a.members.add(uid)) {
                a.left.remove(uid);
                added.add(person(users.get(uid)));
            }
        }
        if (!added.isEmpty())
            a.memberUpdatetime = a.updatetime = tick();
        return reply(users(added.toArray()));
    }

    private Reply removeMember(Map<String, String> p) {
        Album a = albums.get(num(p, "albumID", 0));
        if (a == null || a.deleted)
            return reply(status(404, "No such album"));
        long me = num(p, "uid", 0);
        long removed = num(p, "removedUID", 0);
        if (me != a.ownerId && me != removed)
            return reply(status(403, "Only the owner removes members"));
        if (removed == a.ownerId)
            return reply(status(400, "The owner stays"));
        if (a.members.remove(removed)) {
            long t = tick();
            a.left.put(removed, t);
            a.memberUpdatetime = a.updatetime = t;
        }
        return reply(users());
    }

    private Reply invitation(Map<String, String> p) {
        Album a = albums.get(num(p, "albumID", 0));
        if (a == null || a.deleted)
            return reply(status(404, "No such album"));
        if (!a.members.contains(num(p, "uid", 0)))
            return reply(status(403, "Not a member"));
        String number = str(p, "number");
        if (number.length() == 0)
            return reply(status(400, "Number missing"));
        User u = byNumber(number);
        if (u == null) {
            Set<Long> invited = invitations.get(number);
            if (invited == null) {
                invited = new LinkedHashSet<Long>();
                invitations.put(number, invited);
            }
            invited.add(a.id);
            return reply(status(207, "Invitation kept until the number registers"));
        }
        if (a.members.add(u.uid)) {
            a.left.remove(u.uid);
            a.memberUpdatetime = a.updatetime = tick();
        }
        return reply(status(200, null));
    }

    private Reply searchAlbum(Map<String, String> p) {
        Album a = albums.get(num(p, "albumID", 0));
        Map<String, Object> m = status(200, null);
        List<Object> l = new ArrayList<Object>();
        if (a != null && !a.deleted) {
            l.add(albumJson(a, false, a.updatetime));
            m.put("nonce", a.updatetime);
        }
        m.put("page", 0);
        m.put("countPerPage", LIVE_PAGE);
        m.put("albums", l);
        return reply(m);
    }

    // ---- contents ----

    private Content content(long albumId, long contentId) {
        for (Content c : contents)
            if (c.albumId == albumId && c.contentId == contentId)
                return c;
        return null;
    }

    private Map<String, Object> contentJson(Content c) {
        int commentCount = 0;
        for (Comment k : comments.values())
            if (k.albumId == c.albumId && k.photoId == c.contentId && k.svrStatus == 0)
                commentCount++;
        int likeCount = 0;
        for (Like l : likes)
            if (l.albumId == c.albumId && l.photoId == c.contentId && l.svrStatus == 0)
                likeCount++;
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("albumID", c.albumId);
        m.put("contentID", c.contentId);
        m.put("posttime", c.posttime);
        m.put("updatetime", c.updatetime);
        m.put("createtime", c.createtime);
        m.put("width", c.width);
        m.put("height", c.height);
        m.put("thumbSize", c.thumbSize);
        m.put("size", c.size);
        m.put("original", c.original);
        m.put("contentType", c.contentType);
        m.put("contentDuration", c.contentDuration);
        m.put("address", urlEncode(c.address));
        m.put("longitude", c.longitude);
        m.put("altitude", c.altitude);
        m.put("latitude", c.latitude);
        m.put("ownerID", c.ownerId);
        m.put("uploaderID", c.uploaderId);
        m.put("uploaderName", c.uploaderName);
        m.put("status", c.status);
        m.put("albumIDs", c.albumIds);
        m.put("actualPhotoID", c.actualPhotoId);
        m.put("commentCount", commentCount);
        m.put("likeCount", likeCount);
        m.put("desc", c.desc);
        m.put("nativeImageID", c.nativeImageId);
        return m;
    }

    private Reply contentReply(List<Content> list) {
        Map<String, Object> m = status(200, null);
        List<Object> l = new ArrayList<Object>();
        for (Content c : list)
            l.add(contentJson(c));
        m.put("contents", l);
        return reply(m);
    }

    private Reply getContents(Map<String, String> p) {
        User me = users.get(num(p, "uid", 0));
        if (me == null)
            return reply(status(600, "Unknown user"));
        long albumId = num(p, "albumID", -1);
        long nonce = num(p, "nonce", 0);
        List<Row> rows = new ArrayList<Row>();
        for (Content c : contents) {
            boolean wanted = albumId == -1 ? member(me.uid, c.albumId) : c.albumId == albumId;
            if (wanted && c.updatetime > nonce)
                rows.add(new Row(c.updatetime, c.contentId, contentJson(c)));
        }
        return reply(list("contents", rows, p, nonce));
    }

    private Reply getContent(Map<String, String> p) {
        long albumId = num(p, "albumID", -1);
        long photoId = num(p, "photoID", 0);
        List<Content> found = new ArrayList<Content>();
        for (Content c : contents)
            if (c.contentId == photoId && (albumId == -1 || c.albumId == albumId))
                found.add(c);
        return contentReply(found);
    }

    /**
     * addContent_v11 / addVideo_v11: a multipart call with the file adds the photo or video to
     * every album in albumIDs (401 "Duplicate" when it is there already); a plain form call
     * updates it, or adds it without a file (a forwarded photo keeps its actualPhotoID).
     */
    private Reply addContent(Map<String, String> p, Map<String, byte[]> files, boolean video) {
        User me = users.get(num(p, "uid", 0));
        if (me == null)
            return reply(status(600, "Unknown user"));
        long contentId = num(p, "contentID", 0);
        List<Long> albumIds = ids(str(p, "albumIDs"));
        if (contentId == 0 || albumIds.isEmpty())
            return reply(status(400, "contentID or albumIDs missing"));
        byte[] file = files.get("userfile");
        List<Content> done = new ArrayList<Content>();
        for (long albumId : albumIds) {
            Album a = albums.get(albumId);
            if (a == null || a.deleted)
                continue;
            if (!a.members.contains(me.uid))
                return reply(status(403, "Not a member of album " + albumId));
            Content c = content(albumId, contentId);
            if (c != null && file != null)
                return reply(status(401, "Duplicate content " + contentId));
            if (c == null) {
                c = new Content();
                c.albumId = albumId;
                c.contentId = contentId;
                contents.add(c);
            }
            fillContent(c, p, me);
            c.updatetime = tick();
            a.updatetime = c.updatetime;
            done.add(c);
        }
        if (done.isEmpty())
            return reply(status(404, "No such album"));
        if (file != null) {
            Map<Long, byte[]> store = video ? videos : photos;
            store.put(done.get(0).actualPhotoId, file);
            store.put(contentId, file);
        }
        return contentReply(done);
    }

    private void fillContent(Content c, Map<String, String> p, User me) {
        c.actualPhotoId = num(p, "actualPhotoID", 0);
        if (c.actualPhotoId == 0)
            c.actualPhotoId = c.contentId;
        c.uploaderId = me.uid;
        c.uploaderName = p.containsKey("ownerName") ? str(p, "ownerName") : me.name;
        c.ownerId = num(p, "ownerID", me.uid);
        c.latitude = dbl(p, "latitude");
        c.longitude = dbl(p, "longitude");
        c.altitude = dbl(p, "altitude");
        c.address = str(p, "address");
        c.original = originals.containsKey(c.actualPhotoId) ? 1 : (int) num(p, "original", 0);
        c.contentType = (int) num(p, "contentType", 0);
        c.contentDuration = (int) num(p, "contentDuration", 0);
        c.posttime = num(p, "createtime", now());
        c.createtime = num(p, "shoottime", c.posttime);
        c.size = num(p, "size", 0);
        c.thumbSize = num(p, "thumbSize", 0);
        c.width = (int) num(p, "width", 0);
        c.height = (int) num(p, "height", 0);
        c.albumIds = str(p, "albumIDs");
        c.nativeImageId = str(p, "nativeImageID");
        if (str(p, "meta").length() > 0)
            c.meta = str(p, "meta");
        c.status = 0;
    }

    private Reply addOriginal(Map<String, String> p, Map<String, byte[]> files) {
        if (!users.containsKey(num(p, "uid", 0)))
            return reply(status(600, "Unknown user"));
        long photoId = num(p, "photoID", 0);
        byte[] file = files.get("userfile");
        if (file == null)
            return reply(status(400, "File missing"));
        List<Content> matches = new ArrayList<Content>();
        for (Content c : contents)
            if (c.actualPhotoId == photoId && c.status == 0)
                matches.add(c);
        if (matches.isEmpty())
            return reply(status(404, "No such photo"));
        originals.put(photoId, file);
        for (Content c : matches) {
            c.original = 1;
            c.updatetime = tick();
        }
        return reply(status(200, null));
    }

    private Reply deleteContent(Map<String, String> p) {
        long uid = num(p, "uid", 0);
        if (!users.containsKey(uid))
            return reply(status(600, "Unknown user"));
        Content c = content(num(p, "albumID", 0), num(p, "photoID", 0));
        if (c == null || c.status == 1)
            return reply(status(200, null));
        Album a = albums.get(c.albumId);
        if (c.uploaderId != uid && (a == null || a.ownerId != uid))
            return reply(status(403, "Only the uploader or the album owner deletes"));
        c.status = 1;
        c.updatetime = tick();
        if (a != null)
            a.updatetime = c.updatetime;
        return reply(status(200, null));
    }

    private Reply addPhotoDesc(Map<String, String> p) {
        if (!users.containsKey(num(p, "uid", 0)))
            return reply(status(600, "Unknown user"));
        Content c = content(num(p, "albumID", 0), num(p, "photoID", 0));
        if (c == null || c.status != 0)
            return reply(status(404, "No such photo"));
        c.desc = str(p, "desc");
        c.updatetime = tick();
        return reply(status(200, null));
    }

    private Reply photoMeta(Map<String, String> p) {
        long photoId = num(p, "photoID", 0);
        Map<String, Object> m = status(200, null);
        List<Object> l = new ArrayList<Object>();
        for (Content c : contents) {
            if ((c.actualPhotoId == photoId || c.contentId == photoId) && c.meta.length() > 0) {
                Map<String, Object> j = new LinkedHashMap<String, Object>();
                j.put("photoID", photoId);
                j.put("meta", c.meta);
                l.add(j);
                break;
            }
        }
        m.put("contents", l);
        return reply(m);
    }

    private Reply thumbnail(Map<String, String> p) {
        long id = num(p, "contentID", 0);
        if (photos.containsKey(id))
            return new Reply(200, "image/jpeg", photos.get(id), null);
        if (videos.containsKey(id))
            return new Reply(200, "image/png", png(160, 120, 0x303030), null);
        return notFound();
    }

    private Reply media(Map<Long, byte[]> store, String id, String type) {
        byte[] data = store.get((long) parse(id, 0));
        return data == null ? notFound() : new Reply(200, type, data, null);
    }

    private Reply batchAddContent(Map<String, String> p) {
        if (!users.containsKey(num(p, "uid", 0)))
            return reply(status(600, "Unknown user"));
        String ids = str(p, "IDs");
        List<Long> numbers = ids(ids);
        int found = 0;
        for (int i = 0; i + 1 < numbers.size(); i += 2)
            if (content(numbers.get(i + 1), numbers.get(i)) != null)
                found++;
        if (found == 0)
            return reply(status(404, "No such photo"));
        shares.put(str(p, "fakeID"), ids);
        return reply(status(200, null));
    }

    // ---- short links (p.*/s/) ----

    /** Keeps what it was sent (a share's uid, type, id or an invitation's uid, code, number); answers the code. */
    private Reply shorten(Map<String, String> p) {
        if (!users.containsKey(num(p, "uid", 0)))
            return new Reply(403, "text/plain", "unknown user".getBytes(UTF8), null);
        shortLinks.add(new LinkedHashMap<String, String>(p));
        return text("text/plain", Long.toString(shortLinks.size(), 36));
    }

    /** /s/?c=code: the page of a short link, naming what it was made for. */
    private Reply resolveShortLink(Map<String, String> p) {
        int index;
        try {
            index = Integer.parseInt(str(p, "c"), 36) - 1;
        } catch (NumberFormatException e) {
            return notFound();
        }
        if (index < 0 || index >= shortLinks.size())
            return notFound();
        StringBuilder sb = new StringBuilder("<html><body><dl>");
        for (Map.Entry<String, String> e : shortLinks.get(index).entrySet())
            sb.append("<dt>").append(e.getKey()).append("</dt><dd>").append(e.getValue()).append("</dd>");
        return text("text/html; charset=UTF-8", sb.append("</dl></body></html>").toString());
    }

    // ---- comments and likes ----

    private Map<String, Object> commentJson(Comment k) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("commentID", k.commentId);
        m.put("albumID", k.albumId);
        m.put("photoID", k.photoId);
        m.put("uid", k.uid);
        m.put("createtime", k.createtime);
        m.put("updatetime", k.updatetime);
        m.put("msg", urlEncode(k.msg));
        m.put("type", k.type);
        m.put("duration", k.duration);
        m.put("name", k.name);
        m.put("refcommentID", k.refCommentId);
        m.put("svrStatus", k.svrStatus);
        return m;
    }

    private Reply commentList(Map<String, String> p) {
        User me = users.get(num(p, "uid", 0));
        if (me == null)
            return reply(status(600, "Unknown user"));
        long albumId = num(p, "albumID", -1);
        long photoId = num(p, "photoID", -1);
        long nonce = num(p, "nonce", 0);
        List<Row> rows = new ArrayList<Row>();
        for (Comment k : comments.values()) {
            boolean wanted = albumId == -1 ? member(me.uid, k.albumId) : k.albumId == albumId;
            if (wanted && (photoId == -1 || k.photoId == photoId) && k.updatetime > nonce)
                rows.add(new Row(k.updatetime, k.commentId, commentJson(k)));
        }
        return reply(list("comments", rows, p, nonce));
    }

    private Reply addComment(Map<String, String> p, Map<String, byte[]> files) {
        User me = users.get(num(p, "uid", 0));
        if (me == null)
            return reply(status(600, "Unknown user"));
        long id = num(p, "commentID", 0);
        if (id == 0)
            return reply(status(400, "commentID missing"));
        if (comments.containsKey(id))
            return reply(status(401, "Duplicate comment " + id));
        Content c = content(num(p, "albumID", 0), num(p, "photoID", 0));
        if (c == null || c.status != 0)
            return reply(status(404, "No such photo"));
        int type = (int) num(p, "type", 1);
        byte[] voice = files.get("userfile");
        if (type == 0 && voice == null)
            return reply(status(400, "Voice file missing"));
        Comment k = new Comment();
        k.commentId = id;
        k.albumId = c.albumId;
        k.photoId = c.contentId;
        k.uid = me.uid;
        k.name = p.containsKey("name") ? str(p, "name") : me.name;
        k.msg = str(p, "msg");
        k.type = type;
        k.duration = (int) num(p, "duration", 0);
        k.refCommentId = num(p, "replyID", 0);
        k.createtime = num(p, "createtime", now());
        k.updatetime = tick();
        comments.put(id, k);
        if (voice != null)
            voices.put(id, voice);
        Map<String, Object> m = status(200, null);
        List<Object> l = new ArrayList<Object>();
        l.add(commentJson(k));
        m.put("comments", l);
        return reply(m);
    }

    private Reply removeComment(Map<String, String> p) {
        long uid = num(p, "uid", 0);
        if (!users.containsKey(uid))
            return reply(status(600, "Unknown user"));
        Comment k = comments.get(num(p, "commentID", 0));
        if (k == null || k.svrStatus == 1)
            return reply(status(200, null));
        Album a = albums.get(k.albumId);
        if (k.uid != uid && (a == null || a.ownerId != uid))
            return reply(status(403, "Only the writer or the album owner removes"));
        k.svrStatus = 1;
        k.updatetime = tick();
        return reply(status(200, null));
    }

    private Map<String, Object> likeJson(Like l) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("albumID", l.albumId);
        m.put("photoID", l.photoId);
        m.put("uid", l.uid);
        m.put("createtime", l.createtime);
        m.put("updatetime", l.updatetime);
        m.put("name", l.name);
        m.put("svrStatus", l.svrStatus);
        return m;
    }

    private Like findLike(long albumId, long photoId, long uid) {
        for (Like l : likes)
            if (l.albumId == albumId && l.photoId == photoId && l.uid == uid)
                return l;
        return null;
    }

    private Reply likeList(Map<String, String> p) {
        User me = users.get(num(p, "uid", 0));
        if (me == null)
            return reply(status(600, "Unknown user"));
        long albumId = num(p, "albumID", -1);
        long photoId = num(p, "photoID", -1);
        long nonce = num(p, "nonce", 0);
        List<Row> rows = new ArrayList<Row>();
        for (Like l : likes) {
            boolean wanted = albumId == -1 ? member(me.uid, l.albumId) : l.albumId == albumId;
            if (wanted && (photoId == -1 || l.photoId == photoId) && l.updatetime > nonce)
                rows.add(new Row(l.updatetime, l.uid, likeJson(l)));
        }
        return reply(list("likes", rows, p, nonce));
    }

    /** like_v4: liked=1 likes the photo (svrStatus 0), liked=0 takes the like back (svrStatus 1). */
    private Reply like(Map<String, String> p) {
        User me = users.get(num(p, "uid", 0));
        if (me == null)
            return reply(status(600, "Unknown user"));
        Content c = content(num(p, "albumID", 0), num(p, "photoID", 0));
        if (c == null || c.status != 0)
            return reply(status(404, "No such photo"));
        Like l = findLike(c.albumId, c.contentId, me.uid);
        if (l == null) {
            l = new Like();
            l.albumId = c.albumId;
            l.photoId = c.contentId;
            l.uid = me.uid;
            l.createtime = now();
            likes.add(l);
        }
        l.name = me.name;
        l.svrStatus = num(p, "liked", 1) == 1 ? 0 : 1;
        l.updatetime = tick();
        Map<String, Object> m = status(200, null);
        List<Object> list = new ArrayList<Object>();
        list.add(likeJson(l));
        m.put("likes", list);
        return reply(m);
    }

    // ---- tags ----

    private Map<String, Object> tagJson(Tag t, boolean withContent) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("tagID", t.tagId);
        m.put("userID", t.userId);
        if (withContent)
            m.put("contentID", t.contentId);
        m.put("tag", t.tag);
        m.put("updatetime", t.updatetime);
        return m;
    }

    private Reply tagReply(Tag t, boolean withContent) {
        Map<String, Object> m = status(200, null);
        List<Object> l = new ArrayList<Object>();
        if (t != null)
            l.add(tagJson(t, withContent));
        m.put("tags", l);
        return reply(m);
    }

    private Reply tagList(Map<String, String> p) {
        long uid = num(p, "uid", 0);
        if (!users.containsKey(uid))
            return reply(status(600, "Unknown user"));
        long nonce = num(p, "nonce", 0);
        List<Row> rows = new ArrayList<Row>();
        for (Tag t : tags.values())
            if (t.userId == uid && t.updatetime > nonce)
                rows.add(new Row(t.updatetime, t.tagId, tagJson(t, false)));
        return reply(list("tags", rows, p, nonce));
    }

    private Reply addTag(Map<String, String> p) {
        long uid = num(p, "userID", 0);
        if (!users.containsKey(uid))
            return reply(status(600, "Unknown user"));
        long id = num(p, "tagID", 0);
        String text = str(p, "tag");
        if (id == 0 || text.length() == 0)
            return reply(status(400, "tagID or tag missing"));
        for (Tag t : tags.values())
            if (t.userId == uid && t.tag.equals(text) && t.tagId != id)
                return reply(status(402, "Tag exists"));
        Tag t = new Tag();
        t.tagId = id;
        t.userId = uid;
        t.tag = text;
        t.updatetime = tick();
        tags.put(id, t);
        return tagReply(t, false);
    }

    private Reply removeTag(Map<String, String> p) {
        long uid = num(p, "userID", 0);
        if (!users.containsKey(uid))
            return reply(status(600, "Unknown user"));
        Tag t = tags.get(num(p, "tagID", 0));
        if (t != null && t.userId == uid)
            tags.remove(t.tagId);
        return tagReply(null, false);
    }

    private Reply contentTagList(Map<String, String> p) {
        long uid = num(p, "uid", 0);
        if (!users.containsKey(uid))
            return reply(status(600, "Unknown user"));
        long contentId = num(p, "contentID", -1);
        long nonce = num(p, "nonce", 0);
        List<Row> rows = new ArrayList<Row>();
        for (Tag t : contentTags.values()) {
            boolean wanted = contentId == -1 ? t.userId == uid || visibleContent(uid, t.contentId)
                    : t.contentId == contentId;
            if (wanted && t.updatetime > nonce)
                rows.add(new Row(t.updatetime, t.tagId, tagJson(t, true)));
        }
        return reply(list("tags", rows, p, nonce));
    }

    private boolean visibleContent(long uid, long contentId) {
        for (Content c : contents)
            if (c.contentId == contentId && member(uid, c.albumId))
                return true;
        return false;
    }

    private Reply addContentTag(Map<String, String> p) {
        long uid = num(p, "userID", 0);
        if (!users.containsKey(uid))
            return reply(status(600, "Unknown user"));
        long id = num(p, "tagID", 0);
        long contentId = num(p, "contentID", 0);
        String text = str(p, "tag");
        if (id == 0 || contentId == 0 || text.length() == 0)
            return reply(status(400, "tagID, contentID or tag missing"));
        for (Tag t : contentTags.values())
            if (t.contentId == contentId && t.tag.equals(text) && t.tagId != id)
                return reply(status(402, "Tag exists"));
        Tag t = new Tag();
        t.tagId = id;
        t.userId = uid;
        t.contentId = contentId;
        t.tag = text;
        t.updatetime = tick();
        contentTags.put(id, t);
        return tagReply(t, true);
    }

    private Reply removeContentTag(Map<String, String> p) {
        if (!users.containsKey(num(p, "userID", 0)))
            return reply(status(600, "Unknown user"));
        contentTags.remove(num(p, "tagID", 0));
        return tagReply(null, true);
    }

    // ---- lives: a user's live album has the user's uid as id ----

    private Album live(long id) {
        Album a = albums.get(id);
        return a != null && !a.deleted && a.type == LIVE_TYPE ? a : null;
    }

    private Content latestIn(long albumId) {
        Content latest = null;
        for (Content c : contents)
            if (c.albumId == albumId && c.status == 0 && (latest == null || c.updatetime > latest.updatetime))
                latest = c;
        return latest;
    }

    private Follow follow(long uid, long liveId) {
        for (Follow f : follows)
            if (f.uid == uid && f.liveId == liveId)
                return f;
        return null;
    }

    private int followerCount(long liveId) {
        int n = 0;
        for (Follow f : follows)
            if (f.liveId == liveId)
                n++;
        return n;
    }

    /** The live-list item (LiveList / FollowLive) of a live album as the viewer sees it. */
    private Map<String, Object> liveJson(Album a, long viewer, boolean withFollow) {
        Content latest = latestIn(a.id);
        User owner = users.get(a.ownerId);
        Follow f = follow(viewer, a.id);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("createtime", latest == null ? a.createtime : latest.updatetime);
        m.put("uid", a.id);
        m.put("name", owner == null ? a.ownerName : owner.name);
        m.put("contentID", latest == null ? 0 : latest.contentId);
        m.put("actualPhotoID", latest == null ? 0 : latest.actualPhotoId);
        m.put("followCount", followerCount(a.id));
        m.put("viewCount", a.viewCount);
        if (withFollow)
            m.put("follow", f == null ? 0 : 1);
        m.put("shownID", owner == null ? "" : owner.shownId);
        m.put("contentType", latest == null ? 0 : latest.contentType);
        m.put("contentDuration", latest == null ? 0 : latest.contentDuration);
        if (f != null)
            m.put("receiveMsg", f.receiveMsg);
        return m;
    }

    private Map<String, Object> paged(String key, List<?> all, int page, int size, long nonce) {
        Map<String, Object> m = status(200, null);
        int from = Math.min(all.size(), Math.max(page, 0) * size);
        m.put("nonce", nonce);
        m.put("page", page);
        m.put("countPerPage", size);
        m.put(key, new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size))));
        return m;
    }

    /** getLives (live albums with photos, newest first) or, with a term, searchLives by name or ID. */
    private Reply lives(Map<String, String> p, String term) {
        long viewer = num(p, "uid", 0);
        final List<Object[]> found = new ArrayList<Object[]>();
        for (Album a : albums.values()) {
            if (live(a.id) == null)
                continue;
            Content latest = latestIn(a.id);
            User owner = users.get(a.ownerId);
            if (term == null ? latest == null
                    : owner == null || !(owner.name.toLowerCase().contains(term.toLowerCase())
                    || owner.shownId.equals(term) || owner.number.equals(term)))
                continue;
            found.add(new Object[] { latest == null ? a.createtime : latest.updatetime, liveJson(a, viewer, true) });
        }
        Collections.sort(found, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] x, Object[] y) {
                return Long.compare((Long) y[0], (Long) x[0]);
            }
        });
        List<Object> list = new ArrayList<Object>();
        long newest = 0;
        for (Object[] o : found) {
            list.add(o[1]);
            newest = Math.max(newest, (Long) o[0]);
        }
        return reply(paged("lives", list, (int) num(p, "page", 0), LIVE_PAGE, newest));
    }

    private Reply followedLives(Map<String, String> p) {
        long uid = num(p, "uid", 0);
        List<Follow> mine = new ArrayList<Follow>();
        for (Follow f : follows)
            if (f.uid == uid && live(f.liveId) != null)
                mine.add(f);
        Collections.reverse(mine);
        List<Object> list = new ArrayList<Object>();
        long newest = 0;
        for (Follow f : mine) {
            list.add(liveJson(live(f.liveId), uid, false));
            newest = Math.max(newest, f.time);
        }
        return reply(paged("lives", list, (int) num(p, "page", 0), LIVE_PAGE, newest));
    }

    private Reply followLive(Map<String, String> p) {
        long uid = num(p, "uid", 0);
        if (!users.containsKey(uid))
            return reply(status(600, "Unknown user"));
        Album a = live(num(p, "liveID", 0));
        if (a == null)
            return reply(status(404, "No such live"));
        Follow f = follow(uid, a.id);
        if (Boolean.parseBoolean(str(p, "follow")) || str(p, "follow").equals("1")) {
            if (f == null) {
                f = new Follow();
                f.uid = uid;
                f.liveId = a.id;
                f.time = tick();
                follows.add(f);
            }
        } else if (f != null) {
            follows.remove(f);
        }
        Map<String, Object> m = status(200, null);
        m.put("followCount", followerCount(a.id));
        return reply(m);
    }

    private Reply changeLive(Map<String, String> p) {
        long liveId = num(p, "liveID", 0);
        Follow f = follow(num(p, "uid", 0), liveId);
        if (f == null)
            return reply(status(404, "Not following this live"));
        f.receiveMsg = (int) num(p, "receiveMsg", f.receiveMsg);
        Map<String, Object> m = status(200, null);
        m.put("followCount", followerCount(liveId));
        return reply(m);
    }

    private Reply userLive(Map<String, String> p) {
        long viewer = num(p, "uid", 0);
        Album a = live(num(p, "liveID", 0));
        int page = (int) num(p, "page", 0);
        int size = (int) num(p, "flg", 0);
        if (size <= 0)
            size = LIVE_PAGE;
        List<Content> list = new ArrayList<Content>();
        if (a != null) {
            for (Content c : contents)
                if (c.albumId == a.id && c.status == 0)
                    list.add(c);
            if (page == 0 && viewer != a.ownerId)
                a.viewCount++;
        }
        Collections.sort(list, new Comparator<Content>() {
            @Override
            public int compare(Content x, Content y) {
                return Long.compare(y.posttime, x.posttime);
            }
        });
        List<Object> json = new ArrayList<Object>();
        long newest = 0;
        for (Content c : list) {
            Map<String, Object> j = contentJson(c);
            Like l = findLike(c.albumId, c.contentId, viewer);
            j.put("likeUids", l != null && l.svrStatus == 0 ? 1 : 0);
            json.add(j);
            newest = Math.max(newest, c.updatetime);
        }
        return reply(paged("contents", json, page, size, newest));
    }

    private Reply followers(Map<String, String> p) {
        long liveId = num(p, "liveID", 0);
        List<Object> list = new ArrayList<Object>();
        long newest = 0;
        for (int i = follows.size() - 1; i >= 0; i--) {
            Follow f = follows.get(i);
            User u = users.get(f.uid);
            if (f.liveId != liveId || u == null)
                continue;
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("uid", u.uid);
            m.put("followtime", f.time);
            m.put("name", u.name);
            m.put("shownID", u.shownId);
            m.put("gender", u.gender);
            list.add(m);
            newest = Math.max(newest, f.time);
        }
        return reply(paged("users", list, (int) num(p, "page", 0), LIVE_PAGE, newest));
    }

    /** Comments and likes that other users left on the photos of a live album, newest first. */
    private Reply liveMessages(Map<String, String> p) {
        Album a = live(num(p, "liveID", 0));
        List<Row> rows = new ArrayList<Row>();
        if (a != null) {
            for (Comment k : comments.values()) {
                Content c = content(k.albumId, k.photoId);
                if (k.albumId == a.id && k.uid != a.ownerId && c != null) {
                    Map<String, Object> m = message(c, k.uid, k.createtime, k.updatetime, k.svrStatus);
                    m.put("commentID", k.commentId);
                    rows.add(new Row(k.updatetime, k.commentId, m));
                }
            }
            for (Like l : likes) {
                Content c = content(l.albumId, l.photoId);
                if (l.albumId == a.id && l.uid != a.ownerId && c != null)
                    rows.add(new Row(l.updatetime, l.uid, message(c, l.uid, l.createtime, l.updatetime, l.svrStatus)));
            }
        }
        Collections.sort(rows, new Comparator<Row>() {
            @Override
            public int compare(Row x, Row y) {
                return Long.compare(y.time, x.time);
            }
        });
        List<Object> list = new ArrayList<Object>();
        for (Row r : rows)
            list.add(r.json);
        long newest = rows.isEmpty() ? 0 : rows.get(0).time;
        return reply(paged("msgs", list, (int) num(p, "page", 0), LIVE_PAGE, newest));
    }

    private Map<String, Object> message(Content c, long uid, long createtime, long updatetime, int svrStatus) {
        User u = users.get(uid);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("uid", uid);
        m.put("name", u == null ? "" : u.name);
        m.put("albumID", c.albumId);
        m.put("photoID", c.contentId);
        m.put("actualPhotoID", c.actualPhotoId);
        m.put("contentType", c.contentType);
        m.put("contentDuration", c.contentDuration);
        m.put("createtime", createtime);
        m.put("updatetime", updatetime);
        m.put("svrStatus", svrStatus);
        return m;
    }

    /**
     * For a user's own live: [0] newest follow of it, [1] newest comment and [3] newest like
     * others left on it, [2] newest photo in the lives the user follows.
     */
    private long[] liveNonces(long uid) {
        long[] n = new long[4];
        for (Follow f : follows) {
            if (f.liveId == uid)
                n[0] = Math.max(n[0], f.time);
            if (f.uid == uid) {
                Content latest = latestIn(f.liveId);
                if (latest != null)
                    n[2] = Math.max(n[2], latest.updatetime);
            }
        }
        for (Comment k : comments.values())
            if (k.albumId == uid && k.uid != uid)
                n[1] = Math.max(n[1], k.updatetime);
        for (Like l : likes)
            if (l.albumId == uid && l.uid != uid)
                n[3] = Math.max(n[3], l.updatetime);
        return n;
    }

    private Reply liveInfo(Map<String, String> p) {
        long uid = num(p, "uid", 0);
        if (!users.containsKey(uid))
            return reply(status(600, "Unknown user"));
        Album own = live(uid);
        long[] n = liveNonces(uid);
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("followCount", followerCount(uid));
        info.put("viewCount", own == null ? 0 : own.viewCount);
        info.put("followNonce", n[0]);
        info.put("commentNonce", n[1]);
        info.put("photoNonce", n[2]);
        info.put("likeNonce", n[3]);
        Map<String, Object> m = status(200, null);
        m.put("info", info);
        return reply(m);
    }

    // ---- outside services ----

    /** gc.ditu.aliyun.com/regeocoding?l=lat,lon: an address that names the rounded coordinates; none at 0,0. */
    private Reply regeocode(Map<String, String> p) {
        // Unlike the real reverse geocoding service, which looks the point up, this one builds the
        // address only as text from the coordinates themselves, so it never names a real street or
        // place. A point at 0,0, or one that does not parse as two numbers, gives an empty
        // addrList.
        String[] parts = str(p, "l").split(",");
        List<Object> list = new ArrayList<Object>();
        if (parts.length == 2) {
            double lat = parse(parts[0], Double.NaN);
            double lon = parse(parts[1], Double.NaN);
            if (!Double.isNaN(lat) && !Double.isNaN(lon) && (lat != 0 || lon != 0)) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("type", "poi");
                m.put("status", 1);
                m.put("admName", String.format(Locale.ROOT, "Area %.1f,%.1f ", lat, lon));
                m.put("name", String.format(Locale.ROOT, "Place %.3f,%.3f ", lat, lon));
                m.put("addr", String.format(Locale.ROOT, "Point %.5f,%.5f", lat, lon));
                list.add(m);
            }
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("queryLocation", str(p, "l"));
        m.put("addrList", list);
        return reply(m);
    }

    /** restapi.amap.com/v3/staticmap: a plain image of the asked size ("480*320"). */
    private Reply staticMap(Map<String, String> p) {
        // Only the size parameter is read. The real static map service draws a map from the
        // centre, zoom and markers it is sent; this stub ignores them and returns one flat colour.
        // A missing, malformed or out-of-range side falls back to 400 by 300.
        String[] size = str(p, "size").split("\\*");
        int w = size.length == 2 ? (int) parse(size[0], 0) : 0;
        int h = size.length == 2 ? (int) parse(size[1], 0) : 0;
        if (w <= 0 || w > 1024)
            w = 400;
        if (h <= 0 || h > 1024)
            h = 300;
        return new Reply(200, "image/png", png(w, h, 0xE8E4D8), null);
    }

    // ---- helpers ----

    private long now() {
        return Math.max(lastTick, System.currentTimeMillis());
    }

    /** The server clock in milliseconds; every call returns a later value than the last. */
    private long tick() {
        long t = System.currentTimeMillis();
        if (t <= lastTick)
            t = lastTick + 1;
        lastTick = t;
        return t;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b)
            sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    private Map<String, Object> status(int code, String reason) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("status", code);
        m.put("nonce", now());
        if (reason != null)
            m.put("reason", reason);
        return m;
    }

    /** An incremental list: oldest first, then "offset" and "p"; nonce = newest updatetime. */
    private Map<String, Object> list(String key, List<Row> rows, Map<String, String> p, long baseline) {
        Collections.sort(rows, new Comparator<Row>() {
            @Override
            public int compare(Row x, Row y) {
                return x.time != y.time ? Long.compare(x.time, y.time) : Long.compare(x.id, y.id);
            }
        });
        int offset = (int) Math.max(0, num(p, "offset", 0));
        long size = num(p, "p", 0);
        if (size <= 0)
            size = Integer.MAX_VALUE;
        long newest = Math.max(0, baseline);
        List<Object> page = new ArrayList<Object>();
        for (int i = 0; i < rows.size(); i++) {
            newest = Math.max(newest, rows.get(i).time);
            if (i >= offset && page.size() < size)
                page.add(rows.get(i).json);
        }
        Map<String, Object> m = status(200, null);
        m.put("nonce", newest);
        m.put(key, page);
        return m;
    }

    private Reply userOnly(Map<String, String> p) {
        return reply(users.containsKey(num(p, "uid", 0)) ? status(200, null) : status(600, "Unknown user"));
    }

    private static Reply reply(Map<String, Object> m) {
        return new Reply(200, "application/json; charset=UTF-8", json(m).getBytes(UTF8), null);
    }

    private static Reply text(String type, String body) {
        return new Reply(200, type, body.getBytes(UTF8), null);
    }

    private static Reply notFound() {
        return new Reply(404, "text/plain", "not found".getBytes(UTF8), null);
    }

    private static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static long num(Map<String, String> p, String key, long def) {
        return (long) parse(str(p, key), def);
    }

    private static double dbl(Map<String, String> p, String key) {
        return parse(str(p, key), 0);
    }

    private static double parse(String s, double def) {
        try {
            double d = Double.parseDouble(s.trim());
            return Double.isNaN(d) || Double.isInfinite(d) ? def : d;
        } catch (NumberFormatException e) {
            return def;
        } catch (NullPointerException e) {
            return def;
        }
    }

    /** Every number in a list like "12,34" or "12;34". */
    private static List<Long> ids(String text) {
        List<Long> list = new ArrayList<Long>();
        for (String s : text.split("[^0-9-]+"))
            if (s.matches("-?\\d+"))
                list.add(Long.parseLong(s));
        return list;
    }

    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** JSON text of maps, collections, numbers, booleans and strings; only ASCII, others as \\u escapes. */
    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, o);
        return sb.toString();
    }

    private static void writeJson(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Map) {
            sb.append('{');
            Iterator<?> it = ((Map<?, ?>) o).entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<?, ?> e = (Map.Entry<?, ?>) it.next();
                writeJson(sb, String.valueOf(e.getKey()));
                sb.append(':');
                writeJson(sb, e.getValue());
                if (it.hasNext())
                    sb.append(',');
            }
            sb.append('}');
        } else if (o instanceof Collection) {
            sb.append('[');
            Iterator<?> it = ((Collection<?>) o).iterator();
            while (it.hasNext()) {
                writeJson(sb, it.next());
                if (it.hasNext())
                    sb.append(',');
            }
            sb.append(']');
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else {
            String s = o.toString();
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '"' || c == '\\')
                    sb.append('\\').append(c);
                else if (c < 0x20 || c > 0x7e)
                    sb.append(String.format("\\u%04x", (int) c));
                else
                    sb.append(c);
            }
            sb.append('"');
        }
    }

    /** A solid-colour PNG (8-bit RGB). */
    static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(pixels);
            byte[] row = new byte[1 + width * 3];
            for (int x = 0; x < width; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < height; y++)
                z.write(row);
            z.close();
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(width);
            h.writeInt(height);
            h.write(new byte[] { 8, 2, 0, 0, 0 });
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
            chunk(d, "IHDR", header.toByteArray());
            chunk(d, "IDAT", pixels.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(Charset.forName("ISO-8859-1"));
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
