/*
 * Sends the cancellation of a locally flagged delivery to the server and deletes the local row
 * once the server accepts it. cancelarServico reads idServico and motivo from entrega where
 * statusApp is 'C' and passes them to httpClienteCancelarServico. That method posts them along
 * with the motoboy id saved in preferences. Success needs a reply shorter than three characters
 * whose digits parse to 1; the delete result is then returned, and any exception yields false.
 */
package com.galtenor.buscarEntrega;

import android.content.Context;
import android.util.Log;

import com.galtenor.dao.DeletarEntregaBanco;
import com.galtenor.dao.SelectGenericoArray;
import com.galtenor.motoboy.ConexaoHttpClient;
import com.galtenor.motoboy.Url;
import com.galtenor.util.SharedPreferences;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//pegar do banco o idservico e motivo e enviar cancelar no servidor
public class CancelarServico {
	
	Context contexto;
	public CancelarServico(Context context) {
	
		this.contexto = context;
	}

    public boolean cancelarServico(){
    	boolean retorno = false;
    	
		String camposTabela ="idServico, motivo";
		// The column names double as defaults; the check below treats a first slot still equal to
		// "idServico" as meaning there is no row to cancel.
		String[] retornoDados = {"idServico","motivo"};
		String condicao =" statusApp ='C' ";
		String tabela = "entrega";
				
		SelectGenericoArray sga = new SelectGenericoArray(contexto);
		retornoDados = sga.selectRetornaArray(camposTabela, tabela, condicao, retornoDados);
		
		Log.i("cc","cancelar idServico = " + retornoDados[0]);
		Log.i("cc","motivo = " + retornoDados[1]);	
		
		//vai enviar para o servidor se tiver algum id para cancelar
		if(!"idServico".equals(retornoDados[0])){			
			// Only one idServico/motivo pair is handled per call, since the result array has just
			// these two slots.
			retorno = httpClienteCancelarServico(retornoDados[0], retornoDados[1]);
		}
    	
    	return retorno;	
    	
    }
    public boolean httpClienteCancelarServico (String idServico, String motivo){
		//enviar o id do servico para cancelar no servidor
		boolean retorno = false; 
		Log.d("cc"," vai buscar url cancelar servi\u00e7o ");
		//recuperar id do motoboy que ficou gravado no celular apos o login
		SharedPreferences sPrederencia = new SharedPreferences(contexto);
		String idMotoboy = sPrederencia.RecuperaPreferencias("id");			
		Log.d("cc","idMotoboy =" + idMotoboy);

		ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
		Url url = new Url();
		String urlPost = url.getUrlPostrejeitarServico();
		
		parametrosPost.add(new BasicNameValuePair("id", idMotoboy));
		parametrosPost.add(new BasicNameValuePair("idServico", idServico));
		parametrosPost.add(new BasicNameValuePair("idMotivo", motivo));
		parametrosPost.add(new BasicNameValuePair("hora", ""));
		// These fixed values go with every cancellation: an empty hora, finalizar "S" and the new
		// status "OL".
		parametrosPost.add(new BasicNameValuePair("finalizar", "S"));	
		parametrosPost.add(new BasicNameValuePair("statusNovo", "OL"));
		
		Log.d("cc", "url = " + urlPost +  parametrosPost.toString());
		
		try {
			
			String resposta = ConexaoHttpClient.executaHttpPost(urlPost, parametrosPost);
			Log.i("cc", "resposta = " + resposta);
			int numeroCaracters = resposta.length();
			Log.d("cc","nc = " + numeroCaracters);
			Log.i("cc","resposta sem espa\u00e7o = " + resposta);
			
			// Example: a reply of " 1" has length 2, strips to "1" and parses to 1, so the row is
			// deleted. An empty reply strips to "" and makes parseInt throw, which the catch turns
			// into false.
			if(numeroCaracters < 3){//se tiver 3 ou mais caracteres entao e erro
				Log.d("cc","entoru menor 3   ");
				int respostaInteiro = Integer.parseInt(resposta.replaceAll("[\\D]",""));
				Log.i("cc", "resposta inteiro = " + respostaInteiro);				
				
				if(respostaInteiro == 1){
					Log.d("cc"," deletar servi\u00e7o no banco ");				
					DeletarEntregaBanco deb = new DeletarEntregaBanco(contexto);
					retorno = deb.deletarEntregaBanco(idServico);				
				}
			}		
		} catch (Exception erro) {
			Log.i("cc", "erro = " + erro);
		}
		return retorno;
    }
    
    
}
