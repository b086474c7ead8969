/*
 * Shows a centred, cancelable dialog with one anchor's result: nickname, the shell count in an
 * HTML-coloured span, a background picked by camp, a rank badge and the avatar. newInstance puts
 * the XuanxiuAnchorModel into the arguments under "xuanxiu_anchor", and init reads it back from
 * there and fills the views. The arguments bundle is the only way the model reaches the dialog.
 * Camp and rank values outside 1 to 3 leave those images as the layout defines them.
 */
package com.galmeto.commonroom.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.quararen.lib.rx.RxViewUtil
import com.galmeto.base.bean.XuanxiuAnchorModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.commonroom.R
import kotlinx.android.synthetic.main.dialog_beauty_result.*

/**
 * 选秀主播荣耀结果页面
 */
class BeautyResultDialog : BaseDialogFragment() {
    // Set only in init from the arguments; it stays null when no arguments were attached.
    private var anchor: XuanxiuAnchorModel? = null


    @SuppressLint("SetTextI18n")
    override fun init() {
        arguments?.let {
            // The cast is to a non-null type, so a missing key or a value of another type throws
            // here instead of skipping the block.
            anchor = (it.getSerializable("xuanxiu_anchor") as XuanxiuAnchorModel)


            anchor?.let {
                // Html.fromHtml turns the font tag into a span, so for shell 120 only "120" is
                // drawn in that colour between the two plain text parts.
                val shellHtml = "获得:  <font color='#FEF775'>${it.shell}</font>珍珠"

                tvPopNickName.text = "昵称:  ${it.username}"
                tvPopShell.text = Html.fromHtml(shellHtml)


                //更换不同阵营背景
                when (it.camp) {
                    // A camp other than 1, 2 or 3 matches no branch, so the layout's own image
                    // stays.
                    1 -> {
                        ivPopBeautyPic.setImageResource(R.drawable.qg_pop_face_bg_num)
                    }
                    2 -> {
                        ivPopBeautyPic.setImageResource(R.drawable.pic_pop_wear_bg_num)
                    }
                    3 -> {
                        ivPopBeautyPic.setImageResource(R.drawable.pic_pop_talent_bg_num)
                    }
                }


                // Rank works the same way: only ranks 1 to 3 get a badge image, and any other rank
                // keeps the layout default.
                when (it.rank) {
                    1 -> {
                        ivPopRanknum.setImageResource(R.drawable.qg_pop_talent_img_one)
                    }
                    2 -> {
                        ivPopRanknum.setImageResource(R.drawable.qg_pop_talent_img_two)
                    }
                    3 -> {
                        ivPopRanknum.setImageResource(R.drawable.qg_pop_talent_img_three)
                    }
                }

                // The placeholder and the error image are the same drawable, so an avatar that is
                // loading looks the same as one that failed or has no URL.
                ImageLoader.with(context).load(it.avatar).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.default_square_middle)
                    .error(R.drawable.default_square_middle)
                    .into(ivPopHead)

            }

            // The close listener is set only inside the arguments block, so it is registered only
            // when arguments exist.
            RxViewUtil.clicks(ivPopXuanxiuDimiss) {
                dismiss()
            }
        }
    }

    // This runs at construction, so the cancelable flag and the centred gravity are set before the
    // dialog is shown.
    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_beauty_result
    }

    companion object {
        /**
         * Passing the model through the arguments keeps it after the fragment is recreated, which
         * would not happen with a constructor parameter.
         */
        fun newInstance(xuanxiuAnchor: XuanxiuAnchorModel): BeautyResultDialog {
            val dialog = BeautyResultDialog()
            val bundle = Bundle()

            bundle.putSerializable("xuanxiu_anchor", xuanxiuAnchor)
            dialog.arguments = bundle
            return dialog
        }
    }
}
