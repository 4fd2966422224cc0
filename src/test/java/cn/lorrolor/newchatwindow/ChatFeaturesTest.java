/*
 * Exercises the chat window's side features against the chat server. It covers the goods card for
 * a goods id, the visit trail left on opening, a notification while the app is away and the window
 * reopened from it, and the settings switch for agent names. It also covers the host app's
 * listeners and extra function, common-question suggestions while typing, and the speech-to-text
 * page. Each test opens a window under its own user id and reads that id's conversation on the
 * server to see what reached the agent.
 */
package cn.lorrolor.newchatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorrolor.ChatTest;
import cn.lorrolor.api.Lorrolor;
import cn.lorrolor.newchatwindow.adapter.itemholder.NSystemMsgHolder;
import cn.lorrolor.nsettings.NtSettingsActivity;
import cn.lorrolor.stt.SttProxy;

import com.google.gson.JsonObject;
import com.lorrolor.xnchatui.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The chat window's other jobs: the goods card, visit trails. */
public class ChatFeaturesTest extends ChatTest {

    /** The goods card row, once it shows. */
    private static View goodsCard(final Activity window) throws Exception {
        // The card comes in a system row that loads the goods details, so this polls for up to 15
        // s until the newest system row has its goods layout visible.
        waitFor(() -> {
            NSystemMsgHolder row = lastRow(window, NSystemMsgHolder.class);
            return row != null && row.showgoodslayout.isShown();
        }, 15000);
        return lastRow(window, NSystemMsgHolder.class).showgoodslayout;
    }

    @Test
    public void aGoodsIdGivenToStartChatShowsTheGoodsCardWhichSendsTheGoodsToTheAgent() throws Exception {
        // The third argument is the goods id. The card is expected to show that item's name and
        // its price with two decimals.
        Activity window = startChat("2201", "feature01", "gift_1001").get();
        View card = goodsCard(window);
        assertEquals("儿童保温杯", ((TextView) card.findViewById(R.id.tv_goodsname)).getText().toString());
        assertEquals("¥89.00", ((TextView) card.findViewById(R.id.tv_goodsprice)).getText().toString());

        // The card is sent only once the server has a conversation for this user, so the message
        // count below is read from it.
        waitFor(() -> conversation("2201") != null, 15000);
        click(card.findViewById(R.id.tv_goodsInfo_send));
        waitFor(() -> messages(conversation("2201")).size() == 1);
        // The card sends the goods id itself as the message text, not the name it shows.
        assertEquals("gift_1001", messages(conversation("2201")).get(0).getAsJsonObject().get("message").getAsString());
    }

