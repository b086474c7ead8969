/*
 * Base fragment for a horizontal list of adjustable beauty items that share one slider. In
 * onViewCreated it takes the camera display and saved params from BeautifyManager, binds an
 * adapter built from the subclass's getBeautyItems(), and wires item clicks and the slider.
 * Clicking an item makes it current, and refreshSeekBar then shows that item's stored progress.
 * Moving the slider writes the progress into the current item and forwards it, scaled to a
 * fraction, to the display. restoreParams resets every item from BeautifyManager.defaultParams.
 * View lookups go through a per-id cache that is emptied in onDestroyView.
 */
package com.quararen.beautyui.page.adj

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.beautify.BeautifyManager
import com.quararen.beautyui.IndicatorSeekBar
import com.quararen.beautyui.R
import com.quararen.beautyui.page.BeautySettingDialog
import com.quararen.beautyui.page.adj.adapt.BeautyItemAdapter
import sensetime.senseme.com.effects.display.CameraDisplayDoubleInputMultithread
import sensetime.senseme.com.effects.glutils.STUtils
import sensetime.senseme.com.effects.view.BeautyItem

/**
 * 实体美型，基类
 */
@NBSInstrumented
abstract class EntityBeauty : BeautyPage() {

	/**
	 * Set from BeautifyManager.cameraDisplay in onViewCreated. Every call through it uses ?., so
	 * while it is null, slider moves and restores update only the items.
	 */
	private var displayMultithread: CameraDisplayDoubleInputMultithread? = null

	/**
	 * Loaded in onViewCreated. getBeautifyParams() asserts non-null, so subclasses may call it
	 * only after that point or after setBeautifyParams.
	 */
	private var beautifyParams: List<Float>? = null

	@JvmField
	var nbsTraceUnit: NBSTraceUnit? = null

    /**
     * Created on the first findViewById call; maps a view id to the view found under getView().
     */
    private var viewCache: HashMap<Int, View>? = null

	protected fun setBeautifyParams(params: List<Float>) {
		beautifyParams = params
	}
	protected fun getBeautifyParams(): List<Float> {
		return beautifyParams!!
	}

	protected fun setDisplayMultithread(instance: CameraDisplayDoubleInputMultithread?) {
		this.displayMultithread = instance
	}
	protected fun getDisplayMultithread(): CameraDisplayDoubleInputMultithread? {
		return displayMultithread
	}

	abstract fun getBeautyItems(): ArrayList<BeautyItem>

