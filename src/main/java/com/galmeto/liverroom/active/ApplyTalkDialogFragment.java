/*
 * Shows the room's mic-queue list in a dialog, loaded from RoomReposity for the current user's
 * uid. init binds the views and builds the list with ApplyMicListAdapter. It also wires a
 * long-press popup that removes an entry and drag-to-reorder through
 * SimpleItemTouchHelperCallback, then calls loadTalkList. The response reaches updateTalkList,
 * which replaces the adapter data and updates the count title and state text. It also rebuilds the
 * state tab and, the first time a stored preference allows, shows a hint overlay.
 */
package com.galmeto.liverroom.active;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.SpUtil;
import com.galmeto.base.bean.AllTaskBean;
import com.galmeto.base.bean.TalkListBean;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.liverroom.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

//麦序列表
@NBSInstrumented
public class ApplyTalkDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    RecyclerView recyclerView;
    TextView titleView;
    ApplyMicListAdapter micListAdapter;
    List<TalkListBean> talkList = new ArrayList<>();
    RelativeLayout tabRootLayout;
    ImageView divideView;
    LinearLayout rootLayout;
    RelativeLayout titleLayout;
    TextView currentStateView;
    TextView noDataView;

    @Override
    public int getViewLayoutId() {
        return R.layout.talk_list_view;
    }

    /**
     * Must run after the layout is inflated, because every lookup goes through getView(). The
     * touch helper and the adapter callback are joined here, so a long press on a row's handle
     * starts a drag that the touch callback later reports to the server.
     */
    @SuppressLint("CheckResult")
    @Override
    public void init() {
        recyclerView = getView().findViewById(R.id.rcvApply);
        titleView = getView().findViewById(R.id.tvTitle);
        tabRootLayout = getView().findViewById(R.id.rlTabRoot);
        divideView = getView().findViewById(R.id.ivDivide);
        rootLayout = getView().findViewById(R.id.llRoot);
        titleLayout = getView().findViewById(R.id.rlTitle);
        currentStateView = getView().findViewById(R.id.tvCurrentState);
        noDataView = (TextView) getView().findViewById(R.id.tvNoData);
//绘制麦序列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        micListAdapter = new ApplyMicListAdapter(R.layout.item_talk_view, talkList);
        recyclerView.setAdapter(micListAdapter);
        // Long-pressing a row opens a small popup next to it. Tapping that popup asks for
        // confirmation and then asks the server to drop the entry from the queue. Returning false
        // leaves the long press unconsumed.
        micListAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtil.log("onItemLongClick--> "+position);
                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.delete_talk_view, null);
                //创建并显示popWindow
                final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The background drawable is set together with focusable and outside-touchable, so
                // touching outside the popup dismisses it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                // The x offset is half the screen width plus 100 px, and the y offset lifts the
                // popup 80 dp so it overlaps the row. For example, a 1080 px wide screen gives x =
                // 640.
                popupWindow.showAsDropDown(view,ScreenUtils.getScreenW(getContext())/2+100, -ScreenUtils.dip2px(getContext(), 80));
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        String title = "确定移除该用户的麦序";
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title);
                        // Colors the characters at indexes 2 and 3 of the prompt red, because the
                        // end index 4 is exclusive.
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        CommonTipDialog.Companion.newInstance("",spannableStringBuilder, true, "确定")
                                .setDefaultListener(new SimpleDialogListener() {
                                    @SuppressLint("CheckResult")
                                    @Override
                                    public void onDialogPositiveClick(@NotNull DialogFragment dialog, @NotNull Object params) {
                                        // Reads the entry at the position captured when the row
                                        // was long-pressed, from the adapter's data at the moment
                                        // of confirmation. The list is not reloaded afterwards;
                                        // only a toast reports success or the error message.
                                        ReposityManager.getInstance().getReposity(RoomReposity.class).quitTalk(UserInfoManager.INSTANCE.getUserInfo().getUid(), ((TalkListBean) micListAdapter.getData().get(position)).getUid()).subscribe(this::onRemoveSuccess, this::onRemoveError);
                                    }

                                    private   void onRemoveSuccess(Object o) throws Exception {
                                        ToastUtil.show(AppCache.getContext(), "已移除");
                                    }

                                    private   void onRemoveError(Throwable throwable) throws Exception {
                                        ToastUtil.show(AppCache.getContext(), throwable.getMessage());
                                    }

                                }).show(getChildFragmentManager());
                    }
                });

                return false;
            }
        });
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(micListAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        // Links the adapter's handle long press to startDrag. This is the only way a drag begins,
        // because the touch callback turns off long-press drag.
        micListAdapter.setCallBack(new ApplyMicListAdapter.CallBack() {
            @Override
            public void onMoveHandleLongClick(BaseViewHolder viewHolder) {
                touchHelper.startDrag(viewHolder);

            }
        });


        loadTalkList();

    }

    /**
     * Does nothing when the views are not yet bound, so a call made before init has no effect.
     * Results go to updateTalkList, and failures only show a toast.
     */
    @SuppressLint("CheckResult")
    public void loadTalkList() {
        if (titleView == null || currentStateView == null) {
            return;
        }
        ReposityManager.getInstance().getReposity(RoomReposity.class).talkList(UserInfoManager.INSTANCE.getUserInfo().getUid())
                .subscribe(this::updateTalkList, ApplyTalkDialogFragment::showErrorToast);
    }

    /**
     * A null or empty uinfo clears the adapter, shows the empty view and puts 0 in the title.
     * Otherwise the title carries the count, so three entries give "(3)".
     */
    private void updateTalkList(AllTaskBean voiceBeans) throws Exception {
        if (voiceBeans.getUinfo() == null || voiceBeans.getUinfo().size() <= 0) {
            titleView.setText("麦序列表(0)");
            micListAdapter.setNewData(null);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            titleView.setText("麦序列表(" + voiceBeans.getUinfo().size() + ")");
            micListAdapter.setNewData(voiceBeans.getUinfo());
            noDataView.setVisibility(View.GONE);
            // The "move_talk" preference defaults to true and is set to false before the overlay
            // is shown. The first-use hint therefore appears on the first non-empty load only.
            boolean moveTalk = SpUtil.getInstance(SPConstant.AppConfig.INSTANCE.getSpName()).getBoolean("move_talk",true);
            if (moveTalk&&voiceBeans.getUinfo().size() > 0) {
                //显示首次进入的蒙层
                SpUtil.getInstance(SPConstant.AppConfig.INSTANCE.getSpName()).putBoolean("move_talk",false);
                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.tip_move_talk_view, null);
                //创建并显示popWindow
                final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // A transparent ColorDrawable lets the full-screen overlay close on an outside
                // touch while drawing nothing of its own.
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

            }


        }
        // Any talk_status other than "start" counts as paused. It maps to tab state 1 when running
        // and 2 when paused.
        boolean isTalking = voiceBeans.getTalk_status().equals("start");
        if (isTalking) {
            currentStateView.setText("正在排麦");
        } else {
            currentStateView.setText("暂停排麦");
        }
//绘制状态Tab
        tabRootLayout.setVisibility(View.VISIBLE);
        divideView .setVisibility(View.VISIBLE);
        // Old children are removed before a new TalkStateView is added, so repeated loads keep
        // exactly one state view in the tab.
        tabRootLayout.removeAllViews();
        divideView .setVisibility(View.GONE);
        TalkStateView stateView = new TalkStateView(getContext());
        stateView.setTalkState(isTalking ? 1 : 2);
        tabRootLayout.addView(stateView);
    }


    /**
     * Static, so it serves as a method reference on the error path without capturing the fragment.
     */
    private static void showErrorToast(Throwable throwable) throws Exception {
        ToastUtil.show(AppCache.getContext(), throwable.getMessage());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void createViewModelAndObserveLiveData() {

    }
}
