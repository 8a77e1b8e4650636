/*
 * Shows the courier's delivery menu as a bundled HTML page in a WebView and reads delivery data
 * from the local SQLite file motoboyM.db. onCreate loads the page, counts deliveries in three
 * status groups and handles extras from a notification launch. The page then calls the JavaScript
 * bridge methods. metodoOuveSeCarregouPagina fills in the page, and menu, ficarOff and sair act on
 * button presses by opening other screens or closing this one. The remaining public methods are
 * direct queries and updates on the entrega table, each opening and closing its own database
 * handle.
 */
package com.galtenor.motoboy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galtenor.configuracao.BotaoServicosOcultar;
import com.galtenor.configuracao.ConfiguracaoCliente;
import com.galtenor.controller.CancelarEntregaControle;
import com.galtenor.controller.ControleFicarOff;
import com.galtenor.controller.ControleStartarApp;
import com.galtenor.controller.ControleStatusApp;
import com.galtenor.dao.ControllerEntrega;
import com.galtenor.maps.Mapa;
import com.galtenor.mensagemInformativa.MensagemInformativa;
import com.galtenor.motoboy.exibirEntregaTela.AcertarEntrega;
import com.galtenor.motoboy.exibirEntregaTela.CancelarEntrega;
import com.galtenor.motoboy.exibirEntregaTela.ColetarEntrega;
import com.galtenor.motoboy.exibirEntregaTela.EntregarEntrega;
import com.galtenor.util.MensagemToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ListarEntregas extends Activity {

	TextView textEntregas;
	Button btVoltar, btCancelarEntrega, btColetar, btColetadas, btAcertar, btMapa,btEncerrar;
	int registros = 0;
	/**
	 * Written by mensagemExibirConfirmarEntrega and read later by its "Sim" listener; a second
	 * dialog opened before the first is answered overwrites it.
	 */
	String idServicoColetar = null;
	/**
	 * Filled once in onCreate and never refreshed. menu checks them against zero, and the
	 * page-load callback uses them to label the buttons.
	 */
	int entregasColetar = 0, entregasEntregar = 0, EntregasAcertar = 0;
	/**
	 * Created at the end of onCreate; menu("cancelar") depends on it.
	 */
	CancelarEntregaControle cancelarEntregaControle;
	WebView webView;
	
	/**
	 * Used only by coletarServico; "HH" is the 24-hour clock, so 2:05:09 pm formats as "14:05:09".
	 */
	SimpleDateFormat dateFormat_hora = new SimpleDateFormat("HH:mm:ss");

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.dados_webview);
        Log.d("li", "chegou 0");

		webView = (WebView) findViewById(R.id.webViewDados);

		// The client below loads every link inside this WebView and sends load errors to
		// MainActivity.
		webView.setWebViewClient(new WebViewClientListarEntregas(this));
		webView.getSettings().setJavaScriptEnabled(true);
		
		// Registered before loadUrl so the page's scripts can reach the bridge methods as soon as
		// they run.
		webView.addJavascriptInterface(this, "chaveColetarEntrega");

		
		
		ConfiguracaoCliente configuracaoCliente = new ConfiguracaoCliente();
		String nomeCliente = configuracaoCliente.getNomeCliente();
		
		// Exactly one configured client name selects its own page; every other value, including
		// null, gets the other page.
		if("mexsolog".equals(nomeCliente)){
			webView.loadUrl("file:///android_asset/www/listarEntregasMexsolog.html");
		}else{
			webView.loadUrl("file:///android_asset/www/listarEntregasMeleva.html");
		}
		

		ControllerEntrega controleEntrega = new ControllerEntrega(this);

		// Each string is a raw WHERE fragment passed to ControllerEntrega; the three results feed
		// the menu checks and button labels.
		entregasColetar = controleEntrega.buscarQuantEntregas("statusApp is null and mototaxi <> 'S' ");

		entregasEntregar = controleEntrega.buscarQuantEntregas("statusApp = 'E'");

		EntregasAcertar = controleEntrega.buscarQuantEntregas("statusApp = 'A'");

		
	    Log.d("li", "Entregas Coletar =  " + entregasColetar + " ee = " + entregasEntregar + " ea = " + EntregasAcertar);

		// cancelar notificação

		Intent IDadosRecebidos = getIntent();

		// Both extras are null when the activity is not started from a notification.
		String dadosRecebidosNotificacao = IDadosRecebidos.getStringExtra("mensagem_servico");
		
		String msgProtocolo = IDadosRecebidos.getStringExtra("msgProtocolo");
		Log.d("img", " msgProtocolo =  " + msgProtocolo );
		// A present protocol message is shown as a short toast.
		if(msgProtocolo != null){
			Log.d("img", " diferente de null =  " + msgProtocolo );
			toast(msgProtocolo);
		}else{
			Log.d("img", " igual a null =  " + msgProtocolo );
		}
		// id_servico da entrega que veio da notificação
		String idServicoVindoNotificacao = null;

		// verifica se os dados não estão nulos
		if (dadosRecebidosNotificacao != null) {

			// Reaching here means getStringExtra returned a value, so getExtras() below is
			// non-null; a missing "notificarionId" reads as 0.
			idServicoVindoNotificacao = dadosRecebidosNotificacao;

			Log.d("li", "cancelar notificação ");
			NotificationManager mn = (NotificationManager) getSystemService(
					Context.NOTIFICATION_SERVICE);

			// cancela notificação da tela volta ao normal
			mn.cancel(getIntent().getExtras().getInt("notificarionId"));

			Log.i("li", "cancelou id = " + getIntent().getExtras().getInt("notificarionId"));

			// verifica se a entrega é urgente avisa
			String entregaUrgente = IDadosRecebidos.getStringExtra("mensagem_urgente");

			Log.d("li", "entrega urgente = " + entregaUrgente );
			
			Log.d("li", " entrega urgente =  " + entregaUrgente );
			
			// entrega urgente
			if ("S".equals(entregaUrgente)) {

				// mensagem dispara
				mensagemExibirOk("Atenção!", "\n\nEntrega urgente");
			} else if ("alerta".equals(entregaUrgente)) {

				mensagemExibirOk("Lembrete", idServicoVindoNotificacao);

			}
		}

		cancelarEntregaControle = new CancelarEntregaControle(this);

		Log.d("LE", " bt cancelar ");

	}
	
	/**
	 * Called by the page once it has loaded. It sends the welcome message for the courier id held
	 * in BuscarMensagem, labels the buttons with the three counts from onCreate, and hides the
	 * acertar and cancelar divs when configuration returns "N" for them.
	 */
	@JavascriptInterface
	public void metodoOuveSeCarregouPagina(String carregouP){
		
		Log.i("bm",  " buscar mensagem saber se pagina carregou = " + carregouP);
		
		// Called on the bridge thread; the WebView calls below run on the UI thread.
		runOnUiThread(new Runnable() { public void run() {
		BuscarMensagemHtml bmhtml = new BuscarMensagemHtml(ListarEntregas.this);
		
		bmhtml.enviarHtmlMsgBoasVidas(BuscarMensagem.IDMOTOBOYBANCO, webView);
		
		bmhtml.nomeiaBotaoListarEntregas(entregasColetar, entregasEntregar, EntregasAcertar, webView);
		
        BotaoServicosOcultar bso = new BotaoServicosOcultar();
        
        if("N".equals(bso.getBotaoAcertar())){
            bmhtml.ocultaBotaoHtml("divBtAcertar", webView);
        }
        
        if("N".equals(bso.getBotaoCancelar())){
            bmhtml.ocultaBotaoHtml("divBtCancelar", webView);
        }
		} });

	}
	
	/**
	 * Asks ControleFicarOff to set the courier's status to "OF". On success it toasts and closes
	 * the screen; on failure it toasts an error and stays open.
	 */
	@JavascriptInterface
	public void ficarOff(){
		Log.i("bm",  " apertou ficar off ");
		
		runOnUiThread(new Runnable() { public void run() {
		ControleFicarOff controleOFF = new ControleFicarOff(ListarEntregas.this);
		
		boolean retorno = controleOFF.alterarStatusMototoboy(BuscarMensagem.IDMOTOBOYBANCO, 
				"OF");
		
		if(retorno){
		    new MensagemToast(ListarEntregas.this).toastLongo("Agora você está offline!");
		    finish();
        }else
            new MensagemToast(ListarEntregas.this).toastLongo("Desculpe houve algum erro");
		} });
		
	}
	
	/**
	 * Dispatches on the page's button key; an unrecognised tipo does nothing. Branches that open a
	 * delivery screen call finish() so this menu leaves the back stack; "mensagem", "statusApp"
	 * and "startar" keep it open.
	 */
	@JavascriptInterface
	public void menu(final String tipo){
		Log.i("bm",  "apertou menu tipo = " + tipo);	
		
		runOnUiThread(new Runnable() { public void run() {
		if("mensagem".equals(tipo))
		{
			// mostrar mensagem
			
			startActivity(new Intent(getBaseContext(), MensagemInformativa.class));
		}
		else if ("coletar".equals(tipo))
		{
			
			// Zero uses the count from onCreate, so deliveries that changed since then are not
			// seen until the screen is recreated.
			if (entregasColetar == 0) {
				Toast.makeText(ListarEntregas.this, "Não tem entregas para coletar ", Toast.LENGTH_LONG).show();
			} else {
				startActivity(new Intent(getBaseContext(), ColetarEntrega.class));
				finish();
			}
			
			
		}
		else if ("entregar".equals(tipo))
		{
			

			if (entregasEntregar == 0) {
				Toast.makeText(ListarEntregas.this, "Não tem entregas para entregar ", Toast.LENGTH_LONG).show();
			} else {
				startActivity(new Intent(getBaseContext(), EntregarEntrega.class));
				finish();
			}
			
			
		}
		else if ("acertar".equals(tipo))
		{
			if (EntregasAcertar == 0) {
				Toast.makeText(ListarEntregas.this, "Não tem entregas para acertar ", Toast.LENGTH_LONG).show();
			} else {
				startActivity(new Intent(getBaseContext(), AcertarEntrega.class));
				finish();
			}
			
			
		}
		else if ("cancelar".equals(tipo))
		{
				// Unlike the other branches, this queries at click time, through the controller
				// built in onCreate.
				boolean entregas = cancelarEntregaControle.buscaEntregasQuePodemSerCanceladas();
				Log.d("ce","entregas cancelar = " + entregas);
				if (entregas == true) {
					Log.d("ce","tem entrega que podem ser canceladas = " + entregas);
					startActivity(new Intent(getBaseContext(), CancelarEntrega.class));
					finish();
				} else {
					Log.d("entregas ", " não tem nenhuma entrega= " + entregas);
					Toast.makeText(ListarEntregas.this, "Não tem entregas que podem ser canceladas", Toast.LENGTH_LONG).show();
				}

			
			
		}
		else if ("mapa".equals(tipo))
		{
			
			startActivity(new Intent(getBaseContext(), Mapa.class));
			finish();
		}
		else if ("statusApp".equals(tipo))
		{
			
			ControleStatusApp controleStatus = new ControleStatusApp(ListarEntregas.this);
			
			// The returned time string is shown as is in the toast.
			String ultimaHora = controleStatus.buscarHoraServiceSegundoPlano();
			
			Log.d("hora "," ultima hora retorno = " + ultimaHora);
			
			Toast.makeText(ListarEntregas.this, "Seu aplicativo rodou as : " + ultimaHora,
					Toast.LENGTH_LONG).show();
		}
		else if ("startar".equals(tipo))
		{
			
			
			ControleStartarApp controleStartar = new ControleStartarApp(ListarEntregas.this);
			
			String retornoStartar = controleStartar.startarAppParado();
			
			MensagemToast mt = new MensagemToast(ListarEntregas.this);
			
			// "SI" maps to the no-internet message, "OK" to success, and anything else, including
			// null, to the generic error.
			if ("SI".equals(retornoStartar)) 
			{
				
			    mt.toastLongo("Sem internet");
			    
			} else if ("OK".equals(retornoStartar)) 
			{
			    
			    mt.toastLongo("Aplicativo startado");
			    
			} else {
			    
	            mt.toastLongo("Desculpe houve algum erro");
			}
		}
		else if ("voltar".equals(tipo)) 
		{

				startActivity(new Intent(getBaseContext(), BuscarMensagem.class));
				finish();

		} 
		} });
		
	}
	
	/**
	 * Says goodbye and closes only this activity.
	 */
	@JavascriptInterface
	public void sair(){
		Log.i("lg", "apertou botão sair");
		
		runOnUiThread(new Runnable() { public void run() {
		new MensagemToast(ListarEntregas.this).toastLongo("Até breve...");
		
		finish();
		} });
	}

	public void toast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Forwards to the short toast; the adapter uses it to show view errors.
	 */
	private void trace(String msg) {
		toast(msg);
	}

	/**
	 * Returns the named column for one service. The column name is concatenated into the SQL,
	 * while idServico is bound as a parameter. If several rows match, the last one read wins; no
	 * match or any exception returns "".
	 */
	public String buscarDadoTabelaEntrega(String campo, String idServico) {

		Log.d("LE", "vai buscar campo = " + campo + " servico id = '"
				+ idServico + "' ");
		String retorno = "";

		try {
			SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

			String sql = "SELECT " + campo + " FROM entrega where idServico = ? ";

			Log.d("LE", " sql " + sql);

			Cursor cursor = db.rawQuery(sql, new String[] { idServico });

			while (cursor.moveToNext()) 
			{
				retorno = cursor.getString(cursor.getColumnIndex(campo));

				Log.d("LE", " retorno " + retorno);
			}

			cursor.close();
			db.close();

		} catch (Exception e) {

			Log.d("LE", "nao buscou idServiço para finalizar");
		}

		return retorno;
	}

	/**
	 * Collects rows with status 'A' and no horaColetado into Entregas objects. An exception is
	 * swallowed, so the caller gets whatever was read before it, possibly an empty list.
	 */
	public ArrayList<Entregas> buscarServicoAberto() {
		ArrayList<Entregas> entregas = new ArrayList<Entregas>();
		try {
			SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
			Cursor cursor = db
					.rawQuery(
							"SELECT idServico,descricao,status,horaColetado,horaFinalizado FROM entrega where status = 'A' and horaColetado is null ",
							null);

			while (cursor.moveToNext()) {
				Entregas entrega = new Entregas();

				entrega.setIdServico(cursor.getString(cursor
						.getColumnIndex("idServico")));
				entrega.setDescricao(cursor.getString(cursor
						.getColumnIndex("descricao")));
				entrega.setStatus(cursor.getString(cursor
						.getColumnIndex("status")));
				entrega.setColetado(cursor.getString(cursor
						.getColumnIndex("horaColetado")));
				entrega.setHoraFinalizado(cursor.getString(cursor
						.getColumnIndex("horaFinalizado")));
				entregas.add(entrega);

				String retorno = cursor.getString(cursor
						.getColumnIndex("idServico"));

				Log.d("LE", " id " + retorno);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
		}
		return entregas;
	}

	/**
	 * Concatenates every entrega row into one string. For example, row (7, "Caixa", "A", NULL)
	 * gives " ------------------------------------- Código: 7 Caixa A null", because a NULL column
	 * reads as null and concatenates as "null". Returns "" on an empty table or an early
	 * exception.
	 */
	public String buscarServicoAbertoString() {

		String retorno = "";

		try {
			SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
			Cursor cursor = db
					.rawQuery(
							"SELECT idServico,descricao,status,horaFinalizado FROM entrega",
							null);

			while (cursor.moveToNext()) {

				retorno += " ------------------------------------- ";
				retorno += "Código: "
						+ cursor.getString(cursor.getColumnIndex("idServico"));
				retorno += " "
						+ cursor.getString(cursor.getColumnIndex("descricao"));
				retorno += " "
						+ cursor.getString(cursor.getColumnIndex("status"));
				retorno += " "
						+ cursor.getString(cursor
								.getColumnIndex("horaFinalizado"));
			}
			cursor.close();
			db.close();

			Log.d("serviço   ", " id " + retorno);
		} catch (Exception e) {
		}

		return retorno;
	}

	/**
	 * The label "Sim" sits on the negative button and "Não" on the neutral one. The neutral
	 * button's null listener just dismisses the dialog, while "Sim" records the collection time
	 * and closes the screen on success.
	 */
	public void mensagemExibirConfirmarEntrega(String titulo, String texto,
			String idServico) {

		idServicoColetar = idServico;
		AlertDialog.Builder mensagem = new AlertDialog.Builder(this);
		mensagem.setTitle(titulo);
		mensagem.setMessage(texto);
		mensagem.setNeutralButton("Não", null);
		mensagem.setNegativeButton("Sim", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				if (coletarServico(idServicoColetar)) 
				{
					toast("Serviço " + idServicoColetar + " coletado com sucesso!");
					finish();
				} else 
				{
					mensagemExibirOk("Erro",
							"Desculpe houve algum erro, favor repetir");
				}
			}
		});

		// Exibe
		mensagem.show();
	}

	/**
	 * Plain information dialog using the caixaDialogo style; OK only dismisses it.
	 */
	public void mensagemExibirOk(String titulo, String texto) {

		AlertDialog.Builder mensagem = new AlertDialog.Builder(this,R.style.caixaDialogo);
		mensagem.setTitle(titulo);
		mensagem.setMessage(texto);
		mensagem.setNeutralButton("OK", null);

		// Exibe
		mensagem.show();

	}

	/**
	 * Stamps horaColetado with the current time for the given service. It returns true on success
	 * and false on SQLException; other exception types propagate to the caller. An empty id
	 * returns true without touching the database.
	 */
	public boolean coletarServico(String id) 
	{
		boolean retorno = false;
		if(!"".equals(id))
		{
			Log.d("LE", "vai coletar serviço");
			// Routing the Date through Calendar yields the same instant, so this is simply the
			// current time.
			Date data = new Date();
			Calendar cal = Calendar.getInstance();
			cal.setTime(data);
			Date data_atual = cal.getTime();
			String horaColetado = dateFormat_hora.format(data_atual);
	
			Log.d("LE", "vai coletar serviço hora coletado = " + horaColetado);
	
			try 
			{
				SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
				String sql = "UPDATE entrega SET horaColetado = ? where idServico = ?";
				Log.d("LE", "" + sql);
				// Binding both values means an id with no matching row still succeeds and returns
				// true.
				db.execSQL(sql, new Object[] { horaColetado, id });
				db.close();
				Log.d("LE", "allterou dados serviço com sucesso");
	
				retorno = true;
			} catch (SQLException e) 
			{
				Log.d("LE", "não allterou");
			}
		}else
		{
			retorno = true;
		}
		return retorno;
	}

	/**
	 * status is a raw WHERE clause. Returns true as soon as at least one row matches, and false
	 * for no rows or any exception.
	 */
	public boolean buscarServicosAbertos( String status) 
	{
		boolean retorno = false;

		try {
			SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
			Cursor cursor = db.rawQuery(

			"SELECT idServico FROM entrega where " + status + " ", null);

			while (cursor.moveToNext()) 
			{
				cursor.getString(cursor.getColumnIndex("idServico"));

				Log.d(" parar  ", " = " + retorno);
				retorno = true;
			}

			cursor.close();
			db.close();

		} catch (Exception e) 
		{

		}

		return retorno;
	}

	/**
	 * Counts rows matching a raw WHERE clause. For example, "statusApp = 'E'" matching three rows
	 * steps retorno 0→1→2→3 and returns 3. An exception returns the count reached so far.
	 */
	public int buscarQuantServicosStatus(String status) 
	{
		int retorno = 0;

		try 
		{
			SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
			String sql = "SELECT idServico FROM entrega where " + status + " ";
			Log.d("LE", " retorno = " + sql);
			Cursor cursor = db.rawQuery(sql, null);

			while (cursor.moveToNext()) 
			{
				String id = cursor.getString(cursor.getColumnIndex("idServico"));

				Log.d("LE", " retorno = " + retorno + " id = " + id);
				retorno++;
			}

			cursor.close();
			db.close();

		} catch (Exception e) {

		}

		return retorno;
	}

	/**
	 * Array-backed list adapter; each row shows one string and its id is its position.
	 */
	private class ItemsAdapter extends BaseAdapter {
	    String[] items;
	    
	    
	    public ItemsAdapter(final Context context, final String[] items) {
	        
	        this.items = items;
	        
	        
	    }

	    @Override
	    public View getView(final int position, final View convertView, final ViewGroup parent) {
	        View v = convertView;
	        try {
	            // Reuses the recycled row when given one and inflates R.layout.list only when
	            // convertView is null.
	            if (v == null) {
	                LayoutInflater li = (LayoutInflater) getSystemService(
	                        Context.LAYOUT_INFLATER_SERVICE);
	                v = li.inflate(R.layout.list, null);
	                
	            }

	            final TextView post = (TextView) v.findViewById(R.id.post);
	            post.setText(items[position]);
	            
	        } catch (final Exception e) {
	            Log.d("Erro :  ", " "+ e.getMessage());
	            trace("Erro : " + e.getMessage());
	        }
	        return v;
	    }

	    @Override
	    public int getCount() {
	        return items.length;
	    }

	    @Override
	    public Object getItem(final int position) {
	        return items[position];
	    }

	    @Override
	    public long getItemId(final int position) {
	        return position;
	    }
	}
	
	/**
	 * Holds the Context passed in at construction and uses it for the error toast and for starting
	 * MainActivity.
	 */
	private static class WebViewClientListarEntregas extends WebViewClient 
	{
		
		Context cont;
		
		public WebViewClientListarEntregas(Context c)
		{
			cont = c;
		}
        /**
         * Any page load error shows a slow-connection toast and starts MainActivity on top,
         * without finishing the current screen.
         */
        @Override 
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
             
            new MensagemToast(cont).toastLongo("Sua internet pode está muito lenta");
            
            cont.startActivity(new Intent (cont , MainActivity.class));
        } 
        
        /**
         * Returning true after loading the URL here keeps every navigation inside this WebView
         * instead of handing it to another app.
         */
        @Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) 
		{
			view.loadUrl(url);
			return true;
		}
   }
}
