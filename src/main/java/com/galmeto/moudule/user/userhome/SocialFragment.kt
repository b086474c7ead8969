/*
 * Shows a user's photos, videos and moments in three horizontal lists built from the
 * UserHomePageModel kept in homePageInfo. Callers supply the model through setHomePageInfo,
 * updateInfo or updateInfoAndViews. initView creates the adapters, attaches click handlers that
 * read homePageInfo only when tapped, binds the RecyclerViews and then calls refreshViews.
 * refreshViews returns early until both a model and the view exist, so a model set before the view
 * is built is drawn by initView, while a later one is drawn only through updateInfoAndViews. Taps
 * open other screens by passing ARouter postcards to PRouter.navigate.
 */
package com.galmeto.moudule.user.userhome

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.ImgWatchWrap
import com.galmeto.base.bean.PhotoOrVideoBeen
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.moudule.user.MeViewModel
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.MomentAdapter
import com.galmeto.moudule.user.adapter.PhotoAdapter
import com.galmeto.moudule.user.adapter.VideoAdapter

class SocialFragment : BaseFragment<MeViewModel>() {

    private lateinit var photoAdapter: PhotoAdapter
    private lateinit var videoAdapter: VideoAdapter
    private lateinit var momentAdapter: MomentAdapter

    /**
     * Shared by every click handler and by refreshViews; null means no data yet, which the
     * header-row handlers report with a toast instead of navigating.
     */
    private var homePageInfo: UserHomePageModel? = null

    override fun requestLayoutId(): Int = R.layout.fragment_social

    override fun initData(argments: Bundle?) {
    }

    override fun initView(rootView: View?) {
        photoAdapter = PhotoAdapter()
        videoAdapter = VideoAdapter()
        momentAdapter = MomentAdapter()
        // A moment whose status is "1" only shows a toast. A moment whose mine_type is "1" opens
        // the image viewer with a one-item list whose thumbnail is that moment's path. position
        // indexes moment.list directly, which lines up because refreshViews fills this adapter
        // from that same list.
        momentAdapter.setOnItemClickListener { adapter, _, position ->
            if (homePageInfo != null) {
                homePageInfo!!.moment.list.let {
                    when {
                        it[position].status == "1" -> ToastUtil.show(AppCache.getContext(), "动态审核中")
                        it[position].mine_type == "1" -> {
                            val imgList = ArrayList<ImgWatchWrap>(1)
                            val ctwr = ImgWatchWrap()
                            ctwr.thumbnail = it[position].path
                            imgList.add(ctwr)
                            val postcard = ARouter.getInstance().build("/ImgList/photoList")
                                .withSerializable("img_lists", imgList)
                            PRouter.navigate(mContext, postcard)
                        }
                        it[position].mine_type == "2" -> {
                        }
                    }
                }
            }
        }
        photoAdapter.setOnItemClickListener { adapter, view, position ->

            if (homePageInfo != null) {
                // position can index the full photo list because refreshViews fills the adapter
                // from it, including items whose status is "1".
                if (homePageInfo?.photo?.get(position)!!.status == "1") {
                    ToastUtil.show(AppCache.getContext(), "相片审核中")
                } else {
                    // Items with status "1" are left out, so the start index is found again in the
                    // filtered list. For example, with photos [A(status "1"), B, C], tapping C at
                    // position 2 sends [B, C] with position 1.
                    val list = ArrayList<PhotoOrVideoBeen>()
                    homePageInfo?.photo?.forEach {
                        if (it.status != "1")
                            list.add(it)
                    }
                    val postcard = ARouter.getInstance().build("/ImgList/albumPhotoList")
                        .withSerializable("img_lists", list)
                        .withInt("position", list.indexOf(homePageInfo?.photo?.get(position)))
                    PRouter.navigate(getContext(), postcard)
                }
            }

        }
        videoAdapter.setOnItemClickListener { adapter, view, position ->
            if (homePageInfo != null) {

                if (homePageInfo?.video?.get(position)!!.status == "1") {
                    ToastUtil.show(AppCache.getContext(), "视频审核中")
                } else {
                    // Same filtering and index remapping as for photos; the result goes to the
                    // small-video list under the key "video_lists".
                    val list = ArrayList<PhotoOrVideoBeen>()
                    homePageInfo?.video?.forEach {
                        if (it.status != "1")
                            list.add(it)
                    }
                    val postcard = ARouter.getInstance().build("/VideoWatch/SmallVideoList")
                        .withSerializable("video_lists", list)
                        .withInt("position", list.indexOf(homePageInfo?.video?.get(position)))
                    PRouter.navigate(getContext(), postcard)
                }
            }
        }
        // All three lists scroll horizontally and start empty until refreshViews gives them data.
        requireView().findViewById<RecyclerView>(R.id.rcvPhoto).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rcvPhoto).adapter = photoAdapter

