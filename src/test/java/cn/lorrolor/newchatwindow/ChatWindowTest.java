/*
 * Drives the chat window under Robolectric against the chat services reached through the inherited
 * chat field. Each test opens a ChatActivity for its own user id, so conversation(id) finds only
 * that test's conversation. It acts as the visitor through views and checks both the screen and
 * the conversation JSON the server holds. Messages travel asynchronously, so results are polled
 * with waitFor. Tests that take the agent offline or make MQTT refuse undo it in finally, because
 * that state is shared and later tests expect an online agent and a working handshake.
 */
package cn.lorrolor.newchatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.lorrolor.ChatTest;
import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.evaluation.EvaluationActivity;
import cn.lorrolor.hypermedia.HyperJavascript;
import cn.lorrolor.leavemsg.LeaveMsgActivity;

import com.google.gson.JsonObject;
import com.lorrolor.xnchatui.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** The chat window's jobs: connecting, text, queue, robot and transfer, history, evaluation, typing, fallbacks, cards, unread counts. */
public class ChatWindowTest extends ChatTest {
    @Test
    public void openingTheWindowConnectsOverMqttAndAnAgentTakesTheVisitor() throws Exception {
        ChatActivity window = open("2001", "chat01").get();
        // The agent icon is clicked first so that the detail name and signature views are on
        // screen for the assertions below.
        click(window.findViewById(R.id.nt_iv_newchatwindow_kficon));
        // the site's name from the chat settings, the agent from the conversation
        assertEquals("金币商城客服", ((TextView) window.findViewById(R.id.nt_tv_corporation_name_big)).getText().toString());
        assertTrue(window.findViewById(R.id.nt_tv_newchatwindow_kfname_detail).isShown());
        assertEquals("售前售后都可以问我", ((TextView) window.findViewById(R.id.nt_tv_newchatwindow_kfsign_detail)).getText().toString());

        JsonObject conversation = conversation("2001");
        assertEquals(TEMPLATE, conversation.get("templateid").getAsString());
        assertEquals("kf_9001_ISME9754_admin", conversation.get("agent").getAsString());
        // MQTT is expected here because the handshake succeeds. The refused-handshake and
        // dropped-link tests expect HTTP instead.
        assertEquals("MQTT", chat.im.link(ntid));
    }

    @Test
    public void textWithEmojiReachesTheAgentAndTheAgentsAnswerShows() throws Exception {
        final Activity window = open("2002", "chat02").get();
        final JsonObject conversation = conversation("2002");

        send(window, "你好\uD83D\uDE00");
        waitFor(() -> messages(conversation).size() == 1);
        // The surrogate pair D83D DE00 is code point U+1F600, which the server's copy carries as
        // [e]1f600[/e] after the plain text.
        assertEquals("你好[e]1f600[/e]", messages(conversation).get(0).getAsJsonObject().get("message").getAsString());
        // row(...) stays null until the list shows the message, so it is checked before sent(...)
        // reads the row.
        waitFor(() -> row(window, "你好\uD83D\uDE00") != null && sent(row(window, "你好\uD83D\uDE00")));

        assertTrue(chat.desk.say("您好，请问有什么可以帮您？"));
        waitForRow(window, "请问有什么可以帮您");
    }

    @Test
    public void withNoAgentFreeTheVisitorQueuesAndLeavesAMessage() throws Exception {
        chat.desk.setAgentOnline(false);
        // Restores the agent in finally so a failed assertion cannot leave later tests with no
        // agent online.
        try {
            ChatActivity window = startChat("2003", "chat03").get();
            waitForRow(window, "您前面还有 1 位访客在排队");

            TextView queue = find(row(window, "排队"), "排队");
            Spanned text = (Spanned) queue.getText();
            // The link is the two characters of 留言 inside the queue notice, so the span is looked
            // up over exactly [at, at + 2).
            int at = text.toString().indexOf("留言");
            text.getSpans(at, at + 2, ClickableSpan.class)[0].onClick(queue);
            Activity leave = next(window, LeaveMsgActivity.class).get();
            // the seed's boxes in the order the screen reads them: name, phone, email, content
            assertTrue(((EditText) leave.findViewById(R.id.et_leavemsg1)).getHint().toString().startsWith("姓名"));
            ((EditText) leave.findViewById(R.id.et_leavemsg1)).setText("张三");
            ((EditText) leave.findViewById(R.id.et_leavemsg2)).setText("13800000003");
            ((EditText) leave.findViewById(R.id.et_leavemsg4)).setText("礼品还没到，请联系我");
            // The third box, email, is left empty. Submitting is expected to succeed with name,
            // phone and content only.
            click(leave.findViewById(R.id.tv_submit));

            waitFor(() -> !chat.state.leaveMessages.isEmpty());
            // Takes the last held message, since the list may already hold entries from other
            // tests.
            JsonObject held = chat.state.leaveMessages.get(chat.state.leaveMessages.size() - 1);
            assertEquals("礼品还没到，请联系我", held.get("content").getAsString());
            assertEquals(ntid, held.get("ntid").getAsString());
        } finally {
            chat.desk.setAgentOnline(true);
        }
    }

