/*
 * Holds one session's DAO for gift info records. It is built from a private copy of the master's
 * config, so its identity scope, the cache of loaded entities, belongs to this session alone.
 */
package com.dalrevex.jinbi.database;

import android.database.sqlite.SQLiteDatabase;

import com.dalrevex.jinbi.database.dao.GiftInfoModelDao;
import com.dalrevex.jinbi.model.db.GiftInfoModel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig giftInfoModelDaoConfig;

    private final GiftInfoModelDao giftInfoModelDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        giftInfoModelDaoConfig = daoConfigMap.get(GiftInfoModelDao.class).clone();
        giftInfoModelDaoConfig.initIdentityScope(type);

        giftInfoModelDao = new GiftInfoModelDao(giftInfoModelDaoConfig, this);

        // Registering by entity class lets the session's generic insert, load and delete calls
        // find this DAO.
        registerDao(GiftInfoModel.class, giftInfoModelDao);
    }

    public void clear() {
        // Empties only this session's entity cache; rows in the database stay.
        giftInfoModelDaoConfig.getIdentityScope().clear();
    }

    public GiftInfoModelDao getGiftInfoModelDao() {
        return giftInfoModelDao;
    }

}
