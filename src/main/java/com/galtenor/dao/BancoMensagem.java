/*
 * Creates and maintains the mensagem table in the app-private SQLite file bancoMotoboy.db, storing
 * MensagemMotoboy objects. Each method opens the database, runs one statement and closes it, so
 * calls share no connection. criarBancoMensagem must have run before insertion or update;
 * otherwise the missing table makes execSQL throw and those methods return false.
 */
package com.galtenor.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galtenor.buscarEntrega.MensagemMotoboy;

public class BancoMensagem {

    Context contexto;

    public BancoMensagem(Context context) {
        this.contexto = context;
    }

    /**
     * Returns true once the CREATE statement runs. IF NOT EXISTS makes repeated calls harmless and
     * keeps existing rows. Only _id is a key, so the database does not force idMensagem to be
     * unique.
     */
    public boolean criarBancoMensagem() {
        boolean retorno = false;
        Log.d("bc", " criar banco Mensagem ");
        try {
            SQLiteDatabase db = contexto.
                    openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
            Log.d("bc", " criar banco mensagem 2 ");
            StringBuilder sqlProdutos = new StringBuilder();
            sqlProdutos.append("CREATE TABLE IF NOT EXISTS [mensagem](");
            sqlProdutos.append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT, ");
            sqlProdutos.append("idMensagem varchar(50),");
            sqlProdutos.append("descricao text,");
            sqlProdutos.append("status varchar(2),");
            sqlProdutos.append("confirmadoServidor varchar(2),");
            sqlProdutos.append("perguntaCliente varchar(30),");
            sqlProdutos.append("horaMotoboyViu varchar(10));");
            db.execSQL(sqlProdutos.toString());
            Log.i("bc", " banco criado ");
            db.close();
            retorno = true;

        } catch (SQLException e) {
            Log.e("bc", "erro banco " + e);
        }
        return retorno;
    }

    /**
     * Fills only idMensagem, descricao and status; perguntaCliente, confirmadoServidor and
     * horaMotoboyViu stay null. Nothing blocks a second row with the same idMensagem. Values are
     * bound through the argument array, so quotes in the text need no escaping.
     */
    public boolean insereMensagemBanco(MensagemMotoboy mm) {
        boolean retorno = false;
        Log.d("bc", " inserir endereço banco ");
        try {
            SQLiteDatabase db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);

            String sql = "INSERT INTO mensagem(" +
                    "idMensagem," +
                    "descricao," +
                    "status)" +
                    "VALUES(?,?,?)";
            Log.i("bc", " vai inserir tabela mensagem \n " + sql + "\n fim dados inseridos");
            db.execSQL(sql, new Object[]{mm.getId(), mm.getTexto(), mm.getStatus()});
            db.close();
            Log.d("bc", " dados inseridos ");
            retorno = true;
        } catch (SQLException e) {
            Log.d("bc", "Erro não inseriu endereço banco = " + e);
        }
        return retorno;
    }

    /**
     * Rewrites the three fields of every row whose idMensagem equals mm.getId(). The id is bound
     * twice, once as the new value and once in the WHERE. When no row matches, execSQL still
     * succeeds and true is returned.
     */
    public boolean atualizarMensagem(MensagemMotoboy mm) {
        Log.d("bc", "vai alterar  dados tabela mensagem ");
        boolean retorno = false;
        try {
            SQLiteDatabase db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);

            String sql = "UPDATE mensagem SET " +
                    "idMensagem = ?," +
                    "descricao = ?," +
                    "status = ?" +
                    "where idMensagem = ? ";
            Log.d("bc", "sql = " + sql);
            db.execSQL(sql, new Object[]{mm.getId(), mm.getTexto(), mm.getStatus(), mm.getId()});
            db.close();
            Log.d("bc", "allterou dados com sucesso");
            retorno = true;
        } catch (SQLException e) {
            Log.d("bc", "não allterou");
        }
        return retorno;
    }

}
