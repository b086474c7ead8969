/*
 * Holds the selected page index and publishes two flags derived from it. pageLiveData is true only
 * at index 2, and changeIndicationColor is forced false on any other index. Each assignment also
 * pauses the current list video if it is playing.
 */
package com.quararen.moment.dynamic

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.fenrinor.player.video.list.ListEngineManager
import com.quararen.frame.mvvm.architecture.BaseViewModel

class DynamicPageVm(application: Application) : BaseViewModel(application, null) {
    private val pageLiveDataLazy = lazy { MutableLiveData<Boolean>() }
    val pageLiveData by pageLiveDataLazy

    private val changeIndicationColorLazy = lazy { MutableLiveData<Boolean>() }
    val changeIndicationColor by changeIndicationColorLazy


    /**
     * The setter writes LiveData.value, so it must run on the main thread. Setting the same index
     * again emits again; for example, pageIndex = 0 emits false on both flags.
     */
    var pageIndex = 0
        set(value) {
            field = value
            pageLiveData.value = value == 2

            if (value != 2) {
                changeIndicationColor.value = false
            }

            // This runs on every index change. It is skipped when currentPlayer() returns null.
            if (ListEngineManager.currentPlayer()?.isPlaying() == true) {
                ListEngineManager.currentPlayer()?.pause()
            }
        }
}
