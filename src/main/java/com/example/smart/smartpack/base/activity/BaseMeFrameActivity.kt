/*
 * Gives activities a shared startup sequence. onCreate inflates the subclass layout and finishes
 * the activity when none is produced; otherwise it calls beforeContentView, setContentView and
 * initView, builds an optional Toolbar, and ends with initData. The toolbar is inflated from one
 * of two layouts and stacked into the android.R.id.content FrameLayout at action-bar height;
 * unless getContentMode says otherwise, a top margin pushes the content below it. Subclasses steer
 * the toolbar through open hooks, and setupToolbar installs it as the support action bar with back
 * navigation. findViewCached fills a lazily made id-to-View map until clearViewCache empties it.
 */
package com.example.smart.smartpack.base.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.example.smart.smartpack.R
import com.quararen.ut.ClickUtil

/**
 * Activity基类
 *
 */
abstract class BaseMeFrameActivity : AppCompatActivity(), Toolbar.OnMenuItemClickListener {
    /**
     * 根布局，即 android.R.id.content
     */
    private lateinit var mRootView: ViewGroup

    /**
     * ToolBar
     */
    private var toolbar: Toolbar? = null

    /**
     * 中间的title
     */
    private var titleView: TextView? = null

    /**
     * contentView
     */
    private var contentView: View? = null

    /**
     * 视图缓存
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Toolbar 的触摸监听
     */
    private val toolbarTouch = View.OnTouchListener { _, _ -> true }


    /**
     * 获取ToolBar
     */
    fun getToolbar(): Toolbar? {
        return toolbar
    }

    /**
     * 当状态改变时回调
     * @param state
     */
    abstract fun onStateChanged(state: Boolean)

    /**
     * 获取当前页面的id
     * @return 当前页面的布局id
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化
     */
    open fun initView() {}

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * 在contentView之前的操作
     */
    open fun beforeContentView() {

    }

    /**
     * 返回键图标资源，大于0时生效
     */
    @DrawableRes
    open fun getHomeIndicatorRes(): Int {
        // -1 means no custom indicator, because setupToolbar only applies values above 0.
        return -1
    }

    /**
     * 首选选择contentView：
     *
     * @return 1: 会在Toolbar下的区域摆放，其他值：不为Toolbar留出位置, 默认为1
     */
    open fun getContentMode(): Int {
        return 1
    }

    open fun hasToolbar(): Boolean {
        return true
    }

    /**
     * ToolBar的title是否居中
     */
    open fun isCenterTitle(): Boolean {
        return false
    }

    /**
     * 菜单资源文件
     */
    open fun getMenuRes(): Int {
        // 0 leaves the options menu empty, since onCreateOptionsMenu inflates only ids above 0.
        return 0
    }

    /**
     * toolbar左侧默认返回键
     */
    open fun isDisplayHomeAsUp(): Boolean {
        return true
    }

    /**
     * ToolBar的背景
     */
    open fun getToolbarBackground(): Drawable? {
        // setupToolbar still assigns this null default, which removes any background that the
        // toolbar layout set.
        return null
    }

    /**
     * Casts the activity title, so it expects the title to be a String; subclasses override this
     * to supply other text.
     */
    open val titleText: String
        get() = title as String

    /**
     * This is a color resource id, not a color value; applyTitle resolves it through
     * resources.getColor.
     */
    open val titleTextColor: Int
        get() = R.color.color_black

    /**
     * Passed to TextView.textSize, which reads it in sp; like the color, it only takes effect for
     * a centered title.
     */
    open val titleTextSize: Float
        get() = 19f

    /**
     * 在标题上使用自定义标题
     *
     * @param title      标题文本
     * @param titleColor 标题颜色
     * @param titleSize  标题字体大小
     */
    private fun applyTitle(title: CharSequence, titleColor: Int, titleSize: Float) {
        if (toolbar != null) {
            // A centered title goes to the custom TextView from the center layout, along with its
            // color and size. Otherwise only the text is set, as the Toolbar's own title.
            if (isCenterTitle()) {
                titleView?.text = title
                //同步title颜色及大小
                titleView?.setTextColor(resources.getColor(titleColor))
                titleView?.textSize = titleSize

            } else if (toolbar != null) {
                toolbar?.setTitle(title)
            }
        }
    }

    /**
     * 获取布局填充器
     */
    private fun getInflater(): LayoutInflater {
        val layoutInflater = LayoutInflater.from(this)
        return layoutInflater;
    }

