/*
 * Base activity that inflates a subclass's layout, optionally overlays a toolbar on the window's
 * content frame, and makes the status bar transparent with dark icons. Subclasses supply the
 * layout id and override the open hooks to shape the toolbar. onCreate reads those hooks in a
 * fixed order, then calls initView, initData and initListeners. The toolbar is added after the
 * content, so it sits on top of it. In the default mode, the toolbar height plus the status bar
 * height becomes the content's top margin. A small id-to-view cache avoids repeated lookups.
 */
package com.example.smart.smartpack.base.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.example.smart.smartpack.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pritatra.lksmall.baseyu.BarUtils
import com.quararen.ut.ClickUtil

@NBSInstrumented()
abstract class BaseYuActivity : AppCompatActivity(), Toolbar.OnMenuItemClickListener {



    /**
     * Set once in onCreate; it is null only when no layout was inflated, and in that case the
     * activity has already finished.
     */
    var mContentView: View? = null

    /**
     * The window's android.R.id.content frame; it is assigned in setupToolbar, so reading it
     * earlier throws.
     */
    private lateinit var mRootView: ViewGroup


    /**
     * Non-null only when hasToolbar() is true; subclasses can read it, but only this class assigns
     * it.
     */
    var toolbar: Toolbar? = null
        private set

    private var titleView: TextView? = null

    /**
     * Returning true consumes touches that no toolbar child handled, so they do not fall through
     * to the content laid out beneath the overlaid toolbar.
     */
    private val toolbarTouch =
        View.OnTouchListener { _, _ -> return@OnTouchListener true }

    private var viewCache: HashMap<Int, View>? = null

    //创建布局ID
    abstract fun getLayoutId(): Int

    //是否创建头部
    open fun hasToolbar(): Boolean {
        return false
    }
    open fun isCenterTitle(): Boolean {
        return false
    }
    //获取头部的背景色或者 Toolbar 的背景色
    open fun getToolbarBackground(): Drawable? {
        return null
    }
    @DrawableRes
    open fun getNavigationIconRes(): Int {
        // -1 means keep the default up indicator; initActionBar only applies values above 0.
        return -1
    }
    //头部文字
    open fun getTitleText(): String {
        return title as String
    }
    //获取头部文字颜色
    open fun getTitleColorRes(): Int {
        return R.color.color_black
    }
    //获取头部文字大小
    open fun getTitleSize(): Float {
        return 19f
    }

    //是否显示ToolBar左上角的返回按钮
    open fun isDisplayHomeAsUp(): Boolean {
        return true
    }
    //用来Toolbar下面内容间距
    open fun getContentLayoutMode(): Int {
        // The default 1 equals LEGACY, which pushes the content below the toolbar and status bar;
        // any other value lets the content run under the toolbar.
        return 1
    }
    //创建Activity时候初始化一些逻辑
    abstract fun initView()

    abstract fun initData()

