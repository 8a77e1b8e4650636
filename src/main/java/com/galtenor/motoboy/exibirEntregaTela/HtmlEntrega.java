/*
 * Builds HTML fragments as strings for a WebView screen that lists deliveries. The fragments are
 * wrapper and divider divs, title and data blocks, phone and map links, and input buttons whose
 * onclick calls a page JavaScript function with the element's own id. Values placed in id
 * attributes and phone links pass through escaparHtml, while texto arguments are concatenated as
 * given. divDadosLinkMaps chooses which action buttons follow an address from the stage string,
 * the passed ServicoEnderecoXml, configuration objects and ControleEnderecoEntrega lookups, and it
 * calls buscarExibeBotao to gate the signature and protocol buttons.
 */
package com.galtenor.motoboy.exibirEntregaTela;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galtenor.buscarEntrega.ServicoEnderecoXml;
import com.galtenor.configuracao.BotaoChegueiEndereco;
import com.galtenor.configuracao.ComQuemEstaEntregando;
import com.galtenor.configuracao.ConfiguracaoCliente;
import com.galtenor.configuracao.NomeBotao;
import com.galtenor.configuracao.botaoProtocolo;
import com.galtenor.controller.ControleEnderecoEntrega;

public class HtmlEntrega {
    /**
     * Android context kept for the ControleEnderecoEntrega instances built in divDadosLinkMaps and
     * buscarExibeBotao.
     */
    Context contexto ;
    public HtmlEntrega(Context contexto){
        this.contexto = contexto ;
    }

    /**
     * Null becomes the four-letter text "null" instead of throwing, and other values get entity
     * encoding from TextUtils.htmlEncode, so a<b becomes a&lt;b and a quote cannot end an
     * attribute early.
     */
    private static String escaparHtml(String valor){
        return valor == null ? "null" : TextUtils.htmlEncode(valor) ;
    }

    public String divEntregaInicio(String corFundo){
        String clasTitulo = "\"entrega\"" ;
        // Only the color is encoded, so corFundo "#fff" yields <div class="entrega"
        // style="background-color: #fff;">, which is left open until divEntregaFim closes it.
        String corF = "style=\"background-color: "+escaparHtml(corFundo)+";\"" ;
        String retorno = "<div class="+clasTitulo+" "+corF+">";

        return retorno ;
    }

    public String divEntregaFim(){

        return "</div>" ;
    }

    public String divLinhaCor(){
        String clasTitulo = "\"linhaCor\"" ;
        String retorno = "<div class="+clasTitulo+"></div>";

        return retorno ;
    }
    public String divLinhaCorFina(){
        String clasTitulo = "\"linhaCorFina\"" ;
        String retorno = "<div class="+clasTitulo+"></div>";

        return retorno ;
    }

    public String divTitulo(String texto){
        String clasTitulo = "\"titulo\"" ;
        // texto is not escaped, so any markup inside it is rendered as HTML.
        String retorno = "<div class="+clasTitulo+">"+texto+"</div>";

        return retorno ;
    }

    public String divDados(String texto){
        String clasDados = "\"dados\"" ;
        String retorno = "<div class="+clasDados+">"+texto+"</div>";

        return retorno ;
    }

    public String divValorFrete(String texto){
        String clasDados = "\"valorFrete\"" ;
        String retorno = "<div class="+clasDados+">"+texto+"</div>";

        return retorno ;
    }

    public String divDadosSolicitante(String texto,String telF,String celular){
        // Both links are built first, with null already turned into "null" by escaparHtml, and are
        // then blanked below when the raw value is empty, null or the text "null".
        String telFixo =  "<linkTel id=\"tel:"+escaparHtml(telF)+"\" onclick=\"abrirTel(this.id);\" >"+escaparHtml(telF)+"</linkTel>";
        String celul =  "<linkTel id=\"tel:"+escaparHtml(celular)+"\" onclick=\"abrirTel(this.id);\" >"+escaparHtml(celular)+"</linkTel>";
        if("".equals(telF) || "null".equals(telF) || telF  == null  ){
            telFixo = "" ;
        }
        if("".equals(celular) || "null".equals(celular) || celular  == null  ){
            celul = "" ;
        }

        String clasDados = "\"dados\"" ;
        // For example, telF null and celular "999" leave telFixo empty, giving texto, two
        // double-space gaps and one linkTel whose id "tel:999" is passed to abrirTel.
        String retorno = "<div class="+clasDados+">"+texto+"  "+telFixo+"  "+celul+"</div>";

        return retorno ;
    }

