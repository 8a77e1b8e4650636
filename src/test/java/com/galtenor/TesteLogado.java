package com.galtenor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.galtenor.motoboy.BuscarMensagem;
import com.galtenor.motoboy.BuscarServico;
import com.galtenor.motoboy.MainActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Logs a motoboy in through MainActivity and runs the service the login starts; stops it after the test. */
public abstract class TesteLogado extends TesteComServidor {

    protected ServiceController<BuscarServico> servico;

    @Override
    protected String dados() {
        return "dados-servico.txt";
    }

    /** Logs in on the login page and opens the screen the login opens, which creates the local tables. */
    protected BuscarMensagem logar(String login, String senha) throws InterruptedException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity tela = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        tela.login(login, senha);
        esperar(tela::isFinishing);
        return Robolectric.buildActivity(BuscarMensagem.class, shadowOf(tela).getNextStartedActivity()).setup().get();
    }

    /** Creates the service the login started, as Android does; its polling thread starts. */
    protected void iniciarServico() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        servico = Robolectric.buildService(BuscarServico.class, intent).create();
    }

    @After
    public void pararServico() {
        if (servico != null) {
            servico.destroy();
        }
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
        return consultar("motoboyM.db", "SELECT hora FROM validarService");
    }

    /** One value from the app's own database file, or null. */
    protected static String consultar(String banco, String sql, String... args) {
        Context app = RuntimeEnvironment.getApplication();
        try (SQLiteDatabase db = app.openOrCreateDatabase(banco, Context.MODE_PRIVATE, null);
                Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        } catch (SQLiteException semTabela) {
            return null;
        }
    }
}
