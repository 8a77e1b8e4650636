/*
 * Exercises the logged-in home screen BuscarMensagem. With nothing fetched, each list entry toasts
 * an empty result; after services are fetched, a fresh instance writes a welcome and per-category
 * counts into its WebView, each menu key starts its screen, and photo upload and status changes
 * reach the page and local databases. Going offline changes the local status at once and reaches
 * the server only on the next BuscarServico run. The instances share local databases and the fake
 * server, so later assertions depend on earlier steps.
 */
package com.galtenor.motoboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.webkit.WebView;

import com.galtenor.maps.Mapa;
import com.galtenor.mensagemInformativa.MensagemInformativa;
import com.galtenor.solicitacaoServico.CorridaMototaxi;
import com.galtenor.solicitacaoServico.SolicitacaoNova;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class BuscarMensagemTest extends TesteLogado {

    @Test
    public void homeScreenWelcomesCountsOpensEachEntryAndGoesOffline() throws Exception {
        BuscarMensagem vazia = Robolectric.buildActivity(BuscarMensagem.class, logar()).setup().get();
        for (String tipo : new String[]{"chamados", "mototaxi", "entregas", "taxi"}) {
            // None of these entries starts an activity while the lists are empty.
            pelaPonte(() -> vazia.menu(tipo));
            assertEquals("Nenhum registro", toast().trim());
        }
        assertNull(shadowOf(vazia).getNextStartedActivity());

        buscarServicos();
        // voltarLogado finishes this instance and starts a new BuscarMensagem; building from that
        // intent gives a screen that reads the freshly fetched services.
        vazia.menu("voltarLogado");
        assertTrue(vazia.isFinishing());
        BuscarMensagem tela = Robolectric.buildActivity(BuscarMensagem.class, shadowOf(vazia).getNextStartedActivity()).setup().get();
        WebView webView = tela.findViewById(R.id.webViewDados);
        // Reporting the page as loaded with S makes the screen push its texts; call 0 is skipped,
        // and calls 1 to 5 hold the welcome plus four counts: one quote, one mototaxi, three
        // deliveries, no taxi.
        pelaPonte(() -> tela.metodoOuveSeCarregouPagina("S"));
        assertEquals(List.of(
                "javascript:boasVindasUsuarioLogado('Seja bem vindo, seu código usuário: 1<br />Você está apto a receber serviço ');",
                "javascript:nomeBotao('Cotação(1)','divChamados');",
                "javascript:nomeBotao('Serviços(1)','divMototaxi');",
                "javascript:nomeBotao('Serviços(3)','divEntregas');",
                "javascript:nomeBotao('Taxi(0)','divTaxi');"), chamadas(webView).subList(1, 6));

        Object[][] telas = {{"mensagem", MensagemInformativa.class}, {"chamados", SolicitacaoNova.class},
                {"mototaxi", CorridaMototaxi.class}, {"entregas", ListarEntregas.class}, {"mapa", Mapa.class},
                {"tirarFotoMinha", FotoProfissional.class}, {"voltarLogado", BuscarMensagem.class}};
        for (Object[] t : telas) {
            tela.menu((String) t[0]);
            assertEquals(((Class<?>) t[1]).getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
        }
        Application app = RuntimeEnvironment.getApplication();
        // Earlier started services are cleared so the next read returns the one started by
        // startar.
        shadowOf(app).clearStartedServices();
        tela.menu("startar");
        assertEquals("Aplicativo startado", toast());
        assertEquals("BUSCAR_ENTREGA_URBANOLEVA", shadowOf(app).getNextStartedService().getAction());
        pelaPonte(() -> tela.menu("relatorios"));
        String relatorios = shadowOf(webView).getLastLoadedUrl();
        // The report URL carries account id 1 plus fixed flags, and the downloaded page lists the
        // account with four services.
        assertEquals(new Url().getRelatorios() + "?id=1&auto=auto&btnfoto=s&identificador=S", relatorios);
        assertTrue(baixar(relatorios).contains("<p>Ana Souza (ana)</p>\n<p>Serviços: 4</p>"));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 90, png);
        // A 4x4 PNG is sent Base64-encoded as the image field, and the test waits for the page
        // refresh call rather than checking at once.
        tela.httpClienteEnviaImagemServidorUsuarioLogado(new ArrayList<>(List.of(
                new BasicNameValuePair("image", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)))));
        esperar(() -> chamadas(webView).contains("javascript:atualizaTelaAposTirarFoto();"));

        // An sts table is created in servico.db before the status change, which then returns true
        // and leaves its dialog closed.
        alterarBanco("servico.db", "CREATE TABLE sts (status varchar(2))");
        assertTrue(tela.alterarStatusServicoBanco("S"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tela.posicaoGeografica();
        // In this environment the position reads as 0.0 for both coordinates.
        assertEquals("0.0 e 0.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        assertEquals("OL", servidor.motoboy("1").get("status"));
        // Going off flips the local status from OL to OF at once, while the server's status
        // changes only after BuscarServico runs again.
        pelaPonte(tela::ficarOff);
        assertEquals("Agora você está offline!", toast());
        assertEquals("OF", consultar("motoboyM.db", "SELECT status FROM motoboy"));
        rodarBuscarServico(() -> "OF".equals(servidor.motoboy("1").get("status")));

        // An intent with no extras is enough for statusApp, which toasts the hour stored in
        // validarService, and for sair.
        BuscarMensagem outra = Robolectric.buildActivity(BuscarMensagem.class, new Intent()).setup().get();
        outra.menu("statusApp");
        assertEquals("Seu aplicativo rodou as : " + consultar("motoboyM.db", "SELECT hora FROM validarService"), toast());
        pelaPonte(outra::sair);
        assertEquals("Até breve...", toast());
        assertTrue(outra.isFinishing());
    }
}
