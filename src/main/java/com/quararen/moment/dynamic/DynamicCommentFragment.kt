/*
 * Shows a moment's comments as one flat list in a MultiTypeAdapter, in the order: an optional
 * moment-id row, an Int count row, then each CommentBean followed by its loaded ReplyBean rows and
 * a CommentType row that expands or collapses them. The view model's LiveData streams feed this
 * list: a comment page, a posted comment, a posted reply and a reply page. Each handler edits
 * `items` in place and redraws the whole list. Row taps arrive from the adapters by position, and
 * `replyTo` and `expanding` remember which comment a later answer belongs under. Deletion calls
 * the moment repository directly.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quararen.moment.R
import com.quararen.moment.dynamic.adapter.CommentCountAdapter
import com.quararen.moment.dynamic.adapter.LoadMoreAdapter
import com.quararen.moment.dynamic.adapter.MomentCommentAdapter
import com.quararen.moment.dynamic.adapter.ParentCommentAdapter
import com.quararen.moment.dynamic.adapter.ReplayCommentAdapter
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.AbsComment
import com.galmeto.base.bean.CommentBean
import com.galmeto.base.bean.CommentType
import com.galmeto.base.bean.ReplyBean
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.service.moment.MomentReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import me.drakeet.multitype.MultiTypeAdapter

/**
 * The comments of a moment (or video): the count, each comment with its replies (loaded on
 * "expand"), and an input that comments on the moment or, after a tap on 回复, answers that
 * comment. With [headerItem] set (a moment id) the moment itself is shown on top.
 */
