/*
 * Shows a single short-video moment in a full-screen list. ARouter injection supplies the moment
 * id, and the view model loads that one video. The result goes both to the shared
 * LifecycleVideoView and to a one-item adapter. Once the RecyclerView has laid out row 0, that
 * row's SmallVideoCtroller is registered as a status listener and attached to the player, and then
 * playback starts. Avatar, follow, like, gift, comment and share actions in the row are wired
 * through adapter callbacks. The gift and share callbacks raise local counters and hand the moment
 * back through the callback. The lifecycle overrides wrap the base calls with NBS tracing hooks.
 */
package com.quararen.moment.dynamic

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrinor.player.PlayerStatusListener
import com.fenrinor.player.video.IVideoPlayer
import com.fenrinor.player.video.LifecycleVideoView
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.logger.LogUtil
import com.quararen.moment.R
import com.quararen.moment.dynamic.page.MomentVideoAdapter
import com.quararen.moment.dynamic.page.MomentVideoVm
import com.quararen.prouter.PRouter
import com.quararen.share.Platform
import com.quararen.share.UShare
import com.quararen.share.UShareEntity
import com.quararen.share.UShareListener
import com.galmeto.base.BaseActivity
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.bean.OutGiftWrap
import com.galmeto.base.bean.VideoShare
import com.galmeto.base.bridge.IOutGifProvider
import com.galmeto.base.comvm.EnterRoomVm
import com.galmeto.base.dialog.CommonShareDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.videolsit.CommonVideoAdapter
import com.galmeto.base.videolsit.SmallVideoCtroller

@Route(path = "/Moment/MomentVideoSingleActivity")
@NBSInstrumented
class MomentVideoSingleActivity : BaseActivity<MomentVideoVm>() {
    public var traceUnit: NBSTraceUnit? = null
    /**
     * Assigned in observeLiveData. The avatar click handler reads it, and reading it before
     * assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var mEnterRoomVm: EnterRoomVm

    override fun observeLiveData() {
        mEnterRoomVm = ViewModelProviders.of(this).get(EnterRoomVm::class.java)
        mEnterRoomVm.supportFM = getSupportFM()
        mEnterRoomVm.entenModelLiveData.observe(this) {
            // 加入房间状态
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_moment_video_single
    }

    /**
     * Filled by ARouter.getInstance().inject in setViewData from the "momentId" extra. If the
     * extra is absent it stays empty, and loadSingleShortVideo then receives the empty string.
     */
    @Autowired(required = true)
    @kotlin.jvm.JvmField
    var momentId: String = ""

    /**
     * Lazy so that findViewById runs only on first use, after the layout exists. The helper plays
     * gift animations inside the recyContent frame.
     */
    private val outGiftAniHelperLazy = lazy {
        OutGiftAniHelper(findViewById<FrameLayout>(R.id.recyContent))
    }
    private val outGiftAniHelper: OutGiftAniHelper
        get() {
            return outGiftAniHelperLazy.value
        }


