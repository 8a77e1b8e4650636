package com.galtenor.configuracao;

/**
 * "A" = accept-or-refuse mode; anything else = give-a-price mode. central2000 and meumototaxi,
 * whose cotacao button NomeBotao labels "Aceitar / Recusar", get "A".
 */
public class AceitarDarPreco {
    private String aceitoPreco = "N"; // Padrao N dar preco, A aceitar ou recusar

    public AceitarDarPreco(){
        // The client name is read once, at construction, so a later change of client is not seen
        // by this object.
        ConfiguracaoCliente cc = new ConfiguracaoCliente();
        String nomeClinete = cc.getNomeCliente();

// Personalizacao

       if("central2000".equals(nomeClinete)){
            aceitoPreco = "A";
        }

       if("meumototaxi".equals(nomeClinete)){
            aceitoPreco = "A";
        }

//// Personalizacao fim

    }

    public String getAceitoPreco() {
        return aceitoPreco;
    }
}
