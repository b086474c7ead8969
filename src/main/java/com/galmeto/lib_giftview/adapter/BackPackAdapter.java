/*
 * Binds backpack items into grid cells with name, count, description and image, and draws one cell
 * as selected. The selection is kept as an index across all pages rather than as the row position
 * in this adapter's own list, so the caller must pass a page-wide index.
 */
package com.galmeto.lib_giftview.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.bean.PackbackPropModel;
import com.galmeto.lib_giftview.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class BackPackAdapter extends CommonAdapter<PackbackPropModel> {

    private int selectedPosition = -1; // 记录当前选中的item位置

    private int pageSize;
    private int pageIndex;

    public BackPackAdapter(Context context, int layoutId, List<PackbackPropModel> datas, int pageSize, int pageIndex) {
        super(context, layoutId, datas);
        this.mDatas = datas;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
    }

    @Override
    protected void convert(ViewHolder holder, PackbackPropModel item, int position) {

        // Page-wide index of this row: with pageSize 8 and pageIndex 2, row 3 becomes 3 + 16 = 19,
        // and that is the value compared with selectedPosition.
        int trueIndex = position + pageSize * pageIndex;

        holder.setText(R.id.tv_prop_name, item.getProp());
        holder.setText(R.id.tv_prop_count,"x"+ item.getNum());

        holder.setText(R.id.tvDec,item.getDesctxt());

        ImageLoader.with(this.mContext)
                .load(item.getImg())
                .error(R.drawable.default_square_middle)
                .into((ImageView) holder.getView(R.id.iv_prop_img));

        if (selectedPosition == trueIndex) {
            holder.setBackgroundRes(R.id.root_prop_view, R.drawable.shape_gift_item_s); // 设置选中时的背景
            holder.getView(R.id.tvDec).setSelected(true);
        } else {
            holder.setBackgroundRes(R.id.root_prop_view, R.drawable.shape_gift_item_n); // 未选中时的背景
            holder.getView(R.id.tvDec).setSelected(false);
        }


    }

    /**
     * Only stores the index; rows show the change when the caller next rebinds them.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position; // 更新选中位置
    }

    public void clearSelection() {
        // -1 never equals a computed index while position, pageSize and pageIndex are
        // non-negative, so no row is highlighted.
        selectedPosition = -1; // 清除所有选择
    }
}
