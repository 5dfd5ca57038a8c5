/*
 * Singleton ORMLite helper for the ad config database ad_config.db. getHelper ties the instance to
 * the application context, and getGgclDao builds the GgclDao lazily on its first call. The table
 * is created when the file is first made, and on a version change it is dropped and recreated, so
 * stored configs do not survive an upgrade. SQL errors during table creation or DAO lookup are
 * rethrown unchecked.
 */
package com.app.one.clean.ads.internal.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.app.one.clean.main.GoGoCleanerApplication;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's database of ad configs (table ggcl).
 */
public class OrmDBHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "ad_config.db";
    private static final int DATABASE_VERSION = 1;

    private static OrmDBHelper helper;

    private final Context context;

    private GgclDao ggclDao;

    private OrmDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * The helper of the running application's database.
     */
    public static synchronized OrmDBHelper getHelper() {
        Context app = GoGoCleanerApplication.getAppContext();
        // A new helper is built when none exists or when the application context differs from the
        // one the current helper was made with.
        if (helper == null || helper.context != app) {
            helper = new OrmDBHelper(app);
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // Runs only when the database file is first created.
            TableUtils.createTable(connectionSource, GgclBean.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag ignores errors such as a missing table; every stored row is lost
            // either way.
            TableUtils.dropTable(connectionSource, GgclBean.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Synchronized so that two threads cannot each create a GgclDao.
     */
    public synchronized GgclDao getGgclDao() {
        if (ggclDao == null) {
            try {
                Dao<GgclBean, String> dao = getDao(GgclBean.class);
                ggclDao = new GgclDao(dao);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
        return ggclDao;
    }
}
