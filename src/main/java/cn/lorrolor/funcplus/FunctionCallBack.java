/*
 * Runs an input-bar function chosen by name. It looks the name up first among the UI core's
 * default plus functions, then among the bottom functions, and does nothing when neither has it or
 * when there is no activity. A host-defined function goes to the host's plus-function listener. A
 * function with a screen class starts that screen, with extras for the video and evaluation
 * screens. Any other function goes to the default plus-function listener.
 */
package cn.lorrolor.funcplus;

import android.app.Activity;
import android.content.Intent;

import cn.lorrolor.api.impl.XNSDKUICore;
import cn.lorrolor.chatuicore.NChatUIUtil;
import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.evaluation.EvaluationActivity;
import cn.lorrolor.video.RecordVideoActivity;

import com.lorrolor.xnchatui.R;

/**
 * Carries out a function of the input bar by its name: the host's own functions go to the host's
 * listener, functions with a screen open it, the built-in ones go to the input bar.
 */
public class FunctionCallBack {
    private static final FunctionCallBack INSTANCE = new FunctionCallBack();

    public static FunctionCallBack getInstance() {
        return INSTANCE;
    }

    public void lorrolorCallBack(Activity activity, String functionName) {
        FunctionSettingsBody function = null;
        // The first entry with an equal name wins, so a later entry with the same name is never
        // reached.
        for (FunctionSettingsBody body : XNSDKUICore.getInstance().getAllDefaultPlusFunctions()) {
            if (body.functionName != null && body.functionName.equals(functionName)) {
                function = body;
                break;
            }
        }
        if (function == null) {
            function = NChatUIUtil.getIns().getBottomFunction(functionName);
        }
        if (function == null || activity == null) {
            return;
        }
        NSDKMsgUtils utils = NSDKMsgUtils.getInstance();
        // Both listeners are optional: when the matching one is null, the click is dropped.
        if (function.isDefineFunc) {
            if (utils._OnPlusFunctionClickListener != null) {
                utils._OnPlusFunctionClickListener.onPlusFunctionClick(functionName);
            }
        } else if (function.functionClass != null) {
            Intent intent = new Intent(activity, function.functionClass);
            if (function.functionClass == RecordVideoActivity.class) {
                // isSupportRecord is false only when the name equals the camera string, so the
                // camera function and any other function opening this screen differ only by this
                // flag.
                intent.putExtra("isSupportRecord", !functionName.equals(activity.getString(R.string.xn_function_camera)));
            } else if (function.functionClass == EvaluationActivity.class) {
                intent.putExtra("evatype", 1);
            }
            activity.startActivity(intent);
        } else if (utils._onDefaultPlusFuncClickListener != null) {
            utils._onDefaultPlusFuncClickListener.onDefaultPlusFunctionClick(functionName);
        }
    }
}
