package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.open;
import static com.talbevia.live.ProfileSteps.press;
import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.base.helper.GuildInfoManager;
import com.galmeto.module.chat.R;
import com.galmeto.module.chat.guildapply.GuildApplyActivity;
import com.galmeto.module.detail.GuildDetailsActivity;
import com.galmeto.module.entrance.ApplyGuildActivity;
import com.galmeto.module.entrance.CreatGuildActivity;
import com.galmeto.module.manage.ManageActivity;
import com.galmeto.module.manage.ManagerListActivity;
import com.galmeto.module.member.GuildMembersMoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.ChatHandlers;
import backend.GroupChatHandlers;
import backend.GuildHandlers;
import backend.Users;

/**
 * A user creates a guild, another asks to join it, the president agrees from the 消息 tab and the
 * new member shows in the guild's chat and member list; the president sets an admin and removes a member.
 * A user in no guild reaches the guild page only through its route /guild/GuildDetails (the guild chat's
 * menu opens it for members).
 */
@RunWith(RobolectricTestRunner.class)
public class GuildTest {

    /** A run starts in a new process: no screen of an earlier test in this JVM listens for the guild, */
    @Before
    public void noScreensLeftListening() throws Exception {
        java.lang.reflect.Field listeners = GuildInfoManager.class.getDeclaredField("userTypeListenerlist");
        listeners.setAccessible(true);
        ((java.util.Set<?>) listeners.get(null)).clear();
        // nor does it know a guild yet (the first update tells the screens)
        java.lang.reflect.Field type = GuildInfoManager.class.getDeclaredField("mOrganizeUserType");
        type.setAccessible(true);
        type.set(GuildInfoManager.INSTANCE, null);
    }

    static Users.User user(AppDriver app, String nickname) {
        Users.User u = app.backend.users.create();
        u.nickname = nickname;
        return u;
    }

    /** Opens the next screen by a tap; the one below pauses, as on a device. */
    static Activity tapTo(AppDriver app, String text, Class<? extends Activity> next) throws Exception {
        Activity below = app.top();
        app.tap(text);
        until(app, () -> next.isInstance(app.top()));
        app.controllers.get(below).pause();
        return below;
    }

    /** Leaves the top screen; the one below comes back to the front. */
    static void back(AppDriver app, Activity below) throws Exception {
        app.top().finish();
        app.controllers.get(below).resume();
        app.settle(300);
    }

    /** The action at the end of a member's row. */
    static android.view.View rowAction(AppDriver app, String name) {
        android.view.View label = ProfileSteps.find(app.top().getWindow().getDecorView(), name);
        return ((android.view.View) label.getParent()).findViewById(R.id.rowActionBtn);
    }

    /** The guild chat's menu opens the guild page. */
    static Activity openGuildDetails(AppDriver app, String guildName) throws Exception {
        Activity chat = GroupChatTest.openGuildChat(app, guildName);
        shadowOf(chat).clickMenuItem(R.id.groupDetail);
        until(app, () -> app.top() instanceof GuildDetailsActivity);
        until(app, () -> app.texts().contains(guildName));
        return app.top();
    }

    @Test
    public void aUserCreatesAGuildAndLeadsIt() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();

        open(app, ARouter.getInstance().build("/guild/GuildDetails"));
        until(app, () -> app.texts().contains("你还没有加入公会"));
        Activity details = tapTo(app, "创建公会", CreatGuildActivity.class);
        app.tap("保存");
        until(app, () -> app.lastToast().equals("请输入公会名称"));
        app.type("请输入公会名称", "星河公会");
        app.type("请输入公会宣言", "一起看星星");
        app.tap("保存");
        until(app, () -> app.top() == details);
        app.controllers.get(details).resume();
        until(app, () -> app.texts().contains("星河公会"));

