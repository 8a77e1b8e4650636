/*
 * Sends a device's push-registration id to a PHP register endpoint as an HTTP POST form with three
 * fields, using ConexaoHttpClient. The server's reply is only logged, and any failure is logged
 * and swallowed, so callers get no result and cannot tell whether registration succeeded.
 */
package com.galtenor.util;

import android.util.Log;

import com.galtenor.motoboy.BuscarMensagem;
import com.galtenor.motoboy.ConexaoHttpClient;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EnviarServidorIdGCM {

	public static void enviarRegIdGCM(String id) {

		String idMotoboy = BuscarMensagem.IDMOTOBOYBANCO;

		// variaveis para envio de dados post
		String newId;
		String nameD;
		// The email field carries whatever courier id BuscarMensagem.IDMOTOBOYBANCO holds at call
		// time, not an email address.
		String emailD = idMotoboy;
		// url servidor php
		Log.d(Constantes.TAG , " vai buscar url servidor gcm classe ");
		String classe = "http://www.entregas.example/gcm/register.php";

		// parâmetro a passar post ao servidor
		ArrayList<NameValuePair> nameValurePairs = new ArrayList<NameValuePair>();
		// dados recebidos do gcm
		newId = id;
		nameD = "teste";
		// coloca em um array list
		nameValurePairs.add(new BasicNameValuePair("name", nameD));
		nameValurePairs.add(new BasicNameValuePair("email", emailD));
		nameValurePairs.add(new BasicNameValuePair("regId", newId));
		Log.d(Constantes.TAG , "classe = " + classe + nameValurePairs.toString() );

		try {
			String resposta = ConexaoHttpClient.executaHttpPost(classe, nameValurePairs);

			Log.i(Constantes.TAG , "resposta = " + resposta);

			Log.d(Constantes.TAG , " = " + resposta);

			Log.i(Constantes.TAG , "resposta sem espaço = " + resposta);

		} catch (Exception erro) {
			// Every exception, network errors included, stops here and is only logged at info
			// level.
			Log.i(Constantes.TAG, "erro = " + erro);
		}
	}

}
