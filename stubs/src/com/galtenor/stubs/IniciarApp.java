/*
 * The README's start command: starts the stand-in backend (ServidorStub) with the data file
 * -Ddados names (stubs/dados.txt by default), points the JVM's proxy setting at it and launches
 * MainActivity under Robolectric as the phone's launcher does, then prints the page the login
 * screen opened. Run with: mvn -q test -Dtest=IniciarApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.galtenor.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.galtenor.motoboy.MainActivity;
import com.galtenor.motoboy.R;

import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IniciarApp {

    @Test
    public void iniciar() throws Exception {
        ServidorStub stub = ServidorStub.iniciar(0, Path.of(System.getProperty("dados", "stubs/dados.txt")));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.porta()));
        System.out.println("Servidor substituto em 127.0.0.1:" + stub.porta());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity tela = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        WebView webView = tela.findViewById(R.id.webViewDados);
        System.out.println("Tela de login: " + shadowOf(webView).getLastLoadedUrl());
        stub.parar();
    }
}
