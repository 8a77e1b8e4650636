/*
 * Supplies display texts for buttons, notifications and the freight value label. Every text starts
 * from a default, and the constructor replaces groups of them for certain client names read from a
 * new ConfiguracaoCliente. exmoto, pemmototaxi and rondamototaxi receive an identical set of
 * texts. central2000 and meumototaxi also write botaoColetar, and only central2000 changes
 * tituloValorFrete. Every field has a getter and a setter, so callers may override any text after
 * construction.
 */
package com.galtenor.configuracao;

public class NomeBotao {

    /**
     * These defaults are kept for any name without a block, including the default "galtenor",
     * since none of the blocks below lists it.
     */
    private String botaoCotacao = "Cotação"; //Padrao
    private String botaoServico = "Serviços"; //Padrao
    private String tituloNotificacao = "Serviço para você"; //Padrao		
    private String subtituloNotificacao = "Temos entrega para você..."; //Padrao	
    private String coletar = "Coletar"; //Padrao	
    private String entregar = "Entregar"; //Padrao	
    
    private String tituloValorFrete = "Valor frete: ";

    public NomeBotao() {
        // The client name is read once, here. A new ConfiguracaoCliente with no setter call gives
        // "galtenor".
        ConfiguracaoCliente cc = new ConfiguracaoCliente();
        String nomeClinete = cc.getNomeCliente();


        //Personalizacao

        if ("exmoto".equals(nomeClinete)) {
            botaoCotacao = "Cotação";
            botaoServico = "Corridas";

            tituloNotificacao = "Corrida para você";
            subtituloNotificacao = "Temos corrida para você...";

            coletar = "Iniciar";
            entregar = "Finalizar";
        }

        if ("pemmototaxi".equals(nomeClinete)) {
            botaoCotacao = "Cotação";
            botaoServico = "Corridas";

            tituloNotificacao = "Corrida para você";
            subtituloNotificacao = "Temos corrida para você...";

            coletar = "Iniciar";
            entregar = "Finalizar";
        }
        
        // Besides the shared texts, this block writes botaoColetar and tituloValorFrete. For
        // example, getTituloValorFrete returns "Valor corrida: " for this client instead of "Valor
        // frete: ".
        if ("central2000".equals(nomeClinete)) {
            botaoCotacao = "Aceitar / Recusar ";
            botaoServico = "Corridas";

            tituloNotificacao = "Chamado para você";
            subtituloNotificacao = "Temos chamado para você";

            coletar = "Ocupar";
            entregar = "Finalizar";
            
            // Ativar
            botaoColetar = "Ocupar";
            // Quanto custa
            tituloValorFrete = "Valor corrida: ";
        }
       
       if("rondamototaxi".equals(nomeClinete)){
            botaoCotacao = "Cotação";
            botaoServico = "Corridas";

            tituloNotificacao = "Corrida para você";
            subtituloNotificacao = "Temos corrida para você...";

            coletar = "Iniciar";
            entregar = "Finalizar";
        }
       
       // Same texts as central2000, except that coletar and botaoColetar get "Iniciar" and
       // tituloValorFrete keeps its default.
       if("meumototaxi".equals(nomeClinete)){
            botaoCotacao = "Aceitar / Recusar ";
            botaoServico = "Corridas";

            tituloNotificacao = "Chamado para você";
            subtituloNotificacao = "Temos chamado para você";

            coletar = "Iniciar";
            entregar = "Finalizar";
            
            // Ativar
            botaoColetar = "Iniciar";
        }
        
//// Personalizacao fim        

    }

    
    /**
     * Although declared after the constructor, this initializer runs before the constructor body,
     * as all field initializers do. So the "Ocupar" written for central2000 is not overwritten by
     * this "Iniciar".
     */
    private String botaoColetar = "Iniciar";

    public String getBotaoCotacao() {
        return botaoCotacao;
    }

    public void setBotaoCotacao(String botaoCotacao) {
        this.botaoCotacao = botaoCotacao;
    }

    public String getBotaoServico() {
        return botaoServico;
    }

    public void setBotaoServico(String botaoServico) {
        this.botaoServico = botaoServico;
    }

    public String getTituloNotificacao() {
        return tituloNotificacao;
    }

    public void setTituloNotificacao(String tituloNotificacao) {
        this.tituloNotificacao = tituloNotificacao;
    }

    public String getSubtituloNotificacao() {
        return subtituloNotificacao;
    }

    public void setSubtituloNotificacao(String subtituloNotificacao) {
        this.subtituloNotificacao = subtituloNotificacao;
    }

    public String getColetar() {
        return coletar;
    }

    public void setColetar(String coletar) {
        this.coletar = coletar;
    }

    public String getEntregar() {
        return entregar;
    }

    public void setEntregar(String entregar) {
        this.entregar = entregar;
    }

    public String getBotaoColetar() {
        return botaoColetar;
    }

    public void setBotaoColetar(String botaoColetar) {
        this.botaoColetar = botaoColetar;
    }

    /**
     * Returns "Valor frete: " unless the name was central2000 or a setter has changed it.
     */
    public String getTituloValorFrete() {
        return tituloValorFrete;
    }

    public void setTituloValorFrete(String tituloValorFrete) {
        this.tituloValorFrete = tituloValorFrete;
    }
    
    
}
