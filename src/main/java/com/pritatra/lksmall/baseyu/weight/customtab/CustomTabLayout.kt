/*
 * Shows a BaseTabAdapter's tabs in a horizontally scrolling row with an optional bottom indicator
 * line, and moves both along with a ViewPager. setup binds the pager callbacks, places the
 * indicator through initBottomLine and adds the row inside a CusHorizontalScrollView.
 * onSizeChanged then reads each tab's measured width and position into itemData. As the pager
 * scrolls, updateLineLayout resizes and shifts the indicator and scrollToPosition scrolls the row
 * to keep the current tab centred. When hasBottomLine is true, setNavLine must be called before
 * setup, because navLineView is lateinit.
 */
package com.pritatra.lksmall.baseyu.weight.customtab

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.viewpager.widget.ViewPager

import com.pritatra.lksmall.baseyu.R

class CustomTabLayout(context: Context, attributeSet: AttributeSet) :
    RelativeLayout(context, attributeSet) {

    lateinit var mAdapter: BaseTabAdapter
    lateinit var navLineView: View
    /**
     * Indicator width in pixels, set in layoutIndicator and again in onSizeChanged.
     */
    var tabWidth = 0
    var tabLayoutWidth = 0
    var scrollView: CusHorizontalScrollView? = null
    /**
     * Running start offset, used only inside the onSizeChanged loop and reset to 0 afterwards.
     */
    var itemOffset = 0
    var outerContainer: ViewGroup? = null
    var itemContainer: ViewGroup? = null
    var itemData = ArrayList<ItemDataBean>()
    var hostContext: Context? = null
    /**
     * Page the indicator was last placed at, reused when the size changes.
     */
    private var linePosition = 0

    var hasBottomLine = false

    /**
     * 是否 均匀分布
     **/
    var average = false


    var itemMarginRight = 0f

    var bottomLineWidth = 0f
    var bottomLineHeight = 0f
    var bottomLineColor = 0



    /**
     * hasBottomLine and average default to true; a bottomLineWidth of 0 means the indicator takes
     * an equal share of the width.
     */
    init {
        this.hostContext = context
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.customTab)
        hasBottomLine = array.getBoolean(R.styleable.customTab_hasBottomLine, true)
        average = array.getBoolean(R.styleable.customTab_average, true)
        itemMarginRight = array.getDimension(R.styleable.customTab_itemmarginright, 0f)
        bottomLineWidth = array.getDimension(R.styleable.customTab_bottomlinewidth, 0f)
        bottomLineHeight = array.getDimension(R.styleable.customTab_bottomlineheight, 0f)
        bottomLineColor =
            array.getResourceId(R.styleable.customTab_bottomlinecolor, R.drawable.item_tab_select)
        array.recycle()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        itemData.clear()
        if (childCount > 0) {
            // With a bottom line, setup adds the indicator before the scroll view, so the scroll
            // view is child 1; its child 0 is the tab row.
            outerContainer =
                if (hasBottomLine && childCount > 1)
                    getChildAt(1) as ViewGroup
                else getChildAt(0) as ViewGroup

            if (outerContainer != null && outerContainer!!.childCount > 0) {
                itemContainer = outerContainer!!.getChildAt(0) as ViewGroup
            }
        }

        if (itemContainer != null) {
            for (i in 0 until itemContainer!!.childCount) {
                val view: View = itemContainer!!.getChildAt(i)
                itemData.add(
                    ItemDataBean(
                        view.measuredWidth,
                        itemOffset,
                        itemOffset + view.measuredWidth
                    )
                )
                // Start offsets include the right margin, e.g. tabs 100 px wide with a 20 px
                // margin start at 0, 120 and 240.
                itemOffset += view.measuredWidth + itemMarginRight.toInt()
            }
            itemOffset = 0
        }
        // When the line width is derived from the view width, the size known at setup may be 0, so
        // the width is recomputed here and the line is placed at linePosition.
        if (hasBottomLine && bottomLineWidth == 0f && ::mAdapter.isInitialized &&
            ::navLineView.isInitialized && navLineView.parent === this
        ) {
            tabWidth = w / mAdapter.getItemCount()
            updateLineLayout(navLineView, tabWidth, 0f, linePosition)
        }
    }

    fun setup(adapter: BaseTabAdapter, viewPager: ViewPager, initialPosition: Int) {
        this.mAdapter = adapter
        // Pager callbacks read mAdapter, so it is assigned first.
        bindAdapterToPager(viewPager)

        removeAllViews()

        val mTabContainerView = LinearLayout(hostContext)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        mTabContainerView.orientation = LinearLayout.HORIZONTAL
        params.gravity = Gravity.CENTER
        mTabContainerView.layoutParams = params

        for (i in 0 until adapter.getItemCount()) {
            val view = adapter.createTab(hostContext!!, i)

            // Every tab but the last gets the right margin, and only if its view already has
            // LinearLayout layout params.
            if (i <= adapter.getItemCount() - 2) {
                view.layoutParams?.let {
                    (it as LinearLayout.LayoutParams).rightMargin = itemMarginRight.toInt()
                    view.layoutParams = it
                }
            }
            mTabContainerView.addView(view)
        }


        // With average the row matches this view's width; fill-viewport on the scroll view
        // stretches it to at least the viewport.
        tabLayoutWidth =
            if (average) LayoutParams.MATCH_PARENT
            else LayoutParams.WRAP_CONTENT

        val rParams = LayoutParams(tabLayoutWidth, LayoutParams.WRAP_CONTENT).apply {
            // -1 is the value RelativeLayout uses for a true rule.
            addRule(CENTER_VERTICAL, -1)
        }

        viewPager.currentItem = initialPosition
        // ViewPager reports no selection when currentItem is unchanged, so the adapter is told
        // about the initial page directly.
        mAdapter.onPageSelected3(initialPosition)
        linePosition = initialPosition

        initBottomLine()

        val horScrollParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        scrollView = CusHorizontalScrollView(hostContext).apply {
            isFillViewport = true
            addView(mTabContainerView, horScrollParams)
            isHorizontalScrollBarEnabled = false
        }

        addView(scrollView, rParams)
    }


    private fun initBottomLine() {
        if (hasBottomLine) {
            layoutIndicator(
                bottomLineWidth,
                bottomLineHeight,
                bottomLineColor,
                linePosition
            )
        }
    }


    @SuppressLint("ResourceType")
    fun layoutIndicator(lineWidth: Float, lineHeight: Float, color: Int, initialPosition: Int) {
        // In setup this runs before layout, so width may still be 0 here; onSizeChanged fixes that
        // case.
        tabWidth =
            if (lineWidth == 0f) (width / mAdapter.getItemCount()) else lineWidth.toInt()

        val navParams = LayoutParams(tabWidth, lineHeight.toInt())
        if (hasBottomLine) {
            navLineView.layoutParams = navParams
            navLineView.setBackgroundResource(color)

            val marginBottom = LayoutParams(tabWidth, lineHeight.toInt()).apply {
                addRule(ALIGN_PARENT_BOTTOM, -1)
            }
            // Added before the scroll view, which is why onSizeChanged looks for the scroll view
            // at child 1.
            addView(navLineView, marginBottom)

            updateLineLayout(navLineView, tabWidth, 0f, initialPosition)
        }

    }

    fun setNavLine(lineView: View) {
        this.navLineView = lineView
    }

    /**
     * Each slot is (view width minus the total margins) divided by the count, plus one margin. At
     * 1000 px, 4 tabs and a 20 px margin: itemWidth 235, slot 255. At page 2 with offset 0.5 and
     * width 235, the line is 234 px wide with start margin 510 + 127 + 0 + 0.5, truncated to 637.
     */
    fun updateLineLayout(indicatorView: View, width: Int, offset: Float, initialPosition: Int) {
        (indicatorView.layoutParams as LayoutParams).apply {
            val itemWidth =
                (this@CustomTabLayout.width.toFloat() - itemMarginRight * (mAdapter.getItemCount() - 1)) / mAdapter.getItemCount()
            val itemOffsetWidth = itemWidth + itemMarginRight
            this.width = (width - 2 * offset).toInt()
            val startMargin =
                (initialPosition * itemOffsetWidth + (itemOffsetWidth * offset).toInt() + (itemWidth - width) / 2f + offset).toInt()
            val endMargin = offset.toInt()
            setMargins(startMargin, 0, endMargin, 0)
        }

        indicatorView.requestLayout()

    }

    fun interface OnScrollChangedListener {
        fun onScrollChanged3(l: Int, t: Int, oldl: Int, oldt: Int)
    }

    private fun bindAdapterToPager(pager: ViewPager) {
        // While the pager scrolls, the line follows the page and fraction and the row scrolls; a
        // selection calls scrollToTab.
        mAdapter.bindViewPager(pager) { adapter: BaseTabAdapter ->
            adapter.pageScrollListener = { pos, offset, _ ->
                if (hasBottomLine) {
                    linePosition = pos
                    updateLineLayout(
                        navLineView,
                        tabWidth,
                        offset,
                        pos
                    )
                }
                scrollToPosition(pos, offset)
            }

            adapter.pageSelectedListener = { pos ->
                scrollToTab(pos)
            }
        }
    }

    private fun scrollToTab(i: Int) {
        if (itemData.size <= 0) return
        if (hasOverflowFrom(i)) {
            val w = itemData[i].width
            val center = width / 2 - w / 2
        }
    }

    private fun hasOverflowFrom(i: Int) =
        (mAdapter.getItemCount() - i) * itemData[i].width >= width


    /**
     * Returns early until onSizeChanged has filled itemData.
     */
    private fun scrollToPosition(position: Int, offset: Float) {
        if (scrollView == null || itemData.size <= 0 || position < 0) return

        if (position < mAdapter.getItemCount()) {
            val index =
                (mAdapter.getItemCount() - 1).coerceAtMost(position)
            val nextIndex =
                (mAdapter.getItemCount() - 1).coerceAtMost(position + 1)
            // The scroll aims to centre the current tab, shifted toward the next tab's centre by
            // offset. With tab 1 at left 120, tab 2 at 240, both 100 px wide, and a 300 px scroll
            // view: 120 − 150 + 50 + 120 × 0.5 = 80.
            val value =
                (itemData[index].left - scrollView!!.width / 2 + itemData[index].width / 2 +
                        (itemData[nextIndex].left - itemData[index].left +
                                itemData[nextIndex].width / 2f - itemData[index].width / 2f) * offset).toInt()
            scrollView!!.scrollTo(value, 0)

        }
    }


    /**
     * Passes each scroll change to scrollListener when one is set.
     */
    class CusHorizontalScrollView : HorizontalScrollView {

        var scrollListener: OnScrollChangedListener? = null

        constructor(context: Context?) : super(context)

        constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

        constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
        )

        override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
            super.onScrollChanged(l, t, oldl, oldt)

            if (scrollListener != null) {
                scrollListener!!.onScrollChanged3(l, t, oldl, oldt)
            }
        }
    }
}
