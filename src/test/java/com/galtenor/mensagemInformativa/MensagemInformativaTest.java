/*
 * Drives one account through the informative-message flow: a background poll stores a service and
 * posts notification 2, the screen opened from that notification shows the central's text and
 * sends a reply, and a later server message removes the stored service. The reply is sent before
 * message 10 is awaited, and the second screen instance reads back the local history, so the steps
 * only pass in this order.
 */
package com.galtenor.mensagemInformativa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galtenor.TesteLogado;
import com.galtenor.motoboy.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MensagemInformativaTest extends TesteLogado {

    private static final String CENTRAL = "Reunião amanhã às 9h na central";

    /**
     * Fills the message box and presses send; the screen validates the text, so callers check a
     * toast or isFinishing afterwards.
     */
    private static void escrever(MensagemInformativa tela, String texto) {
        ((EditText) tela.findViewById(R.id.edtMensagem)).setText(texto);
        tela.findViewById(R.id.btEnviarResponder).performClick();
    }

    private static String lista(MensagemInformativa tela) {
        return ((TextView) tela.findViewById(R.id.txtvusuariomsg)).getText().toString();
    }

    @Test
    public void messagesArriveAreListedAnsweredAndDropAService() throws Exception {
        logar("eva", "eva123");
        iniciarServico();
        // The local entrega row is read only after the server marks message 8 confirmed, so that
        // poll pass has finished.
        esperar(() -> "S".equals(servidor.mensagem("8").get("confirmada")));
        assertEquals("109", consultar("bancoMotoboy.db", "SELECT idServico FROM entrega"));
        Intent aviso = abre(notificacao(2));
        assertEquals(MensagemInformativa.class.getName(), aviso.getComponent().getClassName());
        assertEquals(CENTRAL, aviso.getStringExtra("mensagem_recebida"));

        MensagemInformativa tela = Robolectric.buildActivity(MensagemInformativa.class, aviso).setup().get();
        // Opening the screen from the notification clears notification 2.
        assertNull(notificacao(2));
        assertTrue(lista(tela).startsWith("-----Central-----\n" + CENTRAL));
        // A one-character text is refused with a toast and the screen stays open.
        escrever(tela, "x");
        assertEquals("Precisa escrever algo...", ShadowToast.getTextOfLatestToast());
        escrever(tela, "Estarei lá às 9h");
        assertTrue(tela.isFinishing());

        esperar(() -> !servidor.recebidas().isEmpty());
        assertEquals(List.of(Map.of("motoboy", "5", "texto", "Estarei lá às 9h", "resposta", "0")), servidor.recebidas());
        esperar(() -> "S".equals(servidor.mensagem("10").get("confirmada")));
        // After message 10 is confirmed, both the entrega and endereco tables are empty, so
        // consultar returns null.
        assertNull(consultar("bancoMotoboy.db", "SELECT idServico FROM entrega"));
        assertNull(consultar("bancoMotoboy.db", "SELECT idEndereco FROM endereco"));

        // Built without the notification intent, the screen lists the stored history with the
        // reply above the central's message.
        tela = Robolectric.buildActivity(MensagemInformativa.class).setup().get();
        assertTrue(lista(tela).startsWith(" \n**** Você ****\nEstarei lá às 9h\n"));
        assertTrue(lista(tela).contains("-----Central-----\n" + CENTRAL));
    }
}
