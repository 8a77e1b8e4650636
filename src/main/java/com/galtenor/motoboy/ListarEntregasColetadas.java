/*
 * Lists deliveries from the local SQLite table entrega with statusApp 'E' and mototaxi 'N', shows
 * the collection time of each collected one, and lets the rider confirm one as finished. A tap
 * runs the same query again and matches the tapped position against row order, so the rows read in
 * onCreate and on click must come back in the same order. Confirming needs location settings on
 * and a nonzero latitude, taken from PegarLocalizacao or from the last known network or GPS fix
 * and held in la and lo. The note, that position, the finish time and the new status are then
 * written into the row.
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
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galtenor.maps.PegarLocalizacao;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ListarEntregasColetadas extends ListActivity{
    Button btVoltar, btEncerrar;
    TextView textEntregas;
    int registros = 0;
    /**
     * Set when the confirm dialog opens and read later by its "Sim" handler.
     */
    String idServicoConfirmar = null;
    SimpleDateFormat dateFormat_hora = new SimpleDateFormat("HH:mm:ss");
    /**
     * Last position used for a confirmation; a latitude of 0 is treated as "no fix yet".
     */
    double la,lo;
    
@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
Log.d("LE","chegou listar entregas coletadas ");
la = 0; 
int tamanho = 0;
try{
setContentView(R.layout.listar_entrega_coletadas);
ArrayList<Entregas> servicos= new ArrayList<Entregas>() ;
servicos = buscarServicoAberto();
String[] litens  =  new String[servicos.size()];
// Counts every open row, collected or not, and decides the heading chosen below.
tamanho = servicos.size();
Log.d("LE"," tamnaho "+tamanho);
int contador = 0;
String aux;
for (Entregas entrega : servicos) {
    Log.d("array", "for");
    String coletado  = entrega.getColetado();
    Log.d("LE","  coletado = "+coletado);
    // Only rows with a horaColetado get visible text, e.g. "Serviço : 12 Pizza\n Foi coletado as
    // 10:15:00".
    if (coletado != null){
        Log.d("LE"," passou if coletado = "+coletado);
            aux = "Serviço : "+entrega.getIdServico();
            aux = aux +" "+ entrega.getDescricao();
            aux = aux+"\n Foi coletado as "+coletado;
        } else {
            // keeps list positions aligned with the query results
            aux = "";
        }
    
// One array slot per row, so list position n is result index n.
litens[contador] = aux;
contador++;

}
ItemsAdapter adapter = new ItemsAdapter(this, litens);
setListAdapter(adapter);
}catch (Exception e){

}

