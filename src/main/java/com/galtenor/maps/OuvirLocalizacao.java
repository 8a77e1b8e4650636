package com.galtenor.maps;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Blocking one-shot GPS fix. capturarCoordenadaGPS waits on the calling thread while a helper
 * thread with its own Looper receives the updates.
 */
public  class OuvirLocalizacao implements LocationListener {

	// atributos ...
	private static final int UM_SEGUNDO = 1000;
	protected ProgressDialog progressDialog;
	private LocationManager lm;
	protected static final String TAG = null;
	private volatile boolean stop = false;
	private Location location;
	private volatile Looper looper;
	private int tempoTotalBusca = 10;
	private Context context;
	public static Double LA = 0d,LO = 0d;
	
	public OuvirLocalizacao(Context contexto) {
		Log.i("ol", "ouvir localização");
		// recuperar o LOCATION_SERVICE do sistema android.
		lm = (LocationManager) contexto
				.getSystemService(Context.LOCATION_SERVICE);
		
		context = contexto;
		Log.i("ol", "ouvir localização 2 "+LA+" - "+LO);
	}

	public boolean estado() {
		// verificar se o GPS está ligado no aparelho do usuário ou não.
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Sleeps in one-second steps, up to tempoTotalBusca (10) seconds, so it blocks its caller.
	 * Returns the fix held in location, which stays null on timeout unless an earlier call stored
	 * one.
	 */
	public Location capturarCoordenadaGPS() {
		Log.i("ol", "metodo capturar");
		stop = false;
		try {
			
			Thread t = new Thread(new Runnable() {
				public void run() {
					Looper.myLooper();					
					// prepare() gives this thread a Looper so GPS callbacks are delivered here.
					// loop() then blocks until desativaGPS quits it.
					Looper.prepare();
					looper = Looper.myLooper();
					Log.i("ol","thread ");
					
					ativaGPS();					
					Looper.loop();
				}
			});
			t.start();	
			
			// espera a localizacao chegar ou o tempo total de busca acabar
			int tempoBusca = 0;
			// stop is volatile, so the value set by onLocationChanged on the helper thread is seen
			// here.
			while (!stop && tempoTotalBusca != tempoBusca) {
				Thread.sleep(UM_SEGUNDO);
				tempoBusca++;											
			}
			
			return location;

		} catch (Exception e) {
			return null;
		} finally {
			desativaGPS();
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}

	private void ativaGPS() {
		lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,this, Looper.myLooper());		
	}
	
	
	private void desativaGPS() {
		lm.removeUpdates(this);
		// looper is null until the helper thread has prepared it.
		if (looper != null) {
			looper.quit();
		}
	}

	
	
	//region Location
	/**
	 * Método da interface LocationListener que é chamado para indicar que o
	 * status do PROVIDER mudou de OUT_OF_SERVICE para AVAILABLE, ou vice versa.
	 * onStatusChanged(String provider, int status, Bundle extras) chamada
	 * quando o status do serviço de fornecimento de localização alterado.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	/**
	 * Método da interface LocationListener que é chamado de acordo com o tempo
	 * e/ou distância parametrizados, caso a nova posição seja diferente da
	 * anterior. onLocationChanged(Location locaion) chamada quando é detectada
	 * uma mudança de localização.
	 */
	@Override
	public void onLocationChanged(Location location) {
		// location is written before the volatile stop, so once the waiting loop sees stop as
		// true, the fix is already visible.
		this.location = location;
		stop = true;
			
	}

	/**
	 * Método da interface LocationListener que é chamado quando o PROVIDER
	 * especificado foi desabilitado.
	 * onProviderDisabled(String provider) chamada ao ser desabilitado
	 * "provider"
	 */
	@Override
	public void onProviderDisabled(String provider) {

	}

	/**
	 * Método da interface LocationListener que é chamado quando o PROVIDER
	 * especificado foi habilitado.
	 * onProviderEnabled(String provider) chamada ao ser habilitado "provider"
	 */
	@Override
	public void onProviderEnabled(String provider) {

	}
	
	//endregion
	public void toast(String msg){
		Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

}// fim class
