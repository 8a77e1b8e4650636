/*
 * Computes a single "S"/"N" flag per client when constructed, in the same way BotaoServicosOcultar
 * does for its pair. A new ConfiguracaoCliente supplies the name, independent if blocks compare it
 * with literals, and a match overwrites the "N" default. The outcome differs from that class for
 * meleva, which gets "S" here but "N" there. The getter and setter expose the flag afterwards with
 * no validation.
 */
package com.galtenor.configuracao;

public class ConfiguracaAcertar {
    /**
     * Clients turned to "S" are meleva, motoboyonlinedelivery and motofreterastreado. Every other
     * listed name writes "N", the same as this default.
     */
    private String botaoAcertar = "N"; // Padrao N, sim configuracao
    
    public ConfiguracaAcertar(){
        ConfiguracaoCliente cc = new ConfiguracaoCliente();
        // No setter is called on cc, so this is its initial "galtenor", which the galtenor block
        // maps to "N".
        String nomeClinete = cc.getNomeCliente();
        
// Personalizacao
       if("fretway".equals(nomeClinete)){
            botaoAcertar = "N";
        }
       
       if("meleva".equals(nomeClinete)){
            botaoAcertar = "S";
        }
       
       if("mototaxionline".equals(nomeClinete)){
            botaoAcertar = "N";
        }
       
       if("motoboyonlinedelivery".equals(nomeClinete)){
            botaoAcertar = "S";
        }
       
       if("motofreterastreado".equals(nomeClinete)){
            botaoAcertar = "S";
        }
       
       if("qualintregas".equals(nomeClinete)){
            botaoAcertar = "N";
        }
       
       if("immediato".equals(nomeClinete)){
            botaoAcertar = "N";
        }
       
       if("77moto".equals(nomeClinete)){
            botaoAcertar = "N";
        }
       
       if("heldtransportes".equals(nomeClinete)){
            botaoAcertar = "N";
        }
       
       if("edumotoboy".equals(nomeClinete)){
            botaoAcertar = "N";
        }
       
       if("galtenor".equals(nomeClinete)){
            botaoAcertar = "N";
        }
       
       if("rapidextransportes".equals(nomeClinete)){
            botaoAcertar = "N";
        }
       
       if("carretourbano".equals(nomeClinete)){
            botaoAcertar = "N";
        }
       
       if("mexsolog".equals(nomeClinete)){
            botaoAcertar = "N";
        }
       
       if("motosinal".equals(nomeClinete)){
            botaoAcertar = "N";
        }
       
       if("mamotoboy".equals(nomeClinete)){
            botaoAcertar = "N";
        }
       
       if("exmoto".equals(nomeClinete)){
            botaoAcertar = "N";
        }
       
       if("conexoexpresso".equals(nomeClinete)){
            botaoAcertar = "N";
        }
       
       if("motoboybhonline".equals(nomeClinete)){
            botaoAcertar = "N";
        }
       
       if("zoomentregas".equals(nomeClinete)){
            botaoAcertar = "N";
        }
       
       if("adrexpress".equals(nomeClinete)){
            botaoAcertar = "N";
        }
       
       if("appmasterboysmotos".equals(nomeClinete)){
            botaoAcertar = "N";
        }
       
       if("santafemensageiros".equals(nomeClinete)){
            botaoAcertar = "N";
        }
       
       if("appbeaexpress".equals(nomeClinete)){
            botaoAcertar = "N";
        }
       
       if("jpaexpress".equals(nomeClinete)){
            botaoAcertar = "N";
        }
       
       if("megaboys".equals(nomeClinete)){
            botaoAcertar = "N";
        }
       
       if("pemmototaxi".equals(nomeClinete)){
            botaoAcertar = "N";
        }
       
       if("central2000".equals(nomeClinete)){
            botaoAcertar = "N";
        }
       
       if("aliancaserviceapp".equals(nomeClinete)){
            botaoAcertar = "N";
        }
       

     
//// Personalizacao fim        
        
    }

    /**
     * Returns the constructor's result, unless setBotaoAcertar has replaced it since.
     */
    public String getBotaoAcertar() {
        return botaoAcertar;
    }

    public void setBotaoAcertar(String botaoAcertar) {
        this.botaoAcertar = botaoAcertar;
    }
    
    
}
