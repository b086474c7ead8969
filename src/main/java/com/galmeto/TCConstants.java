/*
 * Declares the app's shared constants: intent and bundle keys, a custom-scheme URI, user-facing
 * message texts, labels, and integer codes grouped by prefix. Callers use these names instead of
 * literals. Most members are compile-time constants, so their values are inlined into the classes
 * that use them, and changing one means recompiling every user. The one mutable member is a
 * process-wide boolean flag. Several groups reuse the same integer values, so a value alone does
 * not tell which group it came from.
 */
package com.galmeto;

/**
 * Holds only static members, so it is used through the class name and never needs an instance.
 */
public class TCConstants
{
    /**
     * String keys for extras, bundle entries or stored values. Lookups are case-sensitive, so the
     * exact mixed casing here ("isShow", "ROOM_TYPE") must be used on both the write side and the
     * read side.
     */
    public static final String KEY_ACTIVITY_RESULT = "activity_result";
    public static final String KEY_IS_SHOW = "isShow";
    public static final String KEY_SHOW_DIALOG = "showDialog";
    public static final String KEY_FILE_WORD_MASK = "file_word_mask";
    public static final String KEY_WORD_MASK = "word_mask";
    public static final String KEY_ROOM_TYPE = "ROOM_TYPE";
    public static final String KEY_GIFT_GIFT_ID = "GIFT_GIFT_ID";
    public static final String KEY_GIFT_INIT_TAB = "GIFT_INIT_TAB";
    /**
     * Custom-scheme URI string, kept as a plain string so callers can parse or compare it
     * themselves.
     */
    public static final String URI_EXIT_APP = "zhushou://adventure/exitApp";
    /**
     * Chinese message meaning "the live stream has ended, joining failed".
     */
    public static final String MSG_LIVE_ENDED_JOIN_FAILED = "直播已结束，加入失败";
    /**
     * Reads "joining the room failed, Error:". It ends with a colon, like a prefix for an error
     * detail, as does the playback failure message below.
     */
    public static final String MSG_JOIN_ROOM_FAILED = "加入房间失败，Error:";
    public static final String MSG_LIVE_ENDED = "直播已结束";
    /**
     * Refuses a stream link from a provider other than the expected cloud service and points the
     * user to that provider's business team.
     */
    public static final String MSG_NOT_TENCENT_CLOUD_URL = "非腾讯云链接，若要放开限制请联系腾讯云商务团队";
    public static final String MSG_VIDEO_PLAY_FAILED = "视频流播放失败，Error:";
    /**
     * Confirmation text asking whether to leave while currently live streaming.
     */
    public static final String MSG_CONFIRM_EXIT_LIVE = "当前正在直播，是否退出直播？";
    /**
     * These messages have no subject ("left", "lit up the live room", "entered the live room",
     * "followed the host", "shared the host"), so they read as endings to place after a user's
     * name.
     */
    public static final String MSG_LEFT = "离开了";
    public static final String MSG_LIT_UP_ROOM = "点亮了直播间";
    public static final String MSG_ENTERED_ROOM = "进入了直播间";
    public static final String MSG_FOLLOWED_ANCHOR = "关注了主播";
    public static final String MSG_SHARED_ANCHOR = "分享了主播，助力主播攒人气";
    /**
     * Short tab or channel labels: room, barrage, world, portal.
     */
    public static final String LABEL_ROOM = "房间";
    public static final String LABEL_BARRAGE = "弹幕";
    public static final String LABEL_WORLD = "世界";
    public static final String LABEL_PORTAL = "传送门";
    /**
     * Small type values; the sequence from 0 to 4 resumes from 6 further down.
     */
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    /**
     * String forms of numeric codes, for comparing against values that arrive as text.
     */
    public static final String STR_1000 = "1000";
    public static final String STR_1001 = "1001";
    /**
     * Integer codes 260 to 280. They hold the same values as EVENT_260 to EVENT_280 below, so the
     * two groups collide if one handler compares against both.
     */
    public static final int CODE_260 = 260;
    public static final int CODE_261 = 261;
    public static final int CODE_262 = 262;
    public static final int CODE_263 = 263;
    public static final int CODE_264 = 264;
    public static final int CODE_265 = 265;
    public static final int CODE_266 = 266;
    public static final int CODE_267 = 267;
    public static final int CODE_268 = 268;
    public static final int CODE_269 = 269;
    public static final int CODE_270 = 270;
    public static final int CODE_271 = 271;
    public static final int CODE_275 = 275;
    public static final int CODE_276 = 276;
    public static final int CODE_277 = 277;
    public static final int CODE_278 = 278;
    public static final int CODE_279 = 279;
    public static final int CODE_280 = 280;
    /**
     * REQUEST_CODE_257 and RESULT_CODE_257 share the value 257 with EVENT_257. A request code and
     * a result code are compared in separate places, so the overlap only matters if one branch
     * tests both.
     */
    public static final int CODE_20000 = 20000;
    public static final int REQUEST_CODE_257 = 257;
    public static final int REQUEST_CODE_258 = 258;
    public static final int RESULT_CODE_255 = 255;
    public static final int RESULT_CODE_256 = 256;
    public static final int RESULT_CODE_257 = 257;
    /**
     * Numeric error codes, declared out of numeric order. Each is independent, so the declaration
     * order carries no meaning.
     */
    public static final int ERROR_5100 = 5100;
    public static final int ERROR_5101 = 5101;
    public static final int ERROR_5103 = 5103;
    public static final int ERROR_5107 = 5107;
    public static final int ERROR_5109 = 5109;
    public static final int ERROR_5106 = 5106;
    public static final int ERROR_5108 = 5108;
    public static final int ERROR_5111 = 5111;
    public static final int ERROR_5401 = 5401;
    public static final int ERROR_5402 = 5402;
    public static final int ERROR_5301 = 5301;
    public static final int ERROR_5300 = 5300;
    public static final int ERROR_5311 = 5311;
    public static final int ERROR_5313 = 5313;
    public static final int ERROR_5309 = 5309;
    public static final int ERROR_5303 = 5303;
    public static final int ERROR_5312 = 5312;
    public static final int ERROR_5306 = 5306;
    public static final int ERROR_60004 = 60004;
    public static final int ERROR_60005 = 60005;
    public static final int CODE_281 = 281;
    public static final int CODE_282 = 282;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;
    public static final int TYPE_12 = 12;
    public static final int TYPE_13 = 13;
    /**
     * Short lowercase keys used as given. Like all the keys here, they must match exactly where
     * they are read.
     */
    public static final String KEY_SC = "sc";
    public static final String KEY_LWL = "lwl";
    public static final String KEY_GRZX = "grzx";
    public static final String KEY_GZSJ = "gzsj";
    public static final String KEY_SH = "sh";
    public static final String KEY_RYTX = "rytx";
    public static final String KEY_LWLYEBZ = "lwlyebz";
    public static final String KEY_ZWW = "zww";
    public static final String KEY_XB = "xb";
    public static final String KEY_SG = "sg";
    public static final String KEY_FSHB = "fshb";
    /**
     * Compile-time default whose value matches the initial value of the mutable sEnabled flag
     * further down.
     */
    public static final boolean DEFAULT_ENABLED = true;
    /**
     * CODE_100012 has six digits, unlike the five-digit CODE_10001 to CODE_10006, so it does not
     * continue that sequence.
     */
    public static final int CODE_10001 = 10001;
    public static final int CODE_10002 = 10002;
    public static final int CODE_10003 = 10003;
    public static final int CODE_10004 = 10004;
    public static final int CODE_10005 = 10005;
    public static final int CODE_10006 = 10006;
    public static final int CODE_100012 = 100012;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    /**
     * Command values of different magnitudes, from two digits up to five. As with the error codes,
     * their order in the list has no effect.
     */
    public static final int CMD_58 = 58;
    public static final int CMD_59 = 59;
    public static final int CMD_71 = 71;
    public static final int CMD_60 = 60;
    public static final int CMD_61 = 61;
    public static final int CMD_62 = 62;
    public static final int CMD_64 = 64;
    public static final int CMD_63 = 63;
    public static final int CMD_65 = 65;
    public static final int CMD_60002 = 60002;
    public static final int CMD_60003 = 60003;
    public static final int CMD_4001 = 4001;
    public static final int CMD_66 = 66;
    public static final int CMD_70 = 70;
    public static final int CMD_3000 = 3000;
    public static final int CMD_4000 = 4000;
    public static final int CMD_90003 = 90003;
    public static final int CMD_90004 = 90004;
    public static final int CMD_90017 = 90017;
    public static final int CMD_90005 = 90005;
    public static final int CMD_90007 = 90007;
    public static final int CMD_90008 = 90008;
    public static final int CMD_90009 = 90009;
    public static final int CMD_90010 = 90010;
    public static final int CMD_90011 = 90011;
    public static final int CMD_90006 = 90006;
    public static final int CMD_90018 = 90018;
    public static final int CMD_90019 = 90019;
    public static final int CMD_256 = 256;
    /**
     * Digit strings for comparing against textual values; "0" is not equal to the int 0 or to
     * TYPE_0.
     */
    public static final String STR_0 = "0";
    public static final String STR_1 = "1";
    public static final String STR_2 = "2";
    public static final String STR_3 = "3";
    public static final String KEY_USERINFO = "userinfo";
    public static final String KEY_MSG_BANNER = "msgBanner";
    public static final String KEY_USER_AVATAR = "USER_AVATAR";
    public static final String KEY_NICK_NAME = "NICK_NAME";
    public static final String KEY_FROM_FRAGMENT_NAME = "From_FRAGMENT_NAME";
    public static final String KEY_IS_LIVER = "IS_LIVER";
    public static final String KEY_IS_SHOW_BACKPACK = "IS_SHOW_BACKPACK";
    public static final String KEY_ORDER_NUM = "order_num";
    public static final String KEY_GIFT_RECEIVE_ID = "GIFT_RECEIVE_ID";
    public static final String KEY_FRAGMENT_DATA = "fragmentData";
    public static final String KEY_FRAGMENT_TYPE = "fragmentType";
    public static final String KEY_LIVER_ID = "LIVER_ID";
    public static final String KEY_FIRST_CHARGE_URL = "FIRST_CHARGE_URL";
    public static final String KEY_AUID = "auid";
    public static final String KEY_LOGIN_DATA = "loginData";
    public static final String KEY_QIYU = "qiyu";
    public static final String KEY_CHAT_ROOM_MSG = "chatRoomMsg";
    public static final String KEY_ENTEN_MODEL = "entenModel";
    public static final String KEY_ROOM_LIST = "roomList";
    public static final String KEY_CHAT_AV_ROOM_ID = "chatAvRoomId";
    public static final String KEY_CAMERA = "camera";
    public static final String KEY_UPAPK = "upapk";
    public static final String KEY_QIYU_HTTP = "qiyuhttp";
    public static final String KEY_SYSTEM_MSG = "systemMsg";
    public static final String KEY_CHAT_LIST = "chatlist";
    public static final String KEY_GIFT_SHOW_MEMBERS = "giftShowMembers";
    public static final String KEY_MULTI_CLICK = "MULTI_CLICK";
    public static final String KEY_GIFT_DATA = "GIFT_DATA";
    /**
     * The only non-final field: a static mutable flag shared across the process and starting true.
     * Any code can change it. Reads and writes have no synchronization, so a change made on one
     * thread is not guaranteed to be seen on another without outside coordination.
     */
    public static boolean sEnabled = true;
    /**
     * Event codes running from 257 to 315. They share values with REQUEST_CODE_257,
     * RESULT_CODE_257, CODE_260 to CODE_282 and CMD_256's neighbours, so a switch cannot hold
     * labels from two groups that have the same value.
     */
    public static final int EVENT_257 = 257;
    public static final int EVENT_258 = 258;
    public static final int EVENT_259 = 259;
    public static final int EVENT_260 = 260;
    public static final int EVENT_261 = 261;
    public static final int EVENT_262 = 262;
    public static final int EVENT_263 = 263;
    public static final int EVENT_264 = 264;
    public static final int EVENT_265 = 265;
    public static final int EVENT_266 = 266;
    public static final int EVENT_267 = 267;
    public static final int EVENT_268 = 268;
    public static final int EVENT_269 = 269;
    public static final int EVENT_270 = 270;
    public static final int EVENT_271 = 271;
    public static final int EVENT_272 = 272;
    public static final int EVENT_273 = 273;
    public static final int EVENT_274 = 274;
    public static final int EVENT_275 = 275;
    public static final int EVENT_276 = 276;
    public static final int EVENT_277 = 277;
    public static final int EVENT_278 = 278;
    public static final int EVENT_279 = 279;
    public static final int EVENT_280 = 280;
    public static final int EVENT_281 = 281;
    public static final int EVENT_282 = 282;
    public static final int EVENT_283 = 283;
    public static final int EVENT_284 = 284;
    public static final int EVENT_285 = 285;
    public static final int EVENT_286 = 286;
    public static final int EVENT_287 = 287;
    public static final int EVENT_288 = 288;
    public static final int EVENT_289 = 289;
    public static final int EVENT_290 = 290;
    public static final int EVENT_291 = 291;
    public static final int EVENT_292 = 292;
    public static final int EVENT_293 = 293;
    public static final int EVENT_294 = 294;
    public static final int EVENT_296 = 296;
    public static final int EVENT_297 = 297;
    public static final int EVENT_298 = 298;
    public static final int EVENT_299 = 299;
    public static final int EVENT_300 = 300;
    public static final int EVENT_301 = 301;
    public static final int EVENT_302 = 302;
    public static final int EVENT_303 = 303;
    public static final int EVENT_304 = 304;
    public static final int EVENT_305 = 305;
    public static final int EVENT_306 = 306;
    public static final int EVENT_307 = 307;
    public static final int EVENT_308 = 308;
    public static final int EVENT_309 = 309;
    public static final int EVENT_310 = 310;
    public static final int EVENT_311 = 311;
    public static final int EVENT_312 = 312;
    public static final int EVENT_313 = 313;
    public static final int EVENT_314 = 314;
    public static final int EVENT_315 = 315;
    /**
     * Private, so only this class can see it, unlike every other member.
     */
    private static final int CODE_259 = 259;
}
