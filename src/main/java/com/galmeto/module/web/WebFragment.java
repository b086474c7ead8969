/*
 * Shows a web page in a WebView inside a fragment and connects the page's scripts to app actions.
 * setTransportModel builds fullUrl and the Referer header, initView creates the WebView and calls
 * loadPage, and configureWebView, run from setViewData, installs the settings, clients and the
 * appInterface bridge. After each page finishes, the client pushes login data, and an optional
 * diamond value, into page functions. Bridge methods run off the UI thread and hand UI work to the
 * view or activity queue. onDestroy tears the view down and nulls webView, which several callbacks
 * check before using it.
 */
package com.galmeto.module.web;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSWebChromeClient;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.quararen.json.JsonUtil;
import com.quararen.logger.LogUtil;
import com.quararen.prouter.PRouter;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.AppUtil;
import com.quararen.ut.MainThreadHelper;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.SimpleBaseFragment;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.bean.event.EventBanned;
import com.galmeto.base.bean.event.MessageEvent;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.GuildInfoManager;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.widget.CompatWebView;
import com.galmeto.base.widget.QYApplicationLike;
import com.galmeto.base.widget.SimpleWebpView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Expects setTransportModel to be called before the view is built; otherwise fullUrl stays null
 * and loadPage loads nothing.
 */
public class WebFragment extends SimpleBaseFragment {
    /**
     * Holds only a Referer header. loadPage sends it on the plain and first "adorable" loads but
     * not on the "family" or "invitationenter" paths.
     */
    private Map<String, String> extraHeaders;
    /**
     * Set by onShowFileChooser and answered in onActivityResult. It is not cleared after use.
     */
    public ValueCallback<Uri[]> fileUploadCallback;
    /**
     * Null until setTransportModel runs. handleBack also reloads it when leaving payment or intro
     * pages.
     */
    private String fullUrl = null;
    /**
     * Lets URLs containing "adorable" load only on the first loadPage call for this fragment.
     */
    private boolean firstAdorableLoad = true;
    /**
     * Passed to startActivityForResult by onShowFileChooser and matched again in onActivityResult.
     */
    private final int fileChooserRequestCode = 30001;
    private CompatWebView webView;
    private WebTransportModel transportModel;
    private AppInterface appInterface;
    private SimpleWebpView loadingView;
    private ProgressBar progressBar;
    private ToolbarCallBack toolbarCallBack;
    private RelativeLayout rootLayout;
    private OverrideUrlCallBack overrideUrlCallBack;
    /**
     * Written on the UI thread in onPageStarted and read by userInfo on the bridge thread, hence
     * volatile.
     */
    private volatile String currentPageUrl;

