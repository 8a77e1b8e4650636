package com.galtenor.motoboy;

import android.util.Log;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts the acceptance as idMotoboy and idServico and returns the raw reply. On any exception it
 * returns the literal "erro", which ReceberServico tests before parsing the reply.
 */
public class ResponderSimServico 
{
	//metodo para mandar para o site a resposta do motoboy
	public String responderSimServicoHttpCliente(String idMotoboy,String idServico)
	{
	Url url              = new Url();
	String urlPost       = url.getUrlPostResponderSimServico();
	String resposta;
	
	
	//List de parâmetros do post
	ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
					 parametrosPost.add(new BasicNameValuePair("idMotoboy",idMotoboy));
					 parametrosPost.add(new BasicNameValuePair("idServico",idServico));
				
					 try
					 {
						//metodo que inicia a conexao e traz a resposta do POST configurado em execute 
					   resposta = ConexaoHttpClient.executaHttpPost(urlPost,parametrosPost);
					}
					catch(Exception erro)
					{
					   Log.i("erro","erro = " + erro);
					   resposta = "erro";
					}
    return resposta;    
	}

	

	
}
