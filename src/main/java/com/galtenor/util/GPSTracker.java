/*
 * Reads the device position, taking the network provider first and GPS only as a fallback. It
 * stores the result as text in a posicaoGps table in the app's motoboyM.db SQLite database.
 * getLocation drives the whole sequence and runs once from the constructor. It registers this
 * object for updates and takes the last known fix. It then creates the table if needed and either
 * inserts a row when none exists or updates every existing row. The listener callbacks are empty,
 * so the getters reflect only the most recent getLocation call, and stopUsingGPS unregisters the
 * listener.
 */
package com.galtenor.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

public class GPSTracker extends Activity implements LocationListener {

	/**
	 * All system-service and database calls go through this context rather than through the
	 * Activity's own.
	 */
	private final Context mContext;
	/**
	 * Holds the result of the constructor's getLocation call; nothing else in the class reads it.
	 */
	private Location m_Location;

	boolean isGPSEnabled = false;

	boolean isNetworkEnabled = false;

	/**
	 * Set true once either provider is enabled, even when no last-known fix exists; never reset to
	 * false.
	 */
	boolean canGetLocation = false;

	Location location = null;
	/**
	 * These stay 0.0 until a fix is found, and those zeros are what the string fields then hold.
	 */
	double latitude;
	double longitude;
	/**
	 * Minimum distance in metres between updates, passed to requestLocationUpdates.
	 */
	private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

	/**
	 * Minimum time between updates in milliseconds: 1000 * 60 * 1 = 60000, one minute.
	 */
	private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1;

	// Declaring a Location Manager
	protected LocationManager locationManager;
	
	/**
	 * Static, so shared by all instances; each getLocation call that finds an enabled provider
	 * overwrites them.
	 */
	private static String latitudeString;
	private static String longitudeString;

	/**
	 * Creating an instance immediately queries location services and writes to the database.
	 */
	public GPSTracker(Context contexto) {
		Log.d("gps", "Construtor");
		this.mContext = contexto;
		m_Location = getLocation();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

	}

	public Location getLocation() {
		Log.d("gps", "foi executado");

		try {
			locationManager = (LocationManager) mContext
					.getSystemService(LOCATION_SERVICE);
			// getting GPS status
			isGPSEnabled = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);

			// getting network status
			isNetworkEnabled = locationManager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			// With no provider enabled, nothing is requested or stored, canGetLocation stays
			// false, and location is returned unchanged (null on a first call).
			if (!isGPSEnabled && !isNetworkEnabled) {
				// no network provider is enabled

			} else {
				this.canGetLocation = true;

				if (isNetworkEnabled) {
					// Because onLocationChanged is empty, this registration does not refresh
					// location or the coordinates.
					locationManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER,
							MIN_TIME_BW_UPDATES,
							MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
					Log.d("gps", "Network Enabled");
					if (locationManager != null) {
						location = locationManager
								.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
						if (location != null) {
							latitude = location.getLatitude();
							longitude = location.getLongitude();
						}
					}
				}

				if (isGPSEnabled) {
					// GPS is consulted only when the network provider gave no last-known fix.
					if (location == null) {
						locationManager.requestLocationUpdates(
								LocationManager.GPS_PROVIDER,
								MIN_TIME_BW_UPDATES,
								MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
						Log.d("gps", "GPS Enabled");
						if (locationManager != null) {
							location = locationManager
									.getLastKnownLocation(LocationManager.GPS_PROVIDER);

							if (location != null) {
								latitude = location.getLatitude();
								longitude = location.getLongitude();
							}
						}
					}
				}
				
				// With no fix found, both strings become "0.0".
				latitudeString = String.valueOf(latitude);
				longitudeString =  String.valueOf(longitude);
				
				// debug pegar posição 
				Log.d(Constantes.GPS , "la - lo = " + latitudeString + " - " + longitudeString);
				// The id is only logged; it is not stored with the position.
				String idMotoboy = buscarIdMotoboy();
				Log.i(Constantes.GPS , "idMotoboy = " + idMotoboy);
				
				Log.i(Constantes.GPS , "vai criar banco" );
				
				// Ensures posicaoGps exists before the read and the write below.
				criarBancoPosicao();
				Log.d(Constantes.GPS , "criou banco");
				
				Log.i(Constantes.GPS , "verificar se existe dados");
				String retorno = verificarSeExisteDadosPosicao();
				
				Log.d(Constantes.GPS , "verificou se existe dados = " + retorno);
				
				// A null location skips storage, so zero coordinates are never written. A null
				// retorno means there is no row yet or the read failed, so a row is inserted;
				// otherwise every existing row is overwritten.
				if (location == null) {
					// sem posição conhecida: nada é gravado
				} else if (retorno == null){
					boolean retornoI = inserirPosicaoBanco(latitudeString, longitudeString);
					Log.d(Constantes.GPS , "Inseriu posição = " + retornoI);
				} else {
					boolean retornoI = atualizarPosicao(latitudeString, longitudeString);
					Log.d(Constantes.GPS , "atualizou posição = " + retornoI);
				}

			}

		} catch (Exception e) {
			Log.d(Constantes.GPS , "erro gps" + e );
		}

		return location;
	}

