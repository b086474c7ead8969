/*
 * Shows a popup menu with one text row per ItemBean and records which row the user picks. The
 * constructor inflates item_pup and finds the llRoot container. showItems fills that container and
 * preselects the first item. Each row's click stores its item, notifies the optional callback and
 * dismisses the popup. getSelectedItem reads that shared selection, so it returns the first item
 * until a row is clicked.
 */
package com.galmeto.commonroom.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.galmeto.base.bean.ItemBean;
import com.galmeto.commonroom.R;

import java.util.List;

public class ItemPup extends PopupWindow {
    public Context context;
    public View contentView;
    LinearLayout menuContainer;
    OnClickPupCallback callback;
    ItemBean selectedItem;

    public ItemPup(Context context, int width) {
        super(context);
        this.context = context;
        // createView assigns contentView itself and also returns it, so the same inflated view is
        // stored twice. It reads context, which must be set on the line above.
        contentView = createView();
        setContentView(contentView);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        menuContainer = (LinearLayout) contentView.findViewById(R.id.llRoot);
        setBackgroundDrawable(new ColorDrawable(0));

    }

    public View createView() {
        LayoutInflater manager = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = manager.inflate(R.layout.item_pup, null);
        return contentView;
    }

    public void setCallback(OnClickPupCallback callback) {
        this.callback = callback;
    }

    public ItemBean getSelectedItem() {
        return selectedItem;
    }

    public void showItems(List<ItemBean> itemBeans) {
        // Clearing first makes each call replace the rows rather than append to them. An empty
        // list throws from get(0), so callers must pass at least one item.
        menuContainer.removeAllViews();
        selectedItem = itemBeans.get(0);
        for (ItemBean item : itemBeans) {
            TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.race_menu_view, menuContainer, false);
            tv.setText(item.getName());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // A click replaces the preselected first item, and the callback receives the
                    // same item before the popup closes.
                    selectedItem = item;
                    if (callback != null) {
                        callback.onClickMenu(item);
                    }
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            menuContainer.addView(tv);
        }

    }


    /**
     * The interface is package-private, so only code in this package can implement it and pass it
     * to setCallback.
     */
    interface OnClickPupCallback {
        void onClickMenu(ItemBean raceTypeBean);
    }
}
