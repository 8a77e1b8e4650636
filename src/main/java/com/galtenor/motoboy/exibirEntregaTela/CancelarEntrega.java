/*
 * Activity that lists deliveries whose statusApp is 'E' or null inside a local HTML page and lets
 * the motoboy cancel one of them. It uses the same load handshake as the settlement screen:
 * onCreate builds the HTML, and the page signals through the chaveColetarEntrega bridge. The
 * saberSePodeMostrarDadosTela flag makes the later of the two fill the page. A cancel button in
 * the page calls cancelarEntrega, which opens two dialogs in a row. The first asks for
 * confirmation, and the second asks for the reason, sending the id and a reason code to
 * CancelarEntregaControle.
 */
package com.galtenor.motoboy.exibirEntregaTela;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.Toast;

import com.galtenor.buscarEntrega.ServicoXml;
import com.galtenor.controller.CancelarEntregaControle;
import com.galtenor.dao.ControllerEntrega;
import com.galtenor.motoboy.ListarEntregas;
import com.galtenor.motoboy.R;

import java.util.ArrayList;
import java.util.List;

public class CancelarEntrega extends Activity {
	
	// Declaração de variáveis
	Context contexto;
	/**
	 * Concatenated HTML of all cancellable deliveries. It stays null when none match.
	 */
	String dadosEntrega;
	
	Double la;
	Double lo;
		
	WebView webView;
	/**
	 * Written by both dialog builders and read inside the reason handlers when a button is
	 * clicked.
	 */
	String idServico;
	String idEndereco;
	Button btVoltar;
	/**
	 * Set to "S" by whichever of onCreate and the page callback runs first. The second one then
	 * calls carregarDadosTela.
	 */
	String saberSePodeMostrarDadosTela = "";

