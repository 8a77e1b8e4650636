package com.galtenor.configuracao;

public class ConfiguracaoCliente {

    /**
     * Each new instance starts at "galtenor", and setNomeCliente changes only that instance.
     */
    private String nomeCliente = "galtenor";    
    private String versaoApp = "2.8";

    public String getNomeCliente() {
        return nomeCliente;
    }

    public void setNomeCliente(String nomeCliente) {
        this.nomeCliente = nomeCliente;
    }

    public String getVersaoApp() {
        return versaoApp;
    }

    public void setVersaoApp(String versaoApp) {
        this.versaoApp = versaoApp;
    }
    
    
    
}
