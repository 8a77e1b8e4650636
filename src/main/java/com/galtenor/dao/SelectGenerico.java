/*
 * Reads one column from a table in the app's private SQLite database "bancoMotoboy.db" using a
 * WHERE clause the caller builds, opening the database and closing it again on every call.
 */
package com.galtenor.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class SelectGenerico {

	
	Context contexto;
	
	public SelectGenerico(Context contexto){
		this.contexto = contexto;
	}
	
	public String selectCampoTabela(String campo,String tabela, String condicao) {
		Log.d("bc", "vai buscar campo = "+campo+" tabela = "+ tabela + "  condicao = " + condicao + " ");		
		String retorno = "";
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try{
			
			db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);		
			String sql = "SELECT "+campo+" FROM " + tabela + " where " + condicao + " ";		
			cursor = db.rawQuery(sql, null);	
				
			Log.i("bc", "executou sql = " + sql);
			// When several rows match, each row overwrites retorno, so the value from the last row
			// is returned; with no rows or any exception the result stays the empty string.
			while(cursor.moveToNext()){				
				retorno = cursor.getString(cursor.getColumnIndex(campo));
				Log.i("bc", " retorno = " + retorno);
				
			}
		} catch(Exception e) {
			Log.d("bc", "nao buscou erro = " + e);
		} finally {
			if (cursor != null) cursor.close();
			if (db != null) db.close();
		}
		
		return retorno;
	}	
	
}
