/*
 * Checks how the launcher screen MainActivity behaves on repeat openings: after one login the next
 * opening skips the form and forwards to BuscarMensagem with the stored id 1, and once that
 * account goes offline the form stays open and the page is filled with the saved login and
 * password.
 */
package com.galtenor.motoboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.galtenor.TesteComServidor;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InicioTest extends TesteComServidor {

    @Override
    protected String dados() {
        return "dados-login.txt";
    }

    private MainActivity abrir() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void onlineMotoboyGoesStraightOnAndAfterGoingOffTheLoginIsFilledIn() throws Exception {
        MainActivity primeira = abrir();
        primeira.login("ana", "ana123");
        esperar(primeira::isFinishing);
        // The first instance's started intent is drained so the next read returns the one from the
        // second instance.
        shadowOf(primeira).getNextStartedActivity();

        MainActivity segunda = abrir();
        assertTrue(segunda.isFinishing());
        Intent logado = shadowOf(segunda).getNextStartedActivity();
        assertEquals(BuscarMensagem.class.getName(), logado.getComponent().getClassName());
        assertEquals("1", logado.getStringExtra("idMotoboy"));

        // Going off marks the account offline, which keeps the next opening on the login form.
        Robolectric.buildActivity(BuscarMensagem.class, logado).setup().get().ficarOff();

        MainActivity terceira = abrir();
        assertFalse(terceira.isFinishing());
        // Once the page reports loaded, the screen fills in the saved credentials.
        pelaPonte(() -> terceira.metodoOuveSeCarregouPagina("S"));
        WebView webView = terceira.findViewById(R.id.webViewDados);
        assertEquals("javascript:enviaLoginSenha('ana','ana123');", shadowOf(webView).getLastLoadedUrl());
    }
}
