/*
 * Reads the motoboy's identity and status from local storage: the id comes from private
 * SharedPreferences and the status from the motoboy table of motoboyM.db.
 */
package com.galtenor.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ControleDadosMotoboy {

	Context contexto;

	public ControleDadosMotoboy(Context context) {
		contexto = context;
	}

	private SharedPreferences sharedPreferences;
	private final String PREFS_PRIVATE = "PREFS_PRIVATE";

	/**
	 * Returns the stored 'id' preference, or the literal text 'id' when none is stored; the
	 * preferences object is held in the field only for the duration of the call.
	 */
	public String retornaIdMotoboy() {

		String id;

		// inicializar sharedpreferences
		sharedPreferences = contexto.getSharedPreferences(PREFS_PRIVATE,
				Context.MODE_PRIVATE);

		// caso não ache o id retorna "id"
		id = sharedPreferences.getString("id", "id");

		sharedPreferences = null;

		return id;
	}

	public String buscaStatusMotoboy() {

		Log.d("bc", "vai buscar status motoboy tabela = motoboy banco motoboyM ");
		String statusBusca = "";
		SQLiteDatabase bd = null;
		Cursor cursor = null;
		String sql;
		try {
			bd = contexto.openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE,null);
			sql = "SELECT status FROM motoboy ";

			cursor = bd.rawQuery(sql, null);
			Log.i("bc", "executou sql = " + sql);

			// Each row overwrites statusBusca, so the last row's status is returned. With no rows,
			// or on an error, the result is the empty string; the finally block closes the cursor
			// and the database in either case.
			while (cursor.moveToNext()) {
				statusBusca = cursor.getString(cursor.getColumnIndex("status"));

				Log.i("bc", " retorno = " + statusBusca);

			}

		} catch (Exception e1) {
			Log.d("bc", "nao buscou erro = " + e1);
		} finally {
			if (cursor != null) cursor.close();
			if (bd != null) bd.close();
		}

		return statusBusca;

	}

}
