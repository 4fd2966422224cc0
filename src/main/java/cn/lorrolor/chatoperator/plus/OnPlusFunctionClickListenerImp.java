/*
 * Handles plus-panel clicks by comparing the function name with localized strings read from the
 * application context; the settings entry opens NtSettingsActivity and the video-chat entry does
 * nothing.
 */
package cn.lorrolor.chatoperator.plus;

import android.content.Context;
import android.content.Intent;

import cn.lorrolor.api.inf.outer.OnPlusFunctionClickListener;
import cn.lorrolor.nsettings.NtSettingsActivity;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import com.lorrolor.xnchatui.R;

public class OnPlusFunctionClickListenerImp implements OnPlusFunctionClickListener{
    @Override
    public void onPlusFunctionClick(String functionName) {
        Context context = GlobalUtilFactory.appContext;

        if (functionName.equals(context.getString(R.string.xn_function_setting))) {
            if (context != null){
                Intent i = new Intent(context, NtSettingsActivity.class);
                // The application context is not an Activity, so starting an Activity from it
                // needs FLAG_ACTIVITY_NEW_TASK.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        } else if (functionName.equals(context.getString(R.string.xn_function_video_chat))) {
            // 视频聊天暂无处理
        }
    }
}
