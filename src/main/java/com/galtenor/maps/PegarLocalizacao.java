/*
 * Gets the device position in two ways. pegarLaLo registers a continuous GPS listener that writes
 * each fix into the static LA and LO fields, which all instances share. pegarLaLoRede reads the
 * last known network position and falls back to the last known GPS position. Neither method waits
 * for a fresh fix.
 */
package com.galtenor.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

public class PegarLocalizacao {

	Context contexto;
	LocationManager locationManager;
	/**
	 * Static, so the values outlive any single instance; both are 0.0 until the first fix arrives.
	 */
	public static Double LA = 0d,LO = 0d;
	

	public PegarLocalizacao(Context contexto) {
		this.contexto = contexto;
		Log.i("main", " class PegarLocalizacao");
	}

	public final void pegarLaLo() {

		Log.i("main", "dentro classe metodo");
		// obter a referencia
		locationManager = (LocationManager) contexto.getSystemService(Context.LOCATION_SERVICE);
		Log.i("main", "dentro classe metodo 1");

		// registrar para ouvir mudancas (Listener)
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 10f, new LocationListener() {
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {}
			@Override
			public void onProviderEnabled(String provider) {}
			@Override
			public void onProviderDisabled(String provider) {}
			@Override
			public void onLocationChanged(Location location) {
				Log.i("main", "dentro classe metodo 2");
				if (location != null) {
					LA = location.getLatitude();
					LO = location.getLongitude();
					Log.i("main", "dentro da class la = " + LA + " Lo = " +LO);
				}//fim if
			}//fim onLocation
		});

	}// fim pegarLaLo
	
	public Double[] pegarLaLoRede(){
		// tenta a ultima posicao da rede; se nao houver e o gps estiver ligado, usa a do gps
		Double[] retorno = new Double[2];
		String lat = null;
		String longit  = null;
		Double lati = null;
		Double longi = null;
		LocationManager locationManager = (LocationManager) contexto.getSystemService(Context.LOCATION_SERVICE);

		String locationProvider = LocationManager.NETWORK_PROVIDER;
		Location lastKnownLocation = locationManager.getLastKnownLocation(locationProvider);

		try
		{
		    boolean gps = locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER);
		    boolean network = locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER);
		    Location loc=null;
		    // A null network location makes getLatitude throw inside this inner try; the error is
		    // swallowed and lat stays null, so the GPS fallback below can run.
		    try {		    	
				loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				lati = loc.getLatitude();
				longi = loc.getLongitude();
				lat = String.valueOf(lati);
				longit = String.valueOf(longi);
				Log.d("se" ," pegar la e lo 2 = "+lat + " - " + longit);
			} catch (Exception e) {
			}
		    
		    // The fallback runs only when the network gave nothing and GPS is enabled; a null GPS
		    // location then throws into the outer catch, leaving both results null.
		    if((lat==null  || "".equals(lat)) && gps  ){
		    	Log.d("se"," gps ok  ");
		    	loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		    	lati = loc.getLatitude();
				longi = loc.getLongitude();
				lat = String.valueOf(lati);
				longit = String.valueOf(longi);
				Log.d("se" ," pegar la e lo 1 = "+lat + " - " + longit);
		    }
		   
		    Log.d("se" ," pegar la e lo 3  = "+lat + " - " + longit);
		}
		catch (Exception e)
		{
			Log.d("se","erro pegar la e lo catch = "+e);


		}
		// Returns {latitude, longitude}; both entries are null when no provider supplied a
		// position, so callers must check them before unboxing.
		retorno[0] = lati;
		retorno[1] = longi;
		return retorno;
	}
	
	
	public void toast(String msg){
		Toast.makeText(contexto.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
