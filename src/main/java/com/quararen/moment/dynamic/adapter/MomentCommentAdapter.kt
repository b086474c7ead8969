/*
 * Shows a single moment inside a row of the comment list. On the first bind, it attaches the
 * supplied layout manager and moment adapter to the row's inner RecyclerView. It then requests the
 * moment by id for the current user and appends the result. The caller must set momentAdapter
 * before the row binds, and setting layoutManager is what allows loading to start. If the first
 * returned item has mine_type "2", playback starts after the next layout pass.
 */
package com.quararen.moment.dynamic.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenrinor.player.video.list.LifeCircleListVideoPlayer
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.moment.R
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.moment.MomentReposity

import me.drakeet.multitype.ItemViewBinder

class MomentCommentAdapter : ItemViewBinder<String, MomentCommentAdapter.ViewHolder>() {

    lateinit var momentAdapter: BaseQuickAdapter<MomentModel, *>
    var layoutManager: LinearLayoutManager? = null
    var aniHelper: OutGiftAniHelper? = null
    var position: Int = 0
    /**
     * Cleared as soon as the load branch is entered, so only one bind requests the moment, even if
     * that request fails.
     */
    var firstLoad = true

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: ViewHolder, momentId: String) {
        if (firstLoad && layoutManager != null && momentAdapter != null && momentAdapter!!.data.size == 0) {
            firstLoad = false
            // 加载动态
            holder.recyclerView.layoutManager = layoutManager

            // Binding here attaches the moment adapter to this row's inner list, so the moment
            // views appear inside the comment row.
            momentAdapter!!.bindToRecyclerView(holder.recyclerView)
            ReposityManager
                    .getInstance()
                    .getReposity(MomentReposity::class.java)
                    .singmoment(momentId, UserInfoManager.getUserId().toString())
                    .subscribe({
                        momentAdapter!!.addData(it.list)
                        // Posting defers the child lookup until after the layout triggered by
                        // addData, so that the first moment view can be found.
                        holder.recyclerView.post {
                            if (it.list.isNotEmpty() && it.list[0].mine_type == "2") { // 视频播放
                                // The player starts only if the first child view contains a view
                                // with the video player id.
                                holder.recyclerView.getChildAt(0).apply {
                                    val itemView = findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer)
                                    if (itemView != null) {
                                        itemView.startPlay()
                                    }
                                }
                            }
                        }
                    }, {
                        // On failure the stack trace is printed and any error message is shown as
                        // a toast; firstLoad stays false, so later binds do not retry.
                        it.printStackTrace()
                        it.message?.asToast()
                    })
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_moment_comment, parent, false)
        return ViewHolder(view)
    }

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var recyclerView: RecyclerView = itemView.findViewById(R.id.rcvMoment)
    }

}