        requireView().findViewById<RecyclerView>(R.id.icvVideo).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.icvVideo).adapter = videoAdapter
        requireView().findViewById<RecyclerView>(R.id.rcvRelease).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rcvRelease).adapter = momentAdapter
        // Opens the album screen for this user; albumType "photo" or "video" picks the media kind,
        // and uid is passed as a string.
        requireView().findViewById<RelativeLayout>(R.id.rlPhoto).setOnClickListener {
            if (homePageInfo != null) {
                val postcard = ARouter.getInstance().build("/ImgList/albumActivity")
                    .withString("albumType", "photo")
                    .withString("uid", homePageInfo!!.uid.toString())
                PRouter.navigate(getContext(), postcard)
            } else {
                ToastUtil.show(getContext(), "正在获取数据")
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.rlVideo).setOnClickListener {
            if (homePageInfo != null) {
                val postcard = ARouter.getInstance().build("/ImgList/albumActivity")
                    .withString("albumType", "video")
                    .withString("uid", homePageInfo!!.uid.toString())
                PRouter.navigate(getContext(), postcard)
            } else {
                ToastUtil.show(getContext(), "正在获取数据")
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.rlRelease).setOnClickListener {
            if (homePageInfo != null) {


            } else {
                ToastUtil.show(getContext(), "正在获取数据")
            }
        }
        // Draws any model that was stored before the view existed.
        refreshViews()
    }

    override fun observeLiveData() {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }


    fun getHomePageInfo(): UserHomePageModel? {
        return homePageInfo
    }

    /**
     * Only stores the model, like updateInfo; nothing is redrawn until refreshViews runs.
     */
    fun setHomePageInfo(d: UserHomePageModel?) {
        homePageInfo = d
    }

    public fun updateInfo(uInfo: UserHomePageModel) {
        homePageInfo = uInfo
    }

    /**
     * Stores the model and redraws at once; calls made before the view exists store it and leave
     * drawing to initView.
     */
    public fun updateInfoAndViews(uInfo: UserHomePageModel) {
        this.homePageInfo = uInfo
        refreshViews()
    }

    private fun refreshViews() {
        if (homePageInfo == null) return
        // The llBack lookup on the nullable view returns null when the fragment has no view, so
        // calls made before the view is created return without touching the layout.
        if (view?.findViewById<LinearLayout>(R.id.llBack) == null) return

        // Empty placeholder when nothing is there, otherwise hide each empty section
        if (homePageInfo?.photo_num == 0 && homePageInfo?.video_num == 0 && homePageInfo?.moment?.count == 0) {
            requireView().findViewById<LinearLayout>(R.id.llBack).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llContent).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llBack).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llContent).visibility = View.VISIBLE
        }
        // Each section's header row and list are hidden with GONE when its count is 0. The counts
        // come from photo_num, video_num and moment.count, not from list sizes. For example,
        // photo_num 0 and video_num 3 hide the photo rows and show the video rows, and llContent
        // stays visible.
        val photoVisibility = if (homePageInfo?.photo_num == 0) View.GONE else View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.rlPhoto).visibility = photoVisibility
        requireView().findViewById<RecyclerView>(R.id.rcvPhoto).visibility = photoVisibility
        val videoVisibility = if (homePageInfo?.video_num == 0) View.GONE else View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.rlVideo).visibility = videoVisibility
        requireView().findViewById<RecyclerView>(R.id.icvVideo).visibility = videoVisibility
        val momentVisibility = if (homePageInfo?.moment?.count == 0) View.GONE else View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.rlRelease).visibility = momentVisibility
        requireView().findViewById<RecyclerView>(R.id.rcvRelease).visibility = momentVisibility

        // Each adapter gets a new ArrayList copy of its list; when a list is null, that adapter
        // keeps its previous items.
        if (homePageInfo?.photo != null) {
            photoAdapter.setNewData(ArrayList<Any>(homePageInfo!!.photo))
        }
        if (homePageInfo?.video != null) {
            videoAdapter.setNewData(ArrayList<Any>(homePageInfo!!.video))
        }
        if (homePageInfo?.moment != null && homePageInfo?.moment?.list != null) {
            momentAdapter.setNewData(ArrayList<Any>(homePageInfo!!.moment.list))
        }
    }

    fun resetData() {
    }

}
