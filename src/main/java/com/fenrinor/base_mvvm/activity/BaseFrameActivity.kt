/*
 * Gives activities a shared page frame. onCreate inflates the subclass layout, finishes the
 * activity if no view comes back, sets the view as content and can add a toolbar to the
 * android.R.id.content container. Subclasses steer this through open hooks for the layout, toolbar
 * mode, title, menu, indicator and background. The hooks run in a fixed order: initBeforeView and
 * initAfterView before the content is set, then initViewData, then onPageReady, which by default
 * calls initView. The toolbar becomes the support action bar, its navigation click leads to
 * onBackPressed, and touching it hides the soft keyboard.
 */
package com.fenrinor.base_mvvm.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.fenrinor.base_mvvm.R
import com.quararen.ut.ClickUtil
import com.quararen.ut.SoftInputUtil
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**
 * 外边框框架activity
 */
@NBSInstrumented
abstract class BaseFrameActivity : AppCompatActivity(),Toolbar.OnMenuItemClickListener{

    /**
     * Assigned once the content view is attached; the toolbar is added to this container, not to
     * the subclass layout.
     */
    private lateinit var mRootView: ViewGroup
    /**
     * Readable from outside but replaced only through setToolbar; stays null when hasToolbar
     * returns false.
     */
    var toolbar:Toolbar ?= null
        private set
    /**
     * Set only for a centered title; it then receives the title in place of the toolbar's own
     * title.
     */
    private var titleView: TextView? = null
    private var contentView:View ?= null
    //创建一个HashMap作为缓存容器，用来缓存findViewById
    private var cachedViews: HashMap<Int, View?>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = obtainInflater()
        val layoutId = getLayoutId()
        contentView = inflateContentView(inflater,layoutId)
        // A layout id of zero or less makes the default inflateContentView return null, so the
        // activity closes without showing anything.
        if(contentView == null) {
            finish()
            return
        }
        // Both hooks run before setContentView, so the content view exists but is not yet
        // attached.
        initBeforeView()
        initAfterView()
        if(isFullScreen()) window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(contentView)
        mRootView = findViewById(android.R.id.content)
        if(hasToolbar()) {
            val toolbarLayout = if(isTitleCentered()) R.layout.frame_base_toolbar_center else R.layout.frame_base_toolbar_normal
            // The toolbar is inflated without a parent, so explicit params give it full width and
            // the material action bar height.
            val layout = inflater.inflate(toolbarLayout,null) as Toolbar
            toolbar = layout
            val toolHeight = resources.getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material)
            // Added after the content, so within the content frame the toolbar is drawn over the
            // subclass layout.
            mRootView.addView(toolbar, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,toolHeight))
            if(isTitleCentered()) {
                titleView = toolbar?.findViewById(R.id.toolbar_title_tv)
            }
            when(getToolbarMode()) {
                // 1：内容位于toolbar下方
                1 -> {
                    // The cast relies on setContentView having given the content view the layout
                    // params of a FrameLayout parent. Mode 1 moves the content down by the toolbar
                    // height through its top margin and keeps the other margins. Any other mode
                    // leaves the content under the toolbar.
                    val params = contentView!!.layoutParams as FrameLayout.LayoutParams
                    params.setMargins(params.leftMargin,toolHeight,params.rightMargin,params.bottomMargin)
                    contentView!!.layoutParams = params
                }
            }

            // In centered mode the text, color and size go to titleView; otherwise only the text
            // is set on the toolbar.
            styleTitle(getTitleText(),
                getTitleColorRes(),getTitleSize()
            )
            setupToolbar()
        }
        // Runs after the toolbar is set up, so both hooks can use toolbar and findView.
        initViewData()
        onPageReady()
    }

    /**
     * The page's data, set up before the page's views (onPageReady).
     */
    open fun initViewData() {}

    /**
     * The content is attached and the toolbar set up.
     */
    open fun onPageReady() {
        initView()
    }

    /**
     * 是否全屏（隐藏状态栏）
     */
    open fun isFullScreen() = false

    /**
     * 通过viewId获取控件
     */
    open fun findView(id: Int): View? = findCachedView(id)

    /**
     * activity 标题
     */
    open fun getTitleText():String {
       return title as String
    }

    /**
     * 是否居中
     */
    open fun isTitleCentered():Boolean {
        return false
    }

    /**
     * toolbar 样式，返回 1 时内容位于toolbar下方
     */
    @ToolbarMode
    open fun getToolbarMode():Int {
        // With any value other than 1, the content is not moved and runs under the toolbar.
        return 1
    }


    private fun obtainInflater():LayoutInflater {
        return LayoutInflater.from(this)
    }

    /**
     * 实例化要显示的contentView内容
     */
    open fun inflateContentView(inflater: LayoutInflater,layoutId:Int):View? {
        // Inflated with no parent, so the root view's own layout params are dropped until
        // setContentView supplies new ones.
        return if(layoutId > 0) inflater.inflate(layoutId,null) else null
    }

    protected fun setToolbar(toolbar:Toolbar) {
        // The old toolbar is hidden, not removed from the view tree; the new one becomes the
        // action bar and gets the same listeners.
        if(this.toolbar != toolbar) {
            this.toolbar?.visibility = View.GONE
            this.toolbar = toolbar
            setupToolbar()
        }
    }
    /**
     * 设置toolbar
     */
    private fun setupToolbar() {
        toolbar?.let { toolbar ->
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(isDisplayHomeAsUp())
            supportActionBar?.setHomeButtonEnabled(true)
            val mRes = getHomeIndicatorRes()
            // The default of -1 keeps the standard up arrow; only a positive resource id replaces
            // it.
            if(mRes > 0)supportActionBar?.setHomeAsUpIndicator(mRes)
            // With a centered title, the action bar's own title is hidden so it does not show next
            // to titleView.
            if(isTitleCentered()) supportActionBar?.setDisplayShowTitleEnabled(false)
            val drawable = getToolbarBackground()
            // The default null clears any background the toolbar layout defined.
            toolbar.background = drawable
            toolbar.setOnTouchListener(toolbarTouchListener)
            toolbar.setOnMenuItemClickListener(this)
            toolbar.setNavigationOnClickListener(toolbarNavigationClickListener)
        }
    }

    private val toolbarNavigationClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            NBSActionInstrumentation.onClickEventEnter(view, this)
            // Goes back only when ClickUtil.isValidClick returns true; the instrumentation calls
            // bracket the handler.
            if(ClickUtil.isValidClick()) onBackPressed()
            NBSActionInstrumentation.onClickEventExit()
        }
    }
    private val toolbarTouchListener = View.OnTouchListener { _, event ->
        if(event.action == MotionEvent.ACTION_DOWN) hideKeyboard()
        // Returning false leaves the event to the toolbar, so its buttons still work after
        // ACTION_DOWN hides the keyboard.
        false
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuId = getMenuId()
        // The default menu id of 0 inflates no menu.
        if(menuId > 0) menuInflater.inflate(menuId,menu)
        return super.onCreateOptionsMenu(menu)
    }


    override fun onMenuItemClick(item: MenuItem): Boolean {
        NBSActionInstrumentation.onMenuItemClickEnter(item, this)
        // Only the home item is handled; every other item returns false.
        val handled = when(item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> false
        }
        NBSActionInstrumentation.onMenuItemClickExit()
        return handled
    }

    /**
     * 修改标题
     */
    fun updateTitle(title: CharSequence) {
        // Keeps the activity title in step with the toolbar, writing to titleView when centered
        // and to the toolbar otherwise.
        setTitle(title)
        toolbar?.let {
            if (isTitleCentered()) titleView?.text = title else it.setTitle(title)
        }
    }

    /**
     * 设置标题样式
     */
    private fun styleTitle(str: CharSequence, color: Int, size: Float) {
        toolbar?.let {
            if (isTitleCentered()) {
                titleView?.text = str
                // getTitleColorRes returns a color resource id, not a color value.
                titleView?.setTextColor(resources.getColor(color))
                // TextView's textSize setter takes scaled pixels, so the default 26f means 26sp.
                titleView?.textSize = size
            } else it.setTitle(str)
        }
    }

    /**
     * 隐藏键盘
     */
    fun hideKeyboard() {
        SoftInputUtil.hideSoftInput(this)
    }

    /**
     * 通过viewId获取控件，带缓存
     */
    open fun findCachedView(id:Int): View? = (cachedViews?: hashMapOf<Int,View?>().also { cachedViews = it }).let {
        // The map is created on first use. A null entry, whether never looked up or stored as not
        // found, causes a new findViewById. Found views stay cached until clearViewCache.
        var view = it[id]
        if(view == null){
            view = findViewById(id)
            it[id] = view
        }
        view
    }

    /**
     * 清空view cache
     */
    open fun clearViewCache() {
        // After views are replaced, call this so the map stops returning the previously found
        // views.
        cachedViews?.clear()
    }

    /**
     * 子类的实际布局
     */
    abstract fun getLayoutId():Int

    abstract fun onVisibleChanged(visible:Boolean)


    /**
     * 是否启用toolbar
     */
    open fun hasToolbar() = true

    /**
     * 获取菜单资源id
     */
    open fun getMenuId():Int = 0

    /**
     * 标题颜色
     */
    open fun getTitleColorRes() = R.color.color_black

    /**
     * Used only for a centered title; the toolbar's own title keeps its styling.
     */
    open fun getTitleSize() = 26.0f
    /**
     * toolbar 返回按钮
     */
    @DrawableRes
    open fun getHomeIndicatorRes() = -1

    /**
     * toolbar 背景
     */
    open fun getToolbarBackground(): Drawable? = null

    /**
     * 是否显示返回标志
     */
    open fun isDisplayHomeAsUp() = true

    /**
     * 初始化contentView之前
     */
    open fun initBeforeView(){}

    /**
     * 初始化contentView之后 可以用来布局修改
     */
    open fun initAfterView(){}
    /**
     * 初始化完成后调用
     */
    abstract fun initView()

}
