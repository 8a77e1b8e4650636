/*
 * Builds a JSON string for one delivery by plain string concatenation. formaJsonEntrega first runs
 * corCliente to fill default colors on the ServicoXml, then writes the color, the urgency flag, a
 * text line from dadosEntrega and the pickup address array from dadosEndereco. dadosEndereco reads
 * the addresses through ControllerEntrega with a filter on service id and address type, blanks
 * fields stored as "0", and joins one object per address. dadosSolicitante only logs and returns
 * the requester.
 */
package com.galtenor.motoboy.exibirEntregaTela;

import android.content.Context;
import android.util.Log;

import com.galtenor.buscarEntrega.ServicoEnderecoXml;
import com.galtenor.buscarEntrega.ServicoXml;
import com.galtenor.dao.ControllerEntrega;

import java.util.ArrayList;
import java.util.List;

public class CriaJsonEntrega {
   Context contexto;
   public CriaJsonEntrega(Context contexto){this.contexto = contexto;}
    public String formaJsonEntrega(ServicoXml sx){
        String retorno = "{\"entregas\":[{";
        String fechaRertorno = "}]}";
        // corCliente has to run before the color is written, so that a null, "0" or empty color
        // becomes a default instead of being emitted.
        sx=corCliente(sx);
        retorno +="\"corCliente\":\""+sx.getCorCliente()+"\",";
        if("S".equals(sx.getUrgente())){
            retorno +="\"corCliente\":\""+sx.getCorClienteUrgente()+"\",";//sobrescreve a cor do cliente
            retorno +="\"urgente\":\"S\",";
        }else{
            retorno +="\"urgente\":\"N\",";
        }
        retorno+="\"dadosEntrega\":\""+ dadosEntrega(sx)+"\",";//id da entrega
        // Only type "C" addresses are read. The result ends as
        // ..."dadosEntrega":"...","endColeta":[...]}]}.
        retorno+=dadosEndereco(sx,"C");
        retorno = retorno+ fechaRertorno;
        return retorno;
    }
    /**
     * Mutates and returns the same object. A missing normal color becomes white, and a missing
     * urgent color becomes "#ffff00".
     */
    public ServicoXml corCliente(ServicoXml sx){
        if(sx.getCorCliente()==null || "0".equals(sx.getCorCliente()) || "".equals(sx.getCorCliente())){
            sx.setCorCliente("#ffffff");
        }
        if(sx.getCorClienteUrgente()==null || "0".equals(sx.getCorClienteUrgente()) || "".equals(sx.getCorClienteUrgente())){
            sx.setCorClienteUrgente("#ffff00");
        }
        return sx;
    }
    public String dadosEntrega( ServicoXml sx){
        String urgente = " Coletar até :";
        if("S".equals(sx.getUrgente())){urgente=" URGENTE, coletar até :";}
        // Example: id 12, urgente "S", urgencia "10:00" gives "Código :12   URGENTE, coletar até :
        // 10:00".
        String retorno ="Código :"+sx.getId() +"  "+urgente+"  "+sx.getUrgencia();
        return retorno;
    }

    public String dadosSolicitante( ServicoXml sx){
        String retorno = sx.getSolicitante();
        Log.i("ce"," solicitante = "+retorno);
        return retorno;
    }
    public String dadosEndereco(ServicoXml sx,String tipoEndereco){
        String retorno = "";

        ControllerEntrega controleEntrega = new ControllerEntrega(contexto);
        List<ServicoEnderecoXml> listaSex = new ArrayList<>();
        // For id 12 and type "C" the filter is "idServico =12 and tipo = 'C'  ".
        String query = "idServico ="+sx.getId()+" and tipo = '"+tipoEndereco+"'  ";
        listaSex = controleEntrega.buscarEndereco(query);
        for (ServicoEnderecoXml sex: listaSex) {
            // "0" stands for an empty field, so it is cleared before it reaches the text.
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
            String end =" "+sex.getRua()+" "+sex.getNumero()+" "+sex.getComplemento()+" "+sex.getBairro()+" "+sex.getCidade()+" "+sex.getResponsavel();
            String endLink =" "+sex.getRua()+" "+sex.getNumero()+" "+sex.getBairro()+" "+sex.getCidade();
            String endereco = "{\"enderecoTela\":\""+end+"\"," +
                    "\"enderecoLink\":\""+endLink+"\"," +
                    "\"tel1\":\""+sex.getTel1()+"\"," +
                    "\"tel2\":\""+sex.getTel2()+"\"" +
                    "}";
            // A comma goes only between objects. An empty list yields "endColeta":[].
            if(!"".equals(retorno))
                retorno +=",";
            retorno +=endereco;
        }

        return "\"endColeta\":["+retorno+"]";
    }
}
