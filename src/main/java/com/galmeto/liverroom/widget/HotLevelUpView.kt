package com.galmeto.liverroom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.galmeto.liverroom.R
import kotlinx.android.synthetic.main.view_hotlevel_up.view.*

class HotLevelUpView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_hotlevel_up, this)
        bringToFront()
    }

    private val hideRunnable = Runnable {
        rlUpAnim.visibility = View.GONE
    }

    /**
     * 升级显示
     */
    fun showLevel(level: String) {
        // The container is hidden again 2000 ms after the latest call. The webp animation is not stopped
        // here; only its container is hidden.
        rlUpAnim.visibility = View.VISIBLE
        wpUpLevel.loadRes(R.drawable.anchor_hot_level_up)
        wpUpLevel.autoPlay=true
        // The level string is inserted as given, so "3" shows as 至 3 位.
        tvUpLevel.text = "至 $level 位"
        rlUpAnim.removeCallbacks(hideRunnable)
        rlUpAnim.postDelayed(hideRunnable, 2000)
    }

    fun reset() {

    }

}
