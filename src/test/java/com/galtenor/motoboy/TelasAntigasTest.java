/*
 * Exercises the older screens after a logged-in session set up by TesteLogado: ReceberServico's
 * offer dialogs fed by a mensagem extra, the AgendaEntrega detail it opens, and the ListActivity
 * screens that list saved deliveries. The dialog helper clicks a button and then idles the main
 * looper, so posted work such as the reply dialog runs before the next assertion. Assertions read
 * both the servidor records and the local motoboyM.db, and each step builds on the state left by
 * the one before it.
 */
package com.galtenor.motoboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

public class TelasAntigasTest extends TesteLogado {

    /**
     * Text of the TextView with this id on the given screen, as a String.
     */
    private static String texto(Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the given AlertDialog button, then drains the main looper so the handler's effects,
     * including any new dialog, can be asserted at once.
     */
    private static void tocar(Dialog dialogo, int botao) {
        ((AlertDialog) dialogo).getButton(botao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Message of the most recently shown AlertDialog, which after a tocar call is the reply to
     * that click.
     */
    private static String mensagem() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void oldOfferScreenAcceptsRefusesAndReportsATakenService() throws Exception {
        logar();
        // Three offers, 203, 206 and 207. For 206 the assertions below show -Rua Tutóia 10- as the
        // pickup, +Rua Abílio Soares 20+ as the delivery, and $12.00$45# as fare 12.00 and urgency
        // 45.
        String mensagem = " * 3 * ^203^ -Rua Domingos de Morais 350- +Rua Cubatão 80+ $22.50$30#"
                + " ^206^ -Rua Tutóia 10- +Rua Abílio Soares 20+ $12.00$45# ^207^ -Rua Pamplona 5- +Rua Estados Unidos 9+ $9.00$20# ";
        ReceberServico tela = Robolectric.buildActivity(ReceberServico.class, new Intent().putExtra("mensagem", mensagem)).setup().get();
        assertEquals("1", texto(tela, R.id.txtvidusuario));
        AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Você esta recebendo 3 solicitações", shadowOf(aviso).getMessage().toString());
        tocar(aviso, DialogInterface.BUTTON_POSITIVE);

        // Shown dialogs pile up across the whole run, so the list is cut from the summary onward.
        // Index 0 is the summary, and 1 to 3 are one dialog per offer in message order.
        List<Dialog> todos = ShadowDialog.getShownDialogs();
        List<Dialog> dialogos = new ArrayList<>(todos.subList(todos.indexOf(aviso), todos.size()));
        assertEquals(4, dialogos.size());
        AlertDialog recusar = (AlertDialog) dialogos.get(2);
        assertEquals("Serviço código = 206", shadowOf(recusar).getTitle().toString());
        assertEquals("COLETA : Rua Tutóia 10 ENTREGA : Rua Abílio Soares 20  VALOR FRETE = 12.00 URGÊNCIA = 45 hora",
                shadowOf(recusar).getMessage().toString());
        // Refusing 206 records user 1 as the refuser, and the screen stays open until the reply's
        // neutral button is pressed.
        tocar(recusar, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("1", servidor.servico("206").get("recusadoPor"));
        assertEquals("Entrega cancelada\ncom sucesso!", mensagem());
        assertFalse(tela.isFinishing());
        tocar(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(tela.isFinishing());

        // 207 already belongs to user 3 on the server, so accepting it brings the already-taken
        // reply and leaves that assignment as it was.
        tocar(dialogos.get(3), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Entrega já aceita por\nusuário.", mensagem());
        assertEquals("3", servidor.servico("207").get("motoboy"));

        // Accepting 203 assigns it to user 1, stores its delivery address in motoboyM.db and
        // starts AgendaEntrega with the service details.
        tocar(dialogos.get(1), DialogInterface.BUTTON_POSITIVE);
        assertEquals("1", servidor.servico("203").get("motoboy"));
        assertEquals("Rua Cubatão 80", consultar("motoboyM.db", "SELECT entrega FROM entrega WHERE idservico = ?", "203"));
        Intent agenda = shadowOf(tela).getNextStartedActivity();
        assertEquals(AgendaEntrega.class.getName(), agenda.getComponent().getClassName());
        AgendaEntrega detalhe = Robolectric.buildActivity(AgendaEntrega.class, agenda).setup().get();
        assertEquals("Rua Domingos de Morais 350", texto(detalhe, R.id.txtvcoleta));
        assertEquals("Rua Cubatão 80", texto(detalhe, R.id.txtventrega));
        assertEquals("Farmácia Boa Saúde", texto(detalhe, R.id.txtvsolicitante));
        detalhe.findViewById(R.id.btok).performClick();
        assertTrue(detalhe.isFinishing());
        assertEquals(BuscarMensagem.class.getName(), shadowOf(detalhe).getNextStartedActivity().getComponent().getClassName());

        // With the server stopped, the first positive click dismisses the summary and the second
        // accepts 208. That fails with the retry message, and the screen stays open.
        servidor.parar();
        ReceberServico semRede = Robolectric.buildActivity(ReceberServico.class,
                new Intent().putExtra("mensagem", " * 1 * ^208^ -Rua Augusta 1- +Rua Haddock Lobo 2+ $8.00$15# ")).setup().get();
        tocar(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        tocar(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Ocorreu um erro favor repetir\noperação", mensagem());
        assertFalse(semRede.isFinishing());
    }

    /**
     * Collects every adapter item in order; the cast requires each item to be a String.
     */
    private static List<String> linhas(ListActivity tela) {
        List<String> linhas = new ArrayList<>();
        for (int i = 0; i < tela.getListAdapter().getCount(); i++) {
            linhas.add((String) tela.getListAdapter().getItem(i));
        }
        return linhas;
    }

    @Test
    public void olderListScreensOpenListingTheirRows() {
        BuscarServico servico = Robolectric.buildService(BuscarServico.class).get();
        // Three services are saved in BuscarServico's semicolon format: 301 and 302 end in A, and
        // 303 ends in F. The listings below separate them on that basis.
        servico.tratarSalvarEntrega("fechado;301;N;Rua A 1 para Rua B 2;0;N;N;0;0;N;A");
        servico.tratarSalvarEntrega("fechado;302;N;Rua C 3 para Rua D 4;0;N;N;0;0;N;A");
        servico.tratarSalvarEntrega("fechado;303;N;Rua E 5 para Rua F 6;77;N;N;0;0;N;F");
        // Nothing has been collected yet, so the collected list shows its empty-state header.
        ListarEntregasColetadas nenhuma = Robolectric.buildActivity(ListarEntregasColetadas.class).setup().get();
        assertTrue(texto(nenhuma, R.id.textView1).startsWith(" Ainda não coletou nenhuma entrega"));

        Coletar coletar = Robolectric.buildActivity(Coletar.class).setup().get();
        WebView webView = coletar.findViewById(R.id.webViewEntrega);
        assertEquals("file:///android_asset/www/index.html", shadowOf(webView).getLastLoadedUrl());
        // Removing the allowed location providers makes the GPS check fail, so tapping a row only
        // shows a toast.
        ShadowSettings.ShadowSecure.remove(Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        coletar.onListItemClick(null, null, 0, 0);
        assertEquals("Para coletar a entrega precisa esta com gps ligado", toast());
        // The pickup of 302 is confirmed with the negative button, which shows a success toast and
        // opens ListarEntregas.
        coletar.mensagemExibirConfirmarEntrega("Serviço 302", "Confirma a coleta?", "302");
        tocar(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Serviço 302 coletado com sucesso!", toast());
        assertEquals(ListarEntregas.class.getName(), shadowOf(coletar).getNextStartedActivity().getComponent().getClassName());

        ListarEntregasColetadas coletadas = Robolectric.buildActivity(ListarEntregasColetadas.class).setup().get();
        assertEquals("Entregas que você já coletou", texto(coletadas, R.id.textView1));
        // The row text embeds the pickup time, so the expected value is read back from the entrega
        // table.
        String hora = consultar("motoboyM.db", "SELECT horaColetado FROM entrega WHERE idServico = ?", "302");
        assertEquals(List.of("Serviço : 302 Rua C 3 para Rua D 4\n Foi coletado as " + hora), linhas(coletadas));
        coletadas.onListItemClick(null, null, 0, 0);
        assertEquals("Para finalizar a entrega precisa esta com gps ligado", toast());
        List<String> abertas = List.of("Serviço : 301 Rua A 1 para Rua B 2", "Serviço : 302 Rua C 3 para Rua D 4");
        assertEquals(abertas, linhas(Robolectric.buildActivity(EntregaConfirmar.class).setup().get()));
        assertEquals(abertas, linhas(Robolectric.buildActivity(EntregaCancelar.class).setup().get()));
        // Only 303 appears on the settle-with-client screen, with its row wrapped in newlines.
        assertEquals(List.of("\n Serviço : 303 Rua E 5 para Rua F 6 \n"),
                linhas(Robolectric.buildActivity(EntregaAcertarCliente.class).setup().get()));
    }
}
