/*
 * Runs one UPDATE on the app's private SQLite database from SET and WHERE fragments that the
 * caller supplies, and reports whether it ran without an SQLException.
 */
package com.galtenor.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class UpdateGenerico {
	Context contexto;
	public UpdateGenerico (Context contexto){
		this.contexto = contexto;
	}
	public boolean update(String dados,String tabela,String condicao){
		Log.d("bc", "vai alterar  "  + dados +  " ");		
		boolean retorno = false;
		SQLiteDatabase db = null;
		try{
			db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);		
			String sql ="UPDATE " + tabela + " SET "  + dados + "  where " + condicao + " ";
			Log.d("bc", "sql = " + sql);
			db.execSQL(sql);
			Log.d("bc", "allterou dados com sucesso");
			// True means execSQL raised no error, not that any row changed; a WHERE clause
			// matching zero rows still returns true.
			retorno = true;
		}catch(SQLException e){
			Log.d("bc", "não allterou");
		}finally{
			if (db != null) db.close();
		}		
		return retorno;
	}	
	
	
}
