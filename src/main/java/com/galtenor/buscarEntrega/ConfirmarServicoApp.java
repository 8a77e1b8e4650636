/*
 * Tells the server that a locally stored delivery has reached the phone, then records that
 * confirmation in the local table. confirmarServicoChegouApp picks an idServico whose
 * confirmadoServidorChegou is null or not 'S' and posts it through httpClienteConfirmarServicoApp
 * with status "O". Only if the server answers 1 does it call alterarStatusEntrega, which moves
 * status 'A' to 'AA' and 'F' to 'EE' and sets confirmadoServidorChegou to 'S' in the same update.
 * The return value is true only when both the post and the local update succeed.
 */
package com.galtenor.buscarEntrega;

import android.content.Context;
import android.util.Log;

import com.galtenor.dao.SelectGenerico;
import com.galtenor.dao.UpdateGenerico;
import com.galtenor.motoboy.ConexaoHttpClient;
import com.galtenor.motoboy.Url;
import com.galtenor.util.SharedPreferences;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ConfirmarServicoApp {

	Context contexto;
	
	public ConfirmarServicoApp(Context context) {
		this.contexto = context;
	}

    public boolean confirmarServicoChegouApp(){

    	boolean retorno = false;
    	String idServicoParaConfirmar;
    	    	
		String campo ="idServico";
		String banco = "entrega";
		// Null has to be tested separately because in SQL a null compared with <> 'S' is not true,
		// so rows with no value would otherwise be skipped.
		String condicao = " confirmadoServidorChegou is null or confirmadoServidorChegou <> 'S' ";
		SelectGenerico sg = new SelectGenerico(contexto);
		
		idServicoParaConfirmar = sg.selectCampoTabela(campo, banco, condicao);
		
		Log.d("se","idServico para confirmar = " + idServicoParaConfirmar );
		
		//so confirma se encontrou algum idServico
		if (!("".equals(idServicoParaConfirmar))){
			// This is reached only when the select returned a non-empty id; an empty result skips
			// the network call and the method returns false.
			retorno = httpClienteConfirmarServicoApp(idServicoParaConfirmar, "O");
			
			// The local row is changed only after the server accepts, so a failed post leaves it
			// unconfirmed and still selectable on a later call.
			if(retorno){//confirmou no servidor
				Log.d("se","confirmou no servidor vai alterar status " + idServicoParaConfirmar);
				//vai alterar o status da entrega e marcar como confirmada no servidor
				retorno = alterarStatusEntrega(idServicoParaConfirmar);
				
				if(retorno){
					Log.d("se","idServico para confirmar = " + idServicoParaConfirmar);
				}else{
					Log.d("se","erro ao alterar status id = " + idServicoParaConfirmar);
				}
			}else{
				Log.d("se","n\u00e3o confirmou erro idServico = " + idServicoParaConfirmar);
			}
		}
		
    	return retorno;
    }
    
    public boolean httpClienteConfirmarServicoApp(String idServico, String status){
    	
    	boolean retorno = false; 
		Log.d("ce"," vai buscar url ");
		//recuperar id do motoboy que ficou gravado no celular apos o login
		SharedPreferences sPrederencia = new SharedPreferences(contexto);
		String idMotoboy = sPrederencia.RecuperaPreferencias("id");			
		Log.d("ce","idMotoboy recuperado sharedeP =" + idMotoboy);

		ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
		Url url = new Url();
		String urlPost = url.geturlPostConfirmarServicoApp();
		
		parametrosPost.add(new BasicNameValuePair("id", idMotoboy)); //id Motoboy
		parametrosPost.add(new BasicNameValuePair("idServico", idServico));//id servico para confirmar
		parametrosPost.add(new BasicNameValuePair("confirmarServicoApp", "S"));
		parametrosPost.add(new BasicNameValuePair("status", status));

		Log.d("se", "url = " + urlPost +  parametrosPost.toString());
		
		try {
			
			String resposta = ConexaoHttpClient.executaHttpPost(urlPost, parametrosPost);		
			Log.d("se", "resposta = " + resposta);
			
			int numeroCaracters = resposta.length();
			Log.d("se","n caracteres = " + numeroCaracters);
			Log.i("ce","resposta sem espa\u00e7o = " + resposta);		
			
			// Replies of three or more characters are treated as errors. Shorter ones have their
			// non-digits removed, so "1\n" parses to 1 and yields true.
			if(numeroCaracters < 3){//se tiver 3 ou mais caracteres entao e erro
				Log.d("entoru menor 3 ","  ");
				
				int respostaInteiro = Integer.parseInt(resposta.replaceAll("[\\D]",""));
				Log.d("se", "resposta inteiro = " + respostaInteiro);				
				
				if(respostaInteiro == 1){ //se for igual a um e porque deu certo					
					Log.d("se"," vai alterar para  S ");
					Log.i("ce", "alterar status da entrega");
					retorno = true;
				}
			}		
		} catch (Exception erro) {
			Log.i("ce", "erro = " + erro);
		}
		
		return retorno;
    }	
    
  //alterar na tabela entrega que este servico ja foi confirmado no servidor
    public boolean alterarStatusEntrega(String idServico){
    	
    	boolean retorno = false;
    	String campo = "status";
    	String tabela = "entrega";
    	String condicao = "idServico = '"+idServico+"'";
		SelectGenerico sg = new SelectGenerico(contexto);
		
    	String status = sg.selectCampoTabela(campo, tabela,	condicao );
    	
    	UpdateGenerico ug = new UpdateGenerico(contexto);
    	
    	// Only statuses 'A' and 'F' are updated. Any other value leaves retorno false and the row
    	// unconfirmed, so it still matches the selection in confirmarServicoChegouApp.
    	if("A".equals(status)){
    		retorno = ug.update("status = 'AA', confirmadoServidorChegou = 'S' ", tabela, condicao);
    	}else if("F".equals(status)){
    		retorno = ug.update("status ='EE', confirmadoServidorChegou = 'S' ", tabela, condicao);
    	}    
    	
    	if(retorno){
    		Log.i("ce", "confirmou servidor Alterou o status da entrega ");
    	}else{
    		Log.i("ce", "erro, n\u00e3o confirmaou serividor n\u00e3o Alterou o status da entrega ");
    	}
    	return retorno;
    }
}
