/*
 * Drives the fan-group screens against the in-process backend: each test seeds fan-group state
 * through FanGroupHandlers, opens a page by its router path or shows the RealLoveDialog card over
 * a page, then checks the texts on screen and the group the server holds. Membership comes from
 * addIntimacy, so the order and sizes of the seeded intimacies decide the member counts, list
 * order and rank figures asserted. Every test builds its own AppDriver and backend, and stops the
 * backend at its end; one test stops it early so that a request fails.
 */
package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.open;
import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module_fangroup.FanGroupActivity;
import com.example.module_fangroup.FanViewModel;
import com.example.module_fangroup.activity.ChatManagerActivity;
import com.example.module_fangroup.activity.FanTitleManagerActivity;
import com.example.module_fangroup.dialog.RealLoveDialog;
import com.example.module_fangroup.fragment.GroupMemberFragment;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.commonroom.viewer.ViewerLiveRoomActivity;
import com.meldenix.vm.ActivityVmFac;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.FanGroupHandlers;
import backend.LiveHandlers;
import backend.Users;

/**
 * The "Me" tab's fan group entry shows the anchor's group; the anchor renames its title
 * (the new name waits for review and uses one of the month's renames); the group card shows its
 * members, privileges and tasks; the anchor mutes a member of the group chat; a member leaves; a live room's 真爱
 * opens the anchor's group, offering a non-member the pay page and a member the way out.
 */
@RunWith(RobolectricTestRunner.class)
public class FanGroupTest {

