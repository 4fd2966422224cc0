/*
 * String constants that match the TEXT column names of the config table built by NtConfigDbHelper.
 * A value passed to setConfigDBKeyName selects the column whose stored JSON object the helper
 * reads and writes.
 */
package cn.lorrolor.dbcenter.configdb;

public class ConfigDBKeyName {

    public static final String callback = "callback";
    public static final String token = "token";
    public static final String ntid = "ntid";
    public static final String app = "app";
    public static final String localConfig = "localConfig";
    public static final String NMachineid = "NMachineid";
    public static final String chatwindowsettings = "chatwindowsettings";
    public static final String saveServer = "saveServer";
    public static final String ntloginuserinfo = "ntloginuserinfo";
    public static final String UPLOAD_PUSH = "UPLOAD_PUSH";
    public static final String ENABLE_INPUT_GUIDE="ENABLE_INPUT_GUIDE";
    public static final String sdkParamData = "sdkParamData";

    public ConfigDBKeyName() {
    }
}
