/*
 * Shows one category of conversation users in a paged list and lets the user narrow it with filter
 * pop-ups. The category number goes from newInstance through the argument bundle into initData,
 * and then decides which view-model LiveData initView observes. Each observer hands the loaded
 * list to smartRefreshHelper, or reports an error when the list is null. Filter choices live in
 * the per-category record from ScreenController: pop-ups edit that record and call reload() or
 * reloadCategory(). refreshSelectedTags turns the record into removable tag views kept in
 * selectedViews, and updateSelectedState switches the filter bar between its empty look and its
 * counted look. The spinner and bar listeners are wired only in initView, which also sets the
 * bar's starting state.
 */
package com.galmeto.module.chat.conv

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quararen.logger.LogUtil
import com.quararen.ut.ScreenUtil
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.AttributUserList
import com.galmeto.module.chat.R
import com.galmeto.module.chat.conv.screen.PopConvsFansMore
import com.galmeto.module.chat.conv.screen.PopConvsScreenFansYesNo
import com.galmeto.module.chat.conv.screen.PopConvsScreenYesNo
import com.galmeto.module.chat.conv.screen.spinnerview.SpinnerText

class ConvCategoriesFragment : ConvCategoryFragment<AttributUserList>(),
    BaseQuickAdapter.OnItemChildClickListener {

    companion object {

        /**
         * The key written here, "catagory", must match the one initData reads; a fragment built
         * without this factory gets category 0 there.
         */
        fun newInstance(category: Int): ConvCategoriesFragment {
            val args = Bundle()
            args.putInt("catagory", category)
            val fragment = ConvCategoriesFragment()
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * The adapter captures the category value on first access, so initData has to have run by
     * then. The item listener acts only in category 3: it asks the view model to set the tapped
     * user and drops that row inside the callback passed along.
     */
    val itemAdapter: ConverCategoryItemAdapter by lazy {
        ConverCategoryItemAdapter(this, category).apply {
            listener = { item, p ->
                if (3 == category) {
                    viewModel.setAttributUser(item, LifeCircleCall(this@ConvCategoriesFragment) {
                        // The row is removed by item, not by the position captured when the
                        // callback fired.
                        data.remove(item)
                        notifyDataSetChanged()
                    })
                }

            }
        }
    }

    /**
     * Tag views for the active filters, in display order. Its size is the number shown in
     * tvTipSelectCount, and whether it is empty picks the bar's look in updateSelectedState.
     * refreshSelectedTags rebuilds it from scratch.
     */
    var selectedViews = ArrayList<View>()

    override fun getAdapter(): BaseQuickAdapter<AttributUserList, *> {
        return itemAdapter
    }

    /**
     * Paging goes through loadConversationPage with this fragment's category; results arrive
     * through the LiveData observed in initView, not as a return value.
     */
    override fun loadPage(page: Int) {
        viewModel.loadConversationPage(category, page)
    }

    /**
     * Missing arguments and a missing key both give category 0, which matches none of the LiveData
     * branches in initView.
     */
    override fun initData(arguments: Bundle?) {
        category = arguments?.getInt("catagory") ?: 0
    }

    override fun onFirstVisible() {

    }

    /**
     * Reloads the category with loadConversations instead of reload(); every filter pop-up uses
     * this as its reset action.
     */
    fun reloadCategory() {
        viewModel.loadConversations(category)
    }

    override fun initView(root: View?) {
        itemAdapter.setOnItemChildClickListener(this)
        // Only categories 1, 2 and 3 get a list observer; category 2 also refreshes the list
        // whenever setTargetLiveData emits.
        when (category) {
            1 -> viewModel.run {
                fansConvListLiveData.observe(this@ConvCategoriesFragment, ::onFansLoaded)
            }
            2 -> viewModel.run {
                targetTouristConvListLiveData.observe(
                    this@ConvCategoriesFragment,
                    ::onTargetTouristLoaded
                )
                setTargetLiveData.observe(this@ConvCategoriesFragment, ::onSetTargetChanged)
            }
            3 -> viewModel.run {
                newTouristConvListLiveData.observe(
                    this@ConvCategoriesFragment,
                    ::onNewTouristLoaded
                )
            }
        }
        requireView().findViewById<LinearLayout>(R.id.llChose).setOnClickListener {
            onChoseClick(
                it
            )
        }
        requireView().findViewById<SpinnerText>(R.id.spinnerGain)
            .setText(requireContext().getString(R.string.screen_gian))
        requireView().findViewById<SpinnerText>(R.id.spinnerLogin)
            .setText(requireContext().getString(R.string.screen_login_time))
        // Both spinners open the same PopConvsFansMore pop-up. Its first constructor argument is
        // true here and false for the login spinner, and that flag is the only difference between
        // the two listeners.
        requireView().findViewById<SpinnerText>(R.id.spinnerGain).listener = (object :
            SpinnerText.OnSelectChangeListenner {
            override fun onSelectChanged(selected: Boolean) {
                // The underline follows the spinner state both ways, but the pop-up opens only on
                // selection. Closing is left to the pop-up's dismissal, whose listener rebuilds
                // the tags and closes both spinners.
                requireView().findViewById<View>(R.id.spinnerGainBottom).isSelected = selected
                if (selected) {
                    val location = intArrayOf(0, 0)
                    requireView().findViewById<LinearLayout>(R.id.llScreen)
                        .getLocationOnScreen(location)

                    // Worked example: a 2340 px screen with llScreen's top at 400 px and a height
                    // of 120 px gives 2340 - (400 + 120) = 1820 px. The first measure is cached; a
                    // result of 0 leaves it to be measured again next time.
                    if (dropDownHeight == 0) {
                        val height =
                            ScreenUtil.getScreenHeight() - (location[1] + requireView().findViewById<LinearLayout>(
                                R.id.llScreen
                            ).height)
                        dropDownHeight = height
                    }
                    // Confirm reloads with the current filters through reload(), while reset goes
                    // through reloadCategory(); either way the tag row is rebuilt only when the
                    // pop-up is dismissed.
                    val moreConvsFansMore = PopConvsFansMore(true, requireContext(), dropDownHeight)
                    moreConvsFansMore.setOnDismissListener { refreshSelectedTags() }
                    moreConvsFansMore.onConfirm = { reload() }
                    moreConvsFansMore.onReset = { reloadCategory() }
                    moreConvsFansMore.showAsDropDown(requireView().findViewById(R.id.llScreen))
                }
            }
        })
        requireView().findViewById<SpinnerText>(R.id.spinnerLogin).listener = (object :
            SpinnerText.OnSelectChangeListenner {
            override fun onSelectChanged(selected: Boolean) {
                requireView().findViewById<View>(R.id.spinnerLoginBottom).isSelected = selected
                if (selected) {
                    val location = intArrayOf(0, 0)
                    requireView().findViewById<LinearLayout>(R.id.llScreen)
                        .getLocationOnScreen(location)

                    if (dropDownHeight == 0) {
                        val height =
                            ScreenUtil.getScreenHeight() - (location[1] + requireView().findViewById<LinearLayout>(
                                R.id.llScreen
                            ).height)
                        dropDownHeight = height
                    }
                    val popConvsFansMore = PopConvsFansMore(false, requireContext(), dropDownHeight)
                    popConvsFansMore.setOnDismissListener { refreshSelectedTags() }
                    popConvsFansMore.onConfirm = { reload() }
                    popConvsFansMore.onReset = { reloadCategory() }
                    popConvsFansMore.showAsDropDown(requireView().findViewById(R.id.llScreen))
                }
            }
        })
        // Sets the filter bar from selectedViews, which is empty here unless tags were built
        // earlier, so the bar starts in its no-filter look.
        updateSelectedState()
    }

    /**
     * The three list observers share one rule: a null list is reported as a fetch error, and
     * anything else, including an empty list, goes to smartRefreshHelper as the loaded data.
     */
    private fun onNewTouristLoaded(list: MutableList<AttributUserList>?) {
        LogUtil.d("会话列表--》" + list?.size)
        if (null != list) {
            smartRefreshHelper.onFetchDataFinish(list)
        } else {
            smartRefreshHelper.onFetchDataError()
        }
    }

    private fun onTargetTouristLoaded(list: MutableList<AttributUserList>?) {
        LogUtil.d("会话列表--》" + list?.size)
        if (null != list) {
            smartRefreshHelper.onFetchDataFinish(list)
        } else {
            smartRefreshHelper.onFetchDataError()
        }
    }

    /**
     * The emitted item is not used; any change to the target just triggers a refresh of the list.
     */
    private fun onSetTargetChanged(item: AttributUserList) {
        smartRefreshHelper.refresh()
    }

    private fun onFansLoaded(list: MutableList<AttributUserList>?) {
        LogUtil.d("会话列表--》" + list?.size)
        if (null != list) {
            smartRefreshHelper.onFetchDataFinish(list)
        } else {
            smartRefreshHelper.onFetchDataError()
        }
    }

    // Height of the screen area below the filter bar, measured once
    private var dropDownHeight = 0

    /**
     * Highlights the filter tip views while a pop-up is open; the dismiss handlers call
     * updateSelectedState, which clears the highlight again when no tags are selected. Category 1
     * gets the fans pop-up, and every other category gets the general one with the category passed
     * in.
     */
    private fun onChoseClick(view: View) {
        (requireView().findViewById<TextView>(R.id.tvTipChose)).isSelected = true
        requireView().findViewById<ImageView>(R.id.ivTipChose).isSelected = true
        (requireView().findViewById<TextView>(R.id.tvTipSelectCount)).isSelected = true
        val location = intArrayOf(0, 0)
        (requireView().findViewById<LinearLayout>(R.id.llScreen)).getLocationOnScreen(location)

        if (dropDownHeight == 0) {
            val height =
                ScreenUtil.getScreenHeight() - (location[1] + (requireView().findViewById<LinearLayout>(R.id.llScreen)).height)
            dropDownHeight = height
        }
        if (category == 1) {
            val popConver = PopConvsScreenFansYesNo(
                requireView().findViewById<ViewGroup>(R.id.llScreen),
                requireContext(),
                dropDownHeight
            )
            // For fans, tags are rebuilt only on dismissal. The general pop-up below rebuilds them
            // on confirm and on reset before reloading, and its dismissal only refreshes the bar
            // state.
            popConver.setOnDismissListener { onFansScreenDismissed() }
            popConver.confirmCallback = { reload() }
            popConver.resetCallback = { reloadCategory() }
            popConver.showAsDropDown(requireView().findViewById<LinearLayout>(R.id.llScreen))
        } else {
            val popConver = PopConvsScreenYesNo(
                requireView().findViewById<ViewGroup>(R.id.llScreen),
                requireContext(),
                dropDownHeight,
                category
            )
            popConver.setOnDismissListener { onScreenDismissed() }
            popConver.confirmCallback = { refreshSelectedTags()
                reload()
            }
            popConver.resetCallback = { refreshSelectedTags()
                reloadCategory() }
            popConver.showAsDropDown(requireView().findViewById<LinearLayout>(R.id.llScreen))
        }
    }

    private fun onFansScreenDismissed() {
        //刷新筛选的tag
        refreshSelectedTags()
        updateSelectedState()
    }

    private fun onScreenDismissed() {
        updateSelectedState()
    }

    /**
     * There are two looks. With no tags, the "none selected" text and the tip icon show while the
     * scroll row and count hide. With tags, it is the reverse, and the count shows
     * selectedViews.size, e.g. "3" for three tags.
     */
    private fun updateSelectedState() {
        if (selectedViews.isEmpty()) {
            (requireView().findViewById<TextView>(R.id.tvNoSelected)).visibility = View.VISIBLE
            requireView().findViewById<HorizontalScrollView>(R.id.scrollScreenSelected).visibility =
                View.GONE
            (requireView().findViewById<TextView>(R.id.tvTipChose)).isSelected = false
            requireView().findViewById<ImageView>(R.id.ivTipChose).isSelected = false
            requireView().findViewById<ImageView>(R.id.ivTipChose).visibility = View.VISIBLE
            (requireView().findViewById<TextView>(R.id.tvTipSelectCount)).visibility = View.GONE
        } else {
            (requireView().findViewById<TextView>(R.id.tvNoSelected)).visibility = View.GONE
            requireView().findViewById<HorizontalScrollView>(R.id.scrollScreenSelected).visibility =
                View.VISIBLE
            (requireView().findViewById<TextView>(R.id.tvTipChose)).isSelected = true
            requireView().findViewById<ImageView>(R.id.ivTipChose).isSelected = true
            requireView().findViewById<ImageView>(R.id.ivTipChose).visibility = View.GONE
            (requireView().findViewById<TextView>(R.id.tvTipSelectCount)).visibility = View.VISIBLE
            (requireView().findViewById<TextView>(R.id.tvTipSelectCount)).setText(
                selectedViews.size.toString()
            )
        }
    }

    //刷新已经选择的Tag
    private fun refreshSelectedTags() {
        // Clears both the container and the list before rebuilding, so repeated calls never
        // duplicate tags. Both spinners are closed here, which is why the spinner pop-ups use this
        // as their dismiss listener.
        requireView().findViewById<LinearLayout>(R.id.llScreenSelected).removeAllViews()
        selectedViews.clear()
        val gain = ScreenController.getRecord(category).gain
        requireView().findViewById<SpinnerText>(R.id.spinnerLogin).setOpen(false)
        requireView().findViewById<SpinnerText>(R.id.spinnerGain).setOpen(false)
        // A set gain or login filter shows only by turning its spinner text red; neither of them
        // gets a tag in the row.
        if (null != gain) {
            requireView().findViewById<SpinnerText>(R.id.spinnerGain)
                .setTextColor(Color.parseColor("#FF4444"))
        }
        if (null != ScreenController.getRecord(category).login) {
            requireView().findViewById<SpinnerText>(R.id.spinnerLogin)
                .setTextColor(Color.parseColor("#FF4444"))
        }
        val visited = ScreenController.getRecord(category).visited
        val spoke = ScreenController.getRecord(category).speaked
        val firstRecharge = ScreenController.getRecord(category).recharged
        val vipPurchased = ScreenController.getRecord(category).vip
        val giftSent = ScreenController.getRecord(category).sendedGift
        val keyword = ScreenController.getRecord(category).location

        // Each nullable Boolean filter becomes one tag when set, with a label for true or for
        // false; null means the filter is off and no tag is made. Tags are built in a fixed order:
        // recharge, VIP, visited, keyword, gift, then spoke.
        if (null != firstRecharge) {
            val tagName = if (firstRecharge) "已首充" else "未首充"
            // llScreen is passed only so the inflated view gets layout params, with attachToRoot
            // false. The cast requires the layout root to be a TextView, and the tags are attached
            // to llScreenSelected only at the end.
            val tagView =
                LayoutInflater.from(requireContext()).inflate(
                    R.layout.chat_tag_screen,
                    requireView().findViewById<ViewGroup>(R.id.llScreen),
                    false
                ) as TextView
            tagView.text = tagName
            tagView.setOnClickListener {
                removeFirstRechargeTag(tagView)
            }
            selectedViews.add(tagView)
        }
        if (null != vipPurchased) {
            val tagName = if (vipPurchased) "已购买VIP" else "未购买VIP"
            val tagView =
                LayoutInflater.from(requireContext()).inflate(
                    R.layout.chat_tag_screen,
                    requireView().findViewById<ViewGroup>(R.id.llScreen),
                    false
                ) as TextView
            tagView.text = tagName
            tagView.setOnClickListener {
                removeVipTag(tagView)
            }
            selectedViews.add(tagView)
        }
        if (null != visited) {
            val tagName = if (visited) "已进过直播间" else "未进过直播间"
            val tagView =
                LayoutInflater.from(requireContext()).inflate(
                    R.layout.chat_tag_screen,
                    requireView().findViewById<ViewGroup>(R.id.llScreen),
                    false
                ) as TextView
            tagView.text = tagName
            tagView.setOnClickListener {
                removeVisitedTag(tagView)
            }
            selectedViews.add(tagView)
        }
        // The location value is shown as the tag's own text; null or an empty string makes no tag.
        if (!TextUtils.isEmpty(keyword)) {
            val tagView =
                LayoutInflater.from(requireContext()).inflate(
                    R.layout.chat_tag_screen,
                    requireView().findViewById<ViewGroup>(R.id.llScreen),
                    false
                ) as TextView
            tagView.text = keyword
            tagView.setOnClickListener {
                removeKeywordTag(tagView)
            }
            selectedViews.add(tagView)
        }
        if (null != giftSent) {
            val tagName = if (giftSent) "赠送过礼物" else "未赠送过礼物"
            val tagView =
                LayoutInflater.from(requireContext()).inflate(
                    R.layout.chat_tag_screen,
                    requireView().findViewById<ViewGroup>(R.id.llScreen),
                    false
                ) as TextView
            tagView.text = tagName
            tagView.setOnClickListener {
                removeGiftTag(tagView)
            }
            selectedViews.add(tagView)
        }
        if (null != spoke) {
            val tagName = if (spoke) "对你发言" else "未对你发言"
            val tagView =
                LayoutInflater.from(requireContext()).inflate(
                    R.layout.chat_tag_screen,
                    requireView().findViewById<ViewGroup>(R.id.llScreen),
                    false
                ) as TextView
            tagView.text = tagName
            tagView.setOnClickListener {
                removeSpokeTag(tagView)
            }
            selectedViews.add(tagView)
        }
        // Tags are attached only after all of them are built, and the bar state is then updated
        // from the new count.
        for (selectedView in selectedViews) {
            requireView().findViewById<LinearLayout>(R.id.llScreenSelected).addView(selectedView)
        }
        updateSelectedState()
    }

    /**
     * Each remove handler undoes one tag. It detaches the view, drops it from selectedViews and
     * clears the matching record field to null so a later refreshSelectedTags does not rebuild it.
     * It then updates the bar and only after that calls reload().
     */
    private fun removeFirstRechargeTag(tagView: TextView) {
        requireView().findViewById<LinearLayout>(R.id.llScreenSelected).removeView(tagView)
        selectedViews.remove(tagView)
        ScreenController.getRecord(category).recharged = null
        updateSelectedState()
        reload()
    }

    private fun removeVipTag(tagView: TextView) {
        requireView().findViewById<LinearLayout>(R.id.llScreenSelected).removeView(tagView)
        selectedViews.remove(tagView)
        ScreenController.getRecord(category).vip = null
        updateSelectedState()
        reload()
    }

    private fun removeVisitedTag(tagView: TextView) {
        requireView().findViewById<LinearLayout>(R.id.llScreenSelected).removeView(tagView)
        selectedViews.remove(tagView)
        ScreenController.getRecord(category).visited = null
        updateSelectedState()
        reload()
    }

    private fun removeKeywordTag(tagView: TextView) {
        requireView().findViewById<LinearLayout>(R.id.llScreenSelected).removeView(tagView)
        selectedViews.remove(tagView)
        ScreenController.getRecord(category).location = null
        updateSelectedState()
        reload()
    }

    private fun removeGiftTag(tagView: TextView) {
        requireView().findViewById<LinearLayout>(R.id.llScreenSelected).removeView(tagView)
        selectedViews.remove(tagView)
        ScreenController.getRecord(category).sendedGift = null
        updateSelectedState()
        reload()
    }

    private fun removeSpokeTag(tagView: TextView) {
        requireView().findViewById<LinearLayout>(R.id.llScreenSelected).removeView(tagView)
        selectedViews.remove(tagView)
        ScreenController.getRecord(category).speaked = null
        updateSelectedState()
        reload()
    }

    /**
     * The view model call is keyed by the user's uid. The callback removes the row by item but
     * animates the removal at the position captured when the click happened, unlike the category 3
     * listener, which redraws the whole list.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = (adapter?.getItem(position)) as AttributUserList
        when (view?.id) {
            R.id.tvRemove -> {
                viewModel.removeAttributUser(
                    item.uid,
                    LifeCircleCall(this) {
                        (adapter.data as MutableCollection<AttributUserList>).remove(item)
                        adapter.notifyItemRemoved(position)
                    })
            }
        }
    }

    /**
     * Load more is turned on for every category.
     */
    override fun isLoadMoreEnabled(): Boolean {
        return true
    }
}
