package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the U-Push device push agent the chat SDK's push layer registers with. No device
 * push service can be reached here: registering hands out a token made and kept on the device,
 * enable/disable only keep the switch, and no push message ever arrives.
 */
public class PushAgent {

    public interface RegisterCallback {
        void onSuccess(String deviceToken);

        void onFailure(String code, String message);
    }

    private static PushAgent instance;
    private final Context context;
    private final SharedPreferences prefs;
    private boolean enabled = true;

    private PushAgent(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("push_agent", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    public void register(RegisterCallback callback) {
        String token = getRegistrationId();
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        callback.onSuccess(token);
    }

    public String getRegistrationId() {
        return prefs.getString("device_token", "");
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
