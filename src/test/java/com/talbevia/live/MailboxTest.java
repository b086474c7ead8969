package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;


import com.galmeto.liverroom.activity.LiverRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.GiftHandlers;
import backend.MailHandlers;
import backend.Users;

/**
 * An anchor who is live opens the mailbox, finds a user by id, puts two of a backpack prop in a mail and
 * sends it: the props leave the anchor's backpack. The receiver, in their own app start, finds the mail in the
 * inbox, reads it and takes the props into their backpack.
 */
@RunWith(RobolectricTestRunner.class)
public class MailboxTest {

    @Test
    public void aMailedPropLeavesTheSenderAndReachesTheReceiversBackpack() throws Exception {
        AppDriver app = new AppDriver();
        Users.User receiver = app.backend.users.create();
        receiver.nickname = "收信人";
        Users.User me = app.backend.users.create();
        me.nickname = "寄信主播";
        app.startLoggedIn(me);
        GiftHandlers.of(app.backend).give(me.uid, "101", 3);

        LiverRoomActivity room = EndLiveTest.startLive(app, me);
        openMailbox(app, room);
        until(app, () -> app.texts().contains("收件箱"));
        app.tap("发送");
        app.tap("添加");
        until(app, () -> app.texts().contains("请输入收件人ID"));
        app.type("请输入收件人ID", String.valueOf(receiver.uid));
        ((EditText) shown(app, com.galmeto.liverroom.R.id.et_mail_select_people)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(app, () -> app.texts().contains("ID: " + receiver.uid));
        app.tap("选为收件人");
        until(app, () -> app.texts().contains("收信人"));

        app.tap("添加道具");
        until(app, () -> app.texts().contains("幸运草x3"));
        app.tap("幸运草x3");
        until(app, () -> app.texts().contains("确定"));
        app.tap("增加");
        assertEquals("2", ((EditText) shown(app, com.galmeto.liverroom.R.id.et_propgift_num)).getText().toString());
        app.tap("增加");
        app.tap("增加");
        assertEquals("礼物或道具数量不足~", app.lastToast());
        app.tap("减少");
        app.tap("确定");
        // Back out of the prop list, as a user does once the prop is chosen.
        dialogShowing(app, "选择道具").onBackPressed();
        until(app, () -> app.texts().contains("幸运草x2"));
        app.tap("寄出");
        until(app, () -> app.texts().contains("请仔细核对邮件内容,发送成功后无法撤回"));
        app.tap("发送");
        until(app, () -> app.texts().contains("写新邮件"));

        assertEquals(Integer.valueOf(1), GiftHandlers.of(app.backend).backpacks.get(me.uid).get("101"));
        List<MailHandlers.Mail> inbox = MailHandlers.of(app.backend).inbox(receiver.uid);
        assertEquals(1, inbox.size());
        assertEquals(me.uid, inbox.get(0).from);
        assertEquals(Integer.valueOf(2), inbox.get(0).items.get("101"));
        until(app, () -> app.texts().contains("发送给收信人的邮件"));
        assertTrue(app.texts().toString(), app.texts().contains("发送给收信人的邮件"));

        // The receiver's own app: the mail waits in the inbox; reading it shows the props, taking them fills the backpack.
        app.startLoggedIn(receiver);
        openMailbox(app, EndLiveTest.startLive(app, receiver));
        until(app, () -> app.texts().contains("一封来自寄信主播的邮件"));
        assertTrue(app.texts().toString(), app.texts().contains("未领取"));
        assertNull(GiftHandlers.of(app.backend).backpacks.get(receiver.uid));
        app.tap("一封来自寄信主播的邮件");
        until(app, () -> app.texts().contains("幸运草x2") && app.texts().contains("全部领取"));
        assertTrue(app.texts().toString(), app.texts().contains("发件人: 寄信主播"));
        app.tap("全部领取");
        until(app, () -> app.texts().contains("已领取"));
        assertEquals(Integer.valueOf(2), GiftHandlers.of(app.backend).backpacks.get(receiver.uid).get("101"));
        assertEquals(2, inbox.get(0).status());
        app.backend.stop();
    }

    /** The shown view of that id, in the dialogs over the screen or the screen itself. */
    private static View shown(AppDriver app, int id) {
        List<View> roots = app.roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        throw new AssertionError("no view " + id + "; shown: " + app.texts());
    }

    /** The shown dialog holding the given text. */
    /** The anchor room's more dialog opens the mailbox (邮箱). */
    private static void openMailbox(AppDriver app, LiverRoomActivity room) throws Exception {
        room.findViewById(com.galmeto.liverroom.R.id.ivMore).performClick();
        until(app, () -> app.texts().contains("邮箱"));
        ProfileSteps.press(app, "邮箱");
    }

    private static Dialog dialogShowing(AppDriver app, String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && ProfileSteps.find(d.getWindow().getDecorView(), text) != null) return d;
        }
        throw new AssertionError("no dialog shows \"" + text + "\"; shown: " + app.texts());
    }
}
