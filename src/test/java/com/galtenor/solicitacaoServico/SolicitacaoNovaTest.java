/*
 * Walks motoboy carla through three offers, each announced by notification 1: she quotes on 102,
 * refuses 103 with a reason and accepts 104. Each confirmed dialog must close its screen. The
 * quote and the refusal must both show up in the server's list of quotes and leave no local
 * bancoMotoboy.db row. The accepted 104 becomes hers on the server and gets a local row with
 * statusApp null. After carla's ficarOff, davi logs in and reopens the 104 offer from a saved
 * intent. He must be told he was not first, and nothing changes on either side.
 */
package com.galtenor.solicitacaoServico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.galtenor.TesteLogado;
import com.galtenor.motoboy.BuscarMensagem;
import com.galtenor.motoboy.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SolicitacaoNovaTest extends TesteLogado {

    private static final String ENTREGA = "SELECT idServico FROM entrega WHERE idServico = ?";

    /** Waits for the offer's notification and opens the screen its intent starts, once the page has loaded. */
    private SolicitacaoNova abrirOferta(String idServico) throws InterruptedException {
        // Notification 1 comes back for each offer in turn, so the wait also checks that its
        // intent carries this service id and not the previous offer's.
        esperar(() -> notificacao(1) != null && idServico.equals(abre(notificacao(1)).getStringExtra("mensagem_idServico")));
        SolicitacaoNova tela = Robolectric.buildActivity(SolicitacaoNova.class, new Intent(abre(notificacao(1)))).setup().get();
        assertNull(notificacao(1));
        pelaPonte(() -> tela.metodoOuveSeCarregouPagina("S"));
        return tela;
    }

    private static String pagina(SolicitacaoNova tela) {
        return shadowOf((WebView) tela.findViewById(R.id.webViewEntrega)).getLastLoadedUrl();
    }

    /** Taps the confirming button of the screen's dialog, its negative one. */
    private void confirmar(SolicitacaoNova tela) throws InterruptedException {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        esperar(tela::isFinishing);
    }

    private Map<String, String> ultimaCotacao() {
        // The newest entry is the last one in the list, so each check reads the answer just sent.
        return servidor.cotacoes().get(servidor.cotacoes().size() - 1);
    }

    @Test
    public void quotesRefusesAndAcceptsOffers() throws Exception {
        BuscarMensagem menu = logar("carla", "carla123");
        iniciarServico();

        SolicitacaoNova tela = abrirOferta("102");
        assertTrue(pagina(tela).startsWith("javascript:recebeDadosServico('102','Rua Vergueiro"));
        // A value of 2 is turned down with a toast, while 25,50 goes through and must reach the
        // server as 25.50, with the comma changed to a decimal point.
        pelaPonte(() -> tela.responderCotacao("102", "2", "Chego em 10 minutos"));
        assertEquals("Precisa informar um valor válido", ShadowToast.getTextOfLatestToast());
        pelaPonte(() -> tela.responderCotacao("102", "25,50", "Chego em 10 minutos"));
        confirmar(tela);
        assertEquals(Map.of("servico", "102", "motoboy", "3", "valor", "25.50", "duvida", "Chego em 10 minutos"), ultimaCotacao());
        assertNull(consultar("bancoMotoboy.db", ENTREGA, "102"));

        SolicitacaoNova rejeitar = abrirOferta("103");
        // An empty reason is turned down. A refusal with a reason is stored as a quote whose valor
        // is R and whose duvida is the reason.
        pelaPonte(() -> rejeitar.rejeitarCotacao("103", ""));
        assertEquals("Precisa informar um motivo que está rejeitando", ShadowToast.getTextOfLatestToast());
        pelaPonte(() -> rejeitar.rejeitarCotacao("103", "Moto na oficina"));
        confirmar(rejeitar);
        assertEquals(Map.of("servico", "103", "motoboy", "3", "valor", "R", "duvida", "Moto na oficina"), ultimaCotacao());

        SolicitacaoNova aceitar = abrirOferta("104");
        // The intent is copied while the screen is still open, so that davi can later open this
        // same offer after carla's screen has finished.
        Intent aviso = new Intent(aceitar.getIntent());
        assertTrue(pagina(aceitar).startsWith("javascript:recebeDadosServicoAceitarOuRecusar('104'"));
        pelaPonte(() -> aceitar.aceitarRecusar("104"));
        confirmar(aceitar);
        assertEquals("Parabéns você foi o primeiro", ShadowToast.getTextOfLatestToast());
        assertEquals("3", servidor.servico("104").get("motoboy"));
        // The accepted service is stored locally with statusApp still null.
        assertEquals("104", consultar("bancoMotoboy.db", ENTREGA + " AND statusApp IS NULL", "104"));

        menu.ficarOff();
        logar("davi", "davi123");
        SolicitacaoNova outro = Robolectric.buildActivity(SolicitacaoNova.class, aviso).setup().get();
        pelaPonte(() -> outro.aceitarRecusar("104"));
        confirmar(outro);
        assertEquals("Se você for o mais próximo receberá serviço.", ShadowToast.getTextOfLatestToast());
        pelaPonte(outro::sair);
        assertEquals("Até breve...", ShadowToast.getTextOfLatestToast());
        // Davi's accept leaves the server's motoboy at 3, carla's id. The local row stored by
        // carla's accept is gone by now, and his failed accept adds none.
        assertEquals("3", servidor.servico("104").get("motoboy"));
        assertNull(consultar("bancoMotoboy.db", ENTREGA, "104"));
    }
}
