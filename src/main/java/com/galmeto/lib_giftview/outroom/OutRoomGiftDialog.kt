/*
 * Shows gifts for sending outside a room in a paged one-row grid, with the coin balance and one
 * indicator dot per page. init needs giftViewViewModel to be set already by
 * createViewModelAndObserveLiveData, or the lateinit access throws. Gift lists from the view model
 * refill the adapter and rebuild the dots. Page changes from the layout manager select a dot. A
 * send result posted to outGiftWrap goes to the positive-click listener, and then the dialog
 * closes.
 */
package com.galmeto.lib_giftview.outroom

import android.os.Bundle
import android.view.LayoutInflater

import androidx.lifecycle.ViewModelProviders

import com.galmeto.base.bean.CoinBean
import com.galmeto.base.bean.GiftModel
import com.galmeto.base.bean.OutGiftWrap
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.lib_giftview.GiftViewViewModel
import com.galmeto.lib_giftview.R
import com.galmeto.lib_giftview.widget.PagerGridLayoutManager
import com.galmeto.lib_giftview.widget.PagerGridSnapHelper

import kotlinx.android.synthetic.main.dialog_outroom_gift.*

/**
 * 房间外送礼弹窗
 */
class OutRoomGiftDialog : BasePNdialogFragment<OutGiftWrap, Any>() {
    // Used in init both to load the list and to send, so it must be assigned before init runs.
    lateinit var giftViewViewModel: GiftViewViewModel
    // Keeps "room" only when there are no arguments at all; a bundle without the key sets it to
    // "".
    private var fromType = "room"
    private var targetUid: String = ""
    private var authId: String = ""
    val adapter by lazy { OutRoomGiftItemAdapter() }

    companion object {
        /**
         * The keys written here must match the ones init reads back.
         */
        fun newInstance(
            targetUid: String,
            from_type: String,
            authid: String
        ): BasePNdialogFragment<OutGiftWrap, Any> {
            val fragment = OutRoomGiftDialog()
            val arg = Bundle()
            arg.putString("targetUid", targetUid)
            arg.putString("from_type", from_type)
            arg.putString("authid", authid)
            fragment.arguments = arg
            return fragment
        }
    }


    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        giftViewViewModel = ViewModelProviders.of(this).get(GiftViewViewModel::class.java)
        giftViewViewModel.gifts.observe(this) { updateGifts(it) }
        giftViewViewModel.coinRemain.observe(this) { updateCoin(it) }
        giftViewViewModel.outGiftWrap.observe(this) { onConfirm(it) }
    }

    /**
     * 更新礼物列表
     */
    private fun updateGifts(it: GiftModel) {
        adapter.setNewData(it.grabs)
        llIndicator.removeAllViews()
        // This is a ceiling division by the gifts per page, for example 9 gifts with 4 per page
        // gives 9/4 = 2 plus one for the remainder, so 3 dots, and an empty list gives no dots.
        var pageCount = it.grabs.size / (spanCount * rowCount)
        if (it.grabs.size % (spanCount * rowCount) > 0) {
            pageCount++
        }
        for (i in 0 until pageCount) {
            val inflate = LayoutInflater.from(context)
                .inflate(R.layout.layout_out_gift_indicator, llIndicator, false)
            // The grid starts on page 0, so the first dot starts selected.
            if (i == 0) {
                inflate.isSelected = true
            }
            llIndicator.addView(inflate)
        }
    }

    private fun updateCoin(it: CoinBean?) {
        tvCoin.run {
            // Shows "0" when the bean or its coin_ramin is null.
            text = it?.coin_ramin ?: "0"
        }
    }

    private fun onConfirm(it: OutGiftWrap?) {
        // A null value posted to outGiftWrap throws here.
        basePNdialogListener?.onDialogPositiveClick(this, it!!)
        dismiss()
    }

    override fun getViewLayoutId() = R.layout.dialog_outroom_gift

    override fun init() {
        arguments?.let {
            fromType = it.getString("from_type") ?: ""
            targetUid = it.getString("targetUid") ?: ""
            authId = it.getString("authid") ?: ""
        }
        recy.run {
            // The page listener keeps the indicator dots in step with the page shown.
            layoutManager = PagerGridLayoutManager(rowCount, spanCount, 1).apply {
                setPageListener(object : PagerGridLayoutManager.PageListener {
                    override fun onPageSelected(page: Int) {
                        selectIndicator(page)
                    }

                    override fun onPageCountChanged(page: Int) {

                    }
                })
            }
            adapter = this@OutRoomGiftDialog.adapter
            val snapHelper = PagerGridSnapHelper()
            // Snaps scrolling to whole pages.
            snapHelper.attachToRecyclerView(this)
        }
        // Loads after the adapter is attached, so the first result fills a ready list.
        giftViewViewModel.loadOtherGrabList(fromType)
        tvSend.setOnClickListener {
            // Nothing is sent until the user has tapped an item.
            adapter.selectedItem?.let {
                giftViewViewModel.sendGift(fromType, targetUid, it.id, it, authId)
            }
        }
    }

    /**
     * 选中指示器对应的position
     */
    private fun selectIndicator(index: Int) {
        val childCount = llIndicator.childCount
        if (childCount <= 0) return
        // An index outside the range of the dots leaves every dot unselected.
        for (i in 0 until childCount) {
            llIndicator.getChildAt(i).isSelected = false
            if (i == index) {
                llIndicator.getChildAt(i).isSelected = true
            }

        }
    }


    //一行显示多少项  多少行
    private val spanCount = 4
    // Together with spanCount this gives 4 × 1 = 4 gifts per page, which is used for both the grid
    // and the page count.
    private val rowCount = 1
}
