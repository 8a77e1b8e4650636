/*
 * Removes a service locally: deletes its entrega rows and then its endereco rows, both matched on
 * the quoted idServico through DeletarGenerico. The endereco delete runs only if the entrega
 * delete succeeded, so a failure can leave addresses without their service, never the reverse.
 */
package com.galtenor.dao;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

public class DeletarEntregaBanco {

    Context contexto;

    public DeletarEntregaBanco(Context contexto) {
        this.contexto = contexto;
    }

    public boolean deletarEntregaBanco(String idServico) {
        String condicao = "idServico = " + DatabaseUtils.sqlEscapeString(String.valueOf(idServico));
        String tabela = "entrega";
        DeletarGenerico deletar = new DeletarGenerico(contexto);
        boolean retorno = deletar.deletar(condicao, tabela);
        if(retorno){
            tabela = "endereco";
            retorno = deletar.deletar(condicao, tabela);
        }
        if (retorno) {
            Log.d("ce", "serviço deletado com sucesso id= "+idServico);
        } else {
            Log.d("ce", "não deletou erro id= "+idServico);
        }
        return retorno;
    }

}
