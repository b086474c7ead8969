/*
 * Shows one user's photos or videos as a paged three-column grid, loading pages through the view
 * model and driving them with a SmartRefreshHelper. When uid matches the logged-in user, the
 * screen becomes a manager: a toolbar item toggles selection mode, and the bottom card switches
 * between adding media and deleting the selection. Picked files are shown at once and uploaded
 * through the view model. Three LiveData streams feed back into the grid: upload updates repaint
 * it, loaded pages are merged into it, and a true delete result reloads page one. setViewData must
 * inject extras and settle actionType and currentAlbumType before the lazy adapter is first read,
 * because the adapter captures both.
 */
package com.galmeto.imglist.album

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrinor.mediapicker.PickCallback
import com.quararen.matisse.KdMatisse
import com.quararen.matisse.MimeType
import com.quararen.prouter.PRouter
import com.quararen.ut.BitmapUtils
import com.quararen.ut.FileUtil
import com.quararen.ut.constans.FileConstants
import com.quararen.ut.helper.RequestCodeCreator
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.AlbumType
import com.galmeto.base.bean.PhotoOrVideoBeen
import com.galmeto.base.bean.UploadStatus
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.utils.TCUtils
import com.galmeto.base.widget.CommonEmptyView
import com.galmeto.imglist.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.io.File
import java.util.EnumSet

import kotlin.math.ceil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route(path = "/ImgList/albumActivity")
class AlbumActivity : BaseActivity<UserAlbumVm>() {

    /**
     * Filled by ARouter from the "albumType" extra; only the value "video" selects video mode in
     * setViewData, and any other value gives photos.
     */
    @JvmField
    @Autowired(required = false)
    var albumType = TYPE_PHOTO

    var currentAlbumType: AlbumType = AlbumType.TypeImg

    /**
     * Becomes ACTION_MANAGER only when viewing one's own album, and must be final before the lazy
     * adapter is built, since the adapter reads it once.
     */
    var actionType: String = DEFAULT_TYPE


    /**
     * loadPage calls uid!!.toInt(), so this must be a non-null numeric string; it is also compared
     * with the logged-in id to decide ownership.
     */
    @JvmField
    @Autowired(required = false)
    var uid: String? = null //主页作者 id


    /**
     * Set by reloadFirstPage and consumed by the next onListLoaded, so that only a reload resets
     * the delete card and empty view.
     */
    private var refreshed = false

    private var isManaging = false

    private lateinit var smartRefreshHelper: SmartRefreshHelper<PhotoOrVideoBeen>

    /**
     * Kept so the back key can leave manage mode and still reset this item's title.
     */
    private var selectMenuItem: MenuItem? = null

    companion object {

        const val TYPE_VIDEO = "video"
        const val TYPE_PHOTO = "photo"
        const val ACTION_MANAGER = "ACTION_TYPE_MANAGER"
        const val DEFAULT_TYPE = "TYPE_DEFAUT"
        val requestCodeFirst = RequestCodeCreator.generate()
        val requestCodeSecond = RequestCodeCreator.generate()
        private const val MEDIA_TYPE_KEY = "mediaType"
        private const val UID_KEY = "uid"

        /**
         * The uid defaults to the logged-in user's id, which makes the opened album the caller's
         * own.
         */
        fun start(context: Context, mediaType: String, uid: String = UserInfoManager.userId.toString()) {
            val intent = Intent(context, AlbumActivity::class.java)
            intent.putExtra(MEDIA_TYPE_KEY, mediaType)
            intent.putExtra(UID_KEY, uid)
            context.startActivity(intent)
        }
    }

    /**
     * Held so onActivityResult can forward request code 10002 results to the open publish dialog.
     */
    var videoPubDialog: VideoDyPubDialog? = null


    /**
     * 每页请求的数量
     */
    private val pageSize = 10

    /**
     * Built on first access with the album type and action type current at that moment; later
     * changes to those fields do not reach it.
     */
    private val adapter by lazy {
        MorePhotoOrVideoAdapter(currentAlbumType, actionType)
                .apply {
                    if (actionType == ACTION_MANAGER) {
                        // Retry re-sends the item through the matching upload call for its type,
                        // and is wired only in manager mode.
                        resendListener = { item -> if (item.albumType == AlbumType.TypeVideo) viewModel.addUserVideo(item) else viewModel.addUserPhoto(item) }
                    }
                    // Passes the adapter's full data list, so the preview can page through every
                    // item, not only the tapped one.
                    clickListener = { view, item -> openPreview(view, item, this.getData()) }
                }
    }

