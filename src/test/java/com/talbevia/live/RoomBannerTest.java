/*
 * Adds one banner to the backend's "room" banner list, enters a viewer room and taps the banner's
 * image. It then finds the web view of the dialog this opens. Finally it checks that the loaded
 * URL starts with the banner's href and that the backend records exactly one click under "7/88",
 * whose second part matches the banner id.
 */
package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.commonroom.R;
import com.galmeto.commonroom.viewer.ViewerLiveRoomActivity;
import com.galmeto.commonroom.widget.CarouselViewPager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.LiveHandlers;
import backend.MainHandlers;
import backend.RoomDataHandlers;
import backend.Users;

/**
 * Header banners: the platform's room banner shows in the live room; tapping it opens its page in a web
 * dialog over the room and the click is recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomBannerTest {

    /** The web view of a web dialog shown over the given fragments or theirs, else null. */
    static WebView webDialog(FragmentManager fm) {
        // Searches depth-first: a shown DialogFragment's view is checked with WalletTest.find,
        // then each added fragment's child manager, so a dialog opened from a nested fragment is
        // found too.
        for (Fragment f : fm.getFragments()) {
            if (f instanceof DialogFragment && f.isAdded() && f.getView() != null) {
                WebView w = WalletTest.find(f.getView());
                if (w != null) return w;
            }
            if (f.isAdded()) {
                WebView w = webDialog(f.getChildFragmentManager());
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void theRoomBannerOpensItsPageInAWebDialog() throws Exception {
        AppDriver app = new AppDriver();
        Users.User viewer = app.startLoggedIn();
        Users.User anchor = app.backend.users.create();
        anchor.nickname = "横幅主播";
        LiveHandlers.of(app.backend).start(anchor.uid, "横幅房", "");
        String page = EnvironmentConfig.HOST_WEB_URL + "/activity/week";
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("id", "88");
        banner.put("title", "周星榜");
        banner.put("img", "");
        banner.put("href", page);
        banner.put("onclick", "1");
        banner.put("open_type", 0);
        RoomDataHandlers.of(app.backend).banners.computeIfAbsent("room", k -> new ArrayList<>()).add(banner);

        ViewerLiveRoomActivity room = RoomSteps.enter(app, anchor.uid, "横幅主播");
        CarouselViewPager pager = room.findViewById(R.id.vpRoomBanner);
        // getChildAt(0) below needs a page in the carousel, so the test waits for it to be visible
        // and filled.
        until(app, () -> pager.getVisibility() == View.VISIBLE && pager.getChildCount() > 0);
        assertEquals(View.VISIBLE, pager.getVisibility());

        pager.getChildAt(0).findViewById(R.id.ivBanner).performClick();
        until(app, () -> webDialog(room.getSupportFragmentManager()) != null);
        WebView web = webDialog(room.getSupportFragmentManager());
        assertNotNull(web);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // Only the prefix is compared, so anything the dialog appends to the href still passes.
        assertTrue(loaded, loaded.startsWith(page));
        // The click record reaches the backend asynchronously, so the test waits for the key
        // before checking that the count is exactly one.
        until(app, () -> MainHandlers.of(app.backend).profile(viewer).statistics.containsKey("7/88"));
        assertEquals(Integer.valueOf(1), MainHandlers.of(app.backend).profile(viewer).statistics.get("7/88"));
    }
}
