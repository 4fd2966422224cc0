package cn.lorrolor.chatuicore;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import cn.lorrolor.api.impl.XNSDKUICore;
import cn.lorrolor.chatoperator.plus.OnPlusFunctionClickListenerImp;
import cn.lorrolor.conversation.cManager.ConversationInfo;
import cn.lorrolor.evaluation.EvaluationActivity;
import cn.lorrolor.funcplus.FunctionSettingsBody;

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

    public static NChatUIUtil getIns() {
        return INSTANCE;
    }

    /** The functions shown in the shortcut bar under the input box. */
    public List<FunctionSettingsBody> getChatBottomList(FragmentActivity activity) {
        List<FunctionSettingsBody> list = new ArrayList<>();
        for (FunctionSettingsBody body : XNSDKUICore.getInstance().getAllDefaultPlusFunctions()) {
            if (body.plusFunctionType == 0 && !(evaluated && body.functionClass == EvaluationActivity.class)) {
                list.add(body);
            }
        }
        return list;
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
