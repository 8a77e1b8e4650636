package com.galtenor.configuracao;

/**
 * "S" shows the Cheguei button; the default "N" hides it, like the other optional buttons.
 */
public class BotaoChegueiEndereco {
    /**
     * There is no setter, so only this default decides the value.
     */
    private String botaoChegueiEndereco = "N"; // Padrao N, sim configuracao

    public String getBotaoChegueiEndereco() {
        return botaoChegueiEndereco;
    }
}
