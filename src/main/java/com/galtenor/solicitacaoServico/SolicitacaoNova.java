/*
 * Shows one pending service request in a local HTML page inside a WebView and lets the rider
 * accept it, answer it with a price, or reject it. onCreate reads the service id from the
 * launching intent, or from the first local row with statusApp 'N', then loads that service's rows
 * and addresses and hands them to page JavaScript once both the activity and the page are ready.
 * Buttons on the page call the @JavascriptInterface methods, which check the input, keep the
 * chosen id and text in fields, and open a confirmation dialog. Confirming starts a worker thread
 * that calls ControleSolicitacao and posts the numeric result back to the UI thread through a
 * Handler.
 */
package com.galtenor.solicitacaoServico;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galtenor.buscarEntrega.ServicoXml;
import com.galtenor.configuracao.AceitarDarPreco;
import com.galtenor.configuracao.ConfiguracaoCliente;
import com.galtenor.configuracao.recusarCotacaoMotivo;
import com.galtenor.controller.ControleSolicitacao;
import com.galtenor.dao.ControllerEntrega;
import com.galtenor.dao.DeletarEntregaBanco;
import com.galtenor.dao.SelectGenerico;
import com.galtenor.dao.UpdateGenerico;
import com.galtenor.motoboy.BuscarMensagem;
import com.galtenor.motoboy.R;
import com.galtenor.motoboy.exibirEntregaTela.WebviewClient;
import com.galtenor.util.MensagemToast;

import java.util.ArrayList;
import java.util.List;

public class SolicitacaoNova extends Activity {
	
	/**
	 * Rows built in onCreate with their start and destination addresses filled in; read later by
	 * carregarDadosTela from whichever of onCreate or the page listener runs second.
	 */
	List<ServicoXml>  servicoXmlListaExibirTela;
	String dadosEntrega;
	
	ProgressDialog progresDialogo;
	int temporizar = 0;
	
	private SharedPreferences sharedPreferences;
	private final String PREFS_PRIVATE = "PREFS_PRIVATE";
	
	WebView webView;
    EditText edtMensagem;
    
    Button  btEnviarResponder;
    Button  btVoltar;
    
    TextView txtvidusuario;
    TextView txtvvocemsg;
    
    Context contexto;
    
