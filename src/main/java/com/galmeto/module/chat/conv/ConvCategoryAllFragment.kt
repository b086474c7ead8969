/*
 * Shows the full conversation list, with a header view whose sections are fed by LiveData streams
 * from the shared ConversationViewModel. Each loadPage call asks the view model to reload every
 * conversation, and the resulting list comes back through customConvListLiveData into
 * smartRefreshHelper. Tapping a row opens a private chat and tapping the avatar opens the peer's
 * home page. Long-pressing a C2C row opens a pop menu; pinning or unpinning re-sorts the adapter's
 * data in place, and other menu actions refresh or remove that single row.
 */
package com.galmeto.module.chat.conv

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.galmeto.base.helper.SayHelloManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.module.chat.R
import com.galmeto.module.chat.UnreadMsgHelper
import com.galmeto.module.chat.bean.ConversationItem
import com.tencent.imsdk.TIMConversationType
import java.util.Collections
import java.util.Comparator

class ConvCategoryAllFragment : ConvCategoryFragment<ConversationItem>() {

    /**
     * Built lazily so the listeners are attached exactly once; the base class's setViewData
     * obtains this same instance through getAdapter.
     */
    private val adapter: ConversationListAdapter by lazy {
        ConversationListAdapter().apply {
            setOnItemClickListener { _, _, i ->
                goPrivateChat(i)
            }
            setOnItemChildClickListener { adapter, view, i ->
                when (view.id) {
                    R.id.headIv -> {

                        // The peer string is parsed with toInt, so a peer that is not a decimal
                        // integer throws NumberFormatException here.
                        PRouter.navigate(
                                context,
                                ARouter
                                        .getInstance()
                                        .build("/userCenter/userHome")
                                        .withInt("uid", data[i].peer.toInt())
                        )
                    }
                }

            }
            setOnItemLongClickListener { adapter, view, i ->
                val item = getItem(i)
                if (item != null) {
                    if (item.convType == TIMConversationType.C2C) {
                        // The menu is offset horizontally by a third of the row width, for example
                        // 300 px for a 900 px row. Returning true marks the long press as handled
                        // for every row, even when no menu is shown.
                        showOptionMenuOf(view!!, (view.width / 3f).toInt(), 0, i, item)
                    }
                }
                true
            }
        }
    }

    override fun getAdapter(): BaseQuickAdapter<ConversationItem, *> {
        return getListAdapter()
    }

    override fun loadPage(page: Int) {
        val userInfo = UserInfoManager.getUserInfo()
        // Only signer accounts refresh categories. The page number is ignored, so every request
        // reloads all conversations and refreshes the unread count.
        if (userInfo?.isIs_signer == true) {
            viewModel.refreshCategories()
        }
        viewModel.loadAllConversations()
        UnreadMsgHelper.instance.refreshUnreadCount()

    }

    fun getListAdapter(): ConversationListAdapter {
        return adapter
    }

    private var headViewHolder: ConversationHeadViewHolder? = null


    override fun initView(rootView: View?) {
        // The header is inflated without a parent and then attached as the adapter header. The
        // holder is kept so that the observers and onDestroyView can reach it.
        val headView = mInflater.inflate(R.layout.chat_conversation_list_topview, null)
        headViewHolder = ConversationHeadViewHolder(headView)
        getListAdapter().addHeaderView(headView)

        viewModel.officialConvLiveData.observe(this, Observer {
            headViewHolder?.setOfficialMsg(it)
        })

        viewModel.helperMessageLiveData.observe(this, Observer {
            headViewHolder?.setHelperMsg(it)
        })

        viewModel.guildApplyConvLiveData.observe(this, Observer {
            headViewHolder?.setGuildApplyMsg(it)
        })

        viewModel.guildConvLiveData.observe(this, Observer {
            headViewHolder?.setConversation(it)
        })

        viewModel.unreadMomentMsgLiveData.observe(this, Observer {
            headViewHolder?.setMomentMsg(it)
        })
        viewModel.onlineTipLiveData.observe(this, Observer {
            // Only the first tip is shown, together with the unread total; a null or empty list
            // leaves the header unchanged.
            if (it.list != null && !it.list.isEmpty()) {
                headViewHolder?.setOnlineTip(it.noReadNum, it.list[0])
            }

        })

        viewModel.customConvListLiveData.observe(this, Observer {
            LogUtil.d("会话列表--》" + it?.size)

            // This completes the refresh that the base class started, by handing the fetched list
            // to the helper that fills the adapter.
            smartRefreshHelper.onFetchDataFinish(it)
        })
    }

    private fun goPrivateChat(i: Int) {
        val item = getListAdapter().getItem(i)
        if (item != null) {
            // Taps on rows that are not C2C are ignored.
            if (item.convType == TIMConversationType.C2C) {
                SayHelloManager.checkGoPrivateChat(requireContext(), item.peer, false, this)
            }
        }
    }

    override fun onFirstVisible() {

    }

    override fun onDestroyView() {
        // The header holder is released before the base view is torn down.
        headViewHolder?.release()
        super.onDestroyView()
    }

    private fun showOptionMenuOf(
        view: View,
        offsetX: Int,
        offsetY: Int,
        position: Int,
        item: ConversationItem
    ) {
        // The callbacks run in this order: after a pin toggle, after a change to the row, and
        // after the row is removed. topType 1 pins the conversation and 0 unpins it; any other
        // value only triggers the re-sort.
        ConversationPopMenu(activity!!, view, item, {
            if (it.topType == 1) {
                viewModel.addTopConv(it.peer);
            } else if (it.topType == 0) {
                viewModel.removeTopConv(it.peer);
            }
            sortConversations(getListAdapter().getData());
            getListAdapter().notifyDataSetChanged()
        }, {
            getListAdapter().refreshNotifyItemChanged(position)
        }, {
            getListAdapter().remove(position)
        }).setOffset(offsetX, offsetY)
    }

    /**
     * The list is sorted in place while holding the fragment's monitor. Rows with a higher topType
     * come first, and ties are ordered newest first. For example, with times 100 and 200,
     * conv2.time minus conv1.time is 100, which is positive, so the row with time 200 sorts ahead.
     */
    @Synchronized
    private fun sortConversations(list: MutableList<ConversationItem>) {
        Collections.sort(list, Comparator { conv1, conv2 ->
            if (conv1 != null && conv2 != null) {
                val weight = conv2.topType - conv1.topType
                if (weight == 0) {
                    return@Comparator (conv2.time - conv1.time).toInt()
                }
                return@Comparator weight
            }
            return@Comparator 0

        })

    }

    override fun initData(argments: Bundle?) {

    }

}
