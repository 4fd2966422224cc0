/*
 * Drives video-call signalling end to end. The chat server's desk places a call to a visitor whose
 * chat window is open, and the test answers it, refuses it or lets the agent hang up, on the
 * ringing and call screens. Each test then checks the call state the server records for that
 * visitor's conversation, the proxy's starting flag and the chat window's call hint. Each test
 * opens its own window under a distinct user id, so the server's conversation records stay apart.
 */
package cn.lorrolor.chatvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lorrolor.ChatTest;
import cn.lorrolor.videochat.VideoChatProxy;

import com.google.gson.JsonObject;
import com.lorrolor.xnchatui.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Video calls with the agent: the signalling over IM with the chat server's desk and the screens;
 * no media flows (no real-time engine here).
 */
public class VideoCallTest extends ChatTest {

    @Before
    public void grantDevice() {
        // The call screens check for camera, microphone, storage and phone-state permissions, so
        // granting all of them up front keeps the tests on the call path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // the ring tone plays for 3 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** The agent calls; returns the ringing screen once it opens. */
    private VideoWaitingActivity ring(final Activity window) throws Exception {
        // The desk's call travels over IM. The chat window then starts the ringing screen, which
        // is taken from the started-activity queue once it appears.
        assertTrue(chat.desk.callVisitor());
        waitFor(() -> shadowOf(window).peekNextStartedActivity() != null);
        return next(window, VideoWaitingActivity.class).get();
    }

    private String callState(String uid) {
        // The server updates its state from its own threads, so the read takes the same lock to
        // see a whole record.
        synchronized (chat.state) {
            return conversation(uid).getAsJsonObject("call").get("state").getAsString();
        }
    }

    @Test
    public void theAgentsCallIsAnsweredTimedAndEnded() throws Exception {
        Activity window = open("2301", "call01").get();
        VideoWaitingActivity ringing = ring(window);
        assertEquals("小商 邀请您视频通话", ((TextView) ringing.findViewById(R.id.nt_tv_video_waiting_kf_hint)).getText().toString());

        click(ringing.findViewById(R.id.nt_iv_video_waiting_answer));
        ChatVideoActivity call = next(ringing, ChatVideoActivity.class).get();
        waitFor(() -> "accepted".equals(callState("2301")));
        assertTrue(VideoChatProxy.getInstance().isStarting());
        final TextView time = call.findViewById(R.id.tv_chat_video_time);
        final TextView hint = window.findViewById(R.id.nt_tv_chat_video_hint);
        // The clock reads one second only once the call has run that long. The hint in the chat
        // window underneath shows while the call is live.
        waitFor(() -> time.getText().toString().equals("00:00:01") && hint.isShown());

        // The first child of the bottom bar hangs up. Ending the call finishes the screen at once,
        // and the server's record turns to left with at least one second counted.
        click(((ViewGroup) call.findViewById(R.id.ll_bottom_parent2)).getChildAt(0));
        assertTrue(call.isFinishing());
        waitFor(() -> "left".equals(callState("2301")));
        assertTrue(conversation("2301").getAsJsonObject("call").get("seconds").getAsInt() >= 1);
        assertFalse(hint.isShown());
    }

    @Test
    public void aRefusedCallIsToldToTheAgent() throws Exception {
        Activity window = open("2302", "call02").get();
        VideoWaitingActivity ringing = ring(window);
        // The exit button on the ringing screen declines the call, so it never starts and the chat
        // window gets a refusal row.
        click(ringing.findViewById(R.id.nt_iv_video_waiting_exit));

        assertTrue(ringing.isFinishing());
        waitFor(() -> "refused".equals(callState("2302")));
        assertFalse(VideoChatProxy.getInstance().isStarting());
        waitForRow(window, "已拒绝视频通话");
    }

    @Test
    public void whenTheAgentHangsUpTheCallEnds() throws Exception {
        Activity window = open("2303", "call03").get();
        VideoWaitingActivity ringing = ring(window);
        click(ringing.findViewById(R.id.nt_iv_video_waiting_answer));
        final ChatVideoActivity call = next(ringing, ChatVideoActivity.class).get();
        waitFor(() -> "accepted".equals(callState("2303")));
        final View hint = window.findViewById(R.id.nt_tv_chat_video_hint);
        waitFor(hint::isShown);

        // The ending comes from the desk's side here, so the visitor's screens must react without
        // any tap.
        assertTrue(chat.desk.hangUp());
        waitFor(() -> !VideoChatProxy.getInstance().isStarting() && !hint.isShown() && call.isFinishing());
        waitFor(() -> "left".equals(callState("2303")));
    }
}
