/*
 * Collects a post's text, pictures, topic and place, then passes them to UploadMomentHelper and
 * closes at once. Topics and the address load through PublishViewModel as the screen opens, and
 * their LiveData fills the topic row and the address label. Picked picture paths accumulate in
 * `pictures`, and the strip of thumbnails is rebuilt from that list after every pick. At most one
 * topic is held. publish() adds the topic's "#name#" to the text when the text lacks it.
 */
package com.quararen.moment.dynamic.publish

import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.mediapicker.PicPickHelper
import com.fenrinor.mediapicker.PickCallback
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.UploadMomentHelper
import com.galmeto.base.bean.TopicBean
import com.galmeto.base.ext.asToast

/**
 * Writes a moment: text, up to [MAX_PICTURES] pictures from the gallery, one topic of the topic
 * list and the user's place, then hands it to [UploadMomentHelper] and closes; the moments list
 * shows the upload's progress. A chosen topic goes into the text as "#name#", where the list
 * marks it.
 */
@Route(path = "/Moment/PublishUpdataActivity")
class PublishUpdataActivity : BaseActivity<PublishViewModel>() {

    companion object {
        const val MAX_PICTURES = 9
    }

    /**
     * Paths in pick order, never more than MAX_PICTURES, sent as one comma-joined string.
     */
    private val pictures = ArrayList<String>()
    private var topic: TopicBean? = null
    /**
     * Stays empty until the address arrives, and when the response has no address.
     */
    private var address = ""

    override fun requestLayoutId(): Int = R.layout.activity_publish_moment

    override fun setViewData(savedInstanceState: Bundle?) {
        title = getString(R.string.hmom_publish_title)
        findViewById<TextView>(R.id.tvAddPic).setOnClickListener {
            if (pictures.size >= MAX_PICTURES) {
                getString(R.string.hmom_publish_max_pictures, MAX_PICTURES).asToast()
                return@setOnClickListener
            }
            PicPickHelper(this).pick(null, object : PickCallback {
                override fun onPicked(pathList: List<String>) {
                    // Keeps only as many as still fit: with 7 pictures and 5 picked, only the
                    // first 2 are added.
                    pictures.addAll(pathList.take(MAX_PICTURES - pictures.size))
                    showPictures()
                }
            })
        }
        findViewById<TextView>(R.id.tvPublish).setOnClickListener { publish() }
        viewModel.loadTopics()
        viewModel.loadAddress()
    }

    override fun observeLiveData() {
        viewModel.topicLiveData.observe(this, Observer { showTopics(it) })
        viewModel.addressLiveData.observe(this, Observer {
            address = it.address ?: ""
            findViewById<TextView>(R.id.tvAddress).text = address
        })
    }

    private fun showTopics(topics: List<TopicBean>) {
        val container = findViewById<LinearLayout>(R.id.llTopics)
        container.removeAllViews()
        for (t in topics) {
            val view = TextView(this)
            view.text = "#${t.content}#"
            val padding = ViewUtil.dip2px(6f)
            view.setPadding(padding, padding, padding, padding)
            view.setOnClickListener {
                // Tapping the chosen topic again clears it. Afterwards only the tapped view stays
                // selected, and none are when the topic was cleared.
                topic = if (topic?.id == t.id) null else t
                for (i in 0 until container.childCount) {
                    container.getChildAt(i).isSelected = container.getChildAt(i) === view && topic != null
                }
            }
            container.addView(view)
        }
    }

    private fun showPictures() {
        val container = findViewById<LinearLayout>(R.id.llPics)
        container.removeAllViews()
        val size = ViewUtil.dip2px(72f)
        for (path in pictures) {
            val image = ImageView(this)
            image.layoutParams = ViewGroup.MarginLayoutParams(size, size)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            ImageLoader.with(this).load(path).into(image)
            container.addView(image)
        }
    }

    private fun publish() {
        var content = findViewById<EditText>(R.id.etContent).text.toString().trim()
        // A post needs text or at least one picture.
        if (TextUtils.isEmpty(content) && pictures.isEmpty()) {
            getString(R.string.hmom_publish_empty).asToast()
            return
        }
        val chosen = topic
        // E.g. text "hi" with topic "Run" becomes "hi #Run#"; text already holding "#Run#" is sent
        // unchanged.
        if (chosen != null && !content.contains("#${chosen.content}#")) {
            content = "$content #${chosen.content}#"
        }
        UploadMomentHelper.publish(
            content,
            pictures.joinToString(","),
            chosen?.id ?: "",
            if (pictures.isEmpty()) 0 else 1,
            address,
            chosen?.content ?: ""
        )
        finish()
    }
}
