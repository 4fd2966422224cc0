/*
 * Keeps key-value settings in SQLite as JSON objects, one JSON text per column of a single table
 * row whose _id is 0. The first construction opens the database into a static handle shared by all
 * instances, and inserts that row if the table is empty. A caller picks a column with
 * setConfigDBKeyName. Each getter parses that column's JSON and reads one key; each putter reads
 * the same JSON, sets one key and writes the whole object back to row 0.
 */
package cn.lorrolor.dbcenter.configdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.lorrolor.dbcenter.DbCreatHelper;

import org.json.JSONObject;

public class NtConfigDbHelper {

    /**
     * Static, so the database is opened once; later constructions find it non-null and skip all
     * setup.
     */
    private static SQLiteDatabase writableDatabase;

    /**
     * Column used by every read and write on this instance. Until it is set, getters return their
     * defaults and putters store nothing, because the toString call on null throws inside their
     * try blocks.
     */
    private String configDBKeyName;

    public static final String CONFIG_DB_NAME = "config";
    public static final String UPLOAD_PUSH_ENABLE = "UPLOAD_PUSH_ENABLE";

    private static String getCreateConfigSql() {
        return "create table if not exists " + CONFIG_DB_NAME + "(_id integer primary key autoincrement," +
                "callback TEXT," +
                "token TEXT," +
                "ntid TEXT," +
                "app TEXT," +
                "localConfig TEXT," +
                "NMachineid TEXT," +
                "chatwindowsettings TEXT," +
                "saveServer TEXT," +
                "ntloginuserinfo TEXT," +
                "UPLOAD_PUSH TEXT," +
                "ENABLE_INPUT_GUIDE TEXT," +
                "sdkParamData TEXT" + ")";
    }

    public void setConfigDBKeyName(String configDBKeyName) {
        this.configDBKeyName = configDBKeyName;
    }

    private static class NtConfigDbHelperHolder {
        private static final NtConfigDbHelper sInstance = new NtConfigDbHelper();
    }

    /**
     * Shared instance: the column name is an instance field, so calling setConfigDBKeyName on it
     * changes the column for every caller of getInstance.
     */
    public static NtConfigDbHelper getInstance() {
        return NtConfigDbHelperHolder.sInstance;
    }

    public NtConfigDbHelper() {
        if (writableDatabase == null) {
            Cursor cursor = null;
            try {
                DbCreatHelper creatHelper = new DbCreatHelper(CONFIG_DB_NAME, 2, getCreateConfigSql());
                writableDatabase = creatHelper.getWritableDatabase();
                cursor = writableDatabase.query(CONFIG_DB_NAME, null, null, null, null, null, null);
                // An empty table gets the row with _id 0, which every update targets; without that
                // row the updates match nothing and no value is ever stored.
                if (!cursor.moveToNext()) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_id", 0);
                    writableDatabase.insert(CONFIG_DB_NAME, null, contentValues);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    private JSONObject getJson() {
        Cursor cursor = null;
        JSONObject jsonObject = null;
        try {
            // With no selection the first row is read. A null or malformed column value, an empty
            // table or an unknown column name all fall into the catch and yield an empty object.
            cursor = writableDatabase.query(CONFIG_DB_NAME, new String[]{configDBKeyName.toString()}, null, null, null, null, null);
            cursor.moveToNext();
            jsonObject = new JSONObject(cursor.getString(0));
        } catch (Exception e) {
            jsonObject = new JSONObject();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return jsonObject;
    }


    public boolean getBoolean(final String key, boolean defaultValue) {
        return getJson().optBoolean(key, defaultValue);
    }

    /**
     * A missing or non-numeric value gives 0, the optInt default.
     */
    public int getInt(final String key) {
        return getJson().optInt(key);
    }

    public int getInt(final String key, int defaultValue) {
        return getJson().optInt(key, defaultValue);
    }

    /**
     * A missing key gives an empty string.
     */
    public String getString(final String key) {
        return getJson().optString(key);
    }

    public String getString(final String key, String defaultValue) {
        return getJson().optString(key, defaultValue);
    }

    /**
     * Read-modify-write of the whole column: the key is merged into the current object, so the
     * other keys in that column survive the update.
     */
    public void putBoolean(final String key, boolean value) {
        try {
            JSONObject jsonObject = getJson();
            jsonObject.put(key, value);
            ContentValues contentValues = new ContentValues();
            contentValues.put(configDBKeyName.toString(), jsonObject.toString());
            writableDatabase.update(CONFIG_DB_NAME, contentValues, "_id = ?", new String[]{"0"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putInt(final String key, int value) {
        try {
            JSONObject jsonObject = getJson();
            jsonObject.put(key, value);
            ContentValues contentValues = new ContentValues();
            contentValues.put(configDBKeyName.toString(), jsonObject.toString());
            writableDatabase.update(CONFIG_DB_NAME, contentValues, "_id = ?", new String[]{"0"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putString(final String key, String value) {
        try {
            JSONObject jsonObject = getJson();
            jsonObject.put(key, value);
            ContentValues contentValues = new ContentValues();
            contentValues.put(configDBKeyName.toString(), jsonObject.toString());
            writableDatabase.update(CONFIG_DB_NAME, contentValues, "_id = ?", new String[]{"0"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
