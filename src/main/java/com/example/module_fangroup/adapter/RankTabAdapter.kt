/*
 * Builds fixed-size pill tabs for a ViewPager through BaseTabAdapter. createTabView makes one
 * TextView per title in mList, appends it to the inherited views list and sends its clicks to
 * selectTab. onTabSelected then restyles every tab so only the one at the given position has the
 * highlight colour and filled background.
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
import com.quararen.ut.ViewUtil

class RankTabAdapter(val mList:List<String>,var mPager: ViewPager):BaseTabAdapter(mList,mPager){


    private var  context: Context?=null

    override fun createTabView(context: Context, index: Int): View {
        // Only the first context is kept, and later tabs and onTabSelected reuse it. Until a tab
        // has been created, onTabSelected changes backgrounds but sets no text colours.
        if (this.context==null)
            this.context=context

        val textView=TextView(this.context)
        val lp=LinearLayout.LayoutParams(ViewUtil.dp2px(123F),ViewUtil.dp2px(26F))
        textView.setBackgroundResource(R.drawable.shape_ffffff_ffcfeb_r18)
        // The first tab gets a 5dp left margin and every other index gets a 5dp right margin, so
        // with two tabs both outer edges are inset.
        if (index==0){
            lp.leftMargin=ViewUtil.dp2px(5F)
        }else{
            lp.rightMargin=ViewUtil.dp2px(5F)
        }

        textView.gravity= Gravity.CENTER
        lp.gravity= Gravity.CENTER
        textView.layoutParams=lp
        textView.text=mList[index]
        textView.textSize=14F
        textView.setOnClickListener { view ->
            selectTab(index)
        }
        views.add(textView)
        return textView
    }

    override fun onTabSelected(position: Int) {
        // t is the index of the view within views, counting every view
        var t=0
        for (view in views){
            if (view is TextView){
                if (t==position){
                    context?.let { view.setTextColor(it.resources.getColor(R.color.color_F3455B)) }
                    view.setBackgroundResource(R.drawable.shape_ffffff_ffcfeb_r18)
                }else{
                    context?.let { view.setTextColor(Color.WHITE) }
                    view.setBackgroundResource(R.drawable.shape_translate)
                }
            }
            t++
        }
    }


}