    /**
     * 创建一个ContentView并返回
     *
     * @param inflater 用于创建View
     * @param resId 布局id
     * @return contentView
     */
    open fun inflateContent(inflater: LayoutInflater, resId: Int): View? {
        // A non-positive id yields null, which makes onCreate finish the activity. Inflating with
        // no parent leaves the layout params to be assigned by setContentView.
        return if (resId > 0) inflater.inflate(resId, null) else null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = getInflater()
        val contentView = inflateContent(inflater, getLayoutId())
        this.contentView = contentView
        if (this.contentView == null) {
            finish()
            return
        }
        // Runs after inflation but before the view is attached, so it can adjust the window or the
        // inflated view first.
        beforeContentView()
        setContentView(contentView)
        // initView runs once the layout is the content, so it can look its views up.
        initView()
        // This container is a FrameLayout, which the later cast of the content's layout params to
        // FrameLayout.LayoutParams depends on.
        mRootView = findViewById<View>(android.R.id.content) as ViewGroup
        if (hasToolbar()) {
            val layoutId =
                if (isCenterTitle()) R.layout.frame_base_toolbar_center else R.layout.frame_base_toolbar_normal
            val view = inflater.inflate(layoutId, null)
            toolbar = view as Toolbar
            val toolbarHeight =
                resources.getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material)
            val params: ViewGroup.LayoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toolbarHeight)
            // Added after the content, so the FrameLayout draws the toolbar on top of it; its
            // height comes from the AppCompat default action-bar dimen.
            mRootView.addView(toolbar, params)

            if (isCenterTitle()) {
                // This TextView is only looked up from the center layout. It stays null otherwise,
                // and applyTitle then uses toolbar.setTitle instead.
                titleView = toolbar?.findViewById<TextView>(R.id.toolbar_title_tv)
            }

            if (getContentMode() == 1) {
                val lp = this.contentView!!.layoutParams as FrameLayout.LayoutParams
                if (lp != null) {
                    // Keeps the other margins and sets the top one to the toolbar height; e.g.
                    // with a 168px toolbar, the content starts 168px down instead of behind it.
                    lp.setMargins(lp.leftMargin, toolbarHeight, lp.rightMargin, lp.bottomMargin)
                    this.contentView!!.layoutParams = lp
                }
            }

            // The title is applied before setupToolbar, which turns off the built-in title display
            // in centered mode.
            applyTitle(titleText, titleTextColor, titleTextSize)
            setupToolbar()
        }

        // Runs last, once the toolbar exists, so it can use getToolbar and the title views.
        initData()
    }

    // ================= ToolBar  挂钩接口 ==========================
    /**
     * 替换当前使用的Toolbar，原Toolbar会被隐藏
     */
    protected fun replaceToolbar(toolbar: Toolbar) {
        val current = this.toolbar
        // Passing the same instance does nothing. Otherwise the old toolbar is hidden rather than
        // removed, and the new one goes through setupToolbar; the title and content margin are not
        // redone.
        if (current != toolbar) {
            current?.visibility = View.GONE
            this.toolbar = toolbar
            setupToolbar()
        }
    }

    /**
     * 设置ToolBar 1.设置信息，2.处理监听
     */
    private fun setupToolbar() {
        if (toolbar != null) {
            // Makes this toolbar the support action bar, so the supportActionBar calls below act
            // on it.
            setSupportActionBar(toolbar)

            supportActionBar?.setDisplayHomeAsUpEnabled(isDisplayHomeAsUp())
            supportActionBar?.setHomeButtonEnabled(true)

            //设置回退按钮
            val homeIndicator = getHomeIndicatorRes()
            if (homeIndicator > 0) {
                supportActionBar?.setHomeAsUpIndicator(homeIndicator)
            }
            if (isCenterTitle()) {
                // Hides the built-in title so that only the centered TextView shows.
                supportActionBar?.setDisplayShowTitleEnabled(false)
            }

            val toolbarBackground = getToolbarBackground()
            toolbar?.background = toolbarBackground

            // The listener returns true, consuming touches that reach the toolbar itself so they
            // don't pass to the content it overlaps.
            toolbar?.setOnTouchListener(toolbarTouch)

            // Routes menu item clicks to onMenuItemClick in this class.
            toolbar?.setOnMenuItemClickListener(this)
            toolbar?.setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The back action runs only when ClickUtil.isValidClick() allows it.
                    if (ClickUtil.isValidClick()) {
                        onBackPressed()
                    }
                }
            })
        }
    }

    // ======================== 菜单回调 ===========================
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuId = getMenuRes()
        // Only positive ids are inflated; the super result is returned either way.
        if (menuId > 0) {
            menuInflater.inflate(menuId, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }


    override fun onMenuItemClick(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            // Only the home id is handled, by going back; other items return false so they are not
            // consumed here.
            android.R.id.home -> {
                onBackPressed()
                return true
            }

        }
        return false
    }

    /**
     * 从视图缓存中查找View，未找到时通过findViewById查找并存入缓存
     */
    open fun findViewCached(id: Int): View? {
        // The map is created on first use. A lookup that finds nothing stores null, and since a
        // null entry counts as a miss, that id is searched again on the next call.
        var mViewCache = viewCache
        if (null == mViewCache) {
            mViewCache = HashMap()
            viewCache = mViewCache
        }
        var view = mViewCache[id]
        if (null == view) {
            view = findViewById(id)
            mViewCache[id] = view
        }
        return view
    }

    /**
     * 清空视图缓存
     */
    open fun clearViewCache() {
        // Without this, cached entries keep being returned as they are, even after the views for
        // those ids have been replaced.
        viewCache?.clear()
    }
}
