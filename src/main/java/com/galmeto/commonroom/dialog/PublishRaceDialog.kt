/*
 * Lets a live-room host publish a grab-style race: it picks a reward type, a gift condition and a
 * participant limit, sets a coin reward and sends the announcement. The embedded view model loads
 * the options for the current room and sends the chosen ids, and each result comes back through
 * LiveData. Loaded options fill three ItemPup drop-downs, and grabsMap links each reward type to
 * its own gift conditions. Clicking publish validates the coin amount, asks for confirmation and
 * sends the request; any announce result dismisses the dialog.
 */
package com.galmeto.commonroom.dialog

import android.annotation.SuppressLint
import android.app.Application
import android.text.Html
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.fenrinor.absroom.live.LivingRoomManager
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.bean.ItemBean
import com.galmeto.base.bean.RaceBean
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.commonroom.R

class PublishRaceDialog : BaseDialogFragment() {
	init {
		applyCancelable(true)
		applyGravityStyle(GravityEnum.Center)
	}

	/**
	 * Assigned in createViewModelAndObserveLiveData; init() reads it, so that method must have run
	 * before init().
	 */
	private lateinit var viewModel: RaceDialogViewModel
	var dismissCallback:(()->Unit)?=null
	var rewardPup:ItemPup?=null
	var giftLimitPup:ItemPup?=null
	var numberLimitPup:ItemPup?=null

	//参加抢游戏中的词汇id
	val grabsMap=HashMap<Int,List<ItemBean>>()

	/**
	 * Turns repository calls into LiveData values: race options go to raceLiveData, the publish
	 * result to announceLiveData, and failures show a toast with the throwable's message.
	 */
	class RaceDialogViewModel(application: Application): BaseViewModel(application){
		var raceLiveData = MutableLiveData<RaceBean>()
		var announceLiveData=MutableLiveData<Any>()

		@SuppressLint("CheckResult")
		fun loadRace(roomId: String?) {
			// The !! throws if the anchor manager has no room id, so the request is only made with
			// a real id.
			getRepo(LiveReposity::class.java)
				.luckView(roomId!!)
				.subscribe( { bean->postRace(bean) },{ e -> showLoadError(e) })
		}

		private fun postRace(bean: RaceBean){
			raceLiveData.value=bean
		}

		private fun showLoadError(throwable: Throwable) {
			ToastUtil.show(AppCache.getApp(), throwable.message)
		}

		@SuppressLint("CheckResult")
		fun sendLuckAnnounce(liverId:String,type_id:String,coin_num:String,grab_id:String,num_limit_id:String){
			// The host uid is read with !!, so a logged-out state throws here instead of sending.
			getRepo(LiveReposity::class.java).luckAnnounce(liverId,
				UserInfoManager.getUserInfo()!!.uid,
				type_id,
				coin_num,
				grab_id,
				num_limit_id)
				.subscribe({ bean-> postAnnounceResult(bean) },{e->showAnnounceError(e)})
		}


		private fun postAnnounceResult(bean: Any?){
			announceLiveData.value=bean
		}

		private fun showAnnounceError(e: Throwable) {
			ToastUtil.show(AppCache.getApp(), e.message)
		}
	}

	override fun createViewModelAndObserveLiveData() {
		viewModel=ViewModelProviders.of(this).get(RaceDialogViewModel::class.java)
		// Any announce result, whatever its content, closes the dialog.
		viewModel.announceLiveData.observe(this,{onDismissEvent(it)})
		viewModel.raceLiveData.observe(this,{onRaceLoaded(it)})
	}

	private fun onDismissEvent(bean:Any) {
		this.dismiss()
	}

