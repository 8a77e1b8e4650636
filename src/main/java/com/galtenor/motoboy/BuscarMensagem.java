/*
 * Hosts the logged-in home screen of a courier app as a local HTML page in a WebView, chosen by
 * the configured client name, and exposes itself to that page's JavaScript as the bridge named
 * chaveColetarEntrega. onCreate prepares the local SQLite data: a one-time rebuild keyed by a
 * stored preference, table creation, and counts of deliveries, mototaxi rides and new requests. It
 * also caches the courier id. When the page reports that it has loaded, metodoOuveSeCarregouPagina
 * pushes the welcome text and those counts back into it. Page buttons call menu, ficarOff or sair,
 * which open other activities, query motoboyM.db or servico.db, post to the server or set the
 * courier offline, while a nested WebViewClient keeps asset and report pages inside the view and
 * hands other links to the system.
 */
package com.galtenor.motoboy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.galtenor.broadcast.OuvirLigacoes;
import com.galtenor.configuracao.ConfiguracaoCliente;
import com.galtenor.controller.ControleAtualizarBancoEntrega;
import com.galtenor.controller.ControleStartarApp;
import com.galtenor.dao.BancoEndereco;
import com.galtenor.dao.BancoEntrega;
import com.galtenor.dao.BancoLigacoes;
import com.galtenor.dao.BancoMensagem;
import com.galtenor.dao.ControllerEntrega;
import com.galtenor.maps.Gps;
import com.galtenor.maps.Mapa;
import com.galtenor.maps.PegarLocalizacao;
import com.galtenor.mensagemInformativa.MensagemInformativa;
import com.galtenor.solicitacaoServico.CorridaMototaxi;
import com.galtenor.solicitacaoServico.SolicitacaoNova;
import com.galtenor.util.GPSTracker;
import com.galtenor.util.MensagemToast;
import com.galtenor.util.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Activity principal pagina inicial buscar mensagem
 *
 */
@SuppressLint({"NewApi", "NewApi", "NewApi", "NewApi", "NewApi"})
public class BuscarMensagem extends Activity implements LocationListener {

