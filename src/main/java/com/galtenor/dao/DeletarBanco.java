/*
 * Drops a whole table from an app-private SQLite file whose name is given without the .db suffix,
 * e.g. bancoMotoboy opens bancoMotoboy.db. Returns true when the DROP ran and false when execSQL
 * threw, for example because the table does not exist. The connection is closed in finally.
 */
package com.galtenor.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DeletarBanco {

    Context contexto;

    public DeletarBanco(Context contexto) {
        this.contexto = contexto;
    }

    public boolean deletarTabelaBanco(String banco, String tabela) {
        boolean retorno = false;
        SQLiteDatabase db = null;
        try {
            db = contexto.
                    openOrCreateDatabase(banco + ".db", Context.MODE_PRIVATE, null);

            db.execSQL("DROP TABLE " + tabela);
            Log.d("bm", "deletou tabela " + tabela + " com sucesso!!!!!!!!!!!!!");
            retorno = true;
        } catch (SQLException e) {
            Log.d("bm", "não deletou");
        } finally {
            if (db != null) db.close();
        }
        return retorno;
    }

}
