/*
 * Mirrors the WebView's page-load progress onto the owning WebFragment's progress bar. It also
 * records each received page title on the fragment, which the fragment puts into its share text.
 */
package com.eldeno.fragment;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ArticleWebChromeClient extends WebChromeClient {
    final WebFragment fragment;

    ArticleWebChromeClient(final WebFragment fragment) {
        super();
        this.fragment = fragment;

    }

    @Override
    public void onProgressChanged(final WebView view, final int newProgress) {
        // At 100 the bar is hidden. Any lower value re-shows a hidden bar and sets it to the
        // percentage, so a new load after a finished one brings the bar back.
        if (newProgress == 100) {
            fragment.progressBar.setVisibility(View.INVISIBLE);
        } else {
            if (View.INVISIBLE == fragment.progressBar.getVisibility()) {
                fragment.progressBar.setVisibility(View.VISIBLE);
            }
            fragment.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(final WebView view, final String title) {
        fragment.pageTitle = title;
        super.onReceivedTitle(view, title);
    }
}
