package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.loadUserInfo;
import static com.talbevia.live.ProfileSteps.top;
import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galmeto.moudule.user.family.MyFamilyActivity;
import com.quararen.prouter.PRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.FamilyHandlers;
import backend.MainHandlers;
import backend.Users;

/**
 * The family: the "Me" tab's 我的家族 row opens the family page; a wrong code is refused, the
 * family's code joins it, and the page then names the family.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFamilyTest {

    @Test
    public void aUserJoinsAFamilyByItsCode() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        String code = FamilyHandlers.of(app.backend).addFamily("星光家族");

        Activity from = top(app);
        PRouter.navigate(from, "/userCenter/MyFamily");
        until(app, () -> app.top() instanceof MyFamilyActivity);
        app.settle(500);
        assertFalse(app.texts().contains("星光家族"));

        app.type("请输入家族邀请码", "999999");
        app.tap("加入家族");
        until(app, () -> app.lastToast().contains("不存在"));
        assertEquals("", MainHandlers.of(app.backend).profile(me).family);

        app.type("请输入家族邀请码", code);
        app.tap("加入家族");
        until(app, () -> app.lastToast().equals("已成功加入家族"));
        assertEquals("星光家族", MainHandlers.of(app.backend).profile(me).family);

        // the main screen reloads the user; the page then shows the family instead of the form
        loadUserInfo(app);
        app.top().finish();
        app.settle(300);
        PRouter.navigate(top(app), "/userCenter/MyFamily");
        until(app, () -> app.texts().contains("星光家族"));
        assertFalse(app.texts().toString(), app.texts().contains("加入家族"));
        app.backend.stop();
    }
}
