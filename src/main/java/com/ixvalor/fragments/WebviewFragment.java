/*
 * Shows a single web page in a WebView that fills the fragment. The URL travels in the arguments
 * bundle, which the framework keeps across recreation, so newInstance is the way to build this
 * fragment.
 */
package com.ixvalor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

public class WebviewFragment extends Fragment {

    public static WebviewFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        WebviewFragment fragment = new WebviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getContext());
        // With a WebViewClient set, links clicked on the page load inside this view instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