    /**
     * Returns the address div, whose id is stringJavascript for abrirMaps; in the two button
     * stages it is followed by buttons whose id is idServico_idEndereco, and any other estagio
     * gives only the address with class linkEndereco.
     */
    public String divDadosLinkMaps(String texto,String stringJavascript,String estagio,String idServico_idEndereco,ServicoEnderecoXml sex,String idServico){
        stringJavascript = escaparHtml(stringJavascript);
        idServico_idEndereco = escaparHtml(idServico_idEndereco);
        String clasEndP = "\"linkEnderecoP\"";
        String clasEnd = "\"linkEndereco\"";
        String onclick = "\"abrirMaps(this.id);\"";
        String retorno ;
        BotaoChegueiEndereco bce = new BotaoChegueiEndereco();
        String btnCheguei = bce.getBotaoChegueiEndereco();
        // When the arrival button is not enabled, this writes a non-empty horaChegou into the
        // caller's sex object, so the empty-time branches below are skipped and the later buttons
        // are offered at once.
        if( ! "S".equals(btnCheguei) ) {
            sex.setHoraChegou("222");
        }

        if("coletarComBotao".equals(estagio)){
            String botao = "";
            String rotuloBotao ;
            ComQuemEstaEntregando comquem;
            Log.d("sms", "horaChegou = "+sex.getHoraChegou() );
            //Caso tenha hora de chegada no endereço. Deve exibir o Objetivo "Coletar" ou "Protocolo"
            if("".equals(sex.getHoraChegou()) || sex.getHoraChegou() ==null ) {
                Log.d("cm", "entrou = "+sex.getHoraChegou() );

                // With no arrival time yet, only the Cheguei button is drawn, with no collect,
                // signature or protocol buttons.
                rotuloBotao = "Cheguei";
                botao = "<div class=\"div30\"><input type=\"button\" id=\"" + idServico_idEndereco + "\" value=\"" +
                        rotuloBotao + "\" class=\"botao\" onclick=\"chegouEndereco(this.id);\" /></div>";
            }else {
                Log.d("cm", "não entrou---- = "+sex.getHoraChegou() );

                Log.d("sms", "idServico "+idServico );
                comquem = new ComQuemEstaEntregando() ;
                String botaoColetar = comquem.botaoColetar();
                // The collect button's label comes from NomeBotao; when botaoColetar is not "S",
                // botao stays empty and the later buttons are appended to an empty string.
                if("S".equals(botaoColetar) ){
                    NomeBotao nb = new NomeBotao();
                    rotuloBotao = nb.getBotaoColetar() ;
                    botao = "<div class=\"div30\"><input type=\"button\" id=\"" + idServico_idEndereco + "\" value=\"" +
                            rotuloBotao + "\" class=\"botao\" onclick=\"coletar(this.id);\" /></div>";
                }

                String exibeBotaoAss = buscarExibeBotao("ASS",idServico);
                if("S".equals(exibeBotaoAss) ) {
                    rotuloBotao = "Assinatura";
                    botao = botao + "<div class=\"coletarAssinatura\"><input type=\"button\" id=\"" + idServico_idEndereco + "\" value=\"" +
                            rotuloBotao + "\" class=\"botao\" onclick=\"assinatura(this.id);\" /></div>";
                }

                // O objetivo do botao PROTOCOLO exibido apenas quando estiver o  /eixbe/
                botaoProtocolo btp = new botaoProtocolo() ;
                String btnProtocolo = btp.getBotaoProtocoloEixbe();
                // With protocol enabled, the separator div is added only when the protocol button
                // is shown; with it disabled, the separator is always added.
                if( "S".equals(btnProtocolo) ) {
                    String exibeBotaoPt = buscarExibeBotao("PT", idServico);
                    if ("S".equals(exibeBotaoPt) ) {
                        rotuloBotao = "Protocolo";
                        botao = botao + "<div class=\"coletarAssinatura\"><input type=\"button\" id=\"" + idServico_idEndereco + "\" value=\"" +
                                rotuloBotao + "\" class=\"botao\" onclick=\"protocoloFoto(this.id);\" /></div>";
                        botao = botao + "<div class=" + clasEnd + ">-</div>";
                    }
                }// Caso não esteja no /eixbe/ Apenas Exibe o botao de coletar
                else{
                    botao = botao + "<div class=" + clasEnd + ">-</div>";

                }
            }

            // Both button stages give the address class linkEnderecoP, while the default stage
            // uses linkEndereco.
            retorno = "<div id=\"" + stringJavascript + "\" class=" + clasEndP + " onclick=" + onclick + ">" + texto + "</div>";
            retorno = retorno + botao ;
        }else if("entregarComBotao".equals(estagio)){
            ControleEnderecoEntrega cee = new ControleEnderecoEntrega(contexto);
            // The returned id decides the Cheguei button below: any non-empty result suppresses
            // it, even when this address has no arrival time.
            String idEndereco = cee.verificarSeChegouAlgumEnderecoENaoFinalizou(idServico) ;
            Log.d("cm","exibir ou não o botão de cheguei ="+idEndereco );
            if( ! "".equals(idEndereco) ){
                Log.d("cm","não exibir o botão de cheguei ="+idEndereco );
            }
            String botao = "";
            String rotuloBotao ;
            ComQuemEstaEntregando comquem ;
            if( "".equals(sex.getHoraChegou()) || sex.getHoraChegou() ==null ) {
                Log.d("cm", "entrou = "+sex.getHoraChegou() );

                // For example, horaChegou empty and idEndereco "" draws Cheguei, while horaChegou
                // empty and idEndereco "12" leaves botao empty, so only the address div is
                // returned.
                if( "".equals(idEndereco) ){
                    rotuloBotao = "Cheguei";
                    botao = "<div class=\"div30\"><input type=\"button\" id=\"" + idServico_idEndereco + "\" value=\"" +
                            rotuloBotao + "\" class=\"botao\" onclick=\"chegouEndereco(this.id);\" /></div>";
                }
            }else {
                comquem = new ComQuemEstaEntregando() ;
                String botaoColetar = comquem.botaoColetar();
                if("S".equals(botaoColetar) ) {
                    // After arrival, the main button is Finalizar and calls entregarEndereco,
                    // where the collect stage uses coletar.
                    rotuloBotao = "Finalizar";
                    botao = "<div class=\"div30\"><input type=\"button\" id=\"" + idServico_idEndereco + "\" value=\"" +
                            rotuloBotao + "\" class=\"botao\" onclick=\"entregarEndereco(this.id);\" /></div>";
                }

                String exibeBotaoAss = buscarExibeBotao("ASS",idServico);
                if("S".equals(exibeBotaoAss) ) {
                    rotuloBotao = "Assinatura";
                    botao = botao + "<div class=\"coletarAssinatura\"><input type=\"button\" id=\"" + idServico_idEndereco + "\" value=\"" +
                            rotuloBotao + "\" class=\"botao\" onclick=\"assinatura(this.id);\" /></div>";
                }

                // O objetivo do botao PROTOCOLO exibido apenas quando estiver o  /eixbe/
                botaoProtocolo btp = new botaoProtocolo() ;
                String btnProtocolo = btp.getBotaoProtocoloEixbe();
                if( "S".equals(btnProtocolo) ) {
                    String exibeBotaoPt = buscarExibeBotao("PT", idServico);
                    if ("S".equals(exibeBotaoPt) ) {
                        rotuloBotao = "Protocolo";
                        botao = botao + "<div class=\"coletarAssinatura\"><input type=\"button\" id=\"" + idServico_idEndereco + "\" value=\"" +
                                rotuloBotao + "\" class=\"botao\" onclick=\"protocoloFoto(this.id);\" /></div>";
                        botao = botao + "<div class=" + clasEnd + ">-</div>";
                    }
                }// Caso não esteja no /eixbe/ Apenas Exibe o botao de coletar
                else{
                    botao = botao + "<div class=" + clasEnd + ">-</div>";
                }

            }

            retorno = "<div id=\"" + stringJavascript + "\" class=" + clasEndP + " onclick=" + onclick + ">" + texto + "</div>";
            retorno = retorno + botao ;
        }else{
            retorno = "<div id=\""+stringJavascript+"\" class="+clasEnd+" onclick="+onclick+">"+texto+"</div>" ;
        }
        Log.d("ce", "link ="+retorno );

        return retorno ;
    }

