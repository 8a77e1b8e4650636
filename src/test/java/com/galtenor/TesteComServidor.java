package com.galtenor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galtenor.stubs.ServidorStub;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the stand-in backend on a free port with the tests' data and points the JVM's proxy at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class TesteComServidor {

    protected ServidorStub servidor;

    @Before
    public void iniciarServidor() throws Exception {
        if (System.getProperty("log") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        servidor = ServidorStub.iniciar(0, Path.of("src/test/resources/" + dados()));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(servidor.porta()));
    }

    /** The data file under src/test/resources that the stand-in loads. */
    protected String dados() {
        return "dados-teste.txt";
    }

    @After
    public void pararServidor() {
        servidor.parar();
    }

    /** Runs the main looper until the app's background threads make the condition true. */
    protected static void esperar(BooleanSupplier condicao) throws InterruptedException {
        for (int i = 0; i < 400 && !condicao.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condicao.getAsBoolean());
    }
}
