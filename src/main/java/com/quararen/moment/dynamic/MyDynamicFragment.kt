/*
 * Lists the current user's own moments with pull-to-refresh paging and shows the progress of a
 * moment being published. The UploadListenerWrap callbacks fill one shared UploadProcessBean and
 * post it to processLiveData. The observer then switches the publish_state panel between progress,
 * success and error. The fragment is UploadMomentHelper's callBack only between onResume and
 * onPause, so any progress reported while it is paused is not received. smartRefreshHelper is
 * lateinit, so initView has to run before anything refreshes.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.moment.R
import com.quararen.toast.ToastUtil
import com.galmeto.base.UploadMomentHelper
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.UploadProcessBean
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.IEmptyView
import kotlinx.android.synthetic.main.fragment_my_dynmic.*

class MyDynamicFragment : AbsDynamicFragment<DynamicVm>(), UploadMomentHelper.UploadListenerWrap {

    // Lazy, so the synthetic view lookup waits until first use, after the layout exists.
    override val mRecyclerView: RecyclerView by lazy { recycler_view }


    override val bigGiftContainer: ViewGroup by lazy { flRecyContent }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_my_dynmic
    }

    override lateinit var smartRefreshHelper: SmartRefreshHelper<MomentModel>


    override fun initData(argments: Bundle?) {

    }


    override fun observeLiveData() {
        super.observeLiveData()
        processLiveData.observe(this) {
            // An empty errorMsg means no error, and isDone then tells success apart from progress.
            if (TextUtils.isEmpty(it!!.errorMsg)) {
                if (it.isDone) {
                    setPublishStateVisible(false)
                    ToastUtil.showToast(mContext, "发布成功")
                    // Reloads the list so that the newly published moment appears.
                    smartRefreshHelper.refresh()
                } else {
                    ImageLoader.with(context)
                            .load(it.cover)
                            .into(ivImg)
                    setPublishStateVisible(true)
                    tvProcess
                            .setText("发布中…（${it.currentProcess}%)")
                    progress.setProgress(it.currentProcess)
                }
            } else {
                setPublishStateVisible(false)
                tvProcess
                        .text = String.format("上传错误 %s", it.errorMsg)
                ToastUtil.showToast(mContext, String.format("上传错误 %s", it.errorMsg))
            }
        }

    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        recycler_view.layoutManager = layoutManager
        recycler_view.adapter = adapter
        // The helper calls this lambda with its paging value, which goes to loadMoments together
        // with the "me" list type.
        smartRefreshHelper = SmartRefreshHelper(
                adapter, recycler_view,
                refresh_layout
                , emptyView as IEmptyView?,
                5, 0, true) {
            viewModel.loadMoments(it, "me")
        }
        // Loads the first page as soon as the view is set up.
        smartRefreshHelper.refresh()

    }

    fun setPublishStateVisible(boolean: Boolean) {
        if (boolean) {
            publish_state.visibility = View.VISIBLE
        } else {
            publish_state.visibility = View.GONE
        }
    }

    override fun onReset() {

    }

    // upload state pushed from UploadMomentHelper callbacks to the publish-state views
    val processLiveData: MutableLiveData<UploadProcessBean> by lazy {
        MutableLiveData<UploadProcessBean>()
    }

    // One instance is reused for every callback, so each post sends the same object with its
    // fields overwritten.
    var uploadProcess = UploadProcessBean()

    override fun onProgress(
        currentLength: Long,
        total: Long,
        done: Boolean,
        cover: String
    ) {
        uploadProcess.apply {
            this.isDone = false
            this.errorMsg = ""
            this.cover = cover
            // For example, 512 of 2048 gives 0.25 × 100 = 25. toInt truncates, so 2047 of 2048
            // shows 99, not 100.
            this.currentProcess = (((currentLength * 1.0) / total) * 100).toInt()
        }
        // postValue may be called from any thread and delivers the value to the observer on the
        // main thread.
        processLiveData.postValue(uploadProcess)
        LogUtil.error("upload -- onProgress---> ${uploadProcess.currentProcess}")
    }

    override fun onError(message: String) {
        uploadProcess.apply {
            this.isDone = false
            this.errorMsg = message
            // The cover from the last progress call is kept, and only the percentage is reset.
            this.currentProcess = 0
        }
        processLiveData.postValue(uploadProcess)
        LogUtil.e("upload -- onError---> $message")
    }

    override fun onSuccess() {
        uploadProcess.apply {
            this.isDone = true
            this.errorMsg = ""
            // Forced to 100 because the observer takes the isDone branch and does not show this
            // value.
            this.currentProcess = 100
        }
        processLiveData.postValue(uploadProcess)
        LogUtil.error("upload -- onSuccess")
    }

    override fun onPause() {
        super.onPause()
        // Cleared on pause so that the helper stops calling into a fragment that is not shown.
        UploadMomentHelper.callBack = null
    }

    override fun onResume() {
        super.onResume()
        // Registered again on resume, so uploads that are still running report here once the
        // fragment is visible.
        UploadMomentHelper.callBack = this
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

}
