/*
 * A tab strip that builds tab views from a BaseTabAdapter, puts them in a horizontally scrolling
 * row with an optional indicator line along the bottom, and keeps both in step with a ViewPager.
 * When the line is enabled, bindNavLineView must be called before setupWithViewPager, because
 * setup adds and sizes navLineView. Setup rebuilds all children and sets a flag, so the next
 * layout runs onSizeChanged again, which records each tab's width and left offset in itemDataList.
 * Page scroll callbacks read that list to slide the line and to centre the current tab in the
 * scroll view.
 */
package com.quararen.module_tab.customTabv

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.quararen.module_tab.R
import com.quararen.module_tab.customtab.BaseTabAdapter
import com.quararen.module_tab.customtab.ItemDataBean
import kotlin.math.min

class CustomTabLayout(context: Context, attributeSet: AttributeSet)
    : RelativeLayout(context, attributeSet){
    /**
     * 是否设置滑动条
     */
    var hasBottomLine:Boolean = false
    /**
     * 滚动容器是否撑满宽度
     */
    var average:Boolean = false

    /**
     * This field must be bound through bindNavLineView before setup whenever hasBottomLine is
     * true; otherwise the first access throws UninitializedPropertyAccessException.
     */
    lateinit var  navLineView:View
    var itemMarginRight:Float = 0f
    var bottomLineWidth:Float = 0f
    var bottomLineHeight:Float = 0f
    var bottomLineColor:Int = 0


    lateinit var mAdapter:BaseTabAdapter
    var layoutContext:Context?= null
    /**
     * Holds one entry per tab in scroll-content pixels, built as (width, left edge, left edge +
     * width), and is cleared and rebuilt on every onSizeChanged.
     */
    var itemDataList:ArrayList<ItemDataBean> = ArrayList()



    var scrollView:CusHorizontalScrollView?= null
    var tabContainer:ViewGroup?= null

    var tabItemsGroup:ViewGroup?= null
    /**
     * Holds a LayoutParams constant (MATCH_PARENT or WRAP_CONTENT), not a pixel width.
     */
    var tabWidth = 0
    /**
     * Tracks the running left edge while tabs are measured, and is reset to 0 after each pass.
     */
    var itemOffset = 0
    /**
     * Holds the indicator width in pixels; 0 means it has not yet been derived from the view
     * width.
     */
    var lineWidth:Int = 0
    /**
     * Set after the children are rebuilt, so the next onLayout measures the new tabs once.
     */
    private var tabsChanged = false
    /**
     * Records the last page index reported by scrolling, so the posted re-position in
     * onSizeChanged puts the line on the current page.
     */
    private var linePosition = 0

    init {
        layoutContext = context
        //获取自定义属性-脚标宽高
        val ta:TypedArray = context.obtainStyledAttributes(attributeSet, R.styleable.customTabv)
        // Both boolean attributes default to true when absent, which overrides the false initial
        // values of the fields.
        hasBottomLine = ta.getBoolean(R.styleable.customTabv_hasBottomLine, true)
        average = ta.getBoolean(R.styleable.customTabv_average, true)
        itemMarginRight = ta.getDimension(R.styleable.customTabv_itemmarginright,0f)
        bottomLineWidth = ta.getDimension(R.styleable.customTabv_bottomlinewidth,0f)
        bottomLineHeight = ta.getDimension(R.styleable.customTabv_bottomlineheight,0f)
        bottomLineColor =  ta.getResourceId(R.styleable.customTabv_bottomlinecolor,R.drawable.shape_f04989)
        ta.recycle()

    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // This branch runs only when the line width is derived and was computed as 0, which
        // happens when layoutBottomLine ran before this view had a width.
        if (hasBottomLine && bottomLineWidth == 0f && lineWidth == 0
            && ::mAdapter.isInitialized && ::navLineView.isInitialized){
            // For example, w = 1080 with 4 tabs gives 270. An itemCount of 0 would make this
            // integer division throw.
            lineWidth = w / mAdapter.itemCount
            // Posting delays the update until after the current layout pass.
            post { updateNavLinePosition(navLineView, lineWidth, 0f, linePosition) }
        }
        itemDataList.clear()
        if (childCount > 0){
            // With the line enabled, drawBottomLine added navLineView first, so the scroll view is
            // child 1; otherwise it is child 0.
            tabContainer = if (hasBottomLine && childCount > 1){
                getChildAt(1) as ViewGroup
            }else{
                getChildAt(0) as ViewGroup
            }
            if (tabContainer?.childCount?:0 > 0 ){
                // The scroll view's single child is the horizontal LinearLayout that holds the
                // tabs.
                tabItemsGroup = tabContainer?.getChildAt(0) as ViewGroup
            }
        }
        when(tabItemsGroup == null){
            true -> {
                return
            }
            else ->{
                //计算每个Tab的宽度
                (0 until(tabItemsGroup!!.childCount)).forEach {
                    val item = tabItemsGroup!!.getChildAt(it)
                    itemDataList.add(ItemDataBean(item.measuredWidth,
                        itemOffset,
                        itemOffset+item.measuredWidth))
                    itemOffset += (item.measuredWidth + itemMarginRight.toInt())
                }
                itemOffset = 0
            }
        }

    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (tabsChanged){
            tabsChanged = false
            // The framework calls onSizeChanged only when the size changes, so a rebuild at the
            // same size needs this manual call to measure the new tabs.
            onSizeChanged(width, height, width, height)
        }
    }

    interface OnScrollChangedListener{
        fun onScrollChanged2(left:Int, top:Int, oldLeft:Int, oldTop:Int)
    }

    class CusHorizontalScrollView : HorizontalScrollView {
        private var scrollListener:OnScrollChangedListener?= null
        constructor(context: Context?):super(context)
        constructor(context: Context?, attrs: AttributeSet?):super(context, attrs)
        constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr)

        fun setOnScrollChangedListener(listener: OnScrollChangedListener?){
            scrollListener = listener
        }

        /**
         * The listener is called after the base scroll handling, with the same new and old
         * coordinates.
         */
        override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
            super.onScrollChanged(l, t, oldl, oldt)
            scrollListener?.onScrollChanged2(l, t, oldl, oldt)
        }
    }



    /**
     * 对外暴露此方法来实现效果
     * @param adapter 用于生成TabView和绑定ViewPager的adapter
     * @param viewPager 要绑定的ViewPager
     * @param defaultIndex 默认选中的tab index
     */
    fun setupWithViewPager(adapter:BaseTabAdapter, viewPager: ViewPager,defaultIndex:Int){
        this.mAdapter = adapter

        // Listeners are bound before the views are rebuilt, so they are in place before
        // currentItem is set below.
        bindAdapterListeners(viewPager)

        /**
         * 清空所有子视图，分别添加滚动ViewGroup和线
         */
        removeAllViews()

        //创建横向排列各个TabView的容器
        val linearLayout = LinearLayout(layoutContext)
        val linearParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        linearLayout.orientation = LinearLayout.HORIZONTAL
        linearParams.gravity = Gravity.CENTER
        linearLayout.layoutParams = linearParams
        (0 until adapter.itemCount).forEach {
            val itemView = adapter.createTabView(layoutContext!!, it)
            // Every tab except the last one gets the right margin. Tabs with no layout params are
            // added without a margin, and non-null params must be LinearLayout.LayoutParams or the
            // cast throws.
            if (it <= (adapter.itemCount - 2)){
                val itemParams = itemView.layoutParams
                when(itemParams){
                    null ->{}
                    else ->{
                        val curParams =  itemParams as LinearLayout.LayoutParams
                        curParams.rightMargin = itemMarginRight.toInt()
                        itemView.layoutParams= curParams
                    }
                }
            }
            linearLayout.addView(itemView)
        }
        tabWidth = if (average) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        // 滚动容器的布局参数，垂直居中
        val linearParamsRelative = RelativeLayout.LayoutParams(tabWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        linearParamsRelative.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)

        // 重置当前项为指定项
        viewPager.currentItem = defaultIndex
        // 设置当前项样式为选中
        mAdapter.onTabSelected(defaultIndex)
        //添加滑动条
        drawBottomLine()
        //添加滚动视图
        scrollView = CusHorizontalScrollView(layoutContext)
        // With fillViewport, a row that is narrower than the viewport is stretched to fill it.
        scrollView?.isFillViewport = true
        val scrollParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        scrollView?.addView(linearLayout, scrollParams)
        scrollView?.isHorizontalScrollBarEnabled = false
        addView(scrollView, linearParamsRelative)
        // The view does not have its new measurements yet, so measuring the tabs waits for the
        // next onLayout.
        tabsChanged = true
    }

    /**
     * 若设置了滑动条，则绘制滑动条
     */
    private fun drawBottomLine(){
        if (hasBottomLine){
            layoutBottomLine(bottomLineWidth, bottomLineHeight, bottomLineColor, 0)
        }
    }
    @SuppressLint("ResourceType")
    fun layoutBottomLine(lineWidth:Float, lineHeight:Float, bottomLineColor:Int, defaultSelectIndex: Int){
        /*  当滑动条宽度不为0,则滑动条宽度按用户指定的来设置，否则按item个数等分满布局  */
        this.lineWidth =
            when(lineWidth == 0f){
                true -> {
                    // If this runs before the first layout, width is 0 and lineWidth becomes 0;
                    // onSizeChanged then recomputes it from the real width.
                    width / mAdapter.itemCount
                }
                else ->{
                    lineWidth.toInt()
                }
            }
        val params = RelativeLayout.LayoutParams(this.lineWidth, lineHeight.toInt())
        if (hasBottomLine){
            navLineView.layoutParams = params
            val finallyParams = RelativeLayout.LayoutParams(this.lineWidth, lineHeight.toInt())
            finallyParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            // Adding the line at the bottom of the parent keeps it under the scroll view, which is
            // centred vertically.
            addView(navLineView, finallyParams)
            updateNavLinePosition(navLineView, this.lineWidth, 0f, defaultSelectIndex)
        }
    }

    /**
     * 绑定到视图
     */
    fun bindNavLineView(view:View){
        this.navLineView = view
    }

    /**
     * @param line 滑动条视图
     * @param lineWidth 滑动条宽度
     * @param positionOffset  TabItem滑动偏移量
     * @param index  TabItem位置
     * 滑动过程中，实时更新导航条位置
     */
    fun updateNavLinePosition(line: View, lineWidth:Int, positionOffset: Float, index: Int){
        val layoutParams = line.layoutParams as RelativeLayout.LayoutParams
        // Each slot width is the layout width minus the gaps, divided evenly among the tabs;
        // itemDataList is not used here. For example, width 1080, margin 20 and 4 tabs give (1080
        // - 60) / 4 = 255, so itemInnerSpace is 275.
        var itemWidth =( width.toFloat() - itemMarginRight * (mAdapter.itemCount - 1))/mAdapter.itemCount

        var itemInnerSpace = itemWidth + itemMarginRight
        // The width shrinks by 2 × positionOffset pixels, so an offset of 0.5 turns 100 into 99.
        layoutParams.width = ((lineWidth.toFloat() - 2 * positionOffset).toInt())

        // The line is centred in the slot and moved by the scroll fraction. For index 1, offset 0
        // and line width 100, the margin is 275 + 0 + (255 - 100) / 2 = 352.5, which becomes 352.
        layoutParams.setMargins((itemInnerSpace * index + (itemInnerSpace* positionOffset).toInt() + (itemWidth - lineWidth)/2  + positionOffset ).toInt(),0,  positionOffset.toInt(),0)
        line.requestLayout()

    }

    /**
     *  绑定ViewPager，并实现Tab滑动的回调
     */
    private fun bindAdapterListeners(viewPager: ViewPager){

        // The third scroll argument is ignored; only the page index and its fractional offset
        // drive the line and the scroll.
        mAdapter.bindViewPager(viewPager) {
            it.setOnScrollListener { position, positionOffset, _ ->
                if (hasBottomLine){
                    // Saving the index lets onSizeChanged put the line back on this page after the
                    // width is recomputed.
                    linePosition = position
                    updateNavLinePosition(navLineView, lineWidth, positionOffset, position)
                }
                scrollToOffset(position, positionOffset)
            }

            it.setOnPageSelectedListener { position ->
                ensureTabVisible(position)
            }

        }

    }

    private fun ensureTabVisible(position:Int){
        // The size check comes first, so hasRoomForTab never indexes an empty itemDataList.
        if (itemDataList.size > 0 && hasRoomForTab(position)){
            val itemWidth = itemDataList[position].itemWidth
            val compareWidth = width
        }
    }

    /**
     * 此position对应的剩余标签总宽度是否足以填满整个屏幕
     */
    private fun hasRoomForTab(position: Int):Boolean{
        // Multiplies the number of tabs from position to the end by this tab's width. For example,
        // 5 tabs, position 2 and width 300 give 900, which is false against width 1080.
        return (mAdapter.itemCount - position) * itemDataList[position].itemWidth >= width
    }



    private fun scrollToOffset(position:Int, positionOffset:Float){
        if (scrollView == null){
            return
        }
        if (itemDataList.size<=0){
            return
        }
        // Together with the range check below, this keeps curPosition within range; the min on
        // nextPosition only clamps on the last page.
        if (position < 0){
            return
        }else if(position >= mAdapter.itemCount){
            return
        }
        val curPosition = min((mAdapter.itemCount -1), position)
        // On the last page, nextPosition equals curPosition, so the interpolation term is zero and
        // the last tab stays centred.
        val nextPosition = min((mAdapter.itemCount -1), position + 1)

        // Slides from centring the current tab toward centring the next one. With entries (200, 0,
        // 200) and (300, 220, 520), a scroll width of 400, position 0 and offset 0.5: 0 - 200 +
        // 100 + (220 + 150 - 100) × 0.5 = 35. HorizontalScrollView clamps negative values into its
        // scroll range.
        scrollView?.scrollTo(
            (itemDataList[curPosition].leftDistance
                    - scrollView!!.width / 2
                    + itemDataList[curPosition].itemWidth/2
                    + (itemDataList[nextPosition].leftDistance
                    - itemDataList[curPosition].leftDistance
                    + itemDataList[nextPosition].itemWidth/2.0f
                    - itemDataList[curPosition].itemWidth/2.0f) * positionOffset).toInt(),
            0)
    }
}
