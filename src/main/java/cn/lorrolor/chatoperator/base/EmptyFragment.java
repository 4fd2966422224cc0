package cn.lorrolor.chatoperator.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The empty page of the extension area (hidden, typing, holding to talk). */
public class EmptyFragment extends BaseChatExtensionFragment {

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(getContext());
    }

    @Override
    protected void initData() {
    }

    @Override
    public float getContainerHeight() {
        return 0;
    }
}
