package cn.lorrolor.chatoperator.stt;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.lorrolor.chatoperator.base.BaseChatExtensionFragment;
import cn.lorrolor.chatuicore.NSDKMsgUtils;

/**
 * The page under the input box while recognised speech is edited: the text lands in the input box,
 * and the page's button sends it.
 */
public class SttEditFragment extends BaseChatExtensionFragment {

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button send = new Button(getContext());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditTextToControl != null && !TextUtils.isEmpty(mEditTextToControl.getText().toString().trim())) {
                    NSDKMsgUtils.getInstance().sendTextMsg(mEditTextToControl.getText().toString());
                    mEditTextToControl.setText("");
                }
            }
        });
        return send;
    }

    @Override
    protected void initData() {
    }

    @Override
    public float getContainerHeight() {
        return 0;
    }
}
