package cn.lorrolor.utils.common;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.lorrolor.nttools.ScreenUtils;

/** Stops audio the chat window is playing when a call rings or is taken. */
public class CustomPhoneStateListener extends PhoneStateListener {
    private final Context context;

    public CustomPhoneStateListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        if (state != TelephonyManager.CALL_STATE_IDLE && context != null) {
            ScreenUtils.pauseMusic(context);
        }
    }
}