btVoltar = (Button) findViewById(R.id.btVoltar);
textEntregas = (TextView) findViewById(R.id.textView1);
// If the query or layout step threw, tamanho is still 0 and the tips text is shown.
if (tamanho>0){
textEntregas.setText("Entregas que você já coletou");
} else {
textEntregas.setText(" Ainda não coletou nenhuma entrega,\n\n Tenha atenção quanto aos horários de limite para coleta"
                        + "\n\n Nunca deixe para coletar no limite do horário,"
                        + "\n\n\n ***** Boas entregas! *****");

}
btVoltar.setOnClickListener( new View.OnClickListener() {
public void onClick(View v) {
startActivity( new Intent(ListarEntregasColetadas.this.getBaseContext(),ListarEntregas.class));
// Closes this screen so going back does not return to it.
ListarEntregasColetadas.this.finish();
}
});
}
@Override
protected void onListItemClick(ListView l, View v, int position, long id) {
super.onListItemClick(l, v, position, id);
ArrayList<Entregas> servicos= new ArrayList<Entregas>() ;
// Rows are read again instead of kept from onCreate, so the position is matched against a fresh
// list.
servicos = buscarServicoAberto();
Log.d("array", " tamnaho "+servicos.size());
int contador = 0;
for (Entregas entrega : servicos) {
    Log.d("array", "for");
    String idServico = entrega.getIdServico();
    Log.d("id = ", idServico);
    // Position equals the loop index because the adapter holds one entry per row, blank ones
    // included.
    if (contador == position){
    Log.d("posição ", " p "+position+" c "+contador+ " id "+idServico);
    if (gpsStatus()){ 
                // Static position from PegarLocalizacao; when its latitude is 0, pegarLaLo tries
                // the last known network or GPS fix.
                la = PegarLocalizacao.LA;
                lo = PegarLocalizacao.LO;
                if (la == 0){
                toast("Localização abstrata");
                pegarLaLo();
                Log.d("main"," la igual a 0.0 ");
                } else {
                Log.d("main", " la diferente de 0.0 ");
                }
                // Checked again after the fallback; still 0 means no position, so confirmation is
                // refused.
                if (la!=0){
                mensagemExibirConfirmarEntrega("Serviço "+idServico,"Você já fez?\n Obs insira abaixo",idServico);
                } else {
                toast("Aguarde GPS atualizar!");
                }
            } else {
                Log.d("LE", " gps desligado ");
                toast("GPS desligado");
                toast("Para finalizar a entrega precisa esta com gps ligado");
            }
}
contador++;
} 

}
    
    
public  boolean gpsStatus(){
    Log.d("LE"," status gps ");
     boolean statusGps = false;
     String status = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
         Log.d("LE"," status ==  "+status);
         // True when the setting lists at least one allowed provider, whether GPS or network.
         if (status == null || status.length()==0){
             Log.d("LE", " gps desligado");
            
         } else {
             Log.d("LE","gps ligado ");
              statusGps = true;
         }
         return  statusGps;
}    
public void mensagemExibirConfirmarEntrega(String titulo, String texto,String idServico){
        // Kept in a field because the dialog button listener runs after this method returns.
        idServicoConfirmar = idServico;
        AlertDialog.Builder mensagem = new AlertDialog.Builder(this);
        mensagem.setTitle(titulo);
        mensagem.setMessage(texto);
        
        final EditText input = new EditText(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT,
                0.0f);
        input.setLayoutParams(lp);
        mensagem.setView(input);
        
         // "Não" only closes the dialog; the negative button, labelled "Sim", does the
         // confirmation.
         mensagem.setNeutralButton("Não", null);
         
         mensagem.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
              String obs = input.getText().toString();
              Log.d("LE", "  obs = "+obs);
              if (obs == null){
                  obs = "0";
              }
              // A blank note becomes "0", which skips the encoding below.
              if ("".equals(obs)) {
                  obs = "0";
              }
              Log.d("LE", "2222  obs = "+obs);
              if (!"0".equals(obs)) { 
                    // ';' separates obs, latitude and longitude in the stored value
                    obs = obs.replace(";", "");
                    try {
                        // For example "a;b c" loses the ';' and becomes "ab c", then is
                        // URL-encoded to "ab+c".
                        obs = URLEncoder.encode(obs, "utf-8"); 
                    } catch (UnsupportedEncodingException ex) {
                        Logger.getLogger(BuscarServico.class.getName()).log(Level.SEVERE, null, ex);
                        Log.d("Buscar Servico","erro ao encode url "+obs);
                    }
              }
              String opcao = buscarDadoTabelaEntrega("opcao", idServicoConfirmar);
              Log.d("LE", "opcao = "+opcao);
              String status = "A";
              // opcao "S" gives status "AC"; any other value, an empty lookup result included,
              // gives "A".
              if ("S".equals(opcao)){
                  status = "AC";
                   Log.d("LE","so entregar status  "+status);
              }
              Log.d("LE","status  "+status);
              // On success returns to ListarEntregas; on failure the screen stays and the rider
              // can confirm again.
              if (confirmarServico(idServicoConfirmar,status,obs)){
              toast("Serviço "+idServicoConfirmar+" confirmado com sucesso!");
                 startActivity( new Intent(ListarEntregasColetadas.this.getBaseContext(),ListarEntregas.class));
                 ListarEntregasColetadas.this.finish();
              } else {
              mensagemExibirOk("Erro","Desculpe houve algum erro, favor repetir");
              }
                   
          }
        });
        
        mensagem.show();
    }    
    /**
     * Reads one column of the row for idServico; campo goes into the SQL text as the column name
     * and idServico is bound. Returns "" when no row matches or the read fails.
     */
    public String buscarDadoTabelaEntrega(String campo,String idServico) {
        String sql = "";
        Log.d("LE", "vai buscar campo = "+campo+" servico id = '"+idServico+"' ");
        String retorno ="";
        try {
            SQLiteDatabase db = openOrCreateDatabase("motoboyM.db",Context.MODE_PRIVATE, null);
            sql = ("SELECT "+campo+" FROM entrega where idServico = ? ");
            Log.d("LE", " sql "+sql);
            Cursor cursor = db.rawQuery(sql, new String[]{idServico});
            // With several matching rows the last one's value is returned.
            while (cursor.moveToNext()) {
               retorno = cursor.getString(cursor.getColumnIndex(campo));
               Log.d("LE", " retorno "+retorno);
           }
           cursor.close();
           db.close();
       } catch (Exception e) {
           Log.d("LE","nao buscou idServiço para finalizar");
       }
        
     return retorno;   
    }
    
    public boolean alterarCampoTabelaEntrega(String campo,String valor,String idServico) {
        Log.d("BS", "vai alterar campo "+campo+" valor = "+valor);
        boolean retorno = false;
       try {
            SQLiteDatabase db = openOrCreateDatabase("motoboyM.db",Context.MODE_PRIVATE, null);
            
            String sql = "UPDATE entrega SET " + campo + " = ? where idServico = ?";
            db.execSQL(sql, new Object[]{valor, idServico});
            Log.d("sql", ""+ sql);
            db.close();
           Log.d("BS", "allterou dados serviço com sucesso");
           // True whenever execSQL did not throw, even if no row matched idServico.
           retorno = true;
       } catch (android.database.SQLException e) {
           Log.d("BS", "não allterou");
       }
     return retorno;   
    }
    
        
        public void mensagemExibirOk(String titulo, String texto){
        
        AlertDialog.Builder mensagem = new AlertDialog.Builder(this);
        mensagem.setTitle(titulo);
        mensagem.setMessage(texto);
        mensagem.setNeutralButton("OK", null);
        mensagem.show();
    }  
	  public void toast(String msg) {
			Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_SHORT).show();
	  }

	  private void trace(String msg) {
			toast(msg);
	  }
          
          
        /**
         * Builds one Entregas per open delivery row; on any error returns the rows read so far,
         * possibly none.
         */
        public ArrayList<Entregas> buscarServicoAberto() {
           ArrayList<Entregas> entregas= new ArrayList<Entregas>() ;
             try {
            SQLiteDatabase db = openOrCreateDatabase("motoboyM.db",Context.MODE_PRIVATE, null);
           Cursor cursor = db.rawQuery("SELECT idServico,descricao,status,horaColetado,horaFinalizado FROM entrega where statusApp = 'E' and mototaxi= 'N' ", null);
           while (cursor.moveToNext()) {
               Entregas entrega = new Entregas();
               
               entrega.setIdServico(cursor.getString(cursor.getColumnIndex("idServico")));
               entrega.setDescricao(cursor.getString(cursor.getColumnIndex("descricao")));
               
               entrega.setStatus(cursor.getString(cursor.getColumnIndex("status")));
               entrega.setColetado(cursor.getString(cursor.getColumnIndex("horaColetado")));
               entrega.setHoraFinalizado(cursor.getString(cursor.getColumnIndex("horaFinalizado")));
               entregas.add(entrega);
                String retorno = cursor.getString(cursor.getColumnIndex("idServico"));
                Log.d("serviço   ", " id "+retorno);
              
           }
           cursor.close();
           db.close();
           } catch (Exception e){
             }
        return entregas;
    }
              
