package com.mob.tools;

import java.util.ArrayList;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Stand-in for the share SDK tools' base of a share-page configuration (not served), declared
 * from the app's one subclass, onekeyshare.ShareConfigHelper. The share page that would read it is
 * not served either, so it only declares what the subclass answers.
 */
public abstract class a_2 {
    /** Silent share: no edit page. */
    protected abstract boolean a();

    /** Whether the share text may be edited. */
    protected abstract boolean b();

    /** Extra items shown beside the platforms. */
    protected abstract ArrayList<?> c();

    /** Extra data, by key. */
    protected abstract HashMap<String, String> d();

    protected abstract PlatformActionListener e();

    /** The customizer of each platform's share parameters. */
    protected abstract Object f();

    /** Share straight away, without the platform page. */
    protected abstract boolean g();

    /** Handles a tap on the platform. */
    protected abstract void a(Platform platform);

    /** The share parameters for the platform, or null when there are none. */
    protected abstract Platform.ShareParams b(Platform platform);

    /** Whether the platform page offers the platform. */
    protected abstract boolean c(Platform platform);
}
