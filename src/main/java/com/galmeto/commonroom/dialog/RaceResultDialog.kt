/*
 * Shows a single race result as a centered, cancelable dialog with no background dim: the winner's
 * round-cropped avatar, nickname, ID and coin reward, closed by its confirm button. The result
 * travels as a Serializable under the "resultBean" key, written by newInstance and read back in
 * init, so both sides must use the same key.
 */
package com.galmeto.commonroom.dialog

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.RaceResultBean
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.commonroom.R

class RaceResultDialog : BaseDialogFragment() {
    private var resultBean:RaceResultBean? = null
    override fun onStart() {
        super.onStart()
        // The window exists only once super.onStart has run; the double !! throws if the fragment
        // has no dialog or window.
        val window = dialog!!.window!!
        val params = window.attributes
        params.dimAmount = 0.0f
        window.attributes = params
    }

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.race_result_dialog
    }

    override fun init() {
        arguments?.let {
            // If the argument is absent, the cast yields null and the views keep their layout
            // defaults; a value of another type under this key would throw.
            resultBean = it.getSerializable("resultBean") as RaceResultBean?
            resultBean?.let {
                ImageLoader.with(context)
                    .placeholder(R.drawable.default_circle_small)
                    .error(R.drawable.default_circle_small)
                    .transform(CircleCrop())
                    .url(it.avatar)
                    .into(requireView().findViewById(R.id.ivAvatar))
                requireView().findViewById<TextView>(R.id.tvName).text = it.nickname
                requireView().findViewById<TextView>(R.id.tvId).text = "ID："+it.uid

                // Html.fromHtml turns the font tag into styling, so only the coin amount is shown
                // in white.
                requireView().findViewById<TextView>(R.id.tvCoin).text = Html.fromHtml("奖励：<font color='#FFFFFF'>${it.coin}</font>金币")
            }
        }

        // The close listener is set whether or not arguments were supplied.
        requireView().findViewById<ImageView>(R.id.ivSure).setOnClickListener(this::onSureClick)
    }

    private fun onSureClick(view: View) {
        dismiss()
    }

    override fun createViewModelAndObserveLiveData() {
    }

    companion object {
        fun newInstance(resultBean: RaceResultBean): RaceResultDialog {
            val dialog = RaceResultDialog()
            dialog.arguments = Bundle().apply {
                putSerializable("resultBean", resultBean)
            }
            return dialog
        }
    }
}
