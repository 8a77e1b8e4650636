/*
 * Activity that lists deliveries whose statusApp is 'A' inside a local HTML page and lets the
 * motoboy confirm each one as settled. onCreate loads the page and builds the HTML for every
 * delivery. The page reports through the chaveColetarEntrega bridge once it has finished loading.
 * The saberSePodeMostrarDadosTela flag makes whichever of these two happens second call
 * carregarDadosTela. Buttons in the page call back into abrirMaps, abrirTel and acertarEndereco.
 * acertarEndereco opens a confirmation dialog whose Sim button reports the settlement through
 * ControleAcertarEntrega and returns to ListarEntregas.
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
import com.galtenor.controller.ControleAcertarEntrega;
import com.galtenor.dao.ControllerEntrega;
import com.galtenor.motoboy.ListarEntregas;
import com.galtenor.motoboy.R;

import java.util.ArrayList;
import java.util.List;

public class AcertarEntrega extends Activity {
	
	// Declaração de variáveis
	Context contexto;
	/**
	 * Concatenated HTML of all listed deliveries. It stays null when the query returns no
	 * delivery.
	 */
	String dadosEntrega;
	
	Double la;
	Double lo;
		
	WebView webView;
	/**
	 * Set when the dialog opens and read later inside the Sim click handler, so it must stay the
	 * id of the dialog on screen.
	 */
	String idServico;
	String idEndereco;
	Button btVoltar;
	/**
	 * Handshake between onCreate and the page-loaded callback. The first of the two sets it to
	 * "S", and the second sees "S" and pushes the data into the page.
	 */
	String saberSePodeMostrarDadosTela = "";

	/**
	 * Synchronized, like metodoOuveSeCarregouPagina, so the check and set of
	 * saberSePodeMostrarDadosTela cannot interleave between the UI thread and the bridge thread.
	 */
	@Override
	public synchronized void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dados_entrega);
		
		btVoltar = (Button)findViewById(R.id.btVoltar);
		// Goes back to the list screen and finishes this one, so Back does not return here.
		btVoltar.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent it = new Intent(getBaseContext(),ListarEntregas.class);
				startActivity(it);
				finish();
			};
		});
	
		// definir a pagina que será exibida, precisa ter aqui o nome igual o arquivo do html
				webView = (WebView) findViewById(R.id.webViewEntrega);
				// Registering the bridge before loadUrl ensures that the page's load callback can
				// reach metodoOuveSeCarregouPagina.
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
					
				// Only deliveries with statusApp 'A' are listed here.
				servicoXmlLista = controle.buscarDadosEntrega("statusApp = 'A'");
				
				// Montar dados de entregas a acertar
				int cont = 0;
				// The first delivery's HTML replaces the null start value and later ones are
				// appended, so for two deliveries producing "<a>" and "<b>" dadosEntrega becomes
				// "<a><b>".
				for(ServicoXml servicoXml : servicoXmlLista){
					Log.i("ac", "buscou dados da entrega id = " + servicoXml.getId());
					CriaLayout criaLayout = new CriaLayout(this);
					dde = criaLayout.exibeEntregaTela(servicoXml, "acertar");
					Log.d("ac", "dde = " + dadosEntrega);
					if(cont > 0){
						dadosEntrega = dadosEntrega+dde;	
					}else{
						dadosEntrega = dde;
					}
					cont = cont + 1;
				}
				Log.i("ac", "saber se pode exibir na tela oncreate = "+ saberSePodeMostrarDadosTela);
				// If the page already signalled its load, the data is pushed now. Otherwise the
				// flag is left for the page callback to find.
				if("S".equals(saberSePodeMostrarDadosTela)){
					Log.i("ac", "carregou pelo onCreate ");
					carregarDadosTela();
				}else{
					Log.i("ac", "aguardar o ouvinte ");
					saberSePodeMostrarDadosTela = "S";
				}
		}

	
		
		// ouve se a interface carregou completamente
		@JavascriptInterface
		public synchronized void metodoOuveSeCarregouPagina(String carregouP){
			Log.i("ac", "saber se pode exibir na tela ouvinte = "+ saberSePodeMostrarDadosTela);
			if("S".equals(saberSePodeMostrarDadosTela)){
				Log.i("ac", "carregou pelo ouvinte ");				
				// Bridge methods are called off the UI thread, so the WebView calls inside
				// carregarDadosTela are posted to it.
				runOnUiThread(new Runnable() {
					public void run() {
						carregarDadosTela();
					}
				});
			}else{
				Log.i("ac", "aguardar o onCreate ");
				saberSePodeMostrarDadosTela = "S";
			}
		}
		
		
		/**
		 * Calls the page's JavaScript functions msgTopoPagina and metodoWebViewLaLo. The HTML is
		 * passed through EntregarEntrega.textoParaJs before being put inside a single-quoted
		 * JavaScript string.
		 */
		public void carregarDadosTela(){			
			webView.loadUrl("javascript:msgTopoPagina('Aqui são listadas entregas que ainda não acertou');");
			webView.loadUrl("javascript:metodoWebViewLaLo('"+ EntregarEntrega.textoParaJs(dadosEntrega)+"');");
		}
		
		
		
		@JavascriptInterface
		public void abrirMaps(String endereco){
			Log.i("ce", "apertou o botão acao = " + endereco +" ponto ");
			// The address goes into daddr as given, without URL encoding. The empty saddr leaves
			// the starting point to the maps app.
			String mapURL = "http://maps.google.com/maps?saddr=&daddr="+ endereco+"&dirflg=d";
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(mapURL));
			startActivity(it);
			
		}
		@JavascriptInterface
		public void abrirTel(String numero){
			Log.i("ce", "apertou o botão abrir telefone numero = " + numero );
			// The string is parsed as-is with no scheme added, so the page must pass a full dialer
			// URI.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(numero));
			startActivity(intent);
		}
		
	
		
		@JavascriptInterface
		public void acertarEndereco(String idServico_idEndereco){
			Log.i("ac", "apertou botão acertar = " + idServico_idEndereco );
			// The same value fills both the service and the address argument of the dialog.
			final String idServ = idServico_idEndereco;
			// Stored so that the dialog's click handler can build ControleAcertarEntrega with this
			// activity.
			contexto = this;
			runOnUiThread(new Runnable() {
				public void run() {
					mensagemExibirConfirmacao("Acertar", "Confirma já ter acertado a entrega = "+idServ+"?", idServ, idServ);
				}
			});
			
		}
		
		
		public void toast(String msg){
	    	Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
	    	toast.show();
	    }
	public void mensagemExibirConfirmacao(String titulo, String texto, String idServic, String idEnd){
		idServico = idServic;
		idEndereco = idEnd;
			AlertDialog.Builder mensagem = new AlertDialog.Builder(this,R.style.caixaDialogo);
			mensagem.setTitle(titulo);
			mensagem.setMessage(texto);
			// Não has no listener and only dismisses the dialog. The confirming action is placed
			// on the negative button.
			mensagem.setNeutralButton("Não", null);
	        mensagem.setNegativeButton("Sim", new DialogInterface.OnClickListener() {

	        		@Override
	                public void onClick(DialogInterface dialog, int id) {
	                	// Informar que a entrega foi acertada

	                	Log.d("ac", "  informar que acertou ");
	                	Log.d("ac", "  buscar codigo");
	            		ControleAcertarEntrega controle = new ControleAcertarEntrega(contexto);
	            		
	            		Log.d("ac", "  confere ");
	           			// "A" is passed with the id read from the idServico field at click time.
	           			// Only a true result leaves the screen, and false keeps the user here with
	           			// an error toast.
	           			boolean retConf = controle.acertarEntrega(idServico, "A");
	           			if (retConf == true) {
	           				toast("Entrega " + idServico + " informada que acertou com sucesso!");
	           				Intent it = new Intent(getBaseContext(),ListarEntregas.class);
	           				startActivity(it);
	           				finish();
	           			} else {
	           				toast("Desculpe houve algum erro");
	           			}
	            		}
	        });
	            
			mensagem.show();
	}
	
	
	public void mensagemExibirOk(String titulo, String texto){
		AlertDialog.Builder mensagem = new AlertDialog.Builder(this);
		mensagem.setTitle(titulo);
		mensagem.setMessage(texto);
		mensagem.setNeutralButton("OK", null);
		mensagem.show();
	}
	
	
}