	private fun onRaceLoaded(bean: RaceBean) {
		// Cleared first so a reload does not keep types from an earlier response.
		grabsMap.clear()
		// The first reward type and its first gift condition are shown as defaults, so this
		// expects list and grabs to be non-empty.
		view!!.findViewById<TextView>(R.id.tvReward).text=bean.list[0].name
		if(bean.list[0].name.contains("不限")) {
			view!!.findViewById<TextView>(R.id.tvTip6).text =
				"活动时间内符合条件的用户"
		}else{
			view!!.findViewById<TextView>(R.id.tvTip6).text =
				Html.fromHtml("活动时间内,符合条件并第一位获得<font color='#FFFFFF'>${bean.list[0].name}</font>的用户.")
		}
		// The default equals the lowest amount isInputValid accepts.
		view!!.findViewById<EditText>(R.id.etRewardCoin).setText("10000")
		view!!.findViewById<TextView>(R.id.tvGiftLimit).text=bean.list[0].grabs[0].grab_name
		view!!.findViewById<TextView>(R.id.tvNumLimit).text=bean.num_limit[0].num
		view!!.findViewById<TextView>(R.id.tvTip7).text=bean.content

		val rewardList= arrayListOf<ItemBean>()
		// For a type_id of 3 whose grabs have ids "7" and "8", rewardList gets ItemBean(3, name)
		// and grabsMap[3] becomes [ItemBean(7, …), ItemBean(8, …)].
		bean.list.forEach {
			rewardList.add(ItemBean(it.type_id,it.name))
			val subList=arrayListOf<ItemBean>()
			it.grabs.forEach { g->
				subList.add(ItemBean(g.id.toInt(),g.grab_name))
			}
			grabsMap[it.type_id]=subList
		}

		// Each popup is created once and reused on reloads, all sized to the width of llReward.
		if(rewardPup==null){
			rewardPup=ItemPup(context,view!!.findViewById<LinearLayout>(R.id.llReward).width)
		}
		rewardPup!!.showItems(rewardList)
		// Picking a reward type swaps the gift-condition list to that type's entries, resets its
		// label to the first one and rebuilds the tip text. giftLimitPup is created further down
		// in this same method, so it exists before any pick can happen.
		rewardPup!!.setCallback {
			view!!.findViewById<TextView>(R.id.tvReward).text=it.name
			giftLimitPup!!.showItems(grabsMap[it.id])
			view!!.findViewById<TextView>(R.id.tvGiftLimit).text=grabsMap[it.id]!![0].name
			if(it.name.contains("不限")) {
				view!!.findViewById<TextView>(R.id.tvTip6).text =
					"活动时间内符合条件的用户"
			}else{
				view!!.findViewById<TextView>(R.id.tvTip6).text =
					Html.fromHtml("活动时间内,符合条件并第一位获得<font color='#FFFFFF'>${it.name}</font>的用户.")
			}
		}

		val numLimitList= arrayListOf<ItemBean>()
		bean.num_limit.forEach {
			numLimitList.add(ItemBean(it.id.toInt(),it.num))
		}
		if(numberLimitPup==null){
			numberLimitPup=ItemPup(context,view!!.findViewById<LinearLayout>(R.id.llReward).width)
		}
		numberLimitPup!!.showItems(numLimitList)
		numberLimitPup!!.setCallback {
			view!!.findViewById<TextView>(R.id.tvNumLimit).text=it.name
		}

		// The gift drop-down starts with the first type's conditions, matching the label set
		// above.
		if(bean.list.size!=0) {
			val giftlit=arrayListOf<ItemBean>()
			bean.list[0].grabs.forEach { g->
				giftlit.add(ItemBean(g.id.toInt(),g.grab_name))
			}
			if (giftLimitPup == null) {
				giftLimitPup =
					ItemPup(context, view!!.findViewById<LinearLayout>(R.id.llReward).width)
			}
			giftLimitPup!!.showItems(giftlit)
			giftLimitPup!!.setCallback {
				view!!.findViewById<TextView>(R.id.tvGiftLimit).text = it.name
			}
		}
	}

	override fun onStart() {
		super.onStart()
		val window = dialog!!.window
		val params = window!!.attributes
		// A dim amount of 0 leaves the content behind the dialog undimmed.
		params.dimAmount = 0f
		window.attributes = params
	}

	override fun getViewLayoutId(): Int {
		return R.layout.publish_race_dialog
	}

	override fun init() {
		viewModel.loadRace(LivingRoomManager.getAnchorManager()?.roomId)

		view!!.findViewById<LinearLayout>(R.id.llReward).setOnClickListener {
			// The popups stay null until options arrive, so earlier taps do nothing.
			if(rewardPup!=null)
			rewardPup!!.showAsDropDown(view?.findViewById<LinearLayout>(R.id.llReward),0,10)
		}

		view!!.findViewById<LinearLayout>(R.id.llNumberLimit).setOnClickListener {
			if(numberLimitPup!=null)
			numberLimitPup!!.showAsDropDown(view?.findViewById<LinearLayout>(R.id.llNumberLimit),0,10)
		}

		view!!.findViewById<LinearLayout>(R.id.llGiftLimit).setOnClickListener {
			if(giftLimitPup!=null)
			giftLimitPup!!.showAsDropDown(view?.findViewById<LinearLayout>(R.id.llGiftLimit),0,10)
		}

		view!!.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
			dismiss()
		}

		view!!.findViewById<ImageView>(R.id.ivPublish).setOnClickListener {
			if(isInputValid()) {
				// Publishing needs a second confirmation; the request is sent only on its positive
				// click.
				CommonTipDialog.newInstance("", "请确认活动信息，发布后不能更改", true, "确定")
					.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
						override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
							// Sends the ids of the current popup selections, with an empty room id
							// if there is no anchor manager.
							viewModel.sendLuckAnnounce(
								LivingRoomManager.getAnchorManager()?.roomId ?:"",
								"${rewardPup!!.getSelectedItem().id}",
								view!!.findViewById<EditText>(R.id.etRewardCoin).text.toString(),
								"${giftLimitPup!!.getSelectedItem().id}",
								"${numberLimitPup!!.getSelectedItem().id}"
							)
						}
					})
					.show(parentFragmentManager)
			}
		}

		view!!.findViewById<LottieAnimationView>(R.id.lottieAnimationView).setAnimation("race_ani.zip")
		view!!.findViewById<LottieAnimationView>(R.id.lottieAnimationView).playAnimation()
	}

	/**
	 * Accepts whole coin amounts from 10000 to 10000000 inclusive. Text that is not a number
	 * becomes Long.MAX_VALUE, so it passes the lower check and fails the upper one: "abc" gets the
	 * maximum toast, while "5000" gets the minimum toast.
	 */
	fun isInputValid():Boolean{
		if(TextUtils.isEmpty(view!!.findViewById<EditText>(R.id.etRewardCoin).text)){
			ToastUtil.show(context,"奖励不能为空")
			return false
		}
		if((view!!.findViewById<EditText>(R.id.etRewardCoin).text.toString().toLongOrNull() ?: Long.MAX_VALUE)<10000){
			ToastUtil.show(context,"奖励最低为10000金币")
			return false
		}
		if((view!!.findViewById<EditText>(R.id.etRewardCoin).text.toString().toLongOrNull() ?: Long.MAX_VALUE)>10000000){
			ToastUtil.show(context,"奖励最高为10000000金币")
			return false
		}
		return true
	}
}
