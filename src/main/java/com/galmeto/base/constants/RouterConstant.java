/*
 * Holds path strings grouped into nested classes, one class per feature area. Path groups build
 * each value by appending a segment to a rootPath, e.g. Main.MAIN is "/main" + "/main" =
 * "/main/main". Several groups also hold plain key names that are not paths. RedEnvelopes nests
 * two further classes that reuse its rootPath. Every value is a compile-time constant, so code
 * that refers to one gets the literal inlined, and a changed value only reaches that code once it
 * is recompiled.
 */
package com.galmeto.base.constants;

public class RouterConstant {

    /**
     * Every path here starts with "/main"; RANK_LIST, for example, resolves to
     * "/main/RankListActivity".
     */
    public static class Main {
        private static final String rootPath = "/main";
        public static final String MAIN = rootPath + "/main";
        public static final String JsonParser = rootPath + "/jsonParse";
        public static final String Test = rootPath + "/Test";
        public static final String RANK_LIST = rootPath + "/RankListActivity";
        public static final String FU_LI_ACTIVE = rootPath + "/ActiveActivity";
        public static final String Strategy = rootPath + "/StrategyDetailsActivity";
        public static final String SPLASH = rootPath + "/splash";
    }


    /**
     * Segments keep their own case, so USER_PRIVATE is "/login/USER_PRIVATE" while LOGIN_BY_PHONE
     * is "/login/loginbyphone"; any string match on these paths is case-sensitive.
     */
    public static class Login {
        private static final String rootPath = "/login";
        public static final String LOGIN = rootPath + "/login";
        public static final String LOGIN_BY_PHONE = rootPath + "/loginbyphone";
        public static final String USER_AGREEMENT = rootPath + "/UserAgreement";
        public static final String USER_PRIVATE = rootPath + "/USER_PRIVATE";
    }

    /**
     * Search and Emoji each hold a single path, "/search/search" and "/emoji/emoji".
     */
    public static class Search {
        private static final String rootPath = "/search";
        public static final String SEARCH = rootPath + "/search";
    }

    public static class Emoji {
        private static final String rootPath = "/emoji";
        public static final String Emoji = rootPath + "/emoji";
    }

    /**
     * Field names here are not upper case, yet each follows the same rule, e.g. userHome resolves
     * to "/userCenter/userHome".
     */
    public static class User {
        private static final String rootPath = "/userCenter";
        public static final String userHome = rootPath + "/userHome";
        public static final String userInfoEdit = rootPath + "/UserInfoEditActivity";
        public static final String userLevel = rootPath + "/userLevel";
        public static final String fanListActivity = rootPath + "/fanListActivity";
        public static final String nobVip = rootPath + "/nobVip";
        public static final String deleteAccount = rootPath + "/deleteAccount";
        public static final String identityAuth = rootPath + "/identityAuth";
        public static final String myWallet = rootPath + "/myWallet";
        public static final String modifyPwdByPhone = rootPath + "/modifyPwdByPhone";
        public static final String modifyPwd = rootPath + "/modifyPwd";
        public static final String roomManager = rootPath + "/roomManager";
        public static final String fansRankActivity = rootPath + "/MyFansRankActivity";
        public static final String myAchievement = rootPath + "/myAchievement";
        public static final String setting = rootPath + "/setting";
        public static final String bindPhone = rootPath + "/bindPhone";
        public static final String feedBack = rootPath + "/feedBack";
        public static final String liveAlarm = rootPath + "/liveAlarm";
        public static final String vipNoble = rootPath + "/VipNobleActivity";
        public static final String FansFollow = rootPath + "/FansFollow";
        public static final String blackList = rootPath + "/BlackListActivity";
        /**
         * These three add a "/manage" level, e.g. setDumbeManage is
         * "/userCenter/manage/dumbManager", three segments instead of two.
         */
        public static final String setDumbeManage = rootPath + "/manage/dumbManager";
        public static final String setBlacklistManage = rootPath + "/manage/blacklistManager";
        public static final String setManager = rootPath + "/manage/setManager";
        public static final String joinFamily = rootPath + "/MyFamily";
    }

