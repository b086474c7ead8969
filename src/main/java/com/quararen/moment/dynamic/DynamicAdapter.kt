/*
 * Binds MomentModel feed entries into item_dynamic rows: each bind fills the author header, the
 * counters, the review label and the time line, then shows exactly one media area picked by
 * mine_type. A single image or a video is sized from the two comma-separated numbers in the
 * model's size string. Several images go into a nested three-column grid built from ImgAdapter and
 * GridThreeItemDecoration. Topic names found in the content become clickable coloured spans. Each
 * DyHolder owns a video controller and registers its player with the adapter's lifecycle owner,
 * and clicks leave through the listener fields and the registered child-click ids.
 */
package com.quararen.moment.dynamic

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrinor.player.video.list.LifeCircleListVideoPlayer
import com.fenrinor.player.video.list.ListEngineManager
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R
import com.quararen.ut.ViewUtil
import com.quararen.widget.RoundImageView
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.TCUtils
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.base.widget.SquareImageView
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The lifecycleOwner is read by every DyHolder at construction, so it must be the owner whose
 * lifecycle should drive the row players.
 */
class DynamicAdapter(val lifecycleOwner: LifecycleOwner) :
    BaseQuickAdapter<MomentModel, DynamicAdapter.DyHolder>(R.layout.item_dynamic, ArrayList<MomentModel>()) {

    /**
     * Receives the clicked moment and an image index: 0 for the single cover, or the position in
     * the grid for multi-image posts.
     */
    var itemClickListener: ((MomentModel, Int) -> Unit)? = null
    /**
     * Called with a topic's name and id, taken from the same position in the comma-split
     * topic_name and topic_id strings.
     */
    var topicClickListener: ((String, String) -> Unit)? = null
    /**
     * Read on every bind; when true the comment counter view is set to GONE.
     */
    var hideComment = false


    override fun convert(helper: DyHolder, item: MomentModel) {
        bindItem(helper, item)
    }

    /**
     * Calls release on the shared ListEngineManager instance before the base adapter swaps in the
     * new list.
     */
    override fun setNewData(data: MutableList<MomentModel>?) {
        ListEngineManager.instance.release()
        super.setNewData(data)
    }

    @SuppressLint("SetTextI18n")
    protected fun bindItem(helper: DyHolder, item: MomentModel) {
        // These ids go to the base adapter's child-click handling rather than to
        // itemClickListener.
        helper?.addOnClickListener(R.id.ivAvatar)
        helper?.addOnClickListener(R.id.tvLike)
        helper?.addOnClickListener(R.id.tvShare)
        helper?.addOnClickListener(R.id.tvGift)
        helper?.addOnClickListener(R.id.flMore)
        helper?.addOnClickListener(R.id.follow_webp)
        helper?.addOnClickListener(R.id.tvComment)
        helper?.addOnClickListener(R.id.tvHotValue)
        if (hideComment) {
            helper?.getView<TextView>(R.id.tvComment)?.visibility = View.GONE
        }
        //设置头像
        ImageLoader.with(mContext).load(item.avatar).placeholder(R.drawable.default_circle_small).into(helper?.getView<CircleImageView>(R.id.ivAvatar))

        //是否上线
        if (item.isOn_live) {
            helper?.getView<LinearLayout>(R.id.llLiving)?.visibility = View.VISIBLE

        } else {
            helper?.getView<LinearLayout>(R.id.llLiving)?.visibility = View.GONE
        }
        //勋章
        if (!TextUtils.isEmpty(item.medals?.img)) {
            helper?.getView<ImageView>(R.id.ivOnImg)?.visibility = View.VISIBLE
            ImageLoader.with(mContext).load(item.medals?.img).placeholder(R.drawable.default_circle_small).into(helper?.getView<ImageView>(R.id.ivOnImg))
        } else {
            helper?.getView<ImageView>(R.id.ivOnImg)?.visibility = View.GONE

        }
        // The sex check compares against one exact string literal; any other value, including
        // null, gets the girl icon.
        helper?.getView<TextView>(R.id.tvName)?.setText(item?.nickname)
        helper?.getView<ImageView>(R.id.ivSex)?.setImageResource(if (item?.sex.equals("男")) R.drawable.moments_label_icon_men else R.drawable.moments_label_icon_girl)
        helper?.getView<ImageView>(R.id.ivTop)?.visibility = if (item.isTop) View.VISIBLE else View.GONE
        // Writes "0" back into the model itself, so later code and later binds see a number
        // string; heat_num must otherwise parse as an Int for the toInt below.
        if (TextUtils.isEmpty(item.heat_num)) {
            item.heat_num = "0"
        }
        //热度
        if (item.heat_num.toInt() >= 1000) {
            helper?.getView<ImageView>(R.id.ivHot)?.setImageResource(R.drawable.moments_label_icon_hot_double)
        } else {
            helper?.getView<ImageView>(R.id.ivHot)?.setImageResource(R.drawable.moments_label_icon_hot)
        }
        helper?.getView<TextView>(R.id.tvHotValue)?.setText(item.heat_num!!)

        //内容
        helper?.getView<TextView>(R.id.tvContent)?.visibility = View.VISIBLE
        // The view is first forced VISIBLE because the holder may be recycled from a row that had
        // hidden it.
        if (TextUtils.isEmpty(item.content)) {
            helper?.getView<TextView>(R.id.tvContent)?.visibility = View.GONE
        } else {
            val view = helper?.getView<TextView>(R.id.tvContent)
            setTopicContent(item, view!!
            ) { name, id ->
                topicClickListener?.invoke(name, id)
            }


        }


        //点赞
        helper?.getView<TextView>(R.id.tvLike)?.isSelected = item.isIs_like
        helper?.getView<TextView>(R.id.tvLike)?.setText(item?.like_num.toString())
        //转发
        helper?.getView<TextView>(R.id.tvShare)?.setText(item?.share_num.toString())
        //礼物
        helper?.getView<TextView>(R.id.tvGift)?.setText(item?.gift_num.toString())
        //评论
        helper?.getView<TextView>(R.id.tvComment)?.setText(item?.comment_num.toString())

        // Made visible first for the same recycling reason, then hidden for status 2 and for any
        // value other than 1 or 3.
        helper?.getView<TextView>(R.id.tvReViewing)?.visibility = View.VISIBLE
        if (item.status == 1) {
            helper?.setText(R.id.tvReViewing, "审核中")
        } else if (item.status == 2) {
            helper?.getView<TextView>(R.id.tvReViewing)?.visibility = View.GONE
        } else if (item.status == 3) {
            helper?.setText(R.id.tvReViewing, "审核未通过")

        } else {
            helper?.getView<TextView>(R.id.tvReViewing)?.visibility = View.GONE
        }
        //时间
        if (!TextUtils.isEmpty(item.init_time))
            // init_time is treated as seconds and multiplied by 1000 for Date; for example
            // "1700000000" becomes 1700000000000 ms. The address is appended after a separator
            // only when non-empty.
            helper?.getView<TextView>(R.id.tvNameCity)?.text = SimpleDateFormat("MM月dd日 HH:mm").format(Date(item?.init_time!!.toLong() * 1000)) + "  " + if (TextUtils.isEmpty(item.address)) "" else ("· ${item?.address}")
        else
            helper?.getView<TextView>(R.id.tvNameCity)?.text = ""


        // The follow animation shows only when the viewer does not already follow the author and
        // the author uid is not the logged-in user's id in string form.
        if (!item.isIsfollow && item.uid != UserInfoManager.userId.toString()) {

            helper?.getView<SimpleWebpView>(R.id.follow_webp)?.visibility = View.VISIBLE
            helper?.getView<SimpleWebpView>(R.id.follow_webp)?.loadRes(R.drawable.moments_btn_follow_webp)

        } else {
            helper?.getView<SimpleWebpView>(R.id.follow_webp)?.visibility = View.GONE

        }

        if (!TextUtils.isEmpty(item.view_num)) {
            // mine_type "2" (the video branch) uses the play-count suffix, and every other type
            // uses the view-count suffix.
            if (item.mine_type == "2") {
                helper?.getView<TextView>(R.id.tv_view_num)?.setText(item.view_num + "次播放")
            } else {
                helper?.getView<TextView>(R.id.tv_view_num)?.setText(item.view_num + "次浏览")
            }

        } else {
            helper?.getView<TextView>(R.id.tv_view_num)?.setText("")
        }

        //是否官方发布
        if (item.isIs_offical) {
            helper?.setVisible(R.id.ivMask, true)
        } else {
            helper?.setVisible(R.id.ivMask, false)
        }
        //有图无图
        if (item.mine_type == "0") {
            helper?.getView<FrameLayout>(R.id.flMedia)?.visibility = View.GONE
        } else {
            helper?.getView<FrameLayout>(R.id.flMedia)?.visibility = View.VISIBLE

        }

        // All three media views are reset to GONE so a recycled holder never keeps the previous
        // row's image, player or grid.
        helper?.getView<RoundImageView>(R.id.ivCover)?.visibility = View.GONE
        helper?.getView<LifeCircleListVideoPlayer>(R.id.mVideoPlayer)?.visibility = View.GONE
        helper?.getView<RecyclerView>(R.id.recyclerView)?.visibility = View.GONE
        //需要设置宽高

        var width = ViewUtil.dp2px(200f)
        // Default box of 200x268 dp, used when no size applies or a size cannot be used.
        var height = ViewUtil.dp2px(268f)

        if (item.mine_type != "0") {
            //单图根据
            if ((item.mine_type == "1" && item.pic_path.size==1 || item.mine_type == "2") && !TextUtils.isEmpty(item.size)) {
                // The first number is compared with the second to decide landscape (i > j) versus
                // portrait, and both must parse as integers.
                val split = item.size.split(",")
                val i = Integer.parseInt(split[0])
                val j = Integer.parseInt(split[1])
                if (item.mine_type == "1") {
                    if (i > j) {
                        width = ViewUtil.dp2px(270f)
                    } else {
                        width = ViewUtil.dp2px(200f)
                    }
                    // height = width * j / i. For example, size "1080,1920" gives width 200dp and
                    // height about 355dp; "1920,1080" gives 270dp and about 151dp.
                    height = (width / (i.toDouble() / j)).toInt()

                }

                if (item.mine_type == "2") {
                    if (i > j) {
                        width = ViewUtil.dp2px(270f)
                    } else {
                        width = ViewUtil.dp2px(200f)
                    }
                    height = (width / (i.toDouble() / j)).toInt()
                    // A landscape video would be wider than tall, so it falls back to the 200x268
                    // dp box instead.
                    if(width>height){
                        width = ViewUtil.dp2px(200f)
                        height = ViewUtil.dp2px(268f)
                    }

                }
                // A zero side makes the ratio divide into 0 or infinity, so this runs after both
                // branches and overrides whatever height they produced.
                if(i==0||j==0){
                    width = ViewUtil.dp2px(200f)
                    height = ViewUtil.dp2px(268f)
                }

            }
            if (item.mine_type == "1") {
                if (item.pic_path.size == 1) {

                    helper?.getView<RoundImageView>(R.id.ivCover)?.visibility = View.VISIBLE
                    val layoutParams = helper?.getView<RoundImageView>(R.id.ivCover)?.layoutParams
                    layoutParams!!.width = width
                    layoutParams!!.height = height
                    helper?.getView<RoundImageView>(R.id.ivCover)?.layoutParams = layoutParams

                    // A wider-than-tall box loads through ImageLoader with the horizontal
                    // placeholder; taller boxes use Glide with the vertical one.
                    if (width > height) {
                        //默认横屏图片
                        ImageLoader.with(mContext).load(item.pic_path!!.get(0)).placeholder(R.drawable.moments_loading_img_picture_hor).error(R.drawable.moments_loading_img_picture_hor)
                            .into(helper?.getView<RoundImageView>(R.id.ivCover))
                    } else {
                        // Very tall images keep their width but get a fixed 444dp height. For
                        // example, 200dp by 500dp gives a ratio of 0.4, so the height becomes
                        // 444dp.
                        if (width.toFloat() / height < 0.45f) {

                            layoutParams!!.height = ViewUtil.dp2px(444f)
                            helper?.getView<RoundImageView>(R.id.ivCover)?.layoutParams = layoutParams
                        }
                        Glide.with(mContext).load(item.pic_path!!.get(0)).error(R.drawable.moments_loading_img_picture_ver).placeholder(R.drawable.moments_loading_img_picture_ver).into(helper?.getView<RoundImageView>(R.id.ivCover)!!)
                    }
                } else {
                    helper?.getView<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE
                    // The grid adapter, layout manager and decoration are created once per holder;
                    // without this check every rebind would stack another decoration.
                    if (helper?.getView<RecyclerView>(R.id.recyclerView)?.adapter == null) {
                        helper?.getView<RecyclerView>(R.id.recyclerView)?.adapter = ImgAdapter()
                        helper?.getView<RecyclerView>(R.id.recyclerView)?.layoutManager = GridLayoutManager(mContext, 3)
                        helper?.getView<RecyclerView>(R.id.recyclerView)?.addItemDecoration(GridThreeItemDecoration())
                    }
                    (helper?.getView<RecyclerView>(R.id.recyclerView)?.adapter as ImgAdapter).model = item
                    (helper?.getView<RecyclerView>(R.id.recyclerView)?.adapter as ImgAdapter).setNewData(item?.pic_path)
                }
            } else if (item.mine_type == "2") {

                // The video path sets the player's size, makes it visible, hands it the URI and
                // lets this holder's controller show the model's time.
                val layoutParams = helper?.getView<LifeCircleListVideoPlayer>(R.id.mVideoPlayer)?.layoutParams
                layoutParams!!.width = width
                layoutParams!!.height = height
                helper?.getView<LifeCircleListVideoPlayer>(R.id.mVideoPlayer)?.layoutParams = layoutParams
                helper?.getView<LifeCircleListVideoPlayer>(R.id.mVideoPlayer)?.visibility = View.VISIBLE
                helper?.getView<LifeCircleListVideoPlayer>(R.id.mVideoPlayer)?.setDataSource(Uri.parse(item.video_path))
                helper?.videoController?.bindVideoTime(item)
            }
        }

        // Set on every bind so the cover click carries the current item, always with index 0.
        helper?.getView<RoundImageView>(R.id.ivCover)?.setOnClickListener {
            itemClickListener?.invoke(item, 0)
        }


    }

    /**
     * Builds spans over the content for each name in the comma-split topic_name, using only the
     * first occurrence found by indexOf. The span starts one character before the match and ends
     * one after, so the match must be at index 1 or later for the start to stay in range. For
     * example, in "#abc# hi" the name "abc" is found at 1 and gets the span 0..5.
     */
    private fun setTopicContent(model: MomentModel, view: TextView, function: (String, String) -> Unit) {

        //主题
        val builder = SpannableStringBuilder(model.content)
        val splitName = model.topic_name.split(",")
        val splitid = model.topic_id.split(",")
        if (!TextUtils.isEmpty(model.topic_name)) {

            splitName.forEachIndexed { index, name ->

                val indexOf = model.content.indexOf(splitName.get(index))


                if (indexOf > 0) {
                    val forColor = ForegroundColorSpan(Color.parseColor("#F3455B"))
                    val clickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // The id is taken from the same index in the split topic_id list.
                            function(splitName[index], splitid[index])
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            // Keeps the topic coloured by the foreground span but removes the
                            // default link underline.
                            ds.isUnderlineText = false
                        }
                    }
                    //就高亮
                    builder.setSpan(clickableSpan, indexOf - 1, indexOf + splitName[index].length + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    builder.setSpan(forColor, indexOf - 1, indexOf + splitName[index].length + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }

        }
        view?.setText(builder)
        // LinkMovementMethod is what makes the ClickableSpan receive taps.
        view?.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Gives grid cells a top offset of half the padding and adds right padding to columns 0 and 1
     * only. With 6dp, positions 0 and 1 get 6dp on the right and position 2 gets none.
     */
    inner class GridThreeItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val layoutParams = view?.layoutParams as RecyclerView.LayoutParams
            val viewLayoutPosition = layoutParams.viewLayoutPosition
            // A negative layout position means the view has no valid position, so no offsets are
            // set.
            if (viewLayoutPosition < 0)
                return
            val padding = TCUtils.dp2pxConvertInt(view?.context, 6f)
            //如果是每第三个,不设置右边padding
            val paddingRight = if (viewLayoutPosition % 3 == 0 || viewLayoutPosition % 3 == 1) padding else 0
            outRect?.set(0, padding / 2, paddingRight, 0)
        }
    }


    /**
     * Nested adapter for multi-image posts; model is assigned before each setNewData so clicks can
     * report the owning moment.
     */
    inner class ImgAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_dynamic_imgs, ArrayList<String>()) {
        public var model: MomentModel? = null
        override fun convert(helper: BaseViewHolder, item: String) {
            bindImage(helper, item)
        }

        protected fun bindImage(helper: BaseViewHolder, item: String) {
            // 图片宽高都是 (屏幕宽度 - 38dp) / 3
            val screenWidth: Int = mContext.getResources().getDisplayMetrics().widthPixels
            // Every cell is square. For example, if 38dp converts to 114px on a 1080px screen,
            // each cell is (1080 - 114) / 3 = 322px.
            val itemWidth: Int = ((screenWidth - ViewUtil.dp2px(38F)) * 1) / 3
            val imageLayoutParams = ViewGroup.LayoutParams(itemWidth, itemWidth)
            helper?.itemView?.setLayoutParams(imageLayoutParams)
            helper?.itemView?.findViewById<SquareImageView>(R.id.ivSqu)?.setSquare(true)
            ImageLoader.with(mContext).load(item).placeholder(R.drawable.moments_loading_img_picture_sqr).error(R.drawable.moments_loading_img_picture_sqr).into(helper?.itemView?.findViewById<SquareImageView>(R.id.ivSqu))

            helper?.itemView?.setOnClickListener {
                // The index comes from data.indexOf, so two identical URLs both report the first
                // position.
                itemClickListener?.invoke(model!!, data.indexOf(item))
            }

        }
    }


    /**
     * Each holder gets its own controller, and its player observes the adapter's lifecycle owner
     * from construction on.
     */
    inner class DyHolder : BaseViewHolder, AutoPlayItem {
        val videoController: DyVideoCtronller = DyVideoCtronller(this@DynamicAdapter.mContext)

        init {
            this@DynamicAdapter.lifecycleOwner.lifecycle.addObserver(itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer))
            itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).setController(this.videoController)
        }

        constructor(view: View) : super(view)

        /**
         * Always the row's player view, whether or not it is currently visible.
         */
        override val playView: View
            get() = itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer)

        override fun stopPlay() {
            // Rows whose player is GONE (image or text posts) are skipped.
            if (itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).visibility != View.VISIBLE)
                return
            itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).stop()
        }

        override fun startPlay() {
            // Starts only a visible player that reports not busy, and sets the volume to 0 right
            // after start.
            if (itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).visibility == View.VISIBLE && !itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).isBusy()) {

                itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).start()
                itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).setVolume(0f)

            }
        }
    }
}
