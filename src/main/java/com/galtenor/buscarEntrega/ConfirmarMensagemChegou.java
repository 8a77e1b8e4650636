package com.galtenor.buscarEntrega;

import android.content.Context;
import android.util.Log;

import com.galtenor.motoboy.ConexaoHttpClient;
import com.galtenor.motoboy.Url;
import com.galtenor.util.SharedPreferences;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ConfirmarMensagemChegou {

	Context contexto;
	public ConfirmarMensagemChegou(Context context) {
		this.contexto = context;
	}

	/**
	 * Tells the server that message idMensagem reached the phone. Returns true only when a reply
	 * under 3 characters parses to 1.
	 */
	public boolean httpClienteConfirmarMensagemChegouCelular (String idMensagem){
		//enviar o id da mensagem para dizer que chegou
		boolean retorno = false; 
		Log.d("se"," vai confirmar que msg chegou no celular");
		//recuperar id do motoboy que ficou gravado no celular apos o login
		SharedPreferences sPrederencia = new SharedPreferences(contexto);
		String idMotoboy = sPrederencia.RecuperaPreferencias("id");			
		Log.d("se","idMotoboy recuperado sharedeP =" + idMotoboy);

		ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
		Url url = new Url();
		String urlPost = url.getUrlPostRespondersms();
		
		parametrosPost.add(new BasicNameValuePair("id", idMotoboy));
		parametrosPost.add(new BasicNameValuePair("idMensagemServidor", idMensagem));
		

		Log.d("se", "url = " + urlPost +  parametrosPost.toString());
		
		try {
			
			String resposta = ConexaoHttpClient.executaHttpPost(urlPost, parametrosPost);		
			Log.i("se", "resposta = " + resposta);
			
			int numeroCaracters = resposta.length();
			Log.d("se","n caracteres = " + numeroCaracters);
			Log.i("se","resposta sem espa\u00e7o = " + resposta);		
			
			// For example " 1" has length 2, strips to "1" and counts as success. "" throws in
			// parseInt and ends as false.
			if(numeroCaracters < 3){//se tiver 3 ou mais caracteres entao e erro			
				
				int respostaInteiro = Integer.parseInt(resposta.replaceAll("[\\D]",""));
				Log.i("se", "resposta inteiro = " + respostaInteiro);				
				
				if(respostaInteiro == 1){ //se for igual a um e porque deu certo
					retorno = true;
					Log.i("se", "sucesso ");

				}
			}		
		} catch (Exception erro) {
			// Network and parse failures are logged and turned into false, never thrown to the
			// caller.
			Log.i("se", "erro = " + erro);
		}
		return retorno;
    }	
}
