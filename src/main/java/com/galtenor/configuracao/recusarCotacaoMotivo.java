/*
 * Sets a single "S"/"N" flag at construction from the client name. The flag defaults to "S" and
 * turns to "N" only for central2000 and meumototaxi.
 */
package com.galtenor.configuracao;

public class recusarCotacaoMotivo {
    private String motivoRecusarObrigatorio = "S"; // Padrao S, NAO, sim para configuracao
    
    public recusarCotacaoMotivo(){
        // A new ConfiguracaoCliente reports "galtenor", which neither block lists, so the flag
        // stays "S".
        ConfiguracaoCliente cc = new ConfiguracaoCliente();
        String nomeClinete = cc.getNomeCliente();
        
// Personalizacao	
       
       if("central2000".equals(nomeClinete)){
            motivoRecusarObrigatorio = "N";
        }
       
       if("meumototaxi".equals(nomeClinete)){
            motivoRecusarObrigatorio = "N";
        }
       

//// Personalizacao fim    
        
    }

    public String getMotivoRecusarObrigatorio() {
        return motivoRecusarObrigatorio;
    }

    public void setMotivoRecusarObrigatorio(String motivoRecusarObrigatorio) {
        this.motivoRecusarObrigatorio = motivoRecusarObrigatorio;
    }
    
    
    
    
}
