/*
 * Runs a DELETE on bancoMotoboy.db built from a table name and a raw WHERE expression, both pasted
 * in as given, so values inside condicao must already be quoted, as DeletarEntregaBanco does. True
 * means execSQL did not throw, even when no row matched. The connection is closed in finally.
 */
package com.galtenor.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DeletarGenerico {

    Context contexto;

    public DeletarGenerico(Context contexto) {
        this.contexto = contexto;
    }

    public boolean deletar(String condicao, String tabela) {
        Log.d("bc", "vai deletar " + tabela);
        boolean retorno = false;
        SQLiteDatabase db = null;
        try {
            db = contexto.
                    openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);

            String sql = "delete from " +
                    "" + tabela + " where " + condicao + " ";
            db.execSQL(sql);
            Log.d("bc", " sql = " + sql);
            retorno = true;
        } catch (SQLException e) {
            Log.d("bc", "não deletou");
        } finally {
            if (db != null) db.close();
        }
        return retorno;
    }

}
