/*
 * Fills an array the caller passes in with column values from one query on the app's private
 * SQLite database; on entry each slot holds a column name, and on return it holds that column's
 * value.
 */
package com.galtenor.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class SelectGenericoArray {

	Context contexto;
	
	public SelectGenericoArray (Context contexto){
		this.contexto = contexto;
	}
	public String[] selectRetornaArray(String camposBusca,String tabela,String condicao, String[] retorno) {		
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try{			
			db = contexto.openOrCreateDatabase("bancoMotoboy.db", Context.MODE_PRIVATE, null);		
			String sql = "SELECT "+camposBusca+" FROM " + tabela + " where " + condicao + " ";
			Log.d("bc", "sql = "+sql);
			cursor = db.rawQuery(sql, null);
			
			Log.i("bc", "vai entrar no loop");
			while(cursor.moveToNext()){
				// cada posicao do array traz o nome da coluna e recebe o valor dela
				for (int i = 0; i < retorno.length; i++) {					
					// The value replaces the column name in the same slot, so if an exception
					// stops the loop partway, the later slots still hold their column names when
					// the array is returned.
					retorno[i] = cursor.getString(cursor.getColumnIndex(retorno[i]));
					Log.d("bc", "retorno i = " + i + " - "+retorno[i]);
				}
			}
		} catch(Exception e) {
			Log.d("bc", "nao buscou erro = " + e);
		} finally {
			if (cursor != null) cursor.close();
			if (db != null) db.close();
		}		
		// The same array object that was passed in is returned, filled in place.
		return retorno;
	}
	
}
