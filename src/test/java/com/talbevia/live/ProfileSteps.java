package com.talbevia.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.user.UserReposity;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.prouter.PRouter;

import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

/**
 * Steps the profile tests share: opening a screen the way its opener does, letting the app run
 * until something shows, and handing a finished screen's result back to the one that asked for it,
 * as the system does.
 */
final class ProfileSteps {
    private ProfileSteps() {
    }

    /** Lets the app run until the condition holds (or about ten seconds pass). */
    static void until(AppDriver app, BooleanSupplier done) throws Exception {
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) app.settle(250);
    }

    /** The screen on top; a plain host screen when the app shows none (the main screen has its own test). */
    static Activity top(AppDriver app) {
        if (app.top() == null) {
            app.started.add(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        }
        return app.top();
    }

    /** Opens a route from the screen on top, as the app's own openers do, and waits for it. */
    static Activity open(AppDriver app, Postcard postcard) throws Exception {
        Activity from = top(app);
        PRouter.navigate(from, postcard);
        until(app, () -> app.top() != from);
        app.settle(1000);
        return app.top();
    }

    /** Starts a screen by its class from the one on top, as the "Me" tab does. */
    static Activity start(AppDriver app, Class<? extends Activity> type) throws Exception {
        Activity from = top(app);
        from.startActivity(new Intent(from, type));
        until(app, () -> app.top() != from);
        app.settle(1000);
        return app.top();
    }

    /** The logged-in user as the main screen loads it after a login. */
    static void loadUserInfo(AppDriver app) throws Exception {
        ReposityManager.getInstance().getReposity(UserReposity.class)
                .getUserInfo(UserInfoManager.INSTANCE.getUserId())
                .subscribe(UserInfoManager.INSTANCE::updateUserInfo, Throwable::printStackTrace);
        app.settle(1000);
    }

    /** Hands the result a finished screen set back to the screen that started it for a result. */
    static void deliverResult(Activity finished, Activity to) {
        ShadowActivity shadow = shadowOf(finished);
        shadowOf(to).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    /** Grants the app the permissions the user is asked for. */
    static void grant(String... permissions) {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * Taps the shown text as a finger does: the click goes to the nearest view holding it that
     * takes clicks (a row or button around a label).
     */
    static void press(AppDriver app, String text) {
        android.view.View found = null;
        for (android.view.View root : app.roots()) {
            android.view.View v = find(root, text);
            if (v != null) found = v;
        }
        if (found == null) throw new AssertionError("nothing shows \"" + text + "\"; shown: " + app.texts());
        android.view.View v = found;
        while (!v.isClickable() && v.getParent() instanceof android.view.View) {
            v = (android.view.View) v.getParent();
        }
        v.performClick();
    }

    static android.view.View find(android.view.View v, String text) {
        if (v.getVisibility() != android.view.View.VISIBLE) return null;
        android.view.View found = null;
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) found = v;
        if (text.equals(String.valueOf(v.getContentDescription()))) found = v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View f = find(g.getChildAt(i), text);
                if (f != null) found = f;
            }
        }
        return found;
    }
}