    //用来处理监听逻辑
    abstract fun initListeners()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = layoutInflater
        mContentView = createContentView(inflater, getLayoutId())
        // createContentView returns null for a non-positive id such as 0, so the activity closes
        // before any setup hook runs.
        if (mContentView == null) {
            finish()
            return
        }
        setContentView(mContentView)
        // Must follow setContentView: the toolbar is added to the same frame after the content so
        // it draws above it, and the margin code reads the frame layout params that call gives the
        // content.
        setupToolbar()
        // Runs after setupToolbar because fitStatusBar needs the toolbar, if there is one.
        initStatusBar()
        initView()
        initData()
        initListeners()
    }
    //LayoutInflater 创建布局
    open fun createContentView(
        inflater: LayoutInflater,
        layoutId: Int
    ): View? {
        return if (layoutId > 0) inflater.inflate(layoutId, null) else null
    }
    //按View的ID缓存查找结果
    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        // A miss falls back to findViewById and stores the result, so later calls with the same id
        // skip the tree search until clearViewCache.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }
    open fun clearViewCache() {
        viewCache?.clear()
    }

    //处理沉浸式状态栏
    private fun initStatusBar() {
        // Colour 0 makes the status bar transparent, and light mode asks for dark icons over it.
        BarUtils.setStatusBarColor(this, 0)
        BarUtils.setStatusBarLightMode(this, true)
        toolbar?.let { BarUtils.fitStatusBar(it) }
    }
    //创建并添加Toolbar
    private fun setupToolbar() {
        val inflater = obtainInflater()
        mRootView = findViewById(android.R.id.content)
        if (hasToolbar()) {
            val resId =
                if (isCenterTitle()) R.layout.activity_base_toolbar_center else R.layout.activity_base_toolbar_normal
            // Inflated with no parent, so the XML root's layout params are dropped; it is added
            // with match-parent width and the action bar height set explicitly.
            toolbar = inflater.inflate(resId, null) as Toolbar
            val height = resources.getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material)
            mRootView.addView(toolbar, ViewGroup.LayoutParams(-1, height))
            if(isCenterTitle()){ titleView =toolbar?.findViewById(R.id.toolbar_title_tv) }
            if (getContentLayoutMode() == LEGACY){
                val param = mContentView!!.layoutParams as FrameLayout.LayoutParams
                param?.let {
                    val statusBarH = if(hasToolbar()) BarUtils.getStatusBarHeight() else 0
                    // Only the top margin changes; for example, a 168px toolbar and a 72px status
                    // bar give the content a 240px top margin.
                    param.setMargins(it.leftMargin, height + statusBarH, it.rightMargin, it.bottomMargin)
                    mContentView!!.layoutParams = param
                }
            }
            // The title text comes from getTitleText, which by default reads the activity title.
            applyTitle(getTitleText(), getTitleColorRes(), getTitleSize())
            initActionBar()
        }
    }
    private fun obtainInflater(): LayoutInflater {
        return LayoutInflater.from(this)
    }
    //设置标题
    private fun applyTitle(title: CharSequence, color: Int, size:Float) {
        if (toolbar == null) return
        if (isCenterTitle()){
            titleView?.text = title
            // color is treated as a colour resource id, matching what getTitleColorRes returns.
            titleView?.setTextColor(resources.getColor(color))
            titleView?.setTextSize(size)
        }else{
            toolbar?.apply {
                setTitle(title)
            }
        }
    }
    private fun initActionBar() {
        if (toolbar != null) {
            // Must run before the supportActionBar calls below, which find no action bar until it
            // does.
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(isDisplayHomeAsUp())
            supportActionBar?.setHomeButtonEnabled(true)
            val resId = getNavigationIconRes()
            if (resId > 0) {
                supportActionBar?.setHomeAsUpIndicator(resId)
            }
            // The centred layout shows its own TextView, so the built-in title is hidden to avoid
            // showing the title twice.
            if(isCenterTitle()){supportActionBar?.setDisplayShowTitleEnabled(false)}
            val drawable = getToolbarBackground()
            toolbar?.setBackground(drawable)
            toolbar?.setOnTouchListener(toolbarTouch)
            toolbar?.setOnMenuItemClickListener(this)
            //返回头部
            toolbar?.setNavigationOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    NBSActionInstrumentation.onClickEventEnter(view, this)
                    // Back is triggered only when ClickUtil.isValidClick() returns true.
                    if (ClickUtil.isValidClick()) { onBackPressed() }
                    NBSActionInstrumentation.onClickEventExit()
                }
            })
        }
    }
    /**
     * Each branch calls the exit hook before returning, so every enter call is paired. Home items
     * go back and are reported as handled; other items return false and get normal processing.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        NBSActionInstrumentation.onMenuItemClickEnter(item, this)
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            NBSActionInstrumentation.onMenuItemClickExit()
            true
        } else {
            NBSActionInstrumentation.onMenuItemClickExit()
            false
        }
    }
    companion object {
        private const val LEGACY = 1
    }
}
