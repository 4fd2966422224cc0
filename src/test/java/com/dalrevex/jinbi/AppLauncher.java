package com.dalrevex.jinbi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import cn.lorrolor.api.impl.XNSDKUICore;
import cn.sharesdk.framework.Platform;

import com.dalrevex.jinbi.image.picker.ImagePickerTest;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Starts the app under Robolectric with the replacement servers in this JVM and runs the steps
 * given in {@code app.steps}, separated by ';'. It stands in for the device and the person holding
 * it: screens are started, stopped and given their results as Android does, a picture pick or a
 * permission request waits for the person's answer, the camera takes a picture and the recorder
 * writes what the microphone and camera record. The steps are named in the README. After each step
 * it prints the current screen and its texts; the run ends when no screen is left. Not a test
 * (surefire's includes don't match the name):
 * <pre>mvn -q test-compile exec:exec@start -Dapp.steps="type edittext_account jinbi01; ..."</pre>
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {AppLauncher.DeviceCamera.class, AppLauncher.DeviceRecorder.class, AppLauncher.DevicePlayer.class})
public class AppLauncher extends ServerTest {
    /** The screens, the one on top first. */
    private final LinkedList<Screen> screens = new LinkedList<>();
    /** The pictures of the device's gallery. */
    private final List<File> gallery = new ArrayList<>();
    /** TextureViews the device has given a surface. */
    private final Set<TextureView> surfaces = java.util.Collections.newSetFromMap(new WeakHashMap<TextureView, Boolean>());
    /** A request to the system (a picture pick, permissions) the person has to answer, and the screen that asked. */
    private ShadowActivity.IntentForResult asked;
    private Screen asker;
    private boolean away;
    /** The last screen on top. */
    private Activity any;
    /** When the app's clock was last brought up to this one's. */
    private long clock;
    /** The last toast shown. */
    private android.widget.Toast toast;

