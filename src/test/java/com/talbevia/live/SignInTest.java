package com.talbevia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galmeto.base.service.user.UserReposity;
import com.quararen.frame.mvvm.architecture.ReposityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import backend.Users;

/** The main screen offers the daily sign-in; signing marks today and a second sign-in that day is refused. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void signingInMarksTodayOnce() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        app.settle(1000);
        assertTrue(app.texts().toString(), app.texts().contains("每日签到"));

        app.tap("签到");
        app.settle(1000);
        assertTrue(app.texts().toString(), app.texts().contains("签到成功，恭喜获得10金币"));
        assertEquals(10, me.coins);

        AtomicReference<Throwable> again = new AtomicReference<>();
        ReposityManager.getInstance().getReposity(UserReposity.class).signin(me.uid)
                .subscribe(ok -> { }, again::set);
        app.settle(800);
        assertEquals("今日已签到", again.get().getMessage());
        assertEquals(10, me.coins);

        // The next start of the app does not offer it again today.
        app.top().finish();
        app.launch();
        app.settle(3000);
        assertFalse(app.texts().toString(), app.texts().contains("每日签到"));
        app.backend.stop();
    }
}
