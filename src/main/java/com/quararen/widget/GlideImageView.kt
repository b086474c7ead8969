/*
 * An ImageView that loads a URL into itself through Glide, optionally with caller-supplied
 * RequestOptions.
 */
package com.quararen.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class GlideImageView : ImageView{

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun loadImage(url : String?, requestOptions: RequestOptions? =null) {
        // With null options, the request keeps Glide's defaults.
        Glide.with(context).load(url).run {
            if(requestOptions!=null){
                apply(requestOptions)
            }
            this
        }.into(this)
    }

    fun loadCircleImage(url: String?, requestOptions: RequestOptions? =null) {
        // The options are cloned before circleCrop, so the caller's RequestOptions object is left
        // unchanged.
        Glide.with(context).load(url).apply((requestOptions?.clone()?:RequestOptions()).also { it.circleCrop() }).into(this)
    }

    fun reset(){
    }
}
