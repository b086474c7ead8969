/*
 * Shows a centered dialog that lists strings in a vertical RecyclerView and reports the tapped
 * string to a callback. The AlertDialog is created and shown on the first show() call. Its window
 * content is then replaced with dialog_report and wired to a DialogReportAdapter built from the
 * same list.
 */
package com.galmeto.commonroom.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmeto.commonroom.R;
import com.galmeto.commonroom.adapter.DialogReportAdapter;

import java.util.List;

public class ReportDialog {
    private AlertDialog dialog = null;

    public void show(Context context, final AdapterItemCallBack callBack, final List<String> items) {
        // Only the first call on an instance builds and shows the dialog. The field is never
        // reset, so later calls do nothing, even after the dialog was dismissed.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context, R.style.NormalDialog).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            Window window = dialog.getWindow();
            window.setAttributes(window.getAttributes());
            window.setGravity(Gravity.CENTER);
            // The content is set on the window after show(), so it replaces the layout that
            // AlertDialog installs when it is first shown.
            window.setContentView(R.layout.dialog_report);

            RecyclerView mTxtCancel = (RecyclerView) window.findViewById(R.id.dialogList);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mTxtCancel.setLayoutManager(linearLayoutManager);
            DialogReportAdapter adapter = new DialogReportAdapter(R.layout.items_dialog, items);
            mTxtCancel.setAdapter(adapter);

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                    if (callBack != null) {
                        // The position indexes the same list that was handed to the adapter. With
                        // a null callback a tap neither reports nor dismisses, and the dialog then
                        // closes only by a touch outside.
                        callBack.onItemClick(items.get(position));
                        dialog.dismiss();
                    }
                }
            });


        }
    }

    public interface AdapterItemCallBack {
        void onItemClick(String str);
    }
}
