/*
 * Shows the mototaxi rides the rider has to do on a local HTML page in a WebView and lets the
 * rider finish one. onCreate loads the page, reads the entries with statusApp 'M' through
 * ControllerEntrega and joins their CriaLayout HTML into dadosEntrega. That data reaches the page
 * only after both onCreate and the page's metodoOuveSeCarregouPagina callback have run, and the
 * saberSePodeMostrarDadosTela flag coordinates the two. The page calls back through the
 * chaveColetarEntrega interface to open maps, the dialer or the finish dialog. The finish dialog
 * records an observation through ControllerEntrega and returns to BuscarMensagem on success.
 */
package com.galtenor.solicitacaoServico;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galtenor.buscarEntrega.ServicoXml;
import com.galtenor.dao.ControllerEntrega;
import com.galtenor.motoboy.BuscarMensagem;
import com.galtenor.motoboy.R;
import com.galtenor.motoboy.exibirEntregaTela.CriaLayout;
import com.galtenor.motoboy.exibirEntregaTela.EntregarEntrega;
import com.galtenor.motoboy.exibirEntregaTela.WebviewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CorridaMototaxi extends ListActivity {

    Button btVoltar;
    WebView webView;
    Context contexto;
    String idEndereco;
    Double la;
    Double lo;
    String idSolicitacaoAceitar = null;
    /**
     * Whichever of onCreate or metodoOuveSeCarregouPagina runs first sets this to "S". The second
     * one finds "S" and pushes the data, so the push happens only once the page and dadosEntrega
     * are both ready.
     */
    String saberSePodeMostrarDadosTela = "";
    SimpleDateFormat dateFormat_hora = new SimpleDateFormat("HH:mm:ss");
    /**
     * HTML for every ride, concatenated in onCreate. It stays null when no entry has statusApp
     * 'M'.
     */
    String dadosEntrega;
    

    /**
     * onCreate and metodoOuveSeCarregouPagina are both synchronized on this activity, and the
     * WebView calls the page callback on another thread. This keeps each method's check and set of
     * the flag from interleaving with the other's.
     */
    @Override
    public synchronized void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("sn", "Corrida mototaxi chegou ");
        setContentView(R.layout.corrida_mototaxi);
        Log.d("sn", "Corrida mototaxi 1 ");
        contexto = this;

        btVoltar = (Button) findViewById(R.id.btVoltar);

        btVoltar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent it = new Intent(getBaseContext(), BuscarMensagem.class);
                startActivity(it);
                finish();
            }
        });


        String dadosRecebidosNotificacao = getIntent().getStringExtra("mensagem_idServico");

        Log.d("sn", "dados Recebidos " + dadosRecebidosNotificacao);

        // A non-null mensagem_idServico extra marks an opening from a notification. The
        // notification whose id arrives in notificarionId is then cancelled, and getInt gives 0 if
        // that extra is absent.
        if (dadosRecebidosNotificacao != null) {
            Log.d("sn", "cancelar notificação");
            NotificationManager mn = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mn.cancel(getIntent().getExtras().getInt("notificarionId"));
            Log.d("sn", "cancelou");
        }

        Log.d("sn", "ss chegou");

        webView = (WebView) findViewById(R.id.webViewEntrega);
        webView.setWebViewClient(new WebviewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes this activity's @JavascriptInterface methods to the page's scripts under the
        // name chaveColetarEntrega.
        webView.addJavascriptInterface(this, "chaveColetarEntrega");

        // Loading is asynchronous, so the page's load callback usually arrives after onCreate has
        // finished.
        webView.loadUrl("file:///android_asset/www/servicoMototaxiFechado.html");

        List<ServicoXml> servicoXmlLista = new ArrayList<ServicoXml>();
        ControllerEntrega controle = new ControllerEntrega(this);

        servicoXmlLista = controle.buscarDadosEntrega(" statusApp = 'M' ");
        int i = 0;
        for (ServicoXml servicoXml : servicoXmlLista) {
            Log.i("sn", "buscou dados da entrega id = " + servicoXml.getId());
            CriaLayout criaLayout = new CriaLayout(this);
            String aux = criaLayout.exibeCorridaTela(servicoXml);
            Log.d("sn", "aux = " + aux);

            // The first ride replaces the null field and later rides are appended, so three rides
            // give aux1 + aux2 + aux3.
            if (i > 0) {
                dadosEntrega = dadosEntrega + aux;
                Log.d("sn", "tem mais entrega acrescentando ");
            } else {
                dadosEntrega = aux;
                Log.d("sn", "tem somente uma " + dadosEntrega);
            }

            i++;
        }

        Log.d("sn", "dadosEntrega = " + dadosEntrega);

        Log.i("sn", "saber se pode exibir na tela oncreate = " + saberSePodeMostrarDadosTela);

        // Os dados só são exibidos quando a página e o onCreate estiverem prontos
        if ("S".equals(saberSePodeMostrarDadosTela)) {

            Log.i("sn", "carregou pelo onCreate ");

            carregarDadosTela();

        } else {
            Log.i("ce", "aguardar o ouvinte ");

            // The page has not reported loading yet. Setting the flag lets its callback push the
            // data later.
            saberSePodeMostrarDadosTela = "S";

        }

    }

    public void carregarDadosTela() {

        // javascript: URLs run inside the currently loaded page and call functions that the page
        // must define.
        webView.loadUrl("javascript:msgTopoPagina('Abaixo, serviços que você deve fazer<br />');");

        // dadosEntrega goes through EntregarEntrega.textoParaJs before it is placed inside single
        // quotes as the JavaScript argument.
        webView.loadUrl("javascript:metodoWebViewLaLo('" + EntregarEntrega.textoParaJs(dadosEntrega) + "');");
    }

    // Chamado pelo JavaScript quando a página termina de carregar
    @JavascriptInterface
    public synchronized void metodoOuveSeCarregouPagina(String carregouP) {

        Log.i("sn", "saber se pode exibir na tela ouvinte = " + saberSePodeMostrarDadosTela);

        if ("S".equals(saberSePodeMostrarDadosTela)) {

            Log.i("sn", "carregou pelo ouvinte ");
            // JavaScript interface calls arrive off the UI thread, and WebView methods must run on
            // the UI thread, so the push is posted with runOnUiThread.
            runOnUiThread(new Runnable() {
                public void run() {
                    carregarDadosTela();
                }
            });

        } else {

            Log.i("sn", "aguardar o onCreate ");
            saberSePodeMostrarDadosTela = "S";
        }
    }

    @JavascriptInterface
    public void abrirMaps(String endereco) {
        Log.i("ce", "apertou o botão acao = " + endereco + " ponto ");

        // The address goes into daddr exactly as the page sent it, and saddr is left empty.
        String mapURL = "http://maps.google.com/maps?saddr=&daddr=" + endereco + "&dirflg=d";

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                .parse(mapURL));
        startActivity(intent);

    }

    @JavascriptInterface
    public void abrirTel(String numero) {
        Log.i("ce", "apertou o botão abrir telefone numero = " + numero);
        // The string is parsed as the whole URI, so the page must send a full URI such as tel:555
        // for the dialer to receive a number.
        Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(numero));
        startActivity(i);
    }
    
    /**
     * Set by mensagemExibirConfirmacao and read later by the Finalizar button's click handler.
     */
    String idServico;
    @JavascriptInterface
    public void finalizar(final String idServico) {
        Log.i("ce", "apertou botão finalizar = " + idServico);
        Log.i("ce", "idServico = " + idServico);
        
        contexto = this;

        // Dialogs must be built on the UI thread, and this method is called from the WebView's
        // JavaScript thread.
        runOnUiThread(new Runnable() {
            public void run() {
                mensagemExibirConfirmacao("Finalizar corrida código : " + idServico, "Caso tenha alguma observação insira abaixo ", idServico);
            }
        });

    }
    
    public void toast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();

    }

    public void mensagemExibirConfirmacao(String titulo, String texto, String idServic) {

       
        // The click listener below reads idServico, which resolves to this field, so the id is
        // stored here before the dialog is shown.
        this.idServico = idServic;

        AlertDialog.Builder mensagem = new AlertDialog.Builder(this, R.style.caixaDialogo);

        mensagem.setTitle(titulo);
        mensagem.setMessage(texto);

        final EditText input = new EditText(this);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 0.0f);

        input.setLayoutParams(lp);

        mensagem.setView(input);

        // "Não" has no listener, so it only closes the dialog.
        mensagem.setNeutralButton("Não", null);

        mensagem.setNegativeButton("Finalizar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        String obs = input.getText().toString();
                        Log.d("sn", "  obs = " + obs);

                        if (obs == null) {
                            obs = "0";
                        }

                        // An empty observation becomes "0". The text is then URL-encoded with
                        // UTF-8, so "sem troco" becomes "sem+troco".
                        if ("".equals(obs)) {
                            obs = "0";
                        }

                        try {
                            obs = URLEncoder
                                    .encode(obs, "utf-8");

                        } catch (UnsupportedEncodingException ex) {
                            Log.i("ce", "erro = " + ex);
                        }

                        ControllerEntrega controle = new ControllerEntrega(contexto);

                        // On success the rider goes back to BuscarMensagem and this activity
                        // finishes. On failure an error dialog asks for a retry and this screen
                        // stays open.
                        if (controle.entregarEntregaMototaxi(idServico, obs)) {

                            toast("Entrega " + idServico + " finalizada com sucesso!");

                            Intent it = new Intent(getBaseContext(), BuscarMensagem.class);
                            startActivity(it);
                            finish();

                        } else {

                            mensagemExibirOk("Erro", "Desculpe houve algum erro, favor repetir");

                        }

                       

                       }
                });
        mensagem.show();

    }
    
    public void mensagemExibirOk(String titulo, String texto) {


        // Uses the default dialog theme, unlike the caixaDialogo style of the confirmation dialog.
        AlertDialog.Builder mensagem = new AlertDialog.Builder(this);

        mensagem.setTitle(titulo);
        mensagem.setMessage(texto);

        mensagem.setNeutralButton("OK", null);

        mensagem.show();

    }
    
    
}
