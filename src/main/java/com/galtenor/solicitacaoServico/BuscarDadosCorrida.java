/*
 * Reads a service's fare and its pickup and delivery addresses from the app's local SQLite
 * database and formats them as text. retornaDadosCorrida combines the other lookups. It gets the
 * fare from the entrega table through SelectGenerico, the pickup address (tipo 'C') and the
 * numbered delivery addresses (tipo 'E') from the endereco table. The address methods open and
 * close the database on each call and log any exception. They return the text built so far, which
 * is empty if nothing matched or the query threw before any row was read.
 */
package com.galtenor.solicitacaoServico;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galtenor.dao.SelectGenerico;

public class BuscarDadosCorrida {
    
    Context contexto;

    public BuscarDadosCorrida(Context context) {
        contexto = context;
    }
    
    public String retornaDadosCorrida(String idServico){
        SelectGenerico sg = new SelectGenerico(this.contexto);
        // The id is quoted with sqlEscapeString before it is concatenated into the WHERE clause.
        // String.valueOf turns a null id into the text null.
        String valor = sg.selectCampoTabela("valor", "entrega", "idServico = "+DatabaseUtils.sqlEscapeString(String.valueOf(idServico)));
        
        String coleta = retornaEnderecoInicio(idServico);
        // The result mixes newlines with the <br /> tags that the address methods append. Example:
        // "Coleta \nRua A Centro X<br />\n Entrega \n1 - ...<br />\n Valor : 12".
        String dados = "Coleta \n"+coleta;
        
        String entrega = retornaEnderecoDestino(idServico);
        dados = dados+"\n Entrega \n"+entrega;
        dados = dados+"\n Valor : "+valor;
        
        return dados;        
    }
    
    public String retornaValorCorrida (String idServico){
        SelectGenerico sg = new SelectGenerico(this.contexto);
        // Same fare lookup as in retornaDadosCorrida, returned on its own without the addresses.
        String valor = sg.selectCampoTabela("valor", "entrega", "idServico = "+DatabaseUtils.sqlEscapeString(String.valueOf(idServico)));
        
        return valor;
    }
    
    public String retornaEnderecoInicio (String idServico){       

        Log.d("bc", "vai buscar endereço de destino");
        String retorno = "";
        SQLiteDatabase db = null;
        try {
            db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
            // The id is bound as a ? parameter, and tipo 'C' selects only the pickup rows.
            String sql = "SELECT rua, bairro, cidade FROM endereco where idServico = ? and tipo = 'C' ";
            Cursor cursor = db.rawQuery(sql, new String[]{idServico});
            Log.i("bc", "executou sql = " + sql);
            while (cursor.moveToNext()) {               
                String rua = cursor.getString(cursor.getColumnIndex("rua"));
                String bairro = cursor.getString(cursor.getColumnIndex("bairro"));
                String cidade = cursor.getString(cursor.getColumnIndex("cidade"));
                
                // A stored "0" counts as an empty field. For example, rua "0", bairro "Centro" and
                // cidade "X" produce " Centro X<br />".
                if ("0".equals(rua)) {
                    rua = "";
                }
                if ("0".equals(bairro)) {
                    bairro = "";
                }
                if ("0".equals(cidade)) {
                    cidade = "";
                }                

                // Each matching row is appended with a <br /> tag, so several pickup rows each
                // show on their own line.
                retorno = retorno + rua + " " + bairro + " " +cidade + "<br />";
                Log.i("bc", " retorno = " + retorno);
            }
            cursor.close();
        } catch (Exception e) {
            Log.d("bc", "nao buscou erro = " + e);
        } finally {
            // The finally block closes the database whether or not the query threw.
            if (db != null) {
                db.close();
            }
        }
        return retorno;
    }
    public String retornaEnderecoDestino (String idServico){       

        Log.d("bc", "vai buscar endereço de destino");
        String retorno = "";
        SQLiteDatabase db = null;
        try {
            db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);
            // Same query shape as the pickup lookup, but tipo 'E' selects the delivery stops and
            // also reads the responsible person.
            String sql = "SELECT rua, bairro, cidade,responsavel FROM endereco where idServico = ? and tipo = 'E' ";
            Cursor cursor = db.rawQuery(sql, new String[]{idServico});
            Log.i("bc", "executou sql = " + sql);
            // The counter numbers delivery stops from 1 in cursor order, so two rows give "1 -
            // ...<br />2 - ...<br />".
            int i = 1;
            while (cursor.moveToNext()) {               
                String rua = cursor.getString(cursor.getColumnIndex("rua"));
                String bairro = cursor.getString(cursor.getColumnIndex("bairro"));
                String cidade = cursor.getString(cursor.getColumnIndex("cidade"));
                String responsavel = cursor.getString(cursor.getColumnIndex("responsavel"));
                
                if ("0".equals(rua)) {
                    rua = "";
                }
                if ("0".equals(bairro)) {
                    bairro = "";
                }
                if ("0".equals(cidade)) {
                    cidade = "";
                }                
                // The responsible-person column also treats "0" as empty before it is appended
                // after the city.
                if ("0".equals(responsavel)) {
                    responsavel = "";
                }                

                retorno = retorno + i +" - "+ rua + " " + bairro + " " +cidade + " " +responsavel+"<br />";
                Log.i("bc", " retorno = " + retorno);
                i++;
            }
            cursor.close();
        } catch (Exception e) {
            Log.d("bc", "nao buscou erro = " + e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return retorno;
    }
    
}
