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
 * setting at it, launches the app from its launcher intent, starts each Activity the app asks for (a permission
 * request shows as the system's dialog, answered by tapping 允许 or 拒绝; an intent nothing here answers is printed
 * and left), and lets the main looper and the background threads run. Screens are read as a person sees them: the
 * Activity on top and the texts shown, dialogs included.
 */
public class AppDriver {
    public final backend.BackendServer backend = new backend.BackendServer();
    public final List<Activity> started = new ArrayList<>();
    /** The lifecycle of each screen started, for tests that leave a screen and come back to it. */
    public final java.util.Map<Activity, ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();
    /** Intents that neither the app nor this machine answers (an installer, another app), left unstarted. */
    public final List<Intent> unanswered = new ArrayList<>();
    /** The screen whose permission request the system shows now, until the user answers 允许 or 拒绝. */
    private Activity asking;

    public AppDriver() {
        System.setProperty("host.config", backend.start() + "hostconfig");
        System.setProperty("hotfix.host", backend.baseUrl() + "hotfix");
        System.setProperty("log.upload", backend.baseUrl() + "logs/");
    }

    public Activity launch() throws Exception {
        installProviders();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /**
     * Creates the content providers the manifest declares, as the system does when it starts the app's process.
     * FileProvider is left to be made on first use: it caches its roots statically, and the classes outlive this
     * run's data folder under Robolectric, so the cache a run before left is dropped, as a new process has none.
     */
    @SuppressWarnings("unchecked")
    private static void installProviders() throws Exception {
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        android.content.pm.PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(),
                android.content.pm.PackageManager.GET_PROVIDERS | android.content.pm.PackageManager.GET_META_DATA);
        for (android.content.pm.ProviderInfo provider : info.providers == null
                ? new android.content.pm.ProviderInfo[0] : info.providers) {
            if (provider.name.equals(androidx.core.content.FileProvider.class.getName())) continue;
            Robolectric.buildContentProvider(
                    (Class<? extends android.content.ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws Exception {
        android.content.ComponentName component = intent.getComponent() != null ? intent.getComponent()
                : intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller.get());
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** Runs the main looper (and waits for the background threads) for about the given time, starting what is asked. */
    public void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    asking = top();
                } else if (next.getComponent() == null
                        && next.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()) == null) {
                    System.out.println("== (nothing here answers " + next + ")");
                    unanswered.add(next);
                } else {
                    start(next);
                }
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
        if (asking != null) {
            out.add("权限请求: " + String.join(", ", shadowOf(asking).getLastRequestedPermission().requestedPermissions));
            out.add("允许");
            out.add("拒绝");
        }
        return out;
    }

    /** Answers the permission request shown, as the system's dialog does, and hands the result to the screen. */
    private void answer(boolean allow) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions[i]);
            else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(request.requestedPermissions[i]);
            results[i] = allow ? android.content.pm.PackageManager.PERMISSION_GRANTED
                    : android.content.pm.PackageManager.PERMISSION_DENIED;
        }
        Activity screen = asking;
        asking = null;
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Saves the login the app keeps after a login (a user of the backend with a session), then starts the app,
     * accepts the protocol and lets the saved login renew itself, as a restart does.
     */
    public backend.Users.User startLoggedIn() throws Exception {
        return startLoggedIn(backend.users.create());
    }

    /** The same for a user the test has already set up in the backend. */
    public backend.Users.User startLoggedIn(backend.Users.User u) throws Exception {
        backend.users.newSession(u);
        com.galmeto.base.bean.LoginModel login = new com.galmeto.base.bean.LoginModel();
        login.setUid(u.uid);
        login.setToken(u.token);
        login.setSig(u.sig);
        com.galmeto.base.bean.UserInfo info = new com.galmeto.base.bean.UserInfo();
        info.setUid(String.valueOf(u.uid));
        info.setMedals(new com.galmeto.base.bean.UserInfo.MedalsBean());
        com.galmeto.base.helper.UserInfoManager.INSTANCE.updateLoginModel(login);
        com.galmeto.base.helper.UserInfoManager.INSTANCE.updateUserInfo(info);
        launch();
        settle(300);
        tap("同意");
        settle(3000);
        return u;
    }

    /** Taps the given text and returns the SMS code the backend stand-in "sent" to that phone meanwhile. */
    public String tapForSmsCode(String text, String phone) throws Exception {
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream sms = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(sms, true));
        try {
            tap(text);
            settle(1500);
        } finally {
            System.setOut(out);
        }
        java.util.regex.Matcher code = java.util.regex.Pattern.compile("SMS to " + phone + " .*?验证码是 (\\d{6})").matcher(sms.toString());
        if (!code.find()) throw new AssertionError("no SMS to " + phone + ": " + sms);
        return code.group(1);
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
        if (asking != null && (text.equals("允许") || text.equals("拒绝"))) {
            answer(text.equals("允许"));
            return;
        }
        // A touch on a label that takes no clicks goes to the row around it, as on a device.
        View v = find(text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        (v.isClickable() ? v : find(text)).performClick();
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
