/*
 * Sets up a subclass screen in a fixed order: inflate getLayoutId, set it as content, optionally
 * add a toolbar over it, style the status bar, then call initView, initData and initListener.
 * Subclasses steer the toolbar only through the open getters, which are read inside initToolbar
 * and setupActionBar. mContentView must exist before initToolbar, because margin mode 1 edits its
 * layout params. findCachedView memoizes view lookups by id until clearViewCache.
 */
package com.pritatra.lksmall.baseyu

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

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.ut.ClickUtil

import java.util.HashMap

@NBSInstrumented
abstract class BaseActivity : AppCompatActivity(), Toolbar.OnMenuItemClickListener {
    var mContentView: View? = null
    private lateinit  var mRootView: ViewGroup
    var toolbar: Toolbar? = null
        private set
    private var titleView: TextView? = null
    private var viewCache: HashMap<Int, View?>? = null
    // Consumes touches that reach the toolbar itself
    private val toolbarTouch: View.OnTouchListener = View.OnTouchListener { _, _ -> true }

    /**
     * A layout id of zero or less gives a null view, and the activity then finishes before any
     * init hook runs. setContentView has to come first because it attaches mContentView to the
     * android.R.id.content FrameLayout. That attachment gives the view the
     * FrameLayout.LayoutParams that initToolbar casts in margin mode 1.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContentView = createContentView(layoutInflater, getLayoutId())
        if (mContentView == null) {
            finish()
            return
        }
        setContentView(mContentView)

        // initToolbar must run before initStatusBar, which fits the toolbar to the status bar only
        // if one has been created.
        initToolbar()
        initStatusBar()
        initView()
        initData()
        initListener()
    }

    open fun createContentView(inflater: LayoutInflater, layoutId: Int): View? {
        // Inflating with a null root drops the layout_* attributes of the layout's root element.
        return if (layoutId > 0) inflater.inflate(layoutId, null) else null
    }

    private fun initStatusBar() {
        BarUtils.setStatusBarColor(this,0)
        BarUtils.setStatusBarLightMode(this, true)
        if (toolbar != null) {
            BarUtils.fitStatusBar(toolbar!!)
        }
    }

    /**
     * The toolbar is added to the content frame after the content view, so it is drawn on top of
     * it. In mode 1 the content's top margin becomes toolbar height plus status-bar height, so 168
     * px + 72 px gives 240 px and the content starts below both.
     */
    private fun initToolbar() {
        val inflater: LayoutInflater = createInflater()
        mRootView = findViewById(android.R.id.content)

        if (hasToolbar()) {
            val toolbarRes = if (isCenterTitle()) {
                R.layout.activity_base_toolbar_center
            } else {
                R.layout.activity_base_toolbar_normal
            }

            val toolbar: Toolbar? = inflater.inflate(toolbarRes, null) as Toolbar
            this.toolbar = toolbar
            val toolbarHeight = resources.getDimensionPixelOffset(
                R.dimen.abc_action_bar_default_height_material
            )

            mRootView.addView(
                toolbar, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    toolbarHeight
                )
            )

            if (isCenterTitle()) {
                // titleView exists only in centered mode, which is the only case in which
                // applyTitle writes to it.
                titleView = toolbar?.findViewById<TextView>(R.id.toolbar_title_tv)
            }

            when (getContentMarginMode()) {
                1 -> {
                    val contentLayoutParams =
                        mContentView!!.layoutParams as FrameLayout.LayoutParams
                    contentLayoutParams.setMargins(
                        contentLayoutParams.leftMargin,
                        toolbarHeight + (if (hasToolbar()) BarUtils.getStatusBarHeight() else 0),
                        contentLayoutParams.rightMargin,
                        contentLayoutParams.bottomMargin
                    )
                    mContentView!!.layoutParams = contentLayoutParams
                }
            }
            applyTitle(getTitleText(), getTitleColorRes(), getTitleSize())
            setupActionBar()
        }
    }

    open fun getTitleText(): String {
        return title as String
    }

    open fun getTitleColorRes(): Int {
        return R.color.color_black
    }

    open fun getTitleSize(): Float {
        return 19f
    }

    open fun hasToolbar(): Boolean {
        return false
    }

    open fun isCenterTitle(): Boolean {
        return false
    }

    open fun isHomeAsUpEnabled(): Boolean {
        return true
    }

    /**
     * The -1 default keeps the standard up indicator, because setupActionBar applies only values
     * above zero.
     */
    @DrawableRes
    open fun getNavigationIconRes(): Int {
        return -1
    }

    /**
     * A value of 1 pushes the content below the toolbar and status bar; every other value leaves
     * the margins as inflated and the content under the toolbar.
     */
    open fun getContentMarginMode(): Int {
        return 1
    }

    open fun getToolbarBackground(): Drawable? {
        return null
    }

    private fun createInflater(): LayoutInflater {
        return LayoutInflater.from(this)
    }

    /**
     * Centered mode writes to the layout's own TextView, resolving the color resource and taking
     * the size in sp. Otherwise the text goes to the Toolbar's built-in title.
     */
    private fun applyTitle(title: CharSequence?, textColorRes: Int, textSize: Float) {
        if (toolbar != null) {
            if (isCenterTitle()) {
                titleView?.text = title
                titleView?.setTextColor(resources.getColor(textColorRes))
                titleView?.textSize = textSize
            } else {
                toolbar?.title = title
            }
        }
    }

    /**
     * Centered mode hides the built-in title, so only titleView shows. The background is always
     * replaced by getToolbarBackground, so the null default removes any background from the
     * toolbar layout. The navigation button goes back only when ClickUtil.isValidClick() returns
     * true.
     */
    private fun setupActionBar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar)
            if (supportActionBar != null) {
                supportActionBar!!.setDisplayHomeAsUpEnabled(isHomeAsUpEnabled())
                supportActionBar!!.setHomeButtonEnabled(true)
            }
            val navRes = getNavigationIconRes()
            if (navRes > 0) {
                supportActionBar?.setHomeAsUpIndicator(navRes)
            }
            if (isCenterTitle()) {
                supportActionBar?.setDisplayShowTitleEnabled(false)
            }
            toolbar!!.background = getToolbarBackground()
            toolbar!!.setOnTouchListener(toolbarTouch)
            // Because this is set after setSupportActionBar, it replaces the menu listener the
            // support action bar puts on the toolbar, so menu clicks reach onMenuItemClick.
            toolbar!!.setOnMenuItemClickListener(this as Toolbar.OnMenuItemClickListener)
            toolbar!!.setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    NBSActionInstrumentation.onClickEventEnter(v, this)
                    if (ClickUtil.isValidClick()) onBackPressed()
                    NBSActionInstrumentation.onClickEventExit()
                }
            })
        }
    }

    // back
    override fun onMenuItemClick(item: MenuItem): Boolean {
        NBSActionInstrumentation.onMenuItemClickEnter(item, this)
        // Only the home item is handled; returning false lets other items be handled elsewhere.
        // The exit call is made on both paths.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            NBSActionInstrumentation.onMenuItemClickExit()
            return true
        }
        NBSActionInstrumentation.onMenuItemClickExit()
        return false
    }

    /**
     * The map is created on first use. A missing id stores null, which is looked up again on the
     * next call rather than served from the cache.
     */
    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v = viewCache!![id]

        if (null == v) {
            v = findViewById<View>(id)
            viewCache!![id] = v
        }
        return v

    }

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initData()

    abstract fun initListener()

    /**
     * Call this after views are replaced, or the cache keeps returning the old ones.
     */
    open fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }
}
