/*
 * Filter page: a single-row horizontal grid of filters loaded by FileUtils.k under
 * "filter_portrait", plus one strength slider. The chosen index and strength are kept in the
 * "BeautityManager" SpUtil store under mBeautifyParam_filter and mBeautifyParam_filter_progress,
 * and onViewCreated replays them. onFilterSelected is the single path for a choice: it saves the
 * index, calls displayMultithread.c(false) for position 0, or calls c with the item's c and then
 * c(true), and moves the adapter highlight. The slider forwards progress/100 to the display on
 * every change but saves it only when tracking stops. restoreParams returns both keys and the
 * display to position 0.
 */
package com.quararen.beautyui.page.adj

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.beautify.BeautifyManager
import com.quararen.beautify.SpUtil
import com.quararen.beautyui.IndicatorSeekBar
import com.quararen.beautyui.R
import sensetime.senseme.com.effects.display.CameraDisplayDoubleInputMultithread
import sensetime.senseme.com.effects.utils.FileUtils
import sensetime.senseme.com.effects.view.FilterItem

@NBSInstrumented
class FiltersPage : BeautyPage() {

	@JvmField
	var nbsTraceUnit: NBSTraceUnit? = null

	private var beautifyParams: List<Float>? = null

	/**
	 * Set in onViewCreated; the !! calls in restoreParams, onFilterSelected and the slider
	 * listener need it to be non-null by then.
	 */
	private var displayMultithread: CameraDisplayDoubleInputMultithread? = null

    private var viewCache: HashMap<Int, View>? = null

	/**
	 * Read once, on first use. Its positions are the indices stored in preferences and passed to
	 * onFilterSelected.
	 */
	private val filterItems by lazy {
		ArrayList<FilterItem>().apply {
			addAll(FileUtils.k(context, "filter_portrait"))
		}
	}

	private val filterAdapter by lazy {
		FilterAdapter(filterItems, context)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.quararen.beautyui.page.adj.FiltersPage", container)
        val view = inflater.inflate(R.layout.filter_page, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.quararen.beautyui.page.adj.FiltersPage")
        return view
    }

	override fun restoreParams() {
		// Position 0 is the branch onFilterSelected handles without reading filterItems.
		// restoreParams sets it directly, so it repeats the c(false) call and writes both
		// preference keys itself.
		filterAdapter.setCurrentPosition(0)
		filterAdapter.notifyDataSetChanged()
		(findViewById(R.id.beauty_item_seekbar) as IndicatorSeekBar).visibility = View.GONE
		(findViewById(R.id.beauty_item_seekbar) as IndicatorSeekBar).setProgress(0)
		displayMultithread!!.c(false)
		SpUtil.getInstance("BeautityManager", BeautifyManager.context).put("mBeautifyParam_filter", 0)
		SpUtil.getInstance("BeautityManager", BeautifyManager.context).put("mBeautifyParam_filter_progress", 0)
	}
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		displayMultithread = BeautifyManager.cameraDisplay
		beautifyParams = BeautifyManager.loadBeautifyParams()
		(findViewById(R.id.rv_filter_icons) as RecyclerView).layoutManager = StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.HORIZONTAL)
		(findViewById(R.id.rv_filter_icons) as RecyclerView).adapter = filterAdapter
		filterAdapter.setOnItemClickListener(object : View.OnClickListener {
			override fun onClick(v: View) {
				NBSActionInstrumentation.onClickEventEnter(v, this)
				// The adapter must tag each item view with its position as an integer string, or
				// toInt throws.
				val position = v.tag.toString().toInt()
				onFilterSelected(position)
				NBSActionInstrumentation.onClickEventExit()
			}
		})
		// 滤镜自动加载
		val position  = SpUtil.getInstance("BeautityManager", BeautifyManager.context).getInt("mBeautifyParam_filter", 0)
		// Both keys default to 0, so a first run starts at position 0 with progress 0 and the
		// slider hidden.
		val mProgress  = SpUtil.getInstance("BeautityManager", BeautifyManager.context).getInt("mBeautifyParam_filter_progress", 0)
		(findViewById(R.id.beauty_item_seekbar) as IndicatorSeekBar).visibility = View.GONE
		(findViewById(R.id.beauty_item_seekbar) as IndicatorSeekBar).setProgress(mProgress)

		(findViewById(R.id.beauty_item_seekbar) as IndicatorSeekBar).seekBar.setProgress(mProgress)
		// Runs after the slider values are set, so a saved nonzero position shows the slider
		// already at its saved progress. The listener is attached afterwards, so these setProgress
		// calls do not reach the display through onProgressChanged.
		onFilterSelected(position)

		(findViewById(R.id.beauty_item_seekbar) as IndicatorSeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
			override fun onStartTrackingTouch(seekBar: SeekBar) {}

			override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
				// Every change, whether from the user or from code, is forwarded; progress 60
				// sends 0.6.
				displayMultithread!!.a(progress.toFloat()/ 100)
				(findViewById(R.id.beauty_item_seekbar) as IndicatorSeekBar).setProgress(progress)
			}

			override fun onStopTrackingTouch(seekBar: SeekBar) {
				// The progress is persisted only when a drag ends, not on each intermediate
				// change.
				SpUtil.getInstance("BeautityManager", BeautifyManager.context).put("mBeautifyParam_filter_progress", seekBar.getProgress())
			}
		})

	}

	/**
	 * Memoised lookup: a hit returns the cached view, and a miss searches getView() and caches
	 * only non-null results.
	 */
	override fun findViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!!.get(id)
        if (view != null) return view
        view = getView()?.findViewById(id)
        if (view == null) return null
        viewCache!!.put(id, view)
        return view
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    private fun onFilterSelected(position: Int) {
		// The index is saved before it is used. A nonzero position must lie inside filterItems,
		// because the else branch indexes the list.
		SpUtil.getInstance("BeautityManager", BeautifyManager.context).put("mBeautifyParam_filter", position)
		// Position 0 hides the slider and never reads filterItems[0].
		if (position == 0) {
			(findViewById(R.id.beauty_item_seekbar) as IndicatorSeekBar).visibility = View.GONE
			displayMultithread!!.c(false)
		}else {
			(findViewById(R.id.beauty_item_seekbar) as IndicatorSeekBar).visibility = View.VISIBLE
			// The item's c is passed first and c(true) follows.
			displayMultithread!!.c(filterItems[position].c)
			displayMultithread!!.c(true)
		}
		// The full rebind redraws the highlight on the new position.
		filterAdapter.setCurrentPosition(position)
		filterAdapter.notifyDataSetChanged()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		NBSTraceEngine.startTracingInFragment(javaClass.name)
		super.onCreate(savedInstanceState)
		NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Emptying the cache keeps lookups from returning views of the destroyed hierarchy once
		// the fragment gets a new view.
		clearViewCache()
	}

	override fun onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
		super.onPause()
	}

	override fun onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.quararen.beautyui.page.adj.FiltersPage")
		super.onResume()
		NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.quararen.beautyui.page.adj.FiltersPage")
	}

	override fun onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.quararen.beautyui.page.adj.FiltersPage")
		super.onStart()
		NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.quararen.beautyui.page.adj.FiltersPage")
	}
}