	/**
	 * Built on first access from the list getBeautyItems() returns at that moment. The slider
	 * handler reads items through later getBeautyItems() calls, so the adapter and the slider
	 * agree only if subclasses return the same list each time.
	 */
	val beautyBaseAdapter by lazy {
		BeautyItemAdapter(context, getBeautyItems())
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.quararen.beautyui.page.adj.EntityBeauty", container)
        val view = inflater.inflate(R.layout.fragment_base_beauty, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.quararen.beautyui.page.adj.EntityBeauty")
        return view
    }

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Both fields are reloaded on every view creation and replace anything set earlier through
		// the protected setters.
		displayMultithread = BeautifyManager.cameraDisplay
		beautifyParams = BeautifyManager.loadBeautifyParams()

		val context = getContext()
		//rv beauty
		val layoutManager = LinearLayoutManager(context).apply {
			orientation = LinearLayoutManager.HORIZONTAL
		}
		(findViewById(R.id.rv_beauty_base) as RecyclerView).layoutManager = layoutManager
		// context!! relies on onViewCreated running while the fragment is attached.
		val margin = STUtils.a(context!!, 15f)
		(findViewById(R.id.rv_beauty_base) as RecyclerView).addItemDecoration(BeautySettingDialog.BeautyItemDecoration(margin), 0)
		(findViewById(R.id.rv_beauty_base) as RecyclerView).adapter = beautyBaseAdapter
		beautyBaseAdapter.setOnItemClickListener(object : View.OnClickListener {
			override fun onClick(v: View) {
				NBSActionInstrumentation.onClickEventEnter(v, this)
				// The adapter must tag each item view with its position; a tag that is not an
				// integer string makes toInt throw.
				val index = v.tag.toString().toInt()
				beautyBaseAdapter.setCurrent(index)
				beautyBaseAdapter.notifyDataSetChanged()
				// After the full rebind moves the highlight, the slider is synced to the newly
				// current item.
				refreshSeekBar()
				NBSActionInstrumentation.onClickEventExit()
			}

		})
		// Initial sync, which hides the slider when the adapter reports no current item.
		refreshSeekBar()
		(findViewById(R.id.beauty_item_seekbar) as IndicatorSeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
			override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
				(findViewById(R.id.beauty_item_seekbar) as IndicatorSeekBar).setProgress(progress)
				val position = beautyBaseAdapter.getCurrentPosition()
				// -1 means no item is selected, and the move is not stored anywhere.
				if (position == -1 ) return
				val key = getBeautyItems()[position].a
				val beautyItem = (getBeautyItems())[position]
				// Stores the raw 0..100 progress on the item; refreshSeekBar and restoreParams
				// read it back through a().
				beautyItem.a(progress)
				// An item whose d() matches this literal keeps the new progress, but the progress
				// is not forwarded to the display.
				val isRemoveGlare = (getBeautyItems())[position].d() == "去高光"
				if (!isRemoveGlare) {
					// The display takes a fraction: progress 75 under key k sends (k, 0.75).
					displayMultithread?.a(key, progress / 100.0f)
				}
				beautyBaseAdapter.notifyDataSetChanged()
			}

			override fun onStartTrackingTouch(seekBar: SeekBar?) {}

			override fun onStopTrackingTouch(seekBar: SeekBar?) {}

		})
	}

    /**
     * On a hit it returns the cached view. On a miss it searches getView() and caches only
     * non-null results, so a missing id is searched again on the next call.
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

    private fun refreshSeekBar() {
		val position = beautyBaseAdapter.getCurrentPosition()
		// A negative position means nothing is current, so the slider is hidden instead of loaded.
		if (position >= 0) {
			(findViewById(R.id.beauty_item_seekbar) as IndicatorSeekBar).visibility = View.VISIBLE
			val progress = (getBeautyItems())[position].a()
			(findViewById(R.id.beauty_item_seekbar) as IndicatorSeekBar).setProgress(progress)
			(findViewById(R.id.beauty_item_seekbar) as IndicatorSeekBar).seekBar.setProgress(progress)

		} else {
			(findViewById(R.id.beauty_item_seekbar) as IndicatorSeekBar).visibility = View.GONE
		}
	}

	override fun restoreParams() {
		getBeautyItems().forEach {
			// Defaults are fractions keyed by item key. A default of 0.5 becomes progress 50 on
			// the item, and toInt truncates any remainder. Every item key must be present in
			// defaultParams, or the cast fails.
			val progress = (BeautifyManager.defaultParams[it.a] as Number).toFloat()
			it.a((progress * 100).toInt())
			// Sends back the stored integer rather than the raw default, so the display receives
			// whole-percent steps.
			displayMultithread?.a(it.a, it.a() / 100.0f)
		}
		(findViewById(R.id.beauty_item_seekbar) as IndicatorSeekBar).visibility = View.GONE
		// The slider is hidden, but the adapter's current item is left unchanged.
		beautyBaseAdapter.notifyDataSetChanged()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		// Instrumentation brackets super.onCreate, starting the trace before it and closing it
		// after.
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
		NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.quararen.beautyui.page.adj.EntityBeauty")
		super.onResume()
		NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.quararen.beautyui.page.adj.EntityBeauty")
	}

	override fun onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.quararen.beautyui.page.adj.EntityBeauty")
		super.onStart()
		NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.quararen.beautyui.page.adj.EntityBeauty")
	}
}
