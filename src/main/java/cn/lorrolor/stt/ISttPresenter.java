/*
 * Lifecycle of a recogniser: init binds the view, start and stop toggle a session, and destroy
 * ends it.
 */
package cn.lorrolor.stt;

import android.content.Context;

/** A speech recogniser. */
public interface ISttPresenter {
    void init(Context context, String appKey, ISttView view);

    void setViewListener(ISttView view);

    void startListening();

    void stopListening();

    boolean isListening();

    void destroy();
}
