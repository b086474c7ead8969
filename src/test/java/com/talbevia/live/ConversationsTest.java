/*
 * Tests of the main screen's 消息 tab, working through a set of static helpers. send puts a private
 * IM message into TIMLoopback, and openMessagesTab taps the tab and returns the main activity.
 * pressOnTab taps a label only within the tab's own page, and restartSigned relaunches the app so
 * a new signing is read. popup reads the window a filter opens. The tests seed chats through
 * TIMLoopback and anchor relations (follows, gifts, visits) through the backend handlers, then
 * wait on visible texts with until.
 */
package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.press;
import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galmeto.module.chat.PrivateChatActivity;
import com.tencent.imsdk.TIMLoopback;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.AnchorHandlers;
import backend.ProfileHandlers;
import backend.Users;

/**
 * The main screen's 消息 tab, which it gets from the "/message/conversation_fragment" provider lists
 * the user's chats from IM with their unread counts and opens one; a signed anchor also gets the fans,
 * target-user and new-visitor lists.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationsTest {

    /**
     * Builds a one-element text message and delivers it to the receiver's uid as coming from the
     * sender's uid, as a private chat.
     */
    static void send(Users.User from, Users.User to, String text) {
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        TIMLoopback.deliverToUser(String.valueOf(to.uid), String.valueOf(from.uid), msg);
    }

    /** Opens the main screen's 消息 tab, the page it gets from the "/message/conversation_fragment" provider. */
    static Activity openMessagesTab(AppDriver app) throws Exception {
        // The main activity is captured before the tap, so callers keep it for pausing and
        // resuming once other screens cover it.
        Activity main = app.top();
        app.tap("消息");
        app.settle(1000);
        return main;
    }

    /** Taps a label of the 消息 tab's page (the 我的 page beside it also has a 粉丝). */
    static void pressOnTab(Activity main, String text) {
        // 新访客 appears only on the 消息 page, so the climb starts there and stops at the view whose
        // parent is a ViewPager, the page itself.
        android.view.View page = ProfileSteps.find(main.getWindow().getDecorView(), "新访客");
        while (!(page.getParent() instanceof androidx.viewpager.widget.ViewPager)) page = (android.view.View) page.getParent();
        android.view.View v = ProfileSteps.find(page, text);
        while (!v.isClickable()) v = (android.view.View) v.getParent();
        v.performClick();
    }

    /**
     * The 消息 tab reads the signing from the user info the app keeps, so a newly signed anchor sees the fan
     * tabs from the next start: the app loads the info, is started again and opens the tab.
     */
    static Activity restartSigned(AppDriver app) throws Exception {
        ProfileSteps.loadUserInfo(app);
        Activity before = app.top();
        // The old main screen is finished first; the wait below accepts only a MainActivity that
        // is not this one.
        before.finish();
        app.launch();
        app.settle(300);
        app.tap("同意");
        until(app, () -> app.top() instanceof com.talbevia.live.activity.main.MainActivity && app.top() != before);
        return openMessagesTab(app);
    }

    @Test
    public void listsChatsWithUnreadCountsAndOpensOne() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        Users.User peer = app.backend.users.create();
        peer.nickname = "小鹿";
        TIMLoopback.setProfile(String.valueOf(peer.uid), "小鹿", "");
        // Two messages from the same peer make one chat with an unread count of 2.
        send(peer, me, "你好呀");
        send(peer, me, "在吗");
        app.settle(500);

        Activity main = openMessagesTab(app);
        until(app, () -> app.texts().contains("小鹿"));
        System.out.println("conversations: " + app.texts());
        assertTrue(app.texts().toString(), app.texts().contains("在吗"));
        assertTrue(app.texts().toString(), app.texts().contains("2"));

        press(app, "小鹿");
        // Pausing the main screen matches it being covered by the chat it opened.
        app.controllers.get(main).pause();
        until(app, () -> app.top() instanceof PrivateChatActivity && app.texts().contains("你好呀"));
        System.out.println("chat: " + app.texts());
        assertTrue(app.top() instanceof PrivateChatActivity);
        assertTrue(app.texts().toString(), app.texts().contains("在吗"));

        // Back in the list the chat is read.
        app.top().finish();
        // Resuming makes the list reload, and the badge with 2 is expected to go.
        app.controllers.get(main).resume();
        app.settle(1500);
        until(app, () -> !app.texts().contains("2"));
        assertTrue(app.texts().toString(), app.texts().contains("小鹿"));
        assertFalse(app.texts().toString(), app.texts().contains("2"));
        app.backend.stop();
    }

    @Test
    public void signedAnchorSeesFansAndMakesANewVisitorATarget() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        // Marks the user as signed on the backend, which the app learns from the user info loaded
        // by restartSigned.
        ProfileHandlers.of(app.backend).profile(me.uid).signer = true;
        Users.User fan = app.backend.users.create();
        fan.nickname = "老粉";
        Users.User visitor = app.backend.users.create();
        visitor.nickname = "路人甲";
        AnchorHandlers anchors = AnchorHandlers.of(app.backend);
        anchors.follow(fan.uid, me.uid, AnchorHandlers.now());
        // Records a gift of 520 between the user and the fan, the figure the fans list must show.
        anchors.gift(me.uid, fan.uid, 520, AnchorHandlers.now());
        // Records the visitor watching the user, so they appear under 新访客.
        anchors.watch(me.uid, visitor.uid, AnchorHandlers.now());
        Activity main = restartSigned(app);
        until(app, () -> app.texts().contains("新访客"));
        System.out.println("tabs: " + app.texts());
        pressOnTab(main, "粉丝");
        until(app, () -> app.texts().contains("老粉"));
        assertTrue(app.texts().toString(), app.texts().contains("520"));

        pressOnTab(main, "新访客");
        until(app, () -> app.texts().contains("路人甲"));
        press(app, "设为目标");
        // The 设为目标 button disappears once the visitor has been made a target.
        until(app, () -> !app.texts().contains("设为目标"));
        assertFalse(app.texts().toString(), app.texts().contains("设为目标"));

        pressOnTab(main, "目标用户");
        until(app, () -> app.texts().contains("路人甲"));
        assertTrue(app.texts().toString(), app.texts().contains("路人甲"));
        // After the tap the backend files the pair under chat category 2.
        assertEquals(2, backend.ChatHandlers.of(app.backend).category(me.uid, visitor.uid));
        app.backend.stop();
    }

    /** What the shown pop-up window holds, or null. */
    static android.view.View popup() {
        // Robolectric keeps the last pop-up window created; one that has since closed counts as
        // none.
        android.widget.PopupWindow w = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return w != null && w.isShowing() ? w.getContentView() : null;
    }

    @Test
    public void fansSortByGainFromTheFilterPopup() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        ProfileHandlers.of(app.backend).profile(me.uid).signer = true;
        AnchorHandlers anchors = AnchorHandlers.of(app.backend);
        // Two fans with gifts of 520 and 10, so the two sort orders differ.
        for (Object[] f : new Object[][]{{"大方粉", 520}, {"小气粉", 10}}) {
            Users.User fan = app.backend.users.create();
            fan.nickname = (String) f[0];
            anchors.follow(fan.uid, me.uid, AnchorHandlers.now());
            anchors.gift(me.uid, fan.uid, (Integer) f[1], AnchorHandlers.now());
        }
        Activity main = restartSigned(app);
        until(app, () -> app.texts().contains("新访客"));
        pressOnTab(main, "粉丝");
        until(app, () -> app.texts().contains("大方粉") && app.texts().contains("小气粉"));

        android.view.View page = ProfileSteps.find(main.getWindow().getDecorView(), "大方粉");
        // vpMain is the main screen's own pager, so the climb goes past it and stops at the page
        // of the inner pager holding the fans list.
        while (!(page.getParent() instanceof androidx.viewpager.widget.ViewPager)
                || ((android.view.View) page.getParent()).getId() == com.talbevia.live.R.id.vpMain) {
            page = (android.view.View) page.getParent();
        }
        android.view.View gain = ProfileSteps.find(page, "收益");
        while (!gain.isClickable()) gain = (android.view.View) gain.getParent();
        gain.performClick();
        until(app, () -> popup() != null);
        ProfileSteps.find(popup(), "收益从低到高").performClick();
        ProfileSteps.find(popup(), "确定").performClick();
        // Sorting from low to high puts 小气粉 (10) above 大方粉 (520) in the visible texts.
        until(app, () -> app.texts().indexOf("小气粉") < app.texts().indexOf("大方粉"));
        assertTrue(app.texts().toString(), app.texts().indexOf("小气粉") < app.texts().indexOf("大方粉"));
        app.backend.stop();
    }
}
