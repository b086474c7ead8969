/*
 * Shows a web page on a full screen opened through the router path with a WebTransportModel extra.
 * setViewData injects that model and sets the toolbar title from it. It lets the layout's
 * WebFragment hide or show the toolbar, and routes both the toolbar's navigation button and the
 * hardware back key to the fragment's back handling. Only after all that does it hand the model to
 * the fragment and load the page.
 */
package com.galmeto.module.web;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.quararen.ut.ClickUtil;
import com.galmeto.base.SimpleBaseActivity;
import com.galmeto.base.bean.WebTransportModel;

import kotlin.jvm.JvmField;

@Route(path = "/web/web")
public class WebActivity extends SimpleBaseActivity {

    private WebFragment webFragment;

    @Autowired(name = "web_url_model" ,required = true)
    @JvmField
    WebTransportModel mWebTransportModel;

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        // Injection must come first, because mWebTransportModel is null until ARouter fills it
        // from the launch extras.
        ARouter.getInstance().inject(this);

        webFragment = (WebFragment) getSupportFragmentManager().findFragmentById(R.id.webFragment);
        setTitle(mWebTransportModel.title);
        // Gives the fragment a way to hide the toolbar entirely (GONE) or bring it back.
        webFragment.setToolbarCallBack(new WebFragment.ToolbarCallBack() {
            @Override
            public void setTitleVisible(boolean visible) {
                getToolbar().setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only clicks that ClickUtil.isValidClick accepts reach handleBack.
                if (ClickUtil.isValidClick()) {
                    webFragment.handleBack();
                }
            }
        });

        webFragment.setTransportModel(mWebTransportModel);
        // The fragment from the layout already ran initView, before it had the page to load.
        webFragment.loadPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        // Consumes the key only when it is back and the fragment handled it. Any other key, or a
        // back the fragment did not handle, returns false without calling super.
        return keyCode == KeyEvent.KEYCODE_BACK && keyBack();
    }

    /**
     * Public so code holding this activity can replace the toolbar title after launch.
     */
    public void setWebTitle(String title) {
        setTitle(title);
    }

    //do back
    private boolean keyBack() {
        return webFragment.handleBack();
    }
}
