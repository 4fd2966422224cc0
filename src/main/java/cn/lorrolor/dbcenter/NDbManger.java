/*
 * Keeps one process-wide manager that derives per-user database and table names, builds a
 * DbCreatHelper for them, and shares the resulting XNDbHelper. createDb does the work under a
 * lock: it computes the names from the user name and client type, caches helpers by table name,
 * records the database name in dNameMap, and wakes threads waiting in getNDBHelper. The table-name
 * getters rebuild names from that recorded database name, so they depend on createDb having run
 * first. The remaining methods return create-if-not-exists statements for the message,
 * template-list and waiter-list tables.
 */
package cn.lorrolor.dbcenter;

import android.text.TextUtils;
import android.util.Log;

import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.util.HashMap;
import java.util.Map;

public class NDbManger {
    /**
     * Cleared by destroyInstance, so the next getInstance builds a fresh manager with empty
     * caches.
     */
    private static NDbManger manager;
    public String tableNameCust;
    private String tableNameWaiter;

    public String tableName;
    public XNDbHelper nDbHelper;
    private DbCreatHelper dbCreatHelper;
    /**
     * Serves both as the prefix for named users' databases and as the only key ever used in
     * dNameMap.
     */
    private String dbNameKey = "lorrolor";
    /**
     * Keyed by table name, so each user and side combination reuses one helper across repeated
     * createDb calls.
     */
    private Map<String, DbCreatHelper> dbMap = new HashMap<>();
    private Map<String, String> dNameMap = new HashMap<>();
    /**
     * Zero-length array used only as the monitor shared by createDb and getNDBHelper for wait and
     * notifyAll.
     */
    private byte[] lock = new byte[0];


    private NDbManger() {
        tableName = null;
        tableNameCust = null;
        nDbHelper = null;
    }

    public static NDbManger getInstance() {
        if (manager == null) {
            manager = new NDbManger();
        }
        return manager;
    }

    public XNDbHelper createDb(String usernName) {
        synchronized (lock) {
            GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
            if (globalUtil == null) {
                return null;
            }

            String dbName = TextUtils.isEmpty(usernName) ? globalUtil.getDefaultUserId() : dbNameKey + usernName;

            // Strips hyphens and underscores, so "lorrolora-b_c" ends up as "lorrolorabc" and the
            // tables become, for example, "waiterlorrolorabc".
            dbName = dbName.replace("-", "").replace("_", "");

            // clientType 1 is the visitor side; otherwise the agent side with its extra list tables
            if (globalUtil.clientType == 1) {
                tableName = "vistor" + dbName;
            } else {
                tableName = "waiter" + dbName;

                tableNameCust = "templateIdList" + dbName;

                tableNameWaiter = "waiterList" + dbName;
            }

            DbCreatHelper dbCreatHelper = dbMap.get(tableName);
            if (dbCreatHelper == null) {
                String a = getSqls(tableName);

                String b = "";
                String c = "";
                // Only clientType 2 gets the list-table statements; other non-visitor types still
                // get a "waiter" message table, and the empty strings are skipped by
                // DbCreatHelper.
                if (globalUtil.clientType == 2) {
                    b = getTemplateListSqls(tableNameCust);
                    c = getWaiterListSqls(tableNameWaiter);
                }

                // The version is fixed at 1, so onUpgrade in DbCreatHelper runs only for a
                // database file created with a lower version.
                dbCreatHelper = new DbCreatHelper(dbName, 1, a, b, c);
                dbMap.put(tableName, dbCreatHelper);
            }

            nDbHelper = XNDbHelper.getInstance(dbCreatHelper);
            this.dbCreatHelper = dbCreatHelper;

            // Only the latest database name is kept, and every table-name getter reads it from
            // here.
            dNameMap.put(dbNameKey, dbName);

            // wake up callers waiting in getNDBHelper
            try {
                lock.notifyAll();
            } catch (Exception e) {

            }
            return nDbHelper;
        }
    }


    /**
     * Closes only the helper from the most recent createDb call before dropping the singleton.
     */
    public void destroyInstance() {
        if (dbCreatHelper != null) {
            dbCreatHelper.close();
            dbCreatHelper = null;
        }
        if (nDbHelper != null) {
            nDbHelper = null;
        }

        if (manager != null) {
            manager = null;
        }
    }

    //获取会话列表的表名
    public String getCustListTableName() {
        String dbName = dNameMap.get(dbNameKey);
        Log.i("dbnametest", dbName);
        return "templateIdList" + dbName;
    }


    /**
     * The fast path reads the field without the lock; the slow path waits once for up to 2000 ms
     * and may still return null after a timeout or interrupt.
     */
    public XNDbHelper getNDBHelper() {
        if (nDbHelper != null) {
            return nDbHelper;
        } else {
            synchronized (lock) {
                // Rechecked under the lock because createDb may have finished between the first
                // check and acquiring the lock.
                if (nDbHelper == null) {
                    try {
                        lock.wait(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return nDbHelper;
            }
        }
    }

    public String getSqls(String tableName) {
        String mySQL = "create table if not exists " + tableName + "("
                + "id integer primary key autoincrement,"
                + "fromUser TEXT,"
                + "toUser TEXT,"
                + "conversionId TEXT,"
                + "msgTime TEXT,"
                + "msgID TEXT,"
                + "msgContent TEXT,"
                + "msgType TEXT,"
                + "superMsgType TEXT,"
                + "msgStatus TEXT,"
                + "waiterId TEXT" + ")";
        return mySQL;
    }


    /**
     * Also overwrites the tableName field; DbCreatHelper.onUpgrade calls this to find the table to
     * drop.
     */
    public String getTableName() {
        GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
        if (globalUtil == null) {
            return null;
        }
        String dbName = dNameMap.get(dbNameKey);

        if (globalUtil.clientType == 1) {
            tableName = "vistor" + dbName;
        } else {
            tableName = "waiter" + dbName;
        }
        return tableName;
    }


    /**
     * Builds the statement for the per-template conversation list table, which holds the last
     * message, unread count and time.
     */
    public String getTemplateListSqls(String tableName) {
        String mySQL = "create table if not exists " + tableName + "("
                + "id integer primary key autoincrement,"
                + "templateId TEXT, "//模板id
                + "templateName TEXT, "//模版备注名
                + "lastMsgContent TEXT," //最后一句聊天内容
                + "unReadMsgCount TEXT, "//未读数量
                + "lastMsgTime TEXT, "//时间
                + "templateIcon TEXT"//模板头像链接
                + ")";
        return mySQL;
    }

    //获取坐席列表的表名
    public String getWaiterListTableName() {
        // Mirrors the name built in createDb from the recorded database name.
        return "waiterList" + dNameMap.get(dbNameKey);
    }

    //坐席列表创建表sql
    public String getWaiterListSqls(String tableName) {
        String sql = "create table if not exists " + tableName + "("
                + "id integer primary key autoincrement,"
                + "waiterId TEXT, "//坐席id
                + "waiterName TEXT, "//坐席名称
                + "lastMsgContent TEXT," //最后一句聊天内容
                + "unReadMsgCount TEXT, "//未读数量
                + "lastMsgTime TEXT, "//时间
                + "templateIcon TEXT"//头像链接
                + ")";
        return sql;
    }


}
