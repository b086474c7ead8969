/*
 * Search page laid over the PK dialog. The user types an anchor ID and presses the keyboard search
 * action; the PKListViewModel then loads matches into listResult. observeLiveData sends each
 * result to showResult, which rebuilds the anchors list the adapter shows and switches the empty
 * view. Tapping an anchor's start action forwards it to the listener, and the back button removes
 * this fragment by its own tag.
 */
package com.galmeto.liverroom.dialog.pk;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.toast.ToastUtil;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.PKLiveAnchorBean;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.utils.Utility;
import com.galmeto.base.widget.CommonEmptyView;
import com.galmeto.liverroom.R;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
@SuppressLint("ValidFragment")
public class PkSearchFragment extends BaseFragment<PKListViewModel> implements View.OnClickListener {
    RecyclerView recyclerView;
    CommonEmptyView emptyView;
    ImageView backButton;
    EditText idInput;
    PKSelectAdapter adapter;
    /**
     * The same list instance backs the PKSelectAdapter, so rows change only by clear/addAll
     * followed by notifyDataSetChanged; assigning a new list would leave the adapter showing the
     * old one.
     */
    List<PKLiveAnchorBean> anchors = new ArrayList<>();
    PKInterface listener;

    public void setListener(PKInterface listener) {
        this.listener = listener;
    }

    @Override
    protected void observeLiveData() {
        viewModel.listResult.observe(this, result -> showResult(result));
    }

    private void showResult(CommonListResult result) {
        // A null result is ignored, and the previous rows and empty view stay as they were.
        if (result != null) {
            anchors.clear();
            // A null or empty list clears the rows and shows the not-online hint in place of the
            // list.
            if (result.data == null || result.data.isEmpty()) {
                emptyView.setEmptyTips("该主播不在线或未在直播");
                emptyView.setVisibility(View.VISIBLE);
            } else {
                anchors.addAll(result.data);
                emptyView.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_search_select;
    }

    @Override
    protected void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.pkRecyclerView);
        emptyView = rootView.findViewById(R.id.emptyView);
        // Before any search the empty view shows the search prompt in place of the list.
        emptyView.setEmptyTips("请搜索您要pk的主播");
        emptyView.setVisibility(View.VISIBLE);
        backButton = rootView.findViewById(R.id.ivBack);
        idInput = rootView.findViewById(R.id.etPKid);
        backButton.setOnClickListener(this);
        idInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; returning false for other actions leaves them
                // to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    Utility.closeKeybord(idInput, getContext());
                    String pkId = idInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(pkId)) {
                        // Always asks for page 1; this page has no paging, matching the adapter's
                        // load-more being off.
                        viewModel.searchPKAnchors(pkId, 1);
                    } else {
                        ToastUtil.showToast(getActivityContext(), "请输入要搜索的主播ID");
                    }
                    // Consumed even when the input is blank, so an empty search only shows the
                    // toast.
                    return true;
                }
                return false;
            }
        });
        adapter = new PKSelectAdapter(R.layout.item_pk_select, anchors);
        adapter.setEnableLoadMore(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Tapping start forwards the anchor at once, with no matching-state check like the one in
        // the select pages.
        adapter.setCallback(new PKSelectAdapter.PkCallback() {
            @Override
            public void onStartPK(PKLiveAnchorBean anchor) {
                if (listener != null) {
                    listener.startPK(anchor);
                }
            }
        });
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v == backButton) {
            if (getFragmentManager() != null) {
                // Finds itself through the tag it was added with, and uses commitAllowingStateLoss
                // so the removal still commits after the host state has been saved.
                Fragment fragment = getFragmentManager().findFragmentByTag(getTag());
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
