package cn.lorrolor.newchatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.lorrolor.ChatTest;
import cn.lorrolor.newchatwindow.adapter.itemholder.RightImageHolder;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

/** Pictures, voice and video sent from the chat window and received in it, against the chat server. */
public class ChatMediaTest extends ChatTest {

    @Test
    public void aPictureFromTheAlbumIsUploadedAndReachesTheAgent() throws Exception {
        final Activity window = open("2101", "media01").get();
        function(window, "相册");
        Intent pick = shadowOf(window).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = picture("gift.jpg", 1200, 900);
        shadowOf(window).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        final JsonObject conversation = conversation("2101");
        waitFor(() -> messages(conversation).size() == 1, 15000);
        JsonObject sent = messages(conversation).get(0).getAsJsonObject();
        assertEquals(12, sent.get("msgtype").getAsInt());
        // the file service keeps the picture and a thumbnail of at most 200 px
        BufferedImage thumbnail = ImageIO.read(new ByteArrayInputStream(download(sent.get("url").getAsString())));
        assertEquals(200, thumbnail.getWidth());
        assertTrue(ImageIO.read(new ByteArrayInputStream(download(sent.get("sourceurl").getAsString()))).getWidth() > 200);
        waitFor(() -> {
            RightImageHolder row = lastRow(window, RightImageHolder.class);
            return row != null && sent(row.itemView);
        });
    }
}
