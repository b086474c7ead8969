/*
 * One page of PK anchors, with pull-to-refresh and paging through SmartRefreshHelper; type 0 also
 * gets a random-match header. setViewData loads the first page. After that the helper calls
 * invoke, which runs loadMore, and showResult either replaces or appends rows and stores
 * result.npi as the next page. The match button starts a 60 s RandomPKTimer that asks the view
 * model for a random anchor once. The answer arrives through anchorResult in updateMatch, which
 * starts PK after the avatar view picks it, or resets on null. The match button's own text doubles
 * as the idle/matching flag read by several methods.
 */
package com.galmeto.liverroom.dialog.pk;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.MainThreadHelper;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.PKLiveAnchorBean;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.refresh.SmartRefreshHelper;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.utils.Utility;
import com.galmeto.base.widget.CommonEmptyView;
import com.galmeto.liverroom.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@NBSInstrumented
@SuppressLint("ValidFragment")
public class PkSelectFragment extends BaseFragment<PKListViewModel> implements View.OnClickListener, Function1<Integer, Unit> {

    RecyclerView recyclerView;
    PKSelectAdapter adapter;
    SmartRefreshLayout refreshLayout;
    SmartRefreshHelper refreshHelper;
    CommonEmptyView emptyView;

    RandomPKAvatarView avatarView;
    TextView stateText;
    TextView contentText;
    TextView timerText;

    /**
     * Shared with the adapter, so it must be changed in place and followed by
     * notifyDataSetChanged.
     */
    List<PKLiveAnchorBean> anchors = new ArrayList<>();
    PKInterface listener;
    /**
     * 0：当前在线主播  1：已关注主播
     */
    int type;
    /**
     * Page number for the next request; 1 means the next result replaces the list, and after each
     * result it becomes result.npi.
     */
    int nextPage = 1;

    Button matchButton;
    /**
     * Created fresh on every match start, with the previous one cancelled first.
     */
    RandomPKTimer timer;

    @Override
    public Unit invoke(Integer integer) {
        return loadMore(integer);
    }

    @SuppressLint("ValidFragment")
    public PkSelectFragment(int type) {
        this.type = type;
    }

    public void setListener(PKInterface listener) {
        this.listener = listener;
    }

    @Override
    protected void observeLiveData() {
        viewModel.listResult.observe(this, result -> showResult(result));
        viewModel.anchorResult.observe(this, anchor -> updateMatch(anchor));
    }

