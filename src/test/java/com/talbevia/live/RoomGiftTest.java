package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.AnchorHandlers;
import backend.GiftHandlers;
import backend.LiveHandlers;
import backend.Users;

/**
 * In a room: a viewer opens the gift panel from the room's footer, sees the gifts and the balance, sends a
 * gift (the coins go, the anchor gets the pearls and the room shows the gift) and uses a prop from the backpack.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomGiftTest {

    @Test
    public void sendsAGiftAndUsesABackpackProp() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        me.coins = 100;
        ProfileSteps.loadUserInfo(app);
        Users.User anchor = app.backend.users.create();
        anchor.nickname = "唱歌主播";
        LiveHandlers.of(app.backend).start(anchor.uid, "唱歌", "");
        GiftHandlers.of(app.backend).give(me.uid, "101", 2);
        RoomSteps.enter(app, anchor.uid, "唱歌主播");

        app.tap("礼物");
        until(app, () -> app.texts().contains("余额: 100") && app.texts().contains("10金币"));
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("幸运", "奢华", "会员", "PK", "1金币")));
        // The tab line under the gift tabs is a quarter of the screen wide.
        for (android.view.View root : app.roots()) {
            android.view.View line = root.findViewById(com.galmeto.lib_giftview.R.id.iv_bottom_line);
            if (line != null) assertEquals(root.getResources().getDisplayMetrics().widthPixels / 4, line.getLayoutParams().width);
        }

        app.tap("10金币");
        until(app, () -> app.texts().contains("棒棒糖"));
        app.tap("赠送");
        until(app, () -> app.texts().contains("余额: 90"));
        assertEquals(90, me.coins);
        assertEquals(10, anchor.pearls);
        until(app, () -> app.texts().stream().anyMatch(t -> t.contains("送出 1 个 棒棒糖")));
        assertTrue(app.texts().toString(), app.texts().stream().anyMatch(t -> t.contains("给 唱歌主播 送出 1 个 棒棒糖")));
        assertEquals(1, AnchorHandlers.of(app.backend).anchor(anchor.uid).gifts.size());

        app.tap("背包");
        until(app, () -> app.texts().contains("幸运草"));
        assertTrue(app.texts().toString(), app.texts().contains("x2"));
        app.tap("幸运草");
        app.tap("赠送");
        until(app, () -> app.texts().contains("x1"));
        assertEquals(Integer.valueOf(1), GiftHandlers.of(app.backend).backpacks.get(me.uid).get("101"));
        until(app, () -> app.texts().stream().anyMatch(t -> t.contains("送出 1 个 幸运草")));
        assertEquals(90, me.coins);
        app.backend.stop();
    }
}
