/*
 * Covers the deliveries menu ListarEntregas. With nothing fetched, each action toasts that no
 * deliveries exist and starts nothing. After services are fetched, one BuscarServico run completes
 * and one delivery is collected locally; a fresh instance then labels collect, deliver and settle
 * with count 1, hides the settle and cancel buttons, opens the listed screen for each menu key,
 * and handles statusApp and startar as the home screen does.
 */
package com.galtenor.motoboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import com.galtenor.dao.ControllerEntrega;
import com.galtenor.maps.Mapa;
import com.galtenor.mensagemInformativa.MensagemInformativa;
import com.galtenor.motoboy.exibirEntregaTela.AcertarEntrega;
import com.galtenor.motoboy.exibirEntregaTela.CancelarEntrega;
import com.galtenor.motoboy.exibirEntregaTela.ColetarEntrega;
import com.galtenor.motoboy.exibirEntregaTela.EntregarEntrega;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ListarEntregasTest extends TesteLogado {

    @Test
    public void deliveriesMenuCountsOpensEachEntryAndHidesSettleAndCancel() throws Exception {
        // The home screen is set up from the login intent before ListarEntregas, which is started
        // without extras.
        Robolectric.buildActivity(BuscarMensagem.class, logar()).setup();
        ListarEntregas vazia = Robolectric.buildActivity(ListarEntregas.class).setup().get();
        String[][] nada = {{"coletar", "Não tem entregas para coletar "}, {"entregar", "Não tem entregas para entregar "},
                {"acertar", "Não tem entregas para acertar "}, {"cancelar", "Não tem entregas que podem ser canceladas"}};
        for (String[] n : nada) {
            pelaPonte(() -> vazia.menu(n[0]));
            assertEquals(n[1], toast());
        }
        assertNull(shadowOf(vazia).getNextStartedActivity());

        buscarServicos();
        // The condition passed is always true, so nothing beyond the run itself is awaited.
        rodarBuscarServico(() -> true);
        Application app = RuntimeEnvironment.getApplication();
        // The collect step for service 205 must succeed before the counts are read.
        assertTrue(new ControllerEntrega(app).coletarEntrega("205", "2051", "Ivo", "0", "0"));
        ListarEntregas tela = Robolectric.buildActivity(ListarEntregas.class).setup().get();
        WebView webView = tela.findViewById(R.id.webViewDados);
        // Calls 1 to 6 hold the welcome, the three counts and the two hide calls; call 0 is
        // skipped.
        pelaPonte(() -> tela.metodoOuveSeCarregouPagina("S"));
        assertEquals(List.of(
                "javascript:boasVindasUsuarioLogado('Seja bem vindo, seu código usuário: 1<br />Você está apto a receber serviço ');",
                "javascript:nomeBotao('Coletar(1)','divColetar');",
                "javascript:nomeBotao('Entregar(1)','divEntregar');",
                "javascript:nomeBotao('Acertar(1)','divAcertar');",
                "javascript:ocultaBotao('divBtAcertar');",
                "javascript:ocultaBotao('divBtCancelar');"), chamadas(webView).subList(1, 7));

        Object[][] telas = {{"coletar", ColetarEntrega.class}, {"entregar", EntregarEntrega.class},
                {"acertar", AcertarEntrega.class}, {"cancelar", CancelarEntrega.class}, {"mapa", Mapa.class},
                {"mensagem", MensagemInformativa.class}, {"voltar", BuscarMensagem.class}};
        for (Object[] t : telas) {
            // Each key is sent through pelaPonte and must start the listed screen; voltar returns
            // to BuscarMensagem.
            pelaPonte(() -> tela.menu((String) t[0]));
            assertEquals(((Class<?>) t[1]).getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
        }
        pelaPonte(() -> tela.menu("statusApp"));
        assertEquals("Seu aplicativo rodou as : " + consultar("motoboyM.db", "SELECT hora FROM validarService"), toast());
        // Earlier started services are cleared so the next read returns the one started by
        // startar.
        shadowOf(app).clearStartedServices();
        pelaPonte(() -> tela.menu("startar"));
        assertEquals("Aplicativo startado", toast());
        assertEquals("BUSCAR_ENTREGA_URBANOLEVA", shadowOf(app).getNextStartedService().getAction());
    }
}
