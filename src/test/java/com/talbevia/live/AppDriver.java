package com.talbevia.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Does the host's part for a run under Robolectric: starts the backend stand-in and points the app's host-config
 * setting at it, launches the app from its launcher intent, starts each Activity the app asks for, and lets the
 * main looper and the background threads run. Screens are read as a person sees them: the Activity on top and the
 * texts shown, dialogs included.
 */
public class AppDriver {
    public final backend.BackendServer backend = new backend.BackendServer();
    public final List<Activity> started = new ArrayList<>();

    public AppDriver() {
        System.setProperty("host.config", backend.start() + "hostconfig");
    }

    public Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws Exception {
        android.content.ComponentName component = intent.getComponent() != null ? intent.getComponent()
                : intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller.get());
        return controller.get();
    }

    /** Runs the main looper (and waits for the background threads) for about the given time, starting what is asked. */
    public void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                start(next);
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    public Activity top() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).isFinishing()) return started.get(i);
        }
        return null;
    }

    /** The roots of what is on screen: the top Activity's window and the dialogs shown over it. */
    public List<View> roots() {
        List<View> roots = new ArrayList<>();
        Activity top = top();
        if (top != null) roots.add(top.getWindow().getDecorView());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) roots.add(d.getWindow().getDecorView());
        }
        return roots;
    }

    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : roots()) collect(root, out, null);
        return out;
    }

    /** The text of the latest toast, whether plain or drawn in its own view. */
    public String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) return "";
        if (toast.getView() == null) return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        List<String> out = new ArrayList<>();
        collect(toast.getView(), out, null);
        return String.join(" ", out);
    }

    /** Taps the shown view whose text (or, for an icon, description) is the given one. */
    public void tap(String text) {
        find(text).performClick();
    }

    /** Types into the shown field whose hint is the given one. */
    public void type(String hint, String text) {
        ((TextView) find(hint, v -> v instanceof TextView && ((TextView) v).getHint() != null
                && hint.contentEquals(((TextView) v).getHint()))).setText(text);
    }

    private View find(String text) {
        return find(text, v -> text.equals(label(v)));
    }

    private View find(String text, Match match) {
        List<View> found = new ArrayList<>();
        for (View root : roots()) collect(root, new ArrayList<>(), v -> match.test(v) && found.add(v));
        if (found.isEmpty()) throw new AssertionError("nothing shows \"" + text + "\"; shown: " + texts());
        return found.get(found.size() - 1);
    }

    /** What a person reads on a view: its text, an empty field's hint, or an icon's description. */
    private static String label(View v) {
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0) return t.getText().toString();
            if (t.getHint() != null) return t.getHint().toString();
        }
        return v.getContentDescription() == null ? null : v.getContentDescription().toString();
    }

    private interface Match { boolean test(View v); }

    private static void collect(View v, List<String> out, Match match) {
        if (v.getVisibility() != View.VISIBLE) return;
        String label = label(v);
        if (label != null && !label.isEmpty()) out.add(label);
        if (match != null) match.test(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out, match);
        }
    }
}