class DynamicCommentFragment : BaseFragment<DynamicVm>(), ParentCommentAdapter.OnClickReply,
    ReplayCommentAdapter.OnClickReply, LoadMoreAdapter.OnLoadMore {

    /**
     * Stores the arguments that initData reads back; a missing one falls back to "0" or "1" there.
     */
    companion object {
        fun newInstance(authId: String, type: String) = DynamicCommentFragment().apply {
            arguments = Bundle().apply {
                putString("authid", authId)
                putString("type", type)
            }
        }
    }

    /** The id of the moment shown above the comments; null shows none. */
    var headerItem: String? = null
    /** Whether heat changes are reported while the list shows its moment. */
    var showHeat = false

    private var authId = "0"
    private var commentType = "1"
    private var commentCount = 0
    /**
     * Starts at "0", which the first loadComments sends; each comment page replaces it with the
     * page's own value.
     */
    private var cpi = "0"
    /**
     * The comment the next send answers; null makes send comment on the moment. clearInput resets
     * it only after a post succeeds.
     */
    private var replyTo: CommentBean? = null
    /**
     * The comment whose replies were last requested; a reply page is dropped if this is null or no
     * longer in `items`.
     */
    private var expanding: CommentBean? = null
    private val items = ArrayList<Any>()
    private val listAdapter = MultiTypeAdapter()
    private var closeListener: (() -> Unit)? = null
    private var heatChangeListener: ((Int, Int) -> Unit)? = null

    fun setOnCloseListener(listener: () -> Unit) {
        closeListener = listener
    }

    /** Called with the heat a new comment added and the new comment total. */
    fun setOnHeatChangeListener(listener: (Int, Int) -> Unit) {
        heatChangeListener = listener
    }

    override fun requestLayoutId(): Int = R.layout.fragment_dynamic_comment

    override fun initData(argments: Bundle?) {
        argments?.let {
            authId = it.getString("authid", "0")
            commentType = it.getString("type", "1")
        }
    }

    override fun initView(rootView: View?) {
        val view = requireView()
        // Rows are matched by class, so the Int count row needs the boxed Integer class and the
        // header row uses String.
        listAdapter.register(CommentBean::class.java, ParentCommentAdapter().also { it.replyListener = this })
        listAdapter.register(ReplyBean::class.java, ReplayCommentAdapter().also { it.replyListener = this })
        listAdapter.register(CommentType::class.java, LoadMoreAdapter().also { it.loadMoreListener = this })
        listAdapter.register(Int::class.javaObjectType, CommentCountAdapter())
        // The moment id goes in before the count, which is why countIndex returns 1 whenever
        // headerItem is set.
        headerItem?.let { momentId ->
            val layoutManager = LinearLayoutManager(context)
            val header = MomentCommentAdapter()
            header.layoutManager = layoutManager
            header.aniHelper = OutGiftAniHelper(view.findViewById(R.id.flCommentRoot))
            header.momentAdapter = createAdapter(requireContext(), this, {}, viewModel, layoutManager,
                childFragmentManager, header.aniHelper!!, true)
            listAdapter.register(String::class.java, header)
            items.add(momentId)
        }
        items.add(commentCount)
        listAdapter.setItems(items)
        val list = view.findViewById<RecyclerView>(R.id.rcvComment)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = listAdapter
        view.findViewById<View>(R.id.ivClose).setOnClickListener { closeListener?.invoke() }
        view.findViewById<TextView>(R.id.tvSend).setOnClickListener { send() }
    }

    override fun observeLiveData() {
        // Overwrites the count row and appends each comment, plus a CommentType(0, n) row when it
        // has replies; e.g. a count of 12 and comments with 3 and 0 replies give [12, c1,
        // CommentType(0, 3), c2].
        viewModel.commentListListLiveData.observe(this, Observer {
            commentCount = it.count
            items[countIndex()] = commentCount
            for (comment in it.list) {
                items.add(comment)
                if (comment.reply_num > 0) items.add(CommentType(0, comment.reply_num))
            }
            cpi = it.cpi
            listAdapter.notifyDataSetChanged()
        })
        viewModel.commentLiveData.observe(this, Observer {
            // Uses the server's total when it sends one, otherwise adds 1 to the local count.
            commentCount = if (it.comment_num > 0) it.comment_num else commentCount + 1
            items[countIndex()] = commentCount
            // A new comment goes directly under the count row, above the older comments.
            items.add(countIndex() + 1, it)
            listAdapter.notifyDataSetChanged()
            clearInput()
            if (headerItem == null || showHeat) {
                heatChangeListener?.invoke(it.addHeat.toIntOrNull() ?: 0, commentCount)
            }
        })
        viewModel.replyLiveData.observe(this, Observer {
            // A reply goes directly under the comment it answers, above earlier replies; without
            // that comment in the list it is appended at the end.
            val parent = replyTo
            val index = if (parent == null) -1 else items.indexOf(parent)
            if (index >= 0) items.add(index + 1, it) else items.add(it)
            listAdapter.notifyDataSetChanged()
            clearInput()
        })
        // Swaps the comment's shown replies for the loaded page and marks the row after them as
        // type 2. E.g. comment at 3 with 2 replies: rows 4–5 are removed, 5 replies fill 4–8, and
        // row 9 is checked.
        viewModel.replyListLiveData.observe(this, Observer { replies ->
            val parent = expanding ?: return@Observer
            val index = items.indexOf(parent)
            if (index < 0) return@Observer
            removeReplies(index)
            items.addAll(index + 1, replies)
            val more = items.getOrNull(index + 1 + replies.size)
            if (more is CommentType) more.type = 2
            listAdapter.notifyDataSetChanged()
        })
        viewModel.commentErrorLiveData.observe(this, Observer { it?.asToast() })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        viewModel.loadComments(authId, cpi, commentType)
    }

    private fun countIndex() = if (headerItem == null) 0 else 1

    /**
     * A blank input, after trimming, sends nothing; the input is cleared only when the post comes
     * back.
     */
    private fun send() {
        val input = requireView().findViewById<EditText>(R.id.etComment)
        val content = input.text.toString().trim()
        if (TextUtils.isEmpty(content)) return
        val target = replyTo
        if (target != null) viewModel.replyComment(target.id, content)
        else viewModel.commentMoment(authId, content, commentType)
    }

    private fun clearInput() {
        val input = requireView().findViewById<EditText>(R.id.etComment)
        input.setText("")
        input.hint = getString(R.string.hmom_moment_comment_hint)
        replyTo = null
    }

    /** The comment a row belongs to: itself, or the comment above its replies. */
    private fun commentOf(position: Int): CommentBean? {
        // Walks upward to the nearest CommentBean, so a reply or expand row resolves to its
        // comment and the header or count row to null.
        var i = position
        while (i >= 0) {
            val item = items.getOrNull(i)
            if (item is CommentBean) return item
            i--
        }
        return null
    }

    private fun removeReplies(commentIndex: Int) {
        // Removes only the ReplyBean rows directly after the comment; the following CommentType
        // row or next comment stops it.
        while (items.getOrNull(commentIndex + 1) is ReplyBean) items.removeAt(commentIndex + 1)
    }

    /**
     * The hint names the tapped row's author, but replyTo is always the parent comment, so
     * answering a reply posts under that comment.
     */
    override fun onReply(position: Int) {
        val comment = commentOf(position) ?: return
        replyTo = comment
        val name = (items.getOrNull(position) as? AbsComment)?.nickname ?: comment.nickname
        requireView().findViewById<EditText>(R.id.etComment).hint = "回复 $name"
    }

    override fun onReplyLongClick(position: Int) {
        val item = items.getOrNull(position) as? AbsComment ?: return
        CommentMoreDialog.newInstance(item).apply {
            callback = object : CommentMoreDialog.Callback {
                override fun onDelete(absComment: AbsComment) = deleteComment(absComment)
            }
        }.show(childFragmentManager)
    }

    private fun deleteComment(comment: AbsComment) {
        ReposityManager.getInstance().getReposity(MomentReposity::class.java)
            .delcomment(comment.id)
            .subscribe({
                // Looks the row up again because the list may have changed while the delete was
                // pending. Removing a comment also drops its replies and expand row and takes the
                // new total from the response. Removing a reply leaves the count unchanged.
                val index = items.indexOf(comment)
                if (index < 0) return@subscribe
                if (comment is CommentBean) {
                    removeReplies(index)
                    if (items.getOrNull(index + 1) is CommentType) items.removeAt(index + 1)
                    commentCount = it.comment_num
                    items[countIndex()] = commentCount
                }
                items.removeAt(index)
                listAdapter.notifyDataSetChanged()
            }, {
                it.message?.asToast()
            })
    }

    override fun onExpandReplies(position: Int) {
        expanding = commentOf(position) ?: return
        // Always asks for the first page ("0"), and onExpandMore does the same.
        viewModel.loadReplies(expanding!!.id, "0")
    }

    override fun onExpandMore(position: Int) = onExpandReplies(position)

    override fun onCollapse(position: Int) {
        val comment = commentOf(position) ?: return
        val index = items.indexOf(comment)
        removeReplies(index)
        (items.getOrNull(index + 1) as? CommentType)?.type = 0
        listAdapter.notifyDataSetChanged()
    }
}
