/*
 * Reports whether any location provider is allowed by reading the secure setting that lists the
 * enabled providers as text.
 */
package com.galtenor.maps;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class Gps {
	
	Context contexto;
	
	public Gps(Context contexto){
		this.contexto = contexto;
	}

	public boolean gpsStatus() {

		boolean statusGps = false;

		Log.d("LE", " status gps ");

		// vai verificar se o GPS está ligado ou desligado.
		String txtStatusGps = Settings.Secure.getString(contexto.getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

		Log.d("LE", " status ==  " + txtStatusGps);
		// An empty list means no provider is enabled, so the result is false; any non-empty list
		// returns true, even when GPS itself is not in it.
		if (txtStatusGps.length() == 0) {

			Log.d("LE", " gps desligado");

		} else {
			Log.d("LE", "gps ligado ");
			statusGps = true;
		}
		
		return statusGps;
	}// fim gps
}
