/*
 * Drives MainActivity from a launcher intent and checks its WebView wiring: the login page loaded
 * from the packaged assets, the registered JavaScript bridge, and how its WebViewClient routes
 * links and handles a load error. The steps share one activity and client, so they must run in
 * this order.
 */
package com.galtenor.motoboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensTheLoginPageWithItsBridge() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        WebView webView = activity.findViewById(R.id.webViewDados);
        assertEquals("file:///android_asset/www/logingaltenor.html", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(shadowOf(webView).getJavascriptInterface("chaveColetarEntrega"));

        WebViewClient cliente = shadowOf(webView).getWebViewClient();
        // An address outside the app returns true and is handed to an external ACTION_VIEW
        // activity instead of being loaded in the WebView.
        assertTrue(cliente.shouldOverrideUrlLoading(webView, "http://www.outro.example/"));
        Intent fora = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://www.outro.example/", fora.getAction() + " " + fora.getDataString());
        String cadastro = new Url().getCadastroProfissional() + "?destino=M";
        // The professional-signup address, even with a query string appended, loads inside the
        // WebView.
        cliente.shouldOverrideUrlLoading(webView, cadastro);
        assertEquals(cadastro, shadowOf(webView).getLastLoadedUrl());

        // A host-lookup failure shows a toast and finishes the activity.
        cliente.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "sem rede", cadastro);
        assertEquals("Talves seu aparelho não suporta este aplicativo", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
