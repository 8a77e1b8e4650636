/*
 * Carries one message as LerXmlMensagem reads it: five text fields, each the text of the
 * same-named element, with no parsing or checks, so values such as id stay strings.
 */
package com.galtenor.buscarEntrega;

public class MensagemMotoboy {
    /**
     * Starts null and stays null unless the setter is called, so a fresh object reads as no
     * message.
     */
    private String identificacao;
    private String id;
    private String texto;
    private String alerta;
    private String status;

    public String getIdentificacao() {
        return identificacao;
    }

    public void setIdentificacao(String identificacao) {
        this.identificacao = identificacao;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public String getAlerta() {
        return alerta;
    }

    public void setAlerta(String alerta) {
        this.alerta = alerta;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
