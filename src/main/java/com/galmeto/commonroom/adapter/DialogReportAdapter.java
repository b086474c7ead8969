/*
 * Shows each report reason string as one row by writing it into the strItem text view when the
 * base adapter binds that row.
 */
package com.galmeto.commonroom.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmeto.commonroom.R;

import java.util.List;

/**
 * 举报项适配器
 */
public class DialogReportAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindReportItem(helper, item);
    }

    public DialogReportAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    /**
     * Only the text is set; the row layout itself comes from the resource id given to the
     * constructor.
     */
    protected void bindReportItem(BaseViewHolder helper, String item){
        final TextView tv = helper.getView(R.id.strItem);
        tv.setText(item);
    }
}
