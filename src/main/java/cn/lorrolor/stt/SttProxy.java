package cn.lorrolor.stt;

import android.content.Context;

/**
 * The speech recogniser of the input bar. The third-party recognition service it wraps cannot be
 * had here, so its kernel is a plain stand-in that hears nothing: listening begins and ends as
 * asked, and each time it ends without a result (the engine's "no speech" error, 10118).
 */
public class SttProxy {
    /** the engine's error when no speech was heard */
    public static final int NO_SPEECH = 10118;

    private static final ISttPresenter KERNAL = new ISttPresenter() {
        private ISttView view;
        private boolean listening;

        @Override
        public void init(Context context, String appKey, ISttView view) {
            this.view = view;
            if (view != null) {
                view.onInit(0);
            }
        }

        @Override
        public void setViewListener(ISttView view) {
            this.view = view;
        }

        @Override
        public void startListening() {
            if (!listening) {
                listening = true;
                if (view != null) {
                    view.onBeginOfSpeech();
                }
            }
        }

        @Override
        public void stopListening() {
            if (listening) {
                listening = false;
                if (view != null) {
                    view.onEndOfSpeech();
                    view.onError(NO_SPEECH);
                }
            }
        }

        @Override
        public boolean isListening() {
            return listening;
        }

        @Override
        public void destroy() {
            listening = false;
            if (view != null) {
                view.onIFlyDestroy();
            }
        }
    };

    public static ISttPresenter kernal() {
        return KERNAL;
    }
}