public boolean confirmarServico(String id, String status, String obs) {
    // For example obs "0", la -23.5 and lo -46.6 give "0;-23.5;-46.6".
    String obsComPosicao =  obs+";"+la+";"+lo;
    Log.d("LE", "alterar status entrega para E de entregue");
     Date data = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(data);
        Date data_atual = cal.getTime();
        // Time only, e.g. "14:05:09"; the date is not stored.
        String horaFinalizado = dateFormat_hora.format(data_atual);
       boolean retorno = false;
       try {
            SQLiteDatabase db = openOrCreateDatabase("motoboyM.db",Context.MODE_PRIVATE, null);
            String sql = "UPDATE entrega SET horaFinalizado = ?, statusApp = ?, obs = ? where idServico = ?";
            db.execSQL(sql, new Object[]{horaFinalizado, status, obsComPosicao, id});
            Log.d("LE", " sql = "+ sql);
            db.close();
           Log.d("LE", "allterou dados serviço com sucesso");
           // Reports success when the UPDATE did not throw, even if no row had that id.
           retorno = true;
       } catch (android.database.SQLException e) {
           Log.d("LE", "não allterou");
       }
     return retorno;
} 

/**
 * Overwrites the la and lo fields from the last known network fix, or from the last known GPS fix
 * when that fails and GPS is enabled. The local strings shadow the fields and only track whether
 * the network step succeeded.
 */
