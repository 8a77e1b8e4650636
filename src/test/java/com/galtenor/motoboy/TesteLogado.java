package com.galtenor.motoboy;


import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.galtenor.ShadowWebViewChamadas;
import com.galtenor.TesteComServidor;
import com.galtenor.buscarEntrega.BuscarEntrega;
import com.galtenor.buscarEntrega.ConfirmarServicoApp;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

/** Ana logs in through the login page; the poll brings her work from dados-menu.txt. */
@Config(shadows = ShadowWebViewChamadas.class)
public abstract class TesteLogado extends TesteComServidor {

    @Override
    protected String dados() {
        // Data file the test server serves to this user's poll.
        return "dados-menu.txt";
    }

    /** The intent MainActivity.redirecionarBuscarMensagem starts BuscarMensagem with. */
    protected Intent logar() throws InterruptedException {
        return abrirSessao("ana", "ana123");
    }

    /** Polls as BuscarServico does, confirming each service that arrives, until nothing new comes. */
    protected static void buscarServicos() {
        Context app = RuntimeEnvironment.getApplication();
        // Twelve passes bound the loop, so a poll that never empties fails instead of hanging.
        for (int i = 0; i < 12; i++) {
            new BuscarEntrega(app).buscaEntrega(0d, 0d, "");
            // The flag is "S" only when the last poll brought a service; anything else means
            // nothing new came.
            if (!"S".equals(BuscarEntrega.RETORNOUENTREGAMSG)) {
                return;
            }
            // Confirms the arrival before polling again, as the service does.
            new ConfirmarServicoApp(app).confirmarServicoChegouApp();
        }
        throw new AssertionError("the poll never ran dry");
    }

    /** Runs BuscarServico until its first pass has stamped validarService and the condition holds. */
    protected void rodarBuscarServico(BooleanSupplier condicao) throws InterruptedException {
        ServiceController<BuscarServico> servico = Robolectric.buildService(BuscarServico.class).create();
        try {
            // The validarService row proves a pass ran; the condition alone could already hold
            // from state set before the pass.
            esperar(() -> condicao.getAsBoolean() && consultar("motoboyM.db", "SELECT hora FROM validarService") != null);
        } finally {
            // Destroyed even when the wait fails, so the service does not run into the next test.
            servico.destroy();
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static List<String> chamadas(WebView webView) {
        return ((ShadowWebViewChamadas) Shadow.extract(webView)).chamadas;
    }

    /** The page the WebView would show for this address, fetched through the stand-in. */
    protected static String baixar(String endereco) throws Exception {
        try (InputStream corpo = new URL(endereco).openStream()) {
            return new String(corpo.readAllBytes(), "UTF-8");
        }
    }
}