    private val maxCount = 11

    override fun requestLayoutId(): Int {
        return R.layout.activity_user_more_video_photo
    }

    override fun observeLiveData() {
        viewModel.apply {
            this.uploadLiveData
                    .observe(this@AlbumActivity) { t: PhotoOrVideoBeen -> onItemUpdated(t) }
            this.listUserPhotoVideoLiveData
                    .observe(this@AlbumActivity) { t: List<PhotoOrVideoBeen>? -> onListLoaded(t) }
            this.delUserVideoPhotoLiveData
                    .observe(this@AlbumActivity) { t: Boolean? -> onReloadSignal(t) }
        }
    }

    /**
     * 如果上传状态更新，刷新对应状态
     */
    private fun onItemUpdated(been: PhotoOrVideoBeen) {
        // The updated item is not located, so the whole grid is redrawn.
        adapter.notifyDataSetChanged()
    }

    /**
     * 数据列表请求到
     */
    private fun onListLoaded(list: List<PhotoOrVideoBeen>?) {
        // A null list counts as a failed fetch and goes to onFetchDataError.
        if (list != null) {
            val list1: MutableList<PhotoOrVideoBeen> = ArrayList()
            // During load-more, items whose id is already in the grid are skipped. For example,
            // with grid ids a,b,c and a page of c,d, only d is appended. A refresh passes the page
            // through unchanged.
            if (smartRefreshHelper.isLoadMoreing) {
                for (been in list) {
                    val items = adapter.getData()
                    var hasExist = false
                    for(been1 in items) {
                        if (been1.id == been.id) {
                            hasExist = true
                        }
                    }
                    if (!hasExist) list1.add(been)
                }
            } else {
                list1.addAll(list)
            }
            // In manager mode, any new item makes the delete/add card visible.
            if (actionType == ACTION_MANAGER && !list1.isEmpty()) {
                findViewById<CardView>(R.id.tvDelete).visibility = View.VISIBLE
            }
            smartRefreshHelper.onFetchDataFinish(list1)
            // After a reload, the delete card and empty view follow the freshly loaded page.
            if (refreshed) {
                refreshed = false
                if (list1.isEmpty()) {
                    findViewById<CardView>(R.id.tvDelete).visibility = View.GONE
                    findViewById<AlbumEmptyView>(R.id.meEmptyView).setErrorType(2)
                } else {
                    findViewById<CardView>(R.id.tvDelete).visibility = View.VISIBLE
                }
            }
        } else {
            smartRefreshHelper.onFetchDataError()
        }
    }

    /**
     * 删除，重新刷新第一页数据
     */
    private fun onReloadSignal(it: Boolean?) {
        // Only an explicit true reloads; false or null is ignored.
        if (it == true) reloadFirstPage()
    }


