/*
 * A popup that shows cities in a three-column grid and lets the user pick one. The cities are
 * grouped under letter headings taken from their pinyin spelling, with a fixed block of popular
 * cities at the top. The constructor wires up the grid, the span lookup and the letter index, then
 * calls loadData. loadData parses and groups the city asset in a coroutine, fills the adapter,
 * then highlights the saved city for the category and scrolls to it. Letter taps and the initial
 * selection both scroll through CenterLayoutManager, which centres the target row. A city tap
 * passes the full name to onCitySelected and dismisses the popup.
 */
package com.galmeto.module.chat.conv.screen

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alibaba.fastjson.util.ParameterizedTypeImpl
import com.quararen.json.JsonUtil
import com.quararen.ut.AppCache
import com.galmeto.base.bean.CityRecord
import com.galmeto.module.chat.R
import com.galmeto.module.chat.conv.ScreenController

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.Collections
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * category selects which ScreenController record supplies the preselected location, and popHeight
 * becomes the popup's fixed height.
 */
class PopConvsScreenCity(context: Context, popHeight: Int, val category:Int) : PopupWindow() {
    private val adapter by lazy { CityAdapter() }
    private val layoutManager by lazy { CenterLayoutManager(context, 3) }
    /**
     * Receives the full name, not simpleName, and is invoked before the popup dismisses itself;
     * when null, a tap only records the selection and dismisses.
     */
    var onCitySelected:((String)->Unit)? = null
    private val backView: View
    private val recyclerView:RecyclerView
    private val charIndexView:CharIndexView

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.chat_screen_localtion, null)
        backView = contentView.findViewById(R.id.icBack)
        backView.setOnClickListener { dismiss() }
        recyclerView = contentView.findViewById<RecyclerView>(R.id.recyCity)
        charIndexView = contentView.findViewById<CharIndexView>(R.id.charIndex)

        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(adapter)

        // City rows take one of the three spans and every other row takes all three, so each
        // heading sits alone on its own line and its cities start on the next.
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter.getData()[position].getItemType() == CityRecord.Type_city) 1 else 3
            }
        })

        isOutsideTouchable = true
        setContentView(contentView)
        height = popHeight
        width = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        // A background drawable is set so that, together with isOutsideTouchable and isFocusable,
        // touches outside the popup dismiss it.
        this.setBackgroundDrawable(ColorDrawable(0x00000000))

        // Both overloads feed scrollToLetter; a null string is ignored.
        charIndexView.setOnCharIndexChangedListener(object:CharIndexView.OnCharIndexChangedListener{
            override fun onCharIndexChanged(c: Char) {
                scrollToLetter(c.toString())
            }

            override fun onCharIndexChanged(str: String?) {
                str?.let {
                    scrollToLetter(it)
                }
            }

        })

        // Loading starts at construction, so the grid may still be empty when the popup is first
        // shown.
        loadData()
    }

    private fun loadData() {
        GlobalScope.launch (Dispatchers.Main){
            val citys = async {
                val cityList = JsonUtil.fromJson<MutableList<CityRecord>>(
                    readAsset("city.json"),
                    ParameterizedTypeImpl(arrayOf(CityRecord::class.java), List::class.java, List::class.java)
                )
                cityList.apply {
                    // firstSpell holds the whole uppercase pinyin. If it is null, the safe call
                    // below yields null, whose toString is "null", so such a city gets the letter
                    // "NULL".
                    forEach { it.firstSpell = PyUtils.toPinyin(it.name)?.toString()?.uppercase(Locale.getDefault()) }
                    forEach {
                        it.fisrtLetter =
                            it.firstSpell?.get(0).toString().uppercase(Locale.getDefault())
                    }
                    // Ordering comes from CityRecord's own comparison. The grouping loop below
                    // needs cities that share a letter to end up adjacent, otherwise the same
                    // heading is emitted more than once.
                    Collections.sort(this)

                }

                // The final list holds one heading row, nine fixed popular cities, then each
                // letter heading followed by its cities.
                val resultList = ArrayList<CityRecord>()
                //热门城市
                CityRecord().apply {
                    fisrtLetter="热门城市"
                    resultList.add(this)
                }

                CityRecord().apply {
                    name="上海市"
                    cityID= 1
                    resultList.add(this)
                }
                CityRecord().apply {
                    name="杭州市"
                    cityID= 1
                    resultList.add(this)
                }
                CityRecord().apply {
                    name="北京市"
                    cityID= 1
                    resultList.add(this)
                }
                CityRecord().apply {
                    name="广州市"
                    cityID= 1
                    resultList.add(this)
                }
                CityRecord().apply {
                    name="天津市"
                    cityID= 1
                    resultList.add(this)
                }
                CityRecord().apply {
                    name="南京市"
                    cityID= 1
                    resultList.add(this)
                }
                CityRecord().apply {
                    name="武汉市"
                    cityID= 1
                    resultList.add(this)
                }
                CityRecord().apply {
                    name="苏州市"
                    cityID= 1
                    resultList.add(this)
                }
                CityRecord().apply {
                    name="福州市"
                    cityID= 1
                    resultList.add(this)
                }



                // An "A" heading is always emitted first and firstletter starts at "A". With
                // letters A, A, B the result is heading A, city, city, heading B, city. If no city
                // starts with A, the A heading is still present with nothing under it.
                var firstletter="A"
                //分组
                resultList.add(CityRecord().apply {
                    fisrtLetter="A"
                })
                for (s in cityList){
                    if (s.fisrtLetter!=firstletter){
                        resultList.add(CityRecord().apply {
                            fisrtLetter=s.fisrtLetter

                        })
                        firstletter=s.fisrtLetter
                    }
                    resultList.add(s)
                }
                resultList
            }

            // await suspends until the list is built, and setNewData then replaces whatever the
            // adapter held.
            adapter.setNewData(citys.await())


            val selectedCity = ScreenController.getRecord(category).location
            adapter.selectedName = selectedCity
            selectedCity?.run {
                // The popular entries come earlier in the list. A saved name equal to one of them
                // therefore matches that copy near the top, not the one inside its letter group.
                val cityIndex = adapter.data.indexOfFirst { it.name == this }
                if (cityIndex != -1) {
                    // The fresh State argument is unused by CenterLayoutManager, which only needs
                    // the position.
                    layoutManager.smoothScrollToPosition(recyclerView, RecyclerView.State(), cityIndex)
                }
            }

        }
    }

    /**
     * "#" from the index view has no heading row, so it does nothing.
     */
    private fun scrollToLetter(str: String) {
        if (str == "#") {
            return
        }
        var index = -1
        // Only the first match is kept, so the scroll goes to the group's title row.
        adapter.data.forEachIndexed { index1, s ->
            if (s.fisrtLetter == str && index == -1) {
                index = index1
            }
        }
        if (index != -1) {
            layoutManager.smoothScrollToPosition(recyclerView, RecyclerView.State(), index)
        }

    }


    /**
     * Maps the two CityRecord item types to their row layouts. selectedName is shared by all rows
     * and decides which one is drawn as selected.
     */
    internal inner class CityAdapter : BaseMultiItemQuickAdapter<CityRecord, BaseViewHolder>(ArrayList()) {
        var selectedName:String?=null
        init {
            addItemType(CityRecord.Type_city, R.layout.chat_item_screen_city);
            addItemType(CityRecord.Type_titte, R.layout.chat_item_screen_city_titte);
        }

        override fun convert(helper: BaseViewHolder, item: CityRecord) {
            bindCity(helper, item)
        }

        protected fun bindCity(helper: BaseViewHolder, item: CityRecord) {
            if (item.getItemType() == CityRecord.Type_city) {
                // A non-empty simpleName is shown in place of name.
                val name=if(!TextUtils.isEmpty(item.simpleName))item.simpleName else item.name
                helper.itemView.findViewById<TextView>(R.id.tvCity).text =

                    name
                // Highlighting compares against the full name, which is also what the callback
                // below receives.
                helper.itemView.findViewById<TextView>(R.id.tvCity).isSelected=(selectedName==item.name)
                // selectedName is updated first, then the callback receives the name, then the
                // popup closes.
                helper.itemView.findViewById<TextView>(R.id.tvCity).setOnClickListener {
                    selectedName=item.name
                    onCitySelected?.invoke(item.name)
                    dismiss()

                }
            }else{
                // Heading rows show fisrtLetter, for example "A" or the popular-cities label.
                helper.itemView.findViewById<TextView>(R.id.tvTitle).setText(item.getFisrtLetter())
            }


        }

    }


    companion object{
        /**
         * Returns the asset's lines concatenated without separators. On an IOException it prints
         * the trace and returns an empty string, which is then handed to the JSON parser.
         */
        private fun readAsset(assertFileName: String): String {
            val sb = StringBuilder()
            try {
                val bf = BufferedReader(
                    InputStreamReader(
                        AppCache.getContext()
                            .getAssets().open(assertFileName)
                    )
                )
                // use closes the reader, and the stream under it, whether or not reading throws.
                bf.use {
                    var line = bf.readLine()

                    while (line != null) {
                        sb.append(line)
                        line = bf.readLine()
                    }
                }
                return sb.toString()
            } catch (e: IOException) {
                e.printStackTrace()
                return ""
            }
        }

    }


    /**
     * A grid layout manager whose smooth scrolls place the target row in the middle of the list
     * rather than at an edge.
     */
    internal inner class CenterLayoutManager(context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount) {

        override fun smoothScrollToPosition(
            recyclerView: RecyclerView,
            state: RecyclerView.State?,
            position: Int
        ) {
            val smoothScroller = CenterSmoothScroller(recyclerView.context)
            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        }

        inner class CenterSmoothScroller internal constructor(context: Context) : LinearSmoothScroller(context) {

            override fun calculateDtToFit(
                    viewStart: Int,
                    viewEnd: Int,
                    boxStart: Int,
                    boxEnd: Int,
                    snapPreference: Int
            ): Int {
                // Returns the offset between the box centre and the view centre. With a box of
                // 0..1000 and a view at 100..200, the result is 500 − 150 = 350, which moves the
                // view until its centre reaches 500. snapPreference is ignored.
                return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
            }
        }
    }



}
