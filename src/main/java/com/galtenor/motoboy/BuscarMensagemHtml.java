package com.galtenor.motoboy;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.galtenor.configuracao.NomeBotao;
import com.galtenor.util.GravaPreferencias;

/**
 * Updates a page already loaded in the WebView by calling its JavaScript functions
 * boasVindasUsuarioLogado, nomeBotao and ocultaBotao through javascript: URLs.
 */
public class BuscarMensagemHtml 
{
     Context contexto;
    
    public BuscarMensagemHtml(Context contexto){
         this.contexto = contexto;
    } 
 
    
    /**
     *
     * @param idMotoboy Codigo do usario
     */
    public void enviarHtmlMsgBoasVidas(String idMotoboy, WebView wv){
            
        String msg = "Seja bem vindo, seu código usuário: "+idMotoboy;
        String ativo;
        GravaPreferencias gp = new GravaPreferencias(this.contexto);
        ativo = gp.RecuperaPreferencias("ativo");
        // Only the exact value "s" counts as active. null or any other value shows the inactive
        // text.
        if("s".equals(ativo)){
              msg = msg + "<br />Você está apto a receber serviço ";
           }else{
              msg = msg +"<br /><br />Seu cadastro esta inativo<br /> Procure a administração para ativá-lo ";
           }
        
        Log.d("bm","envia html msg boas vindas "+msg);
        // The text carries <br /> tags, so the page function is expected to render it as HTML.
        wv.loadUrl("javascript:boasVindasUsuarioLogado('"+msg+"');");
        
    } 
    
    /**
     * Aplica o nome dos botões de acordo com preferencia
     * @param quantidadeSolicitacaoNova quantidade que deve ser colocada ao lado do nome do botão
     * @param quantEntregasMototaxi
     * @param quantEntregas
     * @param wv WebView javacript que vai implementar
     */
     
    public void nomeiaBotao(int quantidadeSolicitacaoNova,int quantEntregasMototaxi,int quantEntregas, WebView wv){
     String nomeBotao;
     String div ;
     NomeBotao nome = new NomeBotao();
  
        nomeBotao =  nome.getBotaoCotacao()+"("+quantidadeSolicitacaoNova+")";
        div = "divChamados";
     Log.d("bm",nomeBotao);
     mandaNomeHtml(nomeBotao, div, wv);
      
      
       nomeBotao =  nome.getBotaoServico()+"("+quantEntregasMototaxi+")"; 
        div = "divMototaxi";
     Log.d("bm",nomeBotao);
     mandaNomeHtml(nomeBotao, div, wv);
     
      nomeBotao =  nome.getBotaoServico()+"("+quantEntregas+")";
        div = "divEntregas";
        Log.d("bm",nomeBotao);
        mandaNomeHtml(nomeBotao, div, wv);
      
        // The Taxi count is always 0.
        nomeBotao = "Taxi("+0+")";
        div = "divTaxi";
        Log.d("bm",nomeBotao);
        mandaNomeHtml(nomeBotao, div, wv);
     
    }
    /**
     * Coloca o nome dos botões
     * @param quantColetar
     * @param quantEntregar
     * @param quantAcertar
     * @param wv WebView javacript que vai implementar
     */
    public void nomeiaBotaoListarEntregas(int quantColetar,int quantEntregar,int quantAcertar, WebView wv){
       String nomeBotao;
     String div ;
     NomeBotao nome = new NomeBotao();
  
        nomeBotao =  nome.getColetar()+"("+quantColetar+")";
        div = "divColetar";
     Log.d("bm",nomeBotao);
     mandaNomeHtml(nomeBotao, div, wv);
      
      nomeBotao =  nome.getEntregar()+"("+quantEntregar+")";
		div = "divEntregar";
		Log.d("bm", nomeBotao);
		mandaNomeHtml(nomeBotao, div, wv);
		nomeBotao = "Acertar(" + quantAcertar + ")";
		div = "divAcertar";
		Log.d("bm", nomeBotao);
		mandaNomeHtml(nomeBotao, div, wv);
     
        
    }
    /**
     * aplica o nome no botão, mandando para o html com a div que esta disposto 
     * @param nomeBotao 
     * @param div
     * @param wv WebView javacript que vai implementar
     */
    public void mandaNomeHtml(String nomeBotao,String div, WebView wv){
         // Each call loads one javascript: URL, and the page sees the updates in call order.
         wv.loadUrl("javascript:nomeBotao('"+nomeBotao+"','"+div+"');");
    }
    
    /**
     * Oculta o botão no html
     * @param div
     * @param wv WebView javacript que vai implementar
     */
      
       public void ocultaBotaoHtml(String div, WebView wv){
         wv.loadUrl("javascript:ocultaBotao('"+div+"');");
      }  
 
}
