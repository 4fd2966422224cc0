package cn.lorrolor.newchatwindow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.lorrolor.ChatTest;
import cn.lorrolor.newchatwindow.adapter.itemholder.NSystemMsgHolder;

import com.google.gson.JsonObject;
import com.lorrolor.xnchatui.R;

import org.junit.Test;

/** The chat window's other jobs: the goods card, visit trails. */
public class ChatFeaturesTest extends ChatTest {

    /** The goods card row, once it shows. */
    private static View goodsCard(final Activity window) throws Exception {
        waitFor(() -> {
            NSystemMsgHolder row = lastRow(window, NSystemMsgHolder.class);
            return row != null && row.showgoodslayout.isShown();
        }, 15000);
        return lastRow(window, NSystemMsgHolder.class).showgoodslayout;
    }

    @Test
    public void aGoodsIdGivenToStartChatShowsTheGoodsCardWhichSendsTheGoodsToTheAgent() throws Exception {
        Activity window = startChat("2201", "feature01", "gift_1001").get();
        View card = goodsCard(window);
        assertEquals("儿童保温杯", ((TextView) card.findViewById(R.id.tv_goodsname)).getText().toString());
        assertEquals("¥89.00", ((TextView) card.findViewById(R.id.tv_goodsprice)).getText().toString());

        waitFor(() -> conversation("2201") != null, 15000);
        click(card.findViewById(R.id.tv_goodsInfo_send));
        waitFor(() -> messages(conversation("2201")).size() == 1);
        assertEquals("gift_1001", messages(conversation("2201")).get(0).getAsJsonObject().get("message").getAsString());
    }

    @Test
    public void openingTheWindowLeavesATrail() throws Exception {
        open("2202", "feature02");
        waitFor(() -> {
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
}
