/*
 * Activity that shows a web map page in a WebView and feeds it the device position. onCreate
 * starts continuous GPS updates, builds the page URL from the current coordinates and two stored
 * preferences, and loads the page only if mobile or Wi-Fi is connected. The page calls back
 * through the JavaScript bridge named pocwebview, and once it reports it has loaded, each new fix
 * is pushed in through metodoWebViewLaLo. The fields la, lo, carregouPagina and atualizarPosicao
 * are shared between the location listeners, the bridge methods and the buttons.
 */
package com.galtenor.maps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galtenor.motoboy.BuscarMensagem;
import com.galtenor.motoboy.R;
import com.galtenor.motoboy.Url;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class Mapa extends Activity {

	TextView txtViewLabel,txtViewBoasVindas;
	WebView webView;
	Button btAtualizarEntregas,btAtualizarPosicao,btVoltar;
	
	/**
	 * Set by the page's load callback; the continuous listener pushes positions into the page only
	 * after this is true.
	 */
	boolean carregouPagina;
	
	private SharedPreferences sharedPreferences;
	
	private final String  PREFS_PRIVATE = "PREFS_PRIVATE";
	/**
	 * True only after the user presses the update-position button; together with carregouPagina it
	 * decides whether the one-shot listener shows its confirmation toast.
	 */
	boolean atualizarPosicao;
	
	/**
	 * Latest fix, starting at 0.0, which the code treats as having no position yet.
	 */
	double la,lo;
	String laString,loString;
	LocationListener ouvinteLaLo,ouvinteLaLoAtualizando;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mapa);
        Log.d("main", "chegou Mapa");
        
        //atualizarPosicao dado para saber se o usuario apertou para atualizar a localizacao ou é carregada atomaticamente
        carregouPagina = false;
        atualizarPosicao = false;
        // Listener callbacks are delivered on this main thread after onCreate returns, so la and
        // lo are still 0.0 when the URL below is built.
        pegarLaLoAtualizando();
        
        webView = (WebView)findViewById(R.id.webViewChamarMototaxi);		
		btAtualizarEntregas = (Button) findViewById(R.id.btAtualizarTela);
		
		btAtualizarPosicao = (Button) findViewById(R.id.btAtualizarMinhaPosicao);

		btVoltar = (Button) findViewById(R.id.btVoltar);
		
		webView.setWebViewClient(new MyWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(this, "pocwebview");//nome usado no Js da pagina para chamar os metodos nativos
		
		Url ur = new Url();
		String urlAlterarDados = ur.getMapaMostrar();
		
		// RecuperaPreferencias falls back to the key name itself, so a missing stored id sends
		// idMotoboy=id in the query string.
		urlAlterarDados = urlAlterarDados + "?la="+la+"&lo="+lo + "&idMotoboy="+RecuperaPreferencias("id")+"&valida="+RecuperaPreferencias("valida");
		Log.d("main", "url = "+urlAlterarDados);
		
		if (statusConexao()) {			
			toastBreve("Carregando...");
			webView.loadUrl(urlAlterarDados);
		}else{
			toastBreve("Sem internet");
		}
		
		btAtualizarEntregas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toastBreve("Atualizado suas entregas");
				// Refreshing restarts this activity, so the page reloads and location listening
				// starts over after onDestroy removes the old listeners.
				startActivity(new Intent(getBaseContext(),Mapa.class));
				finish();
			}
		});
		
		btAtualizarPosicao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				atualizarPosicao = true;
				toast("Atualizado sua posição aguarde...");
				
				// Asks for one extra GPS fix; its listener pushes the fix to the page, and the
				// confirmation toast depends on the page having loaded.
				pegarLaLo();
			}
		});
		
		
		btVoltar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				startActivity(new Intent(getBaseContext(),BuscarMensagem.class));
				finish();
			}
		});
	}
    
	/**
	 * Called by page JavaScript on a WebView thread, so WebView and toast work is posted with
	 * runOnUiThread; a missing param_nome or malformed JSON is only logged, and nothing is sent
	 * back to the page.
	 */
	@JavascriptInterface
	public void metodoActivity(String dadosFormulario) {

		Log.i("main", "dados do formulario " + dadosFormulario);
		try {
			// recuperando dados do formulario em JSon
			JSONObject jObject = new JSONObject(dadosFormulario);
			final String nomeRecebido = jObject.getString("param_nome");

			// escapa os dados para ficarem dentro da string entre aspas simples do JavaScript
			final String dadosEscapados = dadosFormulario.replace("\\", "\\\\").replace("'", "\\'")
					.replace("\n", "\\n").replace("\r", "\\r");
			runOnUiThread(new Runnable() {
				public void run() {
					webView.loadUrl("javascript:metodoWebView('" + dadosEscapados
							+ "');");

					toast("nome recebido = " + nomeRecebido);
				}
			});

		} catch (Exception e) {
			Log.e("main", "erro " + e.getMessage());
		}
	}

	/**
	 * Called by the page once it has loaded; it sets carregouPagina so later fixes are pushed, and
	 * immediately sends any fix already held, judging a fix only by a nonzero latitude.
	 */
	@JavascriptInterface
	public void metodoOuveSeCarregouPagina(String carregouP) {
		Log.i("main", "Carregou pagina = " + carregouP + " vai chamar o metodo novamente " + la + lo );
		
		carregouPagina = true;
		runOnUiThread(new Runnable() {
			public void run() {
				if(la!=0d || la != 0d){
					webView.loadUrl("javascript:metodoWebViewLaLo('" + la + "','" + lo + "');");
				}
			}
		});
		
	}
	
	/**
	 * Opens a driving-directions URL to the destination with an empty start address; a zero
	 * latitude only adds a warning toast, and the intent is still started.
	 */
	@JavascriptInterface
	public void abrirMaps(final String laloDestino) {
		
		Log.i("main", "apertou o botão acao = "+laloDestino+" ponto ");
			
		if(la == 0d){
			runOnUiThread(new Runnable() {
				public void run() {
					toast("Seu gps parece ta desligado, favor ligar");
				}
			});
		}			
		String mapURL = "http://maps.google.com/maps?saddr=&daddr="+laloDestino+"&dirflg=d";
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mapURL));				
		startActivity(intent);
			
		
	}

	public void onReceivedError(int errorCode, String description,
			String failingUrl) {
		if (errorCode == 404) {
			Log.i("main", "Page not found 404");
		} else {
			Log.i("main", "Success ******");
		}
	}

	/**
	 * Any page load error shows a toast, opens BuscarMensagem and closes this screen.
	 */
	private class MyWebViewClient extends WebViewClient {

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			toast("Erro de conexão, sua conexão está muito lenta ");
			startActivity(new Intent(getBaseContext(),BuscarMensagem.class));
			finish();
		}

		public boolean shoudOverridUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return false;
		}// fim boolean
	}// fim class MyWebViewClient

	public void toast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG)
				.show();
	}
	public void toastBreve(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
				.show();
	}
	
	/**
	 * Removes any earlier one-shot listener before registering a new one, so repeated presses
	 * leave at most one single update pending.
	 */
	public void pegarLaLo(){
		
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);		
		if (ouvinteLaLo != null) {
			locationManager.removeUpdates(ouvinteLaLo);
		}
		ouvinteLaLo = new LocationListener() {
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {	}
			@Override
			public void onProviderEnabled(String provider) {}
			@Override
			public void onProviderDisabled(String provider) {				
				toast("Favor ligar seu GPS, se estiver desligado");				
			}
			@Override
			public void onLocationChanged(Location location) {
				if (location != null) {
					la = location.getLatitude();
					lo = location.getLongitude();
					float accuracy = location.getAccuracy();
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
					String dataHora = sdf.format(location.getTime());
				}
				// A latitude of exactly 0.0 is treated as no fix; otherwise the position is pushed
				// to the page without checking carregouPagina.
				if(la == 0d && la == 0d){
					toast("Verfique se seu GPS esta ligado");
				}else{					
					webView.loadUrl("javascript:metodoWebViewLaLo('" + la + "','" + lo + "');");
				}
				if(carregouPagina == true && atualizarPosicao == true){
					toast("ok, sua posição atualizada");
				}
			}			
		};
		// Because the looper argument is null, the single fix is delivered on this thread's
		// looper, the main thread here.
		locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, ouvinteLaLo, null);
	}
	
	/**
	 * Registers a continuous GPS listener, limited to at most one update per second and to moves
	 * of 50 metres or more, that stores each fix and pushes it into the page once it has loaded.
	 */
	public void pegarLaLoAtualizando(){
		Log.i("main", "dentro classe metodo");
		
		// obter a referencia
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		
		
		Log.i("main", "dentro classe metodo 1");

		// registrar para ouvir mudancas (Listener)
		ouvinteLaLoAtualizando = new LocationListener(){
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {	}
			@Override
			public void onProviderEnabled(String provider) {}
			@Override
			public void onProviderDisabled(String provider) {}
			@Override
			public void onLocationChanged(Location location) {
				
				Log.i("main", "dentro classe metodo 2");
				if (location != null) {
					la = location.getLatitude();
					lo = location.getLongitude();
					Log.i("main", "dentro da Activity Mapa = " + la + " Lo = " +lo);
				}//fim if
				if(carregouPagina){
					Log.d("main", "pagina carregada agora la "+la + lo);
					if(la != 0d || la != 0d){
						webView.loadUrl("javascript:metodoWebViewLaLo('" + la + "','" + lo + "');");
					}
				}
				
				
			}
			
		};
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 50, ouvinteLaLoAtualizando);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locationManager.removeUpdates(ouvinteLaLoAtualizando);
		if (ouvinteLaLo != null) {
			locationManager.removeUpdates(ouvinteLaLo);
		}
	}

	/**
	 * True when either the mobile or the Wi-Fi network is connected; a null NetworkInfo for a type
	 * counts as not connected for that type, and other network types are not checked.
	 */
	public boolean statusConexao() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		return  (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected()) || (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected());
	}
	/**
	 * Writes synchronously with commit into the same private preference file that
	 * RecuperaPreferencias reads.
	 */
	public void GravaPreferencias(String nome, String valor) {
		sharedPreferences = getSharedPreferences(PREFS_PRIVATE, MODE_PRIVATE);
		SharedPreferences.Editor prefsPrivateEditor = sharedPreferences.edit();
		prefsPrivateEditor.putString(nome, valor);
		prefsPrivateEditor.commit();
	}

	/**
	 * Returns the key name itself when no value is stored, so RecuperaPreferencias("valida")
	 * yields "valida".
	 */
	public String RecuperaPreferencias(String nome) {
		sharedPreferences = getSharedPreferences(PREFS_PRIVATE, MODE_PRIVATE);
		String valor = sharedPreferences.getString(nome, nome);
		sharedPreferences = null;
		return valor;
	}
	
}
