/*
 * Wraps SQLiteOpenHelper so a fixed set of SQL statements, given at construction, runs when the
 * database file is first created. On a version upgrade it drops the message table named by
 * NDbManger and reruns the same statements inside one transaction.
 */
package cn.lorrolor.dbcenter;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import cn.lorrolor.utils.base.GlobalUtilFactory;

public class DbCreatHelper extends SQLiteOpenHelper {

    private String[] dbSql;

    /**
     * Opens the database with the application context from GlobalUtilFactory and no cursor
     * factory.
     */
    public DbCreatHelper(String database, int version, String... dbSql) {
        super(GlobalUtilFactory.appContext, database, null, version);
        this.dbSql = dbSql;
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        if (dbSql != null) {
            for (String sq : dbSql) {
                // Empty strings are skipped because NDbManger passes "" for the list-table
                // statements on the visitor side.
                if (!TextUtils.isEmpty(sq)) {
                    sqLiteDatabase.execSQL(sq);
                }
            }

        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.beginTransaction();
        try {
            db.execSQL("DROP TABLE " + NDbManger.getInstance().getTableName() + ";");
            if (dbSql != null) {
                for (String sq : dbSql) {
                    if (!TextUtils.isEmpty(sq)) {
                        db.execSQL(sq);
                    }
                }
            }
            // Only reached when every statement succeeded; otherwise the exception is printed and
            // endTransaction rolls back the drop as well.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
}
