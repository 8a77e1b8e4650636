/*
 * Produces one "S"/"N" flag per client, settled in the constructor. It reads the client name from
 * a new ConfiguracaoCliente and tests it against a list of literals in separate if blocks. Every
 * listed name sets "S", so the outcome is "S" exactly for the listed names and the "N" default
 * otherwise. The getter and setter expose and replace the flag after construction.
 */
package com.galtenor.configuracao;

public class botaoProtocolo {
    /**
     * Stays "N" for any name not listed, including the default "galtenor", which the blocks below
     * do not mention.
     */
    private String botaoProtocoloEixbe = "N"; // Padrao N, sim configuracao
    
    public botaoProtocolo(){
        ConfiguracaoCliente cc = new ConfiguracaoCliente();
        // Without a setter call this is "galtenor", so the constructor leaves the flag at "N".
        String nomeClinete = cc.getNomeCliente();
        
// Personalizacao     	

       if("heldtransportes".equals(nomeClinete)){
            botaoProtocoloEixbe = "S";
        }
       
       if("qualintregas".equals(nomeClinete)){
            botaoProtocoloEixbe = "S";
        }
       
       if("mexsolog".equals(nomeClinete)){
            botaoProtocoloEixbe = "S";
        }
       
       if("immediato".equals(nomeClinete)){
            botaoProtocoloEixbe = "S";
        }
       
       if("edumotoboy".equals(nomeClinete)){
            botaoProtocoloEixbe = "S";
        }
       
       if("rapidextransportes".equals(nomeClinete)){
            botaoProtocoloEixbe = "S";
        }
       
       if("mamotoboy".equals(nomeClinete)){
            botaoProtocoloEixbe = "S";
        }
       
       if("conexoexpresso".equals(nomeClinete)){
            botaoProtocoloEixbe = "S";
        }
       
       if("motoboybhonline".equals(nomeClinete)){
            botaoProtocoloEixbe = "S";
        }
       
       if("zoomentregas".equals(nomeClinete)){
            botaoProtocoloEixbe = "S";
        }
       
       if("adrexpress".equals(nomeClinete)){
            botaoProtocoloEixbe = "S";
        }
       
       if("appmasterboysmotos".equals(nomeClinete)){
            botaoProtocoloEixbe = "S";
        }
       
       if("santafemensageiros".equals(nomeClinete)){
            botaoProtocoloEixbe = "S";
        }
       
       if("appbeaexpress".equals(nomeClinete)){
            botaoProtocoloEixbe = "S";
        }
       
       if("jpaexpress".equals(nomeClinete)){
            botaoProtocoloEixbe = "S";
        }
       
       if("megaboys".equals(nomeClinete)){
            botaoProtocoloEixbe = "S";
        }
       
       if("pemmototaxi".equals(nomeClinete)){
            botaoProtocoloEixbe = "S";
        }
       
       if("central2000".equals(nomeClinete)){
            botaoProtocoloEixbe = "S";
        }
       
       if("aliancaserviceapp".equals(nomeClinete)){
            botaoProtocoloEixbe = "S";
        }
       
       if("motoexpressbeijaflor".equals(nomeClinete)){
            botaoProtocoloEixbe = "S";
        }
       
       if("motoboyjuizdefora".equals(nomeClinete)){
            botaoProtocoloEixbe = "S";
        }
       
       if("neclacerdas".equals(nomeClinete)){
            botaoProtocoloEixbe = "S";
        }
       
       if("motoboywv".equals(nomeClinete)){
            botaoProtocoloEixbe = "S";
        }
       
       if("rondamototaxi".equals(nomeClinete)){
            botaoProtocoloEixbe = "S";
        }
       
       if("goldonlineapp".equals(nomeClinete)){
            botaoProtocoloEixbe = "S";
        }
       
       if("urbanoleva".equals(nomeClinete)){
            botaoProtocoloEixbe = "S";
        }
       
       if("meumototaxi".equals(nomeClinete)){
            botaoProtocoloEixbe = "S";
        }

//// Personalizacao fim    	        
        
    }

    /**
     * Returns the constructor's result or the last value given to the setter, which accepts any
     * string.
     */
    public String getBotaoProtocoloEixbe() {
        return botaoProtocoloEixbe;
    }

    public void setBotaoProtocoloEixbe(String botaoProtocoloEixbe) {
        this.botaoProtocoloEixbe = botaoProtocoloEixbe;
    }
    
    
}
