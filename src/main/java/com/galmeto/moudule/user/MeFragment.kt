/*
 * Drives the signed-in user's profile screen. Click listeners on its rows and widgets open routed
 * pages, web pages, plain activities or a customer-service chat. The widgets are filled from the
 * user record that UserInfoManager holds. Data arrives through MeViewModel: onResume asks it to
 * load user info, the user LiveData triggers refreshView, and refreshView asks for the wallet,
 * whose LiveData updates the balance text. refreshView also runs from setViewData and whenever the
 * fragment becomes visible, so it is re-run often, and some click handlers read visibility that
 * the last refresh set.
 */
package com.galmeto.moudule.user

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.prouter.PRouter
import com.quararen.ut.SpUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.MyWalletModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.constants.AuthType
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.QYApplicationLike
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.galmeto.moudule.user.fansrank.MyFansRankActivity
import com.galmeto.moudule.user.livealarm.LiveAlarmActivity
import com.galmeto.moudule.user.online.OnlineActivity

import kotlinx.android.synthetic.main.fragment_me.*

class MeFragment : BaseFragment<MeViewModel>() {


    // Created in initView and filled by refreshView. initView must run before a refresh with a
    // non-null invester list, or reading this lateinit property throws.
    private lateinit var rankTopAdapter: MyRankTopAdapter
    // Starts empty and is only replaced by refreshView when the user record has a non-empty
    // showGrowfund. The growth fund click sends whatever value it holds at that moment.
    var growthFundUrl = ""

    override fun initData(argments: Bundle?) {
    }

    override fun requestLayoutId(): Int = R.layout.fragment_me

