/*
 * Registers under a router path as the WebProvider, turning a transport model into a dialog
 * fragment. Each request creates a new fragment and stores the model in its arguments through
 * setTransportModel. init does nothing.
 */
package com.galmeto.module.web;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.bridge.WebProvider;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;

@Route(path = "/web/webDialog")
public class WebDialogImp implements WebProvider {

    @Override
    public BaseDialogFragment requestWebDialog(WebTransportModel webTransportModel) {
        WebDialogFragment fragment = WebDialogFragment.newInstance();
        fragment.setTransportModel(webTransportModel);
        return fragment;
    }

    @Override
    public BaseDialogFragment requestHalfWebDialog(WebTransportModel webTransportModel) {
        // Same as requestWebDialog except for the class, whose rlRoot click also dismisses.
        WebDialogHalfFragment fragment = WebDialogHalfFragment.newInstance();
        fragment.setTransportModel(webTransportModel);
        return fragment;
    }

    @Override
    public void init(Context context) {

    }
}
