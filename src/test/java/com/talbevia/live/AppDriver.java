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
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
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

    /** Taps the shown view whose text is the given one. */
    public void tap(String text) {
        List<View> found = new ArrayList<>();
        for (View root : roots()) collect(root, new ArrayList<>(), v -> text.contentEquals(((TextView) v).getText()) && found.add(v));
        if (found.isEmpty()) throw new AssertionError("nothing shows \"" + text + "\"; shown: " + texts());
        found.get(found.size() - 1).performClick();
    }

    private interface Match { boolean test(View v); }

    private static void collect(View v, List<String> out, Match match) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
            if (match != null) match.test(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out, match);
        }
    }
}