	@Override
	public synchronized void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dados_entrega);
		
		btVoltar = (Button)findViewById(R.id.btVoltar);
		// Returns to ListarEntregas and finishes this activity, so it is not left on the back
		// stack.
		btVoltar.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent it = new Intent(getBaseContext(),ListarEntregas.class);
				startActivity(it);
				finish();
			};
		});
		
		// definir a pagina que será exibida, precisa ter aqui o nome igual o arquivo do html
		webView = (WebView) findViewById(R.id.webViewEntrega);
		webView.setWebViewClient(new WebviewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		// 		"chaveColetarEntrega" deve ter o mesmo valor no js da pagina
		// O 	webView.addJavascriptInterface(this, "chaveColetarEntrega"); é um canal entre a pagina html e esta activity
		webView.addJavascriptInterface(this, "chaveColetarEntrega");
				
		// carregar a pagina html
		webView.loadUrl("file:///android_asset/www/cadastrar.html");
		
		// buscar dados
		String dde;
		List<ServicoXml> servicoXmlLista = new ArrayList<ServicoXml>();
		ControllerEntrega controle = new ControllerEntrega(this);
		
		// Deliveries with no statusApp at all are included alongside those marked 'E'.
		servicoXmlLista = controle.buscarDadosEntrega("statusApp = 'E' or statusApp is null");
		
		// Montar dados de entregas a cancelar
		int cont = 0;
		// First item replaces the initial null and each later item is appended, so items "<a>",
		// "<b>", "<c>" give "<a><b><c>".
		for(ServicoXml servicoXml : servicoXmlLista){
			Log.i("ce", "buscou dados da entrega id = " + servicoXml.getId());
			CriaLayout criaLayout = new CriaLayout(this);
			dde = criaLayout.exibeEntregaTela(servicoXml, "cancelar");
			Log.d("ce", "dde = " + dadosEntrega);
			if(cont > 0){
				dadosEntrega = dadosEntrega+dde;	
			}else{
				dadosEntrega = dde;
			}
			cont = cont + 1;
		}


		Log.i("cc", "saber se pode exibir na tela oncreate = "+ saberSePodeMostrarDadosTela);
		// Runs after the data is built, so carregarDadosTela never pushes a half-built
		// dadosEntrega from this path.
		if("S".equals(saberSePodeMostrarDadosTela)){
			Log.i("cc", "carregou pelo onCreate ");
			carregarDadosTela();
		}else{
			Log.i("cc", "aguardar o ouvinte ");
			saberSePodeMostrarDadosTela = "S";
		}
	}
	
	
	

	// ouve se a interface carregou completamente
	@JavascriptInterface
	public synchronized void metodoOuveSeCarregouPagina(String carregouP){
		Log.i("cc", "saber se pode exibir na tela ouvinte = "+ saberSePodeMostrarDadosTela);
		if("S".equals(saberSePodeMostrarDadosTela)){
			Log.i("cc", "carregou pelo ouvinte ");				
			// Bridge calls arrive on a non-UI thread, so the WebView work is posted to the UI
			// thread.
			runOnUiThread(new Runnable() {
				public void run() {
					carregarDadosTela();
				}
			});
		}else{
			Log.i("cc", "aguardar o onCreate ");
			saberSePodeMostrarDadosTela = "S";
		}
	}

	
	public void carregarDadosTela(){			
		// The page must define msgTopoPagina and metodoWebViewLaLo. The list HTML is escaped by
		// EntregarEntrega.textoParaJs before being embedded in a quoted JavaScript string.
		webView.loadUrl("javascript:msgTopoPagina('Entregas passíveis de serem canceladas');");
		webView.loadUrl("javascript:metodoWebViewLaLo('"+ EntregarEntrega.textoParaJs(dadosEntrega)+"');");
	}

	
	@JavascriptInterface
	public void abrirMaps(String endereco){
		Log.i("ce", "apertou o botão acao = " + endereco +" ponto ");
		// The address is concatenated unencoded as the destination. The starting address is left
		// blank.
		String mapURL = "http://maps.google.com/maps?saddr=&daddr="+ endereco+"&dirflg=d";
		Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(mapURL));
		startActivity(it);
		
	}
	@JavascriptInterface
	public void abrirTel(String numero){
		Log.i("ce", "apertou o botão abrir telefone numero = " + numero );
		// No tel: prefix is added, so the page has to send the full URI.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(numero));
		startActivity(intent);
	}
	

	@JavascriptInterface
	public void cancelarEntrega(final String idServico){
		Log.i("ce", "apertou botão cancelar = " + idServico );
		Log.i("ce", "idServico = " + idServico);
		// Kept for the CancelarEntregaControle instances built in the reason dialog's handlers.
		contexto = this;
		runOnUiThread(new Runnable() {
			public void run() {
				mensagemExibirConfirmacao("CANCELAR", "Deseja cancelar a entrega " + idServico,idServico);
			}
		});

	}
	
	public void mensagemExibirConfirmacao(String titulo, String texto, String idServic){
		idServico = idServic;
			AlertDialog.Builder mensagem = new AlertDialog.Builder(this,R.style.caixaDialogo);
			mensagem.setTitle(titulo);
			mensagem.setMessage(texto);
			// Fechar only dismisses the dialog. Cancelar moves on to the reason dialog rather than
			// cancelling right away.
			mensagem.setNeutralButton("Fechar", null);
	        mensagem.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {

	        		@Override
	                public void onClick(DialogInterface dialog, int id) {
	        			
	        			mensagemCancelamento("ATENÇÃO", "Escolha o motivo",idServico);
	        			
	            		
	        			
	        		}
	        });
	            
			mensagem.show();
	}

	
	public void mensagemCancelamento(String titulo, String texto, String idServic){
		idServico = idServic;
			AlertDialog.Builder mensagem = new AlertDialog.Builder(this,R.style.caixaDialogo);
			mensagem.setTitle(titulo);
			mensagem.setMessage(texto);
			// Each reason button sends a different code with the same id: this one passes "1" and
			// Cliente cancelou passes "4". Both handlers are otherwise identical.
			mensagem.setNeutralButton("Não vou poder fazer", new DialogInterface.OnClickListener() {

        		@Override
                public void onClick(DialogInterface dialog, int id) {
        			CancelarEntregaControle cancelar = new CancelarEntregaControle(contexto);
        			// The id comes from the idServico field at click time, not from the method
        			// argument captured earlier.
        			boolean retorno = cancelar.cancelarEntrega(idServico,"1");
        			
           			
           			// On success the list screen is reopened and this one finished. On failure the
           			// dialog closes and the user stays here.
           			if (retorno == true) {
           				toast("Servico " + idServico + " cancelado com sucesso!");
           				Intent it = new Intent(getBaseContext(),ListarEntregas.class);
           				startActivity(it);
           				finish();
           			} else {
           				toast("Houve algum erro");
           			}
        			
            		
        			
        		}
			});
	        mensagem.setNegativeButton("Cliente cancelou", new DialogInterface.OnClickListener() {

        		@Override
                public void onClick(DialogInterface dialog, int id) {
        			CancelarEntregaControle cancelar = new CancelarEntregaControle(contexto);
        			// Same flow as the other reason, but with code "4".
        			boolean retorno = cancelar.cancelarEntrega(idServico,"4");
        			
           			
           			if (retorno == true) {
           				toast("Servico " + idServico + " cancelado com sucesso!");
           				Intent it = new Intent(getBaseContext(),ListarEntregas.class);
           				startActivity(it);
           				finish();
           			} else {
           				toast("Houve algum erro");
           			}
        			
            		
        			
        		}
			});
				            
			mensagem.show();
	}

	
	// Exibir mensagem
		public void mensagemExibirOk(String titulo, String texto){
			AlertDialog.Builder mensagem = new AlertDialog.Builder(this);
			mensagem.setTitle(titulo);
			mensagem.setMessage(texto);
			mensagem.setNeutralButton("OK", null);
			mensagem.show();
		}
	
		
		public void toast(String msg){
	    	// Uses the application context, so the message stays visible after this activity
	    	// finishes on success.
	    	Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
	    	toast.show();
	    }
	
}