    /**
     * Paths start with "/liveroom", which differs by one letter from LiverRoom's "/liverroom";
     * ViewerLiveRoom resolves to "/liveroom/ViewerLiveRoomActivity".
     */
    public static class Room {
        private static final String rootPath = "/liveroom";

        public static final String ViewerLiveRoom = rootPath + "/ViewerLiveRoomActivity";
        public static final String LiverLiveRoom = rootPath + "/LiverLiveRoomActivity";
        public static final String EndLiveRoom = rootPath + "/EndLiveActivity";
        public static final String LIVE_STATE = rootPath + "/LIVE_STATE";
        /**
         * ROOM_LIST takes no rootPath and no leading slash; its value is just "ROOM_LIST".
         */
        public static final String ROOM_LIST = "ROOM_LIST";
    }

    public static class LiverRoom {
        private static final String rootPath = "/liverroom";
        public static final String LiverRoom = rootPath + "/LiverRoomActivity";
    }

    /**
     * Each path is "/guild" plus its own segment, e.g. GuildInfo is "/guild/GuildInfo".
     */
    public static class Guild {
        private static final String rootPath = "/guild";
        public static final String GuildMember = rootPath + "/GuildMember";
        public static final String GuildDetails = rootPath + "/GuildDetails";
        public static final String GuildMembersMore = rootPath + "/GuildMembersMore";
        public static final String GuildInfo = rootPath + "/GuildInfo";
        public static final String GuildManage = rootPath + "/GuildManage";
        public static final String ApplyGuildList = rootPath + "/ApplyGuildList";
        public static final String GuildManagersList = rootPath + "/GuildManagersList";
        public static final String CreateOrEditGuild = rootPath + "/CreateOrEditGuild";
    }

    /**
     * Paths start with "/message", e.g. PrivateChat is "/message/private_chat".
     */
    public static class Message {
        private static final String rootPath = "/message";

        public static final String Conversation = rootPath + "/conversation";
        public static final String ConversationFragment = rootPath + "/conversation_fragment";
        public static final String Helper = rootPath + "/helper";
        public static final String FanOfficial = rootPath + "/fanoOficial";
        public static final String Official = rootPath + "/official";
        public static final String GroupChat = rootPath + "/group_chat";
        public static final String PrivateChat = rootPath + "/private_chat";
        public static final String GuildApply = rootPath + "/guild_apply";

        /**
         * This field and the five after it are bare names with no rootPath, e.g. EEEAUID is
         * "auid".
         */
        public static final String KEY_ConvType = "conv_type";
        public static final String KEY_Peer = "conv_peer";
        public static final String KEY_config_hello = "KEY_config_hello";
        public static final String HASFANMENEMBER = "hasfanmenember";
        public static final String EEEAUID = "auid";
        public static final String AUIDNAME = "auidname";
    }


    /**
     * Web and WebDialog resolve to "/web/web" and "/web/webDialog".
     */
    public static class Web {
        private static final String rootPath = "/web";
        public static final String Web = rootPath + "/web";
        public static final String WebDialog = rootPath + "/webDialog";

        /**
         * A bare name, "web_url_model"; FansGroup declares a field with the same name whose value
         * is a path instead.
         */
        public static final String KEY_WEB_MODEL = "web_url_model";
    }

    /**
     * WxPublicGuide resolves to "/server/guide", while KEY_GUIDE_SOURCE_ID is the bare name
     * "source_id".
     */
    public static class Server {
        private static final String rootPath = "/server";
        public static final String WxPublicGuide = rootPath + "/guide";

        public static final String KEY_GUIDE_SOURCE_ID = "source_id";
    }


    /**
     * The root is capitalized, so SmallVideoList resolves to "/VideoWatch/SmallVideoList".
     */
    public static class VideoWatch {
        private static final String rootPath = "/VideoWatch";
        public static final String VideoList = rootPath + "/VideoList";
        public static final String SmallVideoList = rootPath + "/SmallVideoList";

