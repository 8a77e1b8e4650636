/*
 * Reports field events to the server one address at a time: first an arrival (horaChegou) not yet
 * sent, then a pickup (horaColetado) not yet sent. Each step selects one pending row from the
 * endereco table and posts it with the motoboy id to the URL from getUrlPostRealizou. On a reply
 * of 1 it sets the row's chegouServidor or coletadoServidor flag to 'S', so a row whose post or
 * update fails stays pending for the next call. coletarEntregaServidor drives both steps by
 * calling chegouEnderecoServidor first.
 */
package com.galtenor.controller;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

import com.galtenor.dao.SelectGenericoArray;
import com.galtenor.dao.UpdateGenerico;
import com.galtenor.motoboy.ConexaoHttpClient;
import com.galtenor.motoboy.Url;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ControleColetarEntrega {

	Context contexto;

	public ControleColetarEntrega(Context context) {
		contexto = context;
	}

	private static String sqlTexto(String valor) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
	}

	/**
	 * Returns true only when a pending pickup was posted and its flag update succeeded. The result
	 * of the arrival step is ignored, and with no pending pickup the method returns false.
	 */
	public boolean coletarEntregaServidor() {

		// antes informa ao servidor as chegadas pendentes
		chegouEnderecoServidor();

		boolean retorno = false;
		Log.d("se", "coletar entrega");

		SelectGenericoArray sga = new SelectGenericoArray(contexto);
		UpdateGenerico ug = new UpdateGenerico(contexto);

		// The array is pre-filled with the column names and passed to selectRetornaArray, whose
		// returned array replaces it; indices 0 to 5 follow the order of campos.
		String[] dados = { "idServico", "idEndereco", "coletadoCom",
				"horaColetado", "la", "lo" };
		String campos = "idServico,idEndereco," + "coletadoCom,horaColetado," + "la,lo";
		String tabela = "endereco";
		String condicao = "horaColetado is not null and coletadoServidor is null";
		dados = sga.selectRetornaArray(campos, tabela, condicao, dados);

		// A null first element, or the column name still in slot 0, is taken to mean that no
		// pending row was found.
		if (dados[0] != null && !"idServico".equals(dados[0])) {
			Log.d("se", "tem entrega para coletar id = " + dados[0]);

			// só para saber a hora coletado
			Log.d("dt", "tem entrega para coletar id = " + dados[0]
					+ " horaColetado= " + dados[3]);
			retorno = httpClienteColetarEntrega(dados[0], dados[1], dados[2],
					dados[3], dados[4], dados[5]);
			// Setting coletadoServidor only after a reply of 1 keeps the row selectable by the
			// condition above until the server has accepted it.
			if (retorno) {
				Log.i("se", "coletou");
				// acertar no banco de dados que coletou
				// update banco
				retorno = ug.update("coletadoServidor = 'S'", "endereco",
						"idServico = " + sqlTexto(dados[0]) + " and idEndereco = "
								+ sqlTexto(dados[1]) + " ");
			}

		} else {
			Log.d("se", "não tem entrega para coletar");
		}

		return retorno;

	}

	public boolean chegouEnderecoServidor() {

		boolean retorno = false;
		Log.d("se", "chegou endereço");

		SelectGenericoArray sga = new SelectGenericoArray(contexto);
		UpdateGenerico ug = new UpdateGenerico(contexto);

		// There are six slots but only five columns, so slot 5 stays null and slots 0 to 4 match
		// campos in order; the array returned by selectRetornaArray replaces this one.
		String[] dados = new String[6];
		dados[0] = "idServico";
		dados[1] = "idEndereco";
		dados[2] = "horaChegou";
		dados[3] = "la";
		dados[4] = "lo";
		String campos = "idServico,idEndereco," + "horaChegou," + "la,lo";
		String tabela = "endereco";
		String condicao = "horaChegou is not null and chegouServidor is null";
		dados = sga.selectRetornaArray(campos, tabela, condicao, dados);

		// Same empty-result test as in coletarEntregaServidor.
		if (dados[0] != null && !"idServico".equals(dados[0])) {
			Log.d("se", "tem entrega para informar que chegou id = " + dados[0]);

			retorno = httpClienteChegouEndereco(dados[0], dados[1], dados[2],
					dados[3], dados[4]);
			// Returns true only when both the post and the chegouServidor update succeed; an
			// update failure is logged and the row stays pending.
			if (retorno) {
				Log.i("se", "chegouServidor ok");
				// acertar no banco de dados que chegou
				// update banco
				retorno = ug.update("chegouServidor = 'S'", "endereco",
						"idServico = " + sqlTexto(dados[0]) + " and idEndereco = "
								+ sqlTexto(dados[1]) + " ");
				if (retorno) {
					Log.i("se", "chegouServidor atualizou banco ok");
				} else {
					Log.i("se", "chegouServidor não atualizou banco");
				}

			} else {
				Log.i("se", "chegouServidor erro no httpClient");
			}

		} else {
			Log.d("se", "não tem entrega para informar que chegou no endereço");
		}

		return retorno;

	}

	/**
	 * Sends idServico, idEndereco, horaColetado, coletadoCom and the la and lo values with the
	 * motoboy id, which falls back to the text 'id' when none is stored.
	 */
	public boolean httpClienteColetarEntrega(String idServico,
			String idEndereco, String coletadoCom, String horaColetado,
			String la, String lo) {

		boolean retorno = false;

		// buscar id do motoboy
		Log.d("se", " vai buscar url ");
		ControleDadosMotoboy controle = new ControleDadosMotoboy(contexto);
		String idMotoboy;
		idMotoboy = controle.retornaIdMotoboy();
		Log.d("se", "idMotoboy = " + idMotoboy);

		Url url = new Url();

		String urlPost = url.getUrlPostRealizou();

		// Preparando post
		ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
		// Adiciona os parâmetros segundo a especificação da página web
		parametrosPost.add(new BasicNameValuePair("id", idMotoboy));
		parametrosPost.add(new BasicNameValuePair("idServico", idServico));
		parametrosPost.add(new BasicNameValuePair("idEndereco", idEndereco));
		parametrosPost
				.add(new BasicNameValuePair("horaColetado", horaColetado));
		parametrosPost.add(new BasicNameValuePair("coletadoCom", coletadoCom));
		parametrosPost.add(new BasicNameValuePair("la", la));
		parametrosPost.add(new BasicNameValuePair("lo", lo));

		// só para saber a hora coletado
		Log.d("dt", "horaColetado = " + horaColetado
				+ " ------ CCE linha 145");

		Log.d("se", " url = " + urlPost + parametrosPost.toString());

		try {
			// Fazendo o post
			String resposta = ConexaoHttpClient.executaHttpPost(urlPost,
					parametrosPost);

			Log.i("se", "resposta = " + resposta);
			int numeroCaracters = resposta.length();
			Log.d("se", " = " + numeroCaracters);

			String respostaSemEspaco = resposta;
			Log.i("se", "resposta sem espaço = " + respostaSemEspaco);

			// Replies of three or more characters count as failure. Shorter ones are stripped of
			// non-digits, so '1\n' gives 1 and succeeds, while an empty or non-numeric reply makes
			// parseInt throw and the catch returns false.
			if (numeroCaracters < 3) {

				respostaSemEspaco = resposta.replaceAll("[\\D]", "");

				int respostaInteiro = Integer.parseInt(respostaSemEspaco);
				Log.i("se", "resposta inteiro = " + respostaInteiro);

				if (respostaInteiro == 1) {
					// retorno servidor = 1
					Log.d("se", " alterar coletado para S ");
					retorno = true;
				}

			}

		} catch (Exception erro) {
			retorno = false;
			Log.i("se", "erro = " + erro);
		}

		return retorno;

	}

	/**
	 * Uses the same request and reply rule as httpClienteColetarEntrega, sending horaChegada with
	 * the address, the coordinates and the motoboy id.
	 */
	public boolean httpClienteChegouEndereco(String idServico,
			String idEndereco, String horaChegada, String la, String lo) {

		boolean retorno = false;

		// buscar id do motoboy
		Log.d("se", " vai buscar url ");
		ControleDadosMotoboy controle = new ControleDadosMotoboy(contexto);
		String idMotoboy;
		idMotoboy = controle.retornaIdMotoboy();
		Log.d("se", "idMotoboy = " + idMotoboy);

		Url url = new Url();

		String urlPost = url.getUrlPostRealizou();

		// Preparando post
		ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
		// Adiciona os parâmetros segundo a especificação da página web
		parametrosPost.add(new BasicNameValuePair("id", idMotoboy));
		parametrosPost.add(new BasicNameValuePair("idServico", idServico));
		parametrosPost.add(new BasicNameValuePair("idEndereco", idEndereco));
		parametrosPost.add(new BasicNameValuePair("horaChegada", horaChegada));

		parametrosPost.add(new BasicNameValuePair("la", la));
		parametrosPost.add(new BasicNameValuePair("lo", lo));

		Log.d("se", " url = " + urlPost + parametrosPost.toString());

		try {
			// Fazendo o post
			String resposta = ConexaoHttpClient.executaHttpPost(urlPost,
					parametrosPost);

			Log.i("se", "resposta = " + resposta);
			int numeroCaracters = resposta.length();
			Log.d("se", " = " + numeroCaracters);

			String respostaSemEspaco = resposta;
			Log.i("se", "resposta sem espaço = " + respostaSemEspaco);

			if (numeroCaracters < 3) {

				respostaSemEspaco = resposta.replaceAll("[\\D]", "");

				int respostaInteiro = Integer.parseInt(respostaSemEspaco);
				Log.i("se", "resposta inteiro = " + respostaInteiro);

				if (respostaInteiro == 1) {
					// retorno servidor = 1
					Log.d("se", " alterar chegouServidor para S ");
					retorno = true;
				}

			}

		} catch (Exception erro) {
			retorno = false;
			Log.i("se", "erro = " + erro);
		}

		return retorno;

	}

}
