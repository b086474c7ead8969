/*
 * Drives the app in Robolectric through AppDriver against an in-process backend, with TIMLoopback
 * carrying IM messages between its users. Each test seeds users, guild or fan group membership and
 * coins in the backend handlers, then taps through the screens. It checks what the screens show
 * and what the backend and each member's IM history now hold. The static helpers post a member's
 * text (say), read a member's stored group messages (history), open the guild chat from the 消息 tab
 * (openGuildChat) and tap an action in the chat's "+" panel (operate). Every test ends by stopping
 * the backend.
 */
package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.deliverResult;
import static com.talbevia.live.ProfileSteps.open;
import static com.talbevia.live.ProfileSteps.press;
import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.base.bean.RedEnvelopesInfo;
import com.galmeto.base.helper.GuildInfoManager;
import com.galmeto.base.msg.custom.RedEnvelopesMessage;
import com.galmeto.module.chat.GroupChatActivity;
import com.galmeto.module.chat.GroupFanChatActivity;
import com.galmeto.module.chat.R;
import com.galmeto.module.redenvelopes.RedEnvelopesDetailActivity;
import com.galmeto.module.redenvelopes.RedEnvelopesSendActivity;
import com.galmeto.module.web.WebActivity;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMLoopback;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.FanGroupHandlers;
import backend.GroupChatHandlers;
import backend.Users;

