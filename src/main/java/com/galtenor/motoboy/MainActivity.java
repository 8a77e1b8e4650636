/*
 * Drives a login screen built from a local HTML page in a WebView, whose scripts call back into
 * this activity through the bridge named "chaveColetarEntrega" to log in, register, recover a
 * password, take a photo or leave. Results go back to the page by loading "javascript:" calls,
 * after escaping the text so it fits inside single-quoted script strings. A successful login or
 * registration stores the rider's id, login and password in private SharedPreferences and in the
 * motoboy table of the local SQLite database "motoboyM.db". It then starts the BuscarServico
 * service and the BuscarMensagem activity and finishes this one. At startup the stored status and
 * the saved app version together decide whether to skip the login page and go straight to that
 * redirect.
 */
package com.galtenor.motoboy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galtenor.configuracao.ConfiguracaoCliente;
import com.galtenor.imgFoto.EnviaCaminhoImagem;
import com.galtenor.util.MensagemToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Only pages loaded from the app's assets or from the registration server's host stay inside this
 * WebView, because this activity is exposed to their scripts; several of its methods run on the
 * bridge thread and hand UI work to the main thread.
 */
public class MainActivity extends Activity {

    WebView webView;
    Button btLogar, btSair;


    //endereço compartilhado
    public static String imeiTel = "";
    /**
     * Public and static, so other classes can read the phone number and device id captured in
     * onCreate; the login post sends both to the server.
     */
    public static String numeroCel = "";

    /**
     * Read here only for a log line in onActivityResult.
     */
    public String IDMOTOBOYBANCO = "";
    /**
     * Holds the rider id: parsed from the login reply, set by redirecionarBuscarMensagem, or
     * loaded from preferences in RecuperaPreferencias.
     */
    String idMotoboyString = null;
    /**
     * Shown to the user when the login reply has an unknown code; only the offline paths assign
     * it.
     */
    String erroLogin = "";
    ProgressDialog progresDialogo;


    String aguardaThreadExecutar = "F";


    EditText edtIdMotoboy, edtSenha;
    File file;


    //login
    String loginBanco;//dados vindo ao banco de dados para saber se o cadastro conferem
    /**
     * Kept in fields because the login thread, GravaPreferencias and alterarIdMototoboy read them
     * rather than parameters.
     */
    String senhaBanco;//dados vindo ao banco de dados para saber se o cadastro conferem
    EditText edtLogin;
    boolean statusRede;
    private boolean gcmAtivo;
    /**
     * Application context captured in onCreate, handed to helper classes and to toasts that
     * outlive this activity.
     */
    private Context getApplicationContext;
    /**
     * Written by the login worker thread: true after a reply starting with "1", false when the
     * request throws.
     */
    boolean retornoGlobal;
    /**
     * Second ';'-separated part of a successful login reply, saved under the "ativo" preference.
     */
    String ativo = "";


    String versaoAplicativo;

    /**
     * Name of the preferences file shared by every Grava and Recupera method.
     */
    private final String PREFS_PRIVATE = "PREFS_PRIVATE";
    private SharedPreferences sharedPreferences;
    /**
     * Set to "S" after a registration so that the BuscarMensagem intent carries the extra
     * cadastroNovo=S.
     */
    String saberSeCadastroNovo = "";