    static final int REQUEST_IMAGE_CAPTUREB = 1;
    // Courier id read from the motoboy table in onCreate. It is static so the JavaScript load
    // callback can build the welcome text from it. It stays empty until the first onCreate runs.
    public static String IDMOTOBOYBANCO = "";
    Button btAlterarStatus;
    Button btListarEntregas;
    Button btExibirMensagem;
    Button btMensagens;
    Button btBuscar;
    Button btStatusApp;
    Button btMapa;
    Button btMototaxiSolicitacao;
    TextView txtvidusuario;
    EditText edtIdMotoboy;
    ProgressDialog progresDialogo;
    // Value of the idMotoboy extra from the launching intent. It is sent as the id when the status
    // is posted to the server, and is passed to alterarStatusMototoboy.
    String dadosRecebidos;
    String idMotoboy;
    Button btMototaxi;
    Button btAvivarApp;
    String resposta = null;
    // Set in onCreate when the non-mototaxi delivery count is above zero; menu opens
    // ListarEntregas only when it is true.
    boolean entregas = false;
    // Set in onCreate when any row has statusApp 'M'; menu opens CorridaMototaxi only when it is
    // true.
    boolean entregasMototaxi = false;
    private OuvirLigacoes ouvirLigacoes;
    // HH:mm:ss 24-hour formatter used by dataAtual; SimpleDateFormat is not thread-safe, so it
    // must be used from one thread at a time.
    SimpleDateFormat dateFormat_hora = new SimpleDateFormat("HH:mm:ss");
    Context contexto;
    // Last known longitude and latitude, returned by latitudes and longitudes. They stay 0.0 until
    // posicaoGeografica or onLocationChanged sets them.
    double lo;
    double la;
    String latitud, longitud;
    WebView webView;
    RadioButton online;
    RadioButton offline;
    // These counts are taken once in onCreate and passed to nomeiaBotao to label the page's
    // buttons, and quantidadeSolicitacaoNova also gates the chamados menu entry. They are
    // refreshed only when a new instance is created, as the voltarLogado entry does.
    int quantEntregas;
    int quantEntregasMototaxi;
    int quantidadeSolicitacaoNova;
    // Value of the cadastroNovo extra; "S" adds the registration-success sentence to the welcome
    // text.
    String cadastroNovo = "";

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dados_webview);
        contexto = this;
        Log.d("bm", "BUSCAR MENSAGEM");
        webView = (WebView) findViewById(R.id.webViewDados);
        webView.setWebViewClient(new WebViewClientBuscarMensagem(this));
        // JavaScript must be on before the page loads so its scripts can reach the bridge. The
        // activity itself is the bridge object, and on API 17 and later the page sees only its
        // @JavascriptInterface methods.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "chaveColetarEntrega");
        ConfiguracaoCliente cConfiguracao = new ConfiguracaoCliente();
        String nomeCliente = cConfiguracao.getNomeCliente();

        // Picks the logged-in page by client name. Two names share the same page, and any unknown
        // name falls back to the page used for netfrets.
        if ("meleva".equals(nomeCliente)) {

            webView.loadUrl("file:///android_asset/www/usuarioLogadoMeleva.html");

        } else if ("espiao".equals(nomeCliente)) {

            webView.loadUrl("file:///android_asset/www/usuarioLogadoEspiao.html");

        } else if ("motofreterastreado".equals(nomeCliente)) {

            webView.loadUrl("file:///android_asset/www/usuarioLogadoMotofreterastreado.html");

        } else if ("guinchoreboque".equals(nomeCliente)) {

            webView.loadUrl("file:///android_asset/www/usuarioLogadoGuinchos.html");

        } else if ("entregasrastreadas".equals(nomeCliente)) {

            webView.loadUrl("file:///android_asset/www/usuarioLogado.html");

        } else if ("pedrapido".equals(nomeCliente)) {

            webView.loadUrl("file:///android_asset/www/usuarioLogadoMeleva.html");

        } else if ("netfrets".equals(nomeCliente)) {

            webView.loadUrl("file:///android_asset/www/usuarioLogadoNetfrets.html");

        } else if ("carretourbano".equals(nomeCliente)) {

            webView.loadUrl("file:///android_asset/www/usuarioLogadoCarretourbano.html");

        } else if ("mexsolog".equals(nomeCliente)) {

            webView.loadUrl("file:///android_asset/www/usuarioLogadoMexsolog.html");

        } else if ("central2000".equals(nomeCliente)) {

            webView.loadUrl("file:///android_asset/www/usuarioLogadoCentral2000.html");

        }  else {
            webView.loadUrl("file:///android_asset/www/usuarioLogadoNetfrets.html");
        }

        BancoEntrega bancoEntrega = new BancoEntrega(contexto);
        bancoEntrega.selectTodosCamposTabelaEntrega();

        PegarLocalizacao pegarLocalizacao = new PegarLocalizacao(this);
        pegarLocalizacao.pegarLaLo();
        Gps gps = new Gps(contexto);

        // verificar se gps está desligado gps
        boolean gpsLigado = gps.gpsStatus();
        // Only the off case acts: two long toasts warn that no service can be taken without GPS.
        if (gpsLigado) {

        } else {
            MensagemToast mt = new MensagemToast(contexto);
            mt.toastLongo("Favor ligar seu GPS");
            mt.toastLongo("Com GPS desligado não poderá pegar serviço");
        }
        // Read once here and cached in the static field. buscarIdMotoboy returns the last row's
        // id, null on an empty table, or "0" on error.
        String idMotoboyBanco = this.buscarIdMotoboy();
        IDMOTOBOYBANCO = idMotoboyBanco;
        Log.d("img", "idMotoboy banco = " + IDMOTOBOYBANCO);
        Log.d("bm", "idMotoboy banco = " + idMotoboyBanco);
        Intent intent;
        IntentFilter filter = new IntentFilter();
        Log.i("ac", "criar intent ");
        intent = new Intent();
        sendBroadcast(intent);
        Intent IDadosRecebidos = getIntent();
        Log.d("cm", "dentro buscar mensagem dados recebidos = " + IDadosRecebidos);
        // cadastroNovo and msgFoto arrive as extras from the launching activity; a non-null
        // msgFoto is shown below as a long toast.
        cadastroNovo = IDadosRecebidos.getStringExtra("cadastroNovo");
        String fotoProfissional = IDadosRecebidos.getStringExtra("msgFoto");
        Log.d("img", "foto " + fotoProfissional);
        if (fotoProfissional != null) {
            Log.i("img", "foto 2 " + fotoProfissional);
            MensagemToast mt = new MensagemToast(contexto);
            mt.toastLongo(fotoProfissional);
        }
        Log.d("cm", "cadastro novo = " + cadastroNovo);
        if ("S".equals(cadastroNovo)) {
            Log.d("cm", "houve um cadastro novo ");

        }

        Log.d("buscar mensgaem ", " vai buscar quantidades entregas buscarmensagem ");

        SharedPreferences preferencias = new SharedPreferences(this);

        String testeAtualizado = preferencias.RecuperaPreferencias("bancoEntrega");

        Log.d("bm", "preferencia banco entrega = " + testeAtualizado);
        // SE ALTERAR O VALOR DESTA VARIAVEL DE PREFERENCIA, O BANCO VAI SER ATUALIZADO
        String variavelPreferenciaBancoEntrega = "atuali080816";

        // This also runs on first launch, when nothing is stored yet. Both tables are rebuilt
        // before the marker is written, so a launch that stops midway repeats the rebuild next
        // time. After that, the stored value matches and this branch is skipped.
        if (!variavelPreferenciaBancoEntrega.equals(testeAtualizado)) {

            Log.d("bm", "deletar banco e criar novamente  ");
            ControleAtualizarBancoEntrega controleAtualizar = new ControleAtualizarBancoEntrega(this);
            controleAtualizar.atualizarBancoEntrega();
            controleAtualizar.atualizarBancoEndereco();
            preferencias.GravaPreferenciasImeiCelular("bancoEntrega", variavelPreferenciaBancoEntrega);

        } else {
            Log.d("bm", "já foi povoado preferencia bancoEntrega = " + testeAtualizado);
        }

        // Each helper is asked to create its table here. This comes after the possible rebuild
        // above and before the counts below read the delivery table.
        BancoEndereco bancoEndereco = new BancoEndereco(this);
        bancoEndereco.criarBancoEndereco();
        BancoMensagem bm = new BancoMensagem(this);
        bm.criarBancoMensagem();

        BancoLigacoes bancoLigacoes = new BancoLigacoes(this);
        bancoLigacoes.criarBancoLigacao();
        ControllerEntrega controleEntrega = new ControllerEntrega(this);
        // statusApp null has to be tested explicitly. In SQL a null never equals 'E' or 'A', so
        // those rows would otherwise be left out of the count.
        String filtroCondicao = " (statusApp is null or statusApp = 'E' or statusApp ='A') and mototaxi = 'N' ";
        quantEntregas = controleEntrega.buscarQuantEntregas(filtroCondicao);
        Log.d("bm", "quantidadeEntregas = " + quantEntregas);

        if (quantEntregas > 0) {
            Log.d("entregas ", "tem entrega = " + entregas);
            entregas = true;

        } else {
            Log.d("LE", " não tem nenhuma entrega= " + entregas);
        }

        // statusApp 'M' counts mototaxi rides and 'N' counts new service requests; each count
        // above zero unlocks its menu entry.
        quantEntregasMototaxi = controleEntrega.buscarQuantEntregas(" statusApp = 'M' ");
        Log.d("sn", "entregas mototaxi = " + quantEntregasMototaxi);
        if (quantEntregasMototaxi > 0) {
            entregasMototaxi = true;
        }

        quantidadeSolicitacaoNova = 0;
        quantidadeSolicitacaoNova = controleEntrega.buscarQuantEntregas(" statusApp = 'N' ");
        Log.d("sn", " mototaxi solicitação nova = " + quantidadeSolicitacaoNova);
        if (quantidadeSolicitacaoNova > 0) {
        }
        // PEGAR GPS
        GPSTracker gps1 = new GPSTracker(this);
        gps1.getLocation();

        // Reads the idMotoboy extra into both dadosRecebidos and idMotoboy; dadosRecebidos is the
        // one used later for status changes.
        if (IDadosRecebidos != null)
        {
            dadosRecebidos = IDadosRecebidos.getStringExtra("idMotoboy");
            Log.d("bm", "dados recebidos = " + dadosRecebidos);
            idMotoboyBanco = this.buscarIdMotoboy();
            Log.d("bm", "idMotoboy banco = " + idMotoboyBanco);
            idMotoboy = dadosRecebidos;

        }
        // From API 10 on, this lifts every StrictMode restriction for the UI thread. Disk reads
        // and the blocking HTTP post in statusMotoboyAlterar then raise no violations when run
        // there.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

    }

    // The page calls this once it has loaded. The call arrives on a WebView background thread
    // rather than the UI thread, so the view is only touched inside runOnUiThread. It sends the
    // welcome text and the three counts to the page through BuscarMensagemHtml.
    @JavascriptInterface
    public void metodoOuveSeCarregouPagina( String carregouP ){
        Log.i("bm", " buscar mensagem saber se pagina carregou = " + carregouP);
        final BuscarMensagemHtml bmhtml = new BuscarMensagemHtml(contexto);
        Log.i("cm","carregou buscarMensagem cadastroNovo =" + cadastroNovo);
        String boasVindas = IDMOTOBOYBANCO;
        if( "S".equals(cadastroNovo)){
            // The sentence goes only into this load's welcome text; the static field keeps the id.
            boasVindas = IDMOTOBOYBANCO + "<br /><br />Seu cadastro foi realizado com sucesso";
        }
        // Copied into a final local so the anonymous Runnable can capture it.
        final String msgBoasVindas = boasVindas;
        runOnUiThread(new Runnable() {
            public void run() {
                bmhtml.enviarHtmlMsgBoasVidas(msgBoasVindas,webView);
                bmhtml.nomeiaBotao(quantidadeSolicitacaoNova,quantEntregasMototaxi,quantEntregas,webView);
            }
        });
    }
    // Goes offline at once, without the confirmation dialog that mensagemAlterarStatus shows.
    @JavascriptInterface
    public void ficarOff() {
        Log.i("bm", " apertou ficar off ");
        runOnUiThread(new Runnable() {
            public void run() {
                alterarStatusParaOffline();
            }
        });
    }

    // Dispatches page menu actions by tipo. All work runs on the UI thread because bridge calls
    // arrive on a background thread. Entries that open another screen and call finish leave no way
    // back here, while entregas and mensagem keep this screen on the back stack.
    @JavascriptInterface
    public void menu(final String tipo) {
        Log.i("img", "apertou menu tipo = " + tipo);
        Log.i("bm", "apertou menu tipo = " + tipo);

        runOnUiThread(new Runnable() {
            public void run() {
                if ("mensagem".equals(tipo)) {
                    startActivity(new Intent(getBaseContext(), MensagemInformativa.class));
                } else if ("chamados".equals(tipo)) {

                    // Gated by the counts taken in onCreate, so a request that arrives later
                    // appears only after this screen is recreated.
                    if (quantidadeSolicitacaoNova > 0) {
                        startActivity(new Intent(getBaseContext(), SolicitacaoNova.class));
                        finish();
                    } else {
                        Toast.makeText(BuscarMensagem.this, "Nenhum registro  ", Toast.LENGTH_SHORT).show();
                    }
                } else if ("mototaxi".equals(tipo)) {

                    if (entregasMototaxi) {
                        Log.i("sn", "corridaMototaxi vai abrir ");
                        startActivity(new Intent(getBaseContext(), CorridaMototaxi.class));
                        finish();
                    } else {
                        Toast.makeText(BuscarMensagem.this, "Nenhum registro  ", Toast.LENGTH_SHORT).show();
                    }
                } else if ("taxi".equals(tipo)) {

                    Toast.makeText(BuscarMensagem.this, "Nenhum registro   ", Toast.LENGTH_SHORT).show();
                } else if ("entregas".equals(tipo)) {

                    if (entregas) {
                        Log.d("entregas ", "tem entrega = " + entregas);
                        startActivity(new Intent(getBaseContext(), ListarEntregas.class));
                    } else {
                        Log.d("entregas ", " não tem nenhuma entrega= " + entregas);
                        Toast.makeText(BuscarMensagem.this, "Nenhum registro   ", Toast.LENGTH_SHORT).show();
                    }

                } else if ("mapa".equals(tipo)) {

                    startActivity(new Intent(getBaseContext(), Mapa.class));
                    finish();
                } else if ("statusApp".equals(tipo)) {

                    // Shows the hour stored in validarService by the background service; with no
                    // row, the toast reads "null".
                    try {
                        Log.d("hora ", "vai buscar ultimaHora ");
                        String ultimaHora = buscarUltimaHoraServicoRodou();
                        Log.d("hora ", " ultima hora retorno = " + ultimaHora);
                        Toast.makeText(BuscarMensagem.this, "Seu aplicativo rodou as : " + ultimaHora, Toast.LENGTH_LONG).show();
                    } catch (ParseException ex) {
                        Log.d("buscar ", " ultimaHora quando foi buscar ocorreu algum erro ");
                        Logger.getLogger(BuscarMensagem.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } else if ("startar".equals(tipo)) {
                    ControleStartarApp controleStartar = new ControleStartarApp(BuscarMensagem.this);
                    String retornoStartar = controleStartar.startarAppParado();
                    MensagemToast mt = new MensagemToast(BuscarMensagem.this);
                    // Maps the answer to a toast: "SI" to no internet, "OK" to started, and
                    // anything else to a generic error.
                    if ("SI".equals(retornoStartar)) {

                        mt.toastLongo("Sem internet");

                    } else if ("OK".equals(retornoStartar)) {

                        mt.toastLongo("Aplicativo startado");

                    } else {
                        mt.toastLongo("Desculpe houve algum erro");
                    }

                } else if ("relatorios".equals(tipo)) {
                    Log.i("bm", "entrou no relatorios = " + tipo);

                    Url url = new Url();
                    String urlRelatorios = url.getRelatorios();

                    String idMotoboyBanco = BuscarMensagem.this.buscarIdMotoboy();

                    // Example: with id 42, this loads the report URL followed by
                    // ?id=42&auto=auto&btnfoto=s&identificador=S in this same WebView. The nested
                    // client keeps later links on that host inside it.
                    urlRelatorios = urlRelatorios + "?id=" + idMotoboyBanco + "&auto=auto&btnfoto=s&identificador=S";
                    Log.i("img", "urlRelatorios " + urlRelatorios);

                    webView.loadUrl(urlRelatorios);
                } else if ("tirarFoto".equals(tipo)) {
                    Log.i("img", "entrou no tirarFoto = " + tipo);
                } else if ("tirarFotoMinha".equals(tipo)) {
                    Log.i("img", "entrou no tirarFoto = " + tipo);
                    startActivity(new Intent(getBaseContext(), FotoProfissional.class));
                    finish();
                } else if ("voltarLogado".equals(tipo)) {
                    Log.i("img", "entrou no voltarLogado = " + tipo);
                    finish();

                    startActivity(new Intent(getBaseContext(), BuscarMensagem.class));
                }
            }
        });

    }

    // Posts the given name/value pairs to the upload URL on a new thread and returns the empty
    // string at once. The outcome reaches the page only through atualizaTelaAposTirarFoto, called
    // on the UI thread.
    public String httpClienteEnviaImagemServidorUsuarioLogado(final ArrayList nameValuePairs) {
        String retorno = "";

        Log.d("img", " vai buscar url main ");
        Thread t = new Thread(new Runnable() {
            public void run() {

                Log.i("img", "run ---- thread ");
                try {
                    Url u = new Url();
                    String urlImg = u.getUploadFoto();
                    Log.i("img", "url = " + urlImg);
                    String resposta = ConexaoHttpClient.executaHttpPost(urlImg, nameValuePairs);
                    Log.i("img", "resposta = " + resposta);
                    resposta = resposta.trim();

                    // An empty reply does nothing. Otherwise, "PNG" found after the first
                    // character counts as success; indexOf gives 0 at the start and -1 when
                    // absent, and both are treated as error. The page is then called with or
                    // without the 'Erro' argument.
                    if (!"".equals(resposta)) {

                        int pos = resposta.indexOf("PNG");
                        Log.i("img", "resposta 1 dar sequencia pos = " + pos);
                        if (pos > 0) {
                            String caminhoImagem = resposta;
                            Log.i("img", "nome da imagem caminho =  " + caminhoImagem);
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    webView.loadUrl("javascript:atualizaTelaAposTirarFoto();");
                                }
                            });
                        } else {
                            Log.i("img", "resposta = " + resposta + " houve erro ao salvar foto");
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    webView.loadUrl("javascript:atualizaTelaAposTirarFoto('Erro');");
                                }
                            });
                        }
                    }

                } catch (Exception e) {
                    // Any exception from the post or the reply handling is only logged, and the
                    // page gets no callback then.
                    Log.i("img", "run ---- erro " + e);
                }

            }
        });
        t.start();
        return retorno;
    }


    // Queues a farewell toast on the UI thread, then closes this screen.
    @JavascriptInterface
    public void sair() {
        Log.i("lg", "apertou botão sair");
        runOnUiThread(new Runnable() {
            public void run() {
                new MensagemToast(BuscarMensagem.this).toastLongo("Até breve...");
            }
        });
        finish();

    }

    /**
     * Registra no log a hora atual em GMT
     */
    public void dataAtual() {
        Log.d("buscar mensgaem ", "data atual chegou");
        Date data = new Date();
        Calendar cal = Calendar.getInstance();
        TimeZone tZone = TimeZone.getTimeZone("GMT");
        cal.setTimeZone(tZone);
        cal.setTime(data);
        Date data_atual = cal.getTime();
        String horaColetado = dateFormat_hora.format(data_atual);
        Log.d("buscar mensgaem ", "data atual = " + horaColetado);

    }

    // True when at least one row of solicitacao has status 'A'. False when none do, or when
    // opening or querying the database fails.
    public boolean verificarSeTemSolicitacaoServicoParaResponder() {
        boolean retorno = false;
        Log.d("buscar mensgaem ", "verificar se tem solicitação ");

        try {
            SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "SELECT idServico FROM solicitacao where status = 'A' ";
            Cursor cursor = db.rawQuery(sql, null);
            Log.i("SS", "sql = " + sql);
            while (cursor.moveToNext()) {
                retorno = true;
            }
            db.close();
        } catch (Exception e) {
            Log.d("buscar mensgaem ", "erro " + e);
        }
        return retorno;
    }

    /**
     * Metodo reponsavel por alrtar a mensagem qndo motoboy tetar se desconectar
     */
    public void mensagemAlterarStatus() {
        AlertDialog.Builder mensagem = new AlertDialog.Builder(this, R.style.caixaDialogo);

        mensagem.setTitle("Ficar Offline");
        mensagem.setMessage("Confirma ficar Offline ?");

        // Não has no listener, so it only dismisses the dialog. The confirming Sim sits on the
        // negative button and calls alterarStatusParaOffline.
        mensagem.setNeutralButton("Não", null);

        mensagem.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                alterarStatusParaOffline();
            }
        });

        mensagem.show();
    }

    // Marks the local courier row offline, shows a toast and closes this screen; the server is not
    // contacted here.
    public void alterarStatusParaOffline() {
        Log.d("retorno", " = ");
        String status = "OF";
        this.alterarStatusMototoboy(this.dadosRecebidos, status);
        MensagemToast toast = new MensagemToast(contexto);
        toast.toastLongo("Agora você está offline!");

        finish();
    }

    /**
     * por segrurança procurar id no banco
     */
    public String buscarIdMotoboy() {
        // Keeps the id of the last row read, so with several motoboy rows the last one wins.
        // Returns null when the table is empty and "0" when the query throws.
        String id = null;

        try {
            SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "SELECT * FROM motoboy ";
            Cursor cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                id = cursor.getString(cursor.getColumnIndex("id"));
                Log.d("bm", "idMotoboy banco = " + id);
            }
            db.close();
        } catch (Exception e) {
            id = "0";
        }
        return id;
    }

    // Thin wrapper over buscarHoraServiceSegundoPlano. It declares ParseException, which the
    // statusApp menu branch catches.
    private String buscarUltimaHoraServicoRodou() throws ParseException {

        String ultimaHora = this.buscarHoraServiceSegundoPlano();

        Log.d("hora ", " ultimaHora = " + ultimaHora);
        return ultimaHora;
    }

    // Returns the hora column of the last validarService row. Exceptions are swallowed, so it
    // returns null when the table is empty or any error occurs.
    public String buscarHoraServiceSegundoPlano() {
        String hora = null;

        try {
            SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

            String sql = "SELECT * FROM validarService";
            Cursor cursor = db.rawQuery(sql, null);
            String status = "";
            while (cursor.moveToNext()) {

                status = cursor.getString(cursor.getColumnIndex("status"));
                hora = cursor.getString(cursor.getColumnIndex("hora"));
                Log.d(" status / hora = ", status + hora);
            }
            db.close();
        } catch (Exception e) {

        }
        return hora;
    }

    // Shows a blocking progress dialog and sets status on every row of sts in servico.db. The
    // dialog is dismissed on both success and SQLException, and the result is true only when the
    // update completed.
    public boolean alterarStatusServicoBanco(String status) {

        progresDialogo = ProgressDialog.show(this, "Aguarde", "Processando...", false, false);

        boolean retorno = false;
        try {
            SQLiteDatabase db = openOrCreateDatabase("servico.db", Context.MODE_PRIVATE, null);
            db.execSQL("UPDATE sts SET status = ?", new Object[]{status});

            db.close();
            progresDialogo.dismiss();
            Log.d("alterar", "allterou com sucesso status serviço");
            retorno = true;

        } catch (SQLException e) {
            progresDialogo.dismiss();
            Log.d("alterar", "não allterou");
        }
        return retorno;
    }

    public void ListarEntregas_Click(View v) {

    }

    public void baixaEntrega_Click(View v) {

    }

    public void cancelarEntrega_Click(View v) {

    }

    /**
     * Dispara notificacoes de solicitacao de coleta
     */
    public void envia1() {
        // The loop runs four times (i = 0 to 3). Math.round(Math.random()) gives 0 or 1, so id is
        // 1 or 2. Notifications that share a tag and id replace each other, so at most two stay on
        // screen.
        for (int i = 0; i <= 3; i++) {
            int id = (int) Math.round(Math.random());
            id++;
            String responseMessage = "mensagem 1 .. " + id;

            Notification notification = new Notification(R.drawable.moto, "Solicitação de coleta " + i, System.currentTimeMillis());
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_SOUND;
            // DEFAULT_ALL already covers the vibrate and sound bits set above, and also turns on
            // the default lights.
            notification.defaults |= Notification.DEFAULT_ALL;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;

            CharSequence titulo = "Solicitação";
            CharSequence descricao = "Temos serviço para você " + id;

            Intent notificationIntent = new Intent(getApplicationContext(), ReceberServico.class);
            notificationIntent.putExtra("mensagem", responseMessage);
            PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), id, notificationIntent, 0);
            notification.contentIntent = contentIntent;
            notification.setLatestEventInfo(getApplicationContext(), descricao, titulo, contentIntent);
            notification.vibrate = new long[]{250, 100, 500};

            final String nomeNotificacao = "notificacao_" + String.valueOf(id);
            final NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(nomeNotificacao, id, notification);
        }
    }

    // Reads the last known fix from the best provider for an empty Criteria, which can be a
    // disabled provider because enabledOnly is false. It then shows the coordinates in a dialog.
    public void posicaoGeografica() {
        LocationManager locationManager =
                (LocationManager)
                        getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        String provider = locationManager.getBestProvider(criteria, false);
        Location location = locationManager.getLastKnownLocation(provider);
        // sem posicao conhecida ficam la e lo anteriores
        if (location != null) {
            la = location.getLatitude();
            lo = location.getLongitude();
        }
        String lat = String.valueOf(la);
        String longit = String.valueOf(lo);
        mensagemExibir("latitude", lat + " e " + longit);
    }

    public double latitudes() {

        return la;
    }

    public double longitudes() {
        return lo;
    }

    // Takes latitude and longitude strings from PosicaoGeografica and shows them in a dialog; la
    // and lo are left untouched.
    public void recuperarPosicaoGeografica() {

        PosicaoGeografica pg = new PosicaoGeografica();
        latitud = pg.latitude();
        longitud = pg.longitude();
        mensagemExibir("latitude", latitud + " e " + longitud);
    }

    // Listener callback that keeps la and lo current for latitudes and longitudes; the provider
    // callbacks below need no action.
    @Override // atualização da localizacao
    public void onLocationChanged(Location location) {
        la = location.getLatitude();
        lo = location.getLongitude();
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    // Builds and shows a simple dialog whose OK button only dismisses it.
    public void mensagemExibir(String titulo, String texto) {

        AlertDialog.Builder mensagem = new AlertDialog.Builder(this);
        mensagem.setTitle(titulo);
        mensagem.setMessage(texto);
        mensagem.setNeutralButton("OK", null);
        mensagem.show();
        mensagem.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
    }

    /**
     * @return Status de conexao
     */
    public boolean statusConexao() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // True when either the mobile or the Wi-Fi network reports connected; a device without a
        // mobile radio has no NetworkInfo for it.
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mobile != null && mobile.isConnected()) || (wifi != null && wifi.isConnected());

    }

    // Posts the id from dadosRecebidos and the given status to the status URL, blocking the
    // calling thread. It returns true whenever the post returns without throwing, whatever the
    // reply says. On an exception, a long toast shows the error and false is returned.
    public Boolean statusMotoboyAlterar(String status) {
        Url url = new Url();
        boolean retorno = false;
        String urlPost = url.getUrlPostStatusMotoboyAlterar();
        ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
        parametrosPost.add(new BasicNameValuePair("id", dadosRecebidos));
        parametrosPost.add(new BasicNameValuePair("status", status));

        try {
            String resposta = ConexaoHttpClient.executaHttpPost(urlPost, parametrosPost);
            resposta = resposta.replaceAll("\\s+", "");
            retorno = true;
        } catch (Exception erro) {

            Toast.makeText(this, "Erro.: " + erro, Toast.LENGTH_LONG).show();
        }
        return retorno;
    }

    // Opens MainActivity without finishing this screen, so back returns here.
    public void redirecionarPrincipal() {
        Intent IPrincipal = new Intent(this, MainActivity.class);
        startActivity(IPrincipal);

    }

    // Sets status to 'OF' on every row of the motoboy table in motoboyM.db; failures are only
    // logged.
    public void alterarStatusMototoboy(String id, String status) {

        try {
            SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            db.execSQL("UPDATE motoboy SET status ='OF' ");
            db.close();
            Log.d("alterar", "allterou com sucesso");

        } catch (SQLException e) {
            Log.d("alterar", "não allterou");
        }
    }

    /**
     * Verifica se existe servico de entrega com o status informado
     * @param status
     * @return
     */
    public boolean buscarServicosAbertos(String status) {
        boolean retorno = false;

        try {
            SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            // status is bound as a query parameter, and the result becomes true as soon as any row
            // matches.
            String sql = "SELECT idServico FROM entrega where status = ? ";
            Log.d("LE", " retorno = " + sql);
            Cursor cursor = db.rawQuery(sql, new String[]{status});
            String id = "";

            while (cursor.moveToNext()) {
                id = cursor.getString(cursor.getColumnIndex("idServico"));
                Log.d("LE", " retorno = " + retorno);
                retorno = true;
            }

            db.close();
        } catch (Exception e) {
        }

        return retorno;
    }

    /**
     * Conta os servicos de entrega que nao sao mototaxi
     *
     * @param status condicao do filtro
     * @return quantidade de tal servico
     */
    public int buscarQuantServicosStatus(String status) {
        int retorno = 0;

        try {
            SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            // status is pasted in as a raw SQL condition; for example "statusApp = 'E'" gives
            // where statusApp = 'E' and mototaxi = 'N'. A condition with or must carry its own
            // parentheses, as the filter in onCreate does, or the and binds only to its last part.
            // The count is the number of rows walked, or 0 on any error.
            String sql = "SELECT idServico FROM entrega where " + status + " and mototaxi = 'N' ";
            Log.d("LE", " retorno = " + sql);
            Cursor cursor = db.rawQuery(sql, null);
            String id = "";

            while (cursor.moveToNext()) {
                id = cursor.getString(cursor.getColumnIndex("idServico"));
                retorno = retorno + 1;
                Log.d("LE", " retorno = " + retorno);
            }

            db.close();
        } catch (Exception e) {
        }

        return retorno;
    }

    /**
     * Conta os servicos de mototaxi ainda nao aceitos
     *
     * @param status
     * @return quantidade de tal servico
     */
    public int buscarQuantServicosMototaxi(String status) {
        int retorno = 0;
        try {
            SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            // Rows with no statusApp are kept only through the explicit null test. For them,
            // statusApp <> 'AC' is null rather than true.
            String sql = "SELECT statusApp FROM entrega where mototaxi = 'S' and (statusApp is null or statusApp <> 'AC')  ";
            Log.d("LE", " sql " + sql);
            Cursor cursor = db.rawQuery(sql, null);
            String id = "";

            while (cursor.moveToNext()) {
                id = cursor.getString(cursor.getColumnIndex("statusApp"));
                retorno++;
                Log.d("LE", " retorno = " + retorno + " id = " + id);
            }

            db.close();
        } catch (Exception e) {
            Log.d("LE", " ERRO = " + e);


        }

        return retorno;
    }

    // A static nested class holds only the Context it was given, not an implicit reference to an
    // outer instance.
    private static class WebViewClientBuscarMensagem extends WebViewClient {
        Context cont;

        public WebViewClientBuscarMensagem( Context c ){
            this.cont = c;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any load error, from the local page or a report, shows a slow-connection toast and
            // starts MainActivity on top of this screen.
            MensagemToast mensagemToast = new MensagemToast(cont);
            mensagemToast.toastLongo("Sua internet pode está muito lenta");
            cont.startActivity(new Intent(cont, MainActivity.class));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // App pages are loaded in this view, and anything else is offered to the system.
            // Returning true stops the WebView loading the external link, and when no app can
            // handle it the link is only logged.
            if (paginaDoAplicativo(url)) {
                view.loadUrl(url);
                return false;
            }
            try {
                cont.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                Log.d("bm", "nenhum aplicativo para abrir " + url);
            }
            return true;
        }

        private boolean paginaDoAplicativo(String url) {
            if (url == null) {
                return false;
            }
            if (url.startsWith("file:///android_asset/")) {
                return true;
            }
            // A URL belongs to the app when it is a bundled asset or its host matches the report
            // server's host, ignoring case. URLs without a host, such as mailto:, count as
            // external.
            String hostRelatorios = Uri.parse(new Url().getRelatorios()).getHost();
            String host = Uri.parse(url).getHost();
            return host != null && host.equalsIgnoreCase(hostRelatorios);
        }
    }
}
