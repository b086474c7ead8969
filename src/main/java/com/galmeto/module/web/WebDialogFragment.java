/*
 * Shows a web page in a cancelable dialog anchored to the bottom, hosting a fresh WebFragment as a
 * child in flRoot. The model given to setTransportModel is read back from the arguments in init,
 * marked for dialog use and handed to the child before it is added. While the view exists, the
 * dialog is registered on the default EventBus, so a CLOSE_WEB message posted anywhere dismisses
 * it.
 */
package com.galmeto.module.web;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.bean.event.MessageEvent;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private WebFragment webFragment;
    View view;
    WebTransportModel transportModel;


    public static WebDialogFragment newInstance() {

        WebDialogFragment fragmentOther = new WebDialogFragment();
        return fragmentOther;
    }

    public WebDialogFragment() {
        applyCancelable(true);
        applyGravityStyle(GravityEnum.Bottom);
    }

    public void setTransportModel(WebTransportModel transportModel) {
        this.transportModel = transportModel;
        // Kept in the arguments too, which the fragment manager gives back when it makes the
        // dialog again after a rotation.
        Bundle args = new Bundle();
        args.putSerializable("transportModel", transportModel);
        setArguments(args);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.webdialog_view;
    }

    @Override
    public void init() {

        // The check stops a repeated init from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        view = getView();
        if (getArguments() != null) {
            // The arguments take precedence over the field, so after recreation the model comes
            // from the saved bundle. Without arguments, the field set earlier stays.
            transportModel = (WebTransportModel) getArguments().getSerializable("transportModel");
        }
        webFragment = new WebFragment();
        if (transportModel != null) {
            // Sets from-type 1 and the trans flag on the model held here before the child receives
            // it. With no model, the child is added without one.
            transportModel.setFromType(1);
            transportModel.setTrans(true);
            webFragment.setTransportModel(transportModel);
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The back-stack entry lets a back press pop the child page. commitAllowingStateLoss
        // avoids the exception thrown when state is already saved, at the risk of the transaction
        // being lost on restore.
        transaction.addToBackStack("");
        transaction.add(R.id.flRoot, webFragment, "webFragment").show(webFragment);
        transaction.commitAllowingStateLoss();

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void createViewModelAndObserveLiveData() {

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDestroyView() {
        //注销
        if (EventBus.getDefault().isRegistered(this)) {
            // Pairs with the registration in init, so no events reach the dialog once its view is
            // gone.
            EventBus.getDefault().unregister(this);
        }

        super.onDestroyView();
    }

    @Subscribe
    public void onEvent(MessageEvent message) {
        // getMessage() must not be null, or equals throws; any other text is ignored.
        if (message.getMessage().equals("CLOSE_WEB")) {
            dismiss();
        }
    }
}
