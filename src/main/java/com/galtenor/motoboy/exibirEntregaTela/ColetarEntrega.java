/*
 * Shows the deliveries waiting to be collected inside a WebView loaded from a bundled HTML page,
 * and serves as the JavaScript bridge for that page's buttons. onCreate builds one HTML string
 * from the stored deliveries, while the page reports separately when it has loaded; a shared flag
 * makes whichever of the two finishes second push the HTML into the page. Button callbacks split
 * an "idServico_idEndereco" key, require GPS to be on and a non-zero latitude, then open a
 * confirmation dialog, the signature page or the photo screen. Confirmed actions are recorded
 * through ControllerEntrega with the stored latitude and longitude, and on success the screen
 * returns to the delivery list.
 */
package com.galtenor.motoboy.exibirEntregaTela;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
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
import com.galtenor.configuracao.BotaoChegueiEndereco;
import com.galtenor.configuracao.ComQuemEstaColetando;
import com.galtenor.configuracao.NomeBotao;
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

import org.json.JSONObject;

/*
 * Tela que exibe o wenview com todos
 * os dados da entrega e botão
 */
public class ColetarEntrega extends Activity {
	
	/**
	 * Page that shows the delivery HTML; it is exposed to JavaScript as "chaveColetarEntrega", so
	 * its bridge methods run off the UI thread and must post any WebView work back with
	 * runOnUiThread.
	 */
	WebView webView;
    /**
     * HTML of every delivery found in onCreate, joined in query order; it stays null when the
     * query returns nothing.
     */
    String dadosEntrega;
    String idServico;
    /**
     * Latitude and longitude from the most recent button check; the dialogs and
     * recebeOkAssinaturaSalva read these fields later, so they hold whichever check ran last.
     */
    Double la;
	Double lo;
    /**
     * Together with idServico, set by the dialog methods so their click listeners can read the ids
     * after the dialog has been built.
     */
    String idEndereco;
    Button btVoltar;
    /**
     * Set to this activity by the button handlers; recebeOkAssinaturaSalva and the dialog
     * listeners build their controllers from it, so one of those handlers must run first.
     */
    Context contexto;
    /**
     * Handshake flag between onCreate and metodoOuveSeCarregouPagina; the first of the two to run
     * sets it to "S", and the second one sees "S" and loads the data. Both methods are
     * synchronized on the activity, so the check and the set cannot interleave.
     */
    String saberSePodeMostrarDadosTela = "";

