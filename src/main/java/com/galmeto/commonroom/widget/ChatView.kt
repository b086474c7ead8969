/*
 * Shows a room's chat lines, gift lines and the current user's own reward entries in three
 * vertical RecyclerViews, all inflated from one layout. Construction registers the view with
 * LivingRoomManager as a room monitor; detach unregisters it, and leaving the room empties all
 * three adapters. The chat and gift lists are ArrayLists kept here and handed to their adapters
 * when the adapters are first built. Each add call changes a list, notifies its adapter, and
 * scrolls to the newest line only when the list was already at the bottom. showChatLine switches
 * between the chat and gift lists, and sender clicks go to CallManager's room call.
 */
package com.galmeto.commonroom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenrinor.absroom.live.LivingRoomManager
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.RoomStatusMonitor
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.GiftLineBean
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.im.imnew.im.IChatLineMsg
import com.galmeto.commonroom.R
import com.galmeto.commonroom.adapter.ChatGiftAdapter
import com.galmeto.commonroom.adapter.ChatMsgAdapter
import com.galmeto.commonroom.adapter.MyRewardAdapter
import com.galmeto.commonroom.call.CallManager

class ChatView:FrameLayout,RoomStatusMonitor,ChatMsgAdapter.AdapterCallBack{

    /**
     * addChatLine drops any line whose sender uid equals this value, unless the line takes the
     * action "13" branch, which returns before this check.
     */
    var selfUid = ""
    private val myRewardAdapter by lazy { MyRewardAdapter() }
    /**
     * Being lazy, the adapter is built on first use inside init(), after chatLines below has been
     * assigned; this view is its callback for sender clicks.
     */
    private val chatMsgAdapter by lazy { ChatMsgAdapter(R.layout.item_chatline,chatLines,this) }
    private val chatGiftAdapter by lazy { ChatGiftAdapter(context,R.layout.item_gift_line,giftLines) }

    protected var giftLines:ArrayList<GiftLineBean> = ArrayList()
    protected var chatLines:ArrayList<IChatLineMsg> = ArrayList()

    constructor(context: Context) : this(context,null)

    /**
     * Property initializers have already run when this body starts, so init() sees non-null lists.
     */
    constructor(context: Context, mAttributeSet: AttributeSet?) : super(context, mAttributeSet) {
        init()
    }

    private fun getLayoutId():Int{
        return R.layout.view_room_chat
    }

    private fun inflateLayout() {
        inflate(context, getLayoutId(), this)
    }

    /**
     * Delegates both changes to the adapters; the chat adapter gets the poster flag together with
     * the top and main chat containers, so it can change their widths.
     */
    fun updateChatLayout (isposter:Boolean){
        myRewardAdapter.toggleTextSize()
        chatMsgAdapter.toggleLayoutWidth(isposter,findViewById(R.id.topChatlayout),findViewById(R.id.chatlayout))
    }

    /**
     * The layout must be inflated before any findViewById call below, or those calls return null.
     */
    private fun init(){
        LivingRoomManager.addMonitor(this)
        inflateLayout()

        val mLinearLayoutManager = LinearLayoutManager(context)
        mLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rcvMyReward).layoutManager = mLinearLayoutManager
        findViewById<RecyclerView>(R.id.rcvMyReward).adapter = myRewardAdapter

        val mLinearLayoutManager2 = LinearLayoutManager(context)
        mLinearLayoutManager2.orientation = LinearLayoutManager.VERTICAL
        // stackFromEnd keeps a short chat list pinned to the bottom edge, where new lines appear.
        mLinearLayoutManager2.stackFromEnd = true
        findViewById<RecyclerView>(R.id.rcvChatLine).layoutManager = mLinearLayoutManager2
        findViewById<RecyclerView>(R.id.rcvChatLine).adapter = chatMsgAdapter

        // Role is read once, at construction, so the top chat area does not change if the role
        // changes later.
        if (LivingRoomManager.getRole() == RoleType.type_room_owner) { //房主
            findViewById<RelativeLayout>(R.id.topChatlayout).visibility = View.GONE
        }else{
            findViewById<RelativeLayout>(R.id.topChatlayout).visibility = View.VISIBLE
        }

