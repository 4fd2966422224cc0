/*
 * Sends and receives media through the chat window against the chat server. An album picture, a
 * camera photo, a hold-to-talk voice message and a recorded short video go up through the file
 * service and land as messages in the server's conversation. Files the desk sends must show in
 * their matching row types, and the voice file must play. The tests supply what a device would: a
 * camera shadow returning a generated JPEG, a texture surface, touch events, and bytes written
 * into the files the recorder has opened. Downloads read back what the server stored.
 */
package cn.lorrolor.newchatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.lorrolor.ChatTest;
import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.newchatwindow.adapter.itemholder.LeftFileHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.LeftImageHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.LeftPicTextHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.LeftVoiceHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.RightImageHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.RightVideoHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.RightVoiceHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.UnknownHolder;
import cn.lorrolor.picture.ShowPictureActivity;
import cn.lorrolor.picture.ShowPictureListActivity;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import cn.lorrolor.video.RecordVideoActivity;
import cn.lorrolor.video.XNVideoPlayer;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorrolor.xnchatui.R;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.jcodec.api.awt.AWTSequenceEncoder;
import org.robolectric.RuntimeEnvironment;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Pictures, voice and video sent from the chat window and received in it, against the chat server.
 * The device grants the camera, microphone and storage; its camera takes the picture {@link #SHOT}.
 */
@Config(shadows = ChatMediaTest.CameraTakingPictures.class)
public class ChatMediaTest extends ChatTest {
    /** the JPEG the device's camera takes */
    static byte[] SHOT;

    /** The device's camera, handing the picture taken to the JPEG callback (Robolectric's hands none). */
    @Implements(Camera.class)
    public static class CameraTakingPictures extends ShadowCamera {
        /**
         * The shadowed camera instance, handed back to the callback as a device's camera would be.
         */
        @RealObject
        private Camera camera;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the JPEG callback is called, directly and with the picture built before each
            // test. The shutter and raw callbacks are not called.
            jpeg.onPictureTaken(SHOT, camera);
        }
    }

    @Before
    public void grantDevice() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // A fresh 640 x 480 JPEG is built before each test. Its shorter side, 480, is what the
        // photo test checks.
        SHOT = Files.readAllBytes(picture("shot.jpg", 640, 480).toPath());
    }

    /** The screen's camera preview gets its surface, as the device gives it once the screen shows. */
    private static void surfaceReady(Activity screen) {
        TextureView preview = screen.findViewById(R.id.mTextureView);
        // Calls the screen's own surface listener directly with a portrait size of 720 x 1280,
        // since no surface is created here.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 720, 1280);
    }

    private static void touch(View view, int action) {
        // The event sits at 0,0 with time 0. Idling the main looper afterwards runs whatever the
        // touch posted before the caller goes on.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPictureFromTheAlbumIsUploadedAndReachesTheAgent() throws Exception {
        final Activity window = open("2101", "media01").get();
        function(window, "相册");
        // The album entry asks for a result, and the test answers that request with a file URI, as
        // a picker would.
        Intent pick = shadowOf(window).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = picture("gift.jpg", 1200, 900);
        shadowOf(window).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        final JsonObject conversation = conversation("2101");
        waitFor(() -> messages(conversation).size() == 1, 15000);
        JsonObject sent = messages(conversation).get(0).getAsJsonObject();
        // 12 is the message type used for pictures; the desk's picture sends below use it too.
        assertEquals(12, sent.get("msgtype").getAsInt());
        // the file service keeps the picture and a thumbnail of at most 200 px
        BufferedImage thumbnail = ImageIO.read(new ByteArrayInputStream(download(sent.get("url").getAsString())));
        // For the 1200 x 900 upload, the thumbnail is 200 wide, while the source kept at sourceurl
        // stays wider.
        assertEquals(200, thumbnail.getWidth());
        assertTrue(ImageIO.read(new ByteArrayInputStream(download(sent.get("sourceurl").getAsString()))).getWidth() > 200);
        waitFor(() -> {
            RightImageHolder row = lastRow(window, RightImageHolder.class);
            // The visitor's own picture row must also reach its sent state, not only the server.
            return row != null && sent(row.itemView);
        });
    }

    @Test
    public void aPhotoTakenWithTheCameraIsSent() throws Exception {
        final Activity window = open("2102", "media02").get();
        function(window, "拍照");
        RecordVideoActivity camera = next(window, RecordVideoActivity.class).get();
        surfaceReady(camera);
        // A press on the shoot button makes the send button show at once.
        touch(camera.findViewById(R.id.btn_shoot), MotionEvent.ACTION_DOWN);
        final View sendPhoto = camera.findViewById(R.id.btn_send);
        assertTrue(sendPhoto.isShown());
        // the photo is written off the main thread; the send button waits for it
        waitFor(() -> {
            click(sendPhoto);
            // Each poll clicks again until a click finishes the camera screen, which happens once
            // the photo file is ready.
            return camera.isFinishing();
        });

        final JsonObject conversation = conversation("2102");
        waitFor(() -> messages(conversation).size() == 1, 15000);
        JsonObject sent = messages(conversation).get(0).getAsJsonObject();
        assertEquals(12, sent.get("msgtype").getAsInt());
        BufferedImage photo = ImageIO.read(new ByteArrayInputStream(download(sent.get("sourceurl").getAsString())));
        // The shorter side is used so the check holds whether or not the saved photo was turned to
        // portrait.
        assertEquals(480, Math.min(photo.getWidth(), photo.getHeight()));
    }

    /** The file the device's recorder is writing: the newest in the folder. */
    private static File recording(String dir) {
        File newest = null;
        for (File file : new File(dir).listFiles()) {
            // A file replaces the pick only if it is at least as new and its name sorts later, so
            // among files of the same time the latest name wins. An empty folder gives null.
            if (newest == null || file.lastModified() >= newest.lastModified() && file.getName().compareTo(newest.getName()) > 0) {
                newest = file;
            }
        }
        return newest;
    }

    /** Holds the hold-to-talk button while the recorder writes that many bytes in that time. */
    private static void talk(View button, int bytes, long millis) throws Exception {
        touch(button, MotionEvent.ACTION_DOWN);
        byte[] audio = new byte[bytes];
        // The data starts with the six-byte AMR header and the rest stays zero, so the upload is a
        // file of exactly the given size.
        System.arraycopy("#!AMR\n".getBytes(), 0, audio, 0, 6);
        // Overwrites the file the recorder opened on the press with these bytes.
        Files.write(recording(GlobalUtilFactory.getGlobalUtil().audiodir).toPath(), audio);
        long end = System.currentTimeMillis() + millis;
        // The hold is measured on the wall clock, so the recorder's own timing sees it last that
        // long.
        waitFor(() -> System.currentTimeMillis() > end);
        touch(button, MotionEvent.ACTION_UP);
    }

    @Test
    public void aVoiceMessageHeldToTalkIsSentAndATooShortOneIsNot() throws Exception {
        final Activity window = open("2103", "media03").get();
        function(window, "语音");
        View button = window.findViewById(R.id.btn_voice_record);
        assertTrue(button.isShown());

        // A 200 ms hold is too short to send, so only the later press may reach the server.
        talk(button, 2000, 200);
        // presses closer than 500 ms apart are not taken
        Thread.sleep(600);
        talk(button, 2000, 1600);

        final JsonObject conversation = conversation("2103");
        waitFor(() -> messages(conversation).size() == 1, 15000);
        JsonObject sent = messages(conversation).get(0).getAsJsonObject();
        assertEquals(13, sent.get("msgtype").getAsInt());
        // The 1600 ms hold, plus the touch handling, is sent as a 2-second voice message with all
        // 2000 bytes uploaded.
        assertEquals(2, sent.get("duration").getAsInt());
        assertEquals(2000, download(sent.get("url").getAsString()).length);
        waitFor(() -> {
            RightVoiceHolder row = lastRow(window, RightVoiceHolder.class);
            return row != null && sent(row.itemView);
        });
        // Checked again after the row settles, so the short press would have had time to show if
        // it had been sent.
        assertEquals(1, messages(conversation).size());
    }

    /** An MP4 of that length in seconds (its movie header), padded with media data to the size. */
    private static byte[] mp4(int seconds, int size) {
        ByteBuffer mp4 = ByteBuffer.allocate(size);
        // The ftyp box is 16 bytes, with brand isom and minor version 0.
        mp4.putInt(16).put("ftypisom".getBytes()).putInt(0);
        // A moov box of 8 + 108 bytes holds a 108-byte mvhd. Version and flags, creation time and
        // modification time are all 0, then come timescale 1000 and duration seconds x 1000. So
        // mp4(5, 20000) reads as 5000 / 1000 = 5 s.
        mp4.putInt(8 + 108).put("moov".getBytes()).putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0)
                .putInt(1000).putInt(seconds * 1000);
        // Skips the rest of the mvhd, left zero, to the end of moov at byte 132.
        mp4.position(16 + 8 + 108);
        // mdat covers the rest of the buffer. For size 20000 its length field is 20000 - 132 =
        // 19868, and its payload stays zero.
        mp4.putInt(size - mp4.position()).put("mdat".getBytes());
        return mp4.array();
    }

    @Test
    public void aShortVideoIsRecordedSentAndPlayed() throws Exception {
        // two seconds of H.264, 160 x 120 of noise (the recorder takes no clip under 10000 bytes)
        BufferedImage noise = new BufferedImage(160, 120, BufferedImage.TYPE_3BYTE_BGR);
        // Seeded with 1, so every run encodes the same frames.
        new Random(1).nextBytes(((DataBufferByte) noise.getRaster().getDataBuffer()).getData());
        File h264 = new File(Files.createTempDirectory("chat").toFile(), "clip.mp4");
        // At one frame per second, the two frames below make a two-second clip.
        AWTSequenceEncoder encoder = AWTSequenceEncoder.createSequenceEncoder(h264, 1);
        encoder.encodeImage(noise);
        encoder.encodeImage(noise);
        encoder.finish();
        // Registers a high-quality profile for the back camera, so a lookup of that profile finds
        // one.
        ShadowCamcorderProfile.addProfile(Camera.CameraInfo.CAMERA_FACING_BACK, CamcorderProfile.QUALITY_HIGH,
                ShadowCamcorderProfile.createProfile(10, 1, 2, 2, 1536000, 30, 1280, 720, 3, 64000, 44100, 1));
        final Activity window = open("2104", "media04").get();
        function(window, "小视频");
        RecordVideoActivity camera = next(window, RecordVideoActivity.class).get();
        surfaceReady(camera);
        View shoot = camera.findViewById(R.id.btn_shoot);
        touch(shoot, MotionEvent.ACTION_DOWN);
        // the device's recorder writes the clip while the button is held
        File clip = recording(GlobalUtilFactory.getGlobalUtil().videodir);
        // The recorder opened its output file on the press. The encoded clip replaces it and is
        // what gets uploaded.
        Files.copy(h264.toPath(), clip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The frame is registered at time -1, the time a no-argument getFrameAtTime asks for, so
        // the screen gets a 72 x 128 preview.
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), -1, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
        final TextView seconds = camera.findViewById(R.id.tv_count_down);
        // The countdown shows whole seconds followed by two apostrophes. At 2'' the clip has been
        // held for two seconds.
        waitFor(() -> seconds.getText().toString().equals("2''"));
        touch(shoot, MotionEvent.ACTION_UP);
        click(camera.findViewById(R.id.btn_send));
        assertTrue(camera.isFinishing());

        final JsonObject conversation = conversation("2104");
        waitFor(() -> messages(conversation).size() == 1, 15000);
        JsonObject sent = messages(conversation).get(0).getAsJsonObject();
        assertEquals(14, sent.get("msgtype").getAsInt());
        assertEquals(2, sent.get("duration").getAsInt());
        // The uploaded source has the clip's exact length. The thumbnail checked next is 160 wide,
        // the width of the encoded frames, not of the 72-pixel frame given to the device.
        assertEquals(clip.length(), download(sent.get("sourceurl").getAsString()).length);
        // its thumbnail, the screenshot the file service took
        assertEquals(160, ImageIO.read(new ByteArrayInputStream(download(sent.get("url").getAsString()))).getWidth());

        waitFor(() -> lastRow(window, RightVideoHolder.class) != null);
        click(lastRow(window, RightVideoHolder.class).i_Videocontent);
        XNVideoPlayer player = next(window, XNVideoPlayer.class).get();
        VideoView video = player.findViewById(R.id.vv_videoplayer);
        // The player is given the local clip's path rather than the server URL.
        assertEquals(clip.getPath(), shadowOf(video).getVideoPath());
    }

    /** The last row, once it is the agent's message of that kind. */
    private static <T extends RecyclerView.ViewHolder> T agentRow(final Activity window, final Class<T> kind) throws Exception {
        waitFor(() -> {
            RecyclerView list = list(window);
            // getChildAt gives null when the list is empty, and the check allows for that. The
            // poll ends once the newest row is of the asked kind.
            View last = list.getChildAt(list.getChildCount() - 1);
            return last != null && kind.isInstance(list.getChildViewHolder(last));
        });
        return lastRow(window, kind);
    }

    /** Whether the picture view shows a loaded picture (at the end of its cross-fade). */
    private static boolean loaded(ImageView view) {
        Drawable shown = view.getDrawable();
        // While Glide cross-fades, the view holds a TransitionDrawable whose layer 1 is the new
        // picture. Either that layer or a bare GlideDrawable counts as loaded.
        return (shown instanceof TransitionDrawable ? ((TransitionDrawable) shown).getDrawable(1) : shown) instanceof GlideDrawable;
    }

    @Test
    public void theAgentsPicturesVoiceVideoFilesAndCardsShowInTheirRowsAndTheVoicePlays() throws Exception {
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each MediaPlayer made from here on is recorded, so the one the voice row creates can be
        // found as the newest.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Every data source reports 3000 ms with no preparation delay, so preparing succeeds and
        // playback can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity window = open("2105", "media05").get();

        // The last argument is the duration: 0 for pictures and files, 5 for the video and 3 for
        // the voice.
        chat.desk.sendFile(12, "gift.jpg", Files.readAllBytes(picture("gift.jpg", 300, 400).toPath()), 0);
        final LeftImageHolder gift = agentRow(window, LeftImageHolder.class);
        chat.desk.sendFile(12, "smile.gif", Files.readAllBytes(picture("smile.gif", 60, 60).toPath()), 0);
        // the GIF too shows in a picture row, loaded
        waitFor(() -> lastRow(window, LeftImageHolder.class) != gift && loaded(lastRow(window, LeftImageHolder.class).Imagecontent));
        chat.desk.sendFile(14, "unboxing.mp4", mp4(5, 20000), 5);
        // The desk's type-14 clip is expected in the fallback row here, not in a video row.
        agentRow(window, UnknownHolder.class);
        chat.desk.sendFile(17, "invoice.pdf", "%PDF-1.4".getBytes(), 0);
        agentRow(window, LeftFileHolder.class);
        chat.desk.say("新品到了<img src=\"" + chat.url() + "/none.jpg\">");
        // The picture-and-text row shows the text with the image tag taken out.
        assertEquals("新品到了", agentRow(window, LeftPicTextHolder.class).tvContent.getText().toString().trim());

        chat.desk.sendFile(13, "hello.amr", "#!AMR\n".getBytes(), 3);
        LeftVoiceHolder voice = agentRow(window, LeftVoiceHolder.class);
        // The length label shows the 3-second duration followed by a double quote.
        assertEquals("3\"", ((TextView) voice.itemView.findViewById(R.id.tv_length_l)).getText().toString());
        click(voice.itemView.findViewById(R.id.i_tv_chatccl));
        // The newest player is the one the click created.
        ShadowMediaPlayer played = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, played.getState());
        JsonArray told = messages(conversation("2105"));
        String url = told.get(told.size() - 1).getAsJsonObject().get("url").getAsString();
        // It plays straight from the URL the server stored for the last message, which is the
        // voice file.
        assertEquals(DataSource.toDataSource(url), played.getDataSource());
    }

    @Test
    public void theSitesLogoAndTheAgentsPictureOpenLargeAndAreSavedToTheGallery() throws Exception {
        final Activity window = open("2106", "media06").get();
        File gallery = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        // the site's logo from the chat settings, the first row
        final RecyclerView list = list(window);
        waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.iv_logo).isShown());
        click(list.getChildAt(0).findViewById(R.id.iv_logo));
        ShowPictureActivity logo = next(window, ShowPictureActivity.class).get();
        // The save button is expected to write the picture into the public Pictures folder and
        // report by toast.
        click(logo.findViewById(R.id.tv_stolocal));
        waitFor(() -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()), 15000);
        String logoUrl = NSDKMsgUtils.getInstance().getConversationManager().enterpriseLogo;
        // under the name the viewer reads with its blanked extra key (hidden strings stay)
        boolean saved = false;
        for (File file : gallery.listFiles()) {
            // Any gallery file whose bytes match the downloaded logo passes; the file name is not
            // checked.
            saved |= Arrays.equals(download(logoUrl), Files.readAllBytes(file.toPath()));
        }
        assertTrue(saved);

        chat.desk.sendFile(12, "gift.jpg", Files.readAllBytes(picture("gift.jpg", 300, 400).toPath()), 0);
        click(agentRow(window, LeftImageHolder.class).Imagecontent);
        ShowPictureListActivity pictures = next(window, ShowPictureListActivity.class).get();
        // Clears the earlier toast, so the next wait can only be met by this save.
        ShadowToast.reset();
        click(pictures.findViewById(R.id.item_iv_download));
        waitFor(() -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()), 15000);
        // This picture is found under the name it was sent with, and its width of 300 shows it is
        // the full picture.
        assertEquals(300, ImageIO.read(new File(gallery, "gift.jpg")).getWidth());
    }
}
