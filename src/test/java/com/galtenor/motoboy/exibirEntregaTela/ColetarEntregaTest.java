/*
 * Covers the pickup side of ColetarEntrega for services 201 and 202 as ana, calling the bridge
 * methods the page would call. A pickup is refused while both GPS and network providers are off,
 * and needs either a non-empty name or a signature posted to the signature page, whose reply
 * supplies the arguments for recebeOkAssinaturaSalva. Marking an arrival restarts the screen, and
 * the protocol photo goes through FotoProtocolo and a camera intent. Later background passes copy
 * local pickup and arrival fields to the server's address records, which endereco reads.
 */
package com.galtenor.motoboy.exibirEntregaTela;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.galtenor.buscarEntrega.ServicoXml;
import com.galtenor.motoboy.FileContentProvider;
import com.galtenor.motoboy.FotoProtocolo;
import com.galtenor.motoboy.ListarEntregas;
import com.galtenor.motoboy.R;
import com.galtenor.motoboy.Url;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ColetarEntregaTest extends TesteEntrega {

    /**
     * Address at position i in the server's record for the service. In these tests, position 0 is
     * the pickup address, 511 or 521.
     */
    private Map<String, String> endereco(String idServico, int i) {
        return servidor.enderecos(idServico).get(i);
    }

    @Test
    public void pickupNeedsWithWhomOrTheSignatureAndTheNextPassReportsIt() throws Exception {
        entrar("ana", "ana123", "201", "202");
        ColetarEntrega tela = abrir(ColetarEntrega.class, "coletar");
        pelaPonte(() -> tela.metodoOuveSeCarregouPagina("S"));
        String html = pagina(tela);
        // The page arrives as a javascript: URL that passes the rendered HTML to
        // metodoWebViewLaLo. Each button id joins the service and address, as in 201_511.
        assertTrue(html, html.startsWith("javascript:metodoWebViewLaLo('<div class=\"entrega\""));
        assertTrue(html, html.contains("id=\"201_511\" value=\"Iniciar\" class=\"botao\" onclick=\"coletar(this.id);\""));
        assertTrue(html, html.contains("id=\"202_521\" value=\"Iniciar\" class=\"botao\" onclick=\"coletar(this.id);\""));

        LocationManager gps = (LocationManager) tela.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off the GPS check fails; turning on the network provider alone is
        // enough to pass it.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(gps).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        pelaPonte(() -> tela.coletarEntrega("201_511"));
        assertEquals("Precisa ligar o gps", ShadowToast.getTextOfLatestToast());
        shadowOf(gps).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        pelaPonte(() -> tela.coletarEntrega("201_511"));
        // An empty name is refused with a toast and leaves horaColetado null.
        responder("", BUTTON_NEGATIVE);
        assertEquals("Precisa informar com quem esta coletando", ShadowToast.getTextOfLatestToast());
        assertNull(banco("SELECT horaColetado FROM endereco WHERE idEndereco = ?", "511"));
        pelaPonte(() -> tela.coletarEntrega("201_511"));
        // A name containing an apostrophe is accepted and later reaches the server exactly as
        // typed.
        responder("Zé D'Ávila", BUTTON_NEGATIVE);
        proxima(tela, ListarEntregas.class);
        // Collecting one address sets the service's statusApp to E.
        assertEquals("E", banco("SELECT statusApp FROM entrega WHERE idServico = ?", "201"));

        ColetarEntrega outra = abrir(ColetarEntrega.class, "coletar");
        // Instead of collecting, this loads the signature page with the service and address as
        // query parameters.
        pelaPonte(() -> outra.assinatura("202_521"));
        String pagina = shadowOf((WebView) outra.findViewById(R.id.webViewEntrega)).getLastLoadedUrl();
        assertEquals(new Url().getAssinatura() + "?idServico=202&idEndereco=521", pagina);
        // Posts a 30x20 PNG as a base64 data URL in the image field, as the page's form would. It
        // then extracts the three quoted arguments of recebeOkAssinaturaSalva from the reply.
        HttpURLConnection salvar = (HttpURLConnection) new URL(pagina).openConnection();
        salvar.setDoOutput(true);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        salvar.getOutputStream().write(("idServico=202&idEndereco=521&image="
                + URLEncoder.encode("data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray()), UTF_8)).getBytes(UTF_8));
        Matcher chamada = Pattern.compile("recebeOkAssinaturaSalva\\('(.+)', '(.+)', '(.+)'\\)")
                .matcher(new String(salvar.getInputStream().readAllBytes(), UTF_8));
        assertTrue(chamada.find());
        // Passing those arguments back through the bridge completes the pickup and records a photo
        // with tipo assinatura.
        pelaPonte(() -> outra.recebeOkAssinaturaSalva(chamada.group(1), chamada.group(2), chamada.group(3)));
        proxima(outra, ListarEntregas.class);
        assertEquals("assinatura", servidor.fotos().get(0).get("tipo"));

        // Pickup reports arrive from later background passes, so the test waits until both server
        // addresses have coletadoCom.
        esperar(() -> endereco("201", 0).containsKey("coletadoCom") && endereco("202", 0).containsKey("coletadoCom"));
        assertEquals("Zé D'Ávila", endereco("201", 0).get("coletadoCom"));
        assertEquals(banco("SELECT horaColetado FROM endereco WHERE idEndereco = ?", "511"), endereco("201", 0).get("horaColetado"));
        // A signed pickup is reported as Assinado tela, and afterwards the local address 521 gets
        // coletadoServidor S.
        assertEquals("Assinado tela", endereco("202", 0).get("coletadoCom"));
        esperar(() -> "S".equals(banco("SELECT coletadoServidor FROM endereco WHERE idEndereco = ?", "521")));
    }

    @Test
    public void theDeliveryJsonListsEveryPickupAddressOrNone() throws Exception {
        entrar("ana", "ana123", "201", "202");
        // Adds a second pickup address, 519, for 201 with 0 in complemento and responsavel. Both
        // show as blanks in enderecoTela: " Rua Bela 7  Centro São Paulo ". Address 511 has an
        // empty complement but ends with the responsible person, João.
        alterar("INSERT INTO endereco (idEndereco, idServico, rua, numero, complemento, bairro, cidade, responsavel, tipo)"
                + " VALUES ('519', '201', 'Rua Bela', '7', '0', 'Centro', 'São Paulo', '0', 'C')");
        CriaJsonEntrega json = new CriaJsonEntrega(RuntimeEnvironment.getApplication());
        ServicoXml servico = new ServicoXml();
        servico.setId("201");
        JSONObject entrega = new JSONObject(json.formaJsonEntrega(servico)).getJSONArray("entregas").getJSONObject(0);
        assertEquals(" Rua das Flores 100  Centro São Paulo João", entrega.getJSONArray("endColeta").getJSONObject(0).getString("enderecoTela"));
        assertEquals(" Rua Bela 7  Centro São Paulo ", entrega.getJSONArray("endColeta").getJSONObject(1).getString("enderecoTela"));
        // Service 209 has no local addresses, so endColeta comes back as an empty array.
        servico.setId("209");
        entrega = new JSONObject(json.formaJsonEntrega(servico)).getJSONArray("entregas").getJSONObject(0);
        assertEquals(0, entrega.getJSONArray("endColeta").length());
    }

    @Test
    public void arrivalIsReportedAndTheProtocolPhotoIsStoredAndMarksTheAddress() throws Exception {
        entrar("ana", "ana123", "201", "202");
        ColetarEntrega tela = abrir(ColetarEntrega.class, "coletar");
        // Confirming an arrival with negative restarts ColetarEntrega, so each next step builds
        // the activity from the intent that was started.
        pelaPonte(() -> tela.chegouEndereco("201_511"));
        responder(null, BUTTON_NEGATIVE);
        ColetarEntrega depois = Robolectric.buildActivity(ColetarEntrega.class, proxima(tela, ColetarEntrega.class)).setup().get();
        pelaPonte(() -> depois.chegouEndereco("202_521"));
        responder(null, BUTTON_NEGATIVE);
        ColetarEntrega ultima = Robolectric.buildActivity(ColetarEntrega.class, proxima(depois, ColetarEntrega.class)).setup().get();

        pelaPonte(() -> ultima.protocoloFoto("202_521"));
        Intent foto = proxima(ultima, FotoProtocolo.class);
        assertEquals("521", foto.getStringExtra("idEndereco"));
        // The photo intent carries the address id and the identificador C.
        assertEquals("C", foto.getStringExtra("identificador"));
        Application app = RuntimeEnvironment.getApplication();
        // Once a camera feature is declared, FotoProtocolo starts ACTION_IMAGE_CAPTURE for a
        // result with an output Uri.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        FotoProtocolo protocolo = Robolectric.buildActivity(FotoProtocolo.class, foto).setup().get();
        Intent camera = shadowOf(protocolo).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A result that arrives before any file exists at the output location is reported as a
        // capture error.
        shadowOf(protocolo).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("Erro durante a captura de imagem", ShadowToast.getTextOfLatestToast());
        Uri saida = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri's authority resolves to FileContentProvider, and its last segment names a
        // file in the app's files directory, where the test writes a 40x30 JPEG.
        assertEquals(FileContentProvider.class.getName(), app.getPackageManager().resolveContentProvider(saida.getAuthority(), 0).name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(app.getFilesDir(), saida.getLastPathSegment()));
        // With the file in place, the upload succeeds, the activity finishes by itself, and
        // ListarEntregas receives the success message.
        shadowOf(protocolo).receiveResult(camera, Activity.RESULT_OK, null);
        esperar(protocolo::isFinishing);
        Intent lista = proxima(protocolo, ListarEntregas.class);
        assertEquals("Protocolo carregado com sucesso", lista.getStringExtra("msgProtocolo"));
        Map<String, String> guardada = servidor.fotos().get(0);
        assertEquals("protocolo", guardada.get("tipo"));
        assertEquals("521", guardada.get("endereco"));
        // Storing the protocol photo sets the local coletadoCom to Protocolo, and the server's
        // address points at the stored path.
        assertEquals("Protocolo", banco("SELECT coletadoCom FROM endereco WHERE idEndereco = ?", "521"));
        assertEquals(guardada.get("caminho"), endereco("202", 0).get("protocolo"));

        // Arrival times and the protocol flag reach the server on later passes; the test expects
        // 201's latitude there as -23.56.
        esperar(() -> endereco("201", 0).containsKey("horaChegada") && endereco("202", 0).containsKey("horaChegada")
                && endereco("202", 0).containsKey("coletadoCom"));
        assertEquals(banco("SELECT horaChegou FROM endereco WHERE idEndereco = ?", "511"), endereco("201", 0).get("horaChegada"));
        assertEquals("-23.56", endereco("201", 0).get("la"));
        assertEquals("Protocolo", endereco("202", 0).get("coletadoCom"));
    }
}
