/*
 * Assembles HTML fragments for the delivery screen out of pieces from HtmlEntrega, each wrapped
 * between divEntregaInicio and divEntregaFim. exibeSolicitacaoTela builds an accept/refuse offer
 * from address strings supplied by BuscarDadosCorrida. exibeCorridaTela shows a ride.
 * exibeEntregaTela shows a delivery with its colors, urgency, stage-dependent buttons, freight and
 * client. Addresses are read per call through ControllerEntrega, and "0" is treated as an empty
 * value throughout. Data text passes through texto for HTML encoding, while markup written by this
 * class is left raw.
 */
package com.galtenor.motoboy.exibirEntregaTela;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galtenor.buscarEntrega.ServicoEnderecoXml;
import com.galtenor.buscarEntrega.ServicoXml;
import com.galtenor.configuracao.NomeBotao;
import com.galtenor.dao.ControllerEntrega;
import com.galtenor.solicitacaoServico.BuscarDadosCorrida;

import java.util.ArrayList;
import java.util.List;

public class CriaLayout {


    View linha;
    TextView titulo;
    TextView dados;
    TextView tel1;
TextView tel2;

    Context contexto;
    public CriaLayout(Context contexto){
        this.contexto = contexto;



    }
    /**
     * The frame always uses the urgent color. Both addresses come as single strings looked up by
     * service id, and the block ends with accept/refuse buttons for that id.
     */
    public String exibeSolicitacaoTela(ServicoXml sx,String estagio){
        BuscarDadosCorrida bdc = new BuscarDadosCorrida(contexto);
        HtmlEntrega he = new HtmlEntrega(contexto);
        String retorno = he.divEntregaInicio(sx.getCorClienteUrgente());
        // The text contains literal <br /> tags and is not passed through texto, so the breaks
        // render as markup.
        retorno+=he.divTitulo("Favor aceitar ou recusar corrida abaixo <br /><br />");
        retorno+=he.divTitulo("Endereço de início");
        String endInicio = bdc.retornaEnderecoInicio(sx.getId());
        retorno+=he.divDados(texto(endInicio));
        Log.d("sn","end inicio  "+endInicio);
        retorno+=he.divTitulo("Endereço de destino");
        String endDestino = bdc.retornaEnderecoDestino(sx.getId());
        retorno+=he.divDados(texto(endDestino));
        Log.d("sn","destino  "+endDestino);
        retorno+=he.divTitulo("Valor : "+texto(sx.getValor()));


        retorno+=he.divBotaoAceitarRecusar(sx.getId());
        return retorno+he.divEntregaFim();
    }
    public String exibeCorridaTela(ServicoXml sx){
        HtmlEntrega he = new HtmlEntrega(contexto);

        String retorno = he.divEntregaInicio(sx.getCorClienteUrgente());
        retorno+=he.divTitulo("Código : "+texto(sx.getId())+" <br />");
        retorno+=he.divTitulo("Início");
        // Stage "C" matches neither "coletarC" nor "entregarE", so no action button appears. The
        // destination uses "solicitacao", which also leaves out the receipt block.
        retorno+=adicionaEndereco(sx,"C","C");
        Log.d("sn"," estagio C ");
        Log.d("sn"," coleta retorno = "+retorno);
        retorno+=he.divTitulo("Destino");
        retorno+=adicionaEndereco(sx,"E","solicitacao");
        Log.d("sn", " estagio E ");

        // "0" marks missing extra information.
        if(!"0".equals(sx.getInformacacao())){
            retorno+=he.divDados(texto(sx.getInformacacao()));
        }
        if(!"0".equals(sx.getFormaPagamento())){
            String formaPagamento = sx.getFormaPagamento();
            // "D" and "C" become readable labels. Any other code is shown as it is.
            if("D".equals(formaPagamento))
                formaPagamento = "Forma pagamento: Dinheiro";
            else if("C".equals(formaPagamento))
                formaPagamento = "Forma pagamento: Cartão";
            retorno+=he.divDados(texto(formaPagamento));
        }
        String distancia= sx.getDistancia();
        if(!"0".equals(distancia)){
            distancia = "Distância aproximada: "+distancia;
            retorno+=he.divDados(texto(distancia));
        }

        retorno +=he.divTitulo("Valor: "+texto(sx.getValor()));
        retorno+=he.divTitulo("Solicitante");
        retorno+=he.divDadosSolicitante(texto(sx.getSolicitante()),texto(sx.getTelFixo()),texto(sx.getCelular()));
        String msgInfo = "Ao finalizar os dados da corrida não irá mais aparecer para você";

        retorno+=he.divBotaoFinalizar(sx.getId());
        retorno+=he.divDados(msgInfo);
        return retorno+he.divEntregaFim();
    }
    /**
     * estagio gets "C" or "E" appended for adicionaEndereco. For example, "coletar" becomes
     * "coletarC", which adds the collect button to pickups not yet collected. "acertar" and
     * "cancelar" add their buttons in this method.
     */
    public String exibeEntregaTela(ServicoXml sx,String estagio){

        HtmlEntrega he = new HtmlEntrega(contexto);

        // Same defaults as CriaJsonEntrega.corCliente, written back onto sx.
        if(sx.getCorCliente()==null || "0".equals(sx.getCorCliente()) || "".equals(sx.getCorCliente())){
            sx.setCorCliente("#ffffff");
        }
        if(sx.getCorClienteUrgente()==null || "0".equals(sx.getCorClienteUrgente()) || "".equals(sx.getCorClienteUrgente())){
            sx.setCorClienteUrgente("#ffff00");
        }
        Log.i("ol","cor cliente = "+sx.getCorCliente()+" urg = "+sx.getCorClienteUrgente());
        String retorno;
        // Urgent deliveries are framed in the urgent color, and all others in the client color.
        if("S".equals(sx.getUrgente())){
            retorno = he.divEntregaInicio(sx.getCorClienteUrgente());
        }else{
            retorno= he.divEntregaInicio(sx.getCorCliente());}

        Log.d("ce","retorno 1 = "+retorno);
        retorno+=adicionaDadosEntrega(sx);
        Log.d("ce","retorno 2 = "+retorno);
        retorno+=he.divLinhaCor();
        retorno+=he.divTitulo("Início");
        Log.d("ce","retorno 3 = "+retorno);
        retorno+=adicionaEndereco(sx,"C",estagio+"C");
        retorno+=he.divLinhaCor();
        Log.d("ac"," estagio C "+estagio);
        Log.d("ce"," coleta retorno = "+retorno);
        retorno+=he.divTitulo("Destino");

        retorno+=adicionaEndereco(sx,"E",estagio+"E");
        retorno+=he.divLinhaCorFina();
        Log.d("ac"," estagio E "+estagio);
        Log.d("ce"," entrega retorno = "+retorno);
        Log.d("ac"," nota ==== "+sx.getNota());
        // Without braces, the inner if belongs to this one. The settle button appears only when
        // nota is neither "A" nor "E" and the stage is "acertar".
        if(!"A".equals(sx.getNota()) && !"E".equals(sx.getNota()))
            if("acertar".equals(estagio)){
                retorno+=he.divBotaoAcertar(sx.getId());
        }
        if("cancelar".equals(estagio)){
            retorno+=he.divBotaoCancelar(sx.getId());
        }

        retorno+=adicionaDistanciaRota(sx);
        retorno+=adicionaValorFrete(sx);
        Log.i("ce","valor frete ="+retorno);
        retorno+=adicionaDadosSolicitante(sx);
        Log.i("ce","dados solicitante ="+retorno);
        retorno+=he.divEntregaFim();
        Log.i("ce","pronto ="+retorno);

        return retorno;
    }
    /**
     * Example: id 12, urgente "S", urgencia "10:00" gives the title "Código :12   URGENTE :  <br
     * />Para: 10:00".
     */
    public String adicionaDadosEntrega( ServicoXml xml){
        HtmlEntrega he = new HtmlEntrega(contexto);

        String urgente =" ";
        if("S".equals(xml.getUrgente())){urgente=" URGENTE :";}
        // "Quando puder" drops the urgency label and becomes " ", which trims to "". Because "" is
        // not "-", a "Para: " line with no text is still added.
        if("Quando puder".equals(xml.getUrgencia())){
            xml.setUrgencia(" ");
            urgente ="";
        }
        String agendar = "";
        // urgencia must not be null here, since trim is called on it.
        xml.setUrgencia(xml.getUrgencia().trim());
        Log.i("ce"," urgencia ou agendamento **************** = "+xml.getUrgencia());
        // "-" means nothing is scheduled and suppresses the "Para:" line.
        if(!"-".equals(xml.getUrgencia())){
            agendar = "<br />Para: "+texto(xml.getUrgencia());
        }
        String retorno ="Código :"+texto(xml.getId()) +"  "+urgente+"  "+agendar;


        retorno = he.divTitulo(retorno);
        return retorno;
    }
    public String adicionaDadosSolicitante( ServicoXml xml){
        HtmlEntrega he = new HtmlEntrega(contexto);
        String retorno = "Cliente";

        retorno = he.divTitulo(retorno);
        String dadosSolicitante = xml.getSolicitante();
        // Phones stored as "0" are cleared on the object itself before encoding.
        if("0".equals(xml.getTelFixo())){xml.setTelFixo("");}
        if("0".equals(xml.getCelular())){xml.setCelular("");}
        Log.d("ce","telfixo = "+xml.getTelFixo()+" celular "+xml.getCelular());
        retorno += he.divDadosSolicitante(texto(dadosSolicitante),texto(xml.getTelFixo()),texto(xml.getCelular()));
        return retorno;
    }
    public String adicionaValorFrete( ServicoXml sx){
        HtmlEntrega he = new HtmlEntrega(contexto);
        String retorno="";
        String valorFrete = sx.getValor();

        NomeBotao nb = new NomeBotao();
        // The title prefix comes from NomeBotao. The freight value is HTML-encoded and appended
        // after it.
        String tituloValorFrete = nb.getTituloValorFrete();

        retorno+= he.divValorFrete(tituloValorFrete+texto(valorFrete));
        return retorno;
    }
    public String adicionaDistanciaRota( ServicoXml sx){
        HtmlEntrega he = new HtmlEntrega(contexto);
        String retorno ="";
        // A distance of "0" means none, and the method then returns "".
        if(!"0".equals( sx.getDistancia())){
            retorno+=he.divDados("Distância :"+texto(sx.getDistancia()));
        }

        return retorno;
    }
    /**
     * Emits, for each address of the given type: a map-link block with an optional action button,
     * links for any phones, and, for destination addresses outside the "solicitacao" stage, the
     * receipt details.
     */
    public String adicionaEndereco( ServicoXml servicoXml,String tipoEndereco,String estagio){
        Log.i("ce"," adiciona end estagio "+estagio);
        HtmlEntrega he = new HtmlEntrega(contexto);
        String retorno= "";
        ControllerEntrega controleEntrega = new ControllerEntrega(contexto);
        List<ServicoEnderecoXml> listaSex = new ArrayList<>();
        String query = "idServico ="+servicoXml.getId()+" and tipo = '"+tipoEndereco+"'  ";
        listaSex = controleEntrega.buscarEndereco(query);
        for (ServicoEnderecoXml sex: listaSex) {
            if("0".equals(sex.getRua()))
                sex.setRua("");
            if("0".equals(sex.getNumero()))
                sex.setNumero("");
            if("0".equals(sex.getComplemento()))
                sex.setComplemento("");
            if("0".equals(sex.getBairro()))
                sex.setBairro("");
            if("0".equals(sex.getCidade()))
                sex.setCidade("");
            if("0".equals(sex.getResponsavel()))
                sex.setResponsavel("");
            // Both "0" and the literal text "null" are cleared, so the phone-link checks further
            // down see "".
            if("0".equals(sex.getTel1()))
                sex.setTel1("");
            if("0".equals(sex.getTel2()))
                sex.setTel2("");
            if("null".equals(sex.getTel1()))
                sex.setTel1("");
            if("null".equals(sex.getTel2()))
                sex.setTel2("");
            String end = sex.getRua()+" "+sex.getNumero()+" "+sex.getComplemento()+" "+sex.getBairro()+" "+sex.getCidade()+" "+sex.getResponsavel();
            // After the display text is built, a blank street, number or city goes back to "0", so
            // the map query keeps every token. For example, a blank street with number 5 in city X
            // gives " 0 5, X".
            if("".equals(sex.getRua()))
                sex.setRua("0");
            if("".equals(sex.getNumero()))
                sex.setNumero("0");
            if("".equals(sex.getCidade()))
                sex.setCidade("0");
            String endJavascript =" "+sex.getRua()+" "+sex.getNumero()+", "+sex.getCidade();
            Log.i("ce"," endJavascript "+endJavascript);
            // Pairs service and address, for example "12_7", to identify which stop the button
            // acts on.
            String idServico_idEndereco = servicoXml.getId()+"_"+sex.getIdEndereco();
            if(!"".equals(end)){
                String estagioBotao ="";
                Log.i("ee","estagio = "+estagio);
                Log.d("ee","rua = "+sex.getRua());
                Log.i("ee","horaColetado = "+sex.getHoraColetado()+" horaEntregue = "+sex.getHoraEntregue());
                // A button appears only for a pickup stage with no horaColetado, or a delivery
                // stage with no horaEntregue. Otherwise estagioBotao stays "".
                if("coletarC".equals(estagio)){
                    if(sex.getHoraColetado()==null){
                        estagioBotao = "coletarComBotao";
                    }
                }
                if("entregarE".equals(estagio)){
                    if(sex.getHoraEntregue()==null) {
                        estagioBotao = "entregarComBotao";
                    }
                }
                Log.i("ee","estagioBotao = "+estagioBotao);
                Log.i("ce","verificar se acertarE so entregar estagio = "+estagio);
                Log.i("ce","retorno "+retorno);
                retorno += he.divDadosLinkMaps(texto(end), texto(endJavascript),estagioBotao,texto(idServico_idEndereco),sex,servicoXml.getId());
                Log.i("ce","retorno "+retorno);
            }
            if(!"".equals(sex.getTel1()) && !"null".equals(sex.getTel1())){
                retorno += he.divDadosLinkTel(texto(sex.getTel1()),"tel:" + texto(sex.getTel1()));
            }
            if(!"".equals(sex.getTel2()) && !"null".equals(sex.getTel2())){
                retorno += he.divDadosLinkTel(texto(sex.getTel2()),"tel:" + texto(sex.getTel2()));
            }
            if(!"solicitacao".equals(estagio)){
                if("E".equals(sex.getTipo())) {
                    retorno += adicionaDadosRecebimento(sex, servicoXml);
                }
            }
        }
        return retorno;
    }
    //adiciona recebimento e trazer separado do for acima
    public String adicionaDadosRecebimento(ServicoEnderecoXml sex ,ServicoXml sx){

        HtmlEntrega he = new HtmlEntrega(contexto);
        String retorno="";
        String receberCartao = "";
        if("S".equals(sex.getCartao())){
            receberCartao = "Receber por cartão <br />";
        }
         String valores = receberCartao+" Valor Produtos : " + texto(sex.getValorProdutos()) + " troco : " + texto(sex.getTroco()) + " Total receber : "+texto(sex.getTotalReceber())+" Vendedor : "+texto(sx.getVendedor());
         if("R".equals(sex.getOpcao())){
             retorno=he.divValores(valores);
         }else if("T".equals(sex.getOpcao())) {
             // trazer is returned without texto, so any HTML in it renders as markup.
             retorno=sex.getTrazer();
         }else if(!"0".equals(sex.getOpcao())) {
             retorno=he.divValores("Só entregar");
         }

        if(!"0".equals(sex.getProdutos())){
            retorno += he.divValores(texto(sex.getProdutos())+"<hr />");
        }
        return retorno;
    }
    /**
     * Escapes HTML special characters so that stored data shows as text. A null is passed through
     * and appears as "null" once concatenated.
     */
    private String texto(String valor){
        return valor == null ? null : TextUtils.htmlEncode(valor);
    }
    /**
     * Long-duration notice shown with the stored context.
     */
    public void toast(String msg){
        Toast.makeText(contexto, msg, Toast.LENGTH_LONG).show();
    }
    /**
     * Same as toast, but with the short duration.
     */
    public void toastBreve(String msg){
        Toast.makeText(contexto, msg, Toast.LENGTH_SHORT).show();
    }
}
