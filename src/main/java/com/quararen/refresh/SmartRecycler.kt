/*
 * FrameLayout that stores findViewById results by id in a map it creates on first use, so repeated
 * lookups skip the view-tree search.
 */
package com.quararen.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Title: 缓存
 */
class SmartRecycler @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {


    private var  viewCache : HashMap<Int, View>? = null

    fun getCachedView(id:Int): View? {
        viewCache ?: HashMap<Int, View>().also{
            viewCache = it
        }
        // A missing entry falls through to a fresh search; if child views are replaced, call
        // clearCache or the old views are returned.
        var view = viewCache?.get(id)
        if(view != null){
            return view;
        }
        view = findViewById(id)
        viewCache?.put(id ,view)
        return view
    }

    fun clearCache(){
        viewCache?.clear()
    }
}