    /**
     * Request code matched in onActivityResult to recognise the camera result.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;

    // Called when the activity is first created.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dados_webview);
        getApplicationContext = getApplicationContext();

        webView = (WebView) findViewById(R.id.webViewDados);
        // The client must be set before loading any page so the first navigation already goes
        // through the host filter.
        webView.setWebViewClient(new MainActivity.WebViewClientNaoLogadoMain());
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes this activity's @JavascriptInterface methods to the page under the given name;
        // the page must be loaded after this call for the object to be visible to it.
        webView.addJavascriptInterface(this, "chaveColetarEntrega");

        ConfiguracaoCliente configuracaoCliente = new ConfiguracaoCliente();
        String nomeCliente = configuracaoCliente.getNomeCliente();
        versaoAplicativo = configuracaoCliente.getVersaoApp();


        // Seven known client names map to fixed asset pages; any other name builds the file name,
        // so a client named Abc loads loginAbc.html from the www folder.
        if ("meleva".equals(nomeCliente)) {
            webView.loadUrl("file:///android_asset/www/loginMeleva.html");
        } else if ("mototaxionline".equals(nomeCliente)) {
            webView.loadUrl("file:///android_asset/www/loginMototaxi.html");
        } else if ("motofreterastreado".equals(nomeCliente)) {
            webView.loadUrl("file:///android_asset/www/loginMotofreterastreado.html");
        } else if ("guinchoreboque".equals(nomeCliente)) {
            webView.loadUrl("file:///android_asset/www/loginGuincho.html");
        } else if ("entregasrastreadas".equals(nomeCliente)) {
            webView.loadUrl("file:///android_asset/www/login.html");
        } else if ("pedrapido".equals(nomeCliente)) {
            webView.loadUrl("file:///android_asset/www/loginPedrapido.html");
        } else if ("netfrets".equals(nomeCliente)) {
            webView.loadUrl("file:///android_asset/www/loginNetfrets.html");
        } else {
            webView.loadUrl("file:///android_asset/www/login" + nomeCliente + ".html");
        }


        // Captures the line number and device id once per creation; both may be null depending on
        // the device and the granted permissions.
        TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        numeroCel = tManager.getLine1Number();
        imeiTel = tManager.getDeviceId();

        GravaPreferenciasImeiCelular(imeiTel);

        Log.d("lg", "numero  - imei " + numeroCel + " - " + imeiTel);

        // Allows every operation on the main thread, so the SQLite reads below and later work
        // started from UI callbacks are not reported by StrictMode.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Last status stored in the motoboy table: null when the table has no rows, "0" when the
        // query fails.
        String statusMotoboy = buscarStatusMotoboy();

        // A missing key returns the key name itself, so on first run aux is "versApp" and can't
        // equal a real version.
        String aux = RecuperaPreferenciasAux("versApp");
        Log.d("lg", "aux =  " + aux + " va = " + versaoAplicativo);

        // After an app update the stored status is ignored and forced to "OF", which blocks the
        // automatic redirect once; the new version is saved so the next start takes the first
        // branch.
        if (aux.equals(versaoAplicativo)) {
            Log.d("Main", "dentro if ");
        } else {
            statusMotoboy = "OF";
            Log.d("Main", "no else ");
            //grava preferencia para um teste de qualquer maneira na proxima vez passa no if
            GravaPreferenciasAux("versApp", versaoAplicativo);
        }

        // Reads a different key, "vsApp", whose value is used only in the log line below.
        aux = RecuperaPreferenciasAux("vsApp");
        Log.d("lg", "recupera preferencia =  " + aux + " versaoAplicativo " + versaoAplicativo);


        Log.d("lg", "status motoboy = " + statusMotoboy);
        // Only a matching version with stored status "OL" skips the login page; the rider id comes
        // from the database, not from preferences.
        if ("OL".equals(statusMotoboy)) {
            String idMotoboy = buscarIdMotoboy();
            redirecionarBuscarMensagem(idMotoboy);
        }

    }

    /**
     * Called by the page when it finishes loading, which is the earliest moment the
     * enviaLoginSenha script function exists to receive the saved login and password.
     */
    @JavascriptInterface
    public void metodoOuveSeCarregouPagina(String carregouP) {
        Log.i("lg", "saber se pagina carregou = " + carregouP);
        RecuperaPreferencias();

    }

    /**
     * Sets parar to "S" in validarService before checking the network; if the device is offline
     * that value stays as it is, because only redirecionarBuscarMensagem and sair write "N".
     */
    @JavascriptInterface
    public void login(final String login, final String senha) {
        Log.i("lg", "login = " + login);
        // a pagina chama pela thread da ponte; o progresso e o Handler de logar precisam da thread da tela
        runOnUiThread(new Runnable() {
            public void run() {
                pausarServicoExecutarLogin();
                loginBanco = login;
                senhaBanco = senha;
                if (!statusConexao()) {
                    erroLogin = "Internet não conectada";
                    Log.d("lg", "erroLogin = " + erroLogin);
                    enviarHtmlRespostaLogin("Internet não conectada");
                    Toast.makeText(MainActivity.this, "Internet não conectada.", Toast.LENGTH_LONG).show();
                } else {
                    // The mensagem table is created before any login attempt, so later screens can
                    // rely on it existing after a login.
                    criarBancoMensagem();//cria tabela de mensagens se não existir
                    logar(login, senha);
                }
            }
        });


    }

