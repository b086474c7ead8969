/*
 * Shows five runtime permissions, each with a description and whether it is currently granted.
 * Each row links to the system permission settings and to a web page explaining that permission.
 * The fixed privacyList is loaded into a lazily built PrivacyAdapter that carries a header view.
 * refreshPermissionStatus rewrites each item's isGet from the current grant state and redraws the
 * list. The status is checked in setViewData and again on every onResume, so changes made in
 * system settings show up when the user returns. The lifecycle overrides also wrap their super
 * calls in performance tracing hooks.
 */
package com.galmeto.moudule.user.setting

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.PermissionChecker
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.prouter.PRouter
import com.quararen.ut.AppCache
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.moudule.user.PermissionGoUtil
import com.galmeto.moudule.user.R

@NBSInstrumented
class PermissonSettingActivity : SimpleBaseActivity() {
    /**
     * Exposed as a plain JVM field with no Kotlin accessors; nothing in this class reads or writes
     * it.
     */
    @JvmField
    var traceUnit: NBSTraceUnit? = null
    /**
     * One row: permissionKey is the permission that is checked, isGet is mutable so
     * refreshPermissionStatus can update it in place, and webUrl is a path appended to the web
     * host.
     */
    class Privacy(
        val permissionKey: String,
        val title: String,
        var isGet: Boolean,
        var desc: String,
        var webUrl: String
    )

    class PrivacyAdapter :
        BaseQuickAdapter<Privacy, BaseViewHolder>(
            R.layout.item_permisson_setting, ArrayList()
        ) {
        /**
         * Binds a row: the status text follows isGet, a tap anywhere on the row opens the
         * permission settings screen, and a tap on the details text opens an in-app web page.
         */
        override fun convert(helper: BaseViewHolder, item: Privacy) {
            helper.run {
                itemView.findViewById<TextView>(R.id.tvTittle).text = item.title
                itemView.findViewById<TextView>(R.id.tvDesc).text = item.desc
                itemView.findViewById<TextView>(R.id.tvStatus).text = if (item.isGet) "已开启" else "去设置"
                itemView.setOnClickListener {
                    PermissionGoUtil.goPermissionSetting(mContext)
                }
                itemView.findViewById<TextView>(R.id.tvShowDetails).setOnClickListener {
                    val webModel = WebTransportModel().apply {
                        this.title = "隐私权限设置"
                        // Built from the web host, the item's path and a query carrying the
                        // channel, e.g. host + "/privacyscCamera" + "?app=126&tune=" + channel.
                        this.url = EnvironmentConfig.HOST_WEB_URL + item.webUrl + "?app=126&tune=" +
                                ChannelUtil.getChannel(AppCache.getContext())
                    }
                    // The model travels as a Serializable extra under the key web_url_model, and
                    // the built postcard is navigated through PRouter rather than directly.
                    val post = ARouter.getInstance().build("/web/web").withSerializable("web_url_model", webModel)
                    PRouter.navigate(mContext, post)
                }
            }
        }
    }

    /**
     * Kept in display order; isGet starts false for all five items and is corrected by
     * refreshPermissionStatus right after the list is set.
     */
    private val privacyList = listOf(
        Privacy(
            Manifest.permission.READ_PHONE_STATE,
            "允许查看电话信息",
            false,
            "用于获取设备信息，一键登录等功能" + "\n" + "[关闭电话权限，可能导致播放异常或退出]",
            "/privacyscPhone"
        ),
        Privacy(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            "允许使用文件存储和访问功能",
            false,
            "用于观看直播或浏览视频，缓存图片或视频功能" + "\n" + "[关闭存储权限，可能导致播放异常或退出]",
            "/privacyscFile"
        ),
        Privacy(
            Manifest.permission.CAMERA,
            "允许使用相机功能",
            false,
            "用于视频上麦、拍摄图片等",
            "/privacyscCamera"
        ),
        Privacy(
            Manifest.permission.RECORD_AUDIO,
            "允许使用麦克风功能",
            false,
            "用于语音聊天、视频上麦、录制音频等",
            "/privacyscMai"
        ),
        Privacy(
            Manifest.permission.ACCESS_FINE_LOCATION,
            "允许访问位置信息",
            false,
            "用于判断您所在的城市和展示附近板块的距离信息",
            "/privacyscSite"

        )
    )


    /**
     * Holding the Lazy means the adapter and its header are created only on first use, which
     * happens in setViewData; the header is inflated without a parent.
     */
    private val adapterLazy = lazy {
        PrivacyAdapter().apply {
            val headerView =
                LayoutInflater.from(this@PermissonSettingActivity).inflate(R.layout.header_pravice, null, false)
            addHeaderView(headerView)
        }
    }
    private val adapter by adapterLazy

    override fun requestLayoutId(): Int {
        return R.layout.activity_permisson_setting
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("隐私权限设置")
        findViewById<RecyclerView>(R.id.recyPer).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyPer).adapter = adapter
        adapter.setNewData(privacyList)
        // Runs after setNewData, because the check iterates the adapter's own data.
        refreshPermissionStatus()
    }


    @SuppressLint("WrongConstant")
    private fun refreshPermissionStatus() {
        // Updates every item's isGet against the current grant, then redraws the whole list in one
        // pass.
        val items = adapter.data
        items.forEach {
            it.isGet = PermissionChecker.checkSelfPermission(this, it.permissionKey) ==
                    PackageManager.PERMISSION_GRANTED
        }
        adapter.notifyDataSetChanged()
    }


    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        // Runs after super.onResume, so grants changed in system settings while the user was away
        // appear on return; this repeats the check also made in setViewData.
        refreshPermissionStatus()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    fun onPrivacyUpdated() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, so the work done there falls inside the traced
        // span.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Reports the key press to tracing, then returns the default handling, so back navigation
        // behaves as usual.
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // 性能数据统计
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        // 性能数据统计
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        // 性能数据统计
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
