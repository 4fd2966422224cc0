package cn.lorrolor.chatuicore;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import cn.lorrolor.api.impl.XNSDKUICore;
import cn.lorrolor.chatoperator.plus.OnPlusFunctionClickListenerImp;
import cn.lorrolor.conversation.NConversationManager;
import cn.lorrolor.conversation.cManager.ConversationInfo;
import cn.lorrolor.evaluation.EvaluationActivity;
import cn.lorrolor.funcplus.FunctionSettingsBody;
import cn.lorrolor.video.RecordVideoActivity;

import com.lorrolor.xnchatui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the chat window's input bar: the functions of the shortcut bar, the default handler
 * of the host's functions, and whether the current conversation has been evaluated (its evaluate
 * function is then left out).
 */
public class NChatUIUtil {
    private static final NChatUIUtil INSTANCE = new NChatUIUtil();
    private volatile boolean evaluated;
    private volatile List<FunctionSettingsBody> bottomList = new ArrayList<>();

    public static NChatUIUtil getIns() {
        return INSTANCE;
    }

    /**
     * The functions of the shortcut bar under the input box, shown while a person serves: those the
     * chat settings switch on (album, camera, video, emoji), the input bar's others (voice, the
     * host's, settings) and the evaluation until the conversation is evaluated.
     */
    public List<FunctionSettingsBody> getChatBottomList(FragmentActivity activity) {
        List<FunctionSettingsBody> list = new ArrayList<>();
        NConversationManager manager = NSDKMsgUtils.getInstance().getConversationManager();
        if (manager != null && activity != null) {
            if (manager.enable_picture == 1) {
                list.add(function(null, activity.getString(R.string.xn_function_album), R.drawable.nt_chat_icon_album));
                list.add(function(RecordVideoActivity.class, activity.getString(R.string.xn_function_camera), R.drawable.nt_chat_icon_camera));
            }
            if (manager.enable_smallVideo == 1) {
                list.add(function(RecordVideoActivity.class, activity.getString(R.string.xn_function_video), R.drawable.nt_chat_icon_video));
            }
            if (manager.enable_face == 1) {
                list.add(function(null, activity.getString(R.string.xn_function_emoji), R.drawable.nt_chat_icon_emoji));
            }
            if (manager.enable_evaluate == 1) {
                list.add(function(EvaluationActivity.class, activity.getString(R.string.xn_function_evaluate), R.drawable.nt_chat_icon_evaluation));
            }
        }
        for (FunctionSettingsBody body : XNSDKUICore.getInstance().getAllDefaultPlusFunctions()) {
            if (body.plusFunctionType == 0 && find(list, body.functionName) == null) {
                list.add(body);
            }
        }
        for (FunctionSettingsBody body : new ArrayList<>(list)) {
            if (evaluated && body.functionClass == EvaluationActivity.class) {
                list.remove(body);
            }
        }
        bottomList = list;
        return list;
    }

    /** The function of that name in the shortcut bar, else null. */
    public FunctionSettingsBody getBottomFunction(String name) {
        return find(bottomList, name);
    }

    private static FunctionSettingsBody find(List<FunctionSettingsBody> list, String name) {
        for (FunctionSettingsBody body : list) {
            if (body.functionName != null && body.functionName.equals(name)) {
                return body;
            }
        }
        return null;
    }

    private static FunctionSettingsBody function(Class<?> functionClass, String name, int icon) {
        FunctionSettingsBody body = new FunctionSettingsBody();
        body.functionClass = functionClass;
        body.functionName = name;
        body.functionIcon = icon;
        return body;
    }

    /** Host functions go to the default handler unless the host gave its own. */
    public void setFunctionsClick(Context context) {
        NSDKMsgUtils utils = NSDKMsgUtils.getInstance();
        if (utils._OnPlusFunctionClickListener == null) {
            utils.setOnPlusFunctionClickListener(new OnPlusFunctionClickListenerImp());
        }
    }

    /** The current conversation has just been evaluated. */
    public void setEvaluateSuccess(Context context) {
        evaluated = true;
    }

    /** Reads again whether the current conversation is evaluated. */
    public void refreshEvaluateSuccess(Context context) {
        ConversationInfo info = NSDKMsgUtils.getInstance().getCurrentConversationInfo();
        evaluated = info != null && info.getEvaluated() == 1;
    }
}
