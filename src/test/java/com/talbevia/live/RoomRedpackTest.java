package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.galmeto.commonroom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import backend.GiftHandlers;
import backend.LiveHandlers;
import backend.Users;

/**
 * A viewer sends a red packet in a live room from the footer; the room's IM group brings it to the room's
 * red packet slot, and opening it gives a share of the coins.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomRedpackTest {

    @Test
    public void sendsARedPacketAndOpensIt() throws Exception {
        TimeHost.install();
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        me.coins = 2000;
        ProfileSteps.loadUserInfo(app);
        Users.User anchor = app.backend.users.create();
        anchor.nickname = "红包主播";
        LiveHandlers.of(app.backend).start(anchor.uid, "发红包啦", "");
        Activity room = RoomSteps.enter(app, anchor.uid, "红包主播");

        app.tap("红包");
        until(app, () -> app.texts().contains("发红包"));
        app.type("红包金额", "1000");
        app.type("红包个数", "5");
        app.tap("发红包");
        until(app, () -> app.texts().contains("开启"));
        assertEquals(1000, me.coins);
        assertEquals(1, GiftHandlers.of(app.backend).redpacks.size());
        assertTrue(app.texts().toString(), !app.texts().contains("发红包"));

        room.findViewById(R.id.redpack01).findViewById(R.id.viewBack).performClick();
        until(app, () -> app.texts().contains("恭喜您获得"));
        assertTrue(app.texts().toString(), app.texts().contains("200"));
        assertEquals(1200, me.coins);
        until(app, () -> app.texts().stream().anyMatch(t -> t.contains("打开红包获得200金币")));
        assertTrue(app.texts().toString(), app.texts().contains("已领取"));
        // The result dialog is made again with its coins when the room is (a rotation).
        app.controllers.get(room).recreate();
        app.settle(500);
        assertTrue(app.texts().toString(), app.texts().contains("恭喜您获得") && app.texts().contains("200"));
        app.backend.stop();
    }

    /**
     * Stand-in for the outside web host the red packet slot asks the time of (its Date header); other hosts go to
     * the JDK's own http handler.
     */
    static final class TimeHost extends URLStreamHandler {
        /** Made before the factory is set, so it keeps the JDK's handler. */
        private static final URL PLAIN = plain();

        private static URL plain() {
            try {
                return new URL("http://127.0.0.1/");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        static void install() {
            URL.setURLStreamHandlerFactory(protocol -> "http".equals(protocol) ? new TimeHost() : null);
        }

        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            if (!"www.baidu.com".equals(u.getHost())) return new URL(PLAIN, u.toString()).openConnection();
            return new HttpURLConnection(u) {
                @Override
                public void connect() {
                    connected = true;
                }

                @Override
                public long getDate() {
                    return System.currentTimeMillis();
                }

                @Override
                public void disconnect() {
                }

                @Override
                public boolean usingProxy() {
                    return false;
                }
            };
        }
    }
}
