/*
 * Covers sign-up, lost password and registration photo on the launcher screen MainActivity,
 * against a fake server loaded from dados-login.txt. Native sign-up reports a transport error, a
 * taken login and a taken e-mail through msgCadastro calls in the WebView before succeeding; the
 * server-page sign-up fetches its form, posts it and passes the three arguments of the returned
 * call to cadastroProfissional. Both successes end in the same logged-in state checked by
 * assertLogadoNovo, and every helper reads the tela field, so abrirLogin runs first in each test.
 */
package com.galtenor.motoboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.galtenor.TesteComServidor;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class CadastroTest extends TesteComServidor {

    /**
     * Set by abrirLogin and read by pagina and assertLogadoNovo.
     */
    private MainActivity tela;

    @Override
    protected String dados() {
        return "dados-login.txt";
    }

    private MainActivity abrirLogin() {
        // The screen is started with a MAIN/LAUNCHER intent, as from the home screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        tela = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        return tela;
    }

    private String pagina() {
        WebView webView = tela.findViewById(R.id.webViewDados);
        // The screen's javascript: calls are loaded into this WebView, so the last loaded URL
        // holds the latest message shown on the page.
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * A new motoboy counts as logged in when the screen finishes, the next screen is
     * BuscarMensagem with the id and cadastroNovo S, and the local motoboy row holds that id with
     * status OL; id 4 gives the string 4 OL.
     */
    private void assertLogadoNovo(String id) {
        assertTrue(tela.isFinishing());
        Intent proxima = shadowOf(tela).getNextStartedActivity();
        assertEquals(BuscarMensagem.class.getName(), proxima.getComponent().getClassName());
        assertEquals(id, proxima.getStringExtra("idMotoboy"));
        assertEquals("S", proxima.getStringExtra("cadastroNovo"));
        SQLiteDatabase db = tela.openOrCreateDatabase("motoboyM.db", 0, null);
        try (Cursor c = db.rawQuery("SELECT id, status FROM motoboy", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(id + " OL", c.getString(0) + " " + c.getString(1));
        }
        db.close();
    }

    @Test
    public void takenLoginOrEmailIsRefusedThenTheNewMotoboyIsLoggedIn() throws Exception {
        abrirLogin();
        // Same closed-port trick: the released port makes the first sign-up fail in transport and
        // get the generic error.
        try (ServerSocket fechada = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(fechada.getLocalPort()));
        }
        pelaPonte(() -> tela.cadastrar("Bruno Sá", "bruno@exemplo.com", "1133335555", "11999990002", "bruno", "bruno 123"));
        assertEquals("javascript:msgCadastro('Desculpe houve algum erro');", pagina());
        // Pointing the proxy back at the fake server lets the next attempts reach it.
        System.setProperty("http.proxyPort", String.valueOf(servidor.porta()));
        pelaPonte(() -> tela.cadastrar("Bruno Sá", "bruno@exemplo.com", "1133335555", "11999990002", "ana", "bruno 123"));
        assertEquals("javascript:msgCadastro('Login já está sendo usando favor criar outro');", pagina());
        pelaPonte(() -> tela.cadastrar("Bruno Sá", "ana@exemplo.com", "1133335555", "11999990002", "bruno", "bruno 123"));
        assertEquals("javascript:msgCadastro('E-mail já cadastrado');", pagina());
        // Three refusals leave the screen open.
        assertFalse(tela.isFinishing());

        pelaPonte(() -> tela.cadastrar("Bruno Sá", "bruno@exemplo.com", "1133335555", "11999990002", "bruno", "bruno 123"));
        assertLogadoNovo("4");
        Map<String, String> novo = servidor.motoboy("4");
        // Every field sent in the last attempt is stored on the server under the new id 4, joined
        // with | for one comparison.
        assertEquals("Bruno Sá|bruno@exemplo.com|1133335555|11999990002|bruno|bruno 123", String.join("|",
                novo.get("nome"), novo.get("email"), novo.get("telFixo"), novo.get("celular"), novo.get("login"),
                novo.get("senha")));
    }

    @Test
    public void lostPasswordForAKnownAndAnUnknownEmail() throws Exception {
        abrirLogin();
        pelaPonte(() -> tela.esqueciSenha("ana@exemplo.com"));
        assertEquals("javascript:msgRecuperarSenha('Enviamos para seu e-mail um link para criar nova senha');", pagina());
        pelaPonte(() -> tela.esqueciSenha("ninguem@exemplo.com"));
        assertEquals("javascript:msgRecuperarSenha('E-mail não cadastrado');", pagina());
    }

    /**
     * Sends a GET when formulario is null; otherwise setDoOutput makes HttpURLConnection send a
     * POST with the UTF-8 form as body. The response body is returned as UTF-8 text.
     */
    private static String pedir(String endereco, String formulario) throws Exception {
        HttpURLConnection conexao = (HttpURLConnection) new URL(endereco).openConnection();
        if (formulario != null) {
            conexao.setDoOutput(true);
            try (OutputStream saida = conexao.getOutputStream()) {
                saida.write(formulario.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String(conexao.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void signUpOnTheServerPageLogsTheNewMotoboyIn() throws Exception {
        abrirLogin();
        // cadastroUsuario loads the server's sign-up page into the WebView.
        pelaPonte(() -> tela.menu("cadastroUsuario"));
        String endereco = pagina();
        assertEquals("http://app.example/mobile/v28../../../motoboy/mobileCadProfissional.php?destino=M", endereco);
        assertTrue(pedir(endereco, null).contains("<form method=\"post\">"));
        // Posting the form returns a page that calls cadastroProfissional with three quoted
        // arguments.
        String feita = pedir(endereco, "nome=Dora&email=dora%40exemplo.com&telFixo=1133337777"
                + "&celular=11999990007&login=dora&senha=dora123");
        // Each (.*) captures one single-quoted argument, and the three groups are handed to the
        // screen as the page's call would.
        Matcher chamada = Pattern.compile("cadastroProfissional\\('(.*)', '(.*)', '(.*)'\\)").matcher(feita);
        assertTrue(chamada.find());
        tela.cadastroProfissional(chamada.group(1), chamada.group(2), chamada.group(3));
        assertLogadoNovo("4");
        assertEquals("dora", servidor.motoboy("4").get("login"));
    }

    @Test
    public void registrationPhotoIsPostedAndItsPathReachesThePage() throws Exception {
        // With no camera activity registered the capture cannot start, so the screen toasts
        // instead.
        abrirLogin().menu("tirarFoto");
        assertEquals("Câmera não responde", ShadowToast.getTextOfLatestToast());

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        // Registering a resolver for ACTION_IMAGE_CAPTURE lets the next tirarFoto start the camera
        // for a result.
        shadowOf(tela.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        tela.menu("tirarFoto");
        ShadowActivity.IntentForResult pedido = shadowOf(tela).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pedido.intent.getAction());

        Bitmap foto = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The result carries a 4x4 bitmap under data; the test waits until the page receives the
        // stored path, then checks the server got a photo upload.
        shadowOf(tela).receiveResult(pedido.intent, Activity.RESULT_OK, new Intent().putExtra("data", foto));
        esperar(() -> "javascript:recebeCaminhoFotoJava('imagens/foto_1.PNG');".equals(pagina()));
        assertEquals("foto", servidor.fotos().get(0).get("tipo"));
    }
}
