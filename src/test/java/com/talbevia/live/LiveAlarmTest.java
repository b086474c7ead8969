/*
 * Checks the live-room alarm settings of a user who is not signed. The page opens with the entry
 * alarm on and the default sound. The test switches it off, picks another sound on the chooser
 * screen and sees the choice come back. The asserts read InRoomAlarmObject and the alarm's
 * SharedPreferences entry, which hold the state the room uses.
 */
package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.open;
import static com.talbevia.live.ProfileSteps.press;
import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.base.constants.InRoomAlarmObject;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.moudule.user.livealarm.LiveAlarmChooseActivity;
import com.quararen.ut.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Users;

/**
 * A (not signed) user opens the live-room alarm: the default alarm for users entering the
 * room is on with the first sound; they switch it off, pick another sound, and the room's alarm
 * settings follow.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveAlarmTest {

    @Test
    public void switchTheEntryAlarmAndChooseItsSound() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        ProfileSteps.loadUserInfo(app);

        Activity alarms = open(app, ARouter.getInstance().build("/userCenter/liveAlarm"));
        until(app, () -> app.texts().contains("用户进入直播间提醒"));
        assertTrue(app.texts().toString(), app.texts().contains("直播间提醒"));
        assertTrue(app.texts().toString(), app.texts().contains("开红酒"));
        assertTrue(app.texts().toString(), app.texts().contains("成为签约主播后可设置更多进场提醒"));
        // The alarm is on before any tap, so the switch below can only turn it off.
        assertTrue(InRoomAlarmObject.INSTANCE.getUserInRoomAlarmOpen());

        // Tapping "开启" turns the alarm off. The in-memory flag changes, and the non-signer JSON in
        // SharedPreferences gains "open":false, so both stores must follow.
        app.tap("开启");
        app.settle(300);
        assertFalse(InRoomAlarmObject.INSTANCE.getUserInRoomAlarmOpen());
        assertTrue(SpUtil.getInstance(SPConstant.LiveAlarm.INSTANCE.getSpName())
                .getString(SPConstant.LiveAlarm.INSTANCE.getKEY_ALARM_NOSIGNER(), "").contains("\"open\":false"));

        press(app, "开红酒");
        until(app, () -> app.top() instanceof LiveAlarmChooseActivity);
        Activity choose = app.top();
        until(app, () -> app.texts().contains("水花"));
        // Eight sounds are listed; the count is of adapter items, not of rows laid out on screen.
        assertEquals(8, ((androidx.recyclerview.widget.RecyclerView) choose.findViewById(com.galmeto.moudule.user.R.id.rvAlarmMusic)).getAdapter().getItemCount());
        press(app, "水花");
        app.settle(300);
        app.tap("保存");
        app.settle(300);
        // Saving must finish the chooser; the result only comes back once the test hands it over
        // on the next line.
        assertTrue(choose.isFinishing());
        // The test hands the chooser's result to the alarm screen itself, before waiting for the
        // new sound name to show there.
        ProfileSteps.deliverResult(choose, alarms);
        until(app, () -> app.texts().contains("水花"));
        assertTrue(app.texts().toString(), app.texts().contains("水花"));
        // Choosing "水花" is expected to set the room alarm to sound/sound2.mp3.
        assertEquals("sound/sound2.mp3", InRoomAlarmObject.INSTANCE.getUserInRoomAlarmFilePath());
        app.backend.stop();
    }
}
