/*
 * Shows a centered, cancelable dialog whose image comes from an ActiveModel. newInstance parcels
 * the model into the arguments under a fixed key. Each time init runs, it stores the current
 * formatted time under KEY_LAST_SHOW_ACTIVE_DIALOG and then loads the model's img into the
 * background view.
 */
package com.talbevia.live.dialog

import android.os.Bundle
import com.talbevia.live.R
import com.talbevia.live.utils.ActiveUtils
import com.quararen.imageloader.ImageLoader
import com.quararen.ut.SpUtil
import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import kotlinx.android.synthetic.main.dialog_active.*

class ActiveDialog: BaseDialogFragment() {
    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    private var activeModel: ActiveModel? = null;

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_active;
    }

    override fun init() {
        // 记录展示时间
        val timestamp = ActiveUtils.formatDate(System.currentTimeMillis().toString())
        // The stored time records when the dialog was last shown, and it is written even when no
        // model is present.
        SpUtil.getInstance(SPConstant.AppConfig.spName)
            .put(SPConstant.AppConfig.KEY_LAST_SHOW_ACTIVE_DIALOG, timestamp);
        //取出数据
        arguments?.let {
            // If the arguments or the model are absent, activeModel stays null and no image is
            // loaded.
            activeModel = it.getParcelable(activeModelKey);
        }
        activeModel?.let {
            ImageLoader.with(context).load(it.img).into(active_bg);
        }
        // The detail button does the same as the close button and only dismisses.
        btnDetail.setOnClickListener {
            dismiss();
        }
        btnClose.setOnClickListener {
            dismiss();
        }
    }

    override fun createViewModelAndObserveLiveData() {
    }

    companion object {
        private val activeModelKey = "key_Active_Model_ActiveDialog";

        fun getActiveModelKey(): String {
            return activeModelKey;
        }

        /**
         * The dialog should be created here so that init can find the model under activeModelKey.
         */
        fun newInstance(activeModel: ActiveModel): ActiveDialog {
            val bundle: Bundle = Bundle();
            val dialog = ActiveDialog();
            bundle.putParcelable(activeModelKey, activeModel);
            dialog.arguments = bundle;
            return dialog;
        }
    }
}
