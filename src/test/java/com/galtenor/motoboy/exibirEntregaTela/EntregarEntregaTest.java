/*
 * Delivers service 201 address by address through EntregarEntrega as ana, after collecting its
 * pickup 511 so that the delivery page has work. The page lists only collected services, with one
 * Finalizar button per undelivered address. Each delivery needs the receiver's name and then
 * returns to ListarEntregas. Once 201's last address is delivered, the service drops out of the
 * entregar and cancelar menus, the server marks it finalizado with each receiver, and its local
 * addresses are removed.
 */
package com.galtenor.motoboy.exibirEntregaTela;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.galtenor.motoboy.ListarEntregas;
import com.galtenor.motoboy.R;
import com.galtenor.motoboy.Url;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class EntregarEntregaTest extends TesteEntrega {

    @Test
    public void eachAddressIsDeliveredToSomeoneAndAFinishedServiceLeavesTheLists() throws Exception {
        entrar("ana", "ana123", "201", "202");
        ColetarEntrega coleta = abrir(ColetarEntrega.class, "coletar");
        // Collecting 201 makes it the only service ready for delivery; 202 stays uncollected and
        // does not appear on the page.
        coleta.coletarEntrega("201_511");
        responder("João", BUTTON_NEGATIVE);
        proxima(coleta, ListarEntregas.class);

        EntregarEntrega tela = abrir(EntregarEntrega.class, "entregar");
        pelaPonte(() -> tela.metodoOuveSeCarregouPagina("S"));
        String html = pagina(tela);
        assertTrue(html, html.contains("id=\"201_512\" value=\"Finalizar\" class=\"botao\" onclick=\"entregarEndereco(this.id);\""));
        assertTrue(html, html.contains("id=\"201_513\" value=\"Finalizar\""));
        assertFalse(html, html.contains("202_"));

        pelaPonte(() -> tela.entregarEndereco("201_512"));
        // An empty name is refused with a toast and leaves horaEntregue null.
        responder("", BUTTON_NEGATIVE);
        assertEquals("Precisa informar nome da pessoa que você contactou", ShadowToast.getTextOfLatestToast());
        assertNull(banco("SELECT horaEntregue FROM endereco WHERE idEndereco = ?", "512"));
        pelaPonte(() -> tela.entregarEndereco("201_512"));
        responder("Maria Lima", BUTTON_NEGATIVE);
        proxima(tela, ListarEntregas.class);

        EntregarEntrega outra = abrir(EntregarEntrega.class, "entregar");
        pelaPonte(() -> outra.metodoOuveSeCarregouPagina("S"));
        html = pagina(outra);
        // Address 512, already delivered, no longer gets a button, while 513 still does.
        assertFalse(html, html.contains("id=\"201_512\""));
        assertTrue(html, html.contains("id=\"201_513\" value=\"Finalizar\""));
        // Opening the signature page does not deliver the address, so 513 is still delivered by
        // name right after.
        pelaPonte(() -> outra.assinatura("201_513"));
        assertEquals(new Url().getAssinatura() + "?idServico=201&idEndereco=513",
                shadowOf((WebView) outra.findViewById(R.id.webViewEntrega)).getLastLoadedUrl());
        pelaPonte(() -> outra.entregarEndereco("201_513"));
        responder("Pedro Alves", BUTTON_NEGATIVE);
        proxima(outra, ListarEntregas.class);

        ListarEntregas lista = Robolectric.buildActivity(ListarEntregas.class,
                new Intent(RuntimeEnvironment.getApplication(), ListarEntregas.class)).setup().get();
        // With nothing left to deliver, the entregar menu only shows a toast and starts no
        // activity.
        lista.menu("entregar");
        assertNull(shadowOf(lista).getNextStartedActivity());
        assertEquals("Não tem entregas para entregar ", ShadowToast.getTextOfLatestToast());
        lista.menu("cancelar");
        CancelarEntrega cancelar = Robolectric.buildActivity(CancelarEntrega.class, proxima(lista, CancelarEntrega.class)).setup().get();
        cancelar.metodoOuveSeCarregouPagina("S");
        // A finished service is also left off the cancel page.
        assertFalse(pagina(cancelar).contains("id=\"201\""));

        // Completion reaches the server on a later pass. Positions 1 and 2 of 201's addresses hold
        // 512 and 513 with their receivers.
        esperar(() -> "S".equals(servidor.servico("201").get("finalizado")));
        assertEquals("Maria Lima", servidor.enderecos("201").get(1).get("entreguePara"));
        assertTrue(servidor.enderecos("201").get(1).containsKey("horaEntregue"));
        assertEquals("Pedro Alves", servidor.enderecos("201").get(2).get("entreguePara"));
        // Local addresses of 201 are removed only after the report, so the test waits for the
        // count to reach 0.
        esperar(() -> "0".equals(banco("SELECT count(*) FROM endereco WHERE idServico = ?", "201")));
    }
}
