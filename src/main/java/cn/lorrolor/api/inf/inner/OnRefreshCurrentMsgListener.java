package cn.lorrolor.api.inf.inner;

import cn.lorrolor.utils.entity.LorrolorChatListBean;

import java.util.List;

/** The conversation list (last message per conversation), once read from the store. */
public interface OnRefreshCurrentMsgListener {
    void OnRefreshCurrentMsg(List<LorrolorChatListBean> chatList);
}