    override fun setViewData(savedInstanceState: Bundle?) {
        // Must run first so albumType and uid hold the intent extras before anything below reads
        // them.
        ARouter.getInstance().inject(this)
        currentAlbumType = if (albumType == TYPE_VIDEO) AlbumType.TypeVideo else AlbumType.TypeImg
        // Ownership is a string comparison of uid with the logged-in user's id; it selects the
        // title, manager mode, menu and empty view.
        if (uid == UserInfoManager.userId.toString()) {
            setTitle(
                    if (currentAlbumType === AlbumType.TypeImg) getString(R.string.my_photo) else getString(R.string.my_video))
            actionType = ACTION_MANAGER
            findViewById<CommonEmptyView>(R.id.taEmptyView).visibility = (View.GONE)
            findViewById<AlbumEmptyView>(R.id.meEmptyView).visibility = (View.VISIBLE)
        } else {
            setTitle(
                    if (currentAlbumType === AlbumType.TypeImg) getString(R.string.ta_photo) else getString(R.string.ta_video))
            findViewById<CardView>(R.id.tvDelete).visibility = View.GONE
            findViewById<CommonEmptyView>(R.id.taEmptyView).visibility = (View.VISIBLE)
            findViewById<AlbumEmptyView>(R.id.meEmptyView).visibility = (View.GONE)
        }
        if (currentAlbumType === AlbumType.TypeImg) {
            findViewById<TextView>(R.id.tv_manager).text = (getString(R.string.add_photo_book))
        } else {
            findViewById<TextView>(R.id.tv_manager).text = (getString(R.string.add_video))
        }
        if (currentAlbumType === AlbumType.TypeImg) {
            findViewById<AlbumEmptyView>(R.id.meEmptyView).setImageRes(R.drawable.ic_no_photo_inner)
            findViewById<AlbumEmptyView>(R.id.meEmptyView).setTips(getString(R.string.upload_first_img))
        } else {
            findViewById<AlbumEmptyView>(R.id.meEmptyView).setImageRes(R.drawable.ic_no_video_inner)
            findViewById<AlbumEmptyView>(R.id.meEmptyView).setTips(getString(R.string.upload_first_viode))
        }
        // Three columns, matching the column count hard-coded in GridThreeItemDecoration.
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = (GridLayoutManager(this, 3))
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(GridThreeItemDecoration())
        findViewById<RecyclerView>(R.id.recycler_view).adapter = (adapter)
        findViewById<CardView>(R.id.tvDelete).setOnClickListener { onManageClicked(it) }
        findViewById<AlbumEmptyView>(R.id.meEmptyView).setRetryListener { onAddClicked(it) }
        // The helper owns paging, using 10 items per page. It calls loadPage with its page index
        // and shows the owner's or visitor's empty view.
        smartRefreshHelper = SmartRefreshHelper(adapter,
                findViewById<RecyclerView>(R.id.recycler_view),
                findViewById<SmartRefreshLayout>(R.id.refresh_layout),
                if (uid == UserInfoManager.userId.toString()) findViewById<AlbumEmptyView>(R.id.meEmptyView) else findViewById<CommonEmptyView>(R.id.taEmptyView),
                pageSize, 0, true) {
            loadPage(it)
        }
        // Starts the first load; results arrive through listUserPhotoVideoLiveData.
        smartRefreshHelper.refresh()
        // The red tint is applied only for the owner, since tintToolbarItem checks ownership
        // again.
        tintToolbarItem(this, mToolbar, R.id.btn_select, Color.parseColor("#FF4444"))
    }

    /**
     * In manage mode the card deletes the selection and does nothing when nothing is selected;
     * otherwise it opens the picker for the current media type.
     */
    private fun onManageClicked(it: View) {
        if (isManaging) {
            if(adapter.selectedItems.isEmpty()) {
                return
            }
            deleteSelected()
        } else {
            pickMedia()
        }
    }

    private fun onAddClicked(it: View) {
        pickMedia()
    }

    private fun pickMedia() {
        if (currentAlbumType === AlbumType.TypeImg) pickPhotos() else pickVideo()
    }

    /**
     * The helper's page index starts at zero while the request page starts at one, so index 0
     * requests page 1.
     */
    private fun loadPage(it: Int) {
        viewModel.loadUserPhotoVideo(uid!!.toInt(), currentAlbumType, it + 1)
    }


    /**
     * Only the owner gets the select menu; 0 means no menu.
     */
    override fun requestMenuId(): Int {
        return if (uid == UserInfoManager.userId.toString()) {
            R.menu.menu_video_photo
        } else {
            0
        }
    }

    private fun tintToolbarItem(context: Context, toolbar: Toolbar,
                                @IdRes itemId: Int, @ColorInt color: Int) {
        if (uid == UserInfoManager.userId.toString()) {
            // Posted so the colour is applied after the toolbar has laid out its menu item views.
            toolbar.post { applyItemColor(toolbar, itemId, color) }
        }
    }

    /**
     * If the item is rendered as a TextView, its text colour is set directly. Otherwise the title
     * is rebuilt as a span coloured across its whole length.
     */
    private fun applyItemColor(toolbar: Toolbar, itemId: Int, color: Int) {
        val view = toolbar.findViewById<View>(itemId)
        if (view is TextView) {
            view.setTextColor(color)
        } else {
            val item = toolbar.menu.findItem(itemId)
            val title = item.title
            val spannableString = SpannableString(title)
            val colorSpan = ForegroundColorSpan(color)
            spannableString.setSpan(colorSpan, 0, spannableString.length, 0)
            item.title = spannableString
        }
    }


