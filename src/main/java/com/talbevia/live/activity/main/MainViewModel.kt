/*
 * Main-screen ViewModel that fetches user, config, switch, sign-in, recommendation, promotion and
 * resource data from repositories, then publishes each result through LiveData or stores it in
 * global holders. start() registers the unread-message listener, loads the user profile and
 * schedules a one-second delayed tick. That tick reconciles IM group membership and then refreshes
 * unread counts. The public load methods are independent of each other and are called one at a
 * time by the screen. unregisterUnreadListener() undoes the registration made in start().
 */
package com.talbevia.live.activity.main

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.talbevia.live.utils.ActiveUtils
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener3
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.json.JsonUtil
import com.quararen.renovace2.request.download.DownloadRequest
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.SpUtil
import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.bean.IsRechargeModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.SignList
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.ext.appContext
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.module.chat.UnreadMsgHelper
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.ext.message.TIMManagerExt
import java.io.File

/**
 * Extends BaseViewModel, whose getRepo(Class) provides the repository instance that every loader
 * here subscribes to; each LiveData is created lazily on first access.
 */
class MainViewModel(application: Application) : BaseViewModel(application) {

    val userInfoLiveData: MutableLiveData<UserInfo> by lazy {
        MutableLiveData<UserInfo>()
    }

