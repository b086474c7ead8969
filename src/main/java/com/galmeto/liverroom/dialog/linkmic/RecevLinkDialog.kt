/*
 * Shows a bottom-anchored, non-cancelable dialog for a UinfoModel passed through newInstance and
 * reports the user's accept or refuse choice to the base class's default listener. newInstance
 * stores the model in the arguments Bundle, and init reads it back to fill avatar, nickname and
 * sex icon, then wires both buttons and the checkbox. Each button notifies the listener first and
 * dismisses after.
 */
package com.galmeto.liverroom.dialog.linkmic

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.quararen.imageloader.ImageLoader
import com.galmeto.base.bean.UinfoModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.liverroom.R
import kotlin.UInt

class RecevLinkDialog : BaseDialogFragment() {
    init {
        this.applyGravityStyle(GravityEnum.Bottom)
        this.applyCancelable(false)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_recv_link_mac
    }

    override fun init() {


        // The key must match the one written in newInstance; when no model is found, the profile
        // views keep their layout defaults.
        val uinfoModel =
            arguments?.getParcelable<UinfoModel>("uinfoModel")
        if (uinfoModel != null) {
            ImageLoader.with(context)
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .load(uinfoModel.getAvatar())
                .into(view?.findViewById(R.id.headImg))
            requireView().findViewById<TextView>(R.id.tvName).text = uinfoModel.getNickname()
            // Only the exact string "2" selects the female icon; any other value, including null,
            // falls to the male icon.
            if (uinfoModel.getSex() == "2") {
                requireView().findViewById<ImageView>(R.id.iconSex)
                    .setImageResource(R.drawable.sex_female)
            } else {
                requireView().findViewById<ImageView>(R.id.iconSex)
                    .setImageResource(R.drawable.sex_male)
            }
        }

        requireView().findViewById<Button>(R.id.btnAccept).setOnClickListener { this.onAcceptClick(
            it
        ) }
        requireView().findViewById<Button>(R.id.btnRefuse).setOnClickListener { this.onRefuseClick(
            it
        ) }
        // Mirrors the checkbox state onto the label's selected state, so the label's styling
        // follows the tick.
        requireView().findViewById<CheckBox>(R.id.ivCheck).setOnCheckedChangeListener { _, isChecked ->
            requireView().findViewById<TextView>(R.id.tvCheck).isSelected = isChecked
        }

    }

    private fun onAcceptClick(view: View) {
        mDefaultListener?.onDialogPositiveClick(this, Unit)
        this.dismiss()
    }

    private fun onRefuseClick(view: View) {

        // The refuse event carries the checkbox state, read at click time, as its payload, while
        // accept sends only Unit.
        mDefaultListener?.onDialogNegativeClick(this,requireView().findViewById<CheckBox>(R.id.ivCheck).isChecked)
        this.dismiss()
    }

    companion object {


        fun newInstance(uinfoModel: UinfoModel): RecevLinkDialog {
            val bundle = Bundle()
            bundle.putParcelable("uinfoModel", uinfoModel)
            val dialog = RecevLinkDialog()
            dialog.arguments = bundle
            return dialog
        }
    }
}