public  void pegarLaLo(){
        String la=null,lo=null;
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            String provider = LocationManager.NETWORK_PROVIDER;
            lm.getLastKnownLocation(provider);
            Location location;
            try { 
                boolean gpsOk = lm.isProviderEnabled( LocationManager.GPS_PROVIDER);
                lm.isProviderEnabled( LocationManager.NETWORK_PROVIDER);
                try {
                location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) ;
                    // A null last-known location throws here, is caught, and leaves the local la
                    // null so the GPS branch runs.
                    this.la = location.getLatitude();
                    this.lo = location.getLongitude();
                la  = String.valueOf(this.la);
                lo = String.valueOf(this.lo);
                Log.d("main"," la e lo dentro metodo pegarLaLo listar entregas coletadas "+this.la+this.lo);
                 
                } catch (Exception e){
                }
                // falls back to the GPS provider when the network gave no position
                if (("".equals(la)||la==null)&&gpsOk){
                        Log.d("Buscar Servico"," gps ok  ");
                        // A null GPS location throws and is caught by the outer block, leaving the
                        // fields unchanged.
                        location =  lm.getLastKnownLocation(LocationManager.GPS_PROVIDER) ;
                       
                        this.la = location.getLatitude();
                        this.lo = location.getLongitude();
                       
                }    
                
                Log.d("Buscar Servico", " pegar la e lo 3  = "+la+" - "+lo);
                } catch(Exception e){
                Log.d("Buscar Servico", "erro pegar la e lo catch = "+e);
                
                }

        
        
    }
    /**
     * Shows the prebuilt strings, one row each, highlighting any that contain "URGENCIA".
     */
    private class ItemsAdapter extends BaseAdapter {
        String[] items;
		public ItemsAdapter(Context context, String[] items) {
			this.items = items;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
                        try { 
			// Inflates only when there is no recycled row to reuse.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.list, null);
			}
			TextView post = (TextView) v.findViewById(R.id.post);
			post.setText(items[position]);   
                        String procurada = "URGENCIA";
                        if (items[position].contains(procurada)) {
                            Log.d("LE"," encontrou  = "+items[position]);
                            post.setTextColor(Color.BLUE);
                            post.setBackgroundColor(Color.GREEN);
                        } else {
                              Log.d("LE","\n\n Não encontrou  = "+items[position]);
                              // Colours are reset because a recycled row may still carry the green
                              // highlight.
                              post.setTextColor(Color.BLACK);
                              post.setBackgroundColor(Color.TRANSPARENT); 
                        }             
                        } catch (Exception e) {
                         	  Log.d("Erro :  "," "+e.getMessage());
			                  trace("Erro : " + e.getMessage());
                        }
			return v;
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
	}
}
