/*
 * Decides, at construction, two "S"/"N" flags for service buttons, one per field. The constructor
 * reads the client name from a new ConfiguracaoCliente and runs a chain of independent if blocks,
 * each comparing that name with a literal. A matching block overwrites both flags; with no match,
 * the field defaults of "N" stay. Callers read the result through the getters, and the setters can
 * replace it afterwards with any string, unchecked.
 */
package com.galtenor.configuracao;

public class BotaoServicosOcultar {
    /**
     * Holds "N" until a matching client block sets it. Only the motoboyonlinedelivery and
     * motofreterastreado blocks set "S"; every other listed name writes "N", the same value as
     * this default.
     */
    private String botaoAcertar = "N"; // Padrao N, sim configuracao
    private String botaoCancelar = "N"; // Padrao N, sim configuracao
    
    public BotaoServicosOcultar(){
        // No setter is called on this freshly built ConfiguracaoCliente, so it reports its initial
        // "galtenor", and that is the name the blocks below compare against.
        ConfiguracaoCliente cc = new ConfiguracaoCliente();
        String nomeClinete = cc.getNomeCliente();

// Personalizacao

       if("fretway".equals(nomeClinete)){
            botaoAcertar = "N";
            botaoCancelar = "N";
        }

        if("77moto".equals(nomeClinete)){
            botaoAcertar = "N";
            botaoCancelar = "N";
        }

        if("meleva".equals(nomeClinete)){
            botaoAcertar = "N";
            botaoCancelar = "N";
        }

        if("mototaxionline".equals(nomeClinete)){
            botaoAcertar = "N";
            botaoCancelar = "N";
        }

        // One of the two clients that turn both flags to "S". For example, the name
        // "motoboyonlinedelivery" makes both getBotaoAcertar and getBotaoCancelar return "S".
        if("motoboyonlinedelivery".equals(nomeClinete)){
            botaoAcertar = "S";
            botaoCancelar = "S";
        }

        if("motofreterastreado".equals(nomeClinete)){
            botaoAcertar = "S";
            botaoCancelar = "S";
        }

        if("qualintregas".equals(nomeClinete)){
            botaoAcertar = "N";
            botaoCancelar = "N";
        }

        if("immediato".equals(nomeClinete)){
            botaoAcertar = "N";
            botaoCancelar = "N";
        }

        if("heldtransportes".equals(nomeClinete)){
            botaoCancelar = "N";
            botaoAcertar = "N";
        }

        if("edumotoboy".equals(nomeClinete)){
            botaoCancelar = "N";
            botaoAcertar = "N";
        }

        // With the default name "galtenor", this is the block that runs. It writes "N" to both
        // fields, the same as their defaults, so both getters return "N".
        if("galtenor".equals(nomeClinete)){
            botaoCancelar = "N";
            botaoAcertar = "N";
        }

        if("rapidextransportes".equals(nomeClinete)){
            botaoCancelar = "N";
            botaoAcertar = "N";
        }

        if("carretourbano".equals(nomeClinete)){
            botaoCancelar = "N";
            botaoAcertar = "N";
        }

        if("mexsolog".equals(nomeClinete)){
            botaoAcertar = "N";
            botaoCancelar = "N";
        }
        
        if("motosinal".equals(nomeClinete)){
            botaoAcertar = "N";
            botaoCancelar = "N";
        }
        
        if("mamotoboy".equals(nomeClinete)){
            botaoAcertar = "N";
            botaoCancelar = "N";
        }
        
        if("exmoto".equals(nomeClinete)){
            botaoAcertar = "N";
            botaoCancelar = "N";
        }
        
       if("conexoexpresso".equals(nomeClinete)){
            botaoAcertar = "N";
            botaoCancelar = "N";
        }
       
       if("motoboybhonline".equals(nomeClinete)){
            botaoAcertar = "N";
            botaoCancelar = "N";
        }
       
       if("zoomentregas".equals(nomeClinete)){
            botaoAcertar = "N";
            botaoCancelar = "N";
        }
       
       if("adrexpress".equals(nomeClinete)){
            botaoAcertar = "N";
            botaoCancelar = "N";
        }
       
       if("appmasterboysmotos".equals(nomeClinete)){
            botaoAcertar = "N";
            botaoCancelar = "N";
        }
       
       if("santafemensageiros".equals(nomeClinete)){
            botaoAcertar = "N";
            botaoCancelar = "N";
        }
       
       if("appbeaexpress".equals(nomeClinete)){
            botaoAcertar = "N";
            botaoCancelar = "N";
        }
       
       if("jpaexpress".equals(nomeClinete)){
            botaoAcertar = "N";
            botaoCancelar = "N";
        }
       
       if("megaboys".equals(nomeClinete)){
            botaoAcertar = "N";
            botaoCancelar = "N";
        }
       
       if("pemmototaxi".equals(nomeClinete)){
            botaoAcertar = "N";
            botaoCancelar = "N";
        }
       
       if("central2000".equals(nomeClinete)){
            botaoAcertar = "N";
            botaoCancelar = "N";
        }
       
       if("aliancaserviceapp".equals(nomeClinete)){
            botaoAcertar = "N";
            botaoCancelar = "N";
        }
       
       
       
//// Personalizacao fim       

    }

    /**
     * Returns whatever the constructor or the last setter call left: "S" or "N" from the
     * constructor, any string from the setter.
     */
    public String getBotaoAcertar() {
        return botaoAcertar;
    }

    public void setBotaoAcertar(String botaoAcertar) {
        this.botaoAcertar = botaoAcertar;
    }

    public String getBotaoCancelar() {
        return botaoCancelar;
    }

    public void setBotaoCancelar(String botaoCancelar) {
        this.botaoCancelar = botaoCancelar;
    }
    
    
}
