/*
 * Holds one address of a service as twenty-three text fields with plain getters and setters. No
 * setter checks, trims or converts its argument, so whatever text a caller stores comes back
 * unchanged, and every field is null until set. Amounts, phone numbers and times all stay strings
 * here; any arithmetic or formatting belongs to the code that reads them.
 */
package com.galtenor.buscarEntrega;

public class ServicoEnderecoXml {
    /**
     * Both ids are text, so compare them with equals; two objects with the same ids are still
     * different objects, as the class defines no equals of its own.
     */
    private String idEndereco;
    private String idServico;
    /**
     * The address is split into parts; joining them into one line, and what to do with a null
     * complemento, is left to the reader.
     */
    private String rua;
    private String numero;
    private String complemento;
    private String bairro;
    private String cidade;
    private String estado;
    private String responsavel;
    /**
     * Two phone fields, either of which may be null; no format is enforced.
     */
    private String tel1;
    private String tel2;
    private String tipo;
    private String opcao;
    private String cartao;
    /**
     * Money values are kept as the text received; parse them before adding, and expect null when a
     * value was never set.
     */
    private String valorProdutos;
    private String troco;
    private String totalReceber;
    private String codigo;
    /**
     * trazer and produtos are free text with no length limit here.
     */
    private String trazer;
    private String produtos;
    /**
     * Times are kept as text with no format of their own; comparing two of them as strings orders
     * them only if both use the same fixed-width format.
     */
    private String horaChegou;
    private String horaColetado;
    private String horaEntregue;

    /**
     * Returns the stored reference itself, null included.
     */
    public String getIdEndereco() {
        return idEndereco;
    }

    public void setIdEndereco(String idEndereco) {
        this.idEndereco = idEndereco;
    }

    public String getIdServico() {
        return idServico;
    }

    public void setIdServico(String idServico) {
        this.idServico = idServico;
    }

    public String getRua() {
        return rua;
    }

    public void setRua(String rua) {
        this.rua = rua;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getResponsavel() {
        return responsavel;
    }

    public void setResponsavel(String responsavel) {
        this.responsavel = responsavel;
    }

    public String getTel1() {
        return tel1;
    }

    public void setTel1(String tel1) {
        this.tel1 = tel1;
    }

    public String getTel2() {
        return tel2;
    }

    public void setTel2(String tel2) {
        this.tel2 = tel2;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getOpcao() {
        return opcao;
    }

    public void setOpcao(String opcao) {
        this.opcao = opcao;
    }

    public String getCartao() {
        return cartao;
    }

    public void setCartao(String cartao) {
        this.cartao = cartao;
    }

    public String getValorProdutos() {
        return valorProdutos;
    }

    public void setValorProdutos(String valorProdutos) {
        this.valorProdutos = valorProdutos;
    }

    public String getTroco() {
        return troco;
    }

    public void setTroco(String troco) {
        this.troco = troco;
    }

    public String getTotalReceber() {
        return totalReceber;
    }

    public void setTotalReceber(String totalReceber) {
        this.totalReceber = totalReceber;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getTrazer() {
        return trazer;
    }

    public void setTrazer(String trazer) {
        this.trazer = trazer;
    }

    public String getProdutos() {
        return produtos;
    }

    public void setProdutos(String produtos) {
        this.produtos = produtos;
    }

    public String getHoraChegou() {
        return horaChegou;
    }

    public void setHoraChegou(String horaChegou) {
        this.horaChegou = horaChegou;
    }

    public String getHoraColetado() {
        return horaColetado;
    }

    public void setHoraColetado(String horaColetado) {
        this.horaColetado = horaColetado;
    }

    public String getHoraEntregue() {
        return horaEntregue;
    }

    public void setHoraEntregue(String horaEntregue) {
        this.horaEntregue = horaEntregue;
    }
}