    /**
     * Defaults to "S"; only one client configuration looks up the service's vehicle type, and type
     * "A" gives "N", which callers treat as hide because they test for "S".
     */
    public String buscarExibeBotao(String nomeBotao, String idSevico){
        String retorno = "S" ;
        // Para este cliente, servicos com veiculo tipo "A" nao exibem o botao
        if("central2000".equals(new ConfiguracaoCliente().getNomeCliente())){
            ControleEnderecoEntrega cee = new ControleEnderecoEntrega(contexto);
            String tipoVeiculo = cee.buscarTipoVeiculoServico(idSevico);
            Log.d("sms", "tipoVeiculo = "+tipoVeiculo);
            if("A".equals(tipoVeiculo) ){
                retorno = "N" ;
            }
        }

        return retorno ;
    }

    public String divEnderecoSemBotao(String texto,String stringJavascript,String estagio,String idServico_idEndereco){
        String clasEnd = "\"linkEndereco\"";
        String onclick = "\"abrirMaps(this.id);\"";

        // Always the plain map link, with the same markup as the default branch of
        // divDadosLinkMaps but without buttons or configuration lookups.
        String retorno = "<div id=\""+escaparHtml(stringJavascript)+"\" class="+clasEnd+" onclick="+onclick+">"+texto+"</div>";

        return retorno ;
    }