        val mLinearLayoutManager3 = LinearLayoutManager(context)
        mLinearLayoutManager3.orientation = LinearLayoutManager.VERTICAL
        mLinearLayoutManager3.stackFromEnd = true
        findViewById<RecyclerView>(R.id.rcvGiftLine).layoutManager = mLinearLayoutManager3
        findViewById<RecyclerView>(R.id.rcvGiftLine).adapter = chatGiftAdapter
    }

    /**
     * Caps memory by trimming in half: with 200 lines, the 100 oldest are removed before adding,
     * leaving 101.
     */
    fun addGiftLine(msg: CharSequence,i:Int) {
        if (giftLines.size >= 200) {
            for (j in 0 until 100) {
                giftLines.removeAt(0)
            }
        }
        giftLines.add(GiftLineBean(msg,i))
        chatGiftAdapter.notifyDataSetChanged()
        // canScrollVertically(1) is false when the list is at the bottom or fits on screen, so the
        // view follows new lines only then; a user who has scrolled up keeps their position.
        if (findViewById<RecyclerView>(R.id.rcvGiftLine) != null && !findViewById<RecyclerView>(R.id.rcvGiftLine).canScrollVertically(1)) {
            //滚到底部
            val linearManager = findViewById<RecyclerView>(R.id.rcvGiftLine)
                .layoutManager as LinearLayoutManager
            linearManager.scrollToPositionWithOffset(chatGiftAdapter.itemCount - 1, 0)
        }
    }

    /**
     * Only one of the chat and gift lists is visible at a time; true shows the chat list.
     */
    fun showChatLine(isShow:Boolean){
        if (isShow){
            findViewById<RecyclerView>(R.id.rcvChatLine).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rcvGiftLine).visibility = View.GONE
        }else{
            findViewById<RecyclerView>(R.id.rcvChatLine).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rcvGiftLine).visibility = View.VISIBLE
        }
    }

    /**
     * 增加自己的even
     */
    fun addGiftMessage (giftaModel: GiftAnimationModel){
        // A null data, null mutil or empty mutil gives -1, so the gift is ignored below.
        val mutil = if (giftaModel.data != null && giftaModel.data.mutil != null && giftaModel.data.mutil.isNotEmpty()){
            giftaModel.data.mutil.toInt()
        }else{
            -1
        }
        // Only multi-count gifts sent under the current user's nickname reach the reward list, and
        // the user info must be non-null here.
        if (mutil > 0){
            //单个礼物不展示
            if (giftaModel.userName == UserInfoManager.getUserInfo()!!.nickname){
                myRewardAdapter.addData(giftaModel)
            }
        }
    }

    /**
     * Adds one incoming chat line, placing it according to its action and skipping the user's own
     * messages.
     */
    fun addChatLine(chatLine:IChatLineMsg){
        try {
            // lines with action "13" are put at the top of the list
            if (chatLine.getAction() == "13"){
                // This branch skips both the 200-line cap and the selfUid filter.
                chatLines.add(0,chatLine)
                chatMsgAdapter.notifyDataSetChanged()
                chatMsgAdapter?.let {
                    val linearManager = findViewById<RecyclerView>(R.id.rcvChatLine).layoutManager as LinearLayoutManager
                    linearManager.scrollToPositionWithOffset(chatMsgAdapter!!.itemCount - 1, 0)
                }
                return
            }

            // Placed after the action "13" branch, so the user's own lines of that action are
            // still shown.
            if (selfUid == chatLine.getSendUid()) return
            // Same halving rule as the gift list: 200 lines become 101 after this add.
            if (chatLines.size >= 200) {
                for (j in 0 until 100) {
                    chatLines.removeAt(0)
                }
            }
            chatLines.add(chatLine)
            chatMsgAdapter.notifyDataSetChanged()
            if (findViewById<RecyclerView>(R.id.rcvChatLine) != null && !findViewById<RecyclerView>(R.id.rcvChatLine).canScrollVertically(1)) {
                //滚到底部
                val linearManager = findViewById<RecyclerView>(R.id.rcvChatLine).layoutManager as LinearLayoutManager
                linearManager.scrollToPositionWithOffset(chatLines.size - 1, 0)
            }

        }catch (e:ArrayIndexOutOfBoundsException){
            e.printStackTrace()
        }
    }

    override fun onRoomEnter(roomSession: RoomSession) {
        super.onRoomEnter(roomSession)
    }

    /**
     * Unregisters so the room manager stops calling back into this view once it is detached.
     */
    override fun onRoomDetach() {
        LivingRoomManager.removeMonitor(this)
    }

    /**
     * Empties the adapters' data so a later room starts with empty lists.
     */
    override fun onRoomLeave(roomSession: RoomSession) {
        super.onRoomLeave(roomSession)
        chatMsgAdapter.data.clear()
        chatMsgAdapter.notifyDataSetChanged()
        myRewardAdapter.data.clear()
        myRewardAdapter.notifyDataSetChanged()
        chatGiftAdapter.datas.clear()
        chatGiftAdapter.notifyDataSetChanged()
    }

    override fun onRoomUpdate(roomSession: RoomSession) {

    }

    /**
     * Forwards the clicked sender uid to the room call's onUserClick handler; nothing happens when
     * that handler is null.
     */
    override fun onSendUidClick(uid: String) {
        CallManager.instance.uiCall.roomCall.onUserClick?.invoke(uid)
    }

    override fun release(){
    }
}