/**
 * The guild's group chat opened from the conversation list shows the members' messages; a red
 * envelope paid with the sender's coins goes to the group, a member opens it and sees the takes in its
 * detail; too few coins lead to the recharge page; the fan group's chat room opened from the fan group page.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {
    /** A guild's IM group; each test has its own (screens of earlier tests in this JVM still listen to theirs). */
    static final String GUILD = "guild_g1";

    /**
     * A run starts in a new process, where no screen listens for the guild yet; the screens earlier tests of
     * this JVM left open (never destroyed here) would otherwise still hear this run's guild.
     */
    @Before
    public void noScreensLeftListening() throws Exception {
        // The listener set is a private static field, so it is reached by reflection and read with
        // get(null); if the field were renamed, getDeclaredField would throw and every test would
        // fail in setup.
        java.lang.reflect.Field listeners = GuildInfoManager.class.getDeclaredField("userTypeListenerlist");
        listeners.setAccessible(true);
        ((java.util.Set<?>) listeners.get(null)).clear();
    }

    /**
     * Builds a plain text message and hands it to the loopback as if the member's own client had
     * posted it to the group; senders are keyed by the uid as a string, as history and the sender
     * assertions expect.
     */
    static void say(String groupId, Users.User from, String text) {
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        TIMLoopback.deliverToGroup(groupId, String.valueOf(from.uid), msg);
    }

    /** The member's IM history of the group, oldest first. */
    static List<TIMMessage> history(Users.User owner, String groupId) {
        // Collects from every group conversation of the owner whose peer is the group id; with no
        // match the list stays empty, which the polling callers read as "not arrived yet".
        List<TIMMessage> page = new ArrayList<>();
        for (TIMConversation c : TIMLoopback.conversations(String.valueOf(owner.uid))) {
            if (c.getType() == TIMConversationType.Group && c.getPeer().equals(groupId)) {
                // Asks for the newest page of at most 100 messages, with no anchor message; an
                // error leaves the page empty rather than failing the test.
                c.getMessage(100, null, new TIMValueCallBack<List<TIMMessage>>() {
                    @Override public void onError(int code, String desc) { }
                    @Override public void onSuccess(List<TIMMessage> list) { page.addAll(list); }
                });
                // The main looper is idled so that a callback posted there has run before the page
                // is returned.
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            }
        }
        return page;
    }

    /** Opens the guild's group chat from the guild row of the main screen's 消息 tab. */
    static Activity openGuildChat(AppDriver app, String guildName) throws Exception {
        Activity main = ConversationsTest.openMessagesTab(app);
        until(app, () -> app.texts().contains(guildName));
        press(app, guildName);
        // Pausing the main screen by hand mirrors a device, where the chat covering it pauses it.
        app.controllers.get(main).pause();
        until(app, () -> app.top() instanceof GroupChatActivity);
        // Gives the chat a second to load the group's messages before callers read its texts.
        app.settle(1000);
        return app.top();
    }

    /** Opens the "+" panel of the chat input and taps one of its actions, as a finger does on the grid. */
    static void operate(AppDriver app, Activity chat, String action) throws Exception {
        // The panel's grid only lays out its items after the "+" button is clicked and the app
        // settles.
        chat.findViewById(com.galmeto.chatinput.R.id.btn_chat_add).performClick();
        app.settle(500);
        RecyclerView grid = chat.findViewById(R.id.operateRv);
        // Only attached children are searched, so an action scrolled out of the grid is not found
        // and ends in the AssertionError below.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            TextView title = item.findViewById(com.galmeto.chatinput.R.id.titleTv);
            if (title != null && action.contentEquals(title.getText())) {
                // The item's left and top are relative to the grid, so the centre is in the grid's
                // own coordinates, which is what its dispatchTouchEvent expects.
                float x = item.getLeft() + item.getWidth() / 2f;
                float y = item.getTop() + item.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                // A down followed by an up 50 ms later at the same point reads as a tap, so the
                // grid's item touch handling runs instead of a bare performClick.
                grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        throw new AssertionError("no action \"" + action + "\" in the panel");
    }

    @Test
    public void aGuildChatShowsTheMembersMessagesAndARedEnvelopePaidWithCoinsReachesThem() throws Exception {
        AppDriver app = new AppDriver();
        GroupChatHandlers groups = GroupChatHandlers.of(app.backend);
        Users.User me = app.backend.users.create();
        // 5000 coins is what the send screen must show before typing, and the balance the 2000
        // paid is taken from.
        me.coins = 5000;
        Users.User mate = app.backend.users.create();
        mate.nickname = "小红";
        groups.joinGuild(me, GUILD, "星光公会", 3);
        groups.joinGuild(mate, GUILD, "星光公会", 1);
        app.startLoggedIn(me);
        say(GUILD, mate, "今晚八点开会");
        app.settle(300);

        Activity chat = openGuildChat(app, "星光公会");
        until(app, () -> app.texts().contains("今晚八点开会"));
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("星光公会", "今晚八点开会")));

        operate(app, chat, "发红包");
        // The send screen is ready only once it has loaded the sender's balance.
        until(app, () -> app.top() instanceof RedEnvelopesSendActivity && app.texts().contains("5000"));
        Activity send = app.top();
        // Two members joined the guild above, so the screen counts 2.
        assertTrue(app.texts().toString(), app.texts().contains("公会共2人"));
        app.type("请输入金币数量", "2000");
        app.type("请输入红包个数", "2");
        app.settle(300);
        app.tap("塞进红包");
        until(app, () -> send.isFinishing());
        // The send screen returns its result to the chat, which then posts the envelope message to
        // the group.
        deliverResult(send, chat);
        until(app, () -> history(mate, GUILD).size() == 1);

        // 5000 minus the 2000 paid leaves 3000.
        assertEquals(3000, me.coins);
        GroupChatHandlers.Envelope envelope = groups.envelopes.values().iterator().next();
        assertEquals(2, envelope.left.size());
        // The two parts sum to 1900, 100 below the 2000 paid, as the backend splits them.
        assertEquals(1900, envelope.left.get(0) + envelope.left.get(1));
        TIMMessage got = history(mate, GUILD).get(0);
        // The envelope reaches the mate as a custom element sent under the sender's uid, not as
        // text.
        assertTrue(got.getElement(0) instanceof TIMCustomElem);
        assertEquals(String.valueOf(me.uid), got.getSender());
        until(app, () -> app.texts().contains("恭喜发财，大吉大利"));
        assertTrue(app.texts().toString(), app.texts().contains("领取红包"));
        app.settle(500);
        app.backend.stop();
    }

    @Test
    public void aMemberOpensAnEnvelopeOnceAndSeesItsTakeInTheDetail() throws Exception {
        AppDriver app = new AppDriver();
        GroupChatHandlers groups = GroupChatHandlers.of(app.backend);
        Users.User me = app.backend.users.create();
        me.nickname = "小明";
        Users.User mate = app.backend.users.create();
        mate.nickname = "小红";
        // The mate pays 2000 of her 3000, so 1000 is left after the send.
        mate.coins = 3000;
        groups.joinGuild(me, "guild_g2", "星光公会", 1);
        groups.joinGuild(mate, "guild_g2", "星光公会", 3);
        app.startLoggedIn(me);
        // the mate's app sends the envelope it paid for to the group
        @SuppressWarnings("unchecked")
        Map<String, Object> sent = (Map<String, Object>) groups.send(mate, "guild_g2", 2000, 2, "大家辛苦了");
        RedEnvelopesInfo info = new RedEnvelopesInfo();
        info.sendWord = (String) sent.get("sendWord");
        info.groupId = "guild_g2";
        info.groupRedId = (String) sent.get("groupRedId");
        TIMLoopback.deliverToGroup("guild_g2", String.valueOf(mate.uid), new RedEnvelopesMessage(info).buildTimMsg());
        app.settle(300);

        openGuildChat(app, "星光公会");
        until(app, () -> app.texts().contains("大家辛苦了"));
        press(app, "大家辛苦了");
        until(app, () -> app.texts().contains("開"));
        // The card opens a dialog whose 開 button takes a share.
        press(app, "開");
        until(app, () -> app.top() instanceof RedEnvelopesDetailActivity && app.texts().contains("小红的红包"));

        GroupChatHandlers.Envelope envelope = groups.envelopes.get(info.groupRedId);
        // The logged-in member is the only one who opened it, so the first take is hers.
        long take = envelope.taken.get(0).coins;
        assertEquals(1000, mate.coins);
        // Her coins are never set here, and the assertion expects her balance to equal exactly her
        // take.
        assertEquals(take, me.coins);
        assertTrue(take > 0);
        until(app, () -> app.texts().contains("小明"));
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList(
                "大家辛苦了", take + "金币", "领取1/2个", "小明")));

        // back in the chat the card is taken; a second open takes nothing more
        app.top().finish();
        until(app, () -> app.top() instanceof GroupChatActivity && app.texts().contains("红包已领取"));
        // Tapping a card already taken opens the detail directly, with no second take: her coins
        // and the taken list stay as they were.
        press(app, "大家辛苦了");
        app.settle(500);
        assertTrue(app.top() instanceof RedEnvelopesDetailActivity);
        assertEquals(take, me.coins);
        assertEquals(1, envelope.taken.size());
        app.backend.stop();
    }

    @Test
    public void tooFewCoinsForAnEnvelopeLeadToTheRechargePage() throws Exception {
        AppDriver app = new AppDriver();
        GroupChatHandlers groups = GroupChatHandlers.of(app.backend);
        Users.User me = app.backend.users.create();
        // 500 coins against 1000 typed below forces the shortfall path.
        me.coins = 500;
        groups.joinGuild(me, "guild_g3", "星光公会", 1);
        app.startLoggedIn(me);

        Activity chat = openGuildChat(app, "星光公会");
        operate(app, chat, "发红包");
        until(app, () -> app.top() instanceof RedEnvelopesSendActivity && app.texts().contains("500"));
        app.type("请输入金币数量", "1000");
        app.type("请输入红包个数", "1");
        app.settle(300);
        // Typing an amount above the balance raises the toast at once, clears the amount field and
        // keeps the send button disabled, all before anything is sent.
        assertEquals("您的金币不足，请先充值", app.lastToast());
        assertEquals("", ((EditText) app.top().findViewById(com.galmeto.module.redenvelopes.R.id.editGold)).getText().toString());
        assertFalse(app.top().findViewById(com.galmeto.module.redenvelopes.R.id.btnSendRed).isEnabled());

        app.tap("去充值");
        until(app, () -> app.top() instanceof WebActivity);
        assertTrue(String.valueOf(app.top()), app.top() instanceof WebActivity);
        // Nothing reached the backend: no envelope exists and the balance is untouched.
        assertTrue(groups.envelopes.isEmpty());
        assertEquals(500, me.coins);
        app.backend.stop();
    }

    @Test
    public void theFanGroupChatRoomShowsTheMembersAndTakesTheirWords() throws Exception {
        AppDriver app = new AppDriver();
        Users.User fan = app.startLoggedIn();
        Users.User anchor = app.backend.users.create();
        anchor.nickname = "阿花";
        Users.User other = app.backend.users.create();
        FanGroupHandlers fans = FanGroupHandlers.of(app.backend);
        // Intimacy puts both users into the anchor's fan group; its group id is the IM room the
        // chat joins.
        fans.addIntimacy(anchor.uid, fan.uid, 120);
        fans.addIntimacy(anchor.uid, other.uid, 30);
        String room = fans.group(anchor.uid).groupId();
        // The loopback group only delivers to its members, so the other fan is added to it by
        // hand.
        TIMLoopback.addGroupMember(room, String.valueOf(other.uid));

        open(app, ARouter.getInstance().build("/fan/fanGroup"));
        until(app, () -> app.texts().contains("主播昵称：阿花"));
        app.tap("进入粉丝群");
        // The room counts the logged-in fan and the one added above, so it shows 2 online.
        until(app, () -> app.top() instanceof GroupFanChatActivity && app.texts().contains("（在线2人）"));
        Activity chat = app.top();
        assertTrue(app.texts().toString(), app.texts().contains("阿花"));

        say(room, other, "主播今天几点开播？");
        until(app, () -> app.texts().contains("主播今天几点开播？"));

        EditText words = chat.findViewById(R.id.tv_send);
        words.setText("八点见");
        // Sending is driven by the keyboard's send action rather than a button.
        words.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The message counts only once it lands in the other member's history; the input is
        // cleared after the send.
        until(app, () -> history(other, room).size() == 1);
        assertEquals(String.valueOf(fan.uid), history(other, room).get(0).getSender());
        assertEquals("", words.getText().toString());
        app.backend.stop();
    }

    @Test
    public void aMutedFanCannotSpeakInTheFanGroupChatRoom() throws Exception {
        AppDriver app = new AppDriver();
        Users.User fan = app.startLoggedIn();
        Users.User anchor = app.backend.users.create();
        anchor.nickname = "阿月";
        FanGroupHandlers fans = FanGroupHandlers.of(app.backend);
        fans.addIntimacy(anchor.uid, fan.uid, 50);
        // A noword of 1 on the fan's own member entry is what the room reads as muted.
        fans.group(anchor.uid).members.get(fan.uid).noword = 1;

        open(app, ARouter.getInstance().build("/fan/fanGroup"));
        until(app, () -> app.texts().contains("主播昵称：阿月"));
        app.tap("进入粉丝群");
        until(app, () -> app.top() instanceof GroupFanChatActivity && app.texts().contains("您已被禁言"));
        // The overlay that takes the taps over the input is shown, and the manager icon is hidden
        // for a plain fan.
        assertEquals(View.VISIBLE, app.top().findViewById(R.id.view_canotclick).getVisibility());
        assertEquals(View.GONE, app.top().findViewById(R.id.img_manager).getVisibility());
        app.backend.stop();
    }
}
