/*
 * Takes AcertarEntrega, logged in as caio, through its bridge methods for services 301 and 302.
 * The page shows one Informar acertei button per service, and the address complement keeps its
 * newline. On the settle prompt, neutral cancels without writing and negative confirms and returns
 * to ListarEntregas. A settled service is left off the next page load, and later background passes
 * mark both as acertado on the server and set 302's local nota to E.
 */
package com.galtenor.motoboy.exibirEntregaTela;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galtenor.motoboy.ListarEntregas;

import org.junit.Test;

public class AcertarEntregaTest extends TesteEntrega {

    @Test
    public void settlingIsReportedOnTheNextPass() throws Exception {
        entrar("caio", "caio123", "301", "302");
        // The newline in the complement lets the page check prove it reaches the HTML as typed.
        alterar("UPDATE endereco SET complemento = ? WHERE idEndereco = ?", "Bloco 2\nfundos", "532");
        AcertarEntrega tela = abrir(AcertarEntrega.class, "acertar");
        pelaPonte(() -> tela.metodoOuveSeCarregouPagina("S"));
        String html = pagina(tela);
        assertTrue(html, html.contains("id=\"301\" value=\"Informar acertei\" class=\"botao\" onclick=\"acertarEntrega(this.id);\""));
        assertTrue(html, html.contains("id=\"302\" value=\"Informar acertei\""));
        assertTrue(html, html.contains("Rua Goiás 20 Bloco 2\nfundos"));

        pelaPonte(() -> tela.acertarEndereco("301"));
        // Neutral dismisses the prompt, so nota stays null and 301 can still be settled by the
        // next call.
        responder(null, BUTTON_NEUTRAL);
        assertNull(banco("SELECT nota FROM entrega WHERE idServico = ?", "301"));
        pelaPonte(() -> tela.acertarEndereco("301"));
        responder(null, BUTTON_NEGATIVE);
        proxima(tela, ListarEntregas.class);

        AcertarEntrega outra = abrir(AcertarEntrega.class, "acertar");
        pelaPonte(() -> outra.metodoOuveSeCarregouPagina("S"));
        html = pagina(outra);
        assertFalse(html, html.contains("id=\"301\""));
        pelaPonte(() -> outra.acertarEndereco("302"));
        responder(null, BUTTON_NEGATIVE);

        // The server sees settlements only after a later background pass, so each check waits
        // instead of asserting at once.
        esperar(() -> "S".equals(servidor.servico("301").get("acertado")));
        esperar(() -> "S".equals(servidor.servico("302").get("acertado")));
        esperar(() -> "E".equals(banco("SELECT nota FROM entrega WHERE idServico = ?", "302")));
    }
}