    /**
     * Runs on the bridge thread, not the UI thread, so the toast is posted with runOnUiThread
     * while the page reply goes through enviarHtmlRespostaCadastro, which posts on its own.
     */
    @JavascriptInterface
    public void cadastrar(String nome, String email, String telFixo, String celular, String login, String senha) {
        Log.i("cm", "cadastrar = " + nome + email + telFixo + celular + login);

        if (!statusConexao()) {
            erroLogin = "Internet não conectada";
            Log.d("cm", "erroCadastro = " + erroLogin);
            enviarHtmlRespostaCadastro("Internet não conectada");
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(MainActivity.this, "Internet não conectada.", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Log.i("cm", "vai enviar dados para cadastrar");
            CadastroMotoboy cadastroMotoboy = new CadastroMotoboy(getApplicationContext);

            String idMotoboyCadastrado = cadastroMotoboy.cadastrarMotoboy(nome, email, telFixo, celular, login, senha, webView);

            Log.i("cm", "cadastrou id = " + idMotoboyCadastrado);
            // An empty id means registration failed; nothing else happens here, and any feedback
            // to the page is left to CadastroMotoboy, which receives the WebView.
            if (!"".equals(idMotoboyCadastrado)) {
                Log.i("cm", "vai redirecionar");
                // senhaBanco has to be set before GravaPreferencias, which stores the field rather
                // than a parameter.
                senhaBanco = senha;
                saberSeCadastroNovo = "S";
                GravaPreferencias(idMotoboyCadastrado, login);
                redirecionarBuscarMensagem(idMotoboyCadastrado);
            }

        }

    }

    /**
     * On no connection the reply goes to the login page's msgLogin function, since this request
     * comes from that page.
     */
    @JavascriptInterface
    public void esqueciSenha(String email) {
        Log.i("cm", "esqueci senha = " + email);

        if (!statusConexao()) {
            erroLogin = "Internet não conectada";
            Log.d("cm", "erroCadastro = " + erroLogin);
            enviarHtmlRespostaLogin("Internet não conectada");
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(MainActivity.this, "Internet não conectada.", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Log.i("cm", "vai recuperar senha");
            CadastroMotoboy cadastroMotoboy = new CadastroMotoboy(getApplicationContext);

            // The returned value is only logged; any reply to the page is left to CadastroMotoboy,
            // which receives the WebView.
            String retorno = cadastroMotoboy.recuperarSenha(email, webView);
            Log.i("cm", "retorno main = " + retorno);

        }

    }

    /**
     * Writes "N" to the parar column, then closes the activity; the toast is posted to the UI
     * thread because this runs on the bridge thread.
     */
    @JavascriptInterface
    public void sair() {
        Log.i("lg", "apertou botão sair");
        alterarPararValidarService("N");
        runOnUiThread(new Runnable() {
            public void run() {
                new MensagemToast(MainActivity.this).toastLongo("Até breve...");
            }
        });
        finish();
    }

    /**
     * Handles three page buttons by name on the UI thread; any other value does nothing.
     */
    @JavascriptInterface
    public void menu(final String tipo) {
        Log.i("lg", "apertou botão tipo " + tipo);

        runOnUiThread(new Runnable() {
            public void run() {
                if ("cadastroUsuario".equals(tipo)) {
                    if (statusConexao()) {
                        Url url = new Url();
                        String urlCadastro = url.getCadastroProfissional();
                        // The destino=M query parameter is added to the server's registration
                        // address before loading it in this WebView, which the host filter allows.
                        urlCadastro = urlCadastro + "?destino=M";
                        Log.i("lg", "url " + urlCadastro);
                        webView.loadUrl(urlCadastro);

                    } else {
                        Log.i("lg", "sem internet");
                        Toast.makeText(MainActivity.this, "Internet não conectada.", Toast.LENGTH_LONG).show();
                        // Offline, a new MainActivity is started on top of this one, which reloads
                        // the login page; this instance is not finished.
                        Intent main = new Intent(MainActivity.this, MainActivity.class);
                        startActivity(main);
                    }

                }
                if ("voltar".equals(tipo)) {
                    Intent main = new Intent(MainActivity.this, MainActivity.class);
                    startActivity(main);


                }

                if ("tirarFoto".equals(tipo)) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // resolveActivity returns null when no camera app can take the intent, which
                    // would otherwise make startActivityForResult throw.
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                    } else {
                        new MensagemToast(MainActivity.this).toastLongo("Câmera não responde");
                    }

                }
            }
        });


    }


    /**
     * Any result that isn't a successful capture, including a cancel with null data, goes to the
     * else branch, so data is only read after RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        EnviaCaminhoImagem envia = new EnviaCaminhoImagem(getApplicationContext);

        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            // Without an output file the camera returns only a small thumbnail Bitmap in the
            // "data" extra.
            Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
            Log.i("img", "imagem = " + imageBitmap);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            Log.i("img", "chegou ");
            // PNG is lossless, so the quality argument 90 has no effect on the bytes produced.
            imageBitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
            Log.i("img", "chegou 1 ");
            byte[] byte_arr = stream.toByteArray();

            Log.i("img", "chegou 2");
            // Base64.DEFAULT inserts a line break every 76 output characters; the text is sent as
            // the "image" form field.
            String image_str = Base64.encodeToString(byte_arr, Base64.DEFAULT);

            Log.i("img", "chegou 3 " + image_str);
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            Log.i("img", "chegou 4");
            nameValuePairs.add(new BasicNameValuePair("image", image_str));
            Log.i("img", "chegou 5 idMotoboy " + IDMOTOBOYBANCO);
            Log.i("img", "chegou 6");

            Log.i("img", "chegou 7");
            // The upload runs on its own thread and its return value is always empty; the outcome
            // reaches the page later through recebeCaminhoFotoJava.
            httpClienteEnviaImagemServidorNoAtoCadastro(nameValuePairs);
            Log.i("img", "chegou 10");

        } else {
            envia.informaTelaHouveErroPegarImagem();
        }
    }


    /**
     * Only logs the path it receives; the page is sent a fixed message for its top banner.
     */
    public void enviaCaminhoImagemNoAtoCadastro(String caminho) {
        Log.i("img", "enviar caminho img tela dentro Main = " + caminho);
        webView.loadUrl("javascript:msgTopoPagina('Aqui são listadas entregas que ainda não PEGOU para entregar');");
    }


