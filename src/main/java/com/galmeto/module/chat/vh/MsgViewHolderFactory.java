/*
 * Chooses which view holder class draws a given message. A static registry filled when the class
 * loads maps exact message classes to holder classes. getViewHolderClass first sends the SDK's
 * text, image and sound element types to the built-in holders, then looks up the message's runtime
 * class, and falls back to the unknown-message holder. getAllViewHolderClasses lists the holder
 * classes a chat list may need to create. The registry is a plain static HashMap with no
 * synchronization.
 */
package com.galmeto.module.chat.vh;

import com.galmeto.base.helper.im.bean.IMMessage;
import com.galmeto.base.helper.im.bean.PicMessage;
import com.galmeto.base.helper.im.bean.TextMessage;
import com.galmeto.base.helper.im.bean.VoiceMessage;
import com.galmeto.base.msg.custom.BannedMessage;
import com.galmeto.base.msg.custom.FanBannedWorld;
import com.galmeto.base.msg.custom.FanNotBannedWorld;
import com.galmeto.base.msg.custom.GiftMessage;
import com.galmeto.base.msg.custom.GuildInviteAcceptMessage;
import com.galmeto.base.msg.custom.GuildInviteMessage;
import com.galmeto.base.msg.custom.GuildInviteRefuseMessage;
import com.galmeto.base.msg.custom.GuildJoinMessage;
import com.galmeto.base.msg.custom.GuildLeaveMessage;
import com.galmeto.base.msg.custom.LiveOpenBroadcastMessage;
import com.galmeto.base.msg.custom.RedEnvelopesMessage;
import com.galmeto.base.msg.system.OpenRedEnvelopesMessage;
import com.galmeto.base.msg.system.UnBannedMessage;
import com.tencent.imsdk.TIMElemType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MsgViewHolderFactory {

    /**
     * Keyed by the exact runtime class; a subclass of a registered message class is not matched,
     * because lookup uses getClass.
     */
    private static HashMap<Class<? extends IMMessage>, Class<? extends MsgViewHolderBase>> messageViewHolderMap = new HashMap<>();

    static {
        // 内置消息
        register(TextMessage.class, MsgViewHolderText.class);
        register(PicMessage.class, MsgViewHolderPic.class);
        register(VoiceMessage.class, MsgViewHolderVoice.class);

        // 自定义
        register(GuildInviteMessage.class, MsgViewHolderGuildInvite.class);

        // Guild, red-envelope-opened and ban notices all share the single-line tip holder.
        register(GuildInviteAcceptMessage.class, MsgViewHolderTip.class);
        register(GuildInviteRefuseMessage.class, MsgViewHolderTip.class);
        register(GuildJoinMessage.class, MsgViewHolderTip.class);
        register(GuildLeaveMessage.class, MsgViewHolderTip.class);
        register(RedEnvelopesMessage.class, MsgViewHolderRedEnvelopes.class);
        register(OpenRedEnvelopesMessage.class, MsgViewHolderTip.class);
        register(BannedMessage.class, MsgViewHolderTip.class);
        register(UnBannedMessage.class, MsgViewHolderTip.class);
        register(LiveOpenBroadcastMessage.class, MsgViewHolderOpenLive.class);
        register(GiftMessage.class, MsgViewHolderGift.class);

        register(FanBannedWorld.class, MsgViewHolderTip.class);
        register(FanNotBannedWorld.class, MsgViewHolderTip.class);

    }


    /**
     * 注册消息类型对应的 ViewHolder，见 {@link #messageViewHolderMap}
     */
    public static void register(Class<? extends IMMessage> messageClass,
                                Class<? extends MsgViewHolderBase> viewHolderClass) {
        // Registering a message class again replaces its earlier holder.
        messageViewHolderMap.put(messageClass, viewHolderClass);
    }

    public static Class<? extends MsgViewHolderBase> getViewHolderClass(IMMessage message) {

        // 内置消息类型
        if (message.getMsgType() == TIMElemType.Text) {
            // Built-in element types are checked before the registry, so registry entries for
            // these types are never consulted here.
            return MsgViewHolderText.class;
        }
        if (message.getMsgType() == TIMElemType.Image) {
            return MsgViewHolderPic.class;
        }
        if (message.getMsgType() == TIMElemType.Sound) {
            return MsgViewHolderVoice.class;
        }

        Class<? extends MsgViewHolderBase> viewHolderClass = messageViewHolderMap.get(message.getClass());
        if (viewHolderClass == null) {
            // Unregistered message classes still get a row, drawn by the unknown-message holder.
            viewHolderClass = MsgViewHolderUnknown.class;
        }
        return viewHolderClass;
    }


    public static List<Class<? extends MsgViewHolderBase>> getAllViewHolderClasses() {
        // The list can contain duplicates: the tip holder once per registration, and the text
        // holder both from the registry and from the explicit add.
        List<Class<? extends MsgViewHolderBase>> list = new ArrayList<>();
        list.addAll(messageViewHolderMap.values());
        list.add(MsgViewHolderText.class);
        list.add(MsgViewHolderUnknown.class);
        return list;
    }
}
