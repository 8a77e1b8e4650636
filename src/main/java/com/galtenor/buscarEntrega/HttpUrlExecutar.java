package com.galtenor.buscarEntrega;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HttpUrlExecutar {
	
	
/**
 * Returns null when the URL is malformed or the connection or its output stream cannot be opened.
 * Otherwise the request is sent, its reply opened and closed and the connection released; the
 * stream comes back after flush and close.
 */
public DataOutputStream executaUrl(String url){
		
		Log.e("lx","executar url http ");
		DataOutputStream wr = null;
        
		
	        try {		
	        	Log.e("lx","executar url 1 ");
				URL urlServidor = new URL(url);		
				try {
					Log.e("lx","executar url 2 ");
					HttpURLConnection conn = (HttpURLConnection) urlServidor.openConnection();
					
					Log.e("lx","executar url 3 ");
					// The value is in milliseconds: 250000 ms is 250 seconds before connecting
					// gives up.
					conn.setConnectTimeout(250000);
			        conn.setRequestMethod("POST");
			        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			        conn.setRequestProperty("Content-Language", "pt-BR");
			        conn.setUseCaches(false);
			        conn.setDoInput(true);
			        // getOutputStream needs doOutput set beforehand, so these setters must stay
			        // before it.
			        conn.setDoOutput(true);
			        
			        wr = new DataOutputStream(conn.getOutputStream ());
					 
					try {
						wr.flush ();
						wr.close ();
						conn.getInputStream().close();
						Log.e("lx", "retorno  = "  +   wr);
						return wr;
					} catch (IOException ex) {
						
						Logger.getLogger(HttpUrlExecutar.class.getName()).log(Level.SEVERE, null, ex);
						return wr;
					} finally {
						conn.disconnect();
					}			        
					
				} catch (IOException ex) {
					Logger.getLogger(HttpUrlExecutar.class.getName()).log(Level.SEVERE, null, ex);
					return wr;
				}
						 		
									
			} catch (MalformedURLException ex) {
				Log.e("lx","erro executar url = " + ex);
				return wr;
			}
		
	}

}
