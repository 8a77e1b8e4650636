/*
 * Reads the hour stored for the background service from the local motoboyM.db database. Its single
 * method scans the validarService table and returns the hora of the last row read, or null when
 * there are no rows or the query fails.
 */
package com.galtenor.controller;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ControleStatusApp {
    Context contexto;
    
    public ControleStatusApp(Context context){
        contexto = context;
        
    }
    
    
    /**
     * Every row is visited and retorno is overwritten each time, so with several rows the last one
     * in cursor order wins. Exceptions are swallowed and leave null, and the cursor and database
     * are still closed in finally.
     */
    public String buscarHoraServiceSegundoPlano() {
        String retorno = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // If the file is missing it is created empty, so the query then fails on the absent
            // table and null is returned.
            db = contexto.openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
            cursor = db.rawQuery("SELECT * FROM validarService", null);
            while (cursor.moveToNext()) {
                String atributoStatus= cursor.getString(cursor.getColumnIndex("status"));
                String atributoHora= cursor.getString(cursor.getColumnIndex("hora"));
                Log.d(" status / hora = ", atributoStatus+""+atributoHora);
                retorno = atributoHora;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
        return retorno;
        
    }
    
   
}
