/*
 * Shows a centred, cancelable dialog with three buttons and no dimming behind it. The start button
 * opens a PublishRaceDialog on the same fragment manager and then closes this dialog. The record
 * button asks PRouter for the "/web/webDialog" service and opens a web dialog for
 * WebUrlConfig.BOOM_LIST, tagged with the current session's title, and then closes this dialog.
 * The close button only dismisses.
 */
package com.galmeto.commonroom.dialog

import android.view.Window
import android.view.WindowManager
import com.fenrinor.absroom.live.LivingRoomManager
import com.quararen.prouter.PRouter
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bridge.WebProvider
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.commonroom.R
import kotlinx.android.synthetic.main.race_dialog.*

/**
 * 开启幸运赛车的弹窗
 */
class LucyRaceDialog : BaseDialogFragment() {

    var callback: (() -> Unit)? = null

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }

    // The window only exists once the dialog is created, so the dim is changed here and not in
    // init; the !! calls throw if there is no dialog or window.
    override fun onStart() {
        super.onStart()

        // 获取 Dialog 的 Window
        val window: Window = dialog!!.window!!

        // 设置 Dialog 的布局参数
        val layoutParams: WindowManager.LayoutParams = window.attributes
        layoutParams.dimAmount = 0.0f // 设置背景的透明度，0.0f 表示完全透明
        window.attributes = layoutParams
    }

    override fun getViewLayoutId() = R.layout.race_dialog
    override fun init() {
        ivStart.setOnClickListener {
            // The new dialog is shown through this dialog's parentFragmentManager before dismiss,
            // so it does not depend on this dialog's own child manager.
            PublishRaceDialog().apply {
                this.show(this@LucyRaceDialog.parentFragmentManager)
            }
            dismiss()
        }

        ivRecord.setOnClickListener {

            var webTransport = WebTransportModel()
            webTransport.url = WebUrlConfig.BOOM_LIST
            val session = LivingRoomManager.currentSession()
            // auid is null when LivingRoomManager has no current session.
            webTransport.auid = session?.title
            (PRouter.getService("/web/webDialog") as WebProvider)
                .requestWebDialog(webTransport).show(parentFragmentManager)

            dismiss()
        }

        ivClose.setOnClickListener {
            dismiss()
        }
    }

    // No ViewModel or LiveData is used by this dialog.
    override fun createViewModelAndObserveLiveData() {}
}
