package cn.lorrolor.settings;

/**
 * Chat-window settings of the agent app: the site's settings, read the way the visitor side
 * reads them.
 */
public class WaiterSettingManager {
    private static final WaiterSettingManager INSTANCE = new WaiterSettingManager();

    public static WaiterSettingManager getInstance() {
        return INSTANCE;
    }

    public void getChatWindowSettings(String userObjStr) {
        SettingsManager.getInstance().getChatWindowSettings(userObjStr, null);
    }
}
