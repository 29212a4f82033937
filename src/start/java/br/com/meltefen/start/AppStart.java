/*
 * Drives the app inside a Robolectric test as if by hand, keeping its own back stack of
 * ActivityControllers in the static stack list. launch and start push activities. settle advances
 * the main looper and clock, moves newly started activities onto the stack or into sent, and tears
 * down finished ones. step parses one command and ends with settle. print, screen, tap and type
 * all work on the windows that roots returns, topmost first, and the static lists and counters
 * persist across calls until a launch without a link resets them.
 */
package br.com.meltefen.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;
import br.com.meltefen.R;

/**
 * The README's start command: runs the app under Robolectric, its host here, as a user would. It
 * starts the app-server stand-in, launches the launcher intent and prints each screen's visible texts
 * (with its dialogs, toasts, notifications and the intents it sends outside the app), writes a PNG of
 * it and of each dialog over it under target/screens/, then carries out in order the steps that the property "taps" lists,
 * separated by '|': a visible text (or an image's description) to tap, "FIELD=TEXT" to type into the
 * field whose hint is FIELD, "back" for Back, "open=URL" to open a link with the app and
 * "account=EMAIL" to pick the Google account of the next sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class AppStart {

    /**
     * Started activities from bottom to top; the last entry is the one that current returns and
     * that gets paused, resumed and drawn.
     */
    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The intents that the app sent outside itself since the last screen was printed. */
    public static final List<Intent> sent = new ArrayList<>();
    /**
     * Toast lines collected by settle since the last print.
     */
    private static final List<String> toastTexts = new ArrayList<>();
    /**
     * toasts is the ShadowToast count already recorded, notifications is the index of the first
     * posted notification not yet printed, and screens is the number of the last printed screen.
     */
    private static int toasts, notifications, screens;

    @Test
    public void run() throws Exception {
        // Pictures from an earlier run are deleted so the folder holds only this run's screens;
        // listFiles returns null when the folder does not exist.
        File[] old = new File("target/screens").listFiles();
        for (File file : old == null ? new File[0] : old) {
            file.delete();
        }
        launch(null);
        print();
        // An unset property splits to [""], and empty pieces such as the one in "a||b" are
        // skipped, so with no taps exactly one screen is printed.
        for (String step : System.getProperty("taps", "").split("\\|")) {
            if (!step.isEmpty()) {
                System.out.println("\n> " + step);
                // A step that finds nothing is reported and the run goes on; the screen is printed
                // after every step either way.
                if (!step(step)) {
                    System.out.println("(not on the screen: " + step + ")");
                }
                print();
            }
        }
    }

    /** Starts the app anew (the launcher), or opens a link with the activity that takes it. */
    public static void launch(Uri link) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppServer.start(app.getString(R.string.url));
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Only a fresh launch drops the old stack and history; opening a link keeps the current
        // activities and pushes the link's activity on top.
        if (link == null) {
            stack.clear();
            sent.clear();
            // Toasts shown before this launch count as already seen, so settle reports only new
            // ones.
            toasts = ShadowToast.shownToastCount();
            notifications = 0;
        }
        Intent intent = link == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
        // The package manager resolves the launcher or browsable VIEW intent to an activity, and
        // setClassName makes the intent explicit so start can load that class by name.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        start(intent.setClassName(app, target.activityInfo.name));
        settle();
    }

    public static boolean step(String step) throws Exception {
        // With no activity only open= and account= can work; anything else fails without settling.
        if (stack.isEmpty() && !step.startsWith("open=") && !step.startsWith("account=")) {
            return false;
        } else if (step.equals("back")) {
            current().onBackPressed();
        } else if (step.startsWith("open=")) {
            launch(Uri.parse(step.substring(5)));
        } else if (step.startsWith("account=")) {
            System.setProperty("signin.email", step.substring(8));
        } else if (!(step.contains("=") && type(step.substring(0, step.indexOf('=')), step.substring(step.indexOf('=') + 1))) && !tap(step)) {
            return false;
        }
        // Every successful step lets the app run on, so its requests and screen changes finish
        // before the caller looks.
        settle();
        return true;
    }

    public static Activity current() {
        return stack.get(stack.size() - 1).get();
    }

    /** Taps, at its centre, the first view of the topmost window that shows this text. */
    public static boolean tap(String text) {
        // Windows come topmost first, so a dialog's button wins over the same text on the activity
        // beneath it.
        for (View root : roots()) {
            View view = find(root, text);
            if (view != null) {
                int[] at = new int[2];
                view.getLocationInWindow(at);
                // getLocationInWindow gives coordinates relative to the root's window, which is
                // the space dispatchTouchEvent on that root uses.
                float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                // A down and an up 50 ms later at the same point make the view's click listener
                // fire.
                root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                return true;
            }
        }
        return false;
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            // Children are searched before the view itself, so the innermost match is returned,
            // and among siblings the first in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // An EditText matches by its hint, not its contents, and any view matches by its content
        // description.
        boolean shows = view instanceof TextView && text.equals(((TextView) view).getText().toString())
                || view instanceof EditText && text.equals(hint((EditText) view));
        return shows || text.equals(String.valueOf(view.getContentDescription())) ? view : null;
    }

    /** Types into the field whose hint is the given one. */
    public static boolean type(String hint, String text) {
        for (View root : roots()) {
            // The matching field is focused before setText, as a tap into it would do.
            for (View view : root.getFocusables(View.FOCUS_FORWARD)) {
                if (view instanceof EditText && view.isShown() && hint.equals(hint((EditText) view))) {
                    view.requestFocus();
                    ((EditText) view).setText(text);
                    return true;
                }
            }
        }
        return false;
    }

    private static String hint(EditText field) {
        // The loop climbs the parents because a field inside a TextInputLayout shows that layout's
        // hint, not its own; it stops at the window root, whose parent is not a View.
        for (View parent = field; parent != null; parent = parent.getParent() instanceof View ? (View) parent.getParent() : null) {
            if (parent instanceof TextInputLayout) {
                return String.valueOf(((TextInputLayout) parent).getHint());
            }
        }
        return String.valueOf(field.getHint());
    }

    /** Runs the main thread and the app's clock on until requests, animations and delays are done. */
    public static void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // At least 40 rounds, 10 s of looper time; while an OkHttp thread runs, it goes on for up
        // to 400 rounds, 100 s. idleFor runs posted work and advances the clock, and the real 20
        // ms sleep gives background threads time to post back.
        for (int round = 0; round < 40 || requesting() && round < 400; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(20);
            // Activities of the app's own package are started on the stack; others, such as the
            // store page or a share chooser, are only recorded in sent.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    start(next);
                } else {
                    sent.add(next);
                }
            }
            // Walked from the top down so removing by index skips no entries. Only the top
            // activity is paused before stop and destroy, and the one beneath it is then resumed.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    boolean top = i == stack.size() - 1;
                    ActivityController<? extends Activity> gone = stack.remove(i);
                    if (top) {
                        gone.pause();
                    }
                    gone.stop().destroy();
                    if (top && !stack.isEmpty()) {
                        stack.get(stack.size() - 1).resume();
                    }
                }
            }
            // Only the latest toast text is read each round, so of several toasts shown within one
            // round just the last gets a line.
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                toastTexts.add("toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    /** Whether one of OkHttp's threads is still carrying out a request of the app's. */
    private static boolean requesting() {
        // A request counts as running while any thread whose name starts with OkHttp is RUNNABLE;
        // threads waiting between requests do not count.
        return Thread.getAllStackTraces().keySet().stream()
                .anyMatch(thread -> thread.getName().startsWith("OkHttp") && thread.getState() == Thread.State.RUNNABLE);
    }

    public static void start(Intent intent) throws Exception {
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(controller);
        // setup takes the new activity through create, start and resume, so it is the visible one
        // afterwards.
        controller.setup();
    }

    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder("intent: " + intent.getAction() + (intent.getData() == null ? "" : " " + intent.getData()));
        Bundle extras = intent.getExtras();
        // Extras that are intents, such as a chooser's EXTRA_INTENT, are described recursively
        // after their key; String arrays are joined with commas.
        for (String key : extras == null ? new ArrayList<String>() : extras.keySet()) {
            Object value = extras.get(key);
            text.append("\n    ").append(key).append(" = ").append(value instanceof Intent ? describe((Intent) value)
                    : value instanceof String[] ? String.join(", ", (String[]) value) : value);
        }
        return text.toString();
    }

    /** The current activity's windows, topmost (dialogs, pop-ups) first, then its own. */
    private static List<View> roots() {
        List<View> roots = new ArrayList<>();
        View decor = current().getWindow().getDecorView();
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            Context context = root.getContext();
            // A dialog's context can wrap the activity, so wrappers are unwrapped until the
            // activity or a non-wrapper is reached.
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            // Each other visible window of the current activity is inserted at the front,
            // reversing the order of the names, and the activity's own decor is added last.
            if (root != decor && root.isShown() && context == current()) {
                roots.add(0, root);
            }
        }
        roots.add(decor);
        return roots;
    }

    /** Prints the current screen and what happened since the last one, and writes its picture. */
    public static void print() throws Exception {
        System.out.print("== screen " + (++screens) + ": " + (stack.isEmpty() ? "none, the app has closed\n" : current().getClass().getSimpleName() + "\n" + screen()));
        sent.forEach(intent -> System.out.println("  " + describe(intent)));
        toastTexts.forEach(line -> System.out.println("  " + line));
        // Intents and toasts are cleared once printed, so each screen lists only what happened
        // since the previous one.
        sent.clear();
        toastTexts.clear();
        if (stack.isEmpty()) {
            return;
        }
        List<Notification> posted = shadowOf((NotificationManager) current().getSystemService(NotificationManager.class)).getAllNotifications();
        for (; notifications < posted.size(); notifications++) {
            Bundle extras = posted.get(notifications).extras;
            System.out.println("  notification: " + extras.get(Notification.EXTRA_TITLE) + " - " + extras.get(Notification.EXTRA_TEXT));
        }
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            // With two dialogs, i = 2 is the activity (screen-N.png), i = 1 the lower dialog
            // (screen-N-dialog-1.png) and i = 0 the top one (screen-N-dialog-2.png).
            File file = new File("target/screens/screen-" + screens + (i == roots.size() - 1 ? "" : "-dialog-" + (roots.size() - 1 - i)) + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** The visible texts of the current activity, then of each dialog over it. */
    public static String screen() throws Exception {
        StringBuilder texts = new StringBuilder();
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            texts.append(i == roots.size() - 1 ? "" : "  [dialog]\n");
            texts(roots.get(i), texts);
        }
        return texts.toString();
    }

    private static void texts(View view, StringBuilder texts) throws Exception {
        if (!view.isShown()) {
            return;
        }
        // A WebView's text is fetched again from the URL it last loaded, with tags replaced by
        // spaces and whitespace runs collapsed.
        if (view instanceof WebView) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            try (InputStream page = new URL(url).openStream()) {
                String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
                texts.append("  [web page ").append(url).append("]\n  ").append(html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim()).append('\n');
            }
        } else if (view instanceof EditText) {
            EditText field = (EditText) view;
            texts.append("  [").append(hint(field)).append(": ").append(field.getText())
                    .append(field.getError() == null ? "" : " (" + field.getError() + ")").append("]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText().toString().replace("\n", "\n  ")).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