    override fun initView(rootView: View?) {
        // Wraps the URL and title in a WebTransportModel, which travels as the serializable extra
        // "web_url_model" on the "/web/web" route. Every web-page entry in this fragment uses the
        // same pattern.
        rlGrowthFund.setOnClickListener {
            val model = WebTransportModel()
            model.url = growthFundUrl
            model.title = "成长基金"
            val postcard = ARouter.getInstance().build("/web/web")
                .withSerializable("web_url_model", model)
            PRouter.navigate(context, postcard)
        }

        // The avatar, edit icon, name and signature all open the user home page for the current
        // user's id, passed as an int extra.
        ivUserAvatar.setOnClickListener {
            val postcard =
                ARouter.getInstance().build("/userCenter/userHome").withInt("uid", UserInfoManager.getUserId())
            PRouter.navigate(context, postcard)
        }
        ivEditUserInfo.setOnClickListener {
            val postcard =
                ARouter.getInstance().build("/userCenter/userHome").withInt("uid", UserInfoManager.getUserId())
            PRouter.navigate(context, postcard)
        }
        tvUserName.setOnClickListener {
            val postcard =
                ARouter.getInstance().build("/userCenter/userHome").withInt("uid", UserInfoManager.getUserId())
            PRouter.navigate(context, postcard)
        }
        tvUserSign.setOnClickListener {
            val postcard =
                ARouter.getInstance().build("/userCenter/userHome").withInt("uid", UserInfoManager.getUserId())
            PRouter.navigate(context, postcard)
        }
        // The follow label and count pass type 1 and the fans label and count pass type 0, so both
        // widgets of a pair open the same list.
        tvFollow.setOnClickListener {
            openFansFollow(1)
        }
        tvFollowNumber.setOnClickListener {
            openFansFollow(1)
        }
        tvFans.setOnClickListener {
            openFansFollow(0)
        }
        tvFansNumber.setOnClickListener {
            openFansFollow(0)
        }
        clFansRank.setOnClickListener {
            // Sends a statistics request and does not wait for it. Both handlers are empty, so
            // success and failure are ignored and navigation happens straight away. The returned
            // subscription is not kept. Most rows below repeat this with their own code string.
            ReposityManager.getInstance().getReposity(UserReposity::class.java).liveListStatistics(
                UserInfoManager.getUserId(),
                "3",
                "fsphb"
            )
                .subscribe({ }, { })
            // The target class is only set when the fragment is attached to an activity.
            val intent = Intent()
            activity?.let { f ->
                intent.setClass(f, MyFansRankActivity::class.java)
            }
            startActivity(intent)
        }
        clAristocratic.setOnClickListener {
            // isShown is true only when ivGetCoin and all its ancestors are visible. refreshView
            // shows it for members or for a VIP level that does not start with "0", so those users
            // open the page with pageVipLevel 1 and others with 0.
            if (ivGetCoin.isShown) {
                openVipNoble(true)
            } else {
                openVipNoble(false)
            }
        }
        ivGetCoin.setOnClickListener {
            openVipNoble(true)
        }
        clMyWallet.setOnClickListener {
            ReposityManager.getInstance().getReposity(UserReposity::class.java).liveListStatistics(
                UserInfoManager.getUserId(),
                "3",
                "wdqb"
            )
                .subscribe({ }, { })
            PRouter.navigate(context, "/userCenter/myWallet")
        }
        clMyLevel.setOnClickListener {
            ReposityManager.getInstance().getReposity(UserReposity::class.java).liveListStatistics(
                UserInfoManager.getUserId(),
                "3",
                "wddj"
            )
                .subscribe({ }, { })
            PRouter.navigate(context, "/userCenter/userLevel")
        }
        clAchievement.setOnClickListener {
            ReposityManager.getInstance().getReposity(UserReposity::class.java).liveListStatistics(
                UserInfoManager.getUserId(),
                "3",
                "wdcj"
            )
                .subscribe({ }, { })
            PRouter.navigate(context, "/userCenter/myAchievement")
        }
        clMessage.setOnClickListener {
            val model = WebTransportModel()
            model.url = WebUrlConfig.setnews
            model.title = "主动发送消息"
            val postcard = ARouter.getInstance().build("/web/web")
                .withSerializable("web_url_model", model)
            PRouter.navigate(context, postcard)
        }
        clAchievementRanking.setOnClickListener {
            val model = WebTransportModel()
            model.url = WebUrlConfig.RANKINGLIST
            model.title = "排行榜"
            val postcard = ARouter.getInstance().build("/web/web")
                .withSerializable("web_url_model", model)
            PRouter.navigate(context, postcard)
        }
        // Null-safe calls mean a missing user record sends null uid, nickname and avatar. The
        // device string joins the phone brand and build version, and the last argument joins app
        // id and channel.
        clCustomer.setOnClickListener {
            ReposityManager.getInstance().getReposity(UserReposity::class.java).liveListStatistics(
                UserInfoManager.getUserId(),
                "3",
                "lxkf"
            )
                .subscribe({ }, { })
            val userInfo = UserInfoManager.getUserInfo()
            CustomerserviceManager.getInstance().startChat(
                context?.applicationContext,
                userInfo?.uid,
                userInfo?.nickname,
                userInfo?.avatar,
                "",
                "官方客服",
                Utility.getPhoneBrand() + Utility.getBuildVersion(),
                "平台 " + QYApplicationLike.appId + "渠道 " + QYApplicationLike.chanic
            )
        }

        clSetting.setOnClickListener {
            ReposityManager.getInstance().getReposity(UserReposity::class.java).liveListStatistics(
                UserInfoManager.getUserId(),
                "3",
                "sz"
            )
                .subscribe({ }, { })
            PRouter.navigate(context, "/userCenter/setting")
        }

        clRoomManager.setOnClickListener {
            ReposityManager.getInstance().getReposity(UserReposity::class.java).liveListStatistics(
                UserInfoManager.getUserId(),
                "3",
                "zbjgl"
            )
                .subscribe({ }, { })
            PRouter.navigate(context, "/userCenter/roomManager")
        }

        clFamily.setOnClickListener {
            PRouter.navigate(context, "/userCenter/MyFamily")
        }

        // Reads clRoomManager's visibility, which refreshView makes VISIBLE only when authStatus
        // equals AuthType.OK.type. Any other status, including auditing or not submitted, is sent
        // as NotPass.
        clIdentity.setOnClickListener {
            val postcard = ARouter.getInstance().build("/userCenter/identityAuth")
            if (clRoomManager.visibility == View.VISIBLE) {
                postcard.withString("authStatus", AuthType.OK.value)
            } else {
                postcard.withString("authStatus", AuthType.NotPass.value)
            }
            PRouter.navigate(context, postcard)
        }

        ivInvite.setOnClickListener {
            val model = WebTransportModel()
            model.url = WebUrlConfig.newUserShare
            model.title = "邀请好友"
            val postcard = ARouter.getInstance().build("/web/web")
                .withSerializable("web_url_model", model)
            PRouter.navigate(context, postcard)
        }
        // Confirming the dialog stores "hasTipBind" = true and hides the tip. From then on
        // refreshView skips its tip check and leaves clTipBind's visibility unchanged.
        ivBIndClose.setOnClickListener {
            CommonTipDialog.TipBuild()
                .isNeedCancelBtn(true)
                .setTittle("提示")
                .setContent("不显示此消息")
                .setListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        SpUtil.get(SPConstant.AppConfig.spName).put("hasTipBind", true)
                        clTipBind.visibility = View.GONE
                    }
                })
                .build()
                .show(supportFM)
        }
        clTipBind.setOnClickListener {
            PRouter.navigate(activity, "/userCenter/bindPhone")
        }

        clManager.setOnClickListener {
            val model = WebTransportModel()
            model.url = WebUrlConfig.LIVER_MANAGER
            model.title = "主播后台"
            val postcard =
                ARouter.getInstance().build("/web/web").withSerializable("web_url_model", model)
            PRouter.navigate(activity, postcard)
        }

        // Photo and video rows share one album route and differ only in albumType. The uid goes as
        // a string here, unlike the int extra used for the user home page.
        clPhoto.setOnClickListener {
            val postcard =
                ARouter.getInstance().build("/ImgList/albumActivity").withString("albumType", "photo")
                    .withString("uid", UserInfoManager.getUserId().toString())
            PRouter.navigate(context, postcard)
        }
        clVideo.setOnClickListener {
            val postcard =
                ARouter.getInstance().build("/ImgList/albumActivity").withString("albumType", "video")
                    .withString("uid", UserInfoManager.getUserId().toString())
            PRouter.navigate(context, postcard)
        }
        clFanGroup.setOnClickListener() {
            val postcard = ARouter.getInstance().build("/fan/fanGroup")
            PRouter.navigate(context, postcard, null)
        }
        clOnline.setOnClickListener() {
            startActivity(Intent(activity, OnlineActivity::class.java))
        }
        // Horizontal, non-reversed list for the top fans ranking, which refreshView fills from
        // user.invester.
        val manager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rcyFansRank.layoutManager = manager
        rankTopAdapter = MyRankTopAdapter()
        rcyFansRank.adapter = rankTopAdapter
        clLiveAlarm.setOnClickListener {
            startActivity(Intent(activity, LiveAlarmActivity::class.java))
        }
    }

    // Both branches use type 5 and differ only in pageVipLevel: 1 when isNoble is true, 0
    // otherwise.
    private fun openVipNoble(isNoble: Boolean) {
        val postcard = if (isNoble) {
            ARouter.getInstance().build("/userCenter/VipNobleActivity")
                .withInt("type", 5)
                .withInt("pageVipLevel", 1)
        } else {
            ARouter.getInstance().build("/userCenter/VipNobleActivity")
                .withInt("type", 5)
                .withInt("pageVipLevel", 0)
        }
        PRouter.navigate(context, postcard)
    }

    private fun openGetCoinWeb() {
        val model = WebTransportModel()
        model.url = WebUrlConfig.GET_COIN
        model.title = "领取金币"
        val postcard = ARouter.getInstance().build("/web/web")
            .withSerializable("web_url_model", model)
        PRouter.navigate(activity, postcard)
    }

    // type selects the list on the FansFollow page: callers pass 1 for follows and 0 for fans.
    private fun openFansFollow(type: Int) {
        val postcard = ARouter.getInstance().build("/userCenter/FansFollow").withInt("type", type)
        PRouter.navigate(context, postcard)
    }

    // Triggers the same user-info load as onResume, and the view then updates through the LiveData
    // observer.
    fun reloadData() {
        viewModel.loadUserInfo()
    }

    // Reloads on every resume, so returning from an edit or settings page refreshes the header
    // through onUserInfoChanged.
    override fun onResume() {
        super.onResume()
        viewModel.loadUserInfo()
    }

    // Uses the fragment as lifecycle owner, so updates arrive only while it is at least started
    // and the observers are removed when it is destroyed.
    override fun observeLiveData() {
        viewModel.userInfoLiveData.observe(this, Observer {
            onUserInfoChanged(it)
        })
        viewModel.walletLiveData.observe(this, Observer {
            onWalletChanged(it)
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        refreshView()

    }

    fun onDataLoaded() {

    }

    // Reads the user from UserInfoManager rather than from the LiveData value, so every caller
    // sees the same current record.
    fun refreshView() {
        val user = UserInfoManager.getUserInfo()
        // Requests the wallet on every refresh. The result arrives asynchronously through
        // walletLiveData into onWalletChanged.
        viewModel?.loadWallet()
        // The growth fund row is shown only when showGrowfund is non-empty. The red dot on it
        // follows isCompleteGrowfund.
        if (!TextUtils.isEmpty(user?.showGrowfund) && rlGrowthFund != null) {
            rlGrowthFund?.visibility = View.VISIBLE
            growthFundUrl = user?.groupFundUrl.toString()
            if (user?.isCompleteGrowfund!!) {
                ivRed.visibility = View.VISIBLE
            } else {
                ivRed.visibility = View.GONE
            }
        } else {
            rlGrowthFund?.setVisibility(View.GONE)
        }
        if (UserInfoManager.getUserInfo() != null) {
            val isMember: Boolean = UserInfoManager.getUserInfo()!!.isMember
            val vip: UserInfo.VipBean? = UserInfoManager.getUserInfo()!!.vip
            val level: String? = vip?.level
            ivGetCoin?.setVisibility(View.INVISIBLE)
            // Hides the coin icon only for non-members whose VIP level is empty or starts with
            // "0". For example, isMember false with level "0" gives GONE, while level "2", or any
            // member, gives VISIBLE. The coin red dot then follows isGetHonorCoin.
            if (!isMember && (TextUtils.isEmpty(level) || level!!.startsWith("0"))) {
                ivGetCoin?.setVisibility(View.GONE)
            } else {
                ivGetCoin?.setVisibility(View.VISIBLE)
                if (user != null) {
                    if (user.isGetHonorCoin == true) {
                        ivCoinRed?.setVisibility(View.VISIBLE)
                    } else {
                        ivCoinRed?.setVisibility(View.INVISIBLE)
                    }
                }
            }
        }
        // Maps authStatus to its display text. A status that matches none of the four types leaves
        // the previous text in place.
        if (user?.authStatus == AuthType.OK.type) {
            tvIdentityStatus?.setText(AuthType.OK.value)
        } else if (user?.authStatus == AuthType.NotPass.type) {
            tvIdentityStatus?.setText(AuthType.NotPass.value)
        } else if (user?.authStatus == AuthType.Auditing.type) {
            tvIdentityStatus?.setText(AuthType.Auditing.value)
        } else if (user?.authStatus == AuthType.NotSubmit.type) {
            tvIdentityStatus?.setText(AuthType.NotSubmit.value)
        }
        // Room manager and family rows appear only for authStatus OK. The identity arrow is
        // visible in both branches.
        if (user?.authStatus == AuthType.OK.type) {
            clRoomManager.visibility = View.VISIBLE
            clFamily.visibility = View.VISIBLE
            ivIdentityBack.visibility = View.VISIBLE
        } else {
            ivIdentityBack.visibility = View.VISIBLE
            clRoomManager.visibility = View.GONE
            clFamily.visibility = View.GONE
        }
        if (user != null) {
            // Loads the condensed font from assets on each refresh that has a user, which needs
            // mContext to be set, and applies it to both counters.
            val typeFace = Typeface.createFromAsset(mContext!!.assets, "DINCond-Bold.otf")
            tvFollowNumber.typeface = typeFace
            tvFansNumber.typeface = typeFace
            tvMyFamily.text = user.familyname
            tvUserName.text = user.nickname
            tvFollowNumber.text = user.concern
            tvFansNumber.text = user.fans
            user.invester?.apply {
                // Copies invester into a new ArrayList before handing it to the adapter. A null
                // list leaves the adapter's current data untouched.
                val list = ArrayList(this)
                rankTopAdapter.setNewData(list)
            }
            ImageLoader
                .with(context)
                .url(user.avatar)
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .into(ivUserAvatar)

            // With no medal image URL, the avatar overlay is hidden. Otherwise it loads the URL
            // and plays automatically.
            val medalUrl = user.medals.img
            if (TextUtils.isEmpty(medalUrl)) {
                ivAvatarMask.visibility = View.GONE
            } else {
                ivAvatarMask.visibility = View.VISIBLE
                ivAvatarMask.loadNet(medalUrl)
                ivAvatarMask.autoPlay = true
            }
        }
        // Ask to bind a phone number unless the tip was dismissed before
        if (!SpUtil.get(SPConstant.AppConfig.spName).getBoolean("hasTipBind", false)) {
            // A missing phone counts as length 0. For example, null or a 6-digit value shows the
            // bind tip, while an 11-digit value hides it.
            if (UserInfoManager.getUserInfo()?.cellphone?.length ?: 0 >= 11) {
                clTipBind.visibility = View.GONE
            } else {
                clTipBind.visibility = View.VISIBLE
            }
        }
    }

    // A null user is ignored, keeping the last shown data. Otherwise the whole view is rebuilt
    // from UserInfoManager, not from this argument.
    private fun onUserInfoChanged(userInfo: UserInfo?) {
        if (userInfo == null) return
        refreshView()
    }

    // Shows coin_remain followed by the coin label. A null wallet leaves the previous balance
    // shown.
    private fun onWalletChanged(walletInfo: MyWalletModel?) {
        if (walletInfo == null) return
        tvMyBalance.text = walletInfo.coin_remain + "金币"
    }

    // Refreshes when a host such as a pager marks this fragment visible. No reload from the view
    // model happens here, only a redraw from cached user data plus a wallet request.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            refreshView()
        }
    }

}
