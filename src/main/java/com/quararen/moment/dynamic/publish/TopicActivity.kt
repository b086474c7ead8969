/*
 * Edits a set of chosen topics on top of the topic list and returns it. The incoming JSON seeds
 * `selected` before the list loads, so each row shows as selected on arrival, and taps change
 * `selected` and the row's state together. Confirming serialises `selected` back as the result.
 */
package com.quararen.moment.dynamic.publish

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.reflect.TypeToken
import com.quararen.json.JsonUtil
import com.quararen.moment.R
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.TopicBean

/**
 * Picks the topics of a post from the topic list: it starts with those in the "selectedTopic"
 * extra (JSON), a tap adds or drops one, and 确定 hands the choice back as JSON in
 * "selectTopicList".
 */
@Route(path = "/Moment/TopicActivity")
class TopicActivity : BaseActivity<PublishViewModel>() {

    /**
     * Topics are matched by content, not id, both when marking rows and when toggling.
     */
    private val selected = ArrayList<TopicBean>()

    override fun requestLayoutId(): Int = R.layout.activity_topic_select

    override fun setViewData(savedInstanceState: Bundle?) {
        title = getString(R.string.hmom_topic_title)
        intent.getStringExtra("selectedTopic")?.let {
            // JSON that parses to null leaves the selection empty.
            val given: List<TopicBean>? = JsonUtil.fromJson(it, object : TypeToken<List<TopicBean>>() {}.type)
            given?.let { list -> selected.addAll(list) }
        }
        findViewById<TextView>(R.id.tvTopicConfirm).setOnClickListener {
            setResult(Activity.RESULT_OK, Intent().putExtra("selectTopicList", JsonUtil.toJson(selected)))
            finish()
        }
        viewModel.loadTopics()
    }

    override fun observeLiveData() {
        viewModel.topicLiveData.observe(this, Observer { topics ->
            val container = findViewById<LinearLayout>(R.id.llTopicList)
            container.removeAllViews()
            for (topic in topics) {
                val view = TextView(this)
                val padding = ViewUtil.dip2px(12f)
                view.setPadding(padding, padding, padding, padding)
                view.text = "#${topic.content}#"
                view.isSelected = selected.any { it.content == topic.content }
                view.setOnClickListener {
                    val chosen = selected.firstOrNull { it.content == topic.content }
                    if (chosen != null) selected.remove(chosen) else selected.add(topic)
                    // The row is now selected exactly when the tap added the topic.
                    view.isSelected = chosen == null
                }
                container.addView(view)
            }
        })
    }
}
