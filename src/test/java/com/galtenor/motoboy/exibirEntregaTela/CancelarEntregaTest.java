/*
 * Cancels deliveries 201 and 202 as ana through CancelarEntrega's bridge methods. Each cancel
 * opens two dialogs in turn. Neutral on the first aborts with no local change, and the button
 * pressed on the second decides the motivo the server records: neutral gives 1 and negative gives
 * 4. Once reported, 201 is unassigned on the server, 202 is marked cancelado, and the local
 * entrega and endereco tables end up empty.
 */
package com.galtenor.motoboy.exibirEntregaTela;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galtenor.motoboy.ListarEntregas;

import org.junit.Test;

public class CancelarEntregaTest extends TesteEntrega {

    @Test
    public void cancelWithAReasonIsReportedAndTheLocalRowsDropped() throws Exception {
        entrar("ana", "ana123", "201", "202");
        // The newline in the complement checks that it reaches the page text unchanged.
        alterar("UPDATE endereco SET complemento = ? WHERE idEndereco = ?", "Bloco 2\nfundos", "511");
        CancelarEntrega tela = abrir(CancelarEntrega.class, "cancelar");
        pelaPonte(() -> tela.metodoOuveSeCarregouPagina("S"));
        String html = pagina(tela);
        assertTrue(html, html.contains("id=\"201\" value=\"Cancelar\" class=\"botao\" onclick=\"cancelarEntrega(this.id);\""));
        assertTrue(html, html.contains("id=\"202\" value=\"Cancelar\""));
        assertTrue(html, html.contains("Rua das Flores 100 Bloco 2\nfundos"));

        pelaPonte(() -> tela.cancelarEntrega("201"));
        responder(null, BUTTON_NEUTRAL);
        assertNull(banco("SELECT statusApp FROM entrega WHERE idServico = ?", "201"));
        pelaPonte(() -> tela.cancelarEntrega("201"));
        responder(null, BUTTON_NEGATIVE);
        // This neutral answer on the second dialog is what the server later stores as motivo 1 for
        // 201.
        responder(null, BUTTON_NEUTRAL);
        proxima(tela, ListarEntregas.class);

        // A fresh screen is opened because the first one moved on to ListarEntregas after the
        // cancel.
        CancelarEntrega outra = abrir(CancelarEntrega.class, "cancelar");
        pelaPonte(() -> outra.cancelarEntrega("202"));
        responder(null, BUTTON_NEGATIVE);
        responder(null, BUTTON_NEGATIVE);

        // Reporting happens on a later background pass, so the test waits for 202's motivo before
        // reading the other recorded fields.
        esperar(() -> "4".equals(servidor.servico("202").get("motivo")));
        assertEquals("", servidor.servico("201").get("motoboy"));
        assertEquals("1", servidor.servico("201").get("motivo"));
        assertEquals("S", servidor.servico("202").get("cancelado"));
        // Local rows are removed once the cancellations are reported, so the test waits for
        // endereco to be empty before checking entrega.
        esperar(() -> "0".equals(banco("SELECT count(*) FROM endereco")));
        assertEquals("0", banco("SELECT count(*) FROM entrega"));
    }
}
