/*
 * Checks MainActivity login against the fake server loaded from dados-login.txt. A right password
 * finishes the screen, opens BuscarMensagem with the account id and starts the
 * BUSCAR_ENTREGA_URBANOLEVA service. A wrong password, or an account tied to another phone, is
 * reported to the page through msgLogin, the latter also in an alert. With no active network, each
 * form reports the missing connection and nothing reaches the server.
 */
package com.galtenor.motoboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.galtenor.TesteComServidor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends TesteComServidor {

    @Override
    protected String dados() {
        return "dados-login.txt";
    }

    private MainActivity abrirLogin() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void rightPasswordOpensBuscarMensagemWithTheIdAndStartsTheService() throws Exception {
        MainActivity tela = abrirLogin();
        tela.login("ana", "ana123");
        // The test waits for the screen to finish instead of checking at once.
        esperar(() -> tela.isFinishing());
        Intent proxima = shadowOf(tela).getNextStartedActivity();
        assertEquals(BuscarMensagem.class.getName(), proxima.getComponent().getClassName());
        assertEquals("1", proxima.getStringExtra("idMotoboy"));
        Application app = RuntimeEnvironment.getApplication();
        // Login also starts the polling service with this action.
        assertEquals("BUSCAR_ENTREGA_URBANOLEVA", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void wrongPasswordReachesThePage() throws Exception {
        MainActivity tela = abrirLogin();
        WebView webView = tela.findViewById(R.id.webViewDados);
        pelaPonte(() -> tela.login("ana", "errada"));
        esperar(() -> "javascript:msgLogin('Dados não confere');".equals(shadowOf(webView).getLastLoadedUrl()));
    }

    @Test
    public void accountBoundToAnotherPhoneIsRefused() throws Exception {
        MainActivity tela = abrirLogin();
        WebView webView = tela.findViewById(R.id.webViewDados);
        // The server refuses this account, and the refusal text goes both to the page and to an
        // alert.
        tela.login("carla", "carla123");
        String recusa = "Você não pode logar em dois celulares";
        esperar(() -> ("javascript:msgLogin('" + recusa + "');").equals(shadowOf(webView).getLastLoadedUrl()));
        AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(recusa, shadowOf(aviso).getMessage());
        // Dismissing the alert with its neutral button keeps the login screen open.
        aviso.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertFalse(tela.isFinishing());
        // The refused login never sets the last access for account 3.
        assertNull(servidor.motoboy("3").get("ultimoAcesso"));
    }

    @Test
    public void offlineEachFormGetsTheMessageAndNothingReachesTheServer() throws Exception {
        MainActivity tela = abrirLogin();
        WebView webView = tela.findViewById(R.id.webViewDados);
        // Clearing the active network makes each form answer before any request is made.
        shadowOf(tela.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        pelaPonte(() -> tela.login("ana", "ana123"));
        assertEquals("javascript:msgLogin('Internet não conectada');", shadowOf(webView).getLastLoadedUrl());
        pelaPonte(() -> tela.cadastrar("Bruno", "bruno@exemplo.com", "1133335555", "11999990002", "bruno", "bruno123"));
        assertEquals("javascript:msgCadastro('Internet não conectada');", shadowOf(webView).getLastLoadedUrl());
        // Offline, the lost-password form reports through msgLogin, not msgRecuperarSenha.
        pelaPonte(() -> tela.esqueciSenha("ana@exemplo.com"));
        assertEquals("javascript:msgLogin('Internet não conectada');", shadowOf(webView).getLastLoadedUrl());
        assertFalse(tela.isFinishing());
        // No access was recorded for account 1 and no account 4 exists, so no request reached the
        // server.
        assertNull(servidor.motoboy("1").get("ultimoAcesso"));
        assertNull(servidor.motoboy("4"));
        // Even offline, cadastroUsuario starts a MainActivity.
        pelaPonte(() -> tela.menu("cadastroUsuario"));
        assertEquals(MainActivity.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
    }
}
