/*
 * Extends the AppCompat PopupMenu with per-item helpers that look items up by id and do nothing
 * when the id is absent. It also adds showAt, which reaches into PopupMenu's private popup helper
 * by reflection. showAt caps the inner popup's width at 120dp and then calls the helper's two-int
 * show with the given x and y. Any reflection failure falls back to the ordinary anchored show.
 */
package com.quararen.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.MenuRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.PopupMenu
import com.quararen.ut.ViewUtil

/**
 * PopupMenu 的扩展：
 * 1. 支持资源 R.menu... 的加载
 * 2. 通过反射修改内部属性，在指定位置显示
 */
class PopMenuSupport(mContext: Context, anchorView: View, gravity: Int = 0) : PopupMenu(mContext, anchorView, gravity) {

    private var pendingData : Any?= null

    var context : Context = mContext

    fun inflateMenu(@MenuRes menuRes : Int) {
        inflate(menuRes)
    }

    override fun inflate(menuRes: Int) {
        super.inflate(menuRes)
    }

    /**
     * 设置item 的Visible
     */
    fun setItemVisible(id : Int, visible : Boolean){
        // findItem returns null for an unknown id, so the safe call skips it silently.
        menu.findItem(id)?.run {
            this.isVisible = visible
        }
    }

    /**
     * 设置item 的标题
     */
    fun setItemTitle(id : Int,  title : String){
        menu.findItem(id)?.run {
            this.setTitle(title)
        }
    }

    fun setItemTitle(id : Int, @StringRes strId : Int){
        menu.findItem(id)?.run {
            // Resolves the string through the context property, which callers may reassign after
            // construction.
            this.setTitle(context.getString(strId))
        }
    }

    fun setItemIcon(id : Int, @DrawableRes drawId : Int){
        menu.findItem(id)?.run {
            this.setIcon(drawId)
        }
    }
    fun setItemIcon(id : Int,  drawable : Drawable){
            menu.findItem(id)?.run {
                this.setIcon(drawable)
            }
    }

    private fun getPendingData(): Any? {
        return this.pendingData
    }

    fun showAt(x : Int, y : Int){
      try {
          // The superclass is PopupMenu, whose private mPopup field holds the helper that actually
          // shows the menu.
          val mPopField = javaClass.superclass!!
                  .getDeclaredField("mPopup")
          mPopField.run {
              isAccessible = true
              val mPopup = get(this@PopMenuSupport)
              val mPopupClass = mPopup.javaClass
              // getDeclaredMethod searches only the runtime class itself, so a method inherited
              // from a parent class would not be found here and would throw into the outer catch.
              val setForceShowIconMethod = mPopupClass.getDeclaredMethod("show", *arrayOf<Class<*>>(Integer.TYPE, Integer.TYPE))
              setForceShowIconMethod.run {
                  isAccessible = true
                  val mPopupChildMethod = mPopup.javaClass.getDeclaredMethod("getPopup")
                  mPopupChildMethod.run {
                      isAccessible = true
                      val mPopupChild = invoke(mPopup)
                      try {
                          // Tries mPopupMaxWidth first; if it is missing, the inner catch tries
                          // mMenuMaxWidth, and if that is missing too, the outer catch falls back
                          // to super.show().
                          mPopupChild.javaClass.getDeclaredField("mPopupMaxWidth").run{
                              isAccessible = true
                              set(mPopupChild, ViewUtil.dp2px(120f))
                          }
                      }catch (e : Throwable){
                          /**
                           * 没有 mPopupMaxWidth 时改用 mMenuMaxWidth
                           */
                          mPopupChild.javaClass.getDeclaredField("mMenuMaxWidth").run{
                              isAccessible = true
                              set(mPopupChild, ViewUtil.dp2px(120f))
                          }
                      }

                      // Invoked after the width is set so that the cap applies to this showing; x
                      // and y are passed through unchanged.
                      setForceShowIconMethod.invoke(mPopup, x, y)
                  }
              }
          }
      }catch (e : Throwable){
          // Any missing field or method, or any access failure, ends here and falls back to
          // super.show().
          super.show()
      }

    }


}
