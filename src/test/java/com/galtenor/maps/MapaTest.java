package com.galtenor.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;

import com.galtenor.motoboy.R;
import com.galtenor.motoboy.TesteLogado;
import com.galtenor.motoboy.Url;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

public class MapaTest extends TesteLogado {

    /**
     * Simulates a GPS fix at the given coordinates; the two-second idle first moves the clock
     * forward, so each fix is stamped later than the one before, and the final idle runs what the
     * fix posted to the main looper.
     */
    private static void mover(double la, double lo) {
        Location local = new Location(LocationManager.GPS_PROVIDER);
        local.setLatitude(la);
        local.setLongitude(lo);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        local.setTime(System.currentTimeMillis());
        local.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager gps = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(gps).simulateLocation(local);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mapLoadsTheStandInPageAndHandsThePositionToItOnceLoaded() throws Exception {
        logar();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager gps = app.getSystemService(LocationManager.class);
        // Copies the listeners registered before the map opens, for comparison after it is
        // destroyed.
        List<LocationListener> ouvintes = new ArrayList<>(shadowOf(gps).getLocationUpdateListeners());
        ActivityController<Mapa> controle = Robolectric.buildActivity(Mapa.class).setup();
        Mapa mapa = controle.get();
        WebView webView = mapa.findViewById(R.id.webViewChamarMototaxi);
        String endereco = shadowOf(webView).getLastLoadedUrl();
        // No fix exists yet, so the address carries la=0.0 and lo=0.0.
        assertEquals(new Url().getMapaMostrar() + "?la=0.0&lo=0.0&idMotoboy=1&valida=valida", endereco);
        assertSame(mapa, shadowOf(webView).getJavascriptInterface("pocwebview"));
        String pagina = baixar(endereco);
        assertTrue(pagina.contains("Serviço 201 coleta: Rua das Flores 100 Centro São Paulo SP"));
        assertTrue(pagina.contains("pocwebview.metodoOuveSeCarregouPagina('S');"));

        // Made from the bridge thread before any fix: the test expects the GPS-off toast and a
        // started activity it does not inspect further.
        pelaPonte(() -> mapa.abrirMaps("Rua das Flores 100"));
        assertEquals("Seu gps parece ta desligado, favor ligar", toast());
        assertNotNull(shadowOf(mapa).getNextStartedActivity());

        mover(-23.5614, -46.6559);
        // A fix before the page reports loaded must not touch the WebView.
        assertEquals(endereco, shadowOf(webView).getLastLoadedUrl());
        pelaPonte(() -> mapa.metodoOuveSeCarregouPagina("S"));
        // After the load signal the stored fix is pushed as a javascript: call, each coordinate
        // quoted as its decimal text.
        assertEquals("javascript:metodoWebViewLaLo('-23.5614','-46.6559');", shadowOf(webView).getLastLoadedUrl());
        mover(-23.57, -46.64);
        // Later fixes are pushed at once, without another load signal.
        assertEquals("javascript:metodoWebViewLaLo('-23.57','-46.64');", shadowOf(webView).getLastLoadedUrl());

        // A refresh click shows the waiting toast; the next fix both pushes the position and shows
        // the done toast.
        mapa.findViewById(R.id.btAtualizarMinhaPosicao).performClick();
        assertEquals("Atualizado sua posição aguarde...", toast());
        mover(-23.58, -46.63);
        assertEquals("javascript:metodoWebViewLaLo('-23.58','-46.63');", shadowOf(webView).getLastLoadedUrl());
        assertEquals("ok, sua posição atualizada", toast());

        // Now with a fix, abrirMaps builds a driving route: empty saddr, the address as daddr with
        // its spaces left as they are, and dirflg=d.
        mapa.abrirMaps("Rua das Flores 100");
        Intent rota = shadowOf(mapa).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rota.getAction());
        assertEquals("http://maps.google.com/maps?saddr=&daddr=Rua das Flores 100&dirflg=d", rota.getDataString());

        // Two extra clicks before destroy must still leave only the listeners present before the
        // map opened.
        mapa.findViewById(R.id.btAtualizarMinhaPosicao).performClick();
        mapa.findViewById(R.id.btAtualizarMinhaPosicao).performClick();
        controle.pause().stop().destroy();
        assertEquals(ouvintes, shadowOf(gps).getLocationUpdateListeners());

        // a Wi-Fi-only tablet has no mobile network info
        ConnectivityManager rede = app.getSystemService(ConnectivityManager.class);
        shadowOf(rede).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Removes mobile info while Wi-Fi stays connected; the new screen must still make the same
        // first load.
        shadowOf(rede).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        Mapa tablet = Robolectric.buildActivity(Mapa.class).setup().get();
        assertEquals(endereco, shadowOf((WebView) tablet.findViewById(R.id.webViewChamarMototaxi)).getLastLoadedUrl());
    }
}