    @Test
    public void reopeningTheWindowShowsEarlierMessagesAndReentersTheConversation() throws Exception {
        // the seed keeps an earlier conversation of user 2004 on the server
        ActivityController<ChatActivity> first = open("2004", "chat04");
        send(first.get(), "我的礼品发货了吗");
        waitFor(() -> messages(conversation("2004")).size() == 1);
        String converid = conversation("2004").get("converid").getAsString();
        // Takes the first window through pause, stop and destroy as Android would, so the reopen
        // builds a fresh activity.
        first.pause().stop().destroy();

        ChatActivity again = open("2004", "chat04").get();
        waitForRow(again, "我的礼品发货了吗");
        // The same converid shows the window re-entered the earlier conversation rather than
        // starting a new one.
        assertEquals(converid, conversation("2004").get("converid").getAsString());
        // pulled down, the list shows the conversation before, which came from the server's storage
        again.onRefresh();
        waitForRow(again, "积分能换金币吗？");
    }

    @Test
    public void theRobotShowsItsBottomMenuAndHandsTheVisitorToAnAgentWhenOneIsOnLine() throws Exception {
        ChatActivity window = startChat("2012", "chat12", null, "kf_9001_template_3").get();
        // Allows 45 s for the robot's greeting, longer than the default wait.
        waitFor(() -> row(window, "我是智能客服金宝") != null, 45000);
        final WebView menu = window.findViewById(R.id.wv_bottom);
        final View transfer = window.findViewById(R.id.btn_transfer);
        // The bottom menu counts as ready only once its web view has loaded HTML containing the
        // transfer button.
        waitFor(() -> menu.isShown() && pageShows(menu, "转人工</button>") && transfer.isShown());
        chat.desk.setAgentOnline(false);
        try {
            // With no agent online the transfer must fail and say so. The agent is restored before
            // the second, successful attempt.
            click(transfer);
            waitForRow(window, "转人工失败");
        } finally {
            chat.desk.setAgentOnline(true);
        }

        click(transfer);
        final TextView agent = window.findViewById(R.id.nt_tv_newchatwindow_kfname_detail);
        waitFor(() -> agent.getText().toString().equals("小商"));
        // After the handover to 小商 the robot's bottom menu is hidden.
        assertFalse(menu.isShown());
        assertEquals("kf_9001_ISME9754_admin", conversation("2012").get("agent").getAsString());
    }

    @Test
    public void theEvaluationReachesTheServer() throws Exception {
        Activity window = open("2005", "chat05").get();
        function(window, "评价");
        Activity evaluation = next(window, EvaluationActivity.class).get();
        // The fourth rating icon is expected to arrive as option 4 of the first item, score.
        click(evaluation.findViewById(R.id.iv_pj_four));
        click(evaluation.findViewById(R.id.tv_valuation_submit));

        final JsonObject conversation = conversation("2005");
        waitFor(() -> conversation.has("evaluation"));
        JsonObject score = conversation.getAsJsonObject("evaluation").getAsJsonArray("evaluation").get(0).getAsJsonObject();
        assertEquals("score", score.get("itemid").getAsString());
        assertEquals("4", score.getAsJsonArray("option").get(0).getAsString());
        // The second evaluation item is the 是否解决 question.
        JsonObject solved = conversation.getAsJsonObject("evaluation").getAsJsonArray("evaluation").get(1).getAsJsonObject();
        assertEquals("是否解决", solved.get("content").getAsString());
    }

