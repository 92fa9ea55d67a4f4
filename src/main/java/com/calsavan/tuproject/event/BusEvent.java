/*
 * Defines the single message object the app posts, tagged with an EventType and optionally
 * carrying a long and an object. Instances cannot change after construction. The shorter
 * constructors fill the missing parts with 0L and null, so receivers switch on getType() and cast
 * getData() to whatever that type carries.
 */
package com.calsavan.tuproject.event;

/**
 * The app's EventBus message: a type, a number (an id, a count, a status or a time) and an
 * optional object.
 */
public class BusEvent {

    /**
     * Receivers tell events apart only by these constants; the enum holds no values or behaviour
     * of its own.
     */
    public enum EventType {
        ADD_CONTACT_REQUEST,
        ADD_DELETE_PEOPLE_SAMPLE,
        ADD_MEMBER_SWITCH,
        ALERT_NO_SPACE,
        APPROVE_CONTACT_REQUEST,
        BIND_PHONE_DONE,
        CALC_PHOTO_CACHE_DONE,
        CALC_VIDEO_CACHE_DONE,
        CHANGE_TAB_VISIBLE,
        CLEAN_VIDEOORPHOTO_CACHE_DONE,
        CLICK_MEMBER,
        CLOSE_APP,
        COMMENT_DESC_CLICKED,
        COMMENT_IMAGE_CLICKED,
        COMMONALBUM_LOADED,
        CREATE_ALBUM,
        CUSTOM_SCANNED_UPDATE,
        DELETE_DONE,
        DOWNLOAD_VIDEO,
        ENTER_CONTACT_DETAILS,
        ENTER_SYSTEM_BUCKET,
        FRESH_NEW_CONTENT_ONTAB,
        FRESH_NEW_FUN_ONTAB,
        FRESH_PENDING_CONTACT_REQUEST,
        IMAGE_LIST_ADDRESS_CLICKED,
        IMAGE_LIST_COMMENT_CLICKED,
        IMAGE_LIST_FORWARD_CLICKED,
        IMAGE_LIST_MORE_CLICKED,
        IMAGE_LIST_PHOTO_ADD_TO_LIST,
        IMAGE_LIST_PHOTO_CLICKED,
        IMAGE_LIST_PHOTO_DESC_CLICKED,
        IMAGE_LIST_PHOTO_LONG_CLICKED,
        IMAGE_LIST_SHARING_CLICKED,
        IMPORT_ALBUMCOVER,
        IMPORT_AVATAR,
        IMPORT_FACE_UPDATE,
        IMPORT_PHOTO,
        JUMP_TO_FIND_PEOPLE,
        LIVE_INFO_LOADED,
        LIVE_LIST_FOLLOW_CLICKED,
        LIVE_LIST_LOADED,
        LIVE_LIST_SHARE_CLICKED,
        LIVE_MSG_LOADED,
        LIVE_PHOTO_UPDATE,
        LOAD_ALBUM_CONTENT_DONE,
        LOAD_COLLECTIONTHUMBNAIL_CONTENT_DONE,
        LOAD_THUMBNAIL_CONTENT_DONE,
        NEED_TO_DOWNLOAD_VIDEO,
        NETWORK_CHANGED,
        REFRESH_ALBUM,
        REFRESH_ALBUM_FROMBUCKET,
        REFRESH_ALBUM_FROMSERVER,
        REFRESH_BUCKET_IMAGE,
        REFRESH_COMMENT,
        REFRESH_COMMENT_FROMSERVER,
        REFRESH_COMMENT_LIKE_FROMSERVER_FINISHED,
        REFRESH_CONTACT,
        REFRESH_CONTACT_LOCAL_LIST,
        REFRESH_CONTACT_SEVER_LIST,
        REFRESH_CONTENT,
        REFRESH_CONTENT_DESC_FROMSERVER,
        REFRESH_CONTENT_DESC_FROMSERVER2,
        REFRESH_CONTENT_FROMBUCKET,
        REFRESH_CONTENT_FROMSERVER,
        REFRESH_CONTENT_FROMSERVER_FINISHED,
        REFRESH_CONTENT_TAG,
        REFRESH_CONTENT_TAG_FROMSERVER_FINISHED,
        REFRESH_LIKE,
        REFRESH_LIKE_FROMSERVER,
        REFRESH_MEMBER_FROMSERVER,
        REFRESH_SINGLE_CONTENT_DONE,
        REFRESH_SINGLE_CONTENT_FINISHED,
        REFRESH_TAG,
        REGISTER_DONE,
        RELEASE_DONE,
        REMOVE_MEMBER,
        REMOVE_MEMBER_SWITCH,
        SCAN_NEW_PHOTO_FOUND,
        SCAN_NEW_PHOTO_REGCOGNIZE,
        SCAN_SERVICE_DATAS,
        SCAN_SYSTEM_ALBUM,
        SHOW_BIG_USER_AVATAR,
        SHOW_HIDE_BAR,
        SMS_REQUEST_DONE,
        STOP_VIDEO_PLAYBACK,
        TRAIN_DONE,
        UPLOAD_ORIGINAL_DONE
    }

    private final EventType type;
    private final long time;
    /**
     * May be null; nothing checks that its class fits the event type, so a wrong cast fails only
     * in the receiver.
     */
    private final Object data;

    public BusEvent(EventType type) {
        this(type, 0L, null);
    }

    /**
     * Java picks this overload for an int or long argument by widening, so new BusEvent(t, 5) sets
     * time 5 and leaves data null, while a boxed Long such as Long.valueOf(5) goes to the Object
     * constructor instead.
     */
    public BusEvent(EventType type, long time) {
        this(type, time, null);
    }

    public BusEvent(EventType type, Object data) {
        // Time stays 0L here, so a receiver cannot tell a missing time from an explicit 0.
        this(type, 0L, data);
    }

    public BusEvent(EventType type, long time, Object data) {
        // The type is stored unchecked; a null type reaches receivers as a null getType().
        this.type = type;
        this.time = time;
        this.data = data;
    }

    public EventType getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public Object getData() {
        return data;
    }
}
