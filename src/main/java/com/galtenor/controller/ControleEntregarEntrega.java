/*
 * Pushes one locally recorded delivery to the server and then tidies the local database.
 * entregarEndereco picks an address row that has horaEntregue set but no entregueServidor flag and
 * posts it through httpClienteConfirmarServicoJaFez. Only on a confirmed reply does it mark the
 * row with alterarEntregueServidor, then saberSeEraSoEntregar and seCorridaMototaxiDeletarBanco
 * decide whether the whole service is removed locally. When no such address exists, it may instead
 * delete an accepted service, depending on the botaoAcertar setting.
 */
package com.galtenor.controller;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

import com.galtenor.configuracao.ConfiguracaAcertar;
import com.galtenor.dao.DeletarEntregaBanco;
import com.galtenor.dao.SelectGenerico;
import com.galtenor.dao.SelectGenericoArray;
import com.galtenor.dao.UpdateGenerico;
import com.galtenor.motoboy.ConexaoHttpClient;
import com.galtenor.motoboy.Url;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ControleEntregarEntrega {
	/**
	 * Context passed to every DAO and helper that the methods create; set once by the constructor.
	 */
	Context contexto;
	
	public ControleEntregarEntrega(Context context){
		this.contexto = context;
	}
	
	public boolean entregarEndereco(){
		
		boolean retorno = false;
	
		  Log.d("se","entregar endereco");
		  
		 SelectGenericoArray sga = new SelectGenericoArray(contexto); 
		 UpdateGenerico ug = new UpdateGenerico(contexto);
		      // The array goes in pre-filled with the column names, so a first element still
		      // reading "idServico" afterwards is treated below as no pending address.
		      String[] campos = {"idServico","idEndereco","entreguePara","horaEntregue","la","lo"};
		      campos =  sga.selectRetornaArray("idServico,idEndereco,entreguePara,horaEntregue,la,lo", "endereco", "horaEntregue is not null and entregueServidor is null",campos);
		      
		      if(campos[0]!= null && !"idServico".equals(campos[0])){
		    	  Log.d("se","tem endereço para entregar id = "+campos[0] +" idEnd " +campos[1]);
		    	  // The row is marked only after the server answers 1, so a failed post leaves
		    	  // entregueServidor null and the same address is picked up again on the next
		    	  // call.
		    	  retorno = httpClienteConfirmarServicoJaFez(campos[0], campos[1],campos[2],campos[3],campos[4],campos[5]);
		    	  if(retorno == true){
		    		  // The flag must be written before saberSeEraSoEntregar runs, because that
		    		  // method counts addresses of the service with entregueServidor null;
		    		  // otherwise the address just sent would still look pending and the service
		    		  // would not be deleted.
		    		  retorno = alterarEntregueServidor(campos[0], campos[1]);
		    		  
		    		  if(retorno == true){
		    			  // verificar se era só entregar ou coletar e entregar 
		    			  
		    			  saberSeEraSoEntregar(campos[0], campos[1]);
		    			  // The final result comes from this check: true when the service is not a
		    			  // mototaxi ride, otherwise whether its local deletion succeeded.
		    			  retorno = seCorridaMototaxiDeletarBanco(campos[0]);
		    			}
		    		  
		    	      Log.d("se","entregou com sucesso");
		    		  
		    	  }else{
		    		  Log.d("se","erro ao entregar");
		    	  }
		    	  
		      }else{
		    	  Log.d("se","não tem entrega para entregar");
		    	  
		    	  // Reached when no address awaits upload; the returned value stays false on this
		    	  // path.
		    	  ConfiguracaAcertar configuracao = new ConfiguracaAcertar();
		    	  String botaoAcertar = configuracao.getBotaoAcertar();
		    	  Log.d("se","botaoAcertar dentro do serviço =  "+botaoAcertar);
		    	  // Only with botaoAcertar "N" is a service with status 'EA' and statusApp 'AC'
		    	  // looked up and deleted locally; an empty lookup result skips the deletion.
		    	  if("N".equals(botaoAcertar)){
		    		  
		    		  SelectGenerico slg = new SelectGenerico(contexto);
		    		  String campo = "idServico";
		    	      String tabela = "entrega";
		    	      String condicao = "status = 'EA' and statusApp = 'AC' ";
		    		  String idServicoDeletar = slg.selectCampoTabela(campo, tabela, condicao);
		    		  Log.d("se","idServicoDeletar =  "+idServicoDeletar);
		    		  
		    		  if(!"".equals(idServicoDeletar)){
		    			  Log.d("se","deletar serviço  ");
		    			  DeletarEntregaBanco deletar = new DeletarEntregaBanco(contexto);
		    		  		if(deletar.deletarEntregaBanco(idServicoDeletar)){
		    		  			Log.d("se","deletou com sucesso ");
		    		  		}else{
		    		  			Log.d("se","não deletou ");
		    		  		}
		    		  }
		    	  }
		    	  
		    	  	  
		      }
		
		
		
		return retorno;
	}
	
	   /**
	    * Posts the delivery as form fields (motoboy id, service, address, time, recipient,
	    * finalizar "S", la, lo) to the URL from getUrlPostRealizou, and returns true only when the
	    * server replies with the number 1.
	    */
	   public boolean httpClienteConfirmarServicoJaFez(String idServico,
	    		String idEndereco, String entreguePara,String hora,String la, String lo){
		    boolean retorno = false;
		    String respostaSemEspaco = "" ;
		    Log.d("se"," entrege para "+entreguePara);
		    Log.d("se"," vai buscar url ");
			ControleDadosMotoboy cdm = new ControleDadosMotoboy(this.contexto);
			
			String idMotoboy = cdm.retornaIdMotoboy();
			Log.d("se",idMotoboy);
		
			Url url = new Url();
			String urlPost = url.getUrlPostRealizou();
			
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("id",idMotoboy));
			postParameters.add(new BasicNameValuePair("idServico",idServico));
			postParameters.add(new BasicNameValuePair("idEndereco",idEndereco));
			postParameters.add(new BasicNameValuePair("horaEntregue",hora));
		    postParameters.add(new BasicNameValuePair("entreguePara",entreguePara));
		    postParameters.add(new BasicNameValuePair("finalizar","S"));
		    postParameters.add(new BasicNameValuePair("la",la));
		    postParameters.add(new BasicNameValuePair("lo",lo));
		   
			    Log.d("se","url = "+ urlPost+postParameters.toString());
			    
			String resposta = null;
			try {
				resposta = ConexaoHttpClient.executaHttpPost(urlPost, postParameters);
				Log.i("se", "resposta = "+resposta);
				int numeroCaracters = resposta.length();
				Log.i("se", "resposta sem espaço = "+resposta);
				// Only replies shorter than 3 characters are parsed: non-digits are stripped and
				// the rest must equal 1, so "1\n" gives true, while " 1 " (length 3) or "ok" gives
				// false.
				if(numeroCaracters < 3){
					Log.d("se","  entrou < 3 ");
					respostaSemEspaco= resposta.replaceAll("[\\D]", "");
					int respostaInteiro = Integer.parseInt(respostaSemEspaco);
					Log.i("se", "resposta inteiro = "+respostaInteiro);
					if(respostaInteiro == 1){
						Log.d("se"," informou servidor  ");
						retorno = true;
					}
				}
			} catch(Exception erro){
				   // A null reply, a reply with no digits (NumberFormatException) or a failed
				   // connection all land here and leave the result false.
				   Log.i("erro", "erro = "+erro);
				  }

			return retorno;
	    }
	    
	    /**
	     * Sets entregueServidor 'S' on the address row matching both ids, quoted through
	     * sqlEscapeString, and returns the update helper's result.
	     */
	    public boolean alterarEntregueServidor(String idServico,String idEndereco){
	    	boolean retorno;
	    	
	    	UpdateGenerico ug = new 	UpdateGenerico(contexto);    	    	
	    	String dados = "entregueServidor = 'S'";
	    	String tabela = "endereco";
	    	String condicao = "idServico = "+DatabaseUtils.sqlEscapeString(idServico)+" and idEndereco = "+DatabaseUtils.sqlEscapeString(idEndereco)+" ";
	    	retorno = ug.update(dados, tabela, condicao);
	    	
	    	return retorno;
	    }
	    
	    /**
	     * Options "S", "" and "0" make the service be checked for delivery addresses (tipo 'E')
	     * not yet sent and collection addresses (tipo 'C') not yet collected on the server. If
	     * neither remains, the service is deleted locally and the deletion result is returned; any
	     * other option, or any remaining address, returns true.
	     */
	    public boolean saberSeEraSoEntregar(String idServico,String idEndereco){
	    	   
	    	   SelectGenerico sg = new SelectGenerico(contexto);
	           String campoOpcao = "opcao";
	           String tabela = "endereco";
	           String condicao = "idServico = "+DatabaseUtils.sqlEscapeString(idServico)+" and idEndereco = "+DatabaseUtils.sqlEscapeString(idEndereco)+" ";
			    String opcao = sg.selectCampoTabela(campoOpcao, tabela, condicao);
			   Log.d("se","opcao = "+opcao);
	    	
	    	boolean retorno;
	    	if ("S".equals(opcao)|| "".equals(opcao) || "0".equals(opcao)){
	    		Log.d("se","opcao = so entregar verificar se tem mais endereços para entrega");
	    		campoOpcao = "idEndereco";
	            tabela = "endereco";
	            condicao = "idServico ="+DatabaseUtils.sqlEscapeString(idServico)+" and entregueServidor is null and tipo = 'E' ";
	            String entregueServidor = sg.selectCampoTabela(campoOpcao, tabela, condicao);
	            Log.d("se","entregueServidor = "+entregueServidor);
	            if(!("".equals(entregueServidor)) && entregueServidor != null){
	            	retorno = true;
	            }else{
	            	Log.d("se","nao tem mais endereço para entregar deste serviço");
	            	campoOpcao = "idEndereco";
	                tabela = "endereco";
	                condicao = "idServico ="+DatabaseUtils.sqlEscapeString(idServico)+" and coletadoServidor is null and tipo = 'C' ";
	                String coletadoServidor = sg.selectCampoTabela(campoOpcao, tabela, condicao);
	    			 if(!("".equals(coletadoServidor)) && coletadoServidor != null){
	                 	retorno = true;
	    			 }else{
	    			 // nem para coletar vai deletar 
	    			 
	    			  Log.d("se","nem para coletar vai deletar");
	    			  	
	    			  DeletarEntregaBanco deletar = new DeletarEntregaBanco(this.contexto);
	            		retorno = deletar.deletarEntregaBanco(idServico);
	            		if(retorno){
	            			Log.d("se","deletou");
	            		}else{
	            			Log.d("se","nao deletou"); 
	            		}

	            	}    	
	            }    		    
	    	}else{
	    		Log.d("se","opcao = R ou S ");
	    		retorno = true;
	    		}	    	
	    	return retorno;
	    	}
	    
	    /**
	     * Reads the mototaxi column of the service's entrega row; "S" deletes the service locally
	     * and returns whether that worked, and any other value returns true.
	     */
	    public boolean seCorridaMototaxiDeletarBanco(String idServico){
	    	   
	    	   SelectGenerico sg = new SelectGenerico(contexto);
	           String campoMototaxi = "mototaxi";
	           String tabela = "entrega";
	           String condicao = "idServico = "+DatabaseUtils.sqlEscapeString(idServico)+" ";
			   String mototaxi = sg.selectCampoTabela(campoMototaxi, tabela, condicao);
			   Log.d("se","mototaxi = "+mototaxi);
	           
	    	   boolean retorno;
	    	  
	    	   if("S".equals(mototaxi)){
	    		   Log.d("se","vai deletar entrega banco");
	    		   DeletarEntregaBanco deletar = new DeletarEntregaBanco(this.contexto);
	   	    		retorno = deletar.deletarEntregaBanco(idServico);
	   	    		if(retorno){
	   	    			Log.d("se","deletou");
	   	    		}else{
	   	    			Log.d("se","nao deletou"); 
	   	    		}
	    	   }else{
	    		   Log.d("se","nao era corrida mototaxi");
	    		   retorno = true;
	    	   }
	    	return retorno;
	    	    
	    }	
}
