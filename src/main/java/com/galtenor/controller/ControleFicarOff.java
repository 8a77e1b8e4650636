/*
 * Marks the motoboy offline by setting status 'OF' on every row of the motoboy table in
 * motoboyM.db, returning true when the statement runs and false on SQLException.
 */
package com.galtenor.controller;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ControleFicarOff {

	Context contexto;
	public ControleFicarOff(Context context) {
		this.contexto = context;
	}
	public boolean alterarStatusMototoboy(String id, String status) {
		
		boolean retorno = false;

		try {
			SQLiteDatabase myDB = contexto.openOrCreateDatabase("motoboyM.db",
					Context.MODE_PRIVATE, null);
			myDB.execSQL("UPDATE motoboy SET status ='OF' ");
			
			myDB.close();

			Log.d("alterar", "allterou com sucesso");
			retorno = true;
		} catch (SQLException exception) {
			Log.d("alterar", "não allterou");
		}
		return retorno;
	}


}
