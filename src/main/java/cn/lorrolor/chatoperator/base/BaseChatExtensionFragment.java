package cn.lorrolor.chatoperator.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * A page of the input bar's extension area (emoji, plus functions, album...): made by initView,
 * filled by initData and initListener, with the input box it writes into and the input bar's
 * handler it posts requests to.
 */
public abstract class BaseChatExtensionFragment extends Fragment {
    /** handler message: intercept status changes (arg1 0 on, 1 off) */
    private static final int MSG_INTERCEPT = 5;
    protected Context mContext;
    protected EditText mEditTextToControl;
    private Handler mChatHandler;

    public void setChatArguments(int requestCode, Handler chatHandler, EditText editText) {
        mChatHandler = chatHandler;
        mEditTextToControl = editText;
    }

    /** Asks the input bar to keep (true) or release its current status. */
    protected void requestInterceptStatusChange(boolean intercept) {
        if (mChatHandler != null) {
            Message msg = mChatHandler.obtainMessage(MSG_INTERCEPT, intercept ? 0 : 1, 0);
            mChatHandler.sendMessage(msg);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        initCustomData(savedInstanceState);
        View view = initView(inflater, container, savedInstanceState);
        initData();
        initListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        recycle();
        super.onDestroyView();
    }

    protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData();

    /** the height the page needs, px; 0 for none */
    public abstract float getContainerHeight();

    protected void initCustomData(Bundle bundle) {
    }

    protected void initListener() {
    }

    protected void recycle() {
    }

    public void onVisiabilityChanged(boolean visiable) {
    }
}
