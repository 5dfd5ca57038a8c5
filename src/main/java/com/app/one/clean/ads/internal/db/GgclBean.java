/*
 * ORMLite mapping of table ggcl; each public field maps to one column, with key as the primary id.
 */
package com.app.one.clean.ads.internal.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One ad config row: which network (partner) serves a slot (position) with which unit id (tag).
 * The key joins position, partner and style.
 */
@DatabaseTable(tableName = "ggcl")
public class GgclBean {

    /**
     * Because key is the id, GgclDao.insert replaces a row whose key already exists.
     */
    @DatabaseField(id = true)
    public String key;

    @DatabaseField
    public String tag;

    @DatabaseField
    public int position;

    @DatabaseField
    public int style;

    @DatabaseField
    public int partner;

    @DatabaseField
    public int priority;

    /**
     * ORMLite needs the no-argument constructor to build the rows it reads.
     */
    public GgclBean() {
    }
}
