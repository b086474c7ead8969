/*
 * Hosts the sent-mail list in fl_root and stacks mail detail screens on top of it in its own child
 * fragment manager. Back presses unwind that stack before the parent handles them.
 */
package com.galmeto.liverroom.mailbox.fragment

import android.os.Bundle
import android.view.View

import com.galmeto.base.SimpleBaseFragment
import com.galmeto.liverroom.R

class SendOverMainFragment : SimpleBaseFragment() {

    override fun requestLayoutId(): Int {
        return R.layout.fragment_mail_inbox_main
    }

    override fun initData(argments: Bundle?) {

    }

    override fun initView(rootView: View?) {
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_root, SendOverMailListFragment().apply {
                // Each tap adds a MailDetailFragment over the list rather than replacing the list.
                // addToBackStack lets both backCallback and onBackPressed pop the detail screen
                // and return to the list.
                this.skipDetailFragment = { id: Int, status: Int, msgType: Int ->

                    this@SendOverMainFragment.childFragmentManager.beginTransaction()
                        .add(
                            R.id.fl_root, MailDetailFragment.newInstance(id, status, msgType)
                                .apply {
                                    backCallback = {
                                        this@SendOverMainFragment.childFragmentManager.popBackStack()
                                    }
                                }
                        ).addToBackStack(null).commit()

                }
            }).commit()
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    /**
     * 如果 child 页面栈不为0，则优先响应 子页面的点击事件，否则响应本页面的点击事件
     * */
    override fun onBackPressed(): Boolean {
        // When detail screens are on the child stack, one is popped and false is returned. The
        // parent's handling runs only when the stack is empty.
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
        } else {
            return super.onBackPressed()
        }
        return false
    }


}
