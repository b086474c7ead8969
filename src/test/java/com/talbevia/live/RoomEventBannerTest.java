/*
 * Checks that a live room with a festival event set on the test backend shows the event's banner
 * and a countdown, and that tapping the banner opens the event's page. The backend is filled
 * first: a started live for a new anchor and an event map keyed by that anchor's uid.
 * RoomSteps.enter then brings the signed-in viewer into the room, and each check polls with until.
 * The last step reads the URL loaded by the WebView of the WebActivity on top.
 */
package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.galmeto.commonroom.R;
import com.galmeto.commonroom.viewer.ViewerLiveRoomActivity;
import com.galmeto.module.web.WebActivity;
import com.galmeto.base.env.EnvironmentConfig;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.GameHandlers;
import backend.LiveHandlers;
import backend.Users;

/**
 * A festival event: the room an event runs in shows its banner with the time left in the header; tapping
 * it opens the event's page. A room without an event shows no banner.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomEventBannerTest {

    @Test
    public void theEventsBannerCountsDownAndOpensItsPage() throws Exception {
        AppDriver app = new AppDriver();
        app.startLoggedIn();
        Users.User anchor = app.backend.users.create();
        anchor.nickname = "圣诞主播";
        LiveHandlers.of(app.backend).start(anchor.uid, "平安夜", "");
        // The event's href; the final check only needs the loaded URL to begin with this string.
        String page = EnvironmentConfig.HOST_WEB_URL + "/christmas?auid=" + anchor.uid;
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("title", "圣诞狂欢");
        event.put("img", "");
        event.put("href", page);
        // Unix seconds one hour ahead: a clock at 1,700,000,000 s gives "1700003600", so the
        // countdown has time left to show.
        event.put("expire_time", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
        event.put("is_end", false);
        // Stored under the anchor's uid before entering, so the room finds the event when it
        // loads.
        GameHandlers.of(app.backend).roomEvents.put(anchor.uid, event);

        ViewerLiveRoomActivity room = RoomSteps.enter(app, anchor.uid, "圣诞主播");
        View banner = room.findViewById(R.id.ivChristmas);
        // The banner may appear only after the room's requests return, so the test waits for it
        // before asserting.
        until(app, () -> banner.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, banner.getVisibility());
        TextView left = room.findViewById(R.id.tvCountDown);
        // An empty text means the countdown has not been filled yet; waiting for any text at all
        // is enough.
        until(app, () -> left.getText().length() > 0);
        assertEquals(View.VISIBLE, left.getVisibility());

        banner.performClick();
        until(app, () -> app.top() instanceof WebActivity);
        assertTrue(app.top() instanceof WebActivity);
        // WalletTest.webView finds the page's WebView, and its shadow reports the last URL it was
        // asked to load.
        String loaded = shadowOf(WalletTest.webView(app.top())).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(page));
    }
}
