/*
 * Tests sharing the anchor's room to WeChat from the room's more panel. A package named
 * com.tencent.mm is installed in Robolectric's package manager, so the app sees the client as
 * present. The test taps through the more, share and friends options, then checks two records: the
 * shares made, through ShareTest.shares(), and the one share the backend recorded for the anchor.
 */
package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.galmeto.liverroom.activity.LiverRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.AnchorHandlers;
import backend.Users;

/**
 * In the anchor's room: the share panel hands the room's card to WeChat (its client installed here); the
 * share made is reported to the server, and the anchor's first share wins the medal.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomShareTest {

    @Test
    public void sharingTheRoomToWeChatIsReported() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        LiverRoomActivity room = EndLiveTest.startLive(app, me);
        // Only the package name is set; an entry under that name is enough for the app to count
        // the client as installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);

        room.findViewById(com.galmeto.liverroom.R.id.ivMore).performClick();
        until(app, () -> app.texts().contains("分享"));
        ProfileSteps.press(app, "分享");
        // Lets the share panel finish opening before its target is tapped.
        app.settle(500);
        app.tap("微信好友");
        // The recorded shares are read only after some shown text contains 有爱.
        until(app, () -> app.texts().stream().anyMatch(t -> t.contains("有爱")));

        List<String> shares = ShareTest.shares();
        // The card's link is the room URL with the anchor's uid followed by "_"; for uid 7 the
        // prefix ends "web/share/live?uid=7_".
        String card = app.backend.baseUrl() + "web/share/live?uid=" + me.uid + "_";
        // Exactly one share: to Wechat, with the room's title and card link, sent with the WeChat
        // package.
        assertTrue(shares.toString(), shares.size() == 1 && shares.get(0).startsWith("share Wechat \"来看我的直播吧\" " + card)
                && shares.get(0).endsWith(": sent with com.tencent.mm"));
        assertEquals(1, AnchorHandlers.of(app.backend).anchor(me.uid).shares.size());
        // The backend records the share under the anchor's uid.
        assertEquals(me.uid, AnchorHandlers.of(app.backend).anchor(me.uid).shares.get(0).uid);
        app.backend.stop();
    }
}