        assertEquals(3, GroupChatHandlers.of(app.backend).guildOf(me).type);
        assertTrue(app.texts().toString(), app.texts().contains("一起看星星"));
        assertTrue(app.texts().contains("成员1人"));
        assertTrue(app.texts().contains("解散公会"));
        assertFalse(app.texts().contains("退出公会"));
        app.backend.stop();
    }

    @Test
    public void anotherUserAsksToJoinAGuildFromTheList() throws Exception {
        AppDriver app = new AppDriver();
        Users.User boss = user(app, "老王");
        GuildHandlers.Info guild = GuildHandlers.of(app.backend).save(boss, "银河公会", "", "");
        Users.User me = app.startLoggedIn(user(app, "小李"));

        open(app, ARouter.getInstance().build("/guild/GuildDetails"));
        until(app, () -> app.texts().contains("加入公会"));
        app.tap("加入公会");
        until(app, () -> app.top() instanceof ApplyGuildActivity && app.texts().contains("银河公会"));
        app.tap("申请");
        until(app, () -> app.texts().contains("已申请"));

        // the application waits for the president; she is in no guild until it is agreed
        assertNull(GroupChatHandlers.of(app.backend).guildOf(me));
        assertTrue(ChatHandlers.of(app.backend).dealt(boss.uid, me.uid));
        assertEquals(guild.organizeId, GroupChatHandlers.of(app.backend).guildOf(boss).organizeId);
        app.backend.stop();
    }

    @Test
    public void thePresidentAgreesAndTheMemberShowsInTheChatAndTheList() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = user(app, "老王");
        GuildHandlers.Info guild = GuildHandlers.of(app.backend).save(me, "月光公会", "", "");
        Users.User mate = user(app, "小李");
        ChatHandlers.of(app.backend).apply(me.uid, mate.uid);
        app.startLoggedIn(me);

        Activity main = ConversationsTest.openMessagesTab(app);
        until(app, () -> app.texts().contains("公会申请"));
        press(app, "公会申请");
        app.controllers.get(main).pause();
        until(app, () -> app.top() instanceof GuildApplyActivity && app.texts().contains("小李"));
        app.tap("同意");
        until(app, () -> !app.texts().contains("小李"));
        assertEquals(1, GroupChatHandlers.of(app.backend).guildOf(mate).type);
        assertEquals(guild.groupId, GroupChatHandlers.of(app.backend).guildOf(mate).groupId);

        // the join goes to the guild's group, the chat shows it; the guild page lists the member
        app.top().finish();
        app.controllers.get(main).resume();
        app.settle(500);
        Activity chat = GroupChatTest.openGuildChat(app, "月光公会");
        until(app, () -> app.texts().contains("小李加入了公会"));
        shadowOf(chat).clickMenuItem(R.id.groupDetail);
        until(app, () -> app.top() instanceof GuildDetailsActivity && app.texts().contains("成员2人"));
        app.tap("公会成员");
        until(app, () -> app.top() instanceof GuildMembersMoreActivity && app.texts().contains("小李"));
        assertTrue(app.texts().contains("会长"));
        app.backend.stop();
    }

    @Test
    public void thePresidentSetsAnAdminAndRemovesAMember() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = user(app, "老王");
        GuildHandlers.Info guild = GuildHandlers.of(app.backend).save(me, "晨星公会", "", "");
        Users.User helper = user(app, "小李");
        Users.User idle = user(app, "小张");
        GroupChatHandlers groups = GroupChatHandlers.of(app.backend);
        groups.joinGuild(helper, guild.groupId, guild.name, 1);
        groups.joinGuild(idle, guild.groupId, guild.name, 1);
        app.startLoggedIn(me);

        openGuildDetails(app, "晨星公会");
        Activity details = tapTo(app, "公会管理", ManageActivity.class);
        Activity manage = tapTo(app, "设置管理员", ManagerListActivity.class);
        until(app, () -> app.texts().contains("小李"));
        rowAction(app, "小李").performClick();
        until(app, () -> groups.guildOf(helper).type == 2);
        until(app, () -> app.texts().contains("取消管理员"));
        back(app, manage);
        until(app, () -> app.top() instanceof ManageActivity && app.texts().contains("小李"));
        assertTrue(app.texts().contains("管理员"));

        back(app, details);
        app.tap("公会成员");
        until(app, () -> app.top() instanceof GuildMembersMoreActivity && app.texts().contains("小张"));
        assertEquals("移除", ((android.widget.TextView) rowAction(app, "小张")).getText().toString());
        rowAction(app, "小张").performClick();
        until(app, () -> !app.texts().contains("小张"));
        assertNull(groups.guildOf(idle));
        assertEquals(2, groups.guildOf(helper).type);
        app.backend.stop();
    }

    /** The mute itself is the guild's web page (GuildSilentTalk); the backend does what that page asks. */
    @Test
    public void aMutedMemberCannotSpeakInTheGuildChat() throws Exception {
        AppDriver app = new AppDriver();
        Users.User boss = user(app, "老王");
        GuildHandlers.Info guild = GuildHandlers.of(app.backend).save(boss, "夜莺公会", "", "");
        Users.User me = user(app, "小李");
        GroupChatHandlers.of(app.backend).joinGuild(me, guild.groupId, guild.name, 1);
        app.startLoggedIn(me);

        Activity chat = GroupChatTest.openGuildChat(app, "夜莺公会");
        com.galmeto.chatinput.ChatInputViewNew input = chat.findViewById(R.id.inputView);
        assertFalse(input.isBanned());
        assertEquals("没有权限", GuildHandlers.of(app.backend).mute(me, boss, 600));
        assertEquals(null, GuildHandlers.of(app.backend).mute(boss, me, 600));
        until(app, input::isBanned);
        until(app, () -> app.texts().contains("禁言中，约10分钟后解禁"));
        until(app, com.calrovel.live.silent.BannedChatHelper.Companion.getInstance()::isBanned);
        app.backend.stop();
    }
}
