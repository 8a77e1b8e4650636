/*
 * Holds one service as twenty-eight text fields behind plain accessors, with no logic of its own.
 * Every field starts null, and each setter stores its argument as given, with no trimming, parsing
 * or range checks, so the meaning and format of each value is fixed only by the code that fills
 * and reads the object. The class defines no equals or hashCode, so two instances with the same id
 * are not equal.
 */
package com.galtenor.buscarEntrega;

public class ServicoXml {
    /**
     * The service id as text; a null id means setId was never called.
     */
    private String id;
    /**
     * urgente and urgencia are two separate fields; setting one never changes the other.
     */
    private String urgente;
    private String urgencia;
    /**
     * Amounts are strings: a comma or dot decimal passes through untouched, so parse with care
     * before any arithmetic.
     */
    private String valor;
    private String valorNegociado;
    private String solicitante;
    /**
     * corCliente and corClienteUrgente are kept as given text; nothing here picks between them.
     */
    private String corCliente;
    private String corClienteUrgente;
    /**
     * Phone fields may each be null independently.
     */
    private String telFixo;
    private String celular;
    private String delivery;
    private String vendedor;
    private String mototaxi;
    private String tipoVeiculo;
    private String status;
    /**
     * Held as text with no unit or format applied here, so any comparison with another value needs
     * both in one format.
     */
    private String tempoNotificacaoAntesColeta;
    private String tipoAlerta;
    private String tipoAlertaHoraChega;
    private String duvida;
    private String informacacao;
    private String formaPagamento;
    /**
     * distancia and cotacao are text too; no unit is attached.
     */
    private String distancia;
    private String cotacao;
    /**
     * notificar is a string, not a boolean, so test it with equals against the expected text.
     */
    private String notificar;
    private String nota;
    /**
     * The two addresses are single strings here, unlike the split fields of ServicoEnderecoXml.
     */
    private String endInicio;
    private String endDestino;
    private String statusApp;

    /**
     * Returns the stored reference itself, null included; callers must check before calling
     * methods on it.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrgente() {
        return urgente;
    }

    /**
     * Any string is accepted, the empty string included, and it is kept distinct from null.
     */
    public void setUrgente(String urgente) {
        this.urgente = urgente;
    }

    public String getUrgencia() {
        return urgencia;
    }

    public void setUrgencia(String urgencia) {
        this.urgencia = urgencia;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getValorNegociado() {
        return valorNegociado;
    }

    public void setValorNegociado(String valorNegociado) {
        this.valorNegociado = valorNegociado;
    }

    public String getSolicitante() {
        return solicitante;
    }

    public void setSolicitante(String solicitante) {
        this.solicitante = solicitante;
    }

    public String getCorCliente() {
        return corCliente;
    }

    public void setCorCliente(String corCliente) {
        this.corCliente = corCliente;
    }

    public String getCorClienteUrgente() {
        return corClienteUrgente;
    }

    public void setCorClienteUrgente(String corClienteUrgente) {
        this.corClienteUrgente = corClienteUrgente;
    }

    public String getTelFixo() {
        return telFixo;
    }

    public void setTelFixo(String telFixo) {
        this.telFixo = telFixo;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public String getVendedor() {
        return vendedor;
    }

    public void setVendedor(String vendedor) {
        this.vendedor = vendedor;
    }

    public String getMototaxi() {
        return mototaxi;
    }

    public void setMototaxi(String mototaxi) {
        this.mototaxi = mototaxi;
    }

    public String getTipoVeiculo() {
        return tipoVeiculo;
    }

    public void setTipoVeiculo(String tipoVeiculo) {
        this.tipoVeiculo = tipoVeiculo;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Stores status as given; status and statusApp are separate fields and a call to one never
     * touches the other.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getTempoNotificacaoAntesColeta() {
        return tempoNotificacaoAntesColeta;
    }

    public void setTempoNotificacaoAntesColeta(String tempoNotificacaoAntesColeta) {
        this.tempoNotificacaoAntesColeta = tempoNotificacaoAntesColeta;
    }

    public String getTipoAlerta() {
        return tipoAlerta;
    }

    public void setTipoAlerta(String tipoAlerta) {
        this.tipoAlerta = tipoAlerta;
    }

    public String getTipoAlertaHoraChega() {
        return tipoAlertaHoraChega;
    }

    public void setTipoAlertaHoraChega(String tipoAlertaHoraChega) {
        this.tipoAlertaHoraChega = tipoAlertaHoraChega;
    }

    public String getDuvida() {
        return duvida;
    }

    public void setDuvida(String duvida) {
        this.duvida = duvida;
    }

    public String getInformacacao() {
        return informacacao;
    }

    public void setInformacacao(String informacacao) {
        this.informacacao = informacacao;
    }

    public String getFormaPagamento() {
        return formaPagamento;
    }

    public void setFormaPagamento(String formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

    public String getDistancia() {
        return distancia;
    }

    public void setDistancia(String distancia) {
        this.distancia = distancia;
    }

    public String getCotacao() {
        return cotacao;
    }

    public void setCotacao(String cotacao) {
        this.cotacao = cotacao;
    }

    public String getNotificar() {
        return notificar;
    }

    public void setNotificar(String notificar) {
        this.notificar = notificar;
    }

    public String getNota() {
        return nota;
    }

    public void setNota(String nota) {
        this.nota = nota;
    }

    public String getEndInicio() {
        return endInicio;
    }

    public void setEndInicio(String endInicio) {
        this.endInicio = endInicio;
    }

    public String getEndDestino() {
        return endDestino;
    }

    public void setEndDestino(String endDestino) {
        this.endDestino = endDestino;
    }

    public void setStatusApp(String statusApp) {
        this.statusApp = statusApp;
    }
}
