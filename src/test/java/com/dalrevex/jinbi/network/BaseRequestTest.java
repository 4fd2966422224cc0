/*
 * Logs in against the test server through UserLoginAction and checks the JSON the callback
 * receives for a right password, a wrong one and an unknown account.
 */
package com.dalrevex.jinbi.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalrevex.jinbi.ServerTest;
import com.dalrevex.jinbi.request.UserLoginAction;
import com.dalrevex.jinbi.util.SignUtil;
import com.jinbi.network.action.ActionCallback;
import com.jinbi.network.action.ApiAction;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class BaseRequestTest extends ServerTest {

    /** Records what reaches the callback, as the app's screens receive it. */
    static class Recorder implements ActionCallback {
        /**
         * Callback names in arrival order; the first must be the start event carrying the action
         * name.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Body of the last success; login waits on it turning non-null.
         */
        String reply;

        @Override public void onStart(ApiAction action) { events.add("start " + action.getActionName()); }
        @Override public void onSuccess(ApiAction action, String response) { reply = response; events.add("success"); }
        @Override public void onDownloadSuccess(ApiAction action, byte[] data) { events.add("download"); }
        @Override public void onFailure() { events.add("failure"); }
        @Override public void onProgress(ApiAction action, long current, long total) { }
    }

    private JSONObject login(String account, String password) throws Exception {
        final Recorder recorder = new Recorder();
        UserLoginAction action = new UserLoginAction(recorder, "user_login_v2");
        action.addParam("account", account);
        // The password goes out as its MD5 digest rather than as typed.
        action.addParam("password", SignUtil.md5(password));
        action.addParam("model", "test");
        action.execute();
        // Only a success sets reply, so a wrong password or unknown account must still come back
        // as a success body carrying a code and message.
        waitFor(() -> recorder.reply != null);
        assertEquals("start user_login_v2", recorder.events.get(0));
        return new JSONObject(recorder.reply);
    }

    @Test
    public void registeredUserLogsInAndWrongPasswordGetsServerMessage() throws Exception {
        JSONObject ok = login("jinbi01", "123456");
        assertEquals("10000", ok.getString("code"));
        assertEquals(1001, ok.getJSONObject("data").getInt("UserID"));
        assertEquals("小金", ok.getJSONObject("data").getString("NickName"));
        assertFalse(ok.getJSONObject("data").getString("TokenID").isEmpty());
        // The user data must not carry the password field.
        assertFalse(ok.getJSONObject("data").has("Password"));

        JSONObject wrong = login("jinbi01", "654321");
        assertEquals("40011", wrong.getString("code"));
        assertEquals("密码错误", wrong.getString("msg"));
        assertTrue(login("nobody", "123456").getString("msg").contains("不存在"));
    }
}
