/*
 * Takes one mototaxi ride through to its finish for motoboy fabio, starting from notification 3.
 * The notification's intent must start CorridaMototaxi, and the local bancoMotoboy.db row for
 * service 106 must carry statusApp M. The page the screen sends to its WebView must be one
 * metodoWebViewLaLo call holding the service code and the addresses. Confirming the finish through
 * the screen's dialog must then close the screen, show the success toast, and leave the finish and
 * the typed receiver on the server side.
 */
package com.galtenor.solicitacaoServico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.galtenor.TesteLogado;
import com.galtenor.motoboy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CorridaMototaxiTest extends TesteLogado {

    @Test
    public void assignedRideOpensTheScreenAndFinishingReachesTheServer() throws Exception {
        logar("fabio", "fabio123");
        iniciarServico();
        esperar(() -> notificacao(3) != null);
        Intent aviso = abre(notificacao(3));
        assertEquals(CorridaMototaxi.class.getName(), aviso.getComponent().getClassName());
        assertEquals("M", consultar("bancoMotoboy.db", "SELECT statusApp FROM entrega WHERE idServico = ?", "106"));
        // The complement gets a line break so the page check below can show it arrives escaped as
        // \n, not as a raw newline.
        alterarBanco("bancoMotoboy.db", "UPDATE endereco SET complemento = ? WHERE idEndereco = ?", "Bloco 2\nfundos", "801");

        CorridaMototaxi tela = Robolectric.buildActivity(CorridaMototaxi.class, aviso).setup().get();
        // Opening the screen is expected to clear the notification that led to it.
        assertNull(notificacao(3));
        pelaPonte(() -> tela.metodoOuveSeCarregouPagina("S"));
        String pagina = shadowOf((WebView) tela.findViewById(R.id.webViewEntrega)).getLastLoadedUrl();
        // Escaped pairs are removed before matching, so what is left may hold no quote, backslash,
        // line break or percent sign: the argument has to be one whole string literal.
        assertTrue(pagina, pagina.replaceAll("\\\\.", "").matches("javascript:metodoWebViewLaLo\\('[^'\\\\\n\r%]*'\\);"));
        assertTrue(pagina.contains("Código : 106") && pagina.contains("Praça da Sé 1 Bloco 2\\nfundos") && pagina.contains("Rua Vergueiro"));

        pelaPonte(() -> tela.finalizar("106"));
        AlertDialog confirmar = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(confirmar).getView()).setText("Deixado no portão");
        // The negative button is the confirming one here, and the text typed above is what the
        // server must end up holding as entreguePara.
        confirmar.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        esperar(tela::isFinishing);
        assertEquals("Entrega 106 finalizada com sucesso!", ShadowToast.getTextOfLatestToast());
        esperar(() -> "S".equals(servidor.servico("106").get("finalizado")));
        assertEquals("Deixado no portão", servidor.enderecos("106").get(1).get("entreguePara"));
    }
}