    public String divBotaoAcertar(String idServico_idEndereco ){
        String retorno ;
        // The escaped id reaches acertarEntrega through this.id, and this button is wrapped in a
        // dados div, whereas the cancel, accept and finalize methods return a bare input for the
        // caller to place.
        String botao = "<input type=\"button\" id=\""+escaparHtml(idServico_idEndereco)+"\" value=\"Informar acertei\" " +
                "class=\"botao\" onclick=\"acertarEntrega(this.id);\" />";
        retorno = "<div class=\"dados\">"+botao+"</div>";
        Log.d("ac","html ="+retorno );
        return retorno ;
    }

    public String divBotaoCancelar(String idServico){
        String retorno ;
        retorno = "<input type=\"button\" id=\""+escaparHtml(idServico)+"\" value=\"Cancelar\" " +
                "class=\"botao\" onclick=\"cancelarEntrega(this.id);\" />";
        return retorno ;
    }

    public String divBotaoAceitarRecusar(String idServico){
        String retorno ;
        retorno = "<input type=\"button\" id=\""+escaparHtml(idServico)+"\" value=\"Aceitar / Recusar\" " +
                "class=\"botao\" onclick=\"aceitarRecusar(this.id);\" />";
        return retorno ;
    }

    public String divBotaoFinalizar(String idServico){
        return "<input type=\"button\" id=\""+escaparHtml(idServico)+"\" value=\"Finalizar\" " +
                "class=\"botao\" onclick=\"finalizar(this.id);\" />";
    }

    public String divDadosLinkTel(String texto, String stringJavascript){
        String clasDados = "\"linkTelefone\"" ;
        String onclick = "\"abrirTel(this.id);\"";
        // stringJavascript becomes the id handed to abrirTel, and texto is shown unescaped.
        String retorno = "<div id=\""+escaparHtml(stringJavascript)+"\" class="+clasDados+" onclick="+onclick+">"+texto+"</div>";

        return retorno ;
    }


    /**
     * Same markup as divDados: a dados div around unescaped texto.
     */
    public String divValores(String texto){
        String clasDados = "\"dados\"" ;
        String retorno = "<div class="+clasDados+">"+texto+"</div>";

        return retorno ;
    }

}
