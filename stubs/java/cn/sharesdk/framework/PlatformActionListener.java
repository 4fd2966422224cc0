package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for the share SDK's listener of a platform action (sign-in, share). The stand-in
 * platforms call onComplete only for a sign-in the person gave (Platform.signIn), else onError.
 */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