    /** A screen, and the screen and request it was started by for a result. */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Screen caller;
        final Intent request;
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, Screen caller, Intent request) {
            this.controller = controller;
            this.caller = caller;
            this.request = request;
        }
    }

    /** The device's camera: the picture taken goes to the JPEG callback (Robolectric's hands none). */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        @RealObject
        private Camera camera;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            Bitmap scene = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            new Canvas(scene).drawColor(Color.rgb(90, 140, 200));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            scene.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    /** The device's recorder: when it stops, its file holds what was recorded, as long as it ran. */
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        private long started;

        @Implementation
        @Override
        protected void start() {
            super.start();
            started = SystemClock.uptimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            long millis = SystemClock.uptimeMillis() - started;
            try {
                if (getOutputFormat() == MediaRecorder.OutputFormat.MPEG_4) {
                    // H.264 at one frame a second of what the camera sees (a grainy scene)
                    java.awt.image.BufferedImage scene = new java.awt.image.BufferedImage(320, 240, java.awt.image.BufferedImage.TYPE_3BYTE_BGR);
                    new java.util.Random().nextBytes(((java.awt.image.DataBufferByte) scene.getRaster().getDataBuffer()).getData());
                    org.jcodec.api.awt.AWTSequenceEncoder encoder = org.jcodec.api.awt.AWTSequenceEncoder.createSequenceEncoder(new File(getOutputPath()), 1);
                    for (long s = 0; s < Math.max(1, millis / 1000); s++) {
                        encoder.encodeImage(scene);
                    }
                    encoder.finish();
                    ShadowMediaMetadataRetriever.addFrame(getOutputPath(), -1, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
                } else {
                    // AMR: its header and 20 ms frames of silence
                    byte[] amr = new byte[6 + (int) millis / 20 * 32];
                    System.arraycopy("#!AMR\n".getBytes(), 0, amr, 0, 6);
                    Files.write(new File(getOutputPath()).toPath(), amr);
                }
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * The device's player: a looping sound starts again once at its end. (Robolectric's schedules
     * the next end twice each time round, so a ring's ends doubled every round and a step that
     * idled through a minute of ringing never ended.)
     */
    @Implements(MediaPlayer.class)
    public static class DevicePlayer extends ShadowMediaPlayer {
        @Override
        public void doStart() {
            getHandler().removeMessages(MEDIA_EVENT);
            super.doStart();
        }
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Robolectric.setupContentProvider(ImagePickerTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        // the device's storage (4 GB free of 8), its camera's recording profile, and its player, for
        // which each sound or video lasts 3 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        org.robolectric.shadows.ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2 << 20, 1 << 20, 1 << 20);
        ShadowCamcorderProfile.addProfile(Camera.CameraInfo.CAMERA_FACING_BACK, CamcorderProfile.QUALITY_HIGH,
                ShadowCamcorderProfile.createProfile(10, 1, 2, 2, 1536000, 30, 1280, 720, 3, 64000, 44100, 1));
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        String name = System.getProperty("app.activity", "");
        if (name.isEmpty()) {
            List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
            name = found.get(0).activityInfo.name;
        }
        start(main.setClassName(app(), name), null);
        idle();
        print("start");
        for (String step : System.getProperty("app.steps", "").split(";")) {
            step = step.trim();
            if (!step.isEmpty()) {
                run(step);
                waitFor(300); // what the step started settles on the screen
                if (screens.isEmpty()) {
                    System.out.println("[app] " + step + " -> no screen is left: the run ends");
                    return;
                }
                print(step);
            }
        }
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private Activity current() {
        return screens.getFirst().controller.get();
    }

    private void run(String step) throws Exception {
        String[] words = step.split("\\s+", 3);
        String rest = step.substring(words[0].length()).trim();
        switch (words[0]) {
            case "click":
            case "long":
                press(find(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1), words[0].equals("long"));
                break;
            case "up":
                Toolbar bar = (Toolbar) first(current().getWindow().getDecorView(), v -> v instanceof Toolbar && ((Toolbar) v).getNavigationIcon() != null);
                if (bar == null) {
                    throw new IllegalArgumentException("no up arrow on " + current().getClass().getSimpleName());
                }
                press(first(bar, v -> v instanceof ImageButton && ((ImageButton) v).getDrawable() == bar.getNavigationIcon()), false);
                break;
            case "tap":
                tap(rest);
                break;
            case "row":
                row(step.split("\\s+"));
                break;
            case "type":
            case "code":
                EditText field = (EditText) find(words[1], 1);
                if (reaches(field)) {
                    field.setText(words[0].equals("code") ? shop.lastSms(words[2]) : words.length > 2 ? words[2] : "");
                }
                break;
            case "date":
                String[] ymd = rest.split("-");
                ((DatePicker) first(front(), DatePicker.class::isInstance)).updateDate(Integer.parseInt(ymd[0]),
                        Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
                break;
            case "select":
                select((Spinner) find(words[1], 1), words[2]);
                break;
            case "menu":
                menu(rest);
                break;
            case "pull":
                drag(find(words[1], 1), words.length > 2 && words[2].equals("up"));
                break;
            case "scroll":
                scroll(find(words[1], 1), words.length > 2 ? words[2] : "down");
                break;
            case "hold":
                View held = find(words[1], 1);
                touch(held, MotionEvent.ACTION_DOWN);
                waitFor(words.length > 2 ? Long.parseLong(words[2]) : 2000);
                touch(held, MotionEvent.ACTION_UP);
                break;
            case "back":
                if (asked != null) {
                    answer(Activity.RESULT_CANCELED, null);
                } else {
                    back();
                }
                break;
            case "wait":
                waitFor(words.length > 1 ? Long.parseLong(words[1]) : 2000);
                break;
            case "shot":
                shot(new File(words[1]));
                break;
            case "dump":
                break;
            case "gallery":
                for (String path : rest.split("\\s+")) {
                    addToGallery(new File(path));
                }
                break;
            case "pick":
                if (asked == null || !isPick(asked.intent)) {
                    throw new IllegalStateException("no screen asks for a picture");
                }
                answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gallery.get(Integer.parseInt(words[1]) - 1))));
                break;
            case "grant":
                grant();
                break;
            case "background":
                away = true;
                screens.getFirst().controller.pause().stop();
                screens.getFirst().stopped = true;
                break;
            case "foreground":
                away = false;
                resume(screens.getFirst());
                break;
            case "notification":
                notification().contentIntent.send();
                if (away) {
                    run("foreground");
                }
                break;
            case "wechat":
                wechat(words.length > 1 ? Integer.parseInt(words[1]) : PayResp.ErrCode.ERR_USER_CANCEL);
                break;
            case "js":
                js(words[1], words.length > 2 ? words[2] : null);
                break;
            case "signin":
                Platform.signIn(words[1], words[2].split("\\s+", 2)[0], words[2].split("\\s+", 2)[1]);
                break;
            case "chat":
                XNSDKUICore.getInstance().startChat(current(), words.length > 2 ? words[2] : null, words[1]);
                break;
            case "agent":
                if (!chat.desk.command(rest)) {
                    System.out.println("[app]   the agent has no conversation");
                }
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    private void waitFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
            if (!away && !screens.isEmpty()) {
                draw().recycle(); // the device draws a frame (animations go on)
                computeScrolls(current().getWindow().getDecorView());
            }
        }
    }

    /**
     * Runs the main looper, starts the screens asked for (oldest first) as Android does, holds a
     * picture pick or permission request for the person, and drops finished screens wherever they
     * are, handing each one's result to the screen that asked for it.
     */
    private void idle() throws Exception {
        // the app's clock keeps time with this one
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(clock == 0 ? 0 : now - clock));
        clock = now;
        while (true) {
            if (!screens.isEmpty()) {
                any = current();
            }
            ShadowActivity top = shadowOf(any); // (the started activities are the app's, kept by any of its screens)
            LinkedList<ShadowActivity.IntentForResult> started = new LinkedList<>();
            for (ShadowActivity.IntentForResult next; (next = top.getNextStartedActivityForResult()) != null; ) {
                started.addFirst(next);
            }
            while (top.getNextStartedActivity() != null) {
                // (the same starts, already taken)
            }
            for (ShadowActivity.IntentForResult next : started) {
                follow(next);
            }
            if (!dropFinished() && started.isEmpty()) {
                break;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!away && !screens.isEmpty()) {
            giveSurfaces(current().getWindow().getDecorView());
        }
    }

    /** What the device does with a started activity's intent. */
    private void follow(ShadowActivity.IntentForResult next) throws Exception {
        Intent intent = next.intent;
        ResolveInfo own = intent.getComponent() != null ? null : app().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (own != null && own.activityInfo.packageName.equals(app().getPackageName())) {
            intent.setClassName(app(), own.activityInfo.name); // a screen of the app's own answers the action
        }
        if (intent.getComponent() == null) {
            if (isPermissions(intent) || isPick(intent)) {
                asked = next;
                asker = screens.getFirst();
                System.out.println(isPick(intent) ? "[app]   the gallery opens (" + gallery.size() + " pictures; step: pick <n>)"
                        : "[app]   the screen asks for permissions (step: grant)");
            } else {
                System.out.println("[app]   the device is asked: " + intent);
            }
        } else if (!intent.getComponent().getPackageName().equals(app().getPackageName())) {
            System.out.println("[app]   not on this device: " + intent.getComponent().flattenToShortString());
        } else {
            start(intent, next.requestCode >= 0 && !screens.isEmpty() ? screens.getFirst() : null);
        }
    }

    /** Starts the screen, or brings a running one forward, by its launch mode and the intent's flags. */
    private void start(Intent intent, Screen caller) throws Exception {
        ActivityInfo info = app().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Screen screen : screens) {
                screen.controller.get().finish();
            }
        }
        Screen running = null;
        for (Screen screen : screens) {
            if (screen.controller.get().getClass().getName().equals(info.name) && !screen.controller.get().isFinishing()) {
                running = screen;
                break;
            }
        }
        boolean onTop = running != null && running == screens.getFirst();
        boolean clearTop = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        boolean reuse = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        if (running != null && (clearTop || onTop) && reuse) {
            for (Screen screen : screens) {
                if (screen == running) {
                    break;
                }
                screen.controller.get().finish();
            }
            running.controller.newIntent(intent);
            dropFinished();
            return;
        }
        if (running != null && clearTop) {
            for (Screen screen : screens) {
                screen.controller.get().finish();
                if (screen == running) {
                    break;
                }
            }
            dropFinished();
        }
        Screen below = screens.isEmpty() ? null : screens.getFirst();
        if (below != null && !below.stopped) {
            below.controller.pause();
        }
        Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
        screens.addFirst(new Screen(Robolectric.buildActivity(cls, intent).setup(), caller, intent));
        if (below != null && !below.stopped) {
            below.controller.stop();
            below.stopped = true;
        }
    }

    /** Drops the finished screens; the one then on top gets its result and resumes. */
    private boolean dropFinished() throws Exception {
        boolean dropped = false;
        for (Iterator<Screen> it = screens.iterator(); it.hasNext(); ) {
            Screen screen = it.next();
            if (!screen.controller.get().isFinishing()) {
                continue;
            }
            boolean wasTop = screen == screens.getFirst();
            it.remove();
            dropped = true;
            if (!screen.stopped) {
                screen.controller.pause();
            }
            if (screen.caller != null && screens.contains(screen.caller)) {
                ShadowActivity finished = shadowOf(screen.controller.get());
                if (screen.caller.stopped && !away) {
                    screen.caller.controller.restart();
                    screen.caller.stopped = false;
                }
                shadowOf(screen.caller.controller.get()).receiveResult(screen.request, finished.getResultCode(), finished.getResultIntent());
            }
            if (wasTop && !screens.isEmpty() && !away) {
                resume(screens.getFirst());
            }
            if (!screen.stopped) {
                screen.controller.stop();
            }
            screen.controller.destroy();
        }
        return dropped;
    }

    private void resume(Screen screen) {
        if (screen.stopped) {
            screen.controller.restart();
            screen.stopped = false;
        }
        screen.controller.resume();
    }

    /** The dialog showing in front of the current screen, or null. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            if (shown.get(i).isShowing() && owner == current()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The popup window showing (a menu over the screen), or null. */
    private static android.widget.PopupWindow popup() {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    /** The views of the popup or dialog in front, or else of the current screen. */
    private View front() {
        Dialog dialog = dialog();
        return popup() != null ? popup().getContentView()
                : dialog != null ? dialog.getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    /** The n-th (from 1) shown view with that id name on the popup or dialog in front, or else on the current screen. */
    private View find(String idName, int n) {
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        List<View> found = new ArrayList<>();
        if (id != 0) {
            Dialog dialog = dialog();
            if (popup() != null) {
                collect(popup().getContentView(), id, found);
            }
            if (found.size() < n && dialog != null) {
                found.clear();
                collect(dialog.getWindow().getDecorView(), id, found);
            }
            if (found.size() < n) {
                found.clear();
                collect(current().getWindow().getDecorView(), id, found);
            }
        }
        if (found.size() < n) {
            throw new IllegalArgumentException("no view @id/" + idName + (n > 1 ? " #" + n : "") + " on " + current().getClass().getSimpleName());
        }
        return found.get(n - 1);
    }

    /** The shown views with the id in the tree. */
    private static void collect(View view, int id, List<View> out) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() == id) {
            out.add(view);
        }
        for (View child : shownChildren(view)) {
            collect(child, id, out);
        }
    }

    /** The first shown view in the tree that passes the test, or null. */
    private static View first(View view, java.util.function.Predicate<View> test) {
        if (!view.isShown()) {
            return null;
        }
        if (test.test(view)) {
            return view;
        }
        for (View child : shownChildren(view)) {
            View found = first(child, test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first shown view in the tree whose text is that text, or null. */
    private static View withText(View view, String text) {
        return first(view, v -> v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text));
    }

    /**
     * Taps the view showing the text: itself, the row of a list it is in, or what it lies on that
     * takes taps; else the link of that text inside a text.
     */
    private void tap(String text) {
        View view = withText(front(), text);
        if (view == null) { // (behind the window in front)
            view = withText(current().getWindow().getDecorView(), text);
        }
        TextView linked = (TextView) first(front(), v -> v instanceof TextView && ((TextView) v).getText() instanceof android.text.Spanned
                && ((TextView) v).getText().toString().contains(text));
        if (view == null && linked != null) {
            android.text.Spanned spanned = (android.text.Spanned) linked.getText();
            int at = spanned.toString().indexOf(text);
            android.text.style.ClickableSpan[] links = spanned.getSpans(at, at + text.length(), android.text.style.ClickableSpan.class);
            if (links.length > 0) {
                if (reaches(linked)) {
                    links[0].onClick(linked); // a link in a text
                }
                return;
            }
        }
        if (view == null) {
            throw new IllegalArgumentException("no \"" + text + "\" on " + current().getClass().getSimpleName());
        }
        press(view, false);
    }

    /**
     * A finger's tap (or long press) on the view, handed on as Android does: the first view from it
     * up that takes touches gets it, or a list whose row doesn't take them gives its item click.
     */
    private void press(View view, boolean hold) {
        for (View v = view; v != null && !(v instanceof RecyclerView); v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable() || v.isLongClickable()) {
                if (reaches(v)) {
                    if (hold) {
                        v.performLongClick();
                    } else {
                        v.performClick();
                    }
                }
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                if (!hold && reaches(list)) {
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                }
                return;
            }
        }
        System.out.println("[app]   nothing happens: " + describe(view) + " takes no " + (hold ? "long press" : "tap"));
    }

    /**
     * Whether a touch on the view reaches it; else says why nothing happens. The system's request,
     * a dialog or a focusable popup in front takes every touch (one outside it may close it, as on
     * Android); a disabled view takes the touch and does nothing.
     */
    private boolean reaches(View view) {
        android.widget.PopupWindow popup = popup();
        View front = front().getRootView();
        boolean behind = asked == null && view.getRootView() != front;
        boolean modal = popup == null || popup.isFocusable();
        if (behind && (modal || popup.isOutsideTouchable())) {
            long t = SystemClock.uptimeMillis(); // the window in front is touched outside
            front.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, -1000, -1000, 0));
            front.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, -1000, -1000, 0));
        }
        String why = asked != null ? "lies behind the system's request"
                : behind && modal ? "lies behind the " + (popup != null ? "popup" : "dialog") + " in front"
                : !view.isEnabled() ? "is disabled" : null;
        if (why != null) {
            System.out.println("[app]   nothing happens: " + describe(view) + " " + why);
        }
        return why == null;
    }

    /** The view's id name and text, for a person reading the run. */
    private static String describe(View view) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        try {
            return "@id/" + view.getResources().getResourceEntryName(view.getId()) + text;
        } catch (android.content.res.Resources.NotFoundException e) {
            return view.getClass().getSimpleName() + text;
        }
    }

    /** The back key, down and up, to the window in front that takes keys: a focusable popup, the dialog, else the screen. */
    private void back() {
        Dialog dialog = dialog();
        View window = popup() != null && popup().isFocusable() ? popup().getContentView().getRootView()
                : dialog != null ? dialog.getWindow().getDecorView() : current().getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        window.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
    }

    /**
     * row <list id> [k] <n> [view id]: taps row n (from 1) of the k-th shown list with that id (the
     * first by default), or the view with the id in it.
     */
    private void row(String[] words) {
        int at = words.length > 3 && words[3].matches("\\d+") ? 3 : 2; // where n stands
        View list = find(words[1], at == 3 ? Integer.parseInt(words[2]) : 1);
        String inner = words.length > at + 1 ? words[at + 1] : null;
        int position = Integer.parseInt(words[at]) - 1;
        int count = list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount() : ((AdapterView<?>) list).getCount();
        if (position < 0 || position >= count) {
            throw new IllegalArgumentException("no row " + words[at] + " in @id/" + words[1] + ": it has " + count + " rows");
        }
        View row;
        if (list instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) list;
            recycler.scrollToPosition(position);
            layout(recycler);
            row = recycler.findViewHolderForAdapterPosition(position).itemView;
        } else {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            adapterView.setSelection(position);
            layout(adapterView);
            row = adapterView.getChildAt(position - adapterView.getFirstVisiblePosition());
        }
        if (inner != null) {
            int id = app().getResources().getIdentifier(inner, "id", app().getPackageName());
            row = row.findViewById(id);
        }
        press(row, false);
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /** Picks the spinner's item that shows the text. */
    private static void select(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            View item = spinner.getAdapter().getView(i, null, spinner);
            if (text.equals(String.valueOf(spinner.getAdapter().getItem(i)))
                    || item instanceof TextView && ((TextView) item).getText().toString().equals(text)) {
                spinner.setSelection(i);
                return;
            }
        }
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            items.add(String.valueOf(spinner.getAdapter().getItem(i)));
        }
        throw new IllegalArgumentException("no item \"" + text + "\" in " + items);
    }

    /** Chooses the item of that title in the screen's options menu. */
    private void menu(String title) {
        Menu menu = new PopupMenu(current(), current().getWindow().getDecorView()).getMenu();
        current().onCreateOptionsMenu(menu);
        current().onPrepareOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.equals(String.valueOf(item.getTitle()))) {
                current().onOptionsItemSelected(item);
                return;
            }
        }
        throw new IllegalArgumentException("no menu item \"" + title + "\"");
    }

    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    /** A finger drawn down the view (or up, to load more). */
    private static void drag(View view, boolean up) {
        float from = up ? view.getHeight() * 0.8f : view.getHeight() * 0.2f;
        float to = up ? view.getHeight() * 0.1f : view.getHeight() * 0.9f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, from, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, view.getWidth() / 2f, from + (to - from) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, view.getWidth() / 2f, to, 0));
    }

    /**
     * scroll <id> [up|down|end]: a finger swipes the view's content (or that of the first view in
     * it that scrolls) a screen on, a screen back, or on to its end.
     */
    private static void scroll(View view, String how) {
        int direction = how.equals("up") ? -1 : 1;
        View content = first(view, v -> v.canScrollVertically(1) || v.canScrollVertically(-1));
        if (content == null) {
            throw new IllegalArgumentException("nothing scrolls in " + view.getResources().getResourceEntryName(view.getId()));
        }
        for (int i = 0; content.canScrollVertically(direction) && (i < 1 || how.equals("end")); i++) {
            int dy = direction * content.getHeight() * 4 / 5;
            if (content instanceof AbsListView) {
                ((AbsListView) content).scrollListBy(dy);
                content.requestLayout(); // (the rows settle within the list's end)
                layout(content);
            } else {
                content.scrollBy(0, dy);
            }
        }
    }

    /**
     * Each frame, every view's scroll goes on, on the screen or off it (as with Android's hardware
     * renderer, which brings each invalidated view up to date): a pager below the fold turns to
     * the page chosen, though the drawing above skips what lies outside the screen.
     */
    private static void computeScrolls(View view) {
        view.computeScroll();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            computeScrolls(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The device gives each camera preview of the screen its surface once it shows. */
    private void giveSurfaces(View view) {
        if (view instanceof TextureView && ((TextureView) view).getSurfaceTextureListener() != null && surfaces.add((TextureView) view)) {
            ((TextureView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 720, 1280);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            giveSurfaces(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Copies the picture into the device's camera folder and its media store. */
    private void addToGallery(File picture) throws Exception {
        File dcim = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), picture.getName());
        dcim.getParentFile().mkdirs();
        Files.copy(picture.toPath(), dcim.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        if (BitmapFactory.decodeFile(dcim.getPath()) == null) {
            throw new IllegalArgumentException("not a picture: " + picture);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, dcim.getPath());
        app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        gallery.add(dcim);
        System.out.println("[app]   gallery picture " + gallery.size() + ": " + dcim.getName());
    }

    private static boolean isPick(Intent intent) {
        return Intent.ACTION_GET_CONTENT.equals(intent.getAction()) || Intent.ACTION_PICK.equals(intent.getAction());
    }

    private static boolean isPermissions(Intent intent) {
        return "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction());
    }

    /** The system's answer to the request asked, handed to the screen that asked as Android does. */
    private void answer(int resultCode, Intent data) {
        ShadowActivity.IntentForResult request = asked;
        asked = null;
        if (screens.contains(asker)) {
            shadowOf(asker.controller.get()).receiveResult(request.intent, resultCode, data);
        }
    }

    /** The person allows what the screen asked for. */
    private void grant() {
        if (asked == null || !isPermissions(asked.intent)) {
            throw new IllegalStateException("no screen asks for permissions");
        }
        String[] names = asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        answer(Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /** The latest notification posted. */
    private static Notification notification() {
        Notification latest = null;
        for (Notification n : shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (latest == null || n.when >= latest.when) {
                latest = n;
            }
        }
        if (latest == null) {
            throw new IllegalStateException("no notification");
        }
        return latest;
    }

    /**
     * WeChat, which is not installed here, answers the payment as WeChat does: with its answer to
     * the app's pay entry screen. It never pays: the answer is an error or the user's cancel.
     */
    private static void wechat(int errCode) {
        if (errCode == PayResp.ErrCode.ERR_OK) {
            throw new IllegalArgumentException("WeChat here pays nothing: answer -1 (error) or -2 (cancel)");
        }
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.errStr = "";
        android.os.Bundle bundle = new android.os.Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = app().getPackageName() + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        MMessageActV2.send(app(), args);
    }

    /**
     * Calls the method of a web page's bridge (the shop's UserModel, the chat's lorrolor) as the
     * page's button does, on the last web view shown that has it (the chat's newest card, or its
     * bottom menu); a method of several arguments takes them separated by spaces.
     */
    private void js(String name, String argument) throws Exception {
        List<WebView> webs = new ArrayList<>();
        first(current().getWindow().getDecorView(), v -> { // (every one shown, the last first)
            if (v instanceof WebView) {
                webs.add(0, (WebView) v);
            }
            return false;
        });
        for (WebView web : webs) {
            for (String bridgeName : new String[]{"UserModel", "lorrolor"}) {
                Object bridge = shadowOf(web).getJavascriptInterface(bridgeName);
                for (Method method : bridge == null ? new Method[0] : bridge.getClass().getMethods()) {
                    if (method.getName().equals(name) && method.isAnnotationPresent(JavascriptInterface.class)) {
                        String[] given = method.getParameterCount() == 0 || argument == null ? new String[0] : argument.split("\\s+", method.getParameterCount());
                        Object[] args = new Object[given.length];
                        for (int i = 0; i < args.length; i++) {
                            args[i] = method.getParameterTypes()[i] == int.class ? (Object) Integer.valueOf(given[i]) : given[i];
                        }
                        Object answer = method.invoke(bridge, args);
                        if (answer != null) {
                            System.out.println("[app]   the page gets: " + answer);
                        }
                        return;
                    }
                }
            }
        }
        throw new IllegalArgumentException("no bridge method " + name + " on " + current().getClass().getSimpleName());
    }

    /** The current screen (and the dialog in front) drawn. */
    private Bitmap draw() {
        View root = current().getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        Dialog dialog = dialog();
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(0x80000000);
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        return bitmap;
    }

    private void shot(File png) throws Exception {
        Bitmap bitmap = draw();
        if (png.getParentFile() != null) {
            png.getParentFile().mkdirs();
        }
        try (OutputStream os = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("[app] screenshot " + png.getAbsolutePath());
    }

    private void print(String step) {
        StringBuilder texts = new StringBuilder();
        collect(current().getWindow().getDecorView(), texts);
        Dialog dialog = dialog();
        if (dialog != null) {
            texts.append(" | dialog:");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        if (popup() != null) {
            texts.append(" | popup:");
            collect(popup().getContentView(), texts);
        }
        System.out.println("[app] " + step + " -> " + current().getClass().getSimpleName() + (away ? " (in the background)" : "") + ":" + texts);
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            System.out.println("[app]   toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof WebView) { // the page's text, or its address
            org.robolectric.shadows.ShadowWebView web = shadowOf((WebView) view);
            String page = web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data
                    : web.getLastLoadData() != null ? web.getLastLoadData().data : web.getLastLoadedUrl();
            if (page != null) {
                out.append(" [page: ").append(page.replaceAll("(?s)<script.*?</script>|<[^>]*>", " ").replaceAll("\\s+", " ").trim()).append(']');
            }
        }
        for (View child : shownChildren(view)) {
            collect(child, out);
        }
    }

    /** The children a person sees: of a pager, only the page it shows. */
    private static List<View> shownChildren(View view) {
        List<View> shown = new ArrayList<>();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            if (!(view instanceof android.support.v4.view.ViewPager)
                    || child.getRight() > view.getScrollX() && child.getLeft() < view.getScrollX() + view.getWidth()) {
                shown.add(child);
            }
        }
        return shown;
    }
}
