/*
 * Shows a verification prompt banner that opens AddicationActivity when tapped. The companion
 * keeps the last AddictionModel fetched from /live/userAuthInfo, shared by every instance and by
 * AddicationActivity. Its name field is overwritten with the uid it was fetched for, so setUid and
 * checkAddiction can tell whether the cached copy belongs to the current user. Once setUid has
 * supplied a uid, each ON_RESUME refetches and redraws. ON_DESTROY cancels the slide-in animation
 * and blocks late responses from touching the views.
 */
package com.fenrinor.addiction

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.quararen.renovace2.Renovace
import com.quararen.renovace2.ResultCallback
import com.quararen.ut.helper.ActivityManager
import kotlinx.android.synthetic.main.view_addiction_match.view.*

class PreventAddictionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr), LifecycleObserver {

    // An addiction_type of 101 selects the sliding ivHalf image; any other value, including the
    // default 100, shows llMatch instead.
    private val halfType = 101
    private var addictionType: Int = halfType
    private var uid: String = ""
    private var resumed = false
    private var animationEnabled = false
    private var animationPlayed = false
    private var halfAnimator: ObjectAnimator? = null
    private var destroyed = false

    init {
        parseAttributes(attrs)
    }

    private fun parseAttributes(attrs: AttributeSet?) {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.PreventAddictionView)
        addictionType =
            typeArray.getInt(R.styleable.PreventAddictionView_addiction_type, 100)
        typeArray.recycle()
        // The layout is inflated without attaching and then added, so the synthetic ivHalf and
        // llMatch lookups below resolve only after addView.
        val view = LayoutInflater.from(context).inflate(R.layout.view_addiction_match, this, false)
        addView(view)
        if (addictionType == halfType) {
            ivHalf.visibility = View.VISIBLE
            llMatch.visibility = View.GONE
        } else {
            ivHalf.visibility = View.GONE
            llMatch.visibility = View.VISIBLE
        }
        // The listener sits on the inflated child, so taps anywhere on the banner open the
        // verification screen.
        view.setOnClickListener { onTipClick(it) }
    }

    private fun onTipClick(view: View) {
        // Starting only from an Activity context avoids needing a new-task flag on the intent.
        if (context is Activity) {
            startAddictionActivity(context)
        }
    }


    companion object {
        var model: AddictionModel? = null
        private fun startAddictionActivity(context: Context) {
            val intent = Intent(context, AddicationActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * resule gets null on a non-200 code or an error, and otherwise true when second is not
         * "1". It is called before any screen is launched. With startIfNecessary, a second of "1"
         * also opens AddicationActivity over the current top activity, if one exists.
         */
        private fun requestAuthInfo(startIfNecessary: Boolean, uid: String, resule: (succee: Boolean?) -> Unit) {
            Renovace.create().path("/live/userAuthInfo")
                .param("uid", uid)
                .post(object : ResultCallback<Model<AddictionModel>>() {
                    override fun onSuccess(result: Model<AddictionModel>) {
                        Log.d("PreventAddictionView", "onSuccess" + result.data.first)
                        if (result.code != 200) {
                            resule(null)
                            return
                        } else {
                            // Stamping the uid into name turns the shared model into a per-user
                            // cache entry.
                            result.data.name = uid
                            model = result.data
                            resule(model?.second != "1")
                            if (model?.second == "1" && startIfNecessary) {
                                val top =
                                    ActivityManager.getInstance().currentActivity()
                                if (top != null) {
                                    startAddictionActivity(top)
                                }
                            }
                        }
                    }

                    override fun onError(i: Int, e: Throwable?) {
                        super.onError(i, e)
                        Log.d("PreventAddictionView", "err  " + e?.message)
                        resule(null)
                    }
                })
        }

        fun checkAddiction(uid: String, call: (Boolean?) -> Unit) {
            // The cached answer is reused only for the same uid and when second is not "1".
            // Otherwise a fresh request is made with startIfNecessary true, which may open the
            // verification screen.
            if (model != null && model?.second != "1" && uid == model?.name) {
//                防沉迷开关未开启
                call(true)
                return
            }
            requestAuthInfo(true, uid, call)

        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // resumed is set before the uid check, so a later setUid still triggers the fetch.
        resumed = true
        if (TextUtils.isEmpty(uid)) {
            return
        }
        requestAuthInfo(
            false,
            uid
        ) {
            // A failed request leaves the current visibility and text as they are.
            if (it == null) {
                return@requestAuthInfo
            }
            if (destroyed) {
                return@requestAuthInfo
            }
            // A non-null result means requestAuthInfo has just assigned model, which is what the
            // assertion relies on.
            updateView(model!!)
        }
    }

    fun setUid(uid: String) {
        this.uid = uid
        // A different uid drops the cached model, so the previous user's state is never drawn.
        if (model?.name != uid) {
            model = null
        }
        // If already resumed, a fetch starts now; a model that still matches this uid is drawn
        // straight away.
        if (resumed) {
            onResume()
        }
        if (model != null) {
            updateView(model!!)
        }
    }

    fun enableAnimation() {
        animationEnabled = true
        startHalfAnimation()
    }

    fun resetHalfPosition() {
        // The image is parked off-screen to the left so the slide-in starts hidden.
        ivHalf.translationX = -1000f
    }

    private fun startHalfAnimation() {
        if (visibility != View.VISIBLE) {
            return
        }
        // The animation needs a loaded model whose first is not "1". With ivHalf 300 px wide,
        // translationX runs from -300 to 0 over 1000 ms and overshoots slightly at the end.
        if (addictionType == halfType && model != null && model?.first != "1") {
            val width = ivHalf.width.toFloat()
            halfAnimator = ObjectAnimator.ofFloat(ivHalf, "translationX", -width, 0f)
            halfAnimator?.duration = 1000
            halfAnimator?.interpolator = OvershootInterpolator()
            halfAnimator?.start()
            // Marking the animation as played stops updateView from replaying it on every resume.
            animationPlayed = true
        }
    }

    private fun updateView(model: AddictionModel) {
        // A first of "1" hides the whole banner; any other value shows it.
        if (model.first == "1") {
            visibility = View.GONE
        } else {
            if (addictionType == halfType && animationEnabled && !animationPlayed) {
                startHalfAnimation()
            }
            visibility = View.VISIBLE
        }
        // The coin amount shown comes from model.third.
        tvGetCoinTip.setText(Html.fromHtml("点击填写防沉迷认证信息，立即领取<font color='#F6FF6A'>  ${model.third}</font>金币  "))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        halfAnimator?.cancel()
        // Async callbacks check destroyed, so responses arriving after destruction do not update
        // the views.
        destroyed = true
    }

}