    public void setTransportModel(WebTransportModel webTransportModel) {
        this.transportModel = webTransportModel;
        LogUtil.debug("setWebTransportModel pre --> " + webTransportModel.url);
        if (this.transportModel.url.contains("?")) {
            fullUrl = this.transportModel.url + "&app="+ QYApplicationLike.Companion.getAppId()+"&tune="+QYApplicationLike.Companion.getChanic();
        } else {
            if (this.transportModel.url.contains("mall")) {
                fullUrl = this.transportModel.url + "?uid=" + UserInfoManager.INSTANCE.getUserId()+"&token="+UserInfoManager.INSTANCE.getUserToken()+"&app="+ QYApplicationLike.Companion.getAppId()+"&tune="+QYApplicationLike.Companion.getChanic();
            } else {
                fullUrl = this.transportModel.url + "?app="+ QYApplicationLike.Companion.getAppId()+"&tune="+QYApplicationLike.Companion.getChanic();
            }

        }
        // Keep the login token out of the log
        String loggedUrl = fullUrl.replaceAll("token=[^&]*", "token=***");
        // The pattern stops at the next '&', so "token=ab12&app=7" is logged as "token=***&app=7".
        LogUtil.debug("setWebTransportModel result --> " + loggedUrl);
        LogUtil.debug("url--> " + loggedUrl);
        // Replaces any earlier header map on every call.
        this.extraHeaders = new HashMap<>();
        this.extraHeaders.put("Referer", EnvironmentConfig.HOST_URL);
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View rootView) {
        this.progressBar = rootView.findViewById(R.id.myProgressBar);
        this.loadingView = rootView.findViewById(com.galmeto.base.R.id.loading);
        this.appInterface = new AppInterface();
        this.rootLayout = rootView.findViewById(R.id.layou);
        this.webView = new CompatWebView(getActivity());
        // -1 is MATCH_PARENT for both width and height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
        this.webView.setLayoutParams(lp);
        this.rootLayout.addView(this.webView);
        loadPage();
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        configureWebView();
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void configureWebView() {
        this.loadingView.setVisibility(View.VISIBLE);
        this.loadingView.loadRes(R.drawable.h5_loding);
        this.loadingView.setAutoPlay(true);
        // Mixed content mode exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDefaultTextEncodingName("UTF-8");
        this.webView.addJavascriptInterface(this.appInterface, "appInterface");
        this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        this.webView.getSettings().setAllowFileAccess(false);
        this.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        this.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        this.webView.getSettings().setSavePassword(false);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setAppCacheEnabled(true);
        this.webView.setDownloadListener(new MyWebViewDownLoadListener());
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        WebTransportModel webTransportModel = this.transportModel;
        // Both branches make the WebView transparent; only a transparent-marked model also clears
        // the root layout background.
        if (webTransportModel == null || !webTransportModel.isTrans()) {
            this.webView.setBackgroundColor(0);
        } else {
            this.webView.setBackgroundColor(0);
            this.rootLayout.setBackgroundColor(0);
        }
        // 2 is View.LAYER_TYPE_HARDWARE.
        this.webView.setLayerType(2, null);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Appends the marker directly to the default user agent with no separator.
        this.webView.getSettings().setUserAgentString(this.webView.getSettings().getUserAgentString() + "livemeng_android");
        this.webView.setWebViewClient(new NBSWebViewClient() {
            // Records every page start, including redirects, so that userInfo checks the page
            // actually showing.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                WebFragment.this.currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            // Runs on every finished load, not just the first. It pushes user info through the
            // page's login function, passes diamond to load(...) when non-empty, and defines a
            // global invite function that forwards to the bridge. The null check covers a callback
            // arriving after onDestroy, and transportModel must be set.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("sssssss", "w11111");
                if (WebFragment.this.webView == null) {
                    return;
                }
                Log.d("sssssss", "w22222");
                WebFragment.this.appInterface.login();
                if (WebFragment.this.transportModel.diamond != null && !WebFragment.this.transportModel.diamond.isEmpty()) {
                    WebFragment.this.appInterface.load(WebFragment.this.transportModel.diamond);
                }
                WebFragment.this.webView.loadUrl("javascript:" + "function invite(str) {window.appInterface.invite(str)}");
            }

            // The external callback is asked first. The listed schemes are then handed to another
            // app with a VIEW intent, after an analytics event, and return true so the WebView
            // does not load them. If starting that app throws, a toast is shown and the method
            // returns false.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) {
                    return false;
                }
                LogUtil.debug("shouldOverrideUrlLoading--> " + url);
                if (WebFragment.this.overrideUrlCallBack != null && WebFragment.this.overrideUrlCallBack.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
                try {
                    if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto:") || url.startsWith("tel:")) {
                        MobclickAgent.onEvent(WebFragment.this.getContext(), "top_up_recharge");
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        WebFragment.this.startActivity(intent);
                        return true;
                    } else if (url.startsWith("tbopen://")) {
                        ToastUtil.show(WebFragment.this.getContext(),"网络异常请重新连接");
                        return false;
                    }
                } catch (Exception e) {
                    ToastUtil.show(WebFragment.this.getContext(), "您还没有安装支付宝或者微信客户端");
                }
                return false;
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                WebFragment.this.fileUploadCallback = filePathCallback;
                boolean video = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String[] acceptTypes = fileChooserParams.getAcceptTypes();
                    for (String string : acceptTypes) {
                        if (string.contains("video")) {
                            video = true;
                            break;
                        }
                    }
                }

                WebFragment.this.openFileChooser(fileChooserRequestCode, video);
                return true;
            }

