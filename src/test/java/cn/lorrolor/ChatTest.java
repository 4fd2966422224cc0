package cn.lorrolor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.lorrolor.account.XNAccountManager;
import cn.lorrolor.api.Lorrolor;
import cn.lorrolor.api.impl.XNSDKUICore;
import cn.lorrolor.newchatwindow.ChatActivity;
import cn.lorrolor.uiview.recyclerview.XNPullRecyclerView;

import com.dalrevex.jinbi.ServerTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorrolor.xnchatui.R;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the chat tests: the chat window as a caller of the SDK opens it
 * ({@code XNSDKUICore.startChat}), against the chat server of ServerTest, whose desk's agent
 * answers through {@code chat.desk}. Each test has its own visitor, logged in as LoginActivity
 * does; the screens it opens are closed after it.
 */
public abstract class ChatTest extends ServerTest {
    protected static final String SITE = "YOUR_LORROLOR_SITE_ID";
    protected static final String TEMPLATE = "kf_9001_template_1";

    protected String ntid;
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private boolean away;

    /** The visitor closes the screens left open (the SDK counts the app's started screens). */
    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> screen : screens) {
            if (!screen.get().isDestroyed()) {
                (away ? screen : screen.pause().stop()).destroy();
            }
        }
    }

    /** The visitor leaves the app (home): the screens open stop, kept as they are. */
    protected void leaveApp() {
        away = true;
        for (ActivityController<? extends Activity> screen : screens) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop();
            }
        }
    }

    /** Builds the screen the activity started last, as the system would, and closes it after the test. */
    protected <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        ActivityController<T> next = Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup();
        screens.add(next);
        return next;
    }

    protected ActivityController<ChatActivity> startChat(String uid, String name, String goodsId) throws Exception {
        return startChat(uid, name, goodsId, TEMPLATE);
    }

    /** Logs the user in as LoginActivity does and opens the chat window of the template as a caller of the SDK does. */
    protected ActivityController<ChatActivity> startChat(String uid, String name, String goodsId, String template) throws Exception {
        if (!Lorrolor.getInstance().hasLogin(uid, name)) {
            Lorrolor.getInstance().login(uid, name, null);
        }
        waitFor(() -> Lorrolor.getInstance().hasLogin(uid, name));
        ntid = XNAccountManager.getInstance().getNtid();
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        screens.add(host);
        XNSDKUICore.getInstance().startChat(host.get(), goodsId, template);
        return next(host.get(), ChatActivity.class);
    }

    protected ActivityController<ChatActivity> startChat(String uid, String name) throws Exception {
        return startChat(uid, name, null);
    }

    /**
     * As startChat, returning once the agent's name shows: at once over MQTT; where MQTT gives no
     * answer in 8 s, over HTTP, whose pulls come every 6 s.
     */
    protected ActivityController<ChatActivity> open(String uid, String name) throws Exception {
        ActivityController<ChatActivity> window = startChat(uid, name);
        final TextView agent = window.get().findViewById(R.id.nt_tv_newchatwindow_kfname_detail);
        waitFor(() -> agent.getText().toString().equals("小商"), 45000);
        return window;
    }

    protected JsonObject conversation(String uid) {
        return chat.desk.open(chat.state.visitorByLogin(SITE, uid), "");
    }

    protected static JsonArray messages(JsonObject conversation) {
        synchronized (chat.state) {
            return conversation.getAsJsonArray("messages").deepCopy();
        }
    }

    protected static void type(Activity window, String text) {
        ((EditText) window.findViewById(R.id.et_sendmessage)).setText(text);
    }

    protected static void send(Activity window, String text) {
        type(window, text);
        click(window.findViewById(R.id.btn_send));
    }

    protected static RecyclerView list(Activity window) {
        return ((XNPullRecyclerView) window.findViewById(R.id.pull_recyclerview)).getRecyclerView();
    }

    /** The row of the message list that shows the text, else null. */
    protected static View row(Activity window, String text) {
        ViewGroup list = list(window);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The holder of the last row of the list that is of the type, else null. */
    protected static <T extends RecyclerView.ViewHolder> T lastRow(Activity window, Class<T> type) {
        RecyclerView list = list(window);
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (type.isInstance(holder)) {
                return type.cast(holder);
            }
        }
        return null;
    }

    /** The shown text view in the view's tree whose text contains the text, else null. */
    protected static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static void waitForRow(final Activity window, final String text) throws Exception {
        waitFor(() -> row(window, text) != null, 15000);
    }

    /** Whether the own message's row shows neither the sending spinner nor the failure mark. */
    protected static boolean sent(View row) {
        for (int spinner : new int[]{R.id.pb_text, R.id.pb_imagei, R.id.pb_r_gif_sending, R.id.pb_voice, R.id.pb_video}) {
            View shown = row.findViewById(spinner);
            if (shown != null && shown.getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        return row.findViewById(R.id.send_fail).getVisibility() != View.VISIBLE;
    }

    /** A picture file of the size (its format by the name's extension) in a new folder. */
    protected static File picture(String name, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().setColor(Color.ORANGE);
        image.getGraphics().fillRect(0, 0, width / 2, height / 2);
        File file = new File(Files.createTempDirectory("chat").toFile(), name);
        ImageIO.write(image, name.substring(name.lastIndexOf('.') + 1), file);
        return file;
    }

    /** What the URL serves. */
    protected static byte[] download(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Taps the function of that name in the shortcut bar under the input box. */
    protected static void function(Activity window, String name) throws Exception {
        final GridView bar = window.findViewById(R.id.nt_chat_grid_bottom_navigation);
        waitFor(() -> bar.isShown() && bar.getChildCount() > 0);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (name.equals(bar.getChildAt(i).getContentDescription())) {
                bar.performItemClick(bar.getChildAt(i), i, i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no function " + name);
    }
}
