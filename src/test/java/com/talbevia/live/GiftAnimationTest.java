package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.LiveHandlers;
import backend.Users;

/**
 * The gift message in a room: another viewer's gift reaches the room's group as the server sends it; an
 * ordinary gift plays on the small-gift track, a luxury gift (cid "2") plays the big animation, and the header shows
 * the anchor's shell total of the day with each gift added.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftAnimationTest {

    private static String text(Activity room, int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    @Test
    public void anotherViewersGiftsPlayAndAddToTheDaysShell() throws Exception {
        AppDriver app = new AppDriver();
        app.startLoggedIn();
        Users.User anchor = app.backend.users.create();
        anchor.nickname = "唱歌主播";
        LiveHandlers.of(app.backend).start(anchor.uid, "唱歌", "");
        Activity room = RoomSteps.enter(app, anchor.uid, "唱歌主播");
        until(app, () -> "0".equals(text(room, R.id.tvMyCoins)));

        Users.User fan = app.backend.users.create();
        fan.nickname = "小粉丝";
        fan.coins = 2000;
        app.backend.users.newSession(fan);
        EndLiveTest.call(app, fan, "q100/buygrab", "auid=" + anchor.uid + "&grabid=2&num=1");
        until(app, () -> app.texts().contains("给 唱歌主播 送出 1 个 棒棒糖"));
        assertTrue(app.texts().toString(), app.texts().contains("小粉丝"));
        until(app, () -> "10".equals(text(room, R.id.tvMyCoins)));

        EndLiveTest.call(app, fan, "q100/buygrab", "auid=" + anchor.uid + "&grabid=3&num=1");
        until(app, () -> text(room, R.id.tvBigGiftText).contains("跑车"));
        assertEquals("送 跑车 给 唱歌主播", text(room, R.id.tvBigGiftText));
        assertEquals("小粉丝", text(room, R.id.tvBigGiftName));
        assertFalse(text(room, R.id.tvGiftTrackContent).contains("跑车"));
        until(app, () -> "1010".equals(text(room, R.id.tvMyCoins)));
        assertEquals("1010", text(room, R.id.tvMyCoins));
        app.backend.stop();
    }
}