    @Test
    public void aPagesRatingButtonOpensTheEvaluation() throws Exception {
        Activity window = open("2016", "chat16").get();
        new HyperJavascript().OpenLorroLorPage("apprise");
        // The bridge call posts its work to the main looper, so the looper is idled before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EvaluationActivity.class.getName(), shadowOf(window).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void whatTheVisitorTypesReachesTheAgent() throws Exception {
        Activity window = open("2006", "chat06").get();
        type(window, "请问运费怎么算");

        // The text is only typed, never sent. The desk should still see it as the visitor's
        // typing.
        waitFor(() -> "请问运费怎么算".equals(chat.desk.typing(ntid)));
    }

    @Test
    public void withTheMqttLinkLostAMessageGoesOverHttp() throws Exception {
        final Activity window = open("2007", "chat07").get();
        // The link is dropped before sending, so the message must go over HTTP.
        assertTrue(chat.im.dropLink(ntid));

        send(window, "还在吗");
        final JsonObject conversation = conversation("2007");
        waitFor(() -> messages(conversation).size() == 1);
        assertEquals("HTTP", chat.im.link(ntid));
        // the receipt comes with the next pull
        waitFor(() -> row(window, "还在吗") != null && sent(row(window, "还在吗")), 15000);
    }

    @Test
    public void hyperMediaCardsShowAndMessagesWhileTheWindowIsClosedCountAsUnread() throws Exception {
        ActivityController<ChatActivity> window = open("2008", "chat08");
        assertTrue(chat.desk.sendCard("新品上架", "金币兑换礼品八折"));
        final Activity shown = window.get();
        // the card's page, from the magicbox service
        waitFor(() -> pageShows(shown.getWindow().getDecorView(), "<h3>新品上架</h3>"));

        // The window is destroyed before the agent speaks, so both messages arrive with no window
        // open and raise the unread count to 2.
        window.pause().stop().destroy();
        chat.desk.say("您的订单已发货");
        chat.desk.say("请注意查收");
        waitFor(() -> NSDKMsgUtils.getInstance().getConversationManager().unReadMsgNum == 2);

        Activity again = open("2008", "chat08").get();
        waitForRow(again, "请注意查收");
        // Reopening the window shows the messages and resets the count to 0.
        assertEquals(0, NSDKMsgUtils.getInstance().getConversationManager().unReadMsgNum);
    }

    /** Whether a web view in the view's tree has loaded a page that contains the text. */
    private static boolean pageShows(View view, String text) {
        if (view instanceof WebView) {
            // Only the last page loaded with a base URL is inspected. A page loaded by URL alone
            // is not seen.
            ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) view).getLastLoadDataWithBaseURL();
            return page != null && page.data.contains(text);
        }
        // The instanceof check in the loop condition ends the loop at once for a view that is not
        // a group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (pageShows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aGapInTheVersionsIsPulledAtOnce() throws Exception {
        Activity window = open("2009", "chat09").get();
        // Losing one frame leaves a gap between the versions of 第一条 and 第二条. The wait below must
        // close that gap by an immediate pull, within 5 s.
        chat.im.loseFrames(1);
        chat.desk.say("第一条");
        chat.desk.say("第二条");

        // well before the next timed pull (6 s without news)
        waitFor(() -> row(window, "第一条") != null && row(window, "第二条") != null, 5000);
    }

    @Test
    public void aLostReceiptIsMadeUpAndTheMessageKeptOnce() throws Exception {
        final Activity window = open("2010", "chat10").get();
        final JsonObject conversation = conversation("2010");
        // The sent message's receipt is lost, so the window has to recover it by sending again or
        // by pulling.
        chat.im.loseFrames(1);

        send(window, "收到了吗");
        // sent again over the short connection, or the receipt pulled once nothing came for a while
        waitFor(() -> row(window, "收到了吗") != null && sent(row(window, "收到了吗")), 15000);
        // Even if the message is sent again, the conversation must hold it only once.
        assertEquals(1, messages(conversation).size());
    }

    @Test
    public void whenMqttRefusesTheHandshakeTheWindowConnectsOverHttp() throws Exception {
        // Restored in finally so the handshake works again for later tests.
        chat.im.refuseMqtt(true);
        try {
            open("2011", "chat11");
            assertEquals("HTTP", chat.im.link(ntid));
        } finally {
            chat.im.refuseMqtt(false);
        }
    }
}
