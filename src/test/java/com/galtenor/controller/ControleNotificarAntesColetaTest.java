package com.galtenor.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import com.galtenor.TesteLogado;
import com.galtenor.dao.ControllerEntrega;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ControleNotificarAntesColetaTest extends TesteLogado {

    private static final String LEMBRETE = "SELECT tempoNotificar FROM entrega WHERE idServico = ?";

    @Test
    public void remindsOnceWhenNotCollectedAndNeverWhenCollected() throws Exception {
        logar("gil", "gil123");
        iniciarServico();
        // Repeats looper idles until the service's thread posts the reminder; esperar fails after
        // 1200 tries of 50 ms.
        esperar(() -> notificacao(2) != null);
        Notification lembrete = notificacao(2);
        assertEquals("Lembrete: ", shadowOf(lembrete).getContentTitle());
        assertEquals("Entrega, 107 deverá ser coletada as 10:30  ", shadowOf(lembrete).getContentText());
        assertEquals("", consultar("bancoMotoboy.db", LEMBRETE, "107"));

        // Waits for 108's row so the collection acts on a stored delivery.
        esperar(() -> consultar("bancoMotoboy.db", LEMBRETE, "108") != null);
        assertTrue(new ControllerEntrega(RuntimeEnvironment.getApplication()).coletarEntrega("108", "711", "Edu", "0.0", "0.0"));
        esperar(() -> "S".equals(servidor.servico("108").get("confirmado")));
        // Same object, so no further reminder replaced the first after the collection.
        assertSame(lembrete, notificacao(2));
        assertEquals("00:00:01", consultar("bancoMotoboy.db", LEMBRETE, "108"));
    }
}
