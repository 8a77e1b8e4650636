/*
 * Runs the background BuscarServico poll against the fake server for several accounts. An assigned
 * service and an open offer are each stored in bancoMotoboy.db, notified under id 1 and
 * acknowledged to the server; destroying the service ends its polling thread; failed polls are
 * noted in its statusInternet text; and a pushed configuration is stored while a long run of
 * failures raises notification 9. Tests that break the network redirect http.proxyPort to a closed
 * port, and they read the service's fields while its thread keeps running.
 */
package com.galtenor.motoboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galtenor.TesteLogado;
import com.galtenor.buscarEntrega.HttpUrlExecutar;
import com.galtenor.motoboy.exibirEntregaTela.ColetarEntrega;
import com.galtenor.solicitacaoServico.SolicitacaoNova;

import java.net.ServerSocket;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class BuscarServicoTest extends TesteLogado {

    /**
     * Counts endereco rows for one service id; service 101 has three and 102 has two.
     */
    private static final String CONTAR = "SELECT count(*) FROM endereco WHERE idServico = ?";

    @Test
    public void assignedServiceIsStoredNotifiedAndConfirmedOnce() throws Exception {
        logar("ana", "ana123");
        iniciarServico();
        esperar(() -> notificacao(1) != null);
        Notification aviso = notificacao(1);
        Intent tela = abre(aviso);
        assertEquals(ColetarEntrega.class.getName(), tela.getComponent().getClassName());
        assertEquals("101", tela.getStringExtra("mensagem_servico"));
        assertEquals("Padaria Central", consultar("bancoMotoboy.db", "SELECT solicitante FROM entrega WHERE idServico = ?", "101"));
        assertEquals("3", consultar("bancoMotoboy.db", CONTAR, "101"));

        // After the server records the confirmation, the test waits for one more poll, so a later
        // pass has had the chance to notify again.
        esperar(() -> "S".equals(servidor.servico("101").get("confirmado")));
        String busca = ultimaBusca();
        esperar(() -> !busca.equals(ultimaBusca()));
        // assertSame shows the later pass left the same notification object under id 1, so the
        // service is announced once.
        assertSame(aviso, notificacao(1));
        assertEquals("S", consultar("bancoMotoboy.db", "SELECT confirmadoServidorChegou FROM entrega WHERE idServico = ?", "101"));
    }

    @Test
    public void offerIsStoredNotifiedAndMarkedRead() throws Exception {
        logar("bruno", "bruno123");
        iniciarServico();
        // Waiting on lidoPor means the offer has been stored and reported as read before its
        // notification is opened.
        esperar(() -> "2".equals(servidor.servico("102").get("lidoPor")));
        Intent tela = abre(notificacao(1));
        assertEquals(SolicitacaoNova.class.getName(), tela.getComponent().getClassName());
        assertEquals("102", tela.getStringExtra("mensagem_idServico"));
        assertTrue(tela.getStringExtra("mensagem_servico").contains("Rua Domingos de Morais"));
        assertEquals("N", consultar("bancoMotoboy.db", "SELECT statusApp FROM entrega WHERE idServico = ?", "102"));
        assertEquals("2", consultar("bancoMotoboy.db", CONTAR, "102"));
    }

    @Test
    public void stopsPollingOnceDestroyed() throws Exception {
        logar("iris", "iris123");
        // Threads are snapshot before the service starts so its polling thread can be told apart
        // from those already running.
        Set<Thread> antes = new HashSet<>(Thread.getAllStackTraces().keySet());
        iniciarServico();
        esperar(() -> ultimaBusca() != null);
        Thread busca = linhaDeBusca(antes);
        // Last access is read before the destroy; an unchanged value afterwards shows no further
        // poll reached the server.
        String acesso = servidor.motoboy("9").get("ultimoAcesso");
        BuscarServico parado = servico.get();
        servico.destroy();
        servico = null;
        // join waits at most 9000 ms, and the next assert fails if the loop is still running.
        busca.join(9000);
        assertFalse(busca.isAlive());
        assertFalse(parado.wl.isHeld());
        assertEquals(acesso, servidor.motoboy("9").get("ultimoAcesso"));
    }

    /** The polling thread BuscarServico started after the snapshot. */
    private static Thread linhaDeBusca(Set<Thread> antes) {
        // Scans every live thread's stack: a thread qualifies if it is absent from the snapshot
        // and has a BuscarServico frame, the last qualifying thread seen wins, and null is
        // returned when none qualify.
        Thread busca = null;
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement passo : t.getValue()) {
                if (!antes.contains(t.getKey()) && passo.getClassName().equals(BuscarServico.class.getName())) {
                    busca = t.getKey();
                }
            }
        }
        return busca;
    }

    private static int falhas(BuscarServico busca) {
        // Limit -1 keeps trailing empty parts, so a marker at the very end still counts; "a caiu
        // no catch b caiu no catch" splits into three parts, giving 2.
        return busca.statusInternet.split("caiu no catch", -1).length - 1;
    }

    @Test
    public void aPassThatThrowsIsNotedOnceAndOfflineOnlyToastsOnAWifiOnlyTablet() throws Exception {
        // Mobile data is removed and only Wi-Fi is connected, as on a Wi-Fi-only tablet.
        ShadowConnectivityManager rede = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        rede.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        rede.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        logar("iris", "iris123");
        Set<Thread> antes = new HashSet<>(Thread.getAllStackTraces().keySet());
        iniciarServico();
        esperar(() -> ultimaBusca() != null);
        Thread linha = linhaDeBusca(antes);
        BuscarServico busca = servico.get();
        // Port 0 binds a free port and the try block releases it at once, so requests sent through
        // that proxy port find nothing listening and each poll fails.
        try (ServerSocket fechada = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(fechada.getLocalPort()));
        }
        for (int i = 1; i <= 3; i++) {
            // a failed poll after the last noted error: the loop is back in its pass
            esperar(() -> busca.statusInternet.substring(busca.statusInternet.lastIndexOf("caiu no catch") + 1).contains("erro i.s."));
            // Each interrupt is expected to add exactly one caiu no catch entry, which the wait
            // below checks.
            linha.interrupt();
            if (i == 3) {
                // Wi-Fi is disconnected only before the third interrupt, so the offline toast
                // checked below follows the last pass.
                rede.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
            }
            int vezes = i;
            esperar(() -> falhas(busca) >= vezes);
        }
        // Exactly three entries: one per interrupt, none added by the failed polls between them.
        assertEquals(3, falhas(busca));
        esperar(() -> "Sem conexão com internet.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(linha.isAlive());
    }

    @Test
    public void storesTheConfigurationAndWarnsAfterFiveMinutesOfFailedPolls() throws Exception {
        logar("hugo", "hugo123");
        iniciarServico();
        // Once configuration 8 is marked applied, the stored row is joined with the SQLite ||
        // operator into one comma string, 9,S,0,24,S.
        esperar(() -> "S".equals(servidor.configuracao("8").get("aplicada")));
        assertEquals("9,S,0,24,S", consultar("motoboyM.db",
                "SELECT idMensagem || ',' || notificacao || ',' || horaInicio || ',' || horaFim || ',' || domingo FROM configuracao"));

        try (ServerSocket fechada = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(fechada.getLocalPort()));
        }
        BuscarServico busca = servico.get();
        // At least two erro i.s. entries appear before notification 9 is checked absent, so a few
        // failures alone do not raise it.
        esperar(() -> busca.statusInternet.split("erro i.s.").length > 2);
        assertNull(notificacao(9));
        // Moving the first-error time back 6 × 60 × 1000 = 360000 ms makes the failure run old
        // enough for a later failed pass to post notification 9.
        busca.horaPrimeiroErro = new Date(System.currentTimeMillis() - 6 * 60 * 1000);
        esperar(() -> notificacao(9) != null);
        assertEquals("Erro em seu app", shadowOf(notificacao(9)).getContentTitle());
        assertEquals("Já tem mais de 4 minutos que seu app está parado", abre(notificacao(9)).getStringExtra("mensagem_recebida"));
    }

    @Test
    public void executaUrlReallySendsItsRequest() {
        // HttpUrlExecutar sends the status change with no service running; the server's status for
        // account 9 proves the request went out.
        new HttpUrlExecutar().executaUrl(new Url().getUrlPostEntregasAbertas() + "?id=9&statusNovo=OF");
        assertEquals("OF", servidor.motoboy("9").get("status"));
    }
}
