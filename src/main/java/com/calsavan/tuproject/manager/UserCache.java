/*
 * Looks up and saves user profiles through the DAO of the application's separate user session,
 * using a lazily created single instance. upsertUser calls findUserById to choose between
 * inserting the user with default flags and copying the profile fields onto the stored row.
 */
package com.calsavan.tuproject.manager;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.dao.user.UserDao;
import com.calsavan.tuproject.dao.user.UserInfo;

public class UserCache {

    private static final String TAG = UserCache.class.getSimpleName();

    private static UserCache instance = null;

    public static UserCache getInstance() {
        if (instance == null) {
            instance = new UserCache();
        }
        return instance;
    }

    private UserDao userDao;

    private UserCache() {
        if (userDao == null) {
            userDao = TuApplication.getInstance().getUserDaoSession().getUserDao();
        }
    }

    public void release() {
        userDao = null;
        instance = null;
    }

    /**
     * Returns true when a new row was inserted, and getUid must be non-null. A new user gets
     * blocked 0, following count 1, level 0, friend 1 and a last update time equal to its creation
     * time.
     */
    public boolean upsertUser(UserInfo userInfo) {
        boolean isNew = false;

        UserInfo info = findUserById(userInfo.getUid().longValue());
        if (info == null) {
            isNew = true;
            userInfo.setBlocked(0);
            userInfo.setFollowingCount(1);
            userInfo.setFollowingCount(1);
            userInfo.setFollowingCount(1);
            userInfo.setLevel(0);
            userInfo.setFriend(1);
            userInfo.setLastUpdateTime(userInfo.getCreatedAt());
            userDao.insert(userInfo);
        } else {
            // For an existing row, only the copied profile fields change and friend is set to 1;
            // the object passed in is not saved itself.
            info.setFriend(1);
            info.setSignature(userInfo.getSignature());
            info.setLevel(userInfo.getLevel());
            info.setAvatarThumb(userInfo.getAvatarThumb());
            info.setGender(userInfo.getGender());
            info.setFollowingCount(userInfo.getFollowingCount());
            info.setEmail(userInfo.getEmail());
            info.setTel(userInfo.getTel());
            info.setRemark(userInfo.getRemark());
            info.setCity(userInfo.getCity());
            info.setProvince(userInfo.getProvince());
            info.setCountry(userInfo.getCountry());
            info.setName(userInfo.getName());
            info.setAvatar(userInfo.getAvatar());
            info.setBirthday(userInfo.getBirthday());
            info.setFollowingCount(userInfo.getFollowingCount());
            userDao.update(info);
        }
        return isNew;
    }

    public UserInfo findUserById(long userId) {
        UserInfo userInfo = null;
        try {
            // unique() throws when several rows share the id, and that is swallowed, so null means
            // either no match or several matches.
            userInfo = userDao.queryBuilder().where(UserDao.Properties.UserID.eq(userId)).build().unique();
        } catch (Exception e) {
        }
        return userInfo;
    }
}
