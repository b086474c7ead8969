/*
 * Tests the web module through the "appInterface" bridge, which js invokes by reflection the way a
 * page script would. A notice link opened through SchemeHandler must load with the app parameter
 * and a Referer header. Its bridge must return the user's uid and token, call back into the page,
 * and close the page. A mute confirmed through sureBlock must post an EventBanned, caught here on
 * the default EventBus, and close its page. A pay page in a WebProvider dialog must dismiss on
 * closePay. A half-height dialog's inner web fragment must load its URL again after the host
 * activity is recreated.
 */
package com.talbevia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.galmeto.base.SchemeHandler;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.bean.event.EventBanned;
import com.galmeto.base.bridge.WebProvider;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.module.web.WebActivity;
import com.galmeto.module.web.WebDialogHalfFragment;
import com.quararen.prouter.PRouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import backend.Users;

/**
 * A link opens in the web page with the app's parameters; what the page asks of the app through its
 * "appInterface" bridge is done; the web dialogs close when a page asks and keep their page over a rotation.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /** Calls a bridge method as the page's script does. */
    static Object js(WebView web, String method, Object... args) throws Exception {
        // The bridge is the object the app registered on this WebView under the name
        // "appInterface".
        Object bridge = shadowOf(web).getJavascriptInterface("appInterface");
        for (Method m : bridge.getClass().getMethods()) {
            // Matches only by name and argument count, taking the first such method in getMethods
            // order, which the JDK leaves unspecified.
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                // getMethods lists only public methods; setAccessible also lets them be called
                // when the bridge's class itself is not public.
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        throw new AssertionError("no bridge method " + method);
    }

    @Test
    public void aLinkOpensAsAWebPageWhoseBridgeKnowsTheUserAndClosesIt() throws Exception {
        AppDriver app = new AppDriver();
        Users.User u = app.startLoggedIn();
        String link = EnvironmentConfig.HOST_WEB_URL + "/notice?id=3";
        SchemeHandler.INSTANCE.parUrl(RuntimeEnvironment.getApplication(), link);
        app.settle(500);

        Activity page = app.top();
        assertTrue(page instanceof WebActivity);
        assertTrue(app.texts().contains("公告详情"));
        WebView web = WalletTest.webView(page);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(link + "&app="));
        // The page must be loaded with a Referer header equal to HOST_URL.
        assertEquals(EnvironmentConfig.HOST_URL, shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));

        // userInfo returns JSON text, which is parsed here.
        JSONObject info = JSONObject.parseObject((String) js(web, "userInfo"));
        assertEquals(String.valueOf(u.uid), info.getString("uid"));
        assertEquals(u.token, info.getString("token"));

        // The argument 30 is boxed to Integer and unboxed by invoke. The bridge answers by loading
        // "javascript:guraduinfo(30)", which calls the page's function.
        js(web, "guraduinfo", 30);
        app.settle(200);
        assertEquals("javascript:guraduinfo(30)", shadowOf(web).getLastLoadedUrl());

        js(web, "closeWebview");
        app.settle(300);
        assertTrue(page.isFinishing());
        // closeWebview must finish the page with result code 3.
        assertEquals(3, shadowOf(page).getResultCode());
        app.backend.stop();
    }

    /** What a live room hears of the mute. */
    public static class BanListener {
        /**
         * Holds the events in the order they arrive; it is read only after unregistering.
         */
        final List<EventBanned> banned = new ArrayList<>();

        @Subscribe
        public void on(EventBanned e) {
            banned.add(e);
        }
    }

    @Test
    public void aMuteConfirmedOnThePageIsAnnouncedAndThePageCloses() throws Exception {
        AppDriver app = new AppDriver();
        app.startLoggedIn();
        WebTransportModel model = new WebTransportModel();
        model.url = EnvironmentConfig.HOST_WEB_URL + "/gh/forbiddenTalk";
        PRouter.navigate(RuntimeEnvironment.getApplication(), com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/web/web")
                .withSerializable("web_url_model", model));
        app.settle(500);
        Activity page = app.top();
        BanListener subscriber = new BanListener();
        List<EventBanned> banned = subscriber.banned;
        // Registered only after the page is up and unregistered before the asserts, so only events
        // caused by the sureBlock call are counted.
        EventBus.getDefault().register(subscriber);

        // Only the live id "room7" is checked on the event; the 1 is not checked.
        js(WalletTest.webView(page), "sureBlock", "room7", 1);
        app.settle(300);
        EventBus.getDefault().unregister(subscriber);

        assertEquals("禁言成功", app.lastToast());
        assertEquals(1, banned.size());
        assertEquals("room7", banned.get(0).getLiveid());
        assertTrue(page.isFinishing());
        app.backend.stop();
    }

    @Test
    public void aPayPageInAWebDialogClosesItWhenPaymentEnds() throws Exception {
        AppDriver app = new AppDriver();
        app.startLoggedIn();
        // Web dialogs are opened over a room, a moment or a banner's screen; a bare screen stands for it here.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebTransportModel model = new WebTransportModel();
        model.url = EnvironmentConfig.HOST_WEB_URL + "/func/roompay";
        DialogFragment dialog = (DialogFragment) ((WebProvider) PRouter.getService("/web/webDialog"))
                .requestWebDialog(model).show(host.getSupportFragmentManager());
        app.settle(500);
        assertTrue(dialog.isAdded());
        WebView web = WalletTest.find(dialog.requireView());
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(model.url + "?app="));
        // The provider is expected to mark the same model instance it was given.
        assertTrue(model.isTrans());

        js(web, "closePay");
        app.settle(300);
        // closePay must dismiss the dialog, so it is no longer added.
        assertFalse(dialog.isAdded());
        app.backend.stop();
    }

    /** A banner's half-height web dialog shows its page again when the screen under it is made anew (a rotation). */
    @Test
    public void aHalfWebDialogKeepsItsPageOverARotation() throws Exception {
        AppDriver app = new AppDriver();
        app.startLoggedIn();
        // The controller is kept so that recreate can rebuild the activity; get() then returns the
        // new instance.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        WebTransportModel model = new WebTransportModel();
        model.url = EnvironmentConfig.HOST_WEB_URL + "/func/roompay";
        ((WebProvider) PRouter.getService("/web/webDialog")).requestHalfWebDialog(model).show(host.get().getSupportFragmentManager());
        app.settle(500);
        // recreate destroys the activity and makes a new one, whose fragment manager restores the
        // dialog. The dialog is therefore searched for on the new activity.
        host.recreate();
        app.settle(500);
        Fragment dialog = host.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WebDialogHalfFragment).findFirst().orElseThrow(AssertionError::new);
        // The web page sits in a child fragment tagged "webFragment" inside the dialog.
        WebView web = WalletTest.find(dialog.getChildFragmentManager().findFragmentByTag("webFragment").requireView());
        String loaded = shadowOf(web).getLastLoadedUrl();
        // String.valueOf keeps the message readable when nothing was loaded, and the null check
        // turns that case into an assertion failure instead of a NullPointerException.
        assertTrue(String.valueOf(loaded), loaded != null && loaded.startsWith(model.url + "?app="));
        app.backend.stop();
    }
}