    /**
     * Remembers the clicked item so onKeyDown can later pass it back to toggleManageMode.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.btn_select) {
            toggleManageMode(item)
            selectMenuItem = item
        }
        return super.onMenuItemClick(item)
    }

    /**
     * Flips isManaging and sets the card label and icon, the menu title and its tint to match. The
     * adapter's selectMode is then set, and the whole grid is redrawn so every cell shows or hides
     * its selection state.
     */
    fun toggleManageMode(item: MenuItem?) {
        /*根据当前状态判断，切换模式*/
        if (isManaging) {
            isManaging = false
            if (currentAlbumType === AlbumType.TypeImg) {
                findViewById<TextView>(R.id.tv_manager).text =
                        getString(R.string.add_photo_book)
            } else {
                findViewById<TextView>(R.id.tv_manager).text =
                        getString(R.string.add_video)
            }
            findViewById<ImageView>(R.id.iv_manager_img).setImageResource(R.drawable.ic_photo_video_add)
            item?.title = getString(R.string.select)
            tintToolbarItem(this, mToolbar, R.id.btn_select, Color.parseColor("#FF4444"))
        } else {
            isManaging = true
            findViewById<TextView>(R.id.tv_manager).text = getString(R.string.delete)
            findViewById<ImageView>(R.id.iv_manager_img).setImageResource(R.drawable.ic_delete_black_manager)
            item?.title = getString(R.string.cancel)
            tintToolbarItem(this, mToolbar, R.id.btn_select, Color.parseColor("#999999"))
        }
        adapter.selectMode = isManaging
        adapter.notifyDataSetChanged()
    }

