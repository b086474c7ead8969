/*
 * Shows the daily, weekly and monthly gift-sending rankings for one sendId as three
 * SendTopFragmemt pages in a ViewPager, with the selected period's total in tvSendTotal. init
 * reads the arguments before the lazy pages list is first touched, so every fragment gets the
 * right id. The radio group moves the pager, and the pager's listener copies the selected
 * fragment's total into the text.
 */
package com.galmeto.commonroom.dialog

import android.os.Bundle

import androidx.viewpager.widget.ViewPager

import com.galmeto.base.BaseFragment
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.commonroom.R

import kotlinx.android.synthetic.main.dialog_send_top.*

/**
 * Describe:送礼物排行弹窗
 *
 */
class SendGiftTopDialog : BaseDialogFragment() {
    private var sendId = ""
    private var sendTotal = ""

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_send_top
    }

    // Built on first access in init. Only the fragment whose index equals the pager's current item
    // at that moment gets a dataCallback, so only that page pushes its total to tvSendTotal when
    // its data arrives.
    private val pages by lazy {
        val dailyFrag = SendTopFragmemt.newInstance("daily", sendId)
        if (vpTop.currentItem == 0) {
            dailyFrag.dataCallback = {
                tvSendTotal?.text = "总送出：$it"
            }
        }

        val weekFrag = SendTopFragmemt.newInstance("week", sendId)
        if (vpTop.currentItem == 1) {
            weekFrag.dataCallback = {
                tvSendTotal?.text = "总送出：$it"
            }
        }

        val monthFrag = SendTopFragmemt.newInstance("month", sendId)
        if (vpTop.currentItem == 2) {
            monthFrag.dataCallback = {
                tvSendTotal?.text = "总送出：$it"
            }
        }
        return@lazy listOf(dailyFrag, weekFrag, monthFrag)
    }


    override fun init() {
        // Must run before pages is first read, because the lazy block copies sendId into each
        // fragment's arguments.
        arguments?.apply {
            sendId = getString("sendId", "")
            sendTotal = getString("sendTotoal", "")
        }
        ivClose.setOnClickListener { dismiss() }

        vpTop.adapter =
            CommonPagerAdapter(pages, childFragmentManager)

        // Maps each radio button to a page index: day 0, week 1, month 2.
        rgTop.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rbDay -> {
                    vpTop.currentItem = 0
                }
                R.id.rbWeek -> {
                    vpTop.currentItem = 1
                }
                R.id.rbMonth -> {
                    vpTop.currentItem = 2
                }
            }
        }
        vpTop.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                tvSendTotal?.apply {
                    // Reads the total held in that fragment's view model, and shows 0 when it is
                    // null.
                    text = "总送出：${pages.get(position).getCategory() ?: "0"}"
                }
            }

        })
        // Keeps all three pages alive, so each one loads once and still holds its total when it is
        // selected again.
        vpTop.offscreenPageLimit = pages.size

    }

    companion object {
        /**
         * These keys must match the ones init reads, including the spelling sendTotoal.
         */
        fun newInstance(sendId: String, sendTotoal: String): SendGiftTopDialog {
            val dialog = SendGiftTopDialog()
            val bundle = Bundle()
            bundle.putString("sendId", sendId)
            bundle.putString("sendTotoal", sendTotoal)
            dialog.arguments = bundle
            return dialog
        }
    }
}
