/*
 * Hosts the inbox list inside fl_root and stacks mail detail fragments above it using the child
 * fragment manager. The list fragment is built once, and its skipDetailFragment adds a detail
 * screen as a new back-stack entry. That detail's backCallback refreshes the list and pops itself.
 * onBackPressed pops child entries until only the list entry remains.
 */
package com.galmeto.liverroom.mailbox.fragment

import android.os.Bundle
import android.view.View
import com.galmeto.base.SimpleBaseFragment
import com.galmeto.liverroom.R

class InBoxMainFragment : SimpleBaseFragment() {

    /**
     * The fragment is built lazily so the same instance is both committed in initView and
     * refreshed by refreshInBoxList.
     */
    private val inBoxListFragment: InBoxListFragment by lazy {
        InBoxListFragment().apply {
            // Opens the mail detail on top of the list; its back action refreshes the list
            skipDetailFragment = { id, status ,sendId->
                this@InBoxMainFragment.childFragmentManager
                    .beginTransaction()
                    .add(
                        R.id.fl_root,
                        MailDetailFragment.newInstance(id,status,sendId).apply {
                            backCallback = {
                               refreshInBoxList()
                                this@InBoxMainFragment.childFragmentManager.popBackStack()
                            }
                        }
                    )
                    .addToBackStack(null)
                    .commit()
            }
        }
    }
    override fun requestLayoutId(): Int {
        return R.layout.fragment_mail_inbox_main
    }

    override fun setViewData(savedInstanceState: Bundle?) {


    }

    override fun initData(argments: Bundle?) {

    }

    override fun initView(rootView: View?) {
        // The list is itself committed to the back stack, so one entry always belongs to it; that
        // is why onBackPressed compares the count with 1.
        childFragmentManager
            .beginTransaction()
            .replace(R.id.fl_root,inBoxListFragment)
            .addToBackStack(null)
            .commit()
    }

    private fun refreshInBoxList(){
        inBoxListFragment.refreshList()
    }

    override fun onBackPressed(): Boolean {
        // Pops one child entry and returns false; only when just the list entry remains does the
        // parent decide.
        return if (childFragmentManager.backStackEntryCount > 1) {
            childFragmentManager.popBackStack()
            return false
        } else {
            super.onBackPressed()
        }
    }
}
