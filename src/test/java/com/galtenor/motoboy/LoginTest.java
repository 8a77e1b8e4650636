package com.galtenor.motoboy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.galtenor.TesteComServidor;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends TesteComServidor {

    private MainActivity abrirLogin() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void rightPasswordOpensBuscarMensagemWithTheIdAndStartsTheService() throws Exception {
        MainActivity tela = abrirLogin();
        tela.login("ana", "ana123");
        esperar(() -> tela.isFinishing());
        Intent proxima = shadowOf(tela).getNextStartedActivity();
        assertEquals(BuscarMensagem.class.getName(), proxima.getComponent().getClassName());
        assertEquals("1", proxima.getStringExtra("idMotoboy"));
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("BUSCAR_ENTREGA_URBANOLEVA", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void wrongPasswordReachesThePage() throws Exception {
        MainActivity tela = abrirLogin();
        WebView webView = tela.findViewById(R.id.webViewDados);
        tela.login("ana", "errada");
        esperar(() -> "javascript:msgLogin('Dados não confere');".equals(shadowOf(webView).getLastLoadedUrl()));
    }
}
