/*
 * Handles a courier's replies to service requests, keeping the server and the local SQLite
 * "entrega" table in step. Accepting sends a GET to the "yes" endpoint, and the XML reply decides
 * whether this courier got the job. If the quote comes back "fechado", the entry is saved and a
 * notification is shown; otherwise the local entry is deleted. Rejecting takes two steps:
 * rejeitarSolicitacao only marks the row with mototaxiStatus 'N', and rejeitarSolicitacaoService
 * later finds that row, posts status N and deletes it once the server answers 1. Every request
 * reads the courier id from ControleDadosMotoboy.
 */
package com.galtenor.controller;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;
import android.widget.Toast;

import com.galtenor.buscarEntrega.BuscarEntrega;
import com.galtenor.buscarEntrega.LerXml;
import com.galtenor.buscarEntrega.ServicoXml;
import com.galtenor.configuracao.NomeBotao;
import com.galtenor.dao.DeletarEntregaBanco;
import com.galtenor.dao.SelectGenerico;
import com.galtenor.dao.UpdateGenerico;
import com.galtenor.motoboy.ConexaoHttpClient;
import com.galtenor.motoboy.Url;
import com.galtenor.notificacao.NotificacaoCorridaMototaxi;
import com.galtenor.notificacao.NotificacaoEntrega;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class ControleSolicitacao {
    /**
     * Kept from construction and used by every call for the local database helpers, notifications
     * and toasts.
     */
    Context contexto;
   
    
    /** gerencia as solicitações de serviço do cliente
     * 1 - envia o http com o status para o servidor online
     * 2 - salva os dados no banco de dados local.
     */
    public ControleSolicitacao(Context context){
        contexto = context;
    }
    
    /**
     * Only updates the local row and sends no request. Marking it mototaxiStatus 'N' and statusApp
     * 'AC' lets rejeitarSolicitacaoService find it later and report the rejection to the server.
     * Returns whether the update succeeded.
     */
    public boolean rejeitarSolicitacao(String idServico){
        UpdateGenerico ug = new UpdateGenerico(contexto);
            Log.d("sn","sql para rejeitar");
        // The id is quoted with sqlEscapeString because update receives the where clause as plain
        // SQL text.
        boolean retorno = ug.update("mototaxiStatus = 'N', statusApp = 'AC' ", "entrega", "idServico= "+ DatabaseUtils.sqlEscapeString(idServico));
        if(retorno){
            Log.d("sn","rejeitou banco");
        }else{
            Log.d("sn","erro ao rejeitar banco");
        }
        return retorno;
    }
    
    /**
     * Returns the code from httpVerificarSeAlguemAceitou unchanged: 1 saved as ours, 2 taken by
     * someone else, 3 error, 0 otherwise.
     */
    public int aceitarSolicitacao(String idServico){
        Log.d("sn","chegou no controleSolicitacao ");
        return httpVerificarSeAlguemAceitou( idServico );
        
    }
            
    /**
     * Sends the acceptance with status S and reads the server's XML answer. It returns 1 when the
     * quote came back "fechado" and the entry was saved locally. It returns 2 when the quote was
     * not "fechado", after deleting the local entry, and 3 on any exception, including timeouts
     * and parse errors. It stays 0 when the quote was "fechado" but the local save returned false.
     */
    public int httpVerificarSeAlguemAceitou(String idServico){
        int retornoInt = 0;
        
            Log.d("sn","vai executar url ");
            Url urlResposta = new Url();
            Log.d("sn","instanciou ");
            ControleDadosMotoboy cdm = new ControleDadosMotoboy(contexto);
            String idMotoboy = cdm.retornaIdMotoboy();
            String urlBuscarEntrega = urlResposta.getUrlPostResponderSimServico();
                // The acceptance goes as a GET with query parameters, while the other replies in
                // this class are posted as form parameters.
                urlBuscarEntrega +=  "?idMotoboy="+idMotoboy+"&idServico="+idServico+"&status=S";
        
            Log.d("sn","---- url = "+urlBuscarEntrega);
            
            try{                 
                Log.d("sn","instaciou ");
                URLConnection conn = new URL(urlBuscarEntrega).openConnection();
                Log.d("sn","1");
                // Both the connect and the read timeout are 59000 ms, just under a minute. When
                // one expires, an exception is thrown and the method returns 3.
                int tempoExecucaoUrl = 59000;
                
                Log.d("sn","2");
                conn.setConnectTimeout(tempoExecucaoUrl);
                Log.d("sn","3");
                conn.setReadTimeout(tempoExecucaoUrl);
                Log.d("sn","4");
            
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // bloqueia DOCTYPE e entidades externas quando o parser permite
                try {
                    // Parsers that do not support this feature throw here. The exception is
                    // ignored so parsing still goes ahead, with entity expansion turned off on the
                    // next line.
                    dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignorada) {
                }
                dbf.setExpandEntityReferences(false);
                DocumentBuilder db = dbf.newDocumentBuilder();
            
                Log.i("sn", "lx 1 ");
                // The connection is actually made when the stream is requested, so network
                // failures surface here and end in code 3.
                InputStream entrada = conn.getInputStream();
                Document documentoXml;
                try {
                    documentoXml = db.parse(new InputSource(entrada));
                } finally {
                    // Closing in finally releases the stream even when parsing throws.
                    entrada.close();
                }
                Log.i("sn", "lx 2 ");
                // normalize merges adjacent text nodes, so LerXml reads each value as a single
                // node.
                documentoXml.getDocumentElement().normalize();
                Log.i("sn", "lx 3 ");
                
                LerXml lerXml = new LerXml(contexto);
                Log.i("lx", "documentoXml =  "+documentoXml);
                
                ServicoXml servicoXml = new ServicoXml();
                    // The freshly built ServicoXml is replaced by the object lerXmlServico
                    // returns.
                    servicoXml = lerXml.lerXmlServico(documentoXml);
                Log.d("sn", "cotacao = "+servicoXml.getCotacao()+" id = "+servicoXml.getId());
                // A cotação of "fechado" is read as this courier being the first to answer.
                // Putting the constant first means a null cotação falls to the else branch instead
                // of throwing.
                if("fechado".equals(servicoXml.getCotacao())){
                    Log.d("se", "ok, foi o primeiro a responder");
                    BuscarEntrega buscarEntrega = new BuscarEntrega(contexto);
                    // The whole document and the parsed service go to BuscarEntrega to be stored.
                    // The code becomes 1 only when that call returns true.
                    if(buscarEntrega.salvarEntregaBanco(documentoXml, servicoXml)){
                        retornoInt = 1;
                        // Mototaxi rides get statusApp 'M' and a ride notification. Anything else,
                        // including a null flag, is treated as a delivery: both status columns are
                        // cleared and a delivery notification is shown.
                        if("S".equals(servicoXml.getMototaxi())){
                        
                            UpdateGenerico upg = new UpdateGenerico(contexto);
                            // Uses the id from the server reply, not the idServico argument.
                            upg.update("statusApp = 'M'", "entrega", "idServico = "+DatabaseUtils.sqlEscapeString(servicoXml.getId())+" ");
                        
                            Log.d("sn","É Corrida de mototaxi notificar ");
                            NotificacaoCorridaMototaxi.notCorridaMototaxi("Corrida para você", "Parabéns você foi o primeiro a aceitar a corrida", contexto);
                            
                        }else{
                            
                            
                            UpdateGenerico upg = new UpdateGenerico(contexto);
                            upg.update("statusApp = null, mototaxiStatus = null", "entrega", "idServico = "+DatabaseUtils.sqlEscapeString(servicoXml.getId())+" ");
                       
                            Log.d("sn","é entrega notificar ");
                        
                            String titulo = new NomeBotao().getTituloNotificacao();
                            String mensagem = " Parabéns você foi o primeiro";
                            String idEntrega = servicoXml.getId();
                            String urgente = "N";
                            int idNotificacao = 1;
                            String dispara = "S";
                            NotificacaoEntrega.notEntrega(titulo, mensagem, idEntrega, urgente, idNotificacao, dispara, contexto);
                        }
      
                    }
                   
                }else{
                    retornoInt = 2; // para informar que não foi o primeiro 
                    Log.d("se", "não foi o primeiro a responder");
                    // The local copy is removed using the idServico argument, because another
                    // courier took the service.
                    DeletarEntregaBanco deb = new DeletarEntregaBanco(contexto);
                    deb.deletarEntregaBanco(idServico);
                }
            }catch(Exception e){
                retornoInt = 3; // para informar que deu algum erro
                Log.d("se", "erro buscar entrega =  "+e);
            }
    return retornoInt;
    }
    
    /**
     * Posts the courier's quote value and question for a service. It returns the number in the
     * server reply only when the reply is shorter than 3 characters; longer replies and any
     * exception give 0.
     */
    public int httpEnviarCotacaoCliente(String idServico,String valor, String duvida){
        int retorno = 0;
        Log.d("sn","vai executar url ");
        Url urlResposta = new Url();
       
        //capturar o id do motoboy
        ControleDadosMotoboy cdm = new ControleDadosMotoboy(contexto);
        String idMotoboy = cdm.retornaIdMotoboy(); 
        
        try {
            // UTF-8 is a charset every Java platform must support, so the catch only logs.
            duvida = URLEncoder.encode(duvida, "UTF-8" );
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(ControleSolicitacao.class.getName()).log(Level.SEVERE, null, ex);
        }
        
                
        String urlPost = urlResposta.getUrlPostResponderCotacaoCliente();
        //cria a lista de parametros enviados no post
        ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
            parametrosPost.add(new BasicNameValuePair("idMotoboy",idMotoboy));
            parametrosPost.add(new BasicNameValuePair("idServico",idServico));
            parametrosPost.add(new BasicNameValuePair("valor",valor));
            parametrosPost.add(new BasicNameValuePair("duvida",duvida));
        
        Log.d("sn","url = "+urlPost+parametrosPost.toString());
               
        try {
            //faz a conexão e recebe os dados
            
            String resposta = ConexaoHttpClient.executaHttpPost(urlPost, parametrosPost);
                Log.i("sn", "resposta = "+resposta);
               int n_caracteres = resposta.length();
                    Log.d("sn", "n caracteres = "+n_caracteres);
                // Holds the reply unchanged; non-digits are only removed by the replaceAll below.
                String respostaSemEspacos = resposta;
                    Log.i("sn", "resposta sem espaço = "+respostaSemEspacos);
                    
                // Example: the reply "1\n" has length 2, is stripped to "1" and gives 1, while
                // "erro" has length 4 and leaves 0. A short reply with no digits makes parseInt
                // fail on the empty string, and the catch turns that into 0.
                if (n_caracteres<3) {
                    int repostaInteiro = Integer.parseInt(respostaSemEspacos.replaceAll("[\\D]", "") );
                       retorno = repostaInteiro;
                }
       
           
        } catch (Exception erro) {
            Log.i("sn", "erro = "+erro);      
        }
     
        return retorno;
        
    }
    
        /**
         * Posts a rejection with status N and a reason to the same endpoint used for acceptances.
         * The reply is read as in httpEnviarCotacaoCliente: the short number, or 0.
         */
        public int httpRejeitarCotacaoCliente(String idServico,String motivo){
        int retorno = 0;
        Log.d("sn","vai executar url rejeitar cotacao Cliente ");
        Url urlResposta = new Url();
       
        //capturar o id do motoboy
        ControleDadosMotoboy cdm = new ControleDadosMotoboy(contexto);
        String idMotoboy = cdm.retornaIdMotoboy(); 
        
        try {
            // The reason is URL encoded the same way as duvida in the quote method.
            motivo = URLEncoder.encode(motivo, "UTF-8" );
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(ControleSolicitacao.class.getName()).log(Level.SEVERE, null, ex);
        }
        
                
        String urlPost = urlResposta.getUrlPostResponderSimServico();
        //cria a lista de parametros enviados no post
        ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
            parametrosPost.add(new BasicNameValuePair("idMotoboy",idMotoboy));
            parametrosPost.add(new BasicNameValuePair("idServico",idServico));
            parametrosPost.add(new BasicNameValuePair("status","N"));
            parametrosPost.add(new BasicNameValuePair("motivo",motivo));

        
        Log.d("sn","url = "+urlPost+parametrosPost.toString());
               
        try {
            //faz a conexão e recebe os dados
            
            String resposta = ConexaoHttpClient.executaHttpPost(urlPost, parametrosPost);
                Log.i("sn", "resposta = "+resposta);
               int n_caracteres = resposta.length();
                    Log.d("sn", "n caracteres = "+n_caracteres);
                String respostaSemEspacos = resposta;
                    Log.i("sn", "resposta sem espaço = "+respostaSemEspacos);
                    
                if (n_caracteres<3) {
                    int repostaInteiro = Integer.parseInt(respostaSemEspacos.replaceAll("[\\D]", "") );
                       retorno = repostaInteiro;
                }
       
           
        } catch (Exception erro) {
            Log.i("sn", "erro = "+erro);      
        }
     
        return retorno;
        
    }
    
  
    
    
    
    
    
    
    
    
    
    
    
    /**
     * Second step of a rejection. It takes the idServico of a row that rejeitarSolicitacao marked
     * with mototaxiStatus 'N' and reports it to the server. An empty result means nothing is
     * pending and counts as success; otherwise the result of the server call is returned.
     */
    public boolean rejeitarSolicitacaoService(){
        String idServico = new SelectGenerico(contexto).selectCampoTabela("idServico", "entrega", " mototaxiStatus = 'N' ");
        boolean retorno;
        Log.d("se","idServico para rejeitar = "+idServico);
        if(!"".equals(idServico)){
            Log.d("se","vai rejeitar ");
            // The local row is removed only if the server confirms this "N" reply.
            retorno = httpClienteAceitarSolicitacaoServico(idServico,"N");
        }else{
            Log.d("se","não tem serviço para responder ");
           retorno =  true;
        }
        return retorno;
    }
    
    
     /**
      * Posts a status for a service and deletes the local entry only when the server replies with
      * the number 1, returning the result of that delete. Any other number, a reply of 3 or more
      * characters, or an exception leaves the row in place and returns false, so the caller can
      * try again.
      */
     public boolean httpClienteAceitarSolicitacaoServico(String idServico, String status ){
        boolean retorno = false;

        // Both arguments must be non-null, because trim runs before the try block. The trimmed id
        // is the one used for the delete as well as for the post.
        String statusSemEspacos = status.trim();
        String idServicoSemEspacos = idServico.trim();
        Log.d("se","responder solicitacao "+idServicoSemEspacos+" status = "+statusSemEspacos);
        
        //capturar o id do motoboy
        ControleDadosMotoboy cdm = new ControleDadosMotoboy(contexto);
        String idMotoboy = cdm.retornaIdMotoboy(); 
        
                
         //cria a lista de parametros enviados no post
        Url url = new Url();
        String urlPost = url.getUrlPostResponderSimServico();
        
        ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
            parametrosPost.add(new BasicNameValuePair("idMotoboy",idMotoboy));
            parametrosPost.add(new BasicNameValuePair("idServico",idServicoSemEspacos));
            parametrosPost.add(new BasicNameValuePair("status",statusSemEspacos));
      
       
        Log.d("se","url = "+urlPost+parametrosPost.toString());
               
        try {
            //faz a conexão e recebe os dados
            
            String resposta = ConexaoHttpClient.executaHttpPost(urlPost, parametrosPost);
                Log.d("se", "resposta = "+resposta);
               int numeroCaracters = resposta.length();
                    Log.d("se", "numerocaracteres = "+numeroCaracters);
               
                if (numeroCaracters<3) {
                    
                    
                       // Example: a reply of "1" deletes the entry and returns its result, while
                       // "0" only logs and returns false.
                       String respostaSM =  resposta.replaceAll("[\\D]","");
                       int resp = Integer.parseInt(respostaSM);
                       if(resp == 1){
                           Log.d("se","ok respondeu com sucesso " );
                           
                           DeletarEntregaBanco deb = new DeletarEntregaBanco(contexto);
                           retorno = deb.deletarEntregaBanco(idServicoSemEspacos);
                           
                           if(retorno){
                           Log.d("se","deletou entrega no banco ");
                           }else{
                           Log.d("se","não deletou entrega no banco erro ");
                           }
                       }else{
                           Log.d("se","ocorreu algum erro vai refazer ");
                       }
                }else{
                     Log.d("se","ocorreu algum erro ");
                }
       
           
        } catch (Exception erro) {
            Log.i("erro", "erro = "+erro);
          
        }
     
        return retorno;
     
    }
    
     
      /**
       * Shows a long toast through the application context. Like any Toast, it needs a thread with
       * a Looper.
       */
      public void toast(String msg){
        Toast.makeText(contexto.getApplicationContext(),  msg, Toast.LENGTH_LONG).show();
    }
}