    /**
     * Built on first read, in setViewData. The adapter receives the same mVideoPlayer view that
     * the activity configures and starts, so the row and the activity drive one player instance.
     */
    private val commonVideoAdapterLazy = lazy<CommonVideoAdapter<MomentVideo>> {
        MomentVideoAdapter(
            findViewById<LifecycleVideoView>(
                R.id.mVideoPlayer
            )
        ).apply {
            isNeedNotMaxItem = true
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.ivOwerAvatar -> {
                        val item = data[position]
                        // A user who is live is taken into their room through the enter-room view
                        // model. Anyone else opens the user home page with the same uid.
                        if (item.isOn_live) {
                            mEnterRoomVm.startEnterRoom((item.uid).toInt())
                        } else {
                            PRouter.navigate(
                                this@MomentVideoSingleActivity,
                                ARouter.getInstance().build("/userCenter/userHome")
                                    .withInt("uid", item.uid.toInt())
                            )
                        }
                    }
                }
            }
            // Follow and like are handed straight to the view model through function references.
            setFollowCallback(viewModel::followUser)
            setLikeCallback(viewModel::likeVideo)
            // Opens the out-of-room gift dialog for the moment's owner. On confirm it raises
            // gift_num locally and plays the gift's svga animation only when one is present. It
            // then passes the updated moment back through call.
            setGiftCallback { moment, call ->

                (PRouter.getService("/giftview/outRoomGiftDialog") as IOutGifProvider)
                    .newOutGiftDialog(moment.uid, "5", moment.authid.toString())
                    .setDefaultListener(object : BasePNdialogFragment.BasePNdialogListener<OutGiftWrap, Any> {
                        override fun onDialogPositiveClick(
                            dialog: DialogFragment,
                            any: OutGiftWrap
                        ) {
                            moment.gift_num += 1
                            if (!TextUtils.isEmpty(any.bean.svga)) {
                                outGiftAniHelper.onNewAnima(any.bean.svga)
                            }
                            call(moment)
                        }
                    })
                    .show(supportFragmentManager)

            }
            // Opens the comment dialog for this moment's authid. Both values the dialog reports
            // are forwarded to call unchanged.
            setCommentCallback { data, call ->
                LogUtil.log("1212121")
                DynamicCommentDialog.newInstance(data.authid.toString(), "2").apply {
                    resultListener = { first, second ->
                        call.invoke(first, second)
                    }
                }.show(this@MomentVideoSingleActivity.supportFragmentManager)
            }
            // Share data is requested from the view model first, and the share dialog opens only
            // when that data arrives. Title and description come from the VideoShare result, while
            // the image URL and target link come from the moment's avatar and path.
            setShareCallback { moment, call ->
                viewModel.shareVideo(
                    moment.id,
                    LifeCircleCall<VideoShare>(this@MomentVideoSingleActivity) {
                        CommonShareDialog().apply {
                            setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                                    super.onDialogPositiveClick(dialog, any)
                                    // Only a Platform choice leads to sharing; any other value
                                    // from the dialog does nothing beyond the base handling.
                                    if (any is Platform) {
                                        val entity = UShareEntity(any).apply {
                                            setTitle(it.title)
                                            setDescription(it.desc)
                                            setImageUrl(moment.avatar)
                                            setTargetUrl(moment.path)
                                        }
                                        UShare.share(
                                            this@MomentVideoSingleActivity,
                                            entity,
                                            object : UShareListener {
                                                // share_num is raised and the moment handed back
                                                // only on success. The error, cancel and start
                                                // callbacks leave the moment unchanged.
                                                override fun onSuccess(platform: Platform?) {
                                                    moment.share_num += 1
                                                    call(moment)
                                                }

                                                override fun onError(platform: Platform?, e: Throwable?) {
                                                }

                                                override fun onCancel(platform: Platform?) {

                                                }

                                                override fun onStart(platform: Platform?) {
                                                }

                                            })
                                    }
                                }
                            })
                        }.show(supportFragmentManager)
                    })
            }

        }
    }
    /**
     * Delegates to the lazy above, so the adapter and all its callbacks are created on the first
     * read.
     */
    val commonVideoAdapter: CommonVideoAdapter<MomentVideo> by commonVideoAdapterLazy

    private val layoutManagerLazy = lazy {
        LinearLayoutManager(this)
    }

    /**
     * Kept as a field because the post block in setViewData reads row 0 back from it.
     */
    private val layoutManager: LinearLayoutManager by layoutManagerLazy
    override fun setViewData(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        // Injection has to run before loadSingleShortVideo below, which reads momentId.
        ARouter.getInstance().inject(this)
        // Adds the player as an observer of this activity's lifecycle.
        lifecycle.addObserver(findViewById<LifecycleVideoView>(R.id.mVideoPlayer))
        // Only the one loaded moment is added, so load-more is switched off.
        commonVideoAdapter.setEnableLoadMore(false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        viewModel.loadSingleShortVideo(
            momentId,
            LifeCircleCall<MomentVideo?>(this@MomentVideoSingleActivity) {
                // A null result leaves the player without a source and the list without an
                // adapter.
                if (it != null) {
                    findViewById<LifecycleVideoView>(R.id.mVideoPlayer).setDataSource(
                        Uri.parse(it.path), null, false
                    )
                    commonVideoAdapter.addData(it);
                    findViewById<RecyclerView>(R.id.recyclerView).adapter = commonVideoAdapter;
                    // Deferred with post until the RecyclerView has laid out the new row. Before
                    // layout, findViewByPosition(0) returns null.
                    findViewById<RecyclerView>(R.id.recyclerView).post {
                        val findViewByPosition = layoutManager.findViewByPosition(0)
                        val findViewById = findViewByPosition?.findViewById<SmallVideoCtroller>(
                            R.id.smallVideoCtroller
                        )
                        // If the row or its controller is not found, playback still starts, only
                        // without a controller attached.
                        if (findViewById != null) {
                            findViewById<LifecycleVideoView>(R.id.mVideoPlayer).registerStatusListener(
                                findViewById as PlayerStatusListener, true
                            )
                            findViewById.attach(findViewById<LifecycleVideoView>(R.id.mVideoPlayer) as IVideoPlayer)
                        }
                        findViewById<LifecycleVideoView>(R.id.mVideoPlayer).start()
                    }


                }
            })
    }
     /**
      * The layout supplies its own back button (ivBack) in place of a toolbar.
      */
     override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the base setup falls inside the trace;
        // activityCreateEndIns marks its end.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        // The start is reported before super.onStart runs, and the stop before super.onStop,
        // giving the same order in both methods.
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
