/*
 * Records the settlement of deliveries: it marks addresses settled in the local endereco table,
 * closes a service when no address is left to settle, and reports a settled service to the server.
 * buscarEntregaParaAcertarServidor picks a service whose nota is 'A' and posts it with
 * httpClienteAcertarServico. On success it rewrites nota to 'E' through acertarEntrega, so a
 * failed post leaves nota at 'A' and the service is picked again on a later call. Every SQL value
 * supplied by a caller passes through sqlTexto before it is joined into the SET or WHERE text.
 */
package com.galtenor.controller;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

import com.galtenor.dao.DataHora;
import com.galtenor.dao.SelectGenerico;
import com.galtenor.dao.UpdateGenerico;
import com.galtenor.motoboy.ConexaoHttpClient;
import com.galtenor.motoboy.Url;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ControleAcertarEntrega {
	
	Context contexto;
	
	public ControleAcertarEntrega(Context context) {
		contexto = context;
	}
	
	/**
	 * Returns the opcao column of the address as stored; 'S' is the only value this method tells
	 * apart, and only in its log.
	 */
	public String verificaSeEnderecoSoEntregar(String idEndereco) {

		SelectGenerico sg = new SelectGenerico(contexto);
		String retorno = sg.selectCampoTabela("opcao","endereco", "idEndereco = " + sqlTexto(idEndereco));

		if ("S".equals(retorno)) {
			Log.d("ac", "opcao so entregar = " + retorno);
		} else {
			Log.d("ac", "opcao receber ou trazer recibo = " + retorno);
		}

		return retorno;
	}
	
	public String buscaCodigoEndereco(String idEndereco, String idServico) {

		SelectGenerico sg = new SelectGenerico(contexto);
		String retorno = sg.selectCampoTabela("codigo","endereco", "idservico = " + sqlTexto(idServico) + " and idEndereco = " + sqlTexto(idEndereco));

		
		Log.d("ac", "controle acertar  codigo  = " + retorno);
		

		return retorno;
	}

	/**
	 * Stamps horaAcertado with the current time for one address. Only if that update succeeds does
	 * it consult verificaSeEntregaTemMaisEnderecoParaAcertar. When that reports no further
	 * address, it sets the service's statusApp to 'AC', and the result of that update becomes the
	 * return value.
	 */
	public boolean acertarEndereco(String idServico, String idEndereco) {
		Log.d("ac", "controle acertar entrega ");
		boolean retorno;
		UpdateGenerico ug = new UpdateGenerico(contexto);
		DataHora dh = new DataHora(contexto);
		//atualizar tabela endereco setar horaAcertado
		retorno = ug.update("horaAcertado = '" + dh.retornaHoraAtual()+ "' ","endereco", "idServico = " + sqlTexto(idServico) + " and idEndereco = " + sqlTexto(idEndereco) + " ");
		if(retorno){
			Log.d("ac","alterou horaAcertado");
			//verifica se ainda tem mais endereco para acertar
			retorno = verificaSeEntregaTemMaisEnderecoParaAcertar(idServico, idEndereco);
			if(retorno){
				Log.d("ac","tem mais endereço para acertar");
			}else{
				//nao tem mais endereco para acertar
				Log.d("ac","não tem mais endereço para acertar");
				//atualiza a tabela entrega statusApp para AC
				retorno = ug.update("statusApp =\'AC\' ","entrega", "idServico =" + sqlTexto(idServico) + " ");
			}
		}
		return retorno;
	}
	
	/**
	 * Overwrites the nota column of the service; buscarEntregaParaAcertarServidor uses this to
	 * move nota from 'A' to 'E' after the server accepts.
	 */
	public boolean acertarEntrega(String idServico, String nota) {
		Log.d("ac", "controle acertar entrega com idServico ");
		boolean retorno;
		UpdateGenerico ug = new UpdateGenerico(contexto);
		//atualiza a nota da tabela entrega
		retorno = ug.update("nota = "+sqlTexto(nota)+" ","entrega", "idServico = " + sqlTexto(idServico) + " ");
		return retorno;
	}
	
	private static String sqlTexto(String valor) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
	}
	
	/**
	 * Reads the opcao of an address of the same service other than idEndereco and logs whether it
	 * is 'S'.
	 */
	public boolean verificaSeEntregaTemMaisEnderecoParaAcertar(String idServico, String idEndereco){
		//verificar se tem mais endereço para acertar nesta entrega
		boolean retorno = false;
		String opcao;
		SelectGenerico sg = new SelectGenerico(contexto);
		opcao = sg.selectCampoTabela("opcao","endereco", "idServico = " + sqlTexto(idServico)
				+ " and idEndereco <> " + sqlTexto(idEndereco) + " " );
		
		if ("S".equals(opcao)) {
			Log.d("ac", "opcao so entregar = " + opcao);
		} else {
			Log.d("ac", "opcao receber ou trazer recibo = " + opcao);
		}
		
		return retorno;
	}

	/**
	 * Returns true when there is nothing to send, and otherwise the outcome of the post; a false
	 * result leaves nota at 'A'.
	 */
	public boolean buscarEntregaParaAcertarServidor(){
		boolean retorno;
		SelectGenerico selectGenerico = new SelectGenerico(contexto);
		String idServicoAcertar = selectGenerico.selectCampoTabela("idServico", "entrega", "nota = 'A'  ");
		if (!"".equals(idServicoAcertar)) {
			// tabela de entregas tem serviço para acertar
			Log.d("ac", "idServico para acertar = " + idServicoAcertar);
			// envia o acerto para o servidor
			ControleAcertarEntrega controleAcertarEntrega = new ControleAcertarEntrega(contexto);
			retorno = controleAcertarEntrega.httpClienteAcertarServico(idServicoAcertar);
			if (retorno){
				controleAcertarEntrega.acertarEntrega(idServicoAcertar, "E");
				Log.d("ac", " alterou nota ---- ");
			}
		} else {
			Log.d("ac", "não tem serviço para acertar idServicoAcertar = "+ idServicoAcertar);
			retorno = true;
		}
		return retorno;
	}
	
	/**
	 * Increments the stored attempt count of one address and returns the new value as text: a
	 * stored '2' gives '3', and a null column counts as '0' and gives '1'. Non-numeric text makes
	 * Integer.parseInt throw, which is not caught here. A failed update is only logged, and the
	 * incremented value is still returned.
	 */
	public String nTentativasSomarUma(String idServico, String idEndereco){
		Log.d("ac", "controle nTentativas ");
		String retorno;
		SelectGenerico sg = new SelectGenerico(contexto);
		retorno = sg.selectCampoTabela("nTentativas","endereco", "idServico = " + sqlTexto(idServico) + " and idEndereco = " + sqlTexto(idEndereco) + " ");
		if(retorno == null){
			retorno = "0";
		}
		int numero = Integer.parseInt(retorno);
		int numeroSoma = numero + 1;
		retorno = Integer.toString(numeroSoma);
		boolean retornoBo;
		UpdateGenerico up = new UpdateGenerico(contexto);
		retornoBo = up.update("nTentativas = '" + retorno + "' ","endereco", "idServico = " + sqlTexto(idServico) + " and idEndereco = " + sqlTexto(idEndereco) + " ");
		if(retornoBo){
			Log.d("ac","atualizou o  numero de tentativas " + retorno);
		}else{
			Log.d("ac","erro ao atualizar o numero de tentativas " + retorno);
		}
		return retorno;
	}
	
	/**
	 * Posts the motoboy id from ControleDadosMotoboy together with idServico to the URL from
	 * getUrlPostRealizou, and returns true only when the server answers 1.
	 */
	public boolean httpClienteAcertarServico(String idServico) {

		boolean retorno = false;
		String resposta;
		String horaAcertado = "hora acertado";
		String nVezesTentouAcertar = "1";

		// buscar id do motoboy
		Log.d("ac", " vai buscar url ");
		ControleDadosMotoboy controleDadosMotoboy = new ControleDadosMotoboy(contexto);
		String idMotoboy;
		idMotoboy = controleDadosMotoboy.retornaIdMotoboy();
		Log.d("ac", "idMotoboy = " + idMotoboy);

		Url url = new Url();

		String urlPost = url.getUrlPostRealizou();

		// Preparando post
		ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
		// Adiciona os parâmetros segundo a especificação da página web
		parametrosPost.add(new BasicNameValuePair("id", idMotoboy));
		parametrosPost.add(new BasicNameValuePair("idServico", idServico));
		parametrosPost.add(new BasicNameValuePair("nVezesTentouAcertar",nVezesTentouAcertar));
		parametrosPost.add(new BasicNameValuePair("horaAcertado", horaAcertado));

		Log.d("ac", " url = " + urlPost + parametrosPost.toString());
		try {
			// Fazendo o post
			resposta = ConexaoHttpClient.executaHttpPost(urlPost,parametrosPost);
			Log.i("ac", "resposta = " + resposta);
			int numeroCaracters = resposta.length();
			Log.d("numero caracteres ", " = " + numeroCaracters);
			Log.i("ac", "resposta sem espaço = " + resposta);
			// Only replies shorter than three characters are parsed, after non-digits are
			// stripped. So '1\n' becomes 1 and succeeds, while 'OK' strips to an empty string,
			// parseInt throws and the catch leaves false. Longer replies return false.
			if (numeroCaracters < 3) {
				Log.d("entoru menor 3 ", "  ");
				String respostaSemEspaco = resposta.replaceAll("[\\D]", "");
				int respostaInteiro = Integer.parseInt(respostaSemEspaco);
				Log.i("resposta ", "resposta inteiro = " + respostaInteiro);
				if (respostaInteiro == 1) {
					//retorno servidor = 1
					Log.d("ac", " alterar nota tabela entrega para E ");
					retorno = true;
				} else {
					Log.d("ac", " deu erro ao enviar para servidor ");
				}
			}
		} catch (Exception erro) {
			Log.i("ac", "erro = " + erro);
		}
		return retorno;
	}	

}