    /**
     * Starts a worker thread and returns at once with an empty string; the caller must not wait on
     * the return value.
     */
    public String httpClienteEnviaImagemServidorNoAtoCadastro(final ArrayList nameValuePairs) {
        final String retorno = "";
        Log.d("img", " vai buscar url main ");
        Thread t = new Thread(new Runnable() {


            @Override
            public void run() {
                Log.i("img", "run ---- thread ");
                try {
                    Url u = new Url();
                    String urlImg = u.getUploadFoto();
                    Log.i("img", "url = " + urlImg);

                    String resposta = ConexaoHttpClient.executaHttpPost(urlImg, nameValuePairs);
                    Log.i("img", "resposta = " + resposta);
                    resposta = resposta.trim();

                    // An empty reply leaves the page without any callback, and exceptions from the
                    // post are only logged.
                    if (!"".equals(resposta)) {
                        // A reply counts as a saved file path only when "PNG" appears after its
                        // first character; "PNG" at index 0 or not at all sends 'Erro' instead.
                        int pos = resposta.indexOf("PNG");
                        Log.i("img", "resposta 1 dar sequencia pos = " + pos);
                        if (pos > 0) {
                            final String caminhoImagem = resposta;
                            Log.i("img", "nome da imagem caminho =  " + caminhoImagem);

                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // The path is escaped because it comes from the server and is
                                    // pasted into a single-quoted script string.
                                    webView.loadUrl("javascript:recebeCaminhoFotoJava('" + escaparJs(caminhoImagem) + "');");
                                }
                            });


                        } else {
                            Log.i("img", "resposta = " + resposta + " houve erro ao salvar foto");
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    webView.loadUrl("javascript:recebeCaminhoFotoJava('Erro');");
                                }
                            });
                        }
                    }

                } catch (Exception e) {
                    Log.i("img", "run ---- erro " + e);
                }

            }
        });
        t.start();

        return retorno;
    }


    /**
     * Called by the server-side registration page once it is loaded in this WebView; it follows
     * the same save-and-redirect steps as cadastrar.
     */
    @JavascriptInterface
    public void cadastroProfissional(String id, String login, String senha) {

        Log.i("lg", "cadastrou id = " + id + " login " + login);
        if (!"".equals(id)) {
            Log.i("lg", "vai redirecionar");
            senhaBanco = senha;
            saberSeCadastroNovo = "S";
            GravaPreferencias(id, login);
            redirecionarBuscarMensagem(id);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }


    /**
     * Errors are logged and swallowed, so a failure here doesn't stop the login that follows.
     */
    public void criarBancoMensagem() {
        Log.d("gcm*****", " criar banco Mensagem ");
        try {
            SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            Log.d("gcm*****", " criar banco mensagem 2 ");
            StringBuilder sqlProdutos = new StringBuilder();
            sqlProdutos.append("CREATE TABLE IF NOT EXISTS [mensagem](");
            sqlProdutos.append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT, ");
            sqlProdutos.append("idMensagem varchar(50),");
            sqlProdutos.append("descricao text,");
            sqlProdutos.append("status varchar(2),");
            sqlProdutos.append("confirmadoServidor varchar(2),");
            sqlProdutos.append("perguntaCliente varchar(30),");
            sqlProdutos.append("horaMotoboyViu varchar(10));");
            db.execSQL(sqlProdutos.toString());
            Log.d("gcm*****", " banco criado ");
            db.close();
        } catch (Exception e) {
            Log.e("gcm*****", "erro banco " + e);
        }

    }

    /**
     * Writes "S" to parar in validarService for the duration of a login attempt; the matching "N"
     * comes from ativarServicoExecutarLogin during the redirect.
     */
    private void pausarServicoExecutarLogin() {

        alterarPararValidarService("S");

    }

    private void ativarServicoExecutarLogin() {
        alterarPararValidarService("N");
    }


    /**
     * The UPDATE has no WHERE clause, so every row gets the value; if the table doesn't exist the
     * SQLException is caught and false is returned.
     */
    public boolean alterarPararValidarService(String parar) {
        Log.d("alterar", "vai alterar campo parar em validarService para = " + parar);
        SQLiteDatabase db;
        boolean retorno = false;
        try {
            db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            db.execSQL("UPDATE validarService SET parar =?", new Object[]{String.valueOf(parar)});
            db.close();
            Log.d("alterar", "allterou parar servico segundo plano sucesso");
            retorno = true;
        } catch (SQLException ex) {
            Log.d("alterar", "não allterou parar");
        }
        return retorno;
    }

    /**
     * Returns the regId of the last row read, null when the table is empty, and also null when the
     * query fails, since the exception is swallowed.
     */
    public String verificarGcmEstaSalvoBanco() {
        String retorno = null;
        try {
            SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            Cursor cursor = db.rawQuery("SELECT regId FROM gcm", null);
            while (cursor.moveToNext()) {
                retorno = cursor.getString(cursor.getColumnIndex("regId"));
                Log.d("Main", " regId = " + retorno);
            }
            db.close();
        } catch (Exception e) {

        }
        return retorno;

    }


    /**
     * Shows a modal progress dialog, then posts login, password, phone data and app version from a
     * worker thread; it must be called on a thread with a Looper, because the Handler is bound to
     * the calling thread and is used to send results back.
     */
    public Boolean logar(String login, String senha) {

        loginBanco = login;
        senhaBanco = senha;

        final Handler handler = new Handler();//progresso
        progresDialogo = ProgressDialog.show(MainActivity.this, "Aguarde", "Processando...", false, false);
        Log.d("Main", "verificar se esta salvo no google entrar thread");
        Thread thread = new Thread() {
            @Override
            public void run() {

                try {

                    String gcmRegId = null;
                    Log.d("Main", "gcmRegId = " + gcmRegId);
                    Log.d("Main", "verificar se esta salvo no banco = " + gcmRegId);
                    // A fixed constant is sent in the gcm field; the regId table read by
                    // verificarGcmEstaSalvoBanco is not consulted here.
                    gcmRegId = "12334";
                    Log.d("Main", "verificar se esta salvo no banco = " + gcmRegId);

                    Url url = new Url();

                    Log.d("definir", "time definido");
                    Boolean statusRede = false;
                    String urlPost = url.getUrlPostLogar();
                    Log.i("url", "url = " + urlPost);

                    ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
                    parametrosPost.add(new BasicNameValuePair("login", loginBanco));
                    parametrosPost.add(new BasicNameValuePair("senha", senhaBanco));
                    parametrosPost.add(new BasicNameValuePair("gcm", gcmRegId));
                    parametrosPost.add(new BasicNameValuePair("status", "OL"));
                    parametrosPost.add(new BasicNameValuePair("imei", imeiTel));
                    parametrosPost.add(new BasicNameValuePair("nCelular", numeroCel));
                    parametrosPost.add(new BasicNameValuePair("versao", versaoAplicativo));

                    String resposta = "";
                    try {
                        String respostaRetornada = ConexaoHttpClient.executaHttpPost(urlPost, parametrosPost);
                        Log.d("Main", "url = " + urlPost);
                        // Reply format after removing all whitespace: one status digit, then on
                        // success the id, optionally followed by ;ativo. For example "1 42;S"
                        // becomes "142;S", giving code "1", id "42" and ativo "S"; an empty reply
                        // makes substring(1, 0) throw, which lands in the inner catch.
                        resposta = respostaRetornada.toString();
                        Log.i("Main", "resposta login = " + resposta);
                        resposta = resposta.replaceAll("\\s+", "");
                        idMotoboyString = resposta.substring(1, resposta.length());
                        resposta = resposta.substring(0, 1);
                        Log.i("Main", "resposta = " + resposta + " idMotoboyString = " + idMotoboyString);

                        if (resposta.equals("1")) {
                            int pos = idMotoboyString.indexOf(";");
                            // pos > 0 requires a ';' after at least one id character; without one
                            // the whole rest of the reply is used as the id and ativo keeps its
                            // earlier value.
                            if (pos > 0 && idMotoboyString != null && !"".equals(idMotoboyString)) {
                                String[] resultado = idMotoboyString.split(";");

                                Log.d("Main", "0: " + resultado[0]);
                                Log.d("Main", "1: " + resultado[1]);

                                ativo = resultado[1];
                                idMotoboyString = resultado[0];

                            }
                            Log.i("Main", "idMotoboy =" + idMotoboyString + " ativo =" + ativo);
                            // Preferences are written before the redirect because
                            // redirecionarBuscarMensagem finishes this activity.
                            GravaPreferencias(idMotoboyString, loginBanco);
                            Log.d("Main", "chegou no controle versao ");


                            redirecionarBuscarMensagem(idMotoboyString);
                            retornoGlobal = true;

                        } else if (resposta.equals("0")) {
                            // Code "0" means the login and password didn't match; the page and a
                            // toast report it.
                            Log.d("Main", "resposta = 0 chegou ");

                            handler.post(new Runnable()//encaminha  o progress
                            {
                                public void run() {
                                    progresDialogo.dismiss();
                                    Log.d("Main", " vai exibir mesagem de erro retorno 2 ");
                                    enviarHtmlRespostaLogin("Dados não confere");
                                    Toast.makeText(MainActivity.this, "Dados não confere", Toast.LENGTH_LONG).show();

                                }
                            });
                            progresDialogo.dismiss();
                        } else if (resposta.equals("2")) {
                            // Code "2" is reported as an attempt to log in on a second phone, with
                            // both a dialog and a toast.
                            Log.d("Main", "resposta = 2 chegou ");

                            handler.post(new Runnable()//encaminha  o progress
                            {
                                public void run() {
                                    progresDialogo.dismiss();

                                    Log.d("Main", " vai exibir mesagem de erro retorno 2 ");
                                    enviarHtmlRespostaLogin("Você não pode logar em dois celulares");
                                    mensagemExibir("Erro", "Você não pode logar em dois celulares");
                                    Toast.makeText(MainActivity.this, "Não é permitido", Toast.LENGTH_LONG).show();

                                }
                            });
                            progresDialogo.dismiss();
                        } else if (resposta.equals("3")) {
                            // Code "3" shows a long explanatory dialog and sends an empty message
                            // to the page.
                            Log.d("Main", "resposta = 3 chegou ");

                            handler.post(new Runnable()//encaminha  o progress
                            {
                                public void run() {
                                    progresDialogo.dismiss();

                                    Log.d("Main", " vai exibir mesagem de erro retorno 3 ");
                                    enviarHtmlRespostaLogin("");
                                    String msgEr = "Este aplicativo é somente para motoboys que prestam serviços diretos para a" +
                                            "                        empresa Transportes Exemplar,\n para você usá-lo favor entrar em contato" +
                                            "                        para verificar se existem vagas. \n Para pegar serviço avulso favor baixar nosso outro" +
                                            "                         aplicativo\n Entregas Exemplar\n Ele tem um escudo preto";
                                    mensagemExibir("Erro", msgEr);

                                }
                            });
                            progresDialogo.dismiss();
                        } else {
                            // Any other code shows erroLogin, which is empty unless an earlier
                            // offline attempt set it.
                            Log.d("Main", "handler post ");
                            handler.post(new Runnable()//encaminha  o progress
                            {
                                public void run() {
                                    progresDialogo.dismiss();
                                    Log.d("Main", "handler post dentro ");

                                    mensagemExibir("Erro", erroLogin);
                                    enviarHtmlRespostaLogin(erroLogin);
                                    Toast.makeText(MainActivity.this, "Favor verficar", Toast.LENGTH_LONG).show();
                                }

                            });
                            progresDialogo.dismiss();


                            Log.d("Main", "erroLogin = " + erroLogin);

                        }
                    } catch (Exception erro) {
                        // On an exception the connection is checked again, so a dropped network is
                        // told apart from other failures only in erroLogin and the log; the page
                        // gets an empty message in both cases.
                        if (!statusConexao()) {
                            erroLogin = "Internet não conectada";
                            Log.d("Main", "erroLogin =  " + erroLogin);
                            enviarHtmlRespostaLogin("");
                        } else {
                            Log.i("erro", "erro = " + erro);
                            enviarHtmlRespostaLogin("");
                            Log.i("Main", "erroLogin erro = " + erroLogin);
                        }
                        retornoGlobal = false;
                        progresDialogo.dismiss();
                    }
                } catch (Exception e) {
                    progresDialogo.dismiss();


                }


            }
        };
        thread.start();
        Log.d("Main", "verificar se esta salvo no google saiu da thread");
        // Runs right after the thread starts, so the page's msgLogin is first called with an empty
        // message and later with the real result.
        enviarHtmlRespostaLogin("");
        return retornoGlobal;


    }

    // Escapa o texto para uso dentro de uma string JavaScript entre aspas simples
    private static String escaparJs(String texto) {
        // The backslash is doubled first so the backslashes added for quotes and line breaks
        // aren't doubled again; for example it's becomes it\'s, and a null input becomes the text
        // null.
        return String.valueOf(texto).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * May be called from any thread; the script call is always posted to the UI thread, which
     * WebView requires.
     */
    public void enviarHtmlRespostaLogin(final String msg) {
        Log.d("lg", "envia html resposta login " + msg);
        runOnUiThread(new Runnable() {
            public void run() {
                webView.loadUrl("javascript:msgLogin('" + escaparJs(msg) + "');");
            }
        });

    }

    public void enviarHtmlRespostaCadastro(final String msg) {
        Log.d("lg", "envia html resposta login " + msg);
        runOnUiThread(new Runnable() {
            public void run() {
                webView.loadUrl("javascript:msgCadastro('" + escaparJs(msg) + "');");
            }
        });

    }

    /**
     * Fills the page's login form; both values are escaped separately because each sits in its own
     * quoted argument.
     */
    public void enviarHtmlLoginSenha(final String login, final String senha) {
        Log.d("lg", "envia html login " + login);
        runOnUiThread(new Runnable() {
            public void run() {
                webView.loadUrl("javascript:enviaLoginSenha('" + escaparJs(login) + "','" + escaparJs(senha) + "');");
            }
        });
    }


    /**
     * The id and status parameters are not used; every row of motoboy gets status 'OF'.
     */
    public void alterarStatusMototoboy(String id, String status) {
        SQLiteDatabase db;
        try {
            db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            db.execSQL("UPDATE motoboy SET status ='OF' ");
            db.close();
            Log.d("alterar", "allterou com sucesso");
        } catch (SQLException ex) {
            Log.d("alterar", "não allterou");
        }
    }


    /**
     * Stores the rider data read back by RecuperaPreferencias; the password comes from senhaBanco,
     * so that field must be set first, and status is always written as "A".
     */
    public void GravaPreferencias(String id, String login) {
        sharedPreferences = getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsPrivateEditor = sharedPreferences.edit();
        //Assim que o usuario faz o login salvo no Preferences os dados de usuario
        prefsPrivateEditor.putString("id", id);
        prefsPrivateEditor.putString("login", login);
        prefsPrivateEditor.putString("senha", senhaBanco);
        prefsPrivateEditor.putString("status", "A");
        prefsPrivateEditor.putString("ativo", ativo);
        prefsPrivateEditor.commit();
    }

    /**
     * Saves the device id next to the login data in the same preferences file; a null id is
     * written as is.
     */
    public void GravaPreferenciasImeiCelular(String imei) {
        sharedPreferences = getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsPrivateEditor = sharedPreferences.edit();
        prefsPrivateEditor.putString("imei", imei);
        prefsPrivateEditor.commit();
    }

    //------------------------------Preferencias Cliente ------------------------------------------
    public void RecuperaPreferencias() {

        // Missing keys fall back to their own names, which is why a login equal to "login" is
        // treated as no saved login and sent to the page as empty.
        sharedPreferences = getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        idMotoboyString = sharedPreferences.getString("id", "id");
        String loginn = sharedPreferences.getString("login", "login");
        String senhaSalva = sharedPreferences.getString("senha", "senha");

        if ("login".equals(loginn)) {
            loginn = "";
        }

        enviarHtmlLoginSenha(loginn, senhaSalva);
        sharedPreferences = null;


    }

    /**
     * Must run on the UI thread since it builds and shows a dialog; the login thread reaches it
     * only through the Handler.
     */
    public void mensagemExibir(String titulo, String texto) {
        Log.i("mensagem exibir", "titulo / texto = " + titulo + texto);
        AlertDialog.Builder mensagem = new AlertDialog.Builder(MainActivity.this);
        mensagem.setTitle(titulo);
        mensagem.setMessage(texto);
        mensagem.setNeutralButton("OK", null);
        mensagem.show();
        mensagem.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                MainActivity.this.finish();
            }
        });


    }

    /**
     * Ends the login screen: writes "N" to parar, saves the rider in the motoboy table, starts
     * BuscarServico, opens BuscarMensagem with the id and finishes this activity. loginBanco and
     * senhaBanco must already hold the values to store.
     */
    public void redirecionarBuscarMensagem(String idMotoboy) {

        idMotoboyString = idMotoboy;


        ativarServicoExecutarLogin();
        String auxIdm;
        auxIdm = buscarIdMotoboy();
        Log.d("Main", "dentro metodo buscar mensagem");
        // buscarIdMotoboy returns "0" only when its query fails, typically because the motoboy
        // table doesn't exist yet; then the table is created with one row, otherwise the existing
        // rows are overwritten.
        if (!"0".equals(auxIdm)) {
            Log.d("Main", "entrou no alterar ");
            alterarIdMototoboy(idMotoboyString);
        } else {
            criarBanco(idMotoboyString, loginBanco, senhaBanco);
            Log.d("criou b", "criou banco");
        }

        // The service is started with an explicit class, so the action string is only carried
        // along in the intent.
        startService(new Intent("BUSCAR_ENTREGA_URBANOLEVA").setClass(this, BuscarServico.class));

        Intent IBuscarMensagem = new Intent(MainActivity.this, BuscarMensagem.class);
        Log.i("lg", "intent idMotoboy = " + idMotoboyString);
        IBuscarMensagem.putExtra("idMotoboy", idMotoboyString);
        // The extra is added only after a registration, so BuscarMensagem can tell a new rider
        // from a returning one.
        if ("S".equals(saberSeCadastroNovo)) {
            IBuscarMensagem.putExtra("cadastroNovo", "S");
        }

        Log.i("lg", "put Extra ");
        startActivity(IBuscarMensagem);
        // Finishing removes the login screen from the back stack, so Back from BuscarMensagem
        // doesn't return here.
        finish();


    }

    /**
     * The id is ignored; this returns buscarStatusMotoboy's result, with the same null and "0"
     * cases.
     */
    public String verificarStatusMotoboy(String id) {
        String retorno = "";

        retorno = buscarStatusMotoboy();

        return retorno;
    }


    /**
     * Creates the motoboy table when missing and inserts one row with status 'OL'; unlike the
     * other helpers it doesn't catch SQL errors, so a failure reaches the caller.
     */
    public void criarBanco(String id, String login, String senha) {

        SQLiteDatabase db;
        db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
        StringBuilder sqlProdutos = new StringBuilder();

        sqlProdutos.append("CREATE TABLE IF NOT EXISTS [motoboy](");
        sqlProdutos.append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sqlProdutos.append("id varchar(50), ");
        sqlProdutos.append("login varchar(100), ");
        sqlProdutos.append("senha varchar(100), ");
        sqlProdutos.append("status varchar(2), ");
        sqlProdutos.append("la varchar(50), ");
        sqlProdutos.append("lo varchar(50));");


        db.execSQL(sqlProdutos.toString());


        // String.valueOf turns a null argument into the text "null", so the bound values are never
        // null.
        db.execSQL("INSERT INTO motoboy(id,login,senha,status) VALUES(?,?,?,'OL')",
                new Object[]{String.valueOf(id), String.valueOf(login), String.valueOf(senha)});

        db.close();

    }

    /**
     * Returns the id of the last row read: null when the table is empty and "0" when the query
     * throws, for example because the table doesn't exist.
     */
    public String buscarIdMotoboy() {
        String id;

        try {
            id = null;
            SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            Cursor cursor = db.rawQuery("SELECT * FROM motoboy ", null);

            // The loop keeps overwriting the value, so with several rows the last one read wins.
            while (cursor.moveToNext()) {
                id = cursor.getString(cursor.getColumnIndex("id"));
                Log.d("i", id);
            }
            db.close();
        } catch (Exception e) {
            // "0" is the signal redirecionarBuscarMensagem uses to create the table instead of
            // updating it.
            id = "0";
        }
        return id;
    }

    /**
     * Same pattern as buscarIdMotoboy: last row's status, null for an empty table, "0" when the
     * query fails; onCreate acts only on "OL".
     */
    public String buscarStatusMotoboy() {
        String status;

        try {
            status = null;
            SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            Cursor cursor = db.rawQuery("SELECT status FROM motoboy ", null);

            while (cursor.moveToNext()) {
                status = cursor.getString(cursor.getColumnIndex("status"));
                Log.d("Main", "status do motoboy " + status);
            }
            db.close();
        } catch (Exception e) {
            // In onCreate a failed query therefore counts like any other non-"OL" status and keeps
            // the login page.
            status = "0";
        }
        return status;
    }

    /**
     * Drops the entrega table in motoboyM.db and returns false when it can't, for instance when it
     * doesn't exist.
     */
    public boolean deletarBancoMotoboy() {
        boolean retorno = false;

        try {
            SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            db.execSQL("DROP TABLE entrega");
            db.close();
            Log.d("deletou", "deletou tabela entrega com sucesso!!!!!!!!!!!!!");
            retorno = true;
        } catch (SQLException ex) {
            Log.d("deletar", "não deletou");
        }

        return retorno;
    }

    /**
     * Works on a separate database, servico.db, setting the status of every row in sts.
     */
    public boolean alterarStatusServicoBancoMain(String status) {
        boolean retorno = false;
        SQLiteDatabase db;
        try {
            db = openOrCreateDatabase("servico.db", Context.MODE_PRIVATE, null);
            db.execSQL("UPDATE sts SET status =?", new Object[]{String.valueOf(status)});
            db.close();
            Log.d("alterar", "allterou com sucesso status serviço");
            retorno = true;
        } catch (SQLException ex) {
            Log.d("alterar", "não allterou");
        }

        return retorno;
    }

    /**
     * Overwrites every row of motoboy with the given id, the login and password held in the
     * fields, and status 'OL'.
     */
    public boolean alterarIdMototoboy(String id) {
        SQLiteDatabase db;
        boolean retorno = false;
        try {
            db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            db.execSQL("UPDATE motoboy SET id =?,login =?,senha =?,status='OL' ",
                    new Object[]{String.valueOf(id), String.valueOf(loginBanco), String.valueOf(senhaBanco)});
            db.close();
            Log.d("Main", "allterou com sucesso id login senha e status id=" + id);
            retorno = true;
        } catch (SQLException ex) {
            Log.d("alterar", "não allterou");
        }

        return retorno;
    }

    /**
     * True when either the mobile or the Wi-Fi network reports connected; other network types,
     * such as Ethernet, are not checked.
     */
    public boolean statusConexao() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // aparelhos sem rede móvel (ex.: tablets só Wi-Fi) retornam null para TYPE_MOBILE
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return ((mobile != null && mobile.isConnected())
                || (wifi != null && wifi.isConnected()));
    }


    //------------------------------Preferencias Cliente -------------------------------------------
    public void GravaPreferenciasAux(String nome, String valor) {
        sharedPreferences = getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsPrivateEditor = sharedPreferences.edit();
        prefsPrivateEditor.putString(nome, valor);
        prefsPrivateEditor.commit();
    }

    /**
     * Returns the key itself when nothing is stored, so callers compare against the key name, not
     * null, to spot a missing value.
     */
    public String RecuperaPreferenciasAux(String nome) {

        sharedPreferences = getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        String valor = sharedPreferences.getString(nome, nome);
        sharedPreferences = null;
        return valor;

    }

    /**
     * Keeps navigation inside the WebView only for pages that are entitled to the bridge object,
     * and reports load errors by closing the activity.
     */
    public class WebViewClientNaoLogadoMain extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.d("lg", "clicou em um link url = " + url);
            // so paginas do aplicativo e do servidor ficam nesta WebView, que leva a ponte chaveColetarEntrega
            String host = Uri.parse(url).getHost();
            // A URL stays here only if it is an app asset or its host equals the host of the
            // registration address, compared case-insensitively; anything else, including URLs
            // without a host, is handed to another app, and a missing app is only logged.
            if (!url.startsWith("file:///android_asset/")
                    && (host == null || !host.equalsIgnoreCase(Uri.parse(new Url().getCadastroProfissional()).getHost()))) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Log.d("lg", "nenhum aplicativo para abrir " + url);
                }
                return true;
            }
            view.loadUrl(url);


            return false;
        }

        /**
         * Any failed page load, including a server page opened from the menu, shows a toast and
         * closes the activity.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            new MensagemToast(getApplicationContext).toastLongo("Talves seu aparelho não suporta este aplicativo");
            finish();
        }

    }


}