    /**
     * Id of the service that the next accept, send or reject acts on; every bridge call and dialog
     * overwrites it, and the worker threads read it when they run.
     */
    String idSolicitacaoAceitar = null;
    /**
     * Handshake flag between onCreate and metodoOuveSeCarregouPagina: the first of the two to run
     * sets it to "S", and the second sees "S" and fills the page. Both methods are synchronized on
     * this activity, so the check and the set cannot interleave.
     */
    String saberSePodeMostrarDadosTela = "";
    /**
     * Price and text kept by responderCotacao and rejeitarCotacao for the worker threads;
     * rejecting stores the reason in duvida.
     */
    String valorCotacao;
    String duvida;
    
    
    /**
     * Result code written by a worker thread and read by the Handler runnable it posts; all three
     * server flows share it.
     */
    int respostaAceitarServico;
    
    
	@SuppressLint({ "JavascriptInterface", "InlinedApi" })
	@Override
    public synchronized void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.dados_solicitacao);
        
        contexto = this;
        
        Log.d("sn", "ss chegou");
        
        
        
        
        webView = (WebView) findViewById(R.id.webViewEntrega);
		
        webView.setWebViewClient(new WebviewClient(this));
		
        WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Exposes this activity to the page's JavaScript under the name chaveColetarEntrega, so
		// every @JavascriptInterface method below can be called from the page.
		webView.addJavascriptInterface(this, "chaveColetarEntrega");	
		
		
		// The page loads asynchronously, so its JavaScript functions may not exist yet when
		// onCreate ends; this is why the data is pushed only after the handshake on
		// saberSePodeMostrarDadosTela.
		webView.loadUrl("file:///android_asset/www/responderSolicitacaoDandoPreco.html");
		
		
        Intent IDadosRecebidos = getIntent();
        
        String dadosRecebidosNotificacao = IDadosRecebidos.getStringExtra("mensagem_servico");
        String idServico = IDadosRecebidos.getStringExtra("mensagem_idServico");
        
        // A non-null service message means the activity was opened from a notification, so that
        // notification is cleared by the id in the extra notificarionId; getInt returns 0 when the
        // extra is absent.
        if(dadosRecebidosNotificacao != null){
        	
        	
        	Log.d("sn", "cancelar notificação idServico "+idServico);
        	
        	NotificationManager mn = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            mn.cancel(getIntent().getExtras().getInt("notificarionId"));
            
            Log.d("sn", "cancelou");
        }
        
        
        // With no id in the intent, the id is taken from the entrega table row whose statusApp is
        // 'N'.
        if("".equals(idServico) || idServico == null){
        	
        	Log.d("sn", "vai buscar id banco");
        	
        	SelectGenerico selectG = new SelectGenerico(SolicitacaoNova.this);
        	idServico = selectG.selectCampoTabela("idServico", "entrega", " statusApp = 'N' ");
        	
        }
        
        
        Log.d("sn", " dados recebidos =  "+dadosRecebidosNotificacao+" idServico = "+idServico);
        

        List<ServicoXml>  servicoXmlLista = new ArrayList<ServicoXml>();

        ControllerEntrega controleEntrega = new ControllerEntrega(this);
		// The id is quoted with escaparSql before it goes into the WHERE text; if nothing matches,
		// the list is empty and the page gets no service data.
		servicoXmlLista = controleEntrega.buscarDadosEntrega("idServico = '"+escaparSql(idServico)+"' ");
		
		servicoXmlListaExibirTela = new ArrayList<ServicoXml>();
		int i = 0;

		for(ServicoXml servicoXml : servicoXmlLista){
			
			Log.i("sn", "buscou dados da entrega id = "+servicoXml.getId());
			
			Log.i("sn", "valor = "+servicoXml.getValor());
			Log.i("sn", "valorNegociado = "+servicoXml.getValorNegociado());
			Log.i("sn", "duvida = "+servicoXml.getDuvida());
			Log.i("sn", "urgente = "+servicoXml.getUrgente());
			Log.i("sn", "urgencia = "+servicoXml.getUrgencia());
			
			
			// The addresses are looked up separately for each row and copied onto it before it is
			// queued for display.
			BuscarDadosCorrida buscarDadosCorrida = new BuscarDadosCorrida(contexto);
		 	
		    String endInicio = buscarDadosCorrida.retornaEnderecoInicio(servicoXml.getId());
		    String endDestino = buscarDadosCorrida.retornaEnderecoDestino(servicoXml.getId());
		    
		    servicoXml.setEndInicio(endInicio);
			servicoXml.setEndDestino(endDestino);
			servicoXmlListaExibirTela.add(servicoXml);
			
			i++;
		}

        
		
        Log.d("sn", "dadosEntrega = "+dadosEntrega);
        
        
        Log.i("sn", "saber se pode exibir na tela oncreate = "+saberSePodeMostrarDadosTela);
        // Second arrival of the handshake: the page has already reported in, so the data can be
        // pushed now.
        if("S".equals(saberSePodeMostrarDadosTela)){
        	Log.i("sn", "carregou pelo onCreate ");
        	carregarDadosTela(servicoXmlListaExibirTela);
        	
        }else{
        	Log.i("ce", "aguardar o ouvinte ");
        	saberSePodeMostrarDadosTela = "S";
        }
        
        
        
        contexto = this;
        
        
        // Only the notification path preselects the trimmed id for accepting; the other paths set
        // it later through the bridge methods.
        if(dadosRecebidosNotificacao != null){
			
        	idServico = idServico.trim();
        	idSolicitacaoAceitar = idServico;
					
		}
        
        Log.d("SS", "ss chegou 2");
        
	}
	
	
	// dobra aspas simples para uso dentro de literal SQL
	private static String escaparSql(String valor) {
		// Doubles each single quote, so O'Brien becomes O''Brien and stays inside one SQL literal.
		return valor == null ? null : valor.replace("'", "''");
	}
	
	// escapa o valor para uso dentro de literal JavaScript entre aspas simples
	private static String escaparJs(String valor) {
		// Null becomes the text null, which lands between the quotes, so the page receives the
		// string null and not a JavaScript null.
		if (valor == null) {
			return "null";
		}
		// Backslash is escaped first so the backslashes added for quotes and line breaks are not
		// doubled again; it's becomes it\'s.
		return valor.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}
	
	
	
	/**
	 * Builds an HTML summary for each service and calls the page function that fits the price mode
	 * and client. It must run on the UI thread because it calls webView.loadUrl.
	 */
	public void carregarDadosTela(List<ServicoXml> listaServicos){
		
		for (ServicoXml sx : listaServicos ) {
			
		
		
	    	String formaPagamento = sx.getFormaPagamento();
	    	
	    	// Codes D and C become labels and 0 becomes empty; any other code is kept as it is.
	    	if("D".equals(formaPagamento)){
	    		formaPagamento = "Forma pagamento: Dinheiro";
	    	}else if("C".equals(formaPagamento)){
	    		formaPagamento = "Forma pagamento: Cartão";
	    	}else if("0".equals(formaPagamento)){
	    		 formaPagamento = "";
	    	}
	    	
	    	if("0".equals(sx.getDuvida())){
	    		sx.setDuvida("");
	    	}
	    	
	    	// Both "0" and "0.00" mean no price, so the value is blanked before it is shown or
	    	// sent.
	    	if("0".equals(sx.getValor())){
	    		sx.setValor("");
	    	}
	    	
	    	if("0.00".equals(sx.getValor())){
	    		sx.setValor("");
	    	}
	    	
	    	Log.d("sn", "valor = "+sx.getValor());
	    	
	    	
	    	String distancia = sx.getDistancia();
	    	
	    	// A distance other than "0" gets a label and a line break. For example D, "3 km" and
	    	// "15.00" give Forma pagamento: Dinheiro<br />Distância aproximada: 3 km <br />Valor:
	    	// 15.00.
	    	if(!"0".equals(distancia)){
	    		distancia = "<br />Distância aproximada: "+distancia+" ";
	    	}
	    	
	    	formaPagamento = formaPagamento + distancia + "<br />Valor: "+sx.getValor();
	    	
	    	Log.i("sn", "carregartela formaPagamento = "+formaPagamento);
	    	
	    	// Urgency is trimmed so that a padded "-" still counts as no scheduled time; any other
	    	// value adds a Para: line.
	    	sx.setUrgencia(sx.getUrgencia().trim());
	    	
	    	Log.i("sn", "urgencia = +"+sx.getUrgencia()+"+");
	    	
	    	
	    	
	    	String agendar = "";
	    	if(!"-".equals(sx.getUrgencia())){
	    		agendar = "<br /><br />Para: "+sx.getUrgencia();
	    	}
	    	
	    	
	    	formaPagamento = formaPagamento + agendar;
	    	
	    	Log.i("sn", "carregartela formaPagamento = "+formaPagamento);
	    	
	    	
	    	AceitarDarPreco adp = new AceitarDarPreco();
			String aceitoPreco = adp.getAceitoPreco();
			
			Log.i("cm", "Informacao "+sx.getInformacacao()+" aceitoPreco = "+aceitoPreco);
			
			
		    // An informacao of "A" on the row forces accept-or-refuse mode whatever
		    // AceitarDarPreco says.
		    if("A".equals(sx.getInformacacao())){
		    	aceitoPreco = "A";
	    	}
			
		     Log.i("cm", "duvida = " + sx.getDuvida() + " aceitoPreco " + aceitoPreco);
		     
		     
		     ConfiguracaoCliente cc = new ConfiguracaoCliente();
	    	 String nomeCliente = cc.getNomeCliente();
		    
	    	 // In accept mode the typed question is appended to the summary, and the rider only
	    	 // accepts or refuses. Otherwise the rider must answer with a price.
	    	 if ("A".equals(aceitoPreco)) {
		    	
		     formaPagamento = formaPagamento + "<br />" + sx.getDuvida();
		     
		     Log.i("cm", "Aceito A ");
		     
		     // For the central2000 client the warning at the top of the page is left out, and a
		     // separate page function receives the data.
		     if(!"central2000".equals(nomeCliente)){
		    	 webView.loadUrl("javascript:msgTopoPagina('Ainda não é para você fazer<br /> antes precisa aceitar ou recusar<br />Sendo o primeiro a aceitar receberá a confirmação');");
		     }
		     
		     
		     
		     if("central2000".equals(nomeCliente)){
		    	 
		    	 webView.loadUrl("javascript:recebeDadosServicoAceitarOuRecusarCentral('"+escaparJs(sx.getId())+"','"+escaparJs(sx.getEndInicio())+"','"+escaparJs(sx.getEndDestino())+"','"+escaparJs(sx.getDuvida())+"','"+escaparJs(sx.getValor())+"','"+escaparJs(sx.getInformacacao())+"','"+escaparJs(formaPagamento)+"');");
		     	 
		     }else{
		    	 
		    	 webView.loadUrl("javascript:recebeDadosServicoAceitarOuRecusar('"+escaparJs(sx.getId())+"','"+escaparJs(sx.getEndInicio())+"','"+escaparJs(sx.getEndDestino())+"','"+escaparJs(sx.getDuvida())+"','"+escaparJs(sx.getValor())+"','"+escaparJs(sx.getInformacacao())+"','"+escaparJs(formaPagamento)+"');");
		     }
		    	 
	    	
	    	
	    	} else {
	    	
	    	Log.i("cm", "Aceito else ");
	    	
	    	if(!"central2000".equals(nomeCliente)){
	    		webView.loadUrl("javascript:msgTopoPagina('Ainda não é para você fazer<br /> antes precisa responder<br />Sendo escolhido pelo cliente receberá a confirmação');");
		     }
	    	
	    		 // Informacao is cleared in price mode, so the page receives an empty string in
	    		 // that argument.
	    		 sx.setInformacacao("");
	           
		         webView.loadUrl("javascript:recebeDadosServico('" + escaparJs(sx.getId()) + "','" + escaparJs(sx.getEndInicio()) + "','"+escaparJs(sx.getEndDestino())+"','"+escaparJs(sx.getDuvida())+"','"+escaparJs(sx.getValor())+"','"+escaparJs(sx.getInformacacao())+"','"+escaparJs(formaPagamento)+"');");

		     }
	    	 
	    	 
	    	 
	    	
	    }
	    
			
        }
	
	 
	    @JavascriptInterface
		public synchronized void metodoOuveSeCarregouPagina(String carregouP){
			
	    	
	    	// Called from page JavaScript on a WebView thread that is not the UI thread, so the
	    	// page is filled through runOnUiThread.
	    	Log.i("sn", "saber se pode exibir na tela ouvinte = "+saberSePodeMostrarDadosTela);
	    	if("S".equals(saberSePodeMostrarDadosTela)){
	        	Log.i("sn", "carregou pelo ouvinte ");
	        	runOnUiThread(new Runnable() {
	        		public void run() {
	        			carregarDadosTela(servicoXmlListaExibirTela);
	        		}
	        	});
	        	
	        }else{
	        	// First arrival of the handshake: onCreate has not finished, so it will do the
	        	// loading when it reaches the check.
	        	Log.i("sn", "aguardar o onCreate ");
	        	saberSePodeMostrarDadosTela = "S";
	        }
	    	
		
	    }
		
		@JavascriptInterface
		public void aceitarRecusar(final String idServico) {

			Log.d("sn", "apertou botão aceitarRecusar id = " + idServico + " status ");
			
			
			
			
			BuscarDadosCorrida buscar = new BuscarDadosCorrida(contexto);
			// The value looked up for this id is shown in the confirmation text, for example
			// Código: 123 and then Valor: 20 on the next line.
			String dados = buscar.retornaValorCorrida(idServico);
			
			Log.d("sn", "dados = "+dados);
			
			idSolicitacaoAceitar = idServico;
			
			
			dados = "Código: "+idServico+"\n Valor: "+dados+" ";
			
			final String dadosConfirmar = dados;
			// Dialogs must be built on the UI thread, and bridge calls arrive on a background
			// thread.
			runOnUiThread(new Runnable() {
				public void run() {
					mensagemExibirConfirmarEntrega("Confirma aceitar?", dadosConfirmar, idServico);
				}
			});
			
			
		}
		
		
		@JavascriptInterface
		public void responderCotacao(String idServico, String valor, String duvidaDigitada) {

			Log.d("lg", "apertou botão respondercotacao id = " + idServico + " valor: "+valor+" duvida: "+duvida);
			
			
			idSolicitacaoAceitar = idServico;
			// a vírgula digitada como separador decimal é lida como ponto
			valorCotacao = valor.replace(',', '.');
			duvida = duvidaDigitada;
			
			// Only an empty string is caught here; blank text with spaces falls through and fails
			// parsing below.
			if("".equals(valorCotacao)){
				toast("Precisa informar um valor válido");
			}else{
				
				
				Log.d("lg", "valor: "+valor+" duvida: "+duvida);
				
				Double valorDouble;
				try {
					valorDouble = Double.parseDouble(valorCotacao );
				} catch (NumberFormatException e) {
					valorDouble = 0.0; // texto que não é número é recusado abaixo como valor inválido
				}
				
				Log.d("lg", "valor: "+valor+" duvida: "+duvida);
				
				// Prices of 2 or less are refused, as is any text that does not parse, because it
				// became 0.0. For example "1,5" is refused and "2,01" is accepted.
				if( valorDouble <= 2 ){
					toast("Precisa informar um valor válido");
				}else{
					runOnUiThread(new Runnable() {
						public void run() {
							// The dialog shows the price as typed, with a comma, while
							// valorCotacao keeps the dotted form for sending.
							mensagemExibirConfirmarResposta("Confirma ?", duvidaDigitada+" \n Valor serviço:"+valor+" ", idServico);
						}
					});
				}
				
			}
			
			
			
			
			
			
		}
		
		
		@JavascriptInterface
		public void rejeitarCotacao(String idServico, String motivo) {

			Log.d("lg", "apertou rejeitar cotação id = " + idServico);
			
			idSolicitacaoAceitar = idServico;
			
			recusarCotacaoMotivo rcm = new recusarCotacaoMotivo();
			String motivoObrigatorio = rcm.getMotivoRecusarObrigatorio();
			
			// When a reason is not required ("N"), an empty reason is filled with Não informado;
			// otherwise an empty reason blocks the rejection.
			if("N".equals(motivoObrigatorio)){
				
				
				if("".equals(motivo)){
					motivo = "Não informado";
				}
				
			}
			
			
			
			
			if("".equals(motivo)){
				toast("Precisa informar um motivo que está rejeitando");
			}else{
				
				// The reason goes into duvida because rejeitarCotacaoCliente sends that field as
				// the text.
				duvida = motivo;
				
				final String motivoInformado = motivo;
				runOnUiThread(new Runnable() {
					public void run() {
						mensagemExibirConfirmarRespostaRejeitarServico("Confirma rejeitar ?", " Código: "+idServico, idServico, motivoInformado);
					}
				});
			}
			
			
			
			
		}
		
	    @JavascriptInterface
		public void menu(String tipo) {

			Log.d("sn", "apertou botao tipo = " + tipo);
			
			
			// Only "principal" is handled: it opens BuscarMensagem and closes this screen; any
			// other type does nothing.
			if("principal".equals(tipo) ){
				startActivity(new Intent(getBaseContext(), BuscarMensagem.class));
				finish();
			}
			
			

		}
	    
	    @JavascriptInterface
		public void sair() {

			Log.i("lg", "apertou botão sair");
			
			// Both the toast and finish run on the UI thread, since this is reached from the
			// bridge thread.
			runOnUiThread(new Runnable() {
				public void run() {
					MensagemToast mensagemToast = new MensagemToast(SolicitacaoNova.this);
					
					mensagemToast.toastLongo("Até breve...");
					
					finish();
				}
			});
			
		}
	    
	    
	
		public void mensagemExibirConfirmarEntrega(String titulo, String texto, String idServico) {
			
	
			idSolicitacaoAceitar = idServico;
	
			AlertDialog.Builder mensagem = new AlertDialog.Builder(this, R.style.caixaDialogo);
			mensagem.setTitle(titulo);
			mensagem.setMessage(texto);
	
			// The positive slot is labelled Não and only shows a hint; accepting is done from the
			// negative slot labelled Aceito.
			mensagem.setPositiveButton("Não", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					
					Toast.makeText(SolicitacaoNova.this, "Para recusar use o botão Recusar", Toast.LENGTH_LONG).show();
					
				}
			});
	
			mensagem.setNegativeButton("Aceito", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
	
						Log.d("sn", "apertou botao aceitar ");
					
					
						
						UpdateGenerico ug = new UpdateGenerico(contexto);
						// The local row is marked mototaxiStatus 'S' before the server call and
						// stays marked whatever aceitarCorrida returns.
						ug.update("mototaxiStatus = 'S'" , "entrega" , "idServico = '"+escaparSql(idSolicitacaoAceitar)+"' " );
					
						aceitarCorrida();
						
						
				}
			});
			mensagem.show();
			
		}
		
		
			/**
			 * Confirms a price answer; Sim sends valorCotacao and duvida, which responderCotacao
			 * must have set first.
			 */
			public void mensagemExibirConfirmarResposta(String titulo, String texto, String idServico) {
				
		
				idSolicitacaoAceitar = idServico;
		
				AlertDialog.Builder mensagem = new AlertDialog.Builder(this, R.style.caixaDialogo);
				mensagem.setTitle(titulo);
				mensagem.setMessage(texto);
		
				mensagem.setPositiveButton("Não", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						
						
						
					}
				});
		
				mensagem.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
		
							Log.d("sn", "apertou responder ");
						
							enviarCotacaoCliente();
							
											
					}
				});
				mensagem.show();
				
			}
			
			
			
			/**
			 * Confirms a rejection; the motivo parameter is not read here, because the reason
			 * already sits in duvida.
			 */
			public void mensagemExibirConfirmarRespostaRejeitarServico(String titulo, String texto, String idServico, String motivo) {
				
				
				idSolicitacaoAceitar = idServico;
				
				AlertDialog.Builder mensagem = new AlertDialog.Builder(this, R.style.caixaDialogo);
				mensagem.setTitle(titulo);
				mensagem.setMessage(texto);
				
				mensagem.setPositiveButton("Não", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						
						
						
					}
				});
				
				mensagem.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						
						Log.d("sn", "apertou responder ");
						
						rejeitarCotacaoCliente();
						
						
					}
				});
				mensagem.show();
				
			}
		
			
			
			/**
			 * Shows a blocking progress dialog, calls aceitarSolicitacao on a worker thread, then
			 * posts the result to the thread that created the Handler, which is the UI thread when
			 * this is reached from a dialog click.
			 */
			public void aceitarCorrida(){
				
				Log.d("sn", "iniciou metodo ");
				
				final Handler handler = new Handler();
				progresDialogo = ProgressDialog.show(contexto,"Aguarde", "Processando...", false, false);
				
				Log.d("sn", "vai entrar na thread ");
				
		        new Thread() {
			          public void run() {
			        	  
			        	  
			        	  try{
			        		  Log.d("sn", "entrou no try ");
			        		  
			        		  // Reset first, so a stale code from an earlier flow is not read if
			        		  // this call fails.
			        		  respostaAceitarServico = 0;
			        	  
				        	  ControleSolicitacao controle  = new ControleSolicitacao(contexto);
				        		
				        	  respostaAceitarServico = controle.aceitarSolicitacao(idSolicitacaoAceitar);
				  			
						        
				  			temporizar = 1;
				  			//finaliza a thread e ao terminar chama handler para matar a barra de progresso e verificar o retorno
				  			
				  			handler.post( new Runnable() {
				                  
				  			public void run() {
				  				
				  				
				  				progresDialogo.dismiss();
				  				
				  				Log.d("sn", "handler post dentro ");
				  				
				  				// Codes: 0 asks to retry; 1 means this rider was first and closes
				  				// the screen; 2 means the nearest rider wins and closes the
				  				// screen; 3 reports slow internet; anything else is an unexpected
				  				// error.
				  				if(respostaAceitarServico == 0){
				  					
				  					toast("Favor refazer, houve algum erro");
				  					
				  				}else if (respostaAceitarServico == 1  ){
				  					Log.d("se", "retornoInt == 1");
				  					
				  					
				  					
				  					toast("Parabéns você foi o primeiro");
				  					finish();
				  					
				  					
									
				  				}else if (respostaAceitarServico == 2  ){
				  					
				  					toast("Verificando se você está mais próximo...");
				  					toast("Se você for o mais próximo receberá serviço.");
				  					
				  					finish();
				  					
								}else if (respostaAceitarServico == 3  ){
				  					
				  					toast("Sua internet está muito lenta, tente novamente");
				  					
								}else{
				  					toast("Desculpe, houve algum erro inesperado");
								} 
				  				
				  				
				  				
				  				} //fim public void run
				  			});
				  				
				  			
	        	  
				  		progresDialogo.dismiss();
				  
			        	  }catch(Exception e){
			                   
			                  // If the call throws, the spinner is closed and no message is
			                  // posted, so the screen stays open for another try.
			                  progresDialogo.dismiss();
			                  
			               }
				        	  
			          
			          } //fim thread
			          
		        }.start();
				
			}
			
			
			
			
            /**
             * Sends the price and question held in the fields for idSolicitacaoAceitar, using the
             * same worker-and-Handler pattern as aceitarCorrida.
             */
            public void enviarCotacaoCliente(){
				
				Log.d("sn", "iniciou metodo enviarCotação cliente ");
				
				final Handler handler = new Handler();
				progresDialogo = ProgressDialog.show(contexto,"Aguarde", "Processando...", false, false);
				
				Log.d("sn", "vai entrar na thread ");
				
		        new Thread() {
			          public void run() {
			        	  
			        	  
			        	  try{
			        		  Log.d("sn", "entrou no try ");
			        		  
			        		  
			        		  respostaAceitarServico = 0;
				        	  
				        	  ControleSolicitacao controle  = new ControleSolicitacao(contexto);
				        		
				        	  respostaAceitarServico = controle.httpEnviarCotacaoCliente(idSolicitacaoAceitar, valorCotacao, duvida);
				  			
						        
				  			temporizar = 1;
				  			//finaliza a thread e ao terminar chama handler para matar a barra de progresso e verificar o retorno
				  			
				  			handler.post( new Runnable() {
				                  
				  			public void run() {
				  				
				  				
				  				progresDialogo.dismiss();
				  				
				  				Log.d("sn", "handler post dentro ");
				  				
				  				// Here only 1 means success; any code other than 0 and 1 is
				  				// treated as unexpected.
				  				if(respostaAceitarServico == 0){
				  					
				  					toast("Favor refazer, houve algum erro");
				  					
				  				}else if (respostaAceitarServico == 1  ){
				  					Log.d("se", "retornoInt == 1");
				  					
				  					toast("Ok, enviado com sucesso");
				  					
				  					
				  					// After a successful send the local row is deleted and the
				  					// message list is opened, so this request is not shown again.
				  					DeletarEntregaBanco deletar = new DeletarEntregaBanco(contexto);
				  					deletar.deletarEntregaBanco(idSolicitacaoAceitar);
				  					
				  					
				  					toast("Quando o cliente fechar você será notificado");
				  					
				  					startActivity(new Intent(getBaseContext(), BuscarMensagem.class));
				  					finish();
									
				  				} else{
				  					toast("Desculpe, houve algum erro inesperado");
								} 
				  				
				  				
				  				} //fim public void run
				  			});
				  				
				  			
	        	  
				  		progresDialogo.dismiss();
				  
			        	  }catch(Exception e){
			                   
			                  progresDialogo.dismiss();
			                  
			               }
				        	  
			          
			          } //fim thread
			          
		        }.start();
				
			}
            
            
            
            
            
            
            
            /**
             * Uses the same endpoint as sending a price, but with "R" in place of the value and
             * the rejection reason as the text.
             */
            public void rejeitarCotacaoCliente(){
				
				Log.d("sn", "iniciou metodo rejeitarCotação cliente ");
				
				final Handler handler = new Handler();
				progresDialogo = ProgressDialog.show(contexto,"Aguarde", "Processando...", false, false);
				
				Log.d("sn", "vai entrar na thread ");
				
		        new Thread() {
			          public void run() {
			        	  
			        	  
			        	  try{
			        		  Log.d("sn", "entrou no try ");
			        		  
			        		  
			        		  respostaAceitarServico = 0;
				        	  
				        	  ControleSolicitacao controle  = new ControleSolicitacao(contexto);
				        		
				        	  respostaAceitarServico = controle.httpEnviarCotacaoCliente(idSolicitacaoAceitar, "R", duvida);
				  			
						        
				  			temporizar = 1;
				  			//finaliza a thread e ao terminar chama handler para matar a barra de progresso e verificar o retorno
				  			
				  			handler.post( new Runnable() {
				                  
				  			public void run() {
				  				
				  				
				  				progresDialogo.dismiss();
				  				
				  				Log.d("sn", "handler post dentro ");
				  				
				  				if(respostaAceitarServico == 0){
				  					
				  					toast("Favor refazer, houve algum erro");
				  					
				  				}else if (respostaAceitarServico == 1  ){
				  					Log.d("se", "retornoInt == 1");
				  					
				  					toast("Ok, rejeitado com sucesso");
				  					
				  					
				  					// As with sending a price, success removes the local row
				  					// before going back to the message list.
				  					DeletarEntregaBanco deletar = new DeletarEntregaBanco(contexto);
				  					deletar.deletarEntregaBanco(idSolicitacaoAceitar);
				  					
				  					
				  					startActivity(new Intent(getBaseContext(), BuscarMensagem.class));
				  					finish();
									
				  				} else{
				  					toast("Desculpe, houve algum erro inesperado");
								} 
				  				
				  				
				  				} //fim public void run
				  			});
				  				
				  			
	        	  
				  		progresDialogo.dismiss();
				  
			        	  }catch(Exception e){
			                   
			                  progresDialogo.dismiss();
			                  
			               }
				        	  
			          
			          } //fim thread
			          
		        }.start();
				
			}
	

	/**
	 * A plain dialog whose OK button has no listener, so pressing it only closes the dialog.
	 */
	public void mensagemExibirOk(String titulo, String texto) {
		AlertDialog.Builder mensagem = new AlertDialog.Builder(this);
		mensagem.setTitle(titulo);
		mensagem.setMessage(texto);
		mensagem.setNeutralButton("OK", null);
		mensagem.show();
	}

	/**
	 * Posts to the UI thread so that it can be called from bridge threads, worker threads or the
	 * UI thread itself.
	 */
	public void toast(final String msg) {
		
		runOnUiThread(new Runnable() {
			public void run() {
				// The application context is used so the toast still shows after this activity has
				// been finished.
				Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
				toast.show();
			}
		});
	}
	

}
