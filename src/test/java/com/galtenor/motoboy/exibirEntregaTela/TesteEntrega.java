package com.galtenor.motoboy.exibirEntregaTela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.galtenor.TesteComServidor;
import com.galtenor.motoboy.BuscarMensagem;
import com.galtenor.motoboy.BuscarServico;
import com.galtenor.motoboy.ListarEntregas;
import com.galtenor.motoboy.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Login, the poll that brings the motoboy's services, and the screens' common steps. */
abstract class TesteEntrega extends TesteComServidor {

    /**
     * The server starts with the records of this data file, which the logins and service ids
     * passed to entrar must match.
     */
    @Override
    protected String dados() {
        return "dados-entrega.txt";
    }

    /** Logs in, opens the logged-in screen and starts the poll until these services reached the phone. */
    protected void entrar(String login, String senha, String... idsServico) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions and a position are set before setup(), which runs the screen's create and
        // resume at once, so anything the screen asks for in those steps already finds them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location posicao = new Location(LocationManager.NETWORK_PROVIDER);
        posicao.setLatitude(-23.56);
        posicao.setLongitude(-46.65);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(posicao);
        Robolectric.buildActivity(BuscarMensagem.class, abrirSessao(login, senha)).setup();
        // create() runs only the service's onCreate; its onStartCommand is not called here.
        servico = Robolectric.buildService(BuscarServico.class, new Intent("BUSCAR_ENTREGA_URBANOLEVA")).create();
        // With no ids this returns right after starting the service. Otherwise it blocks until the
        // server marks each service "confirmado" = "S".
        for (String id : idsServico) {
            esperar(() -> "S".equals(servidor.servico(id).get("confirmado")));
        }
    }

    /** Opens ListarEntregas and taps the menu button; returns the screen it starts. */
    protected <T extends Activity> T abrir(Class<T> tela, String botao) {
        ListarEntregas lista = Robolectric.buildActivity(ListarEntregas.class,
                new Intent(RuntimeEnvironment.getApplication(), ListarEntregas.class)).setup().get();
        lista.menu(botao);
        // proxima checks the class first, so a button that opens another screen fails here instead
        // of building the wrong one.
        return Robolectric.buildActivity(tela, proxima(lista, tela)).setup().get();
    }

    /** The next screen the app started, checked to be of this class. */
    protected static Intent proxima(Activity de, Class<?> tela) {
        // Each call takes the intent off the shadow's queue. When nothing was started this is
        // null, and the next line then throws a NullPointerException rather than an assertion
        // message.
        Intent intent = shadowOf(de).getNextStartedActivity();
        assertEquals(tela.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The last "javascript:" call of the screen's page, checked to be one whole string literal, then decoded. */
    protected static String pagina(Activity tela) {
        String url = shadowOf((WebView) tela.findViewById(R.id.webViewEntrega)).getLastLoadedUrl();
        // Escape pairs are stripped first, so an escaped quote passes while a bare one fails:
        // "javascript:f('a\\'b');" becomes "javascript:f('ab');" and matches.
        assertTrue(url, url.replaceAll("\\\\.", "").matches("javascript:\\w+\\('[^'\\\\\n\r%]*'\\);"));
        Matcher m = Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)").matcher(url);
        StringBuilder texto = new StringBuilder();
        while (m.find()) {
            String s = m.group(1);
            // quoteReplacement keeps a decoded "$" or "\" from being read as a group reference.
            m.appendReplacement(texto, Matcher.quoteReplacement(
                    s.length() == 5 ? String.valueOf((char) Integer.parseInt(s.substring(1), 16)) : "n".equals(s) ? "\n" : s));
        }
        return m.appendTail(texto).toString();
    }

    /** Types into the latest dialog's field (when it has one) and taps its button. */
    protected static void responder(String digitado, int botao) {
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        // A non-null text needs the dialog's view to be an EditText, or the cast throws. Pass null
        // for dialogs with no field.
        if (digitado != null) {
            ((EditText) shadowOf(dialogo).getView()).setText(digitado);
        }
        dialogo.getButton(botao).performClick();
        // Runs what the click posted to the main thread before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Changes a row of the app's bancoMotoboy.db, as the poll could have stored it. */
    protected static void alterar(String sql, Object... args) {
        alterarBanco("bancoMotoboy.db", sql, args);
    }

    /** The first column of the first row in the app's bancoMotoboy.db, or null. */
    protected static String banco(String sql, String... args) {
        return consultar("bancoMotoboy.db", sql, args);
    }
}