    @Test
    public void anAnchorsFanGroupShowsItsMembersAndTheTitleIsRenamed() throws Exception {
        AppDriver app = new AppDriver();
        Users.User anchor = app.startLoggedIn();
        anchor.nickname = "小美主播";
        Users.User fan = app.backend.users.create();
        fan.nickname = "铁粉阿强";
        Users.User other = app.backend.users.create();
        other.nickname = "路人小王";
        FanGroupHandlers groups = FanGroupHandlers.of(app.backend);
        // Both users become members of the anchor's group, which is why the page below waits for
        // "2人"; 350 against 20 also fixes the member order on the card.
        groups.addIntimacy(anchor.uid, fan.uid, 350);
        groups.addIntimacy(anchor.uid, other.uid, 20);

        // MeFragment's 我的粉丝团 row
        Activity page = open(app, ARouter.getInstance().build("/fan/fanGroup"));
        // The group's figures arrive after the page opens, so the test waits for the member count
        // before it checks the type and texts.
        until(app, () -> app.texts().contains("2人"));
        assertTrue(page instanceof FanGroupActivity);
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("主播昵称：小美主播", "2人", "小美主")));

        // the card as the room shows it: members first, then privileges and tasks
        RealLoveDialog card = RealLoveDialog.Companion.newInstance(String.valueOf(anchor.uid), false);
        // The card is shown on the fan-group page's own fragment manager, so its texts join that
        // page's texts.
        card.show(((FragmentActivity) page).getSupportFragmentManager(), "realLove");
        until(app, () -> app.texts().contains("铁粉阿强"));
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("成员列表（2）", "路人小王", "总亲密度:350")));
        // The members are listed by intimacy: 350 for 铁粉阿强 puts him above 路人小王 with 20.
        assertTrue(app.texts().indexOf("铁粉阿强") < app.texts().indexOf("路人小王"));
        // the group ranking behind the rank number
        app.tap("1  ");
        until(app, () -> app.texts().contains("总榜"));
        // This week's intimacy is the sum over both members: 350 + 20 = 370.
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("本周", "本周亲密度:370")));
        // The ranking and the card are both closed, with a pause after each, so that the next tap
        // reaches the page's own 粉丝团管理 row.
        app.tap("关闭榜单");
        app.settle(300);
        card.dismiss();
        app.settle(300);

        // the title manager: rename under review, one rename used
        app.tap("粉丝团管理");
        // The test waits for the loaded count as well as the page type, so that typing does not
        // hit a page that is still loading.
        until(app, () -> app.top() instanceof FanTitleManagerActivity && app.texts().contains("本月修改次数0/3"));
        app.type("请输入粉丝团名称", "甜心团");
        app.tap("保存");
        until(app, () -> app.texts().contains("本月修改次数1/3"));
        assertTrue(app.texts().toString(), app.texts().contains("(审核中)"));
        // A rename is kept in newName while fansName keeps the old name; only review with true
        // moves it into fansName.
        assertEquals("甜心团", groups.group(anchor.uid).newName);
        assertEquals("小美主", groups.group(anchor.uid).fansName);
        groups.review(anchor.uid, true);
        assertEquals("甜心团", groups.group(anchor.uid).fansName);
        app.backend.stop();
    }

    @Test
    public void noRenameIsSentOnceTheMonthsRenamesAreUsed() throws Exception {
        AppDriver app = new AppDriver();
        Users.User anchor = app.startLoggedIn();
        Users.User fan = app.backend.users.create();
        FanGroupHandlers groups = FanGroupHandlers.of(app.backend);
        groups.addIntimacy(anchor.uid, fan.uid, 10);
        // Three renames already used puts the month's count at its limit, so the title page opens
        // at 3/3.
        groups.group(anchor.uid).renames = 3;

        open(app, ARouter.getInstance().build("/fan/fanGroup"));
        until(app, () -> app.texts().contains("1人"));
        app.tap("粉丝团管理");
        until(app, () -> app.texts().contains("本月修改次数3/3"));
        app.type("请输入粉丝团名称", "新名字");
        app.tap("保存");
        // The save is refused on the page with this notice.
        until(app, () -> app.texts().contains("本月修改次数已使用完，请下月再来～"));
        app.settle(500);
        // Another tap while the notice shows neither crashes nor sends the name.
        app.tap("保存");
        app.settle(500);
        // newName stays empty, so neither tap sent a rename to the server.
        assertEquals("", groups.group(anchor.uid).newName);
        app.backend.stop();
    }

    @Test
    public void theAnchorMutesAMemberOfTheGroupChat() throws Exception {
        AppDriver app = new AppDriver();
        Users.User anchor = app.startLoggedIn();
        Users.User fan = app.backend.users.create();
        fan.nickname = "话痨小李";
        FanGroupHandlers groups = FanGroupHandlers.of(app.backend);
        groups.addIntimacy(anchor.uid, fan.uid, 10);

        // GroupFanChatActivity's manager button
        open(app, ARouter.getInstance().build("/fan/manager").withString("auidd", String.valueOf(anchor.uid)));
        until(app, () -> app.texts().contains("昵称：话痨小李"));
        assertTrue(app.top() instanceof ChatManagerActivity);
        app.tap("禁言");
        until(app, () -> app.texts().contains("解禁"));
        // The server records a mute as noword 1 and the lifted mute as 2, not as a return to an
        // unset value.
        assertEquals(1, groups.group(anchor.uid).members.get(fan.uid).noword);
        app.tap("解禁");
        until(app, () -> app.texts().contains("禁言"));
        assertEquals(2, groups.group(anchor.uid).members.get(fan.uid).noword);
        app.backend.stop();
    }

    @Test
    public void aMemberLeavesTheFanGroup() throws Exception {
        AppDriver app = new AppDriver();
        Users.User fan = app.startLoggedIn();
        Users.User anchor = app.backend.users.create();
        anchor.nickname = "阿花";
        FanGroupHandlers groups = FanGroupHandlers.of(app.backend);
        // An intimacy of 320 puts the user in the group at a level that unlocks 进场特效 but not the
        // Lv.5 privilege checked below.
        groups.addIntimacy(anchor.uid, fan.uid, 320);

        Activity page = open(app, ARouter.getInstance().build("/fan/fanGroup"));
        until(app, () -> app.texts().contains("主播昵称：阿花"));
        FragmentActivity act = (FragmentActivity) page;
        // the member's card: the privileges of level 3 held, today's tasks
        RealLoveDialog card = RealLoveDialog.Companion.newInstance(String.valueOf(anchor.uid), false);
        card.show(act.getSupportFragmentManager(), "realLove");
        until(app, () -> app.texts().contains("在直播间发言 (0/3)"));
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("进场特效", "已解锁", "Lv.5解锁", "亲密度+10", "未完成")));
        // The view model is taken from the page's own ViewModelStore with ActivityVmFac, so an
        // instance already held by the page is reused instead of a separate one being made.
        FanViewModel vm = new ViewModelProvider(act.getViewModelStore(), new ActivityVmFac(act.getApplication(), act.getIntent().getExtras(), act)).get(FanViewModel.class);
        // A one-element array lets the observer lambda set a flag the test can read.
        boolean[] left = {false};
        vm.getGoOutGroup().observe(act, v -> left[0] = true);
        // The user leaves through the view model directly; the observer above fires when
        // getGoOutGroup posts.
        vm.quitFanGroup(String.valueOf(fan.uid), String.valueOf(anchor.uid));
        until(app, () -> left[0]);
        assertFalse(groups.group(anchor.uid).members.containsKey(fan.uid));
        // With the server gone, a pull on the card's member list fails and ends, so another pull can start.
        app.backend.stop();
        app.settle(1000);
        // The member list's refresh layout is found among the card's child fragments; if there is
        // no GroupMemberFragment, orElseThrow fails the test.
        SmartRefreshLayout pull = card.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof GroupMemberFragment)
                .map(f -> ((GroupMemberFragment) f).getRefreshHelper().getRefresh_layout()).findFirst().orElseThrow(AssertionError::new);
        // Both pulls must start: the second one returning true shows that the first, failed pull
        // had ended within the pause.
        assertTrue(pull.autoRefresh());
        app.settle(1000);
        assertTrue(pull.autoRefresh());
    }

    @Test
    public void theRoomsRealLoveShowsHowToJoinAndLetsAMemberLeave() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        me.nickname = "新来的";
        Users.User anchor = app.backend.users.create();
        anchor.nickname = "阿花";
        Users.User fan = app.backend.users.create();
        fan.nickname = "老粉";
        FanGroupHandlers groups = FanGroupHandlers.of(app.backend);
        groups.addIntimacy(anchor.uid, fan.uid, 300);
        // The anchor's live must exist on the server before the viewer can enter the room.
        LiveHandlers.of(app.backend).start(anchor.uid, "粉团之夜", "");
        ViewerLiveRoomActivity room = RoomSteps.enter(app, anchor.uid, "阿花");

        // not a member: the panel offers joining, bought on the fan-group pay page
        app.tap("真爱");
        until(app, () -> app.texts().contains("加入粉丝团"));
        app.tap("加入粉丝团");
        until(app, () -> RoomBannerTest.webDialog(room.getSupportFragmentManager()) != null);
        String page = shadowOf(RoomBannerTest.webDialog(room.getSupportFragmentManager())).getLastLoadedUrl();
        assertTrue(page, page.startsWith(WebUrlConfig.INSTANCE.getBuyFanGroupVip()));
        // The pay page opens in its own window, so every window root is searched and any shown out
        // button is clicked to close the panel.
        for (View root : app.roots()) {
            View out = root.findViewById(com.example.module_fangroup.R.id.out);
            if (out != null && out.isShown()) out.performClick();
        }
        until(app, () -> !app.texts().contains("加入粉丝团"));

        // a member (the server's fan group has them) sees the members and leaves
        groups.addIntimacy(anchor.uid, me.uid, 20);
        app.tap("真爱");
        until(app, () -> app.texts().containsAll(Arrays.asList("退出粉丝团", "老粉", "新来的")));
        app.tap("退出粉丝团");
        until(app, () -> app.texts().contains("确定退出粉丝团吗？"));
        app.tap("退出");
        // The leave goes through the confirm dialog; the test waits on the server's group before
        // checking that the panel offers joining again.
        until(app, () -> !groups.group(anchor.uid).members.containsKey(me.uid));
        assertFalse(groups.group(anchor.uid).members.containsKey(me.uid));
        until(app, () -> app.texts().contains("加入粉丝团"));
        assertTrue(app.texts().toString(), app.texts().contains("加入粉丝团"));
        app.backend.stop();
    }
}
