package com.galtenor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galtenor.motoboy.BuscarMensagem;
import com.galtenor.motoboy.BuscarServico;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Logs a motoboy in through the login page and runs the service the login starts. */
public abstract class TesteLogado extends TesteComServidor {

    @Override
    protected String dados() {
        // Logged-in tests load this file instead of dados-teste.txt.
        return "dados-servico.txt";
    }

    /** Logs in on the login page and opens the screen the login opens, which creates the local tables. */
    protected BuscarMensagem logar(String login, String senha) throws InterruptedException {
        return Robolectric.buildActivity(BuscarMensagem.class, abrirSessao(login, senha)).setup().get();
    }

    /** Creates the service the login started, as Android does; its polling thread starts. */
    protected void iniciarServico() {
        // This consumes the next started-service intent, so call it once per login.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Only create() is called here: that starts the polling thread, and pararServidor destroys
        // the service after the test.
        servico = Robolectric.buildService(BuscarServico.class, intent).create();
    }

    protected static Notification notificacao(int id) {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** The screen a notification opens. */
    protected static Intent abre(Notification notificacao) {
        return shadowOf(notificacao.contentIntent).getSavedIntent();
    }

    /** The time of the service's last successful poll, as it stores it. */
    protected static String ultimaBusca() {
        // Null before the first successful poll, because consultar returns null when there is no
        // row or no table.
        return consultar("motoboyM.db", "SELECT hora FROM validarService");
    }
}
