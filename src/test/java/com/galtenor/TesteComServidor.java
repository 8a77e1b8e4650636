package com.galtenor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Looper;

import com.galtenor.motoboy.BuscarServico;
import com.galtenor.motoboy.MainActivity;

import com.galtenor.stubs.ServidorStub;

import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Starts the stand-in backend on a free port with the tests' data and points the JVM's proxy at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class TesteComServidor {

    protected ServidorStub servidor;
    /** A BuscarServico a test created; destroyed after the test so that its polling loop ends. */
    protected ServiceController<BuscarServico> servico;

    @Before
    public void iniciarServidor() throws Exception {
        // Run with -Dlog set to see the app's Log output on the console.
        if (System.getProperty("log") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        // Port 0 lets the server pick a free port; porta() reports the port it chose.
        servidor = ServidorStub.iniciar(0, Path.of("src/test/resources/" + dados()));
        // Plain-http requests made through HttpURLConnection then go to this server, whatever host
        // they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(servidor.porta()));
    }

    /** The data file under src/test/resources that the stand-in loads. */
    protected String dados() {
        return "dados-teste.txt";
    }

    @After
    public void pararServidor() {
        // The service is destroyed before the server stops, so its loop does not poll a closed
        // port.
        if (servico != null) {
            servico.destroy();
        }
        servidor.parar();
    }

    /** Logs in on the login page as a user does; returns the intent the login starts BuscarMensagem with. */
    protected Intent abrirSessao(String login, String senha) throws InterruptedException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity tela = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        tela.login(login, senha);
        // The login completes off the main thread, and the started intent exists only once the
        // screen finishes.
        esperar(tela::isFinishing);
        return shadowOf(tela).getNextStartedActivity();
    }

    /** One value from the app's own database file, or null when there is none. */
    protected static String consultar(String banco, String sql, String... args) {
        // If no file exists, an empty one is created, so a missing table then reads as null below.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase(banco, Context.MODE_PRIVATE, null);
        try (Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        } catch (SQLiteException semTabela) {
            return null;
        } finally {
            db.close();
        }
    }

    /** Changes rows of the app's own database file, as the app could have written them. */
    protected static void alterarBanco(String banco, String sql, Object... args) {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase(banco, Context.MODE_PRIVATE, null);
        try {
            db.execSQL(sql, args);
        } finally {
            db.close();
        }
    }

    /** A call the page makes on its bridge object. */
    protected interface Chamada {
        void fazer() throws Exception;
    }

    /**
     * Makes the page's call as the WebView does, on its bridge thread (one with no Looper), then
     * runs what the call handed to the main thread; what the call threw fails the test.
     */
    protected static void pelaPonte(Chamada chamada) throws InterruptedException {
        AtomicReference<Throwable> erro = new AtomicReference<>();
        Thread ponte = new Thread(() -> {
            try {
                chamada.fazer();
            } catch (Throwable t) {
                erro.set(t);
            }
        }, "JavaBridge");
        ponte.start();
        // The wait is bounded. After 60 s the test goes on, and its checks run against whatever
        // the call had done by then.
        ponte.join(60000);
        // The bridge thread has no Looper, so whatever it posted to the main thread runs only
        // here.
        shadowOf(Looper.getMainLooper()).idle();
        if (erro.get() != null) {
            throw new AssertionError("on the bridge thread", erro.get());
        }
    }

    /** Runs the main looper until the app's background threads make the condition true. */
    protected static void esperar(BooleanSupplier condicao) throws InterruptedException {
        // 1200 rounds of 50 ms give about 60 s before the assertion fails.
        for (int i = 0; i < 1200 && !condicao.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Work posted during the last sleep runs before the final check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condicao.getAsBoolean());
    }
}
