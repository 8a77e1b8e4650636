/*
 * Fetches a configuration message for the current motoboy from the server, saves its fields in a
 * local SQLite table and then confirms that message back to the server. configurarApp drives the
 * flow. buscarMsgConfiguracao posts the motoboy id, and the reply is split on commas.
 * criarBancoConfiguracaoApp makes sure the configuracao table exists, buscarConfiguracaoApp picks
 * update or insert, and informarServidorAppConfigurado acknowledges the message id. Each database
 * helper opens motoboyM.db on its own and closes it at the end of its try block. Both server calls
 * read the id again from the motoboy table through buscarIdMotoboy.
 */
package com.galtenor.motoboy.configuracaoApp;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galtenor.motoboy.ConexaoHttpClient;
import com.galtenor.motoboy.Url;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ConfiguracaoApp {
	// Declaração variáveis
	Context contexto;
	
	private SharedPreferences sharedPreferences;
	private final String PREFS_PRIVATE = "PREFS_PRIVATE";
	/**
	 * Overwritten by each server call with the result of buscarIdMotoboy, so it holds the id used
	 * by the most recent request.
	 */
	String idMotoboy;
		
	// Construtor
	public ConfiguracaoApp(Context context){
		contexto = context;		
	}
	
	/**
	 * Pegar do servidor a descrição da mensagem de configuração
	 * 
	 * **/
	public boolean configurarApp(){
		// Stays false unless a step below sets it, so a failed insert or update returns false
		// without contacting the server again.
		boolean ret = false;
		
		Log.d("se", "vai configurar o app dentro da classe configuracaoApp");
		// buscar no servidor, descrição da configuração
		Log.d("main", "buscarmsg config ");

		// Null when the HTTP call threw, since buscarMsgConfiguracao swallows the exception.
		String configuracaoMsg = buscarMsgConfiguracao();
		if(configuracaoMsg != null){
			configuracaoMsg = configuracaoMsg.trim();
		}
		Log.d("se", "" +
				"configuracaoMsg =  "+configuracaoMsg);
		// A reply of "0", a lone comma, or no reply at all counts as nothing to configure and
		// returns true. The null test comes last, but the equals calls already return false for
		// null, and the null test then stops the split below.
		if("0".equals(configuracaoMsg) || ",".equals(configuracaoMsg) || configuracaoMsg == null){
			Log.d("se", " entrou if configuracaoMsg =  "+configuracaoMsg);
			Log.d("main", "configuracao == a zero ");
			ret = true;
		}else{
			Log.d("se", "não entrou no if configuracaoMsg =  "+configuracaoMsg);
			// Expects at least five comma-separated fields in a fixed order: message id,
			// notification, start hour, end hour, Sunday. For example "12, 1, 08:00, 18:00, 0"
			// yields "12", "1", "08:00", "18:00", "0" after the trims below.
			String [] configuracao = configuracaoMsg.split(",");
			Log.d("BS", "3 - idMensagem : "+configuracao[0]);
			Log.d("BS", "3 - notificacao : "+configuracao[1]);
			Log.d("BS", "3 - horaInicio : "+configuracao[2]);
			Log.d("BS", "4 - horaFim : "+configuracao[3]);
			Log.d("BS", "4 - domingo : "+configuracao[4]);
			
			String idMensagem  = configuracao[0];
			idMensagem = idMensagem.trim();
			String notificacao = configuracao[1];
			notificacao = notificacao.trim();
			String horaInicio = configuracao[2];
			horaInicio = horaInicio.trim();
			String horaFim = configuracao[3];
			horaFim = horaFim.trim();
			String domingo = configuracao[4];
			domingo = domingo.trim();
		
		
			Boolean retorno;
			// Verificar se já existe
			criarBancoConfiguracaoApp();
			// Only slot 0 (horaInicio of the last row read) is checked. Null means the table has
			// no row yet, or the query failed and left the array empty.
			String[] config = buscarConfiguracaoApp();
			
			if(config[0] != null){
				// Já existe vai alterar
				Log.d("se", " horaInicio banco ja existe vai alterar " + config[0]);
				// The update has no WHERE clause, so every existing row is rewritten with the new
				// values.
				retorno = alterarConfiguracaoBanco(idMensagem, notificacao, horaInicio, horaFim, domingo);
				
			}else{
				// vai inserir
				Log.d("se", " vai inserir config no banco " +idMensagem+notificacao+horaInicio+horaFim);
				retorno = inserirConfiguracaoBanco(idMensagem, notificacao, horaInicio, horaFim, domingo);
			}
			
			// The server is acknowledged only after the local save reports success, so an unsaved
			// message is not marked as configured.
			if(retorno){
				// avisar ao servidor que já foi configurado
				Log.d("se", "vai confirmar no servidor ");
				String retornoInformarServidor = informarServidorAppConfigurado(idMensagem);
				Log.d("se", "responsta informar servidor = " + retornoInformarServidor);
				// Only an explicit "0" from the server gives false. Any other reply, including
				// null from a failed request, is treated as confirmed.
				if("0".equals(retornoInformarServidor)){
					Log.d("se", "falso ");
					ret = false;
				}else{
					Log.d("se", "true ");
					// deu certo ambos entao true
					ret = true ;
				}
			}else{
				Log.d("se", "erro nao vai confirmar no servidor ");
			}
		}
		
		return ret ;
	}
	
	
	/**
	 *	Buscar no servidor a mensagem de configuração do motoboy
	 *
	 * **/
	public  String buscarMsgConfiguracao(){
		// Returned as null when the POST throws.
		String retorno = null;
		Log.d("main", "buscarmsg config ");
		idMotoboy = buscarIdMotoboy();
		// Instanciar a conexao para enviar para o servidor e recebedo valor de retorno
		Url url = new Url();
		// Uses the same endpoint as informarServidorAppConfigurado. The buscarConfig flag, in
		// place of confirmaConfig, tells the two requests apart.
		String urlPost = url.getUrlPostConfigurarApp();
	
		// Montar os parâmetros para enviar para o servidor
		ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
			
		parametrosPost.add(new BasicNameValuePair("idMotoboy", idMotoboy));
		parametrosPost.add(new BasicNameValuePair("buscarConfig", "1"));

		Log.d("main", " url = " + urlPost + parametrosPost.toString());
			
		try {
			// Any exception, network or otherwise, is only logged, and null is returned.
			retorno = ConexaoHttpClient.executaHttpPost(urlPost, parametrosPost);
			Log.i("main", "resposta = " + retorno );
		} catch (Exception erro) {
			Log.i("main", "erro = " + erro);
		}

		return retorno;
		
	}
	
	
	/**
	 * Enviar id da mensagem que foi configurada, para que o servidor possa alterar status dessa mensagem
	 * 
	 * **/ 
	public String informarServidorAppConfigurado(String idMensagem){
		String retorno = null;
		Log.d("main", "buscarmsg config ");
		// The id is read again here, so this call works even when buscarMsgConfiguracao was not
		// called first on this instance.
		idMotoboy = buscarIdMotoboy();
		// Instanciar a conexao para enviar para o servidor e recebedo valor de retorno
		Url url = new Url();
		String urlPost = url.getUrlPostConfigurarApp();
	
		// Montar os parâmetros para enviar para o servidor
		ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
			
		parametrosPost.add(new BasicNameValuePair("idMotoboy", idMotoboy));
		parametrosPost.add(new BasicNameValuePair("confirmaConfig", "1"));
		// The id of the message just saved, so that the server can update that message's status.
		parametrosPost.add(new BasicNameValuePair("idMensagem", idMensagem));

		Log.d("main", " url = " + urlPost + parametrosPost.toString());
			
		try {
			retorno = ConexaoHttpClient.executaHttpPost(urlPost, parametrosPost);
			Log.i("main", "resposta = " + retorno );
		} catch (Exception erro) {
			Log.i("main", "erro = " + erro);
		}

		return retorno;
		
	}
	
	// buscar id do motoboy
	public String buscarIdMotoboy(){
		// Ends as the id of the last row in the motoboy table, null if the table is empty, or "0"
		// if any step throws, for example when the table does not exist yet.
		String id;
		try{
			id = null;
			SQLiteDatabase db = contexto.openOrCreateDatabase("motoboyM.db",
	               Context.MODE_PRIVATE, null);
	
			// Buscar id e status do motoboy
			Cursor cursor = db.rawQuery("SELECT id, status FROM motoboy ", null);
			
			// Every row is visited and each one overwrites id, so only the last row's value is
			// kept. The status is read only for logging.
			while (cursor.moveToNext()){
				
				id = cursor.getString(cursor.getColumnIndex("id"));
				String statusMotoboy = cursor.getString(cursor.getColumnIndex("status"));
				Log.d("id", id);
				Log.d("status", statusMotoboy);
			}			
			db.close();
		}catch(Exception e){
			id = "0";
		}
		
		
		return id;
	}
	
	
	
	// Criar banco da configuracao
	public void criarBancoConfiguracaoApp() {
		Log.d("main", " criar banco configuracao app ");
		try {
			
			SQLiteDatabase db = contexto.openOrCreateDatabase("motoboyM.db",
					Context.MODE_PRIVATE, null);

			Log.i("main", " criar banco configuracao app 2 ");

			StringBuilder sqlProdutos = new StringBuilder();

			// IF NOT EXISTS lets this run before each save without touching existing rows.
			sqlProdutos.append("CREATE TABLE IF NOT EXISTS [configuracao](");
			sqlProdutos.append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT, ");
			sqlProdutos.append("idMensagem varchar(50),");
			sqlProdutos.append("notificacao varchar(2),");
			sqlProdutos.append("domingo varchar(2),");
			sqlProdutos.append("horaInicio varchar(10),");
			sqlProdutos.append("horaFim varchar(10));");

			db.execSQL(sqlProdutos.toString());
			Log.d("main", " criar banco configuracao app criado ");

			db.close();
		} catch (Exception e) {
			Log.e("main", "erro banco " + e);
		}

	}
	
	
	// buscar dados da configuração
	public String[] buscarConfiguracaoApp(){
		// Two slots: [0] horaInicio and [1] horaFim. Both stay null when there are no rows or the
		// query throws.
		String retorno[] = new String[2];
		try{
			SQLiteDatabase db = contexto.openOrCreateDatabase("motoboyM.db",
	               Context.MODE_PRIVATE, null);
	
			// Buscar horário de início e fim da configuração
			String sql = "SELECT horaInicio,horaFim FROM configuracao";
			Cursor cursor = db.rawQuery(sql, null);
			Log.i("main", "sql = "+sql);
			int indice = 0;
			// With several rows, each one overwrites the array, so the last row returned wins.
			while (cursor.moveToNext()){
				
				retorno[0] = cursor.getString(cursor.getColumnIndex("horaInicio"));
				retorno[1] = cursor.getString(cursor.getColumnIndex("horaFim"));
				Log.d("main", " ret " + indice +" = " +retorno[0]+" - "+retorno[1]);
				indice = indice + 1;
			}			
			db.close();

			Log.d("main", "fechou o banco ");
		}catch (Exception e){
			Log.d("main", "nao buscou "+ e);
		}
		return retorno;
		
	}
	
	
	// Inserir configuração no banco
	public boolean inserirConfiguracaoBanco(String idMensagem, String notificacao, String horaInicio, String horaFim, String domingo){
		boolean retorno = false;
		Log.d("main", " inserir mensagem config "+ idMensagem+" - "+notificacao+" - "+horaInicio+" - "+horaFim+" - "+domingo);
		try{
			SQLiteDatabase db = contexto.openOrCreateDatabase("motoboyM.db",
		               Context.MODE_PRIVATE, null);
		
			Log.d("BS", " vai inserir ");
	        // The column list puts domingo before horaInicio, and the bind array below follows
	        // that same order. Keep the two lists aligned when changing either.
	        String sql = "INSERT INTO configuracao(idMensagem,notificacao,domingo,horaInicio,horaFim) VALUES(?,?,?,?,?)";
	        
	        Log.d("main", " sql " + sql);
	        db.execSQL(sql, new Object[]{idMensagem, notificacao, domingo, horaInicio, horaFim});
		      
	        db.close();
	        // Set only after execSQL and close complete, so any exception leaves the result false.
	        retorno = true;
		}catch(Exception e){
			Log.d("main", "Erro não inseriu");
		}
		
		return retorno;
	}
	
	
	// alterar os dados do banco
		public boolean alterarConfiguracaoBanco(String idMensagem, String notificacao, String horaInicio, String horaFim, String domingo){
			Log.d("main", "vai alterar");
			boolean retorno = false;
			
			try{
				SQLiteDatabase db = contexto.openOrCreateDatabase("motoboyM.db",
						Context.MODE_PRIVATE, null);
				
				// No WHERE clause: all rows in configuracao receive these values. Bind order here
				// is idMensagem, notificacao, horaInicio, horaFim, domingo, which differs from the
				// insert.
				String sql = "UPDATE configuracao SET idMensagem = ?,notificacao = ?"
						+",horaInicio = ?,horaFim = ?,domingo = ?";
				
				db.execSQL(sql, new Object[]{idMensagem, notificacao, horaInicio, horaFim, domingo});
				db.close();
				Log.d("main", "allterou sql = "+sql);
				retorno = true;
			}catch(SQLException e){
				Log.d("main", "não allterou");
			}
			return retorno;
		}



	
	
}