        /**
         * Holds the same text, "position", as ImgWatch.KEY_POSITION, so the two constants are
         * equal strings.
         */
        public static final String KEY_POSITION = "position";
        public static final String KEY_VIDEO = "video_lists";
    }

    /**
     * The root is "/ImgList", not the class name, so ImgList resolves to "/ImgList/photoList" and
     * albumActivity to "/ImgList/albumActivity".
     */
    public static class ImgWatch {
        private static final String rootPath = "/ImgList";
        public static final String ImgList = rootPath + "/photoList";
        public static final String PhotoList = rootPath + "/albumPhotoList";
        public static final String albumActivity = rootPath + "/albumActivity";

        public static final String KEY_POSITION = "position";
        public static final String KEY_IMGS = "img_lists";
    }

    /**
     * Dialog resolves to "/redenvelopes/open".
     */
    public static class RedEnvelopes {
        private static final String rootPath = "/redenvelopes";
        public static final String Dialog = rootPath + "/open";

        /**
         * A nested class can read its enclosing class's private rootPath, so Send.Path is
         * "/redenvelopes/send" and Detail.Path is "/redenvelopes/detail".
         */
        public static class Send {
            public static final String Path = rootPath + "/send";

            /**
             * KEY_CONFIG and KEY_RESULT are bare names, "EnvelopesConfig" and
             * "RedEnvelopesSendResult", not paths.
             */
            public static final String KEY_CONFIG = "EnvelopesConfig";
            public static final String KEY_RESULT = "RedEnvelopesSendResult";
        }

        public static class Detail {
            public static final String Path = rootPath + "/detail";
            public static final String KEY_GroupId = "groupId";
            public static final String KEY_GroupRedId = "groupRedId";
        }

    }

    /**
     * In no other group is rootPath public. Despite their KEY_ prefix, the next three fields are
     * paths such as "/fan/fanGroup", while AUIDD is the bare name "auidd".
     */
    public static class FansGroup{
        public static final String rootPath = "/fan";
        public static final String KEY_WEB_MODEL = rootPath + "/fanGroup";
        public static final String KEY_WEB_MANAGER = rootPath + "/manager";
        public static final String KEY_FANTITLE = rootPath + "/fantitle";
        public static final String AUIDD = "auidd";

    }
    /**
     * outRoomGiftDialog resolves to "/giftview/outRoomGiftDialog".
     */
    public static class Gift{
        private static final String rootPath = "/giftview";
        public static final String outRoomGiftDialog = rootPath + "/outRoomGiftDialog";
    }
    /**
     * Both paths have two segments after the root: "/xiaoxiehou/main/liveList" and
     * "/xiaoxiehou/user/userhomepage".
     */
    public static class XiaoXieHou{
        private static final String rootPath = "/xiaoxiehou";
        public static final String xiaoxiehouhome = rootPath +"/main/liveList";
        public static final String xiaoxiehouuserpage = rootPath +"/user/userhomepage";
    }
    /**
     * The root is capitalized "/Moment", so TopicActivity resolves to "/Moment/TopicActivity".
     */
    public static class Moment{
        private static final String rootPath = "/Moment";
        public static final String MomentDetailsActivity = rootPath +"/MomentDetailsActivity";
        public static final String MomentVideoSingleActivity = rootPath +"/MomentVideoSingleActivity";
        public static final String MomentMsgActivity = rootPath +"/MomentMsgActivity";
        public static final String PublishUpdataActivity = rootPath +"/PublishUpdataActivity";
        public static final String TopicActivity = rootPath +"/TopicActivity";//话题
        public static final String MyMomentActivity = rootPath +"/MyMomentActivity";
        public static final String TopicDetailsActivity = rootPath +"/TopicDetailsActivity";
        public static final String MomentSingleActivity = rootPath +"/MomentSingleActivity";
    }
}