    /**
     * Selected items with an empty id are removed from the grid only. Those with an id are
     * collected for a confirmed server delete, and the selection is cleared on the server path
     * only when the later reload runs.
     */
    private fun deleteSelected() {
        val toDelete = ArrayList<PhotoOrVideoBeen>()
        val entrySet: Set<Map.Entry<PhotoOrVideoBeen, Boolean>> = adapter.selectedItems.entries
        for (entry in entrySet) {
            if (TextUtils.isEmpty(entry.key.id)) {
                adapter.getData().remove(entry.key)
            } else {
                toDelete.add(entry.key)
            }
        }
        adapter.notifyDataSetChanged()
        if (toDelete.isEmpty()) {
            adapter.selectedItems.clear()
        } else {
            // The confirmation text is formatted with the number of items that will be deleted on
            // the server.
            CommonTipDialog.TipBuild()
                    .setTittle("")
                    .setContent(String.format(
                            getString(R.string.delete_make_sure),
                            toDelete.size.toString() + ""))
                    .isNeedCancelBtn(true)
                    .setListener(object : BaseDialogFragment.BaseDialogListener {
                        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                            super.onDialogPositiveClick(dialog, any)
                            // A successful delete is expected to post true on
                            // delUserVideoPhotoLiveData, which reloads the first page.
                            viewModel.deleteUserPhotoVideos(toDelete, currentAlbumType)
                        }
                    }).build().show(supportFM)
        }
    }

    /*添加照片和视频时的事件点击*/
    private fun pickPhotos() {
        showPhotoPickDialog()
    }

    private fun pickVideo() {
        showVideoPickDialog()
    }

    /**
     * Picks exactly one MP4 and previews it in VideoPreViewActivity before the callback runs.
     */
    private fun showVideoPickDialog() {
        KdMatisse(this)
                .selectMimeTypes(EnumSet.of(MimeType.MP4))
                .setTheme(R.style.Matisse_Zhihu)
                .setScale(0.85f)
                .setMaxSelectable(1)
                .setTargetActivity(VideoPreViewActivity::class.java)
                .setCountable(true)
                .pickVideo(object : PickCallback {
            override fun onPicked(pathList: List<String>) {
                if (pathList.isEmpty()) {
                    return
                }
                val videoUri = pathList[0]
                val been = PhotoOrVideoBeen().apply {
                    this.path = videoUri //视频全路径
                }

                val file = File(been.path)
                // The limit is 50 × 1024 × 1024 = 52,428,800 bytes; a larger file is rejected with
                // a toast, and the check applies only if the file exists.
                if (file.exists() && file.length() > 50 * 1024 * 1024) {
                    getString(R.string.tip_only_pick_video_50mb).asToast()
                    return
                }

                // A positive click with a PhotoOrVideoBeen payload starts metadata extraction on
                // the local item built here, not on the payload.
                videoPubDialog = VideoDyPubDialog.newInstance(been).apply {
                    setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                            super.onDialogPositiveClick(dialog, any)
                            if (any is PhotoOrVideoBeen) getVideoParams(been)
                        }
                    })
                }
                videoPubDialog?.show(supportFragmentManager)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results with request code 10002 are forwarded, and only if a publish
        // dialog was created.
        if (resultCode == Activity.RESULT_OK && requestCode == 10002) {
            videoPubDialog?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Up to nine images of four formats; the picker's pickVideo call is used for photos too.
     */
    private fun showPhotoPickDialog() {
        KdMatisse(this)
                .selectMimeTypes(EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF, MimeType.BMP))
                .setTheme(R.style.Matisse_Zhihu)
                .setMaxSelectable(9)
                .setCountable(true)
                .setScale(0.85f)
                .pickVideo(object : PickCallback {
                    override fun onPicked(pathList: List<String>) {
                        // Each path becomes a placeholder marked Uploading with status "-1". It is
                        // shown in the grid at once, which hides the empty view and shows the
                        // card, and is uploaded separately.
                        for (imagePath in pathList) {
                            val been = PhotoOrVideoBeen().apply {
                                this.path = imagePath
                                uploadStatus = UploadStatus.Uploading
                                status = "-1"
                            }
                            adapter.addItem(been)
                            findViewById<AlbumEmptyView>(R.id.meEmptyView).visibility = View.GONE
                            findViewById<CardView>(R.id.tvDelete).visibility = View.VISIBLE
                            viewModel.addUserPhoto(been)
                        }
                    }
                })
    }

    /**
     * Bypasses the refresh helper's own refresh: it clears the selection, flags refreshed, and
     * requests page index 0 directly.
     */
    private fun reloadFirstPage() {
        adapter.selectedItems.clear()
        refreshed = true
        loadPage(0)
    }

    /**
     * Items with status "1" can be viewed only by their uploader; every other status can be viewed
     * by anyone.
     */
    private fun canView(been: PhotoOrVideoBeen): Boolean {
        if (been.status == "1") {
            if(been.uid == UserInfoManager.userId.toString()) {
                return true
            }
            return false
        }
        return true
    }

    /**
     * The list sent to the preview is filtered with canView, and the position is the tapped item's
     * index in that filtered list. For example, with a hidden, then b and c, tapping c sends b,c
     * with position 1.
     */
    private fun openPreview(view: View, been: PhotoOrVideoBeen, list: MutableList<PhotoOrVideoBeen>) {
        if (currentAlbumType == AlbumType.TypeImg) {
            if(!canView(been)){
                "相片审核中".asToast()
            } else {
                val list1: MutableList<PhotoOrVideoBeen> = mutableListOf()
                for (item in list) {
                    if (canView(item)) {
                        list1.add(item)
                    }
                }
                val postcard = ARouter.getInstance()
                        .build("/ImgList/albumPhotoList")
                        .withSerializable("img_lists", ArrayList(list1))
                        .withInt("position", list1.indexOf(been))
                PRouter.navigate(this, postcard)
            }
        } else {
            if(!canView(been)){
                "视频审核中".asToast()
            } else {
                val list1: MutableList<PhotoOrVideoBeen> = mutableListOf()
                for (item in list) {
                    if (canView(item)) {
                        list1.add(item)
                    }
                }
                val postcard = ARouter.getInstance()
                        .build("/VideoWatch/SmallVideoList")
                        .withSerializable("video_lists", ArrayList(list1))
                        .withInt("position", list1.indexOf(been))
                PRouter.navigate(this, postcard)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 管理模式下按返回键先退出管理模式
        if (keyCode == KeyEvent.KEYCODE_BACK && isManaging) {
            toggleManageMode(selectMenuItem)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    //上传视频
    fun getVideoParams(item: PhotoOrVideoBeen) {
        // Nothing is extracted or uploaded for an item without a path.
        if (TextUtils.isEmpty(item.path)) {
            return
        }
        // Metadata and cover extraction run on the IO dispatcher; the grid and view model are
        // updated back on Main.
        GlobalScope.launch(Dispatchers.Main) {
            val mediaParams = withContext(Dispatchers.IO) {
                val media = MediaMetadataRetriever()
                try {
                    var videoUri = item.path
                    val file = File(videoUri)
                    media.setDataSource(videoUri)
                    // getFrameAtTime takes microseconds, so 3L takes a frame near the very start;
                    // it is saved as a JPEG in the cache, named by the current millisecond time.
                    val frame = media.getFrameAtTime(3L)
                    val coverPath = FileConstants.CACHE_DIR + System.currentTimeMillis() + ".jpeg"
                    BitmapUtils.saveBitmap(frame, coverPath)
                    // The duration metadata is in milliseconds.
                    val duration = media.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_DURATION).toLong()
                    val size = FileUtil.getFileSize(file)
                    val mimeType = media.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
                    // A file without an extension is copied into the cache with one taken from the
                    // MIME subtype, and that copy becomes the upload path. For example,
                    // "video/mp4" turns file "abc" into "abc.mp4".
                    if (!file.name.contains(".")) {
                        val extName = mimeType.substring(mimeType!!.indexOf("/") + 1)
                        val path = FileConstants.CACHE_DIR + file.name + "." + extName
                        videoUri = path
                        val newFile = FileUtil.createFile(videoUri)
                        newFile?.let { file.copyTo(it, true) }
                    }
                    // Decodes only the bounds of the saved cover to read its width and height,
                    // stored as "w,h".
                    BitmapFactory.Options().run {
                        inJustDecodeBounds = true
                        BitmapFactory.decodeFile(coverPath, this)
                        val h = outHeight
                        val w = outWidth
                        Log.d("mjll", "w h $w $h")
                        MediaParams(videoUri, coverPath, size, duration, mimeType).apply {
                            dimensions = "$w,$h"
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                } finally {
                    media.release()
                }
            }
            if (mediaParams != null) {
                // An existing cover is kept. time rounds milliseconds up to seconds: 12,345 ms
                // gives 12.345 and then 13. The size field receives the "w,h" dimension string.
                val been = item.apply {
                    if (TextUtils.isEmpty(cover_path)) {
                        cover_path = mediaParams!!.thumbPath //封面图
                    }
                    uid = UserInfoManager.userId.toString()
                    time = ceil(mediaParams.duration / 1e3f).toInt()//向上去整
                    status = "-1"//状态
                    uploadStatus = UploadStatus.Idle
                    size = mediaParams.dimensions //宽，高
                    topic_name = UserInfoManager.userName //昵称
                }
                adapter.addItem(been)
                findViewById<AlbumEmptyView>(R.id.meEmptyView).visibility = View.GONE
                findViewById<CardView>(R.id.tvDelete).visibility = View.VISIBLE
                viewModel.addUserVideo(been)
            }
        }
    }

    fun onEmptyData() {

    }


    /**
     * Columns come from position % 3, and the gap is 1dp in pixels. Column 0 gets 0 left and gap
     * right, column 1 gets gap on both sides, column 2 gets gap left and 0 right. Top and bottom
     * always get the gap.
     */
    inner class GridThreeItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                    state: RecyclerView.State) {
            val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
            // Views being removed can report a negative position; they get no offsets.
            if (position < 0) {
                return
            }
            val columnCount = 3
            val gap = 1
            val left: Int
            val right: Int
            val offset: Int
            offset = TCUtils.dp2pxConvertInt(view.context, gap.toFloat())
            left = when (position % columnCount) {
                0 -> {
                    0
                }
                1 -> {
                    offset
                }
                else -> {
                    offset
                }
            }
            right = when (position % columnCount) {
                0 -> {
                    offset
                }
                1 -> {
                    offset
                }
                else -> {
                    0
                }
            }
            // Kotlin indexed assignment for Rect.set(left, top, right, bottom).
            outRect[left, offset, right] = offset
        }

    }

    /**
     * Carries the results of IO extraction back to the main thread; -1 means a size or duration
     * was not read, and dimensions is filled after construction.
     */
    inner class MediaParams(var path: String? = null, var thumbPath: String? = null,
                            var size: Long = -1L, var duration: Long = -1L, var mimeType: String? = null) {
        var dimensions: String = ""
    }


}
