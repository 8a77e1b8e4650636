/*
 * Shows the deliveries whose statusApp is 'E' inside a WebView page and lets the page's buttons
 * finish them. onCreate builds one text block from every matching ServicoXml row and loads a local
 * page, and the page and onCreate meet through a shared flag before the data is pushed into the
 * page. The page calls the methods exposed under the name chaveColetarEntrega, passing ids as
 * "idServico_idEndereco". Each action looks up the address, reads coordinates into la and lo, and
 * then opens a dialog, the photo screen or the signature page. Results are saved through
 * ControllerEntrega, and a success leads back to ListarEntregas.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galtenor.buscarEntrega.ServicoXml;
import com.galtenor.configuracao.ComQuemEstaEntregando;
import com.galtenor.controller.ControleEnderecoEntrega;
import com.galtenor.dao.ControllerEntrega;
import com.galtenor.maps.Gps;
import com.galtenor.maps.PegarLocalizacao;
import com.galtenor.maps.PegarLocalizacaoProvedor;
import com.galtenor.motoboy.FotoProtocolo;
import com.galtenor.motoboy.ListarEntregas;
import com.galtenor.motoboy.R;
import com.galtenor.motoboy.Url;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class EntregarEntrega extends Activity{

	WebView webView;
	Context contexto;
	Button btVoltar;
	/**
	 * dadosEntrega holds the joined text of all rows. saberSePodeMostrarDadosTela starts empty and
	 * becomes "S" when the first of onCreate or the page-loaded callback arrives, so the second
	 * one knows it may show the data.
	 */
	String dadosEntrega,saberSePodeMostrarDadosTela="";
	/**
	 * Copied from the dialog arguments so the dialog click listeners, which run later, still know
	 * which service and address to update.
	 */
	String idServico,idEndereco;
	/**
	 * Coordinates taken at the moment a button is pressed and reused by the later dialog callbacks
	 * and by recebeOkAssinaturaSalva; String.valueOf turns them into text such as "-23.5", or
	 * "null" if they were never set.
	 */
	Double la,lo;

	@Override
	public synchronized void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dados_entrega);

		btVoltar = (Button) findViewById(R.id.btVoltar);
		btVoltar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Finishing after starting the list keeps this screen off the back stack.
				Intent i = new Intent(getBaseContext(), ListarEntregas.class);
				startActivity(i);
				finish();
			}
		});
		
		
		webView = (WebView) findViewById(R.id.webViewEntrega);

		webView.setWebViewClient(new WebviewClient(this));

		// liberar javascript
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Page script reaches the @JavascriptInterface methods below through this name; those
		// calls arrive on a WebView background thread, not the UI thread.
		webView.addJavascriptInterface(EntregarEntrega.this, "chaveColetarEntrega");

		// loadUrl returns before the page finishes loading, which is why the data is not injected
		// here but through the flag handshake below.
		webView.loadUrl("file:///android_asset/www/cadastrar.html");

		List<ServicoXml> servicoXmlLista = new ArrayList<ServicoXml>();
		ControllerEntrega con = new ControllerEntrega(EntregarEntrega.this);
		servicoXmlLista = con.buscarDadosEntrega("statusApp ='E' ");

		int i = 0;
		String auxiliar;
		for (ServicoXml objServicoXml : servicoXmlLista) {
			Log.i("ce", "buscou dados da entrega id = " + objServicoXml.getId());
			CriaLayout cl = new CriaLayout(EntregarEntrega.this);
			auxiliar = cl.exibeEntregaTela(objServicoXml, "entregar");
			Log.d("ce", "dde = " + dadosEntrega);
			// The first row is assigned rather than appended, so the result never starts with the
			// text "null" from the unset field; with no rows dadosEntrega stays null.
			if (i > 0) {
				dadosEntrega = dadosEntrega + auxiliar;
			} else {
				dadosEntrega = auxiliar;
			}

			i++;
		}

		
		// a pagina e o onCreate precisam terminar antes de exibir os dados; o segundo a chegar carrega
		Log.i("ee", "saber se pode exibir na tela oncreate = " + saberSePodeMostrarDadosTela);
		if ("S".equals(saberSePodeMostrarDadosTela)) {
			Log.i("ee", "carregou pelo onCreate ");

			carregarDadosTela();
		} else {
			Log.i("ee", "aguardar o ouvinte ");
			saberSePodeMostrarDadosTela = "S";
		}
		
		 
	}
	
	
	/**
	 * Called by the page once it has loaded. Like onCreate it is synchronized on the activity, so
	 * reading and setting the flag cannot interleave: whichever of the two runs second sees "S"
	 * and loads the data.
	 */
	@JavascriptInterface
	public synchronized void metodoOuveSeCarregouPagina( String carregouP ) {
		Log.i("ee", "saber se pode exibir na tela ouvinte = " + saberSePodeMostrarDadosTela);
		if ("S".equals(saberSePodeMostrarDadosTela)) {
			Log.i("ee", "carregou pelo ouvinte ");

			// This call comes in on the bridge thread, and the WebView may only be touched on the
			// UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					carregarDadosTela();
				}
			});
		} else {
			Log.i("ee", "aguardar o onCreate ");
			saberSePodeMostrarDadosTela = "S";
		}
		
	}

	/**
	 * Runs two functions defined by the loaded page through javascript: URLs, so it must only run
	 * after the page exists, which the handshake ensures.
	 */
	public void carregarDadosTela() {
		
		webView.loadUrl("javascript:msgTopoPagina('Para finalizar');");
		
		webView.loadUrl("javascript:metodoWebViewLaLo('" + textoParaJs(dadosEntrega) + "');");

	}

	public static String textoParaJs(String texto) {
		String valor = String.valueOf(texto);
		StringBuilder sb = new StringBuilder(valor.length() + 16);
		for (int k = 0; k < valor.length(); k++) {
			char c = valor.charAt(k);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '%': sb.append("\\u0025"); break;
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	@JavascriptInterface
	public void abrirMaps(String endereco) {
		Log.i("ce", "apertou o botão acao = " + endereco + " ponto ");
		// The address goes into daddr exactly as received, and saddr is left empty.
		String mapURL = "http://maps.google.com/maps?saddr=&daddr=" + endereco + "&dirflg=d";
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(mapURL));
		startActivity(intent);

	}
	
	
	@JavascriptInterface
	public void abrirTel(String numero) {
		Log.i("ce", "apertou o botão abrir telefone numero = " + numero);
		
		// The whole string is parsed as the URI, so whatever scheme the page sends is passed
		// unchanged to ACTION_DIAL.
		Intent intentDiscar = new Intent(Intent.ACTION_DIAL, Uri.parse(numero));
        startActivity(intentDiscar);

	}

	@JavascriptInterface
	public void entregarEndereco (String idServico_idEndereco) {
	
	   Log.i("ee", "apertou botão entregar = "+ idServico_idEndereco);
		
		// For "12_34" this gives idServico "12" and idEndereco "34". Input with no underscore
		// makes resultado[1] throw ArrayIndexOutOfBoundsException.
		String resultado[] = idServico_idEndereco.split("_");
		Log.i("ee", "idServico = "+resultado[0]) ;
		Log.i("ee", "idEndereco = "+resultado[1]) ;
		
		
		String rua;
		ControleEnderecoEntrega con = new ControleEnderecoEntrega(EntregarEntrega.this);
		contexto = EntregarEntrega.this;
		// The address text is shown in the confirmation dialog. Note the argument order: address
		// id first, service id second.
		rua  = con.buscarEnderecoPeloId( resultado[1], resultado[0]);
		
		
		Gps gps = new Gps(contexto);
		if (gps.gpsStatus()) {

			// These coordinates come from the static values in PegarLocalizacao. A latitude of 0
			// counts as "no fix", and then the provider fallback is asked instead.
			la = PegarLocalizacao.LA;
			lo = PegarLocalizacao.LO;
			if (la == 0) {
				PegarLocalizacaoProvedor plp = new PegarLocalizacaoProvedor(contexto);
				plp.pegarLaLoProvedor();
				la = PegarLocalizacaoProvedor.LA;
				lo = PegarLocalizacaoProvedor.LO;
				if (la == 0) {
					// Without a fix no dialog opens, so nothing is saved without coordinates.
					this.toast("Favor aguardar o gps atualizar");
				} else {
					// AlertDialog must be built on the UI thread, and this method runs on the
					// bridge thread.
					runOnUiThread(new Runnable() {
						public void run() {
							                                // confirmar/obs,   nome rua
							EntregarEntrega.this.mensagemExibirConfirmacao("Confirma finalizar?", " " + rua + "\n Alguma observação, digite abaixo",resultado[0], resultado[1]);
						}
					});
				}

			} else {
				runOnUiThread(new Runnable() {
					public void run() {
						                                // confirmar/obs,   nome rua
						EntregarEntrega.this.mensagemExibirConfirmacao("Confirma finalizar?", " " + rua + "\n Alguma observação, digite abaixo",resultado[0], resultado[1]);
					}
				});
			}

		} else {
			this.toast("Precisa ligar o gps");
		}
		
	}
	
	
	
	
	@JavascriptInterface
	public void chegouEndereco(String idServico_idEndereco) {
	
	   Log.i("ce", "apertou botão chegou = "+ idServico_idEndereco);
		
		String resultado[] = idServico_idEndereco.split("_");
		Log.i("ce", "idServico = "+resultado[0]) ;
		Log.i("ce", "idEndereco = "+resultado[1]) ;
		
		
		String rua;
		ControleEnderecoEntrega con = new ControleEnderecoEntrega(EntregarEntrega.this);
		contexto = EntregarEntrega.this;
		// Same id parsing, GPS check and provider fallback as entregarEndereco, but the dialog
		// only records arrival.
		rua  = con.buscarEnderecoPeloId( resultado[1], resultado[0]);
		
		
		Gps gps = new Gps(contexto);
		
		if (gps.gpsStatus()) {

			la = PegarLocalizacao.LA;
			lo = PegarLocalizacao.LO;
			if (la == 0) {
				PegarLocalizacaoProvedor plp = new PegarLocalizacaoProvedor(contexto);
				plp.pegarLaLoProvedor();
				la = PegarLocalizacaoProvedor.LA;
				lo = PegarLocalizacaoProvedor.LO;
				if (la == 0) {
					this.toast("Favor aguardar o gps atualizar");
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							                    //confirmar/obs,  nome rua         //idServico,  idEndereco
							EntregarEntrega.this.mensagemSemExibirConfirmacaoChegouEndereco("Confirma que chegou", rua + " ",resultado[0],resultado[1]);//idServico,  idEndereco
						}
					});
				}

			} else {
				runOnUiThread(new Runnable() {
					public void run() {
						EntregarEntrega.this.mensagemSemExibirConfirmacaoChegouEndereco("Confirma que chegou", rua + " ",resultado[0],resultado[1]);//idServico,  idEndereco
					}
				});
			}

		} else {
			this.toast("Precisa ligar o gps");
		}
		
	}
	
	
	
	@JavascriptInterface
	public void protocoloFoto(String idServico_idEndereco) {
		
		Log.i("ce", "apertou botão protocolo = "+ idServico_idEndereco);
		
		// toast posts to the UI thread, so it can be called from this bridge thread.
		this.toast("Aguarde...");
		this.toast("Abrindo editor...");
		
		String resultado[] = idServico_idEndereco.split("_");
		Log.i("ce", "idServico = "+resultado[0]) ;
		Log.i("ce", "idEndereco = "+resultado[1]) ;
		String idServicoL = resultado[0];
		String idEnderecoL = resultado[1];
		
		
		
		ControleEnderecoEntrega con = new ControleEnderecoEntrega(EntregarEntrega.this);
		contexto = EntregarEntrega.this;
		// Only the lookup call is made; its result is not used here.
		con.buscarEnderecoPeloId( resultado[1], resultado[0]);
		
		
		Gps gps = new Gps(contexto);
		// podeExibirAss becomes "S" only when one of the two sources gives a non-zero latitude.
		String podeExibirAss="N";
		if (gps.gpsStatus()) {

			la = PegarLocalizacao.LA;
			lo = PegarLocalizacao.LO;
			if (la == 0) {
				PegarLocalizacaoProvedor plp = new PegarLocalizacaoProvedor(contexto);
				plp.pegarLaLoProvedor();
				la = PegarLocalizacaoProvedor.LA;
				lo = PegarLocalizacaoProvedor.LO;
				if (la == 0) {
					this.toast("Favor aguardar o gps atualizar");
				} else {
					podeExibirAss="S";
				}

			} else {
				podeExibirAss="S";
			}
			
			
			if ("S".equals(podeExibirAss)) {

				String laString = String.valueOf(la);
				String loString = String.valueOf(lo);
				
				// The coordinates travel as strings with the ids. identificador "E" and obs
				// "Protocolo" are passed on to FotoProtocolo, and this screen finishes, so
				// returning from the photo does not come back here.
				Intent intentFoto = new Intent(EntregarEntrega.this, FotoProtocolo.class);
				intentFoto.putExtra("idServico",idServicoL );
				intentFoto.putExtra("idEndereco",idEnderecoL);
				intentFoto.putExtra("obs","Protocolo");
				intentFoto.putExtra("la",laString);
				intentFoto.putExtra("lo",loString);
				intentFoto.putExtra("identificador","E");
				startActivity(intentFoto);
				finish();
				

			
			}

		} else {
			this.toast("Precisa ligar o gps");
		}
	}
	
	
	@JavascriptInterface
	public void assinatura(String idServico_idEndereco) {
		
		Log.i("ee", "apertou botão assinatura entregar = "+ idServico_idEndereco);
		
		this.toast("Aguarde...");
		this.toast("Abrindo editor...");
		
		String resultado[] = idServico_idEndereco.split("_");
		Log.i("ee", "idServico = "+resultado[0]) ;
		Log.i("ee", "idEndereco = "+resultado[1]) ;
		
		
		
		
		ControleEnderecoEntrega con = new ControleEnderecoEntrega(EntregarEntrega.this);
		contexto = EntregarEntrega.this;
		// This call also sets contexto, la and lo, which recebeOkAssinaturaSalva later reads when
		// the signature page reports back.
		con.buscarEnderecoPeloId( resultado[1], resultado[0]);
		
		
		Gps gps = new Gps(contexto);
		String podeExibirAss="N";
		if (gps.gpsStatus()) {

			la = PegarLocalizacao.LA;
			lo = PegarLocalizacao.LO;
			if (la == 0) {
				PegarLocalizacaoProvedor plp = new PegarLocalizacaoProvedor(contexto);
				plp.pegarLaLoProvedor();
				la = PegarLocalizacaoProvedor.LA;
				lo = PegarLocalizacaoProvedor.LO;
				if (la == 0) {
					this.toast("Favor aguardar o gps atualizar");
				} else {
					podeExibirAss="S";
				}

			} else {
				podeExibirAss="S";
			}
			
			
			if("S".equals(podeExibirAss)) {

				runOnUiThread(new Runnable() {
					public void run() {
						// parte da assinatura
						Url url = new Url();
						String urlAssinatura = url.getAssinatura();
						Log.i("ee", "url assinatura= " + urlAssinatura);
						// entrar neste endereço e exibir na webview, após pegar a assinatura
																	  //idServico   idEndereco
						urlAssinatura = urlAssinatura + "?idServico=" + resultado[0] + "&idEndereco=" + resultado[1];

						Log.i("ee", "url assinatura= " + urlAssinatura);

						// The signature page opens in this same webView, so its script can reach
						// the chaveColetarEntrega bridge. Example:
						// base?idServico=12&idEndereco=34.
						webView.loadUrl(urlAssinatura);
					}
				});

			}

		} else {
			this.toast("Precisa ligar o gps");
		}
	}
	
	
	
	@JavascriptInterface
	public void  recebeOkAssinaturaSalva (String nomeImagem, String idServico, String idEndereco) {
		
		// Ids from the page are trimmed so stray spaces do not reach the update.
		String idServicoLimpo= idServico.trim();
		String idEnderecoLimpo= idEndereco.trim();
		
		Log.i("ee", "imagem salva com sucesso entregar = " + nomeImagem + " idS = "+ idServicoLimpo + " idE "+ idEnderecoLimpo);
		
              
            				String obs = "Assinado tela";
         					try {
         						
         						// URLEncoder turns the space into a plus, giving "Assinado+tela".
         						// If the exception is caught, obs stays unencoded.
         						obs = URLEncoder.encode(obs, "utf-8");
         							
         						
         					} catch (UnsupportedEncodingException e) {
         						Log.i("ee","erro = " + e);					
         					}
 						
 							// Relies on contexto, la and lo having been filled by the earlier
 							// assinatura call.
 							ControllerEntrega con = new ControllerEntrega(contexto);
 							String laString = String.valueOf(la);
 							String loString = String.valueOf(lo);
 							
 							if(con.entregarEntregaEndereco(idServicoLimpo,idEnderecoLimpo, obs, laString,loString)){
 		        				 
 		        				 this.toast("Endereço finalizado com sucesso!");
 		        				 
 		        				 Intent i = new Intent(getBaseContext(), ListarEntregas.class);
 		        					startActivity(i);
 		        				 finish();
 		        			 }else{
 		        				 // The error dialog needs the UI thread, because this method is
 		        				 // called from the bridge thread.
 		        				 runOnUiThread(new Runnable() {
 		        					 public void run() {
 		        						 EntregarEntrega.this.mensagemExibirOk("Erro", "Desculpe houve algum erro, favor repetir");
 		        					 }
 		        				 });
 		        			 }
		
	}
	
	

	// ///////Daqui pra baixo mensagens////////////////////

	public void toast( final String msg){
		// Posting to the UI thread lets both bridge methods and dialog listeners call this.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * The "Fechar" button has no listener and only closes the dialog.
	 */
	public void mensagemSemExibirConfirmacaoChegouEndereco( String titulo,  String texto,  String idServic,  String idEnd) {
		this.idServico = idServic;
		this.idEndereco = idEnd;
		AlertDialog.Builder mensagem = new AlertDialog.Builder(this, R.style.caixaDialogo);
		mensagem.setTitle(titulo);
		mensagem.setMessage(texto);
		                         //botão esquerda
		mensagem.setNeutralButton("Fechar", null);

		mensagem.setNegativeButton("Cheguei", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				 
				 
				 ControllerEntrega con = new ControllerEntrega(contexto);
					String laString = String.valueOf(la);
					String loString = String.valueOf(lo);
					
					// On success the screen starts itself again, so onCreate queries the statusApp
					// 'E' rows afresh, and this instance finishes.
					if(con.chegouEndereco(idServico,idEndereco,laString,loString)){
        				 
        				 toast("Entrega "+idServico + " informou que chegou com sucesso!");
        				 Intent i = new Intent(getBaseContext(), EntregarEntrega.class);
 							startActivity(i);
        				 finish();
        			 }else{
        				 mensagemExibirOk("Erro", "Desculpe houve algum erro, favor repetir");
        			 }
			}
		});
		mensagem.show();
	}

	
	
	
	
	/**
	 * Asks for an optional observation in an EditText. The neutral "Não" button only closes the
	 * dialog.
	 */
	public void mensagemExibirConfirmacao( String titulo,  String texto, String idServic, String idEnd  ) {
		this.idServico = idServic;
		this.idEndereco = idEnd;
		AlertDialog.Builder mensagem = new AlertDialog.Builder(this, R.style.caixaDialogo);
		mensagem.setTitle(titulo);
		mensagem.setMessage(texto);
		final EditText input = new EditText(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 0.0f);
		input.setLayoutParams(lp);
		mensagem.setView(input);

		                         //botão esquerda
		mensagem.setNeutralButton("Não", null);

		
		mensagem.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				 
				 String obs = input.getText().toString();
				 Log.d("ce", "  obs = " + obs);
				
				 String obsObrigatorio = "";
				 ComQuemEstaEntregando cqee = new ComQuemEstaEntregando();
					
					 // When nomePessoaObrigatorio() returns "O", a blank observation is not
					 // accepted.
					 if("O".equals( cqee.nomePessoaObrigatorio())){
						 //está obrigado a informar
						 obsObrigatorio="S";
					 }
					 Log.i("ce", "obsobrigatorio = " + obsObrigatorio);
					 
					 if(obs.equals("")){
						 Log.i("ce", "entou no vazio = " + obs);
						 if("S".equals(obsObrigatorio)){
							 // "I" blocks saving. The dialog button still closes the dialog, so
							 // the user has to press the page's button again.
							 obsObrigatorio="I";//nao deixar passar
						 }
					 }
					 
					 if("I".equals(obsObrigatorio)){
						 EntregarEntrega.this.toast("Precisa informar nome da pessoa que você contactou");
					 }else{ 
				 
				 
				
							
				
				if(obs == null){ obs ="0"; }
				// A blank observation that is allowed is sent as "0". Text such as "porteiro 2" is
				// encoded to "porteiro+2".
				if(obs.equals("")){ obs="0"; }
				
				try {
					
					obs = URLEncoder.encode(obs, "utf-8");
										
					
				} catch (UnsupportedEncodingException e) {
					Log.i("ce","erro = " + e);
					
					
				}
			
				ControllerEntrega con = new ControllerEntrega(contexto);
				String laString = String.valueOf(la);
				String loString = String.valueOf(lo);
				
				// Uses the ids stored in the fields and the coordinates read when the page button
				// was pressed.
				if(con.entregarEntregaEndereco(idServico,idEndereco, obs, laString,loString)){
    				 
					 toast("Entregue com sucesso!");
					//direcionar pra proxima tela
					 Intent i = new Intent(getBaseContext(), ListarEntregas.class);
					startActivity(i);
    				 finish();
    			 }else{
    				 mensagemExibirOk("Erro", "Desculpe houve algum erro, favor repetir");
    			 }
				
			  }
					 
			}
		});
		mensagem.show();
	}

	public void mensagemExibirOk( String titulo,   String texto) {
		// Uses the default dialog style, unlike the confirmation dialogs, which use
		// R.style.caixaDialogo.
		AlertDialog.Builder mensagem = new AlertDialog.Builder(this);
		mensagem.setTitle(titulo);
		mensagem.setMessage(texto);
		mensagem.setNeutralButton("OK", null);
		mensagem.show();
	}

	
	
}