    /**
     * Example: with nextPage 1, a result of 10 anchors and npi 2 replaces the rows with those 10
     * and sets nextPage to 2; the next load-more then asks for page 2 and appends. A null result
     * only reports an error to the refresh helper.
     */
    private void showResult(CommonListResult result) {
        if (result != null) {
            // A first-page result replaces the list; a later page is appended to it. A null
            // result.data adds nothing.
            if (nextPage == 1) {
                anchors.clear();
            }
            if (result.data != null) {
                anchors.addAll(result.data);
            }
            adapter.notifyDataSetChanged();
            refreshHelper.onFetchDataFinish(result.data);
            nextPage = result.npi;
            if (result.data != null && !result.data.isEmpty()) {
                if (contentText != null) {
                    contentText.setVisibility(View.GONE);
                }
                // The avatar view is seeded once, from a reversed copy of the first non-empty
                // result, so later pages do not reshuffle it.
                if (avatarView != null && avatarView.getAnchors().isEmpty()) {
                    List<PKLiveAnchorBean> anchors = new ArrayList<>();
                    anchors.addAll(result.data);
                    Collections.reverse(anchors);
                    avatarView.showAnchors(anchors);
                }
            } else {
                if (contentText != null) {
                    contentText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            refreshHelper.onFetchDataError();
        }
    }

    private void updateMatch(PKLiveAnchorBean anchor) {
        // The callback captures this anchor before the avatar view receives it, so the selection
        // that follows starts PK with the same anchor.
        if (anchor != null) {
            if (avatarView != null) {
                avatarView.setSelectCallback(new RandomPKAvatarView.SelectCallback() {
                    @Override
                    public void onSelected() {
                        // Stops the countdown and hides the button so matching can no longer be
                        // cancelled, then waits 1500 ms before calling startPK.
                        timer.cancel();
                        timerText.setText("即将发起PK");
                        stateText.setText("匹配成功");
                        matchButton.setVisibility(View.GONE);
                        MainThreadHelper.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.startPK(anchor);
                                }
                            }
                        }, 1500);

                    }
                });
                avatarView.addAnchor(anchor);
            }
        } else {
            // A null anchor counts as a failed match and returns the header to idle, like a manual
            // cancel, but without the server cancel call.
            timer.cancel();
            if (avatarView != null) {
                avatarView.resetAnimations();
            }
            matchButton.setText("开始匹配");
            stateText.setText("随机匹配");
            timerText.setText("");
        }
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_pk_select;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        viewModel.loadPKAnchorList(type, nextPage);
    }

    @Override
    protected void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.pkRecyclerView);
        emptyView = rootView.findViewById(R.id.emptyView);
        refreshLayout = rootView.findViewById(R.id.pkSmartRefreshLayout);
        emptyView.setEmptyTips("没有可以PK的主播");

        adapter = new PKSelectAdapter(R.layout.item_pk_select, anchors);
        adapter.setEnableLoadMore(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Only type 0 inflates the header, so for type 1 matchButton, stateText, timerText and
        // avatarView stay null and the match code paths are never reached.
        if (type == 0) {
            View headView = LayoutInflater.from(getContext()).inflate(R.layout.random_pk, null, false);
            stateText = headView.findViewById(R.id.tvPkState);
            contentText = headView.findViewById(R.id.tvPkContent);
            timerText = headView.findViewById(R.id.tvPkTimer);
            matchButton = headView.findViewById(R.id.btnMatchPk);
            avatarView = headView.findViewById(R.id.randomPKAvatarView);
            matchButton.setOnClickListener(this);
            adapter.addHeaderView(headView);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setCallback(new PKSelectAdapter.PkCallback() {
            @Override
            public void onStartPK(PKLiveAnchorBean anchor) {
                if (listener != null) {
                    // While a match is running (the button does not show the idle label), a manual
                    // pick is blocked with a toast.
                    if (type == 0 && matchButton != null && !matchButton.getText().toString().equals("开始匹配")) {
                        ToastUtil.showToast(getContext(), "正在随机匹配");
                    } else {
                        listener.startPK(anchor);
                    }
                }
            }
        });
        // Passes this fragment as the helper's callback, so pull-to-refresh and load-more both
        // arrive through invoke.
        refreshHelper = new SmartRefreshHelper<>(adapter, recyclerView, refreshLayout, emptyView, 10, 8, true, this);
    }

    public Unit loadMore(Integer isRefresh) {
        // 0 restarts from page 1; any other value requests the stored nextPage. The returned null
        // stands for Unit.
        if (isRefresh == 0) {
            nextPage = 1;
        }
        viewModel.loadPKAnchorList(type, nextPage);
        return null;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {


    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v == matchButton) {

            // Needs at least one listed anchor; it calls onClickEventExit before the early return
            // so the instrumentation enter/exit pair stays balanced.
            if (anchors == null || anchors.isEmpty()) {
                ToastUtil.showToast(AppCache.getContext(), "当期没有在线主播");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // The idle label means "start"; any other text means a match is running and this click
            // cancels it.
            if (matchButton.getText().toString().equals("开始匹配")) {
                matchButton.setText("取消匹配");
                stateText.setText("正在匹配中...");
                if (timer != null) {
                    timer.cancel();
                }
                if (avatarView != null) {
                    avatarView.cycleAvatars();
                }
                // Counts down 60 000 ms and ticks every 1000 ms.
                timer = new RandomPKTimer(60 * 1000, 1000);
                timer.start();
            } else {
                matchButton.setText("开始匹配");
                stateText.setText("随机匹配");
                if (timer != null) {
                    timer.cancel();
                }
                if (avatarView != null) {
                    avatarView.resetAnimations();
                }
                timerText.setText("");
                // The server-side cancel uses the current user's uid, and its result is not
                // observed.
                ReposityManager.getInstance().getReposity(RoomReposity.class)
                        .cancelRandPK(UserInfoManager.INSTANCE.getUserInfo().getUid())
                        .subscribe();
            }

        }
        NBSActionInstrumentation.onClickEventExit();
    }


    private class RandomPKTimer extends CountDownTimer {

        private RandomPKTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, e.g. 55 400 ms gives 55; the random-anchor request is sent on
            // the tick whose value is 55, about five seconds after the match starts.
            long time = millisUntilFinished / 1000;
            timerText.setText(Utility.secToMinutesAndSeconds(time));
            if (time == 55) {
                viewModel.loadRandomAnchor();
            }
        }

        @Override
        public void onFinish() {
            // Time ran out with no match, so the header returns to the idle label with a failure
            // message.
            matchButton.setText("开始匹配");
            stateText.setText("随机匹配");
            timerText.setText("匹配失败！");
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown and the avatar animations before the views go away, so no tick or
        // animation touches destroyed views.
        if (timer != null) {
            timer.cancel();
        }
        if (avatarView != null) {
            avatarView.resetAnimations();
        }
        super.onDestroyView();
    }
}
