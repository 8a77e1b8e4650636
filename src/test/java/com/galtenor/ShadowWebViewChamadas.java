package com.galtenor;

import android.os.Looper;
import android.webkit.WebView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Keeps every address a WebView was told to load, the page's javascript: calls included, in order.
 * A WebView's methods belong to the main thread: a load from any other thread (the page's bridge
 * thread, a background one) fails here, as Android makes it fail from target 18 on.
 */
@Implements(WebView.class)
public class ShadowWebViewChamadas extends ShadowWebView {

    /**
     * Copy-on-write, so a test can read the list while another thread adds to it.
     */
    public final List<String> chamadas = new CopyOnWriteArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> cabecalhos) {
        // Checked before recording, so a wrong-thread load never appears in chamadas.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("WebView.loadUrl called on thread " + Thread.currentThread().getName());
        }
        chamadas.add(url);
        // The load is still passed on, so getLastLoadedUrl reports it as well.
        super.loadUrl(url, cabecalhos);
    }
}
