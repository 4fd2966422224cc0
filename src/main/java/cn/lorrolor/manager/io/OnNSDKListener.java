/*
 * Declares the core's life-cycle calls (init, login, logout, startChat, startAction, destroyNSDK)
 * that each answer an int, with init and login taking a LorrolorCoreCallback, plus removeListener,
 * which answers nothing.
 */
package cn.lorrolor.manager.io;

import android.content.Context;

import cn.lorrolor.manager.inf.outer.LorrolorCoreCallback;
import cn.lorrolor.trailcollector.TrailCollector;
import cn.lorrolor.trailcollector.TrailType;
import cn.lorrolor.utils.base.GlobalConfig;

/** The core's own entry points. */
public interface OnNSDKListener {
    int init(Context context, GlobalConfig global, LorrolorCoreCallback loginResult);

    int login(String userId, String uname, int ulevel, LorrolorCoreCallback loginResult);

    int logout();

    int destroyNSDK();

    int startChat();

    int startAction(TrailType trailType, TrailCollector... collectors);

    void removeListener();
}
