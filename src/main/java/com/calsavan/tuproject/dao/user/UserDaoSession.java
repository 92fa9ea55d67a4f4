/*
 * Holds this session's single UserDao. The constructor clones the master's UserDao config so this
 * session gets its own identity scope of the requested type, builds the DAO on that config, and
 * registers it for UserInfo.
 */
package com.calsavan.tuproject.dao.user;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class UserDaoSession extends AbstractDaoSession {

    private final DaoConfig userInfoDaoConfig;

    private final UserDao userDao;

    public UserDaoSession(SQLiteDatabase db, IdentityScopeType type, Map daoConfigMap) {
        super(db);

        // The map must contain a UserDao.class entry, as UserDaoMaster registers one. Cloning
        // keeps each session's identity scope separate.
        userInfoDaoConfig = ((DaoConfig) daoConfigMap.get(UserDao.class)).clone();
        userInfoDaoConfig.initIdentityScope(type);

        userDao = new UserDao(userInfoDaoConfig, this);

        registerDao(UserInfo.class, userDao);
    }

    public void clear() {
        // Empties only this session's identity scope.
        userInfoDaoConfig.getIdentityScope().clear();
    }

    public UserDao getUserDao() {
        return userDao;
    }

}
