/*
 * Full-screen end-of-live summary dialog for the anchor. initViews reads the live model, watch
 * count and duration from the arguments and calls endLive on LiverRoomVm. When that result
 * arrives, observeData asks the VM for the summary page, and the summary fills the stat views and
 * opens the shell tab. The three tab icons (shell, fans, chat) act as mutually exclusive toggles:
 * tapping an open tab collapses the content area, and tapping another swaps which child fragment
 * fmRoot shows and reveals that tab's arrow. Child fragments are hidden rather than removed, and
 * currentFragment tracks the one on screen.
 */
package com.galmeto.liverroom.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.launcher.ARouter
import com.fenrinor.happy_dialog.BaseVmDialogFragment
import com.meldenix.vm.FragmentVmFac
import com.quararen.prouter.PRouter
import com.galmeto.base.bean.EndLiveBean
import com.galmeto.base.bean.EndLiveModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.LoadingDialog
import com.galmeto.liverroom.R
import com.galmeto.liverroom.fragment.ChatFragment
import com.galmeto.liverroom.fragment.FansFragment
import com.galmeto.liverroom.fragment.ShellFragment
import com.galmeto.liverroom.vm.LiverRoomVm

import kotlinx.android.synthetic.main.activity_anchor_living_end.*

class AnchorLivingEndDialog : BaseVmDialogFragment() {

    // Filled from the arguments in initViews and not read again in this class.
    private var liveModel: LiveModel? = null
    // Scoped to this dialog's own viewModelStore. The factory gets the application, this dialog's
    // arguments and the dialog itself, so the first access needs the dialog attached to an
    // activity.
    private val viewModel: LiverRoomVm by createViewModelLazy(
        LiverRoomVm::class,
        { viewModelStore },
        { FragmentVmFac(activity!!.application, arguments, this) }
    )

    // Both are passed to endLive, and each falls back to "0" when the argument is missing.
    private var watchCount: String? = null
    private var liveSpanTime: String? = null

    // The child fragment shown in fmRoot, or null before the first switch. switchFragment compares
    // against it to skip redundant transactions.
    private var currentFragment: Fragment? = null

    companion object {
        /**
         * Because the values travel in the arguments bundle rather than fields, they survive the
         * dialog being recreated.
         */
        fun newInstance(liveModel: LiveModel, watchCount: String, liveSpanTime: String): AnchorLivingEndDialog {
            val bundle = Bundle()
            bundle.putParcelable("liveModel", liveModel)
            // These keys must match the ones read back in initViews().
            bundle.putString("watchCount", watchCount)
            bundle.putString("liveSpanTime", liveSpanTime)

            val livingEndDialog = AnchorLivingEndDialog()
            livingEndDialog.arguments = bundle
            return livingEndDialog
        }
    }

    init {
        withCancelOnTouchOutside(false)
        withGravity(119)
    }

