/*
 * Three independent scenarios each start a fresh AppDriver and backend and open the chat through
 * the peer's home page with openChatFromHome. Results are checked in two places: on screen,
 * through app.texts() and view lookups, and in the peer's IM loopback store, through history.
 * history and text turn the loopback's paged, callback-based message API into a plain list the
 * asserts can index. find searches the root views of popup windows for a label. Setup the app
 * reads at start or at chat open, such as which peers may be written to or guild membership, is
 * arranged before the chat opens.
 */
package com.talbevia.live;

import static com.talbevia.live.ProfileSteps.open;
import static com.talbevia.live.ProfileSteps.press;
import static com.talbevia.live.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.module.chat.PrivateChatActivity;
import com.galmeto.module.chat.PrivateChatViewModel;
import com.galmeto.module.chat.R;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMLoopback;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.ChatHandlers;
import backend.GroupChatHandlers;
import backend.ProfileHandlers;
import backend.Users;

/**
 * A private chat opened from a user's home page; text and pictures go to the peer through IM and show
 * in the chat and the conversation list. A signed anchor whom the peer does not follow may only send the
 * greetings set up beforehand.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {

    /** The peer's IM history with the user, oldest first. */
    static List<TIMMessage> history(Users.User owner, Users.User with) {
        // Only the first C2C conversation whose peer matches is read. With no such conversation
        // the result is an empty list, which the tests treat as nothing delivered yet.
        for (TIMConversation c : TIMLoopback.conversations(String.valueOf(owner.uid))) {
            if (c.getType() == TIMConversationType.C2C && c.getPeer().equals(String.valueOf(with.uid))) {
                List<TIMMessage> page = new ArrayList<>();
                // Asks for up to 100 messages with a null starting message. The callback fills
                // page, and onError leaves it empty.
                c.getMessage(100, null, new TIMValueCallBack<List<TIMMessage>>() {
                    @Override public void onError(int code, String desc) { }
                    @Override public void onSuccess(List<TIMMessage> list) { page.addAll(list); }
                });
                // Idling the main looper runs any callback posted there, so page is filled before
                // it is returned.
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                return page;
            }
        }
        return new ArrayList<>();
    }

    /**
     * Non-text elements are reported by class name, so an image message yields TIMImageElem, and a
     * mixed history can still be compared as strings.
     */
    static String text(TIMMessage m) {
        TIMElem e = m.getElement(0);
        return e instanceof TIMTextElem ? ((TIMTextElem) e).getText() : e.getClass().getSimpleName();
    }

    /**
     * Waits for the 私聊 button before pressing it, then for PrivateChatActivity to be on top, and
     * settles 1000 ms so the chat's first loading is done before callers look at its views.
     */
    private static Activity openChatFromHome(AppDriver app, Users.User peer) throws Exception {
        open(app, ARouter.getInstance().build("/userCenter/userHome").withInt("uid", peer.uid));
        until(app, () -> app.texts().contains("私聊"));
        press(app, "私聊");
        until(app, () -> app.top() instanceof PrivateChatActivity);
        app.settle(1000);
        return app.top();
    }

    @Test
    public void textAndPictureReachThePeerAndShowInChatAndList() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        Users.User peer = app.backend.users.create();
        peer.nickname = "小鹿";
        TIMLoopback.setProfile(String.valueOf(peer.uid), "小鹿", "");

        Activity chat = openChatFromHome(app, peer);
        assertTrue(String.valueOf(app.top()), chat instanceof PrivateChatActivity);
        app.type("说点什么…", "今晚一起看直播");
        app.settle(300);
        app.tap("发送");
        until(app, () -> app.texts().contains("今晚一起看直播"));
        assertTrue(app.texts().toString(), app.texts().contains("今晚一起看直播"));
        // The input field is empty again after the send.
        assertEquals("", ((TextView) chat.findViewById(R.id.inputEt)).getText().toString());

        // A picture picked from the album is sent the way the pick callback sends it.
        File picture = new File(chat.getCacheDir(), "sunset.png");
        // A 40x30 bitmap written as PNG gives sendImage a real file in the chat's cache dir.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A ViewModelProvider on the activity's own ViewModelStore returns the instance the screen
        // already holds, so the image goes through the same view model as the typed text.
        PrivateChatViewModel viewModel = new ViewModelProvider(((PrivateChatActivity) chat).getViewModelStore(),
                new ViewModelProvider.NewInstanceFactory()).get(PrivateChatViewModel.class);
        // sendImage is run on the UI thread, where the pick callback would run it.
        chat.runOnUiThread(() -> viewModel.sendImage(picture.getAbsolutePath()));
        // Two messages are expected: the earlier text and the image.
        until(app, () -> history(peer, me).size() == 2);

        List<TIMMessage> got = history(peer, me);
        assertEquals(2, got.size());
        // The image, sent last, is at index 0, and the text is at index 1.
        assertTrue(got.get(0).getElement(0) instanceof TIMImageElem);
        assertEquals("今晚一起看直播", text(got.get(1)));
        assertEquals(String.valueOf(me.uid), got.get(0).getSender());
        ViewGroup list = chat.findViewById(R.id.messageRv);
        // The message list holds exactly those two items before the peer answers.
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) list).getAdapter().getItemCount());

        // The peer answers; the answer shows in the open chat.
        ConversationsTest.send(peer, me, "好呀");
        until(app, () -> app.texts().contains("好呀"));
        assertTrue(app.texts().toString(), app.texts().contains("好呀"));

        // Both the chat and the home page under it are finished so that the messages tab is
        // reached, and the conversation row there must show the peer's last answer.
        chat.finish();
        app.top().finish();
        ConversationsTest.openMessagesTab(app);
        until(app, () -> app.texts().contains("小鹿"));
        assertTrue(app.texts().toString(), app.texts().contains("好呀"));
        app.backend.stop();
    }

    @Test
    public void anchorNotFollowedByThePeerMayOnlySendAGreeting() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        // Marks the user as a signed anchor on the backend, which puts them under the
        // greeting-only rule with a peer who doesn't follow them.
        ProfileHandlers.of(app.backend).profile(me.uid).signer = true;
        // A peer id no earlier chat of this run has used (the app remembers peers it may write to).
        app.backend.users.create();
        app.backend.users.create();
        Users.User peer = app.backend.users.create();
        peer.nickname = "小鹿";
        // The only greeting set up, so it is the text the popup must offer.
        ChatHandlers.of(app.backend).addGreeting(me.uid, "你好，交个朋友吧");

        Activity chat = openChatFromHome(app, peer);
        View hello = chat.findViewById(com.galmeto.chatinput.R.id.ivHelloSpanNew);
        // The greeting icon shows and the text field refuses focus, so nothing can be typed.
        assertEquals(View.VISIBLE, hello.getVisibility());
        assertFalse(chat.findViewById(R.id.inputEt).isFocusable());

        // Any tap on the input offers the greetings instead of sending.
        hello.performClick();
        app.settle(1000);
        // Popups are separate windows. The shadow window manager lists their root views, and that
        // list is copied before it is searched.
        List<View> popups = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(chat.getWindowManager())).getViews());
        View greeting = null;
        // If several roots match, the last one found is kept.
        for (View root : popups) {
            View found = find(root, "你好，交个朋友吧");
            if (found != null) greeting = found;
        }
        assertTrue("greetings offered: " + popups, greeting != null);
        while (!greeting.isClickable()) greeting = (View) greeting.getParent();
        // The click goes to the nearest clickable ancestor of the label, found by climbing the
        // parents just above.
        greeting.performClick();
        // The greeting counts as sent once the peer's history holds any message.
        until(app, () -> !history(peer, me).isEmpty());
        assertEquals("你好，交个朋友吧", text(history(peer, me).get(0)));
        app.backend.stop();
    }

    /**
     * A depth-first search for a TextView whose text equals text exactly; contentEquals compares
     * against a CharSequence such as a Spanned. It returns the first match in child order, or null
     * when there is none.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** A user who has become a guild president since the app started is offered the guild invite once the chat learns of it. */
    @Test
    public void aNewGuildPresidentIsOfferedTheGuildInvite() throws Exception {
        AppDriver app = new AppDriver();
        Users.User me = app.startLoggedIn();
        Users.User peer = app.backend.users.create();
        // Lets the app finish its start-up loading before guild membership changes, so the app's
        // first view of the user comes before the change.
        app.settle(1000);
        // A guild with no IM group: no message list, this test's or one an earlier test left open, loads a group avatar.
        GroupChatHandlers.of(app.backend).joinGuild(me, "", "夜莺公会", 3);

        Activity chat = openChatFromHome(app, peer);
        androidx.recyclerview.widget.RecyclerView actions = chat.findViewById(R.id.operateRv);
        // Waits for the chat's action row to fill, and then exactly one entry is expected.
        until(app, () -> actions.getAdapter().getItemCount() > 0);
        assertEquals(1, actions.getAdapter().getItemCount());
        app.backend.stop();
    }
}
