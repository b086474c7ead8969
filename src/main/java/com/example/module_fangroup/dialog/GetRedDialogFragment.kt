/*
 * Centred dialog that reports the result of opening a red packet. The values come in through the
 * constructor and are stored in the arguments. They are read back in init() once the view exists,
 * so an instance rebuilt through the no-arg constructor shows the saved values. The close image
 * dismisses the dialog.
 */
package com.example.module_fangroup.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.example.module_fangroup.R
import com.quararen.renovace2.RenovaceCode
import com.galmeto.base.bean.RoomRedpackOpenResult
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * The init block runs at construction, before any view exists, so it only sets dialog options and
 * keeps the values in the arguments, which the fragment manager saves.
 */
class GetRedDialogFragment(var code: Int, var result: RoomRedpackOpenResult,
                           var type: Int) :
        BaseDialogFragment() {

    /** For the fragment manager, which makes the dialog again after a rotation and gives back its arguments. */
    constructor() : this(0, RoomRedpackOpenResult(), 0)

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
        arguments = Bundle().apply { putInt("code", code); putSerializable("result", result); putInt("type", type) }
    }

    override fun getViewLayoutId() = R.layout.dialog_getcoin

    override fun init() {
        // After a rebuild, this replaces the constructor's zero placeholders with the saved values
        // before anything reads them.
        requireArguments().let { code = it.getInt("code"); result = it.getSerializable("result") as RoomRedpackOpenResult; type = it.getInt("type") }
        val data = result
        // Code 101 shows the hint that packets remain. A success code with a coin other than "0"
        // shows the amount. Everything else, including success with "0", shows the gone message.
        if (code == 101) {
            showRemainingHint()
        } else if (code == RenovaceCode.SUCCESS && !data.coin.equals("0")) {
            val coinStr = data.coin
            showCoinAmount(coinStr)
        } else {
            showRedPacketGone()
        }
        view!!.findViewById<ImageView>(R.id.img_rob).setOnClickListener {
            this@GetRedDialogFragment.dismiss()
        }

    }

    public fun showCoinAmount(coinStr: String) {
        view!!.findViewById<TextView>(R.id.tvTitlee).text="恭喜您获得"
        view!!.findViewById<TextView>(R.id.tvTitlee).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tvState).text=coinStr
    }


    public fun showRedPacketGone() {
        val navidata: Int = type
        // Type 2 shows the follow red packet title, and every other type hides the title.
        if (navidata == 2) {
            view!!.findViewById<TextView>(R.id.tvTitlee).text="关注红包"
            view!!.findViewById<TextView>(R.id.tvTitlee).visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.tvTitlee).visibility = View.GONE
        }
        view!!.findViewById<TextView>(R.id.tvState).text="手慢了，红包已领完"
    }

    public fun showRemainingHint() {
        val navidata: Int = type
        if (navidata == 2) {
            view!!.findViewById<TextView>(R.id.tvTitlee).text="关注红包"
            view!!.findViewById<TextView>(R.id.tvTitlee).visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.tvTitlee).visibility = View.GONE
        }
        // This call sets the title again and writes the gone text, so tvState must be set after it
        // for the remaining hint to be what shows.
        showRedPacketGone()
        view!!.findViewById<TextView>(R.id.tvState).text="红包还有，快叫小伙伴来"
    }

}
