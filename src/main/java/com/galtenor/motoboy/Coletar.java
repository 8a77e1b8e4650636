/*
 * Lets the rider mark an open delivery service as collected. A click on a list row re-reads the
 * open services from the local SQLite table entrega and picks the one at the clicked position. It
 * asks for confirmation only if a location provider is enabled and a nonzero latitude is
 * available. Coordinates come first from the static PegarLocalizacao.LA/LO and otherwise from the
 * last known network or GPS fix, both kept in the shared fields la and lo. Confirming stamps the
 * collection time, the coordinates and statusApp 'E' on that row, then returns to ListarEntregas;
 * the screen also shows a bundled HTML page in a WebView.
 */
package com.galtenor.motoboy;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galtenor.maps.PegarLocalizacao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Coletar extends ListActivity {

	Button btVoltar;
	/**
	 * Id of the service in the open confirmation dialog; the Sim handler reads this field at click
	 * time, so a later call to mensagemExibirConfirmarEntrega replaces the id it will act on.
	 */
	String idServicoColetar = null;
	/**
	 * Latitude and longitude of the current position, written by onListItemClick, pegarLaLo and
	 * the listener in pegarLaLoTeste, and stored into obs by coletarServico; a latitude of exactly
	 * 0.0 is treated as no fix yet.
	 */
	double la;
	double lo;
	int registros = 0;
	/**
	 * Formats only the time of day, so the stored collection time carries no date, e.g. 14:05:09.
	 */
	SimpleDateFormat dateFormat_hora = new SimpleDateFormat("HH:mm:ss");

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dados_entrega);
		la = 0.0;
		Log.i("coletar","chegou coletar  ") ;
		
		
		
		btVoltar = (Button) findViewById(R.id.btVoltar);

		btVoltar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Back opens the delivery list and finishes this activity so it does not stay on
				// the back stack.
				startActivity(new Intent(getBaseContext(), ListarEntregas.class));
				finish();
			}

		

		});
		
		   WebView webView = (WebView)findViewById(R.id.webViewEntrega);
		   webView.getSettings();
		   webView.setWebChromeClient(new WebChromeClient());
		   // The page is read from the www folder of the app's assets.
		   webView.loadUrl("file:///android_asset/www/index.html");
	}
	
	 /**
	  * Ignores the passed view and returns a new empty View created on this activity.
	  */
	 public View linhaDivide(View v){
		  View dividerView = new View(this);
		  v = dividerView;
		  return v;
	 }
	
	 // *************  status gps verificar **********************
		public boolean gpsStatus(){
			// The allowed-providers setting is a comma-separated list of enabled location
			// providers, so this returns true when any provider is on, network-only included, and
			// false when the list is null or empty.
			boolean statusGps = false;
			Log.d("LE", " status gps "  ) ;
	        String status = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

	        Log.d("LE", " status ==  "+status  ) ;
	       
	        
	        if(status == null || status.length() == 0){
	        	Log.d("LE", " gps desligado"  ) ;
	        }else{
	        	Log.d("LE", "gps ligado "  ) ;
	        	statusGps = true;
	        }
 			
 			
			return statusGps;
		}
		// *************  fim status gps verificar **********************
		
		
		
		@Override
	    protected void onListItemClick(ListView l, View v, int position, long id) {
	        super.onListItemClick(l, v, position, id);
	        // Reads the open services again and matches the clicked position to an index in that
	        // result; the query has no ORDER BY, so this relies on rows coming back in the same
	        // order as the displayed list.
	        ArrayList <Entregas> lista = new ArrayList<Entregas>();
	        lista = buscarServicoAberto();
	        Log.d("array"," tamnaho "+lista.size());
	        String idServico;
	    	int contador = 0;
	        // contador counts rows so only the row whose index equals position is acted on, e.g.
	        // position 2 selects the third service.
	        for(Entregas servico : lista){
	        	Log.d("array", "for");
	    		idServico = servico.getIdServico();
	    		Log.d("id = ", idServico);
	    
	    		
	    		// seleção do cliente que clicou
	    		
	        	if(contador == position){
	        		Log.d("LE" , " p "+position+" c "+contador+" id "+idServico) ;
	        		
	        		//verificar se gps está ligado
	        		
	        		if(gpsStatus() == true){
	            		// Takes the coordinates kept by PegarLocalizacao first; 0.0 there means no
	            		// fix, and pegarLaLo then tries the last known network or GPS location.
	            		la = PegarLocalizacao.LA;
	            		lo = PegarLocalizacao.LO;
	            		if(la == 0.0){
	            			toast("Localização abstrata");
	            			pegarLaLo();
	            			Log.d("main", " la igual a 0.0 ");
	            		}else{
	            			Log.d("main", " la diferente de 0.0 ");
	            		}
	            		// Checked again because pegarLaLo may still leave la at 0.0, in which case
	            		// no dialog appears and the user is told to wait.
	            		if(la != 0.0){
	            			 // chamar a mensagem para confirmar
	                		mensagemExibirConfirmarEntrega("Serviço "+idServico,"Já coletou? ",idServico);
	            		}else{
	            			toast("Aguarde GPS atualizar");
	            		}
		        	}else{
		        		Log.d("LE", " gps desligado ") ;
		        		// Both toasts are queued and shown one after the other.
		        		toast("GPS desligado");
		        		toast("Para coletar a entrega precisa esta com gps ligado");
		        	}
	        	}
	        	contador++;
	        }
	        
	      
	    }
		
		public void pegarLaLo(){
			String lat=null;
			String longit=null;
			// Get the location manager
		       LocationManager locationManager = (LocationManager) 
		         getSystemService(Context.LOCATION_SERVICE);
		       // Only the last known fix is read, no new one is requested, so it can be null or
		       // old.
		       String bestProvider = locationManager.NETWORK_PROVIDER;
		       Location location = locationManager.getLastKnownLocation(bestProvider);
		       

		       
		     //************** Pegar Latitude e longitude ********************
		       try{
		    	   boolean enabledGPS = locationManager
		    	            .isProviderEnabled( android.location.LocationManager.GPS_PROVIDER);
		    	    boolean enabledWiFi = locationManager
		    	            .isProviderEnabled( android.location.LocationManager.NETWORK_PROVIDER);
		    	 
		    	  try{
		    		  // A null network location throws here and leaves lat null so the GPS
		    		  // fallback below runs; a fix found sets la and lo directly.
		    		  location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			    	    la = location.getLatitude();
			    	    lo = location.getLongitude();
			    	    lat = String.valueOf(la);
			    	    longit = String.valueOf(lo);
			    	    Log.d("main", " la e lo dentro metodo pegarLaLo Coletar " + la +lo);
		    	  }catch(Exception e){
		    		  
		    	  }
		    	      	    
		    	    // lat is only set after a successful network read, so this branch means no
		    	    // network fix; a null GPS fix throws into the outer catch and leaves la and lo
		    	    // unchanged.
		    	    if( lat==null || "".equals(lat) ){
		    	    	if (enabledGPS == true) {
			    	    	Log.d("Buscar Servico", " gps ok  ") ;
				    	    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				    	    la = location.getLatitude();
				    	    lo = location.getLongitude();
			    	    }
		    	    }
		    	    Log.d("Buscar Servico", " pegar la e lo 3  = " + lat +" - "+longit) ;
		       }catch(Exception e){
		    	   Log.d("Buscar Servico", "erro pegar la e lo catch = "+e) ;
		       }
		  //************** Fim Pegar Latitude e longitude ********************
		}
		
		public void pegarLaLoTeste(){
			Log.i("main", "dentro metodo teste");
			// Get the location manager
		     LocationManager locationManager = (LocationManager) 
		         getSystemService(Context.LOCATION_SERVICE);
		  
		     Log.i("main", "dentro metodo teste 2");
		     
		     // Asks for GPS updates at most every 3000 ms or 10 m of movement; each non-null fix
		     // overwrites la and lo, the same fields onListItemClick and coletarServico use.
		     locationManager.requestLocationUpdates(
		                LocationManager.GPS_PROVIDER, 3000, 10, new LocationListener() {

		            @Override  
		            public void onLocationChanged(Location location) {
		            		Log.i("main", "dentro classe metodo 2");
		                if (location != null){
		                	la = location.getLatitude();
		                	lo = location.getLongitude();
			                Log.i("main", "dentro metodo teste la = "+la+" Lo = "+lo);
		                }

		            }

		            @Override
		            public void onStatusChanged(String provider, int status, Bundle extras) {
		                throw new UnsupportedOperationException("Not supported yet.");
		            }

		            @Override
		            public void onProviderEnabled(String provider) {
		                throw new UnsupportedOperationException("Not supported yet.");
		            }

		            @Override
		            public void onProviderDisabled(String provider) {
		                throw new UnsupportedOperationException("Not supported yet.");
		            }
		        });
		}
		
		
		/**
		 * Shows msg as a short toast on the application context; trace below only forwards to it.
		 */
		public void toast(String msg){
			Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
			toast.show();
		}
		private void trace(String msg) {
			toast(msg);
		}
		
		 /**
		  * Returns services the app has not yet marked (statusApp NULL) whose mototaxi flag is
		  * 'N'; under SQL comparison rules rows with mototaxi NULL are excluded too.
		  */
		 public ArrayList<Entregas>  buscarServicoAberto() {
				
				ArrayList<Entregas> entregas = new ArrayList<Entregas>();
				SQLiteDatabase db = null;
				// Errors are swallowed, so a failure returns the rows read so far or an empty
				// list; finally closes the database in both cases.
				try {
					db = this.openOrCreateDatabase("motoboyM.db",Context.MODE_PRIVATE, null);
					Cursor cursor = db.rawQuery("SELECT idServico,descricao,status,horaColetado,horaFinalizado FROM entrega where statusApp is null and mototaxi ='N' ",null);
					while (cursor.moveToNext()) {
						Entregas entrega = new Entregas();
						entrega.setIdServico(cursor.getString(cursor.getColumnIndex("idServico")));
						entrega.setDescricao(cursor.getString(cursor.getColumnIndex("descricao")));
						entrega.setStatus(cursor.getString(cursor.getColumnIndex("status")));
						entrega.setColetado(cursor.getString(cursor.getColumnIndex("horaColetado")));
						entrega.setHoraFinalizado(cursor.getString(cursor.getColumnIndex("horaFinalizado")));
						entregas.add(entrega);
						String retorno =  cursor.getString(cursor.getColumnIndex("idServico"));
						Log.d("LE" , " id "+retorno) ;
					}
					cursor.close();
				} catch (Exception e) {
				} finally {
					if (db != null)
						db.close();
				}
				 					
				return entregas;
			}
		 
	// *******************  mensagem com botões ***************************
		 public void mensagemExibirConfirmarEntrega(String titulo, String texto,String idServico)
			{
				idServicoColetar = idServico;
				AlertDialog.Builder mensagem = new AlertDialog.Builder(this);
				mensagem.setTitle(titulo);
				mensagem.setMessage(texto);
				// Não on the neutral button just closes the dialog; Sim sits on the negative
				// button.
				mensagem.setNeutralButton("Não", null);
				mensagem.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
			        	// Success returns to the delivery list; failure keeps this screen and
			        	// shows an error dialog so the collection can be retried.
			        	if(coletarServico(idServicoColetar) == true){
			        		toast("Serviço "+idServicoColetar+" coletado com sucesso!");
			        		startActivity(new Intent(getBaseContext(), ListarEntregas.class));
			        		finish();
			        	
			        	}else{
			        		mensagemExibirOk("Erro","Desculpe houve algum erro, favor repetir");
			        	}
			        	
			        }
			    });
			
				mensagem.show();
			}
	// *******************  fim mensagem com botões ***************************	
			 
	// *******************  mensagem ***************************
			 public void mensagemExibirOk(String titulo, String texto)
				{
				AlertDialog.Builder mensagem = new AlertDialog.Builder(this);
				mensagem.setTitle(titulo);
				mensagem.setMessage(texto);
				mensagem.setNeutralButton("OK", null);
				mensagem.show();
				}
	// *******************  fim mensagem  ***************************			 
			 
				public boolean coletarServico(String id) {
					boolean retorno = false;
					
					// An empty id skips the update yet reports success; a null id is not equal to
					// "", so it reaches the UPDATE, where idServico = NULL matches no row, and
					// still returns true.
					if(!"".equals(id)){
						Log.d("LE" , "vai coletar serviço");
						Date data = new Date();
						// The Calendar round trip yields the same instant as data, so horaColetado
						// is the current local time.
						Calendar cal = Calendar.getInstance();
						cal.setTime(data);
						Date data_atual = cal.getTime();
						String horaColetado = dateFormat_hora.format(data_atual);
						
						Log.d("LE" , "vai coletar serviço hora coletado = "+horaColetado);
						
						try {
							SQLiteDatabase db = this.openOrCreateDatabase("motoboyM.db",Context.MODE_PRIVATE, null);
							// obs packs the coordinates as coleta;latitude;longitude, e.g. la
							// -23.5 and lo -46.6 give coleta;-23.5;-46.6.
							String obs = "coleta"+";"+la+";"+lo;
							String sql = "UPDATE entrega SET horaColetado = ?, obs = ?, statusApp = 'E' where idServico = ?";
							Log.d("LE", ""+sql);
							// Values are bound as parameters; statusApp 'E' takes the row out of
							// buscarServicoAberto, which only returns rows with statusApp NULL.
							db.execSQL(sql, new Object[]{horaColetado, obs, id});
							db.close();
							Log.d("LE", "allterou dados serviço com sucesso");
							// True means the statement ran, not that a row changed; only
							// SQLException is caught, so other runtime errors reach the dialog
							// handler.
							retorno = true;
						} catch (SQLException e) {
							Log.d("LE", "não allterou");
						}
					}else{
						retorno = true;
					}
			
				return retorno;
			    }
		 
		// *******************  listagem  ***************************  
			 private class ItemsAdapter extends BaseAdapter {
					String[] items;;

					public ItemsAdapter(Context context, String[] items) {
						this.items = items;
					}

					public int getCount() {
						return items.length;
					}

					public Object getItem(int position) {
						return items[position];
					}

					public long getItemId(int position) {
						return position;
					}

					public View getView(int position, View convertView, ViewGroup parent) {
						View v = convertView;
						try {
							if (v == null) {
								LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								// Inflated without a parent; a recycled convertView is reused as
								// is.
								v = vi.inflate(R.layout.list, null);
							}

							TextView post = (TextView) v.findViewById(R.id.post);
							post.setText(items[position]);
							String item = items[position];
							String procurada = "URGENCIA";
							
							// Colors are set in both branches because a recycled row keeps the
							// colors of the item it showed before; a reused urgent row would
							// otherwise stay green.
							if (item.contains(procurada)) {
								Log.d("LE" , " encontrou  = "+item) ;
							    post.setTextColor(Color.BLUE);
							    post.setBackgroundColor(Color.GREEN);
							}else {
								Log.d("LE" , "\n\n Não encontrou  = "+item) ;
								post.setTextColor(Color.BLACK);
								post.setBackgroundColor(Color.TRANSPARENT);
							}		

						} catch (Exception e) {
							// Errors are logged and also toasted, and the row view is still
							// returned, possibly unfilled.
							Log.d("Erro :  ", " " + e.getMessage());
							trace("Erro : " + e.getMessage());
						}
						return v;
					}
				}
			 
			
 // *******************  fim listagem  ***************************			 
}
