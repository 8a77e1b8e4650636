package com.galtenor.util;

import android.content.Context;

/**
 * Uses the same PREFS_PRIVATE file as SharedPreferences, so keys written by one are read by the
 * other.
 */
public class GravaPreferencias {
	Context contexto;
	private android.content.SharedPreferences sharedPreferences;
	private final String PREFS_PRIVATE = "PREFS_PRIVATE";

	public GravaPreferencias(Context c) {
		contexto = c;
	}

	// retorna o que você recuperou
	public String RecuperaPreferencias(String stringRecuperar) {
		// modo carrega em sharedpreferences
		sharedPreferences = contexto.getSharedPreferences(
				PREFS_PRIVATE, Context.MODE_PRIVATE);
		// A missing key returns the key itself, not null or empty.
		String retorno = sharedPreferences.getString(stringRecuperar,
				stringRecuperar);

		sharedPreferences = null;

		return retorno;

	}

	public boolean GravaPreferencias(String nomeGravar, String oqueGravar) {

		//modo carrega em sharedpreferences.
		sharedPreferences = contexto.getSharedPreferences(
				PREFS_PRIVATE, Context.MODE_PRIVATE);
		//criar variavel para editar
		android.content.SharedPreferences.Editor prefsPrivateEditor = sharedPreferences.edit();
		//qual nome da variavel a ser gravada
		prefsPrivateEditor.putString(nomeGravar, oqueGravar);
		//grava mesmo
		prefsPrivateEditor.commit();

		// True is returned whatever commit reports.
		return true;
	}

}
