/*
 * Records each URL the WebView is about to navigate to on the owning WebFragment, so sharing uses
 * the current page's address.
 */
package com.eldeno.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ArticleWebViewClient extends WebViewClient {
    final WebFragment fragment;

    ArticleWebViewClient(final WebFragment fragment) {
        super();
        this.fragment = fragment;

    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // The URL is saved before super decides whether the WebView loads it itself.
        fragment.url = url;
        return (super.shouldOverrideUrlLoading(view, url));
    }
}
