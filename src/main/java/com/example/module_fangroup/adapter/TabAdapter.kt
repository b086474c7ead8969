/*
 * Creates wrap-content text tabs for a ViewPager through BaseTabAdapter. On selection it turns the
 * chosen tab white, dims the rest and reports the chosen position to tabListener.
 */
package com.example.module_fangroup.adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.example.module_fangroup.R
import com.quararen.module_tab.customtab.BaseTabAdapter

class TabAdapter(val mList:List<String>,var mPager:ViewPager)
    :BaseTabAdapter(mList,mPager){

    private var context:Context?=null
    override fun createTabView(context: Context, index: Int): View {
        if (this.context==null)
            this.context=context

        val textView=TextView(this.context)
        val lp=LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT)
        textView.gravity= Gravity.CENTER
        lp.gravity= Gravity.CENTER
        textView.layoutParams=lp
        textView.text=mList[index]
        // Uses the context passed to this call, while the TextView itself is built with the first
        // cached context.
        textView.setTextColor(context.resources.getColor(R.color.color_a6FFFFFF))
        textView.textSize=15F
        textView.setOnClickListener { v ->
            selectTab(index)
        }
        views.add(textView)
        return textView
    }

    /**
     * Optional callback that learns which tab onTabSelected highlighted.
     */
    var tabListener:((position: Int)->Unit)?=null

    override fun onTabSelected(position: Int) {
        // t is the index of the view within views, counting every view
        var t=0
        for (view in views){
            if (view is TextView){
                if (t==position){
                    // Fires only when a TextView sits at the given position; for example, position
                    // 1 with three tabs calls it with 1, and an out-of-range position calls
                    // nothing.
                    tabListener?.invoke(t)
                    view.setTextColor(Color.WHITE)
                }else{
                    context?.let { view.setTextColor(it.resources.getColor(R.color.color_a6FFFFFF)) }
                }
            }
            t++

        }
    }


}
