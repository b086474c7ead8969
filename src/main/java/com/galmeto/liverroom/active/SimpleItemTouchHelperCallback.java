/*
 * Handles drag-to-reorder for the mic-queue list. Drags are started from ApplyMicListAdapter's
 * handle, and each move swaps the dragged entry with its neighbour in the adapter's data. When the
 * finger lifts, the final position is sent to the server. startPosition and targetPosition are
 * shared between onSelectedChanged and onMove to tell whether a drag changed anything.
 */
package com.galmeto.liverroom.active;

import android.annotation.SuppressLint;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.bean.TalkListBean;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.liverroom.R;

import java.util.Collections;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ApplyMicListAdapter adapter;

    public SimpleItemTouchHelperCallback(ApplyMicListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Adapter positions at the start of the drag and after the latest move. If they are equal on
     * release, no reorder request is sent.
     */
    int startPosition;
    int targetPosition;

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Swipe flags are declared, but isItemViewSwipeEnabled returns false, so only vertical
        // dragging takes effect.
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;//上下拖动
        final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;//左右滑动
        return makeMovementFlags(dragFlags, swipeFlags);


    }

    /**
     * Each step swaps the dragged row with the one it passes, so a drag from 0 to 2 runs as two
     * swaps and leaves targetPosition at 2. Returning false means ItemTouchHelper skips its
     * onMoved follow-up.
     */
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        targetPosition = target.getAdapterPosition();
        LogUtil.log("SimpleItemTouchHelperCallback--onMove-> " + startPosition+" --- "+targetPosition);
        Collections.swap(adapter.getData(), viewHolder.getAdapterPosition(), target.getAdapterPosition());
        //通知RecyclerView adapter发生了变化
        adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {


    }

    //item拖拽状态变化
    @SuppressLint("CheckResult")
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        LogUtil.log("SimpleItemTouchHelperCallback--onSelectedChanged--> " + actionState);
        // Starting a drag resets targetPosition, so a drag with no moves sends nothing on release.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            //拖动开始
            startPosition = viewHolder.getAdapterPosition();
            targetPosition = startPosition;
            viewHolder.itemView.setBackgroundColor(Color.LTGRAY);//设置拖动时的背景颜色
        } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            //当手指离开时
            LogUtil.log("SimpleItemTouchHelperCallback--onSelectedChanged-拖拽结束-> " + startPosition+" --- "+targetPosition);
            // The server receives the 1-based new rank and the uid now at targetPosition, which is
            // the dragged user. Moving the third entry to the top, for example, sends "1" with
            // that user's uid. The list is not reloaded after the reply.
            if(targetPosition != startPosition){
                ReposityManager.getInstance()
                        .getReposity(RoomReposity.class)
                        .changeTalkList(UserInfoManager.INSTANCE.getUserInfo().getUid(),(targetPosition+1)+"",((TalkListBean) adapter.getData().get(targetPosition)).getUid())
                        .subscribe(SimpleItemTouchHelperCallback::showSortSuccessToast, SimpleItemTouchHelperCallback::showErrorToast);

            }

        }

        super.onSelectedChanged(viewHolder, actionState);

    }

    private static void showSortSuccessToast(Object o) throws Exception {
        ToastUtil.show(AppCache.getContext(), "麦序列表调整成功");
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        LogUtil.log("SimpleItemTouchHelperCallback--clearView");
        viewHolder.itemView.setBackgroundResource(R.drawable.common_click_back);
        recyclerView.getAdapter().notifyDataSetChanged();
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    /**
     * Long-press drag is turned off because drags are started explicitly from the row's handle.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }




    private static void showErrorToast(Throwable throwable) throws Exception {
        ToastUtil.show(AppCache.getContext(), throwable.getMessage());
    }

}
