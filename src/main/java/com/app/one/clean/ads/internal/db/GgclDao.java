/*
 * Thin wrapper over the ORMLite Dao for table ggcl, created only through OrmDBHelper because its
 * constructor is package-private. It reads a position's rows in priority order, looks up one unit
 * id, upserts rows and clears the table.
 */
package com.app.one.clean.ads.internal.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Queries on the ad config table; every value goes in as a bound argument.
 */
public class GgclDao {

    private final Dao<GgclBean, String> dao;

    GgclDao(Dao<GgclBean, String> dao) {
        this.dao = dao;
    }

    /**
     * The rows of a position, lowest priority number first.
     */
    public ArrayList<GgclBean> getGgclListByPriority(int position) throws SQLException {
        // Ascending priority: rows with priority 1, 3, 2 come back as 1, 2, 3. An unknown position
        // yields an empty list.
        List<GgclBean> rows = dao.queryBuilder().orderBy("priority", true)
                .where().eq("position", new SelectArg(position)).query();
        return new ArrayList<GgclBean>(rows);
    }

    /**
     * The unit id of the row for position, style and partner, or null when there is none.
     */
    public String getTag(int position, int style, int partner) {
        try {
            // Only the first match is returned; several rows with the same position, style and
            // partner are possible, since the id is key.
            GgclBean row = dao.queryBuilder().where().eq("position", new SelectArg(position))
                    .and().eq("style", new SelectArg(style))
                    .and().eq("partner", new SelectArg(partner)).queryForFirst();
            return row == null ? null : row.tag;
        } catch (SQLException e) {
            // An error is reported as null, the same as a missing row, so callers cannot tell the
            // two apart.
            e.printStackTrace();
            return null;
        }
    }

    public void insert(GgclBean bean) throws SQLException {
        // createOrUpdate overwrites the row with an existing key and inserts a new one otherwise.
        dao.createOrUpdate(bean);
    }

    public void delTabGgcl() throws SQLException {
        // A delete with no where clause removes every row.
        dao.deleteBuilder().delete();
    }
}