    /**
     * Holds a flag rather than a real count: 1 when any unread message exists, 0 when none.
     */
    val unreadCountLiveData: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }

    /**
     * App版本更新
     */
    val updataLiveData: MutableLiveData<UpDataModel> by lazy {
        MutableLiveData<UpDataModel>()
    }

    /**
     * 签到
     */
    val singListLiveData: MutableLiveData<SignList> by lazy {
        MutableLiveData<SignList>()
    }

    /**
     * 优质主播
     */
    val fineQualityAnchorLiveData: MutableLiveData<LiveModel> by lazy {
        MutableLiveData<LiveModel>()
    }

    /**
     * 活动推广
     */
    val activeModel: MutableLiveData<ActiveModel> by lazy {
        MutableLiveData<ActiveModel>()
    }

    /**
     * Live界面顶部开关
     */
    val xiaobaoSwitchLiveData: MutableLiveData<Switch> by lazy {
        MutableLiveData<Switch>()
    }

    val isRechargeLiveData: MutableLiveData<IsRechargeModel> by lazy {
        MutableLiveData<IsRechargeModel>()
    }


    /**
     * Keeping one stored Runnable lets start() remove a pending tick by identity before it posts a
     * new one.
     */
    private var refreshRunnable = Runnable { onRefreshTick() }
    private var unreadMsgListener = object : UnreadMsgHelper.UnreadMsgListener {
        override fun onUnreadChanged(hasUnread: Boolean) {
            // postValue is used because this callback may not be on the main thread, and setValue
            // would throw there.
            unreadCountLiveData.postValue(if (hasUnread) 1 else 0)
        }
    }

    private fun onRefreshTick() {
        loadOrganizeUserType()
    }

    /**
     * Calling start() more than once leaves only one pending tick; for example, two calls 500 ms
     * apart produce a single refresh 1000 ms after the second call.
     */
    fun start() {
        UnreadMsgHelper.instance.updateListener(unreadMsgListener, true)
        /**
         * 可以根据需求在这加载数据
         */
        loadUserInfo()
        MainThreadHelper.removeCallbacks(refreshRunnable)
        MainThreadHelper.postDelayed(refreshRunnable, 1000L)
    }

    fun unregisterUnreadListener() {
        UnreadMsgHelper.instance.updateListener(unreadMsgListener, false)
    }

    @SuppressLint("CheckResult")
    private fun loadUserInfo() {
        // On success the global UserInfoManager is updated before observers are notified, so code
        // that reads the manager while reacting already sees the new profile; on failure the error
        // message is shown as a toast.
        getRepo(UserReposity::class.java)
            .getUserInfo(UserInfoManager.userId)
            .subscribe({
                //更新本地用户信息
                UserInfoManager.updateUserInfo(it)

                userInfoLiveData.postValue(it)
            }, {
                ToastUtil.show(AppCache.getApp() as Context, it.message)
            })
    }

    /**
     * 加载群组类型
     */
    @SuppressLint("CheckResult")
    private fun loadOrganizeUserType() {
        // The onSuccess lambda records the organize type, then walks the IM conversation list and
        // quits every group conversation whose peer is neither the configured big group nor the
        // returned group_id; for example, with conversations for the big group, the guild group
        // and one other group, only the other group is left.
        getRepo(UserReposity::class.java)
            .getOrganizeUserType(UserInfoManager.userId)
            .subscribe(
                {
                    GuildInfoManager.updateOrganizeUserType(it)
                    val list = TIMManagerExt.getInstance().conversationList
                    for (i in list) {
                        if (i.type == TIMConversationType.Group) {
                            if (!TextUtils.equals(i.peer, EnvironmentConfig.IMSDK_BIGGROUDID) && !TextUtils.equals(i.peer, it.group_id)) {
                                // Both quit callbacks are empty, so a failed quit goes unnoticed
                                // and the group may still be present on the next tick.
                                TIMGroupManager.getInstance().quitGroup(i.peer,object : TIMCallBack {
                                    override fun onError(p0: Int, p1: String?) {
                                    }

                                    override fun onSuccess() {
                                    }

                                })

                            }
                        }
                    }
                },
                {
                    // Errors end here with no retry, and the completion callback below does not
                    // run after an error.
                    ignoreError(it)
                },
                {
                    // Runs only on normal completion, so the unread count is refreshed after the
                    // group cleanup has been attempted.
                    refreshChatGroup()//重新拉取会话列表
                }
            )
    }

    /**
     * 刷新会话列表
     */
    private fun refreshChatGroup() {
        UnreadMsgHelper.instance.refreshUnreadCount()
    }

    @SuppressLint("CheckResult")
    fun checkUpdate() {
        // The result is published with setValue, so it must arrive on the main thread; doFinally
        // runs after either success or error.
        getRepo(ConfigReposity::class.java)
            .getVersion("android", "new")
            .doFinally {
                onVersionFetchFinally()
            }
            .subscribe(
                {
                    updataLiveData.setValue(it)
                },
                {
                    logUpdateError(it)
                }
            )
    }

    /**
     * Does nothing: the organize-type request simply stops when it fails.
     */
    private fun ignoreError(throwable: Throwable) {
    }

    private fun onVersionFetchFinally() {
    }

    /**
     * Only prints the stack trace, so updataLiveData keeps its previous value.
     */
    private fun logUpdateError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * 加载等级限制
     */
    @SuppressLint("CheckResult")
    fun loadLimitGameLv() {
        // No LiveData is involved; msg_level is written straight into the global
        // EnvironmentConfig.linkMicLevel, which other code reads.
        getRepo(RoomReposity::class.java)
            .getLimitGameLv(UserInfoManager.userId)
            .subscribe({
                EnvironmentConfig.linkMicLevel = it.msg_level
            }, {
                logLimitGameLvError(it)
            })
    }

    private fun logLimitGameLvError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * 加载热门首页开关
     */
    @SuppressLint("CheckResult")
    fun loadHotTopSwitch() {
        // Queries the "hotTopLock" switch for this user, passing the app's current version code as
        // a string, so the answer can vary by installed version.
        getRepo(ConfigReposity::class.java)
            .getSwitchs(UserInfoManager.userId, "hotTopLock", AppUtil.getVersionCode(AppCache.getApp() as Context).toString())
            .subscribe({
                xiaobaoSwitchLiveData.setValue(it)
            }, {
                logSwitchError(it)
            })
    }

    private fun logSwitchError(throwable: Throwable) {
        throwable.printStackTrace()
    }


    /**
     * 加载首页消息开关
     */
    @SuppressLint("CheckResult")
    fun loadImShowLast() {
        // Same switch request with the "imShowLast" key; the flag is cached globally in
        // ConstantCacha.isCheckMsg instead of being published.
        getRepo(ConfigReposity::class.java)
                .getSwitchs(UserInfoManager.userId, "imShowLast", AppUtil.getVersionCode(AppCache.getApp() as Context).toString())
                .subscribe({
                    ConstantCacha.isCheckMsg = it.isSwitchs
                }, {
                    logImShowLastError(it)
                })
    }

    private fun logImShowLastError(throwable: Throwable) {
        throwable.printStackTrace()
    }


    /**
     * 查询是否充值过
     */
    @SuppressLint("CheckResult")
    fun loadRechargeStatus() {
        getRepo(ConfigReposity::class.java)
            .isRecharge(UserInfoManager.userId)
            .subscribe({
                isRechargeLiveData.setValue(it)
            }, {
                logRechargeError(it)
            })
    }

    private fun logRechargeError(throwable: Throwable) {
        throwable.printStackTrace()
    }


    /**
     * 签到
     */
    @SuppressLint("CheckResult")
    fun loadSignList() {
        getRepo(UserReposity::class.java)
            .signinLog(UserInfoManager.userId)
            .subscribe({
                // Publishes only when today's sign-in is still pending, so observers never receive
                // the list once the user has signed in today.
                if (!it.status.isTodaySignIn) {
                    singListLiveData.setValue(it)
                }
            }, {
                logSignListError(it)
            })
    }

    private fun logSignListError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * 推荐优质主播
     */
    @SuppressLint("CheckResult")
    fun loadFineQualityAnchor() {
        // The preference defaults to true, so a fresh install makes the request; this method never
        // clears the flag, so it returns early only after other code sets it to false.
        if (!SpUtil
                .get(SPConstant.AppConfig.spName)
                .getBoolean(SPConstant.AppConfig.KEY_NEED_FIRST_PUSH, true)
        ) {
            return
        }

        getRepo(UserReposity::class.java)
            .fineQualityAnchor(UserInfoManager.userId)
            .subscribe({
                fineQualityAnchorLiveData.setValue(it)
            }, {
                logFineQualityError(it)
            })
    }

    private fun logFineQualityError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * 加载活动推广
     */
    @SuppressLint("CheckResult")
    fun loadActiveModel() {
        getRepo(ConfigReposity::class.java)
            .getActiveModel(UserInfoManager.userId)
            .subscribe({
                // Both url and img must be non-empty; an empty stored time means the dialog was
                // never shown, otherwise ActiveUtils.canShowAgain decides. The show time is not
                // written here.
                if (!TextUtils.isEmpty(it.url) && !TextUtils.isEmpty(it.img)) {
                    val lastTime = SpUtil
                        .get(SPConstant.AppConfig.spName)
                        .getString(SPConstant.AppConfig.KEY_LAST_SHOW_ACTIVE_DIALOG, "")
                    if (lastTime.isEmpty()) {
                        activeModel.setValue(it)
                    } else {
                        if (ActiveUtils.canShowAgain(lastTime)) {
                            activeModel.setValue(it)
                        }
                    }
                }
            }, {
                logActiveModelError(it)
            })
    }

    private fun logActiveModelError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * 下载静态资源
     */
    @SuppressLint("CheckResult")
    fun loadResources() {
        // Handles two resource groups. Each one downloads only when the server's version string
        // differs from the stored one, and the stored version is updated only after a successful
        // download.
        getRepo(ConfigReposity::class.java)
            .getResources()
            .subscribe({
                val jinchangtexiao = it.jinchangtexiao
                // The effect metadata is saved as JSON on every call, even when the version
                // matches and nothing is downloaded.
                SpUtil.get("resources")
                    .putString("jinchangtexiao", JsonUtil.toJson(jinchangtexiao))

                if (jinchangtexiao.version != SpUtil.get("resources").getString("jinchangtexiao_version")) {

                    val size = jinchangtexiao.data.size
                    val tasks = ArrayList<DownloadTask>(size)
                    for (i in 0 until size) {
                        val res = jinchangtexiao.data[i]
                        val filePath = appContext().cacheDir.absolutePath + File.separator +
                            "jinchangtexiao" + File.separator
                        // The extension is the text after the last dot in the URL; for example, a
                        // URL ending in "fx.svga" with name "enter" gives "enter.svga". A URL with
                        // no dot uses the whole URL as the extension.
                        val endV = res.url.split(".")[res.url.split(".").size - 1]
                        val fileName = res.name + "." + endV
                        // Skips any entry whose name resolves outside the effects directory, for
                        // example a name that begins with "../".
                        if (!isInsideDir(File(filePath), fileName)) {
                            continue
                        }
                        val task: DownloadTask = DownloadTask.Builder(
                            res.url,
                            File(filePath)
                        )
                            .setFilename(fileName) // the minimal interval millisecond for callback progress
                            .setMinIntervalMillisCallbackProcess(30) // do re-download even if the task has already been completed in the past.
                            .setPassIfAlreadyCompleted(false)
                            .apply { setAutoCallbackToUIThread(true) }
                            .build()
                        tasks.add(task)
                    }
                    // All tasks are enqueued together and share one listener, so the completion
                    // counter below counts across every task.
                    DownloadTask.enqueue(tasks.toTypedArray(), object : DownloadListener3() {
                        override fun started(task: DownloadTask) {
                            Log.d("sensearlicDown", "started")
                        }

                        override fun error(task: DownloadTask, e: Exception) {
                            Log.d("sensearlicDown", "error")
                        }

                        override fun warn(task: DownloadTask) {
                        }

                        override fun canceled(task: DownloadTask) {
                            Log.d("sensearlicDown", "canceled")
                        }

                        override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                            Log.d("sensearlicDown", "progress " + currentOffset + "   ")
                        }

                        // Counts finished tasks; callbacks are delivered on the UI thread. For
                        // example, with 3 tasks the version is saved on the third completion. An
                        // error or cancel never increments it, so one failed file keeps the old
                        // version and everything is downloaded again on a later call. If no tasks
                        // were built, the version is never saved.
                        private var completedCount = 0

                        // This runs for each finished task; the version is saved only once every
                        // enqueued file has completed.
                        override fun completed(task: DownloadTask) {
                            Log.d("sensearlicDown", "completed " + task.file?.absolutePath + "  " +
                                    task.filename + "     ")
                            completedCount++
                            if (completedCount == tasks.size) {
                                SpUtil.get("resources")
                                    .putString("jinchangtexiao_version", jinchangtexiao.version)
                            }
                        }

                        override fun connected(task: DownloadTask, blockIndex: Int, currentOffset: Long, totalLength: Long) {
                        }

                        override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
                        }
                    })
                }
                val sensearlic = it.sensearlic
                // The license always goes to the same file under cache/sensearlic, overwriting any
                // previous copy; the version is stored only when progress reports isComplete, so
                // onError leaves the version unchanged and the download is retried next time.
                if (sensearlic.version != SpUtil.get("resources").getString("sensearlic_version")) {
                    DownloadRequest(sensearlic.androidUrl)
                        .setSavePath(
                            File(
                                appContext().cacheDir.absolutePath + File.separator +
                                    "sensearlic" + File.separator + "SenseAR_Android.lic"
                            ).absolutePath
                        )
                        .start(object : com.quararen.renovace2.request.download.DownloadListener {
                            override fun onStart() {
                                Log.d("sensearlicDown2", "onStart" + "}")
                            }

                            override fun onError(e: Throwable?) {
                                Log.d("sensearlicDown2", "onError" + "}")
                            }

                            override fun onProgress(
                                currentOffset: Long,
                                totalLength: Long,
                                isComplete: Boolean
                            ) {
                                if (isComplete) {
                                    Log.d("sensearlicDown2", "completed " + "currentOffset" + "}")
                                    SpUtil.get("resources")
                                        .putString("sensearlic_version", sensearlic.version)
                                }
                            }
                        })
                }
            }, {
                logResourcesError(it)
            })
    }

    private fun logResourcesError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * Compares canonical paths so "..", "." and symlinks are resolved first. The trailing
     * separator stops a sibling directory such as "jinchangtexiao2" from matching the prefix. Any
     * exception returns false, which skips the file.
     */
    private fun isInsideDir(dir: File, fileName: String): Boolean {
        return try {
            val base = dir.canonicalPath + File.separator
            File(dir, fileName).canonicalPath.startsWith(base)
        } catch (e: Exception) {
            false
        }
    }


}
