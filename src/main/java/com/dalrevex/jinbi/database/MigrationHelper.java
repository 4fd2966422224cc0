package com.dalrevex.jinbi.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Schema upgrade that keeps the rows: each table is copied aside, every table is created anew,
 * and the columns both versions have are copied back.
 */
public class MigrationHelper {
    private static final MigrationHelper INSTANCE = new MigrationHelper();

    public static MigrationHelper getInstance() {
        return INSTANCE;
    }

    @SafeVarargs
    public final void migrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            // A table with no columns reported does not exist yet, so it has nothing to keep and
            // is left to the create step.
            if (!columns(db, table).isEmpty()) {
                db.execSQL("ALTER TABLE " + table + " RENAME TO " + table + "_TEMP");
                tables.add(table);
            }
        }
        DaoMaster.createAllTables(db, true);
        for (String table : tables) {
            List<String> kept = columns(db, table);
            // Only columns found in both tables are copied, in the new table's order: new (_id,
            // name, price) and old (_id, name) give "_id,name", so price is left to the new
            // table's default.
            kept.retainAll(columns(db, table + "_TEMP"));
            String names = TextUtils.join(",", kept);
            db.execSQL("INSERT INTO " + table + " (" + names + ") SELECT " + names + " FROM " + table + "_TEMP");
            db.execSQL("DROP TABLE " + table + "_TEMP");
        }
    }

    private static List<String> columns(SQLiteDatabase db, String table) {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        }
        return names;
    }
}
