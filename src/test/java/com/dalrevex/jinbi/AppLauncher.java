package com.dalrevex.jinbi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.lorrolor.api.impl.XNSDKUICore;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * Starts the app under Robolectric with the replacement servers in this JVM and runs the steps
 * given in {@code app.steps}, separated by ';':
 * {@code click <id>}, {@code type <id> <text>}, {@code back}, {@code wait [ms]},
 * {@code shot <file.png>}, {@code dump}; {@code chat <templateId>} opens the chat window from the
 * current screen as a caller of the chat SDK does, {@code agent <text>} is the chat server's agent
 * answering. After each step it prints the current screen and its texts. Not a test (surefire's
 * includes don't match the name):
 * <pre>mvn -q test-compile exec:exec@start -Dapp.steps="type edittext_account jinbi01; ..."</pre>
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher extends ServerTest {
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = System.getProperty("app.activity", "");
        if (name.isEmpty()) {
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(main, 0);
            name = found.get(0).activityInfo.name;
        }
        start(main.setClassName(RuntimeEnvironment.getApplication(), name));
        print("start");
        for (String step : System.getProperty("app.steps", "").split(";")) {
            step = step.trim();
            if (!step.isEmpty()) {
                run(step);
                print(step);
            }
        }
    }

    private Activity current() {
        return screens.peek().get();
    }

    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.push(Robolectric.buildActivity(cls, intent).setup());
        idle();
    }

    private void run(String step) throws Exception {
        String[] words = step.split("\\s+", 3);
        switch (words[0]) {
            case "click":
                find(words[1]).performClick();
                break;
            case "type":
                ((EditText) find(words[1])).setText(words.length > 2 ? words[2] : "");
                break;
            case "back":
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                } else {
                    current().onBackPressed();
                }
                break;
            case "wait":
                long end = System.currentTimeMillis() + (words.length > 1 ? Long.parseLong(words[1]) : 2000);
                while (System.currentTimeMillis() < end) {
                    idle();
                    Thread.sleep(20);
                }
                break;
            case "shot":
                View root = current().getWindow().getDecorView().getRootView();
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                File png = new File(words[1]);
                if (png.getParentFile() != null) {
                    png.getParentFile().mkdirs();
                }
                try (OutputStream os = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                }
                System.out.println("[app] screenshot " + png.getAbsolutePath());
                break;
            case "dump":
                break;
            case "chat":
                XNSDKUICore.getInstance().startChat(current(), null, words[1]);
                break;
            case "agent":
                if (!chat.desk.say(step.substring("agent".length()).trim())) {
                    System.out.println("[app]   the agent has no conversation");
                }
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
        idle();
    }

    /** Runs the main looper, follows started activities and drops finished ones. */
    private void idle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Activity from = current();
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null) {
            if (next.getComponent() != null) { // (a permission request has none)
                start(next);
            }
            next = shadowOf(from).getNextStartedActivity();
        }
        while (screens.size() > 1 && current().isFinishing()) {
            screens.pop().pause().stop().destroy();
            screens.peek().resume();
        }
    }

    /** The view with that id name on the dialog in front, or else on the current screen. */
    private View find(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = null;
        if (id != 0 && dialog != null && dialog.isShowing()) {
            view = dialog.getWindow().getDecorView().findViewById(id);
        }
        if (id != 0 && view == null) {
            view = current().getWindow().getDecorView().findViewById(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view @id/" + idName + " on " + current().getClass().getSimpleName());
        }
        return view;
    }

    private void print(String step) {
        StringBuilder texts = new StringBuilder();
        collect(current().getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.append(" | dialog:");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("[app] " + step + " -> " + current().getClass().getSimpleName() + ":" + texts);
        if (ShadowToast.getTextOfLatestToast() != null) {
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
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