    @Test
    public void openingTheWindowLeavesATrail() throws Exception {
        open("2202", "feature02");
        waitFor(() -> {
            // The server appends trails from its own threads, so the scan holds the state lock. It
            // passes once any trail for this visitor's id starts with the window-opened entry.
            synchronized (chat.state) {
                for (JsonObject trail : chat.state.trails) {
                    if (ntid.equals(trail.get("userid").getAsString())
                            && "打开聊天窗口".equals(trail.getAsJsonArray("trails").get(0).getAsJsonObject().get("title").getAsString())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void aMessageWhileTheAppIsAwayIsNotifiedAndTheNotificationOpensTheChat() throws Exception {
        ActivityController<ChatActivity> window = open("2203", "feature03");
        // the IM link stays while the app is away
        leaveApp();
        // The desk's message arrives while the window is stopped, so it must surface as a system
        // notification titled with the agent's name.
        assertTrue(chat.desk.say("您的礼品已发货"));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("您的礼品已发货", shadowOf(notification).getContentText().toString());
        assertEquals("小商", shadowOf(notification).getContentTitle().toString());

        // Destroying the window first means the notification's intent has to build a fresh window,
        // and that window must still load the message.
        window.destroy();
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        // the open window takes the notification (its onNewIntent), no second window opens
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(opened.getComponent(), 0).launchMode);
        // The saved intent is the one the notification launches, so building the activity with it
        // acts as the tap on the notification.
        ActivityController<ChatActivity> reopened = Robolectric.buildActivity(ChatActivity.class, opened).setup();
        ChatActivity again = reopened.get();
        waitForRow(again, "您的礼品已发货");
        // a window opened from a notification takes the next one and reopens itself once, not again and again
        reopened.newIntent(new Intent(opened));
        // The one restart that follows is checked to carry isNotifi as false.
        assertFalse(shadowOf(again).getNextStartedActivity().getBooleanExtra("isNotifi", false));
        again.finish();
    }

    @Test
    public void theSettingsScreenShowsTheAgentsNameOverHisMessages() throws Exception {
        Activity window = open("2204", "feature04").get();
        function(window, "设置");
        NtSettingsActivity settings = next(window, NtSettingsActivity.class).get();
        // The switch is found by its label in the settings screen's view tree. One click turns on
        // the agent's name above agent messages.
        click(find(settings.getWindow().getDecorView(), "显示客服名称"));
        settings.finish();

        chat.desk.say("请问还有什么问题？");
        waitForRow(window, "请问还有什么问题");
        assertEquals("小商", ((TextView) row(window, "请问还有什么问题").findViewById(R.id.l_text_uname)).getText().toString());
    }

    @Test
    public void theHostsHooksHearTheChatWindow() throws Exception {
        // Each hook appends what it hears, in order, so the last entries can be checked by
        // position.
        final List<String> heard = new ArrayList<>();
        Lorrolor host = Lorrolor.getInstance();
        host.setSendMsgResultListener((result, text) -> heard.add("sent " + text));
        host.setOnReceiveNMsgListener(json -> heard.add("received"));
        host.setOnUrlClickListener(url -> heard.add("url " + url));
        host.setOnMsgLongClickListener(text -> heard.add("long " + text));
        // Adds a custom entry to the plus panel. Its click is expected to reach the function-click
        // listener below.
        host.addPlusFunction("查订单", R.drawable.nt_chat_icon_album);
        host.setOnPlusFunctionClickListener(name -> heard.add("function " + name));
        try {
            Activity window = open("2205", "feature05").get();
            send(window, "我的订单呢");
            waitFor(() -> heard.contains("sent 我的订单呢"));
            chat.desk.say("请看<a href=\"http://127.0.0.1/orders\">订单详情</a>");
            waitForRow(window, "订单详情");
            assertTrue(heard.contains("received"));
            // The link's span is clicked directly, so the URL listener receives the href without a
            // touch having to land on the span.
            TextView link = find(row(window, "订单详情"), "订单详情");
            ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
            link.performLongClick();
            function(window, "查订单");
            assertTrue(heard.toString(), heard.containsAll(Arrays.asList("url http://127.0.0.1/orders", "function 查订单")));
            // The long click comes just before the function click, so it is the second-to-last
            // entry. Its text holds the row's content, link text included.
            assertTrue(heard.toString(), heard.get(heard.size() - 2).startsWith("long ") && heard.get(heard.size() - 2).contains("订单详情"));
        } finally {
            // The listeners sit on the shared SDK instance, so they are cleared even when an
            // assertion fails, and later tests do not write into this list.
            host.setSendMsgResultListener(null);
            host.setOnReceiveNMsgListener(null);
            host.setOnUrlClickListener(null);
            host.setOnMsgLongClickListener(null);
            host.setOnPlusFunctionClickListener(null);
        }
    }

    @Test
    public void typingSuggestsTheSitesCommonQuestionsAndOneIsTakenIntoTheInputBox() throws Exception {
        Activity window = open("2206", "feature06").get();
        type(window, "发货");
        // the lookup waits for typing to pause
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Suggestions come from the site's common questions, and exactly one is expected for the
        // typed word.
        final ListView guide = window.findViewById(R.id.lv_guide);
        waitFor(() -> guide.getAdapter().getCount() == 1);
        assertEquals("礼品兑换后多久发货？", guide.getAdapter().getItem(0));
        assertTrue(guide.isShown());

        guide.performItemClick(null, 0, 0);
        assertEquals("礼品兑换后多久发货？", ((TextView) window.findViewById(R.id.et_sendmessage)).getText().toString());
        type(window, "不存在的问题");
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Text that matches nothing must empty the list after the same pause.
        waitFor(() -> guide.getAdapter().getCount() == 0);
    }

    @Test
    public void speechToTextListensOnItsPageAndTellsWhenNothingWasHeard() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity window = open("2207", "feature07").get();
        // The voice button switches to the speech page, whose guide text first asks the user to
        // tap and talk.
        click(window.findViewById(R.id.btn_voice));
        TextView guide = window.findViewById(R.id.tv_voice_guide);
        assertEquals("点击开始说话", guide.getText().toString());

        click(window.findViewById(R.id.btn_talk));
        assertEquals("正在识别…", guide.getText().toString());
        // The first tap on the talk button starts listening through the speech-to-text proxy.
        assertTrue(SttProxy.kernal().isListening());
        // no recogniser here: nothing is heard
        click(window.findViewById(R.id.btn_talk));
        assertEquals("没有听清，请再说一次", guide.getText().toString());
        // The second tap stops listening. With no result, the guide shows the retry prompt and the
        // text input shows again.
        assertTrue(window.findViewById(R.id.et_sendmessage).isShown());
    }
}
