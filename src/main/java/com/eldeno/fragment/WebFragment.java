/*
 * Hosts an in-app browser for the article site with back, forward, reload and share buttons and a
 * progress bar. onCreateView configures the WebView and attaches ArticleWebViewClient, which keeps
 * url current, and ArticleWebChromeClient, which drives progressBar and pageTitle. It then loads
 * the start page. Sharing builds a OnekeyShare from url and pageTitle, and ShareResultListener2
 * reports the result.
 */
package com.eldeno.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldeno.the_car.R;

public class WebFragment extends Fragment implements View.OnClickListener {
    String pageTitle;
    /**
     * Static, so all instances share one WebView, and each onCreateView replaces it with the
     * newest one.
     */
    public static WebView webView;
    ProgressBar progressBar;
    ImageView backButton;
    ImageView goButton;
    ImageView reloadButton;
    ImageView shareButton;

    /**
     * Start page, overwritten by ArticleWebViewClient with each URL the WebView navigates to.
     */
    String url = "http://wap.autoclub.example/Wap/Article/index";

    /**
     * Title-and-URL text comes from the last values the WebView clients recorded; pageTitle stays
     * null, printed as "null", until the first title arrives.
     */
    private void shareArticle() {
        ShareSDK.initSDK(getActivity());
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(getString(R.string.share));
        oks.setText(pageTitle + "\n" + url);
        oks.setUrl(url);
        oks.setComment(pageTitle + "\n" + url);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(url);

        // 启动分享GUI
        oks.setCallback(new ShareResultListener2(this));
        oks.show(getActivity());
    }

    /**
     * 设置webview的显示属性
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void configureWebView(final WebSettings webSettings) {
        // Called once from onCreateView, before the first loadUrl.
        webSettings.setJavaScriptEnabled(true);

        /** 设置SupportZoom为true,使其支持缩放 */
        webSettings.setBuiltInZoomControls(true);
        /** 隐藏掉缩放控制控件：setDisplayZoomControls(false); */
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        /** setDomStorageEnabled支持DOM Storage，setDatabaseEnabled开启数据库功能 */
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        /** 启用插件 */
        webSettings.setPluginsEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        /** setLoadWithOverviewMode和setUseWideViewPort让网页根据webview的大小自适应 */
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Back and forward move only when the history allows, so a tap at either end does
                // nothing.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.img_go:
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            case R.id.img_lode:
                webView.reload();
                break;
            case R.id.img_share:
                shareArticle();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.information, container,
                false);

        progressBar = (ProgressBar) view.findViewById(R.id.myProgressBar);
        webView = (WebView) view.findViewById(R.id.mwebview);
        // Settings and both clients are set before loadUrl, so the first page already gets
        // progress and URL tracking.
        configureWebView(webView.getSettings());
        webView.setWebViewClient(new ArticleWebViewClient(this));
        webView.setWebChromeClient(new ArticleWebChromeClient(this));
        webView.loadUrl(url);
        backButton = (ImageView) view.findViewById(R.id.img_back);
        goButton = (ImageView) view.findViewById(R.id.img_go);
        reloadButton = (ImageView) view.findViewById(R.id.img_lode);
        shareButton = (ImageView) view.findViewById(R.id.img_share);
        shareButton.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        goButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        // Destroys the shared static WebView, which is the one from the most recently created
        // view.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Both pause and resume reload the current page before pausing or resuming the WebView.
        webView.reload();
        /** 暂停WebView中的布局、解析、JavaScript定时器 */
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        webView.reload();
        /** 恢复WebView中的布局、解析器、JavaScript定时器 */
        webView.onResume();
        super.onResume();

    }

}