            // Progress runs from 0 to 100. At 100 both indicators are hidden, and nothing here
            // shows them again for later loads.
            public void onProgressChanged(WebView view, int progress) {
                NBSWebChromeClient.initJSMonitor(view, progress);
                super.onProgressChanged(view, progress);
                WebFragment.this.progressBar.setProgress(progress);
                Log.d("sssssss", "" + progress);
                if (progress == 100) {
                    WebFragment.this.loadingView.stop();
                    WebFragment.this.loadingView.setVisibility(View.GONE);
                    WebFragment.this.progressBar.setVisibility(View.GONE);
                }
            }

            // Forwards non-empty titles only when the host activity is a WebActivity.
            public void onReceivedTitle(WebView webView, String title) {
                if (!TextUtils.isEmpty(title) && WebFragment.this.getActivity() != null && (WebFragment.this.getActivity() instanceof WebActivity)) {
                    WebActivity webActivity = (WebActivity) WebFragment.this.getActivity();
                    if (webActivity != null)
                        webActivity.setWebTitle(title);
                }
                super.onReceivedTitle(webView, title);
            }
        });
    }

    public void openFileChooser(int code, boolean video) {
        Intent i;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            i = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (video) {
                i.setType("*/*");
                i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"video/*", "image/*"});
            } else {
                i.setType("image/*");
            }
        } else {
            i = new Intent("android.intent.action.GET_CONTENT");
            i.addCategory("android.intent.category.OPENABLE");
            if (video) {
                i.setType("*/*");
                i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"video/*", "image/*"});
            } else {
                i.setType("image/*");
            }
        }
        startActivityForResult(i, code);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Acts only for the file-chooser request and only while a callback is pending.
        if (requestCode == fileChooserRequestCode && fileUploadCallback != null) {
            if (resultCode == -1 && intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    Uri[] results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        results[i] = clipData.getItemAt(i).getUri();
                    }
                }
                if (dataString != null) {
                    (new Uri[1])[0] = Uri.parse(dataString);
                }
            }
            // parseResult builds the Uri array from the result code and intent, and yields null on
            // cancel, so the page is always answered.
            this.fileUploadCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
        }
    }


    /**
     * Branch order matters: a URL containing "family" takes the plain load even if it also
     * contains "adorable". "invitationenter" posts to the model URL plus uid, using the URL's own
     * bytes as the body. After the first call, an "adorable" URL loads nothing but still reaches
     * the title check.
     */
    public void loadPage() {
        if (this.fullUrl == null) {
            return;
        }
        if (this.fullUrl.contains("family")) {
            this.webView.loadUrl(this.fullUrl);
        } else if (this.fullUrl.contains("invitationenter")) {
            String url = this.transportModel.url + "?uid=" + UserInfoManager.INSTANCE.getUserId();
            this.webView.postUrl(url, url.getBytes());
        } else if (!this.fullUrl.contains("adorable")) {
            this.webView.loadUrl(this.fullUrl, this.extraHeaders);
        } else if (this.firstAdorableLoad) {
            this.webView.loadUrl(this.fullUrl, this.extraHeaders);
            this.firstAdorableLoad = false;
        }
        // Hides the toolbar title when the model has no title and a callback is set.
        if (TextUtils.isEmpty(this.transportModel.title) && this.toolbarCallBack != null) {
            this.toolbarCallBack.setTitleVisible(false);
        }
    }


    /**
     * Detaches the clients first so no callbacks reach the fragment. It then removes the view from
     * its parent, blanks and stops the page, disables JavaScript and destroys the view. Setting
     * webView to null makes the bridge and the page-finished checks skip their work. An exception
     * in any step skips the steps after it, including super.onDestroy.
     */
    public void onDestroy() {
        try {
            if (this.webView != null) {
                this.webView.setWebViewClient(null);
                this.webView.setDownloadListener(null);
                this.webView.setWebChromeClient(null);
                ViewParent parent = this.webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(this.webView);
                }
                this.webView.loadDataWithBaseURL((String) null, "", "text/html", "utf-8", (String) null);
                this.webView.stopLoading();
                this.webView.getSettings().setJavaScriptEnabled(false);
                this.webView.clearHistory();
                this.webView.removeAllViews();
                this.webView.destroy();
                this.webView = null;
            }
            if (rootLayout != null)
                rootLayout.removeAllViews();
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the text-only ClipboardManager and needs the fragment to be attached to an activity.
     */
    public void copyToClipboard(String content) {
        ((ClipboardManager) getActivity().getSystemService("clipboard")).setText(content);
    }

    /**
     * Copies the text, then opens a fixed external launcher component. 268435456 is
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private void shareToWeChat(String content) {
        copyToClipboard(content);
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.addFlags(268435456);
        intent.setComponent(cmp);
        startActivityForResult(intent, 0);
    }


    public boolean handleBack() {
        if (!this.webView.canGoBack() || this.transportModel.url.contains(this.webView.getUrl())) {
            getActivity().finish();
            return true;
        }
        if (this.webView.getUrl().contains(EnvironmentConfig.HOST_URL + "/wxpay")) {
            getActivity().finish();
            return true;
        }
        // Payment and intro pages reload the start page instead of going back
        if (this.webView.getUrl().contains("https://mclient.alipay.com/home/") || this.webView.getUrl().contains(EnvironmentConfig.HOST_URL + "/wxpay") || this.webView.getUrl().contains("https://wx.tenpay.com") || this.webView.getUrl().contains(EnvironmentConfig.HOST_URL + "/Webview/adorabledesc")) {
            this.webView.clearHistory();
            this.webView.loadUrl(this.fullUrl);
        } else {
            this.webView.goBack();
        }
        return true;
    }

    /**
     * Compares exact hosts, so a subdomain of a listed host does not match. A null URL or one
     * without a host gives false.
     */
    private boolean isTrustedPage(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && (host.equals(Uri.parse(EnvironmentConfig.HOST_URL).getHost()) || host.equals(Uri.parse(EnvironmentConfig.HOST_WEB_URL).getHost())
                || host.equals(Uri.parse(EnvironmentConfig.HOST_NEW_WEB_URL).getHost()) || host.equals(Uri.parse(this.transportModel.url).getHost()));
    }

    public void setToolbarCallBack(ToolbarCallBack callBack) {
        this.toolbarCallBack = callBack;
    }

    /**
     * The callback gets the first decision in shouldOverrideUrlLoading; returning true ends
     * handling there.
     */
    public void setOverrideUrlCallBack(OverrideUrlCallBack overrideUrlCallBack) {
        this.overrideUrlCallBack = overrideUrlCallBack;
    }

    /**
     * Called from loadPage with false when the model has no title.
     */
    public interface ToolbarCallBack {
        void setTitleVisible(boolean z);
    }


    /**
     * Hands every download URL to whichever app handles a VIEW intent, instead of downloading
     * inside the WebView.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        private MyWebViewDownLoadListener() {
        }

        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            WebFragment.this.startActivity(intent);
        }
    }

    class AppInterface {
        private AppInterface() {
        }

        @JavascriptInterface
        public void load(String str) {
            WebFragment.this.getActivity().runOnUiThread(() -> notifyJsLoad(str));
        }

        private void notifyJsLoad(String str) {
            if (WebFragment.this.webView != null) {
                WebFragment.this.webView.loadUrl("javascript:" + ("load(" + str + ")"));
            }
        }

        @JavascriptInterface
        public void guraduinfo(int guardTime) {
            WebFragment.this.getActivity().runOnUiThread(() -> notifyJsGuraduInfo(guardTime));
        }

        private void notifyJsGuraduInfo(int guardTime) {
            if (WebFragment.this.webView != null) {
                WebFragment.this.webView.loadUrl("javascript:" + ("guraduinfo(" + guardTime + ")"));
            }
        }

        @JavascriptInterface
        public void closeWebview() {
            WebFragment.this.webView.post(() -> dismissWebview());
        }

        /**
         * Posts the CLOSE_WEB event only when nested in a parent fragment, but always sets result
         * 3 and finishes the activity.
         */
        private void dismissWebview() {
            if (WebFragment.this.getParentFragment() != null) {
                LogUtil.debug("closeWebview--> 1");
                EventBus.getDefault().post(new MessageEvent("CLOSE_WEB"));
            }
            WebFragment.this.getActivity().setResult(3);
            WebFragment.this.getActivity().finish();
        }

        @JavascriptInterface
        public void uploadAvatar() {
            WebFragment.this.webView.post(() -> openUserInfoEdit());
        }

        private void openUserInfoEdit() {
            PRouter.navigate(WebFragment.this.getActivity(), "/userCenter/UserInfoEditActivity");
        }

        @JavascriptInterface
        public void closePay() {
            LogUtil.debug("closePay---" + "closePay");
            EventBus.getDefault().post(new MessageEvent("CLOSE_WEB"));
        }

        @JavascriptInterface
        public void startLive() {
            WebFragment.this.webView.post(() -> finishWithOk());
        }

        private void finishWithOk() {
            WebFragment.this.getActivity().setResult(-1);
            WebFragment.this.getActivity().finish();
        }

        @JavascriptInterface
        public void shareToWXForInviteUnionFriends() {
            WebFragment.this.webView.post(() -> showInviteGuildDialog());
        }

        private void showInviteGuildDialog() {
            new InviteGuildDialog((BaseActivity) WebFragment.this.getActivity(), GuildInfoManager.INSTANCE.getOrganizeId()).show();
        }

        @JavascriptInterface
        public void invite(String url) {

        }

        @JavascriptInterface
        public void shareToWXForInviteFriends() {
            WebFragment.this.webView.post(() -> showInviteLiveRoomDialog());
        }

        private void showInviteLiveRoomDialog() {
            new InviteLiveRoomDialog((BaseActivity) WebFragment.this.getActivity()).show();
        }

        @JavascriptInterface
        public void pushGlory() {
            if (WebFragment.this.webView != null) {
                WebFragment.this.webView.post(() -> doPushGlory());
            }
        }

        private void doPushGlory() {
        }

        @JavascriptInterface
        public void contactService() {
            if (WebFragment.this.webView != null) {
                WebFragment.this.webView.post(() -> doContactService());
            }
        }

        private void doContactService() {

        }

        @JavascriptInterface
        public void popVc() {
            closeWebview();
        }

        @JavascriptInterface
        public void login() {
            WebFragment.this.getActivity().runOnUiThread(() -> notifyJsLogin());
        }

        private void notifyJsLogin() {
            if (WebFragment.this.webView != null) {
                WebFragment.this.webView.loadUrl("javascript:" + ("login(" + UserInfoManager.INSTANCE.getUserInfo() + ")"));
            }
        }

        @JavascriptInterface
        public void jumpToFollewOrFansActivity(String str) {
            if (!TextUtils.isEmpty(str)) {
            }
        }

        @JavascriptInterface
        public void showDetail(String word) {
            WebFragment.this.shareToWeChat(word);
        }

        @JavascriptInterface
        public String userInfo() {
            if (!WebFragment.this.isTrustedPage(WebFragment.this.currentPageUrl != null ? WebFragment.this.currentPageUrl : WebFragment.this.fullUrl)) {
                return "{}";
            }
            Map<String, String> map = new HashMap<>();
            map.put("uid", String.valueOf(UserInfoManager.INSTANCE.getUserId()));
            map.put("avatar", UserInfoManager.INSTANCE.getUserInfo().getAvatar());
            map.put("nickname", UserInfoManager.INSTANCE.getUserName());
            map.put("token", UserInfoManager.INSTANCE.getLoginModel().getToken());
            map.put("anchorID", WebFragment.this.transportModel.auid);
            map.put("appnum", String.valueOf(QYApplicationLike.Companion.getAppId()));
            map.put("appChanic", QYApplicationLike.Companion.getChanic());
            map.put("tune", QYApplicationLike.Companion.getChanic());
            map.put("v", String.valueOf(AppUtil.getAppVersion(AppCache.getContext())));
            return JsonUtil.toJson(map);
        }

        @JavascriptInterface
        public void sureBlock(String liveid, int hide) {
            MainThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(AppCache.getContext(), "禁言成功");
                }
            });
            EventBus.getDefault().post(new EventBanned(liveid, hide));
            WebFragment.this.getActivity().finish();
        }
    }

    /**
     * Returning true stops WebFragment's own scheme handling for that URL.
     */
    public interface OverrideUrlCallBack {
        boolean shouldOverrideUrlLoading(WebView webView, String str);
    }
}
