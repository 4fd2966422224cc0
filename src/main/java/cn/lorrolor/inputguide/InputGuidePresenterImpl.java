/*
 * Debounces input-box changes and fetches suggestions for them. Each change cancels the waiting
 * lookup. It hides the area for blank input, for a missing conversation manager, or when
 * enable_input_guide is not 1. Otherwise it schedules a lookup 300 ms later on the main looper.
 * That lookup runs on the shared worker pool, asks SettingsManager for fast questions of the
 * current template and parses them. The result is posted back to the main thread and shown only if
 * the input still equals the text it was made for.
 */
package cn.lorrolor.inputguide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.lorrolor.conversation.NConversationManager;
import cn.lorrolor.http.NtThreadPools;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.settings.SettingsManager;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Looks up questions like what the visitor types (the site's fast questions, when the chat
 * settings allow input guides), 300 ms after typing stops; answers for text no longer in the
 * input box are dropped.
 */
public class InputGuidePresenterImpl implements InputGuideContract.InputGuidePresenter {
    /**
     * Milliseconds of quiet before a lookup: typing "a", "ab", "abc" less than 300 ms apart gives
     * a single lookup, for "abc".
     */
    private static final long DELAY = 300;
    private final InputGuideContract.InputGuideView<InputGuideContract.InputGuidePresenter> view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Runnable pending;

    /**
     * The context is not kept.
     */
    public InputGuidePresenterImpl(Context context, InputGuideContract.InputGuideView<InputGuideContract.InputGuidePresenter> view) {
        this.view = view;
    }

    @Override
    public void onEditContentChanged(final String content) {
        // This cancels only a lookup still waiting on the handler. A lookup already running on the
        // pool still posts its result, which the check against the input drops if the text has
        // changed.
        if (pending != null) {
            main.removeCallbacks(pending);
        }
        NConversationManager manager = SDKCoreManager.getInstance().getConversationManager();
        // Blank means empty after trim, so "   " hides the area with no lookup, while "a " is
        // looked up as typed, with its space.
        if (TextUtils.isEmpty(content == null ? null : content.trim()) || manager == null || manager.enable_input_guide != 1) {
            view.hideInputGuideArea();
            return;
        }
        pending = new Runnable() {
            @Override
            public void run() {
                NtThreadPools.getInstance().getThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
                        // This runs on the pool, not the main thread, so the request does not hold
                        // up the UI; "" is passed as the template when there is no GlobalUtil.
                        String reply = SettingsManager.getInstance().getFastQuestion(
                                globalUtil == null ? "" : globalUtil.templateId, content);
                        final List<String> guides = parse(reply);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                // content is the text this lookup was made for; if the user has
                                // typed on, this result is dropped and the newer lookup decides.
                                if (!content.equals(view.getEditContent())) {
                                    return;
                                }
                                // An empty or unreadable reply hides the area rather than showing
                                // an empty list.
                                if (guides.isEmpty()) {
                                    view.hideInputGuideArea();
                                } else {
                                    view.onGuideUpdate(new InputGuideBean(content, guides));
                                }
                            }
                        });
                    }
                });
            }
        };
        main.postDelayed(pending, DELAY);
    }

    @Override
    public boolean sendDirectlyOnGuideClicked() {
        // Fixed to false for this presenter.
        return false;
    }

    /** The questions of a reply {"body":{group..., "questions":[{"question"}]}}, none when it cannot be read. */
    private static List<String> parse(String reply) {
        List<String> guides = new ArrayList<>();
        try {
            // Any parse failure, including a null reply or a missing body, is caught and gives an
            // empty list; a missing questions array also gives one, through the loop condition.
            JSONArray data = new JSONObject(reply).getJSONObject("body").optJSONArray("questions");
            for (int i = 0; data != null && i < data.length(); i++) {
                String question = data.getJSONObject(i).optString("question");
                // optString returns "" for a missing question, so such entries are skipped.
                if (!question.isEmpty()) {
                    guides.add(question);
                }
            }
        } catch (Exception e) {
            // no suggestions
        }
        return guides;
    }
}
