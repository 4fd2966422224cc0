/*
 * Stores chat messages and per-conversation summary rows in SQLite through the read and write
 * handles of the wrapped DbCreatHelper, with table names taken from NDbManger. saveMsg parses a
 * message JSON and either inserts it into the message table or, when checkNewMsg finds its msgID,
 * rewrites only its content through upDateMsg. saveLastMsg keeps two summary tables, one keyed by
 * templateId and one by waiterId, inserting a row when the key is absent and otherwise refreshing
 * it through upDateLastMsg. Reads turn cursor rows back into JSONObjects, and most methods print
 * exceptions and fall back to a default result.
 */
package cn.lorrolor.dbcenter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class XNDbHelper {
    /**
     * Holds the helper built by the latest getInstance call.
     */
    private static XNDbHelper helper = null;

    private DbCreatHelper db = null;

    /**
     * Each call builds a new helper around the given DbCreatHelper and stores it in the static
     * field, so the field always refers to the most recent one.
     */
    public static XNDbHelper getInstance(DbCreatHelper _db) {
        helper = null;
        helper = new XNDbHelper(_db);
        return helper;
    }

    private XNDbHelper(DbCreatHelper _db) {
        db = _db;
    }

    /**
     * 检测是否新消息
     */
    public boolean checkNewMsg(String msgId) {
        // Returns false only when at least one row has this msgID; a query exception is printed
        // and the method still returns true, so an error makes the message look new.
        SQLiteDatabase database = db.getReadableDatabase();
        String tableName = NDbManger.getInstance().getTableName();
        // The try-with-resources closes the cursor on every exit, including the early return of
        // false.
        try (Cursor cursor = database.rawQuery("select * from " + tableName
                + " where msgID=?", new String[]{msgId})) {
            if (cursor != null && cursor.getCount() > 0) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 检测会话列表中是否还没有该记录，查询出错时返回false
     */
    public boolean checkNewMsg(String id, String tableName, boolean isTemplate) {
        // The key column is templateId when isTemplate is true and waiterId otherwise; tableName
        // is concatenated into the SQL, so it must name a table that has that column.
        try (Cursor cursor = db.getReadableDatabase().rawQuery("select * from " + tableName
                + " where " + (isTemplate ? "templateId" : "waiterId") +
                "=?", new String[]{id})) {
            if (cursor != null && cursor.getCount() > 0) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the msgID overload, an error here returns false, which sends saveLastMsg to
            // its update branch instead of inserting.
            return false;
        }
    }

    public boolean deleteMsg(String msgId) {
        NLogger.t("\u6570\u636e\u5e93\u5b58\u6d88\u606f").i("\u6570\u636e\u5e93\u5220\u9664\u67d0\u4e00\u6761\u6d88\u606fmsgId\uff1a%s\uff1b", msgId);
        // Returns true when the delete completes and false when it throws.
        try {
            SQLiteDatabase database = db.getWritableDatabase();
            // Returns true even when no row matched, because the count returned by delete is not
            // checked.
            database.delete(NDbManger.getInstance().getTableName(), "msgID=?", new String[]{msgId});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 存储最后一条消息
     */

    public void saveLastMsg(String templateId, String templateName, String waiterId, String waiterName,
                            String lastMsgContent, String unReadMsgCount, String lastMsgTime, String templateIcon) {
        try {
            // An empty templateId returns before anything is written, so neither summary table is
            // touched.
            if (TextUtils.isEmpty(templateId)) {
                return;
            }
            // The array order must match the column list of the insert below: templateId,
            // templateName, lastMsgContent, unReadMsgCount, lastMsgTime, templateIcon.
            Object[] obj2 = new Object[]{templateId, templateName, lastMsgContent, unReadMsgCount, lastMsgTime, templateIcon};
            SQLiteDatabase database = db.getWritableDatabase();
            String tabName = NDbManger.getInstance().getCustListTableName();
            if (checkNewMsg(templateId, tabName, true)) {
                database.execSQL("insert into " + tabName +
                        "(templateId,templateName,lastMsgContent,unReadMsgCount,lastMsgTime,templateIcon)" +
                        "values(?,?,?,?,?,?)", obj2);
            } else {
                // Flag 1 writes the new content and time and resets unReadMsgCount to "0"; the
                // unReadMsgCount argument is used only when a row is inserted.
                upDateLastMsg(templateId, tabName, lastMsgContent, lastMsgTime, 1, true);
            }
            // The waiter row gets the same content, count, time and icon as the template row,
            // keyed by waiterId instead.
            Object[] obj1 = new Object[]{waiterId, waiterName, lastMsgContent, unReadMsgCount, lastMsgTime, templateIcon};
            tabName = NDbManger.getInstance().getWaiterListTableName();
            if (checkNewMsg(waiterId, tabName, false)) {
                database.execSQL("insert into " + tabName +
                        "(waiterId,waiterName,lastMsgContent,unReadMsgCount,lastMsgTime,templateIcon)" +
                        "values(?,?,?,?,?,?)", obj1);
            } else {
                upDateLastMsg(waiterId, tabName, lastMsgContent, lastMsgTime, 1, false);
            }
        } catch (Exception e) {
            // Both tables share this one try, so a failure in the template step also skips the
            // waiter step.
            e.printStackTrace();
        }
    }


    /**
     * 存储消息
     */
    public void saveMsg(String json) {
        // Null or empty input is ignored.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JSONObject jj = null;
        try {
            // Malformed JSON throws here and is caught below, so nothing is stored.
            jj = new JSONObject(json);

            NLogger.t("\u6570\u636e\u5e93\u5b58\u6d88\u606f").json(jj.toString());

            // JSON keys map to differently named columns, for example userId to fromUser, toUsers
            // to toUser, converId to conversionId and msgId to msgID; optString gives "" for a
            // missing key, so a message without msgId is stored with an empty msgID.
            Object[] obj = new Object[]{jj.optString("userId"), jj.optString("toUsers"),
                    jj.optString("converId"), jj.optString("msgTime"), jj.optString("msgId"),
                    jj.optString("msgContent"), jj.optString("msgType"), jj.optString("superMsgType"),
                    jj.optString("msgStatus"), jj.optString("waiterId")};
            SQLiteDatabase database = db.getWritableDatabase();
            String tabName = NDbManger.getInstance().getTableName();
            // checkNewMsg returns true on a query error, so an error leads to an insert attempt.
            if (checkNewMsg(jj.optString("msgId"))) {
                database.execSQL("insert into " + tabName + "(fromUser," +
                        "toUser,conversionId,msgTime,msgID,msgContent,msgType,superMsgType,msgStatus,waiterId)" +
                        "values(?,?,?,?,?,?,?,?,?,?)", obj);
                NLogger.t("\u6570\u636e\u5e93\u5b58\u6d88\u606f").i("......\u65b0\u6d88\u606f\u5b58\u50a8.....");
            } else {
                // For an existing msgID only msgContent is rewritten; msgStatus, msgTime and the
                // other columns keep their stored values.
                upDateMsg(json);
                NLogger.t("\u6570\u636e\u5e93\u5b58\u6d88\u606f").i("......\u8001\u6d88\u606f\u66f4\u65b0......");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取会话列表中的最后一条消息
     */
    public List<JSONObject> selectLastMsg() {
        // A non-zero hasBeenListType reads the waiter-keyed table; zero reads the template-keyed
        // table.
        boolean isFromWaiter = GlobalUtilFactory.hasBeenListType != 0;

        try (Cursor cursor = db.getReadableDatabase().rawQuery("select * from " + (isFromWaiter ?
                NDbManger.getInstance().getWaiterListTableName() : NDbManger.getInstance()
                .getCustListTableName()), null)) {
            List<JSONObject> list = new ArrayList<>();
            String templateId = "", templateName = "", waiterId = "", waiterName = "";
            String lastMsgContent = "", unReadMsgCount = "", lastMsgTime = "", templateIcon = "";
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // The key fields of the table not being read are set to "", so every JSON has
                    // all eight keys.
                    if (isFromWaiter) {
                        templateId = "";
                        templateName = "";
                        waiterId = cursor.getString(cursor.getColumnIndex("waiterId"));
                        waiterName = cursor.getString(cursor.getColumnIndex("waiterName"));
                    } else {
                        templateId = cursor.getString(cursor.getColumnIndex("templateId"));
                        templateName = cursor.getString(cursor.getColumnIndex("templateName"));
                        waiterId = "";
                        waiterName = "";
                    }
                    lastMsgContent = cursor.getString(cursor.getColumnIndex("lastMsgContent"));
                    unReadMsgCount = cursor.getString(cursor.getColumnIndex("unReadMsgCount"));
                    lastMsgTime = cursor.getString(cursor.getColumnIndex("lastMsgTime"));
                    templateIcon = cursor.getString(cursor.getColumnIndex("templateIcon"));

                    try {
                        JSONObject json = new JSONObject();
                        json.put("templateId", templateId);
                        json.put("templateName", templateName);
                        json.put("waiterId", waiterId);
                        json.put("waiterName", waiterName);
                        json.put("lastMsgContent", lastMsgContent);
                        json.put("templateIcon", templateIcon);
                        json.put("lastMsgTime", lastMsgTime);
                        json.put("unReadMsgCount", unReadMsgCount);
                        NLogger.t("\u6570\u636e\u5e93\u53d6\u6d88\u606f").i("\u6570\u636e\u5e93\u53d6\u6700\u540e\u4e00\u6761\u6d88\u606f\uff1a%s", json.toString());
                        list.add(json);
                    } catch (Exception e) {
                        // A row whose JSON cannot be built is skipped and the rest are still
                        // collected.
                        e.printStackTrace();
                    }
                }
                // A table with rows yields a list, but an empty table or a query error yields null
                // rather than an empty list, so callers must check for null.
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean checkConverID(String converID) {
        // A blank id, after trimming, returns false, and a null id throws NullPointerException
        // here.
        if (converID.trim().length() == 0) {
            return false;
        }
        // An id equal to the current global converId also returns false; any other non-blank id
        // returns true.
        if (converID.equals(GlobalUtilFactory.getGlobalUtil().converId)) {
            return false;
        }
        return true;
    }


    /**
     * flag为2时未读数加一，为1或2时同时更新最后一条消息内容和时间，其他情况只清零未读数
     */
    public void upDateLastMsg(String target, String tabName, String lastMsgContent, String lastMsgTime,
                              int flag, boolean isTemplate) {
        try {
            SQLiteDatabase database = db.getWritableDatabase();
            // The writable database is already opened before this check, but an empty target
            // returns without querying.
            if (TextUtils.isEmpty(target)) {
                return;
            }
            // The query only decides whether matching rows exist; the update inside the loop
            // matches every row with this key, so with n matching rows the same update runs n
            // times.
            try (Cursor cursor = database.rawQuery("select * from " + tabName
                    + " where " + (isTemplate ? "templateId" : "waiterId") + "=?", new String[]{target})) {
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        try {
                            ContentValues values = new ContentValues();
                            // Any flag other than 2, including 1, leaves the count at "0".
                            // Example: stored count "3" with flag 2 becomes "4"; with flag 1 it
                            // becomes "0" and content and time change; with flag 0 only the count
                            // becomes "0".
                            String newCount = "0";
                            if (flag == 2) {
                                // A count that is not an integer counts as 0, so it becomes "1",
                                // and the last content and time are still updated.
                                try {
                                    newCount = Integer.valueOf(cursor.getString(cursor.getColumnIndex
                                            ("unReadMsgCount"))) + 1 + "";
                                } catch (NumberFormatException e) {
                                    newCount = "1";
                                }
                            }
                            if (flag == 1 || flag == 2) {
                                values.put("lastMsgContent", lastMsgContent);
                                values.put("lastMsgTime", lastMsgTime);
                            }
                            // The count is stored as text, matching the string values saveLastMsg
                            // inserts.
                            values.put("unReadMsgCount", newCount);
                            database.update(tabName, values, (isTemplate ? "templateId" : "waiterId")
                                    + "=?", new String[]{target});
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询消息
     *
     * @param target   接收方
     * @param size     最多返回的条数
     * @param lastTime 只取早于该时间的消息，为0时不限制
     */
    public List<JSONObject> selectMsg(String target, int size,
                                      long lastTime) {
        // Logs the query arguments together with the SDK ntid and user id before reading.
        NLogger.t("\u6570\u636e\u5e93\u53d6\u6d88\u606f").i("\u6570\u636e\u5e93\u53d6\u6d88\u606fstep1,target\uff1a%s\uff1blastTime\uff1a%s\uff1bntid\uff1a%s\uff1buid\uff1a%s",
                target, lastTime, SDKCoreManager.getInstance().getNtid(),
                SDKCoreManager.getInstance().getUserId());
        try {
            SQLiteDatabase database = db.getReadableDatabase();
            String sql = "";
            // An empty target returns null without touching the database.
            if (TextUtils.isEmpty(target)) {
                return null;
            }
            // A lastTime of 0 applies no time bound; otherwise only rows with msgTime below it are
            // read, for example lastTime 1000 keeps 999 and drops 1000.
            if (lastTime == 0) {
                sql = " where toUser =? and msgType IN " + "(?,?,?,?,?,?)";
            } else {
                sql = " where toUser =? and msgType IN " + "(?,?,?,?,?,?)" +
                        " and msgTime < " + lastTime;
            }
            // Rows come newest first, at most size of them; the six bind values after target fill
            // the msgType IN list, so rows of any other type are left out. A size of 0 returns no
            // rows, and the method then returns null.
            try (Cursor cursor = database.rawQuery("select * from " + NDbManger.getInstance().getTableName()
                            + sql + " order by msgTime desc limit " + size + " offset 0" ,
                    new String[]{target, String.valueOf(11),
                            String.valueOf(12),
                            String.valueOf(13),
                            String.valueOf(15),
                            String.valueOf(14),
                            String.valueOf(17)})) {
                List<JSONObject> list = new ArrayList<>();
                // Tracks ids already added so that a msgID stored more than once is returned only
                // once, keeping its newest row; the list can therefore hold fewer than size
                // entries.
                List<String> listMsg = new ArrayList<>();
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String msgType = cursor.getString(cursor.getColumnIndex("msgType"));
                        String msgId = cursor.getString(cursor.getColumnIndex("msgID"));
                        String msgContent = cursor.getString(cursor.getColumnIndex("msgContent"));
                        String userId = cursor.getString(cursor.getColumnIndex("fromUser"));
                        String toUsers = cursor.getString(cursor.getColumnIndex("toUser"));
                        String converId = cursor.getString(cursor.getColumnIndex("conversionId"));
                        String superMsgType = cursor.getString(cursor.getColumnIndex("superMsgType"));
                        String msgStatus = cursor.getString(cursor.getColumnIndex("msgStatus"));
                        String waiterId = cursor.getString(cursor.getColumnIndex("waiterId"));
                        // A msgTime that is not a number throws inside the inner try. That row is
                        // then skipped and the other rows are still returned.
                        try {
                            long msgTime = Long.parseLong(cursor.getString(cursor.getColumnIndex("msgTime")));
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("msgType", msgType);
                            jsonObject.put("msgContent", msgContent);
                            jsonObject.put("msgId", msgId);
                            jsonObject.put("userId", userId);
                            jsonObject.put("toUsers", toUsers);
                            jsonObject.put("converId", converId);
                            // msgTime is put as a number, while every other field stays a string
                            // as read from the cursor.
                            jsonObject.put("msgTime", msgTime);

                            jsonObject.put("superMsgType", superMsgType);
                            jsonObject.put("msgStatus", msgStatus);
                            jsonObject.put("waiterId", waiterId);
                            if (!listMsg.contains(msgId)) {
                                list.add(jsonObject);
                                listMsg.add(msgId);
                            }

                            NLogger.t("\u6570\u636e\u5e93\u53d6\u6d88\u606f").i("\u6570\u636e\u5e93\u53d6\u6d88\u606fstep2,result\uff1a%s",
                                    jsonObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    NLogger.t("\u6570\u636e\u5e93\u53d6\u6d88\u606f").i("\u6570\u636e\u5e93\u53d6\u6d88\u606fstep3,size\uff1a%s", list.size());
                    // As in selectLastMsg, no matching rows or a query error gives null rather
                    // than an empty list.
                    return list;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 更新消息内容
     */
    public void upDateMsg(String json) {
        // Null or empty input is ignored.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jj = new JSONObject(json);
            // Only msgContent is written, to every row whose msgID equals msgId; a missing msgId
            // key gives "" and targets rows with an empty msgID.
            String msgContent = jj.optString("msgContent");
            String msgID = jj.optString("msgId");
            SQLiteDatabase database = db.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("msgContent", msgContent);
            String tabName = NDbManger.getInstance().getTableName();
            database.update(tabName, values, "msgID=?", new String[]{msgID});
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 更新消息发送状态
     */
    public void upDateMsg(String msgId, int status) {
        NLogger.t("\u6570\u636e\u5e93\u5b58\u6d88\u606f").i("\u6570\u636e\u5e93\u66f4\u65b0\u6d88\u606f\u72b6\u6001msgId\uff1a%s\uff1bstatus\uff1a%s", msgId, status);
        try {
            SQLiteDatabase database = db.getWritableDatabase();
            // The writable database is opened before this check, but an empty msgId returns
            // without querying.
            if (TextUtils.isEmpty(msgId)) {
                return;
            }
            try (Cursor cursor = database.rawQuery("select * from "
                    + NDbManger.getInstance().getTableName() + " where msgID=?", new String[]
                    {msgId})) {
                String msg = "";
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        // Each matching row's content is parsed as a JSON object and gets a
                        // sendstatus field; for example {"text":"hi"} with status 1 becomes
                        // {"text":"hi","sendstatus":1}.
                        msg = cursor.getString(cursor.getColumnIndex("msgContent"));
                        try {
                            // Content that is not a JSON object throws here, is printed, and that
                            // row keeps its stored content.
                            JSONObject msgj = new JSONObject(msg);
                            msgj.put("sendstatus", status);
                            msg = msgj.toString();
                            ContentValues values = new ContentValues();
                            values.put("msgContent", msg);
                            String tabName = NDbManger.getInstance().getTableName();
                            // The update matches every row with this msgID, so when several rows
                            // share it, all of them end up with the content built from the last
                            // row processed.
                            database.update(tabName, values, "msgID=?", new String[]{msgId});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
