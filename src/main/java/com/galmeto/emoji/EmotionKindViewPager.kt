/*
 * Hosts a pager of emotion pages with a tab strip, one page per key of the map returned by
 * EmotionHelper's getEmotionMap, with each tab titled by that key. The layout is inflated in init,
 * and bindPager must then be called with a fragment manager to attach the adapter and link the
 * tabs to the pager.
 */
package com.galmeto.emoji

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import kotlinx.android.synthetic.main.base_emotion_kind_viewpager.view.*
import kotlin.jvm.JvmOverloads

class EmotionKindViewPager @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
        inflate(context, R.layout.base_emotion_kind_viewpager, this)
    }


    fun bindPager(fm: FragmentManager, inputEt: EditText) {
        vp_pager.adapter = EmotionKindPager(fm).apply { setInputField(inputEt) }
        sliding_tabs.setupWithViewPager(vp_pager)
    }


    fun reset() {

    }

    /**
     * The !! throws NullPointerException when fm is null. Titles are copied from the map keys once
     * on first use, while getCount reads the map size on each call.
     */
    class EmotionKindPager(fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {
        private val titleList : List<String> by lazy { EmotionHelper.getInstance().getEmotionMap().keys.toList() }
        private var inputField: EditText? = null

        fun setInputField(inputEt: EditText){
            inputField = inputEt
        }

        /**
         * Each page fragment receives the field set by setInputField; if it was never set, null is
         * passed.
         */
        override fun getItem(position: Int): Fragment {
            val emotionPickFragment = EmotionPickerFragment.newInstance(getPageTitle(position).toString())
            emotionPickFragment.setEditText(inputField)
            return emotionPickFragment
        }

        override fun getCount(): Int {
            return EmotionHelper.getInstance().getEmotionMap().size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titleList[position]
        }

    }
}
