package com.galtenor;

import android.webkit.WebView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Keeps every address a WebView was told to load, the page's javascript: calls included, in order. */
@Implements(WebView.class)
public class ShadowWebViewChamadas extends ShadowWebView {

    public final List<String> chamadas = new CopyOnWriteArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> cabecalhos) {
        chamadas.add(url);
        super.loadUrl(url, cabecalhos);
    }
}