	public void stopUsingGPS() {
		if (locationManager != null) {
			// One call covers both providers, since the same listener was registered for each.
			locationManager.removeUpdates(GPSTracker.this);
		}
	}


	/**
	 * Refreshes from the stored fix if there is one; otherwise returns the last value, 0.0 if no
	 * fix was ever found.
	 */
	public double getLatitude() {
		if (location != null) {
			latitude = location.getLatitude();
		}

		return latitude;
	}

	public double getLongitude() {
		if (location != null) {
			longitude = location.getLongitude();
		}

		return longitude;
	}


	public boolean canGetLocation() {
		return this.canGetLocation;
	}


	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}
	
	/**
	 * Opens and closes the database on each call; IF NOT EXISTS makes repeated calls harmless.
	 */
	public void criarBancoPosicao() {
		try {
			Log.d( Constantes.GPS , " criar banco posição ");
			SQLiteDatabase db = mContext.openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
			StringBuilder sqlProdutos = new StringBuilder();
			sqlProdutos.append("CREATE TABLE IF NOT EXISTS [posicaoGps](");
			sqlProdutos.append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT, ");			
			sqlProdutos.append("la varchar(50),");
			sqlProdutos.append("lo varchar(50));");
			
			db.execSQL(sqlProdutos.toString());

			Log.d(Constantes.GPS , " banco criado ");
			db.close();
		} catch (Exception e) {
			Log.d(Constantes.GPS , " erro = " + e);
		}
	}
	
	/**
	 * Returns the la value of the last row read, or null when the table is empty or the query
	 * throws; getLocation uses only null versus non-null.
	 */
	public String verificarSeExisteDadosPosicao() {
		Log.d(Constantes.GPS , " verificar se existe dados ");
		String retorno = null;
		
		try {
			SQLiteDatabase db = mContext.openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

			Cursor cursor = db
					.rawQuery("SELECT la FROM posicaoGps ", null);

			while (cursor.moveToNext()) {

				retorno = cursor.getString(cursor
						.getColumnIndex("la"));

				Log.d(Constantes.GPS , " retorno = " + retorno);
			}

			cursor.close();
			db.close();
		} catch (Exception e) {
			Log.d(Constantes.GPS , " erro " + e);
		} 
		return retorno;
	}
	
	/**
	 * With no WHERE clause, la and lo are rewritten on every row. Only
	 * android.database.SQLException is caught here; other exceptions reach getLocation's catch.
	 */
	public boolean atualizarPosicao(String la, String lo) {
		boolean retorno = false;
		
		try {
			SQLiteDatabase db = mContext.openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
			String sql = ("UPDATE posicaoGps " + "SET la = ?, "+			
					"lo = ? ");

			db.execSQL(sql, new Object[] { la, lo });
			
			Log.d(Constantes.GPS , "sql = " + sql);
			
			db.close();
			
			Log.d(Constantes.GPS , "alterado ");
			
			retorno = true;
		} catch (SQLException e) {
			Log.d(Constantes.GPS , "erro " + e);
		}
		
		
		return retorno;
	}
	
	/**
	 * Values are bound as ? parameters; returns false if opening or executing throws.
	 */
	public boolean inserirPosicaoBanco(String la, String lo) {
		
		boolean retorno = false;
		
		Log.d(Constantes.GPS , "inserir posição banco");
		
		try {
			SQLiteDatabase db = mContext.openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);

			Log.d("banco ", " vai inserir ");

			String sql = ("INSERT INTO posicaoGps(la,lo) VALUES(?,?)");

			db.execSQL(sql, new Object[] { la, lo });
			
			Log.d(Constantes.GPS , " dados inseridos " + sql);
			// ok, fecha banco de dados
			db.close();
			
			retorno = true;
		} catch (Exception e) {
			Log.d(Constantes.GPS ,
					"Erro não inseriu serviço banco " + e);
		}
		
		return retorno;		
		
	}
	
	/**
	 * Keeps the id of the last row of the motoboy table. It returns null when the table is empty
	 * and "0" when the query throws, for example when the table does not exist.
	 */
	public String buscarIdMotoboy(){
		String id;
		SQLiteDatabase db = null;
		try {

			id = null;
			String statusMotoboy;

			db = mContext.openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE,
					null);
			Cursor cursor = db.rawQuery("SELECT id, status FROM motoboy ",
					null);

			while (cursor.moveToNext()) {

				id = cursor.getString(cursor.getColumnIndex("id"));
				
				statusMotoboy = cursor.getString(cursor.getColumnIndex("status"));
				
				Log.d("id" , id);
				Log.d("status" , statusMotoboy);

			}
			cursor.close();
		} catch (Exception e) {
			id = "0";
		} finally {
			if (db != null) {
				db.close();
			}
		}

		return id;

	}

	
}
