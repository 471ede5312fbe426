/*
 * Shows a web page in an X5 WebView or, for document links, downloads the file and shows it in a
 * file viewer. onViewCreated reads id, url and showShare from the arguments and builds the toolbar
 * and WebView setup through initListener. If a network is present, initData loads the given url.
 * When that url is empty, it fetches the server map if needed and asks HomBiz for the link of id,
 * which refreshData then loads. bindJs runs on each navigation so the JS bridge is attached only
 * to the app's own hosts. File chooser, activity and permission results are routed back to the
 * page or to WebJsAssist. A local payment broadcast, registered in initListener and unregistered
 * in onDestroy, is shown as a toast.
 */
package com.android.jsbcmasterapp.activity.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.activity.common.WebJsAssist;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.ArticleType;
import com.android.jsbcmasterapp.model.home.AppVersionBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.type.WebBean;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.ConstData;
import com.android.jsbcmasterapp.utils.InstanceOfUtils;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.DownloadApiRequest;
import com.android.jsbcmasterapp.view.SuperFileView;
import com.android.jsbcmasterapp.view.X5WebView;
import com.android.jsbcmasterapp.view.indexdialog.InfoPromptDialog;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class X5WebFragment extends BaseFragment {
    /**
     * Shown in onPageStarted, fed by onProgressChanged and hidden in onPageFinished.
     */
    private ProgressBar progressabr;
    public String url;//加载的url

    private X5WebView webview;
    private LinearLayout empty_view;
    /**
     * Passed in the arguments; refreshData uses it to fetch the link, onShare sets it as globalId,
     * and onDestroy records behaviour under it.
     */
    private String id;
    /**
     * Reset in onPageStarted so that onProgressChanged calls injectJs once per page load.
     */
    private boolean isInjectJs;
    private TextView tv_topbar_title;


    //分享相关
    private WebBean detail;
    private ShareDialog shareDialog;
    private SuperFileView pdfView;
    /**
     * Held from onShowFileChooser until onActivityResult with request code 6000 answers it, then
     * cleared so each chooser is answered once.
     */
    private ValueCallback<Uri[]> mUploadMessage;

    @Override
    protected int getLayoutId() {
        // Builds the toolbar before the content layout is returned: close button on the left,
        // title in the centre, share on the right; leftClose is kept so onViewCreated can find
        // iv_close inside it.
        standToolBarCenter();
        leftClose = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("web_close_layout"), null);
        addBarLeft(leftClose);
        addBarCenter(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null));
        addBarRight(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("share_layout"), null));
        return R.layout.x5webjs_layout;
    }

    /**
     * When false, initData hides the share button even after a url has made it visible.
     */
    boolean showShare;
    View leftClose;
    ImageView iv_close;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (leftClose != null) {
            iv_close = getView(leftClose, Res.getWidgetID("iv_close"));
        }
        // The arguments bundle is expected to carry id, url, showShare and isFromActivity.
        Bundle arguments = getArguments();
        id = arguments.getString("id");
        url = arguments.getString("url");
        showShare = arguments.getBoolean("showShare");
        getView(view, Res.getWidgetID("top"));
        tv_topbar_title = getView(view, Res.getWidgetID("tv_topbar_title"));
        empty_view = getView(view, Res.getWidgetID("empty_view"));
        webview = getView(view, Res.getWidgetID("webview"));
        pdfView = getView(view, Res.getWidgetID("pdfView"));
        progressabr = getView(view, Res.getWidgetID("progressabr"));
        getView(view, Res.getWidgetID("back_btn")).setOnClickListener(this);
        // Must run after webview is looked up, since initListener configures its settings and
        // clients.
        initListener();
        getView(view, Res.getWidgetID("share_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShare();
            }
        });
        boolean isFromActivity = getArguments().getBoolean("isFromActivity");
        // The bar is shown only when the fragment was not opened from an activity and the host is
        // not the main activity; for example, isFromActivity true gives GONE.
        linear_bar.setVisibility(((!isFromActivity && !InstanceOfUtils.isInstanceOfMain(getActivity())) ? View.VISIBLE : View.GONE));
        if (image_share != null) {
            image_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onShare();
                }
            });
        }
        //网络检测
        if (NetTools.getInstance().getNetworkState(getActivity()) == 0) {
            empty_view.setVisibility(View.VISIBLE);
            return;
        }
        //网络数据
        initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == Res.getWidgetID("back_btn"))
            if (back()) {
                getActivity().finish();
            }
    }

    @Override
    public void hideNavBar(int visble) {
        // The visibility is inverted: a request for VISIBLE hides this bar, and any other value
        // shows it, before the base class handles the call.
        if (linear_bar != null)
            linear_bar.setVisibility(visble == View.VISIBLE ? View.GONE : View.VISIBLE);
        super.hideNavBar(visble);
    }

    private InfoPromptDialog promptDialog;

    protected void initListener() {

        //返回上一级
        if (iv_back != null)
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPress();
                }
            });
        if (iv_close != null)
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });

        // The action is the stored app_package value plus ".wxpay"; onDestroy unregisters
        // payReceiver through the same application-context manager.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).
                registerReceiver(payReceiver, new IntentFilter(Utils.obtainData(getActivity(), "app_package", null) + ".wxpay"));
        WebSettings mWebSettings = webview.getSettings();
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setJavaScriptEnabled(true);
        CookieSyncManager.createInstance(getActivity());
        CookieSyncManager.getInstance().sync();

        // File access stays on, but pages loaded from file URLs cannot reach other origins or
        // other file URLs.
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAllowFileAccessFromFileURLs(false);

        mWebSettings.setDomStorageEnabled(true);
        String userAgent = mWebSettings.getUserAgentString();
        // Appends a marker plus the current app version to the user agent so that pages can tell
        // they run inside the app.
        mWebSettings.setUserAgentString(userAgent + " jsbcAppconvergedmedia" + Utils.obtainCurrentVersion(getActivity()));


        webview.setWebViewClient(new WebViewClient() {
            /**
             * 防止加载网页时调起系统浏览器
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Inside WebJSActivity, links load in place; from any other host, each link opens
                // a new WebJSActivity, and returning true keeps this view from navigating.
                if (getActivity() instanceof WebJSActivity) {
                    try {
                        if (!TextUtils.isEmpty(url) && (url.startsWith("weixin://")
                                || url.startsWith("alipays://"))) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        } else {
                            // The bridge is rebound before default handling so that it matches the
                            // host of the new url.
                            bindJs(url);
                            return super.shouldOverrideUrlLoading(view, url);
                        }

                    } catch (Exception e) {
                    }
                    return true;
                } else {
                    startActivity(new Intent(getActivity(), WebJSActivity.class).putExtra("url", url));
                    getActivity().overridePendingTransition(Res.getAnimID("right_slide_in"), 0);
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                progressabr.setVisibility(View.VISIBLE);
                isInjectJs = false;
                // The bridge is bound again here for loads that do not pass through
                // shouldOverrideUrlLoading, such as the first loadUrl.
                bindJs(url);
                injectJs();
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                progressabr.setVisibility(View.GONE);
                // Calls the page's own loadFinish function once loading ends.
                webview.loadUrl("javascript:loadFinish()");
                super.onPageFinished(webView, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any SSL error cancels the load; no certificate error is ever allowed through.
                sslErrorHandler.cancel();
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {

            //监听w3c jsp 选择文件
            @Override
            public boolean onShowFileChooser(WebView mWebView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                mUploadMessage = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");          //设置多类型文件格式
                // Started through the activity, so the 6000 result reaches this fragment's
                // onActivityResult only if the activity passes it on.
                getActivity().startActivityForResult(Intent.createChooser(i, "File Chooser"), 6000);
                return true;
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                progressabr.setProgress(newProgress);
                // For example, a first report of 10 after a page start sets the flag and calls
                // injectJs; later reports for the same page skip it.
                if (!isInjectJs && newProgress >= 1) {
                    isInjectJs = true;
                    injectJs();
                }
                super.onProgressChanged(webView, newProgress);
            }


            @Override
            public void onReceivedTitle(WebView webView, String title) {
                tv_topbar_title.setText(title);
                // The title is also copied into the base toolbar title when that view exists.
                if (tv_title != null) {
                    tv_title.setText(title);
                    tv_title.setTextColor(Res.getColor("list_title_color"));
                }
                super.onReceivedTitle(webView, title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Any earlier alert dialog is dismissed first, so only one is open at a time.
                if (promptDialog != null) {
                    promptDialog.dismiss();
                    promptDialog = null;
                }

                promptDialog = new InfoPromptDialog(getActivity(), message);
                promptDialog.clickListener = new InfoPromptDialog.OnBtnClickListener() {
                    @Override
                    public void onBtnClick(int result_code) {
                        // Code 1 confirms and 0 cancels; any other code leaves the JsResult
                        // unanswered.
                        switch (result_code) {
                            case 1:
                                result.confirm();
                                break;
                            case 0:
                                result.cancel();
                                break;
                        }
                    }
                };
                promptDialog.show();
                // Returning true replaces the WebView's own alert with this dialog.
                return true;
            }
        });
    }

    @Override
    public void onBackPress() {
        // Goes back only when there is history and a network; otherwise, including offline with
        // history, the activity finishes.
        if (webview != null && webview.canGoBack() && NetTools.getInstance().hasNet(getActivity()))
            webview.goBack();
        else getActivity().finish();
    }

    private WebJsAssist webJsAssist;

    /**
     * 此时WebView加载url
     **/
    protected void initData() {
        // Created before the first bindJs so that addJavascriptInterface receives a live object.
        webJsAssist = new WebJsAssist(getActivity(), webview);

        bindJs(url);

        if (!TextUtils.isEmpty(url)) {
            // The check is a plain suffix match: ".../a.pdf" goes to getPdf, while ".../a.docx"
            // does not end in ".doc" and loads in the WebView.
            if (url.endsWith(".pdf") || url.endsWith(".doc") || url.endsWith(".xlsx")) {
                getPdf(url);
            } else {
                webview.loadUrl(url);
            }
            if (image_share != null)
                image_share.setVisibility(View.VISIBLE);
        } else
            checkVersion();
        if (!showShare) {
            image_share.setVisibility(View.GONE);
        }
    }

    /**
     * 只有本应用的页面（接口地址和网页地址下的）可以用 JS 桥，其他网站的页面没有
     */
    private void bindJs(String url) {
        // The bridge is attached only for urls that start with Urls.HOST or ConstData.WEB_HOST; a
        // null or foreign url removes it, so moving to another site strips the bridge.
        if (null != url && (url.startsWith(Urls.HOST) || url.startsWith(ConstData.WEB_HOST)))
            webview.addJavascriptInterface(webJsAssist, ConstData.WEB_JS);
        else
            webview.removeJavascriptInterface(ConstData.WEB_JS);
    }

    //2,请求应用版本以及接口map
    public void checkVersion() {
        // With no server map, appServion runs first, and refreshData runs in its callback whatever
        // the result, error included.
        if (Urls.serverMap == null || Urls.serverMap.size() == 0) {
            HomBiz.getInstance().appServion(getActivity(), new OnHttpRequestListener<AppVersionBean>() {
                @Override
                public void onResult(int requestCode, String errorMsg, AppVersionBean result) {
                    refreshData();
                }

            });
        } else {
            refreshData();
        }
    }


    private void refreshData() {
        //3,根据id获取site list内容
        HomBiz.getInstance().obtainLink(getActivity(), id, new OnHttpRequestListener<WebBean>() {
            @Override
            public void onResult(int requestCode, String errorMsg, WebBean result) {
                // detail is overwritten even with null, in which case onShare falls back to the
                // page title and url.
                detail = result;
                if (result != null) {
                    // A document link is shown in the file viewer and is never loaded in the
                    // WebView.
                    if (detail.url.endsWith(".pdf") || detail.url.endsWith(".doc") || detail.url.endsWith(".xlsx")) {
                        getPdf(detail.url);
                        return;
                    }
                    // The link passes through Utils.getUrl before it is bound and loaded, so
                    // bindJs checks that final form.
                    String url = Utils.getUrl(detail.url);
                    bindJs(url);
                    webview.loadUrl(url);
                }
            }

        });
    }

    public void downFile(String path) {
        DownloadApiRequest apiRequest = new DownloadApiRequest();
        apiRequest.downloadWgt(getActivity(), path, new DownloadApiRequest.OnDownWgtloadListener() {
            @Override
            public void onDownload(boolean complete, long current, long total, @NotNull String path, @NotNull String fileName) {
                // Progress callbacks are ignored; only the completed download, at its reported
                // path, is displayed.
                if (complete) {
                    pdfView.displayFile(new File(path));
                }
            }
        });
    }

    private void getPdf(String pdfUrl) {
        // The viewer is made visible before the download finishes.
        pdfView.setVisibility(View.VISIBLE);
        downFile(pdfUrl);
    }

    public void onShare() {
        if (detail != null) {
            shareDialog = new ShareDialog
                    (getActivity(), false, detail.title, detail.summary, detail.shareThumbnail,
                            detail.href);
        } else {
            // Without detail, the page title serves as both title and summary, with no thumbnail
            // and the argument url as the link.
            shareDialog = new ShareDialog(getActivity(), false, tv_topbar_title.getText().toString(), tv_topbar_title.getText().toString(), null, url);
        }
        shareDialog.filterPlatform = new int[]{5, 6};
        shareDialog.globalId = id;
        shareDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Entered for any OK result, or for code 6000 even when cancelled, so the file chooser
        // callback is always answered; other cancelled results are dropped.
        if (resultCode == Activity.RESULT_OK || requestCode == 6000) {
            if (requestCode == 6000) {
                if (null == mUploadMessage)
                    return;
                // A cancel or a missing intent passes null, telling the page that no file was
                // chosen.
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                mUploadMessage.onReceiveValue(null == result ? null : new Uri[]{result});
                mUploadMessage = null;
            } else if (webJsAssist != null)
                webJsAssist.onActivityResult(requestCode, resultCode, intent);
            else
                super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go only to webJsAssist and are dropped when it is null.
        if (webJsAssist != null)
            webJsAssist.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean back() {
        boolean backReturn = false;
        // Going back one page returns false; an empty history returns true so that the caller can
        // finish the activity.
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
            backReturn = false;
        } else {
            backReturn = true;
        }
        return backReturn;
    }



    @Override
    public void onDestroy() {
        pdfView.onStopDisplay();
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).
                unregisterReceiver(payReceiver);
        // The flag makes the behaviour record happen once per instance; because the field is
        // public, setting it from outside skips the record.
        if (!isDestory) {
            //当前没有被销毁才会执行
            isDestory = true;
            BehaviourUtil.collectBehaviour(getActivity(), id, ArticleType.GraphText, 0, "", 2, 0, 0, 0);
        }
        super.onDestroy();
        try {
            // The WebView is destroyed after the base class, and any exception is swallowed.
            webview.destroy();
        } catch (Exception e) {
        }
    }

    public boolean isDestory = false;

    BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Missing extras default to -100, which matches no case, so no toast appears.
                int code = intent.getIntExtra("code", -100);
                int type = intent.getIntExtra("type", -100);
                switch (type) {
                    // Only type 5 is handled: code 0 shows a failure toast and code 1 a success
                    // toast, and any exception is swallowed.
                    case 5: {
                        switch (code) {
                            case 0: {
                                ToastUtils.showShort(getActivity().getApplicationContext(), "支付失败");
                            }
                            break;
                            case 1: {
                                ToastUtils.showShort(getActivity().getApplicationContext(), "支付成功");
                            }
                            break;
                        }
                    }
                    break;
                }
            } catch (Exception e) {
            }

        }
    };
    private void injectJs() {
    }

}