    // executado na criação da tela
    @Override
    public synchronized void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dados_entrega);
        Log.d("ce", "coletar chegou ");

        btVoltar = (Button)findViewById(R.id.btVoltar);
        Log.d("ce", "coletar chegou 2");
        btVoltar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Returns to the delivery list and closes this screen, so the back stack keeps
				// only one copy of it.
				startActivity(new Intent(getBaseContext(), ListarEntregas.class));
				finish();
			}
		});

		Intent IDadosRecebidos = getIntent();
		String dadosRecebidosNotificacao = IDadosRecebidos.getStringExtra("mensagem_servico");
		Log.d("li", " dados recebidos =  " + dadosRecebidosNotificacao);
		// Only a launch from a notification carries this extra; a normal launch skips the
		// notification handling entirely.
		if (dadosRecebidosNotificacao != null) {

			String idServicoVindoNotificacao = dadosRecebidosNotificacao;

			Log.d("li", "cancelar notificação ");
			NotificationManager mn = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// getExtras cannot be null here, because the string extra above was found; a missing
			// "notificarionId" reads as 0, so notification 0 is the one cancelled.
			mn.cancel(getIntent().getExtras().getInt("notificarionId"));
			Log.i("li", "cancelou id = " + getIntent().getExtras().getInt("notificarionId"));
			
			String entregaUrgente = IDadosRecebidos.getStringExtra("mensagem_urgente");
			Log.d("li", "entrega urgente = " + entregaUrgente);
			Log.d("li"," entrega urgente =  "+entregaUrgente);
			
			// "S" shows a fixed urgent warning, "alerta" shows the notification text itself as a
			// reminder, and any other value, including null, shows no dialog.
			if ("S".equals(entregaUrgente)) {
				mensagemExibirOk("Atenção!","\n\nEntrega urgente");
			} else if ("alerta".equals(entregaUrgente)) {
				mensagemExibirOk("Lembrete",idServicoVindoNotificacao );
			}

		}		
       
       Log.d("ce", "coletar chegou 3");
        webView = (WebView) findViewById(R.id.webViewEntrega);
        // Attached before loadUrl so that the page load is already handled by this client.
        webView.setWebViewClient(new WebviewClient(this));

        // Enable Javascript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // envia qual activity nos vamos trabalhar, "chaveColetarEntrega" esse nome é usado no html
        webView.addJavascriptInterface(this, "chaveColetarEntrega");

        // importar a pagina no conteudo do assets
        webView.loadUrl("file:///android_asset/www/cadastrar.html");
        Log.d("ce", "coletar chegou 4");

        List<ServicoXml> servicoXmlLista = new ArrayList<ServicoXml>();
        ControllerEntrega controller = new ControllerEntrega(this);
        // Passes the filter text "statusApp is null" to the controller and replaces the empty list
        // created on the line above with the result.
        servicoXmlLista =  controller.buscarDadosEntrega("statusApp is null");
        int contar = 0;
        for (ServicoXml servicoXml : servicoXmlLista)
        {
			Log.i("ce","buscou dados da entrega id = "+servicoXml.getId());
            // monta o html da entrega para exibir na tela
            CriaLayout criaLayout = new CriaLayout(this);
            String aux;

            aux = criaLayout.exibeEntregaTela(servicoXml, "coletar");

            Log.d("ce", "aux = "+aux );
            // The counter tells the first delivery apart from the rest: with three deliveries, the
            // first assignment replaces the null field, and the next two append. With no
            // deliveries the loop never runs and dadosEntrega stays null.
            if ( contar > 0 ){
                dadosEntrega += aux;
                Log.d("ce", "tem mais entrega acrescentando ");
            }else{
                dadosEntrega = aux;
                Log.d("ce", "tem somente uma "+dadosEntrega);
            }
            contar++;
        }
        Log.d("ce", "dadosEntrega = "+dadosEntrega );
		Log.i("ce", "saber se pode exibir na tela oncreate = " + saberSePodeMostrarDadosTela );
		// The page may already have reported that it loaded while this method held the lock; in
		// that case the flag is "S" and the data is pushed now. Otherwise the flag is set so that
		// the page's later callback does the push.
		if ("S".equals(saberSePodeMostrarDadosTela)) {
			Log.i("ce", "carregou pelo onCreate ");
			carregarDadosTela();
		} else {
			Log.i("ce","aguardar o ouvinte ");
			saberSePodeMostrarDadosTela = "S";
		}
    }

    /* ouvinte recebe requisição do web view
     * com os dados do formulário */
    @JavascriptInterface
    public void metodoActivity(String dadosFormulario) {
        Log.i("ce", "dados do formulario "+  dadosFormulario);
        try {
            JSONObject jobject = new JSONObject(dadosFormulario);
            String nomeRecebido = jobject.getString("param_nome");
            runOnUiThread(new Runnable() {
                public void run() {
                    webView.loadUrl("javascript:metodoWebView('"+ literalJs(dadosFormulario) +"');");
                }
            });
            toast("nome recebido = "+nomeRecebido);

        } catch (Exception e) {
            Log.e("ce", "erro "+ e.getMessage());
        }
    }

	// ouvinte verifica se a página já carregou
	@JavascriptInterface
	public synchronized void metodoOuveSeCarregouPagina(String carregouP) {
		Log.i("ce","saber se pode exibir na tela ouvinte = "+saberSePodeMostrarDadosTela);
		if ("S".equals(saberSePodeMostrarDadosTela)) {
			Log.i("ce","carregou pelo ouvinte ");
			runOnUiThread(new Runnable() {
				public void run() {
					carregarDadosTela();
				}
			});
		} else {
			Log.i("ce","aguardar o onCreate ");
			saberSePodeMostrarDadosTela = "S";
		}
	}

	/**
	 * Runs on the UI thread from both ends of the handshake; the header message is set first, then
	 * the delivery HTML is passed through literalJs so that quotes or line breaks inside it cannot
	 * end the JavaScript string.
	 */
	public void carregarDadosTela() {
		// exibir os dados que vem do banco na tela web view
		webView.loadUrl("javascript:msgTopoPagina('Para você executar');");
		webView.loadUrl("javascript:metodoWebViewLaLo('"+ literalJs(dadosEntrega) +"');");
	}

	// converte o texto para o conteudo de uma string javascript entre aspas simples
	private static String literalJs(String valor) {
		String texto = String.valueOf(valor);
		StringBuilder sb = new StringBuilder(texto.length() + 16);
		for (int i = 0; i < texto.length(); i++) {
			char c = texto.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == ' ' || c == '.' || c == ',' || c == '_' || c == '-') {
				sb.append(c);
			} else {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int k = hex.length(); k < 4; k++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.toString();
	}
	
    /* ouvinte recebe requisição do web view
     * botão maps foi acionado*/
    @JavascriptInterface
    public void abrirMaps(String endereco) {

		Log.i("ce", "apertou o botão acao = " + endereco + " ponto ");
		String mapURL = "http://maps.google.com/maps?saddr=&daddr=" + endereco + "&dirflg=d";
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mapURL));
		startActivity(intent);
    }

    @JavascriptInterface
    public void abrirTel(String numero) {
		Log.i("ce", "apertou o botão abrir telefone numero = " + numero );
		Intent intent=new Intent(Intent.ACTION_DIAL,Uri.parse(numero));
		startActivity(intent);
    }

    @JavascriptInterface
    public void chegouEndereco(String idServico_idEndereco) {
		Log.i("ce", "apertou botão chegou = " + idServico_idEndereco);

		String[] resultado = idServico_idEndereco.split("_");
		Log.i("ce", "idServico = " + resultado[0]);
		Log.i("ce", "idEndereco = " + resultado[1]);
		contexto = this;
		ControleEnderecoEntrega controle = new ControleEnderecoEntrega(contexto);
		String ruaNumero = controle.buscarEnderecoPeloId(resultado[1], resultado[0]);

		Gps gps = new Gps(contexto);
		boolean gpsLigado = gps.gpsStatus();
		if (gpsLigado == true) {
			// variáveis de localização
			la = PegarLocalizacao.LA;
			lo = PegarLocalizacao.LO;
			if (la == 0) {
				PegarLocalizacaoProvedor plp = new PegarLocalizacaoProvedor(
						contexto);
				plp.pegarLaLoProvedor();
				la = PegarLocalizacaoProvedor.LA;
				lo = PegarLocalizacaoProvedor.LO;
				if (la == 0) {
					toast("Favor aguardar o gps atualizar");
				} else {
					// Dialogs must be built on the UI thread, and this method runs on the
					// WebView's bridge thread.
					runOnUiThread(new Runnable() {
						public void run() {
							mensagemSemExibirConfirmacaoChegouEndereco(
									"Confirma que chegou", ruaNumero + " ",
									resultado[0], resultado[1]);
						}
					});
				}
			} else {
				runOnUiThread(new Runnable() {
					public void run() {
						mensagemSemExibirConfirmacaoChegouEndereco(
								"Confirma que chegou", ruaNumero + " ", resultado[0],
								resultado[1]);
					}
				});
			}
		} else {
			toast("Precisa ligar o gps");
		}
    }

    @JavascriptInterface
	public void coletarEntrega(String idServico_idEndereco) {
		Log.i("ce", "apertou botão coletar = " + idServico_idEndereco);

		String[] resultado = idServico_idEndereco.split("_");
		Log.i("ce", "idServico = " + resultado[0]);
		Log.i("ce", "idEndereco = " + resultado[1]);
		contexto = this;
		ControleEnderecoEntrega controle = new ControleEnderecoEntrega(contexto);
		String ruaNumero = controle.buscarEnderecoPeloId(resultado[1], resultado[0]);
		Gps gps = new Gps(contexto);
		boolean gpsLigado = gps.gpsStatus();
		if (gpsLigado == true) {
			// variáveis de localização
			la = PegarLocalizacao.LA;
			lo = PegarLocalizacao.LO;

			NomeBotao nb =new NomeBotao();
			String tituloCaixaDialogo = nb.getBotaoColetar();
			if (la == 0) {
				PegarLocalizacaoProvedor plp = new PegarLocalizacaoProvedor(
						contexto);
				plp.pegarLaLoProvedor();
				la = PegarLocalizacaoProvedor.LA;
				lo = PegarLocalizacaoProvedor.LO;

				if (la == 0) {
					toast("Favor aguardar o gps atualizar");
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							mensagemSemExibirConfirmacao(tituloCaixaDialogo, ruaNumero + "\n Confirma?", resultado[0],
									resultado[1]);
						}
					});
				}

			} else {
				runOnUiThread(new Runnable() {
					public void run() {
						mensagemSemExibirConfirmacao(tituloCaixaDialogo, ruaNumero + "\n Confirma?", resultado[0],
								resultado[1]);
					}
				});
			}
		} else {
			toast("Precisa ligar o gps");
		}

	}

	@JavascriptInterface
	public void assinatura(String idServico_idEndereco) {
		Log.i("ce", "apertou botão assinatura = " + idServico_idEndereco);
		toast("Aguarde...");
		toast("Abrindo editor...");
		String[] resultado = idServico_idEndereco.split("_");
		Log.i("ce", "idServico = " + resultado[0]);
		Log.i("ce", "idEndereco = " + resultado[1]);
		contexto = this;
		ControleEnderecoEntrega controle = new ControleEnderecoEntrega(contexto);
		controle.buscarEnderecoPeloId(resultado[1], resultado[0]);

		Gps gps = new Gps(contexto);
		boolean gpsLigado = gps.gpsStatus();
		// Becomes "S" only when one of the two sources gives a non-zero latitude; the page load
		// below depends on it.
		String podeExibirAss = "N";
		if (gpsLigado == true) {
			// variáveis de localização
			la = PegarLocalizacao.LA;
			lo = PegarLocalizacao.LO;
			if (la == 0) {
				PegarLocalizacaoProvedor plp = new PegarLocalizacaoProvedor(contexto);
				plp.pegarLaLoProvedor();
				la = PegarLocalizacaoProvedor.LA;
				lo = PegarLocalizacaoProvedor.LO;

				if (la == 0) {
					toast("Favor aguardar o gps atualizar");
				} else {
					podeExibirAss = "S";
				}
			} else {
				podeExibirAss = "S";
			}

			if ("S".equals(podeExibirAss)) {
				runOnUiThread(new Runnable() {
					public void run() {
						Url url = new Url();
						String urlAssinatura = url.getAssinatura();
						Log.i("ce", "url assinatura= "+urlAssinatura);
						urlAssinatura = urlAssinatura+"?idServico="+resultado[0] + "&idEndereco="+resultado[1];
						Log.i("ce", "url assinatura= "+urlAssinatura);
						webView.loadUrl(urlAssinatura);
					}
				});
			}

		} else {
			toast("Precisa ligar o gps");
		}
	}


	@JavascriptInterface // protocolo
	public void protocoloFoto(String idServico_idEndereco) {
		Log.i("ce", "apertou botão protocolo = " + idServico_idEndereco);
		toast("Aguarde...");
		toast("Abrindo editor...");

		String[] resultado = idServico_idEndereco.split("_");
		Log.i("ce", "idServico = " + resultado[0]);
		Log.i("ce", "idEndereco = " + resultado[1]);

		// Final copies of the ids so that they can be read when building the Intent below.
		final String idServicoL = resultado[0];
		final String idEnderecoL = resultado[1];

		contexto = this;
		ControleEnderecoEntrega controle = new ControleEnderecoEntrega(contexto);
		controle.buscarEnderecoPeloId(resultado[1], resultado[0]);

		Gps gps = new Gps(contexto);
		boolean gpsLigado = gps.gpsStatus();
		String podeExibirAss = "N";
		if (gpsLigado == true) {
			// variáveis de localização
			la = PegarLocalizacao.LA;
			lo = PegarLocalizacao.LO;
			if (la == 0) {
				PegarLocalizacaoProvedor plp = new PegarLocalizacaoProvedor(contexto);
				plp.pegarLaLoProvedor();
				la = PegarLocalizacaoProvedor.LA;
				lo = PegarLocalizacaoProvedor.LO;

				if (la == 0) {
					toast("Favor aguardar o gps atualizar");
				} else {
					podeExibirAss = "S";
				}
			} else {
				podeExibirAss = "S";
			}

			if ("S".equals(podeExibirAss)) {

				String laString = String.valueOf(la);
				String loString = String.valueOf(lo);

				// abre a tela de foto do protocolo
				Intent intentFoto = new Intent(this, FotoProtocolo.class);

				// enviando id do servico e do endereco
				intentFoto.putExtra("idServico", idServicoL);
				intentFoto.putExtra("idEndereco", idEnderecoL);
				intentFoto.putExtra("obs", "Protocolo");
				intentFoto.putExtra("la", laString);
				intentFoto.putExtra("lo", loString);
				intentFoto.putExtra("identificador", "C");

				startActivity(intentFoto);
				// Closing here means the photo screen does not come back to this screen.
				finish();
			}
		} else {
			toast("Precisa ligar o gps");
		}
	}

	// quando terminar de salvar a imagem exibe a mensagem de sucesso e registra a coleta
	@JavascriptInterface
	public void recebeOkAssinaturaSalva(String nomeImagem, String idServico, String idEndereco) {

		idServico = idServico.trim();
		idEndereco = idEndereco.trim();
		Log.i("ce", "imagem salva com sucesso = " + nomeImagem +" idS = " + idServico + " idE " + idEndereco);

		ControllerEntrega controle = new ControllerEntrega(contexto);
		boolean resposta;
		String laString = String.valueOf(la);
		String loString = String.valueOf(lo);
		String obs = "Assinado tela";
		try {
			// URLEncoder turns the space into "+", so the note is sent as "Assinado+tela".
			obs = URLEncoder.encode(obs, "utf-8");
		} catch (UnsupportedEncodingException ex) {
			Log.i("ce", "erro = " + ex);
		}
		Log.i("ce", "obs = " + obs + " lo = " + loString + " la " + laString);
		BotaoChegueiEndereco botaoCheguei = new BotaoChegueiEndereco();
		String btCheguei = botaoCheguei.getBotaoChegueiEndereco();
		// The "cheguei" configuration chooses the controller call: "S" uses the variant that keeps
		// the arrival button, and any other value uses the plain collect.
		if ("S".equals(btCheguei)) {
			resposta = controle.coletarEntregaExibirBotaoCheguei(idServico, idEndereco, obs, laString, loString);
		} else {
			resposta = controle.coletarEntrega(idServico, idEndereco, obs, laString, loString);
		}

		if (resposta) {

			toast("Entrega " + idServico + " coletada com sucesso!");
			startActivity(new Intent(getBaseContext(), ListarEntregas.class));
			finish();

		} else { // se alguma coisa der errado
			// The error dialog must be shown on the UI thread; the toast above posts itself, so it
			// needs no wrapping.
			runOnUiThread(new Runnable() {
				public void run() {
					mensagemExibirOk("Erro",
							"Desculpe houve algum erro, favor repetir");
				}
			});

		}
	}
  // Mensagem flutuante
    public void toast(final String msg){
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

	// caixa dialogo
	public void mensagemExibirConfirmacao(String titulo, String texto, String idServic,
			String idEnd) {
		// The listener below reads the fields rather than the parameters, so these must be set
		// before the dialog is shown.
		idServico = idServic;
		idEndereco = idEnd;
		AlertDialog.Builder mensagem = new AlertDialog.Builder(this,
				R.style.caixaDialogo);
		mensagem.setTitle(titulo);
		mensagem.setMessage(texto);
		final EditText input = new EditText(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 0.0f);
		input.setLayoutParams(lp);
		mensagem.setView(input);
		// MENSAGEM BOTÃO NEUTRO
		mensagem.setNeutralButton("Fechar", null);

		// MENSAGEM BOTÃO NEGATIVO
		mensagem.setNegativeButton("Coletar",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

						String obs = input.getText().toString();
						Log.d("ce", "  obs = " + obs);
						if (obs == null) {
							obs = "0";
						}
						if ("".equals(obs)) {
							obs = "0";
						}
						try {
							obs = URLEncoder.encode(obs, "utf-8");
						} catch (UnsupportedEncodingException ex) {
							Log.i("ce", "erro = " + ex);
						}
						ControllerEntrega controle = new ControllerEntrega(contexto);
						boolean resposta;
						String laString = String.valueOf(la);
						String loString = String.valueOf(lo);
						resposta = controle.coletarEntrega(idServico,
								idEndereco, obs, laString, loString);
						if (resposta) {

							toast("Entrega " + idServico
									+ " coletada com sucesso!");
							startActivity(new Intent(getBaseContext(),  ListarEntregas.class));
							finish();

						} else { // se alguma coisa der errado
							mensagemExibirOk("Erro",
									"Desculpe houve algum erro, favor repetir");

						}
					}
				});

		mensagem.show();
	}


	// caixa dialogo
	public void mensagemSemExibirConfirmacao(String titulo, String texto, String idServic,
			String idEnd) {
		idServico = idServic;
		idEndereco = idEnd;
		AlertDialog.Builder mensagem = new AlertDialog.Builder(this,
				R.style.caixaDialogo);
		mensagem.setTitle(titulo);
		mensagem.setMessage(texto);
		final EditText input = new EditText(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 0.0f);
		input.setLayoutParams(lp);
		mensagem.setView(input);
		// MENSAGEM BOTÃO NEUTRO
		mensagem.setNeutralButton("Não", null);

		// MENSAGEM BOTÃO NEGATIVO
		mensagem.setNegativeButton("Sim",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

						String obs = input.getText().toString();
						Log.d("ce", "  obs = " + obs);

						// Three states: "" when the note is optional, "S" when the configuration
						// returns "O", and "I" when it is required but was left empty. "I" blocks
						// the save with a toast, and the dialog still closes, so the user has to
						// press the button again.
						String obsObrigatorio = "";
						ComQuemEstaColetando comQuemEstaColetando = new ComQuemEstaColetando();
						if ("O".equals(comQuemEstaColetando.nomePessoaColetandoObrigatorio())) {
							obsObrigatorio = "S";
						}

						Log.i("ce", "obsobrigatorio = " + obsObrigatorio);
						if ("".equals(obs)) {
							Log.i("ce","entou no vazio = "+obs);
							if ("S".equals(obsObrigatorio)) {
								obsObrigatorio = "I";
							}
						}

						if ("I".equals(obsObrigatorio)) {
							toast("Precisa informar com quem esta coletando");
						} else {
							// Reached only when the note is optional or was filled in; an empty
							// optional note becomes "0" before encoding.
							if (obs == null) {
								obs = "0";
							}
							if ("".equals(obs)) {
								obs = "0";
							}
							try {
								obs = URLEncoder.encode(obs, "utf-8");
							} catch (UnsupportedEncodingException ex) {
								Log.i("ce", "erro = " + ex);
							}
							Log.i("ce","erro = "+obs);
							ControllerEntrega controle = new ControllerEntrega(contexto);
							boolean resposta;
							String laString = String.valueOf(la);
							String loString = String.valueOf(lo);
							BotaoChegueiEndereco botaoCheguei = new BotaoChegueiEndereco();
							String btCheguei = botaoCheguei.getBotaoChegueiEndereco();
							// "S" keeps the arrival button, the same rule as in
							// recebeOkAssinaturaSalva.
							if ("S".equals(btCheguei)) {
								resposta = controle.coletarEntregaExibirBotaoCheguei(idServico,
										idEndereco, obs, laString, loString);
							} else {
								resposta = controle.coletarEntrega(idServico,
										idEndereco, obs, laString, loString);
							}
							if (resposta) {

								toast("Entrega " + idServico
										+ " coletada com sucesso!");
								startActivity(new Intent(getBaseContext(),  ListarEntregas.class));
								finish();

							} else { // se alguma coisa der errado
								mensagemExibirOk("Erro",
										"Desculpe houve algum erro, favor repetir");

							}
						}

					}
				});

		mensagem.show();
	}


	// caixa dialogo
	public void mensagemSemExibirConfirmacaoChegouEndereco(String titulo, String texto, String idServic,
			String idEnd) {
		idServico = idServic;
		idEndereco = idEnd;
		AlertDialog.Builder mensagem = new AlertDialog.Builder(this,
				R.style.caixaDialogo);
		mensagem.setTitle(titulo);
		mensagem.setMessage(texto);

		// MENSAGEM BOTÃO NEUTRO
		mensagem.setNeutralButton("Fechar", null);

		// MENSAGEM BOTÃO NEGATIVO
		mensagem.setNegativeButton("Cheguei",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

						ControllerEntrega controle = new ControllerEntrega(contexto);
						boolean resposta;
						String laString = String.valueOf(la);
						String loString = String.valueOf(lo);
						resposta = controle.chegouEndereco(idServico,
								idEndereco, laString, loString);
						if (resposta) {
							// recarrega a tela
							toast("Entrega " + idServico
									+ " informou que chegou com sucesso!");
							// On success this screen is restarted and the old one finished, so
							// onCreate queries the deliveries again and the page shows the new
							// state.
							startActivity(new Intent(getBaseContext(),  ColetarEntrega.class));
							finish();

						} else { // se alguma coisa der errado
							mensagemExibirOk("Erro",
									"Desculpe houve algum erro, favor repetir");

						}

					}
				});

		mensagem.show();
	}

	// caixa de mensagem com botão OK
	public void mensagemExibirOk(String titulo, String texto) {
		android.app.AlertDialog.Builder mensagem = new android.app.AlertDialog.Builder(
				this);
		mensagem.setTitle(titulo);
		mensagem.setMessage(texto);
		mensagem.setNeutralButton("OK", null);
		mensagem.show();
	}

}//Termina class ColetarEntrega
