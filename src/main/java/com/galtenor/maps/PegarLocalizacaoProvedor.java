/*
 * Reads the device's last known position into the static fields LA and LO, which callers read
 * after calling pegarLaLoProvedor. The network provider is tried first. The GPS provider is read
 * only when LA is still 0 and GPS is enabled. Failures are logged or swallowed, and the earlier
 * values are kept.
 */
package com.galtenor.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

public class PegarLocalizacaoProvedor {
	
	

	/**
	 * Shared by every instance. A value of 0 means "no fix yet", which is the only thing that
	 * triggers the GPS fallback.
	 */
	public static Double LA = 0.0;
	public static Double LO = 0.0;
	
	Context contexto;
	
	public PegarLocalizacaoProvedor(Context contexto){
		this.contexto = contexto;
	}
	
	
	public void pegarLaLoProvedor(){
		LocationManager gerenciadorLocalizacao = (LocationManager) this.contexto
				.getSystemService(Context.LOCATION_SERVICE);
		gerenciadorLocalizacao
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		try {

			boolean enabled = gerenciadorLocalizacao
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
			gerenciadorLocalizacao
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			Log.d("ol", " gps não ----  ");
			Location location = null;
			try {
				location = gerenciadorLocalizacao
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				// If the network has no cached fix, location is null. The call then throws and the
				// inner catch keeps the previous LA and LO.
				LA = location.getLatitude();
				LO = location.getLongitude();
				Log.d("ol", " pegar la e lo 2 = " + LA + " - " + LO);
			} catch (Exception e) {
			}
			Log.d("ol", " lat == " + LA);
			// Because LA is static, a fix from an earlier call stops GPS from being tried, even
			// when this call's network read failed.
			if (LA == 0) {
				Log.d("ol", " lat entrou == " + LA);
				// sem localizacao pela rede, tenta o gps se estiver ligado
				if (enabled) {
					Log.d("ol", " gps ok  ");
					location = gerenciadorLocalizacao
							.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					// A null GPS fix throws here and lands in the outer catch, so the final log is
					// skipped.
					LA = location.getLatitude();
					LO = location.getLongitude();
					Log.d("ol", " pegar la e lo 1 = " + LA + " - " + LO);
				} 
			}
			
			Log.d("ol", " pegar la e lo 3  = " + LA + " - " + LO);
		} 
		
		catch (Exception e) {
			Log.d("ol", "erro pegar la e lo catch = " + e);
		}
	}
}
