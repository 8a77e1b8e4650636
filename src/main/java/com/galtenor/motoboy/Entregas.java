/*
 * Carries one delivery as five text fields with plain accessors; every field starts null and
 * setters store their argument unchecked.
 */
package com.galtenor.motoboy;

public class Entregas {
    /**
     * Text, not a number, so compare ids with equals; the class itself defines no equals.
     */
    private String idServico;
    private String descricao;
    private String coletado;
    private String status;
    private String horaFinalizado;

    public String getIdServico() {
        return idServico;
    }

    public void setIdServico(String idServico) {
        this.idServico = idServico;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Returns whatever text was stored, or null.
     */
    public String getColetado() {
        return coletado;
    }

    public void setColetado(String coletado) {
        this.coletado = coletado;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setHoraFinalizado(String horaFinalizado) {
        this.horaFinalizado = horaFinalizado;
    }
}