    override fun getLayoutId(): Int = R.layout.activity_anchor_living_end

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog?.window
        // requestFeature throws once the window's content is set, which DialogFragment does right
        // after onCreateView, so it must run here.
        window?.requestFeature(Window.FEATURE_NO_TITLE) //无title
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val params = window?.attributes
        params!!.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = params
    }

    override fun observeData() {
        // Second step after endLive: any emission triggers loadEndLivePage, which feeds
        // endliveDataLiveData below. The emitted value itself is ignored.
        viewModel.endLiveData.observe(this, Observer<EndLiveModel> {
            viewModel.loadEndLivePage()
        })

        viewModel.endliveDataLiveData.observe(this, Observer<EndLiveBean> {
            tvTimeValue.text = Utility.secToTime(it.time_span.toInt())
            tvTimeTodayValue.text = Utility.secToTime(it.today_time_span.toString())
            tvShellValue.text = it.gain_shell.toString()
            tvFansValue.text = it.follow_cnt.toString()
            tvShareValue.text = it.share_cnt.toString()
            tvChatValue.text = it.say_cnt.toString()

            // This only ever makes the marker visible; nothing here hides it again.
            if (it.is_secret == 1) {
                tvPrivate.visibility = View.VISIBLE
            }

            // Goes through the shell tab's click listener, so selection, content visibility and
            // arrow end up exactly as after a user tap.
            ivShell.performClick()
        })
    }

    override fun initViews() {

        liveModel = arguments?.getParcelable("liveModel")
        watchCount = arguments?.getString("watchCount")
        liveSpanTime = arguments?.getString("liveSpanTime")

        // Starts the chain handled in observeData.
        viewModel.endLive(watchCount?: "0", liveSpanTime?: "0")

        // Created once per initViews and captured by the tab listeners, so switching tabs reuses
        // each instance and keeps its state.
        val shellFragment = ShellFragment()
        val fansFragment = FansFragment()
        val chatFragment = ChatFragment()

        btnBack.setOnClickListener {
            // Finishes the host activity, not just this dialog.
            activity?.finish()
        }

        btnManger.setOnClickListener {
            val model = WebTransportModel()
            model.url = WebUrlConfig.LIVER_MANAGER
            model.title = "主播后台"
            ARouter.getInstance().build("/web/web").withSerializable("web_url_model", model).apply {
                PRouter.navigate(activity, this);
            }
        }

        // The other tabs are cleared first, then this one is toggled. Closed to open shows fmRoot
        // and the shell fragment; open to closed hides fmRoot. setContentVisible resets all arrows
        // before this tab's arrow is shown.
        ivShell.setOnClickListener {
            ivFans.isSelected = false
            ivChat.isSelected = false

            ivShell.isSelected = !ivShell.isSelected
            setContentVisible(ivShell.isSelected)
            if (ivShell.isSelected) {
                switchFragment(shellFragment)
                ivUpShell.visibility = View.VISIBLE
            }
        }

        ivFans.setOnClickListener {
            ivShell.isSelected = false
            ivChat.isSelected = false

            ivFans.isSelected = !ivFans.isSelected

            setContentVisible(ivFans.isSelected)

            if (ivFans.isSelected) {
                switchFragment(fansFragment)
                ivUpFans.visibility = View.VISIBLE
            }
        }

        ivChat.setOnClickListener {
            ivShell.isSelected = false
            ivFans.isSelected = false

            ivChat.isSelected = !ivChat.isSelected

            setContentVisible(ivChat.isSelected)

            if (ivChat.isSelected) {
                switchFragment(chatFragment)
                ivUpChat.visibility = View.VISIBLE
            }
        }
    }

    fun setCurrentFragment(fragment: Fragment?) {
        currentFragment = fragment
    }

    fun getCurrentFragment(): Fragment? {
        return currentFragment
    }

    // Returns early if the fragment is already current. Otherwise it hides the previous fragment
    // if added, adds the new one to fmRoot on first use only, then shows it. commit is
    // asynchronous, but currentFragment is updated at once.
    private fun switchFragment(fragment: Fragment) {
        if (fragment != currentFragment) {
            val transaction = childFragmentManager.beginTransaction()
            currentFragment?.let {
                if (it.isAdded)
                    transaction.hide(it)
            }

            if (!fragment.isAdded) {
                transaction.add(R.id.fmRoot, fragment)
            }

            currentFragment = fragment
            transaction.show(fragment).commit()
        }
    }

    // Arrows use INVISIBLE, not GONE, so they keep their layout space. Callers re-show only the
    // selected tab's arrow afterwards.
    private fun setContentVisible(visible: Boolean) {
        fmRoot.visibility = if (visible) View.VISIBLE else View.GONE

        ivUpChat.visibility = View.INVISIBLE
        ivUpShell.visibility = View.INVISIBLE
        ivUpFans.visibility = View.INVISIBLE
    }

    // Returns the instance scoped to this dialog.
    fun getLiverRoomVm() = viewModel

    // Drives the shared LoadingDialog singleton, shown against the host activity.
    override fun setLoading(it: Boolean) {
        if (it) {
            LoadingDialog.getInstance().showLoadingDialog(activity)
        } else {
            LoadingDialog.getInstance().cancelLoadingDialog()
        }
    }
}
