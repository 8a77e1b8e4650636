/*
 * Shows the deliveries whose statusApp is 'E' or null, read from the local SQLite database
 * motoboyM.db, as "Serviço : id description" rows, and lets the courier cancel one of them.
 * Tapping a row reruns the same query and picks the row at the tapped index, so both queries must
 * return rows in the same order. A yes/no dialog then leads to a reason dialog. The reason button
 * writes status 'C', a motivo code and the current time into that row, then closes the screen. The
 * field idServicoConfirmar carries the chosen id from one dialog to the next.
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
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class EntregaCancelar extends ListActivity {

	TextView textEntregas;
	Button btVoltar;
	String idServicoConfirmar = null;
	
	/**
	 * Formats only the time of day, with no date; for example, an update made at 2:05:09 PM stores
	 * "14:05:09" in horaFinalizado.
	 */
	SimpleDateFormat dateFormat_hora = new SimpleDateFormat("HH:mm:ss");
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d("Entrega cancelar  ", "chegou ");

		try {

			setContentView(R.layout.entrega_cancelar);

			ArrayList<Entregas> servicos = new ArrayList<Entregas>();

			// The empty list is replaced by the query result, which is an empty list when nothing
			// matches or the query fails.
			servicos = buscarServicoAberto();

			// The array is sized to the result, so index i holds the label for query row i, and
			// the list position equals that row index.
			String[] litens = new String[servicos.size()];

			
			Log.d("array", " tamnaho " + servicos.size());
			
			int contador = 0;
			for (Entregas entrega : servicos) {
				
				Log.d("array", "for");
				
				String aux = "Serviço : " + entrega.getIdServico();
				
				aux = aux + " " + entrega.getDescricao();
				
				
				Log.d("aux", aux);
				
				
				litens[contador] = aux;
				contador++;
			}
			
			// The adapter receives only the labels; the service ids are not kept, which is why
			// onListItemClick has to query again.
			ItemsAdapter adapter = new ItemsAdapter(this, litens);
			setListAdapter(adapter);

		} catch (Exception e) {

			Log.d("Erro :  ", " " + e.getMessage());
			trace("Erro : " + e.getMessage());
		}

		textEntregas = (TextView) findViewById(R.id.textView1);
		// Overrides the layout's header text with the cancel question.
		textEntregas.setText("Deseja realmente C A N C E L A R ?");

		btVoltar = (Button)findViewById(R.id.btVoltar);
		btVoltar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens ListarEntregas explicitly and finishes this screen, so pressing back there
				// does not return here.
				Intent it = new Intent(getBaseContext(), ListarEntregas.class);
				startActivity(it);
				finish();
			}
		});

	}

	public void toast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	private void trace(String msg) {
		toast(msg);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		ArrayList<Entregas> servicos = new ArrayList<Entregas>();
		servicos = buscarServicoAberto();

		Log.d("array", " tamnaho " + servicos.size());
		
		int contador = 0;
		for (Entregas entrega : servicos) {
			
			
			Log.d("array", "for");
			
			String idServico = entrega.getIdServico(); 
			Log.d("id = ", idServico);
			
			// Only the row whose index equals the tapped position opens the dialog; the loop still
			// runs through every row.
			if ( contador == position){
				
				Log.d("posição ", " p " + position + " c " + contador + " id " + idServico);
				
				mensagemExibirConfirmarEntrega("Serviço " + idServico, "Deseja C A N C E L A R ? ", idServico);
			}
			
			contador++;
		}

	}

	/**
	 * Reads every entrega row whose statusApp is 'E' or null into Entregas objects, in the order
	 * the query returns them. If opening or querying throws, the rows read so far are returned,
	 * which may be an empty list.
	 */
	public ArrayList<Entregas> buscarServicoAberto() {

		SQLiteDatabase db;
		Cursor cursor;

		ArrayList<Entregas> entregas = new ArrayList<Entregas>();

		String retorno = "";

		try {

			db = this.openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE,
					null);

			 cursor = db.rawQuery(
					"SELECT idServico,descricao,status,horaFinalizado "
					+ "FROM entrega where statusApp = 'E' or statusApp is null ", null);

			while (cursor.moveToNext()) {

				Entregas entrega = new Entregas();
				entrega.setIdServico(cursor.getString(cursor.getColumnIndex("idServico")));
				entrega.setDescricao(cursor.getString(cursor.getColumnIndex("descricao")));
				entrega.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				entrega.setHoraFinalizado(cursor.getString(cursor.getColumnIndex("horaFinalizado")));

				entregas.add(entrega);

				// retorno only feeds the log line below; it ends up holding the last id read.
				retorno =  cursor.getString( cursor.getColumnIndex("idServico") ) ;
				
				Log.d("gps" , " id " + retorno );
				
			}

			db.close();

		} catch (Exception e) {

		}

		return entregas;
	}

	// função de apoio
	public String  buscarServicoAbertoString() {

		SQLiteDatabase db;
		Cursor cursor;

		String retorno = "";

		try {

			db = this.openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE,
					null);

			 cursor = db.rawQuery(
					"SELECT idServico,descricao,status,horaFinalizado FROM entrega", null);

			
			
			while (cursor.moveToNext()) {

				
				retorno = retorno +  " ------------------------------------- " ;

				retorno = retorno + "Código: " +  cursor.getString( cursor.getColumnIndex("idServico") ) ;
				
				retorno = retorno +  " " + cursor.getString( cursor.getColumnIndex("descricao") ) ;
				
				retorno = retorno +  " "  + cursor.getString( cursor.getColumnIndex("status") ) ;
				
				retorno = retorno +  " " + cursor.getString( cursor.getColumnIndex("horaFinalizado") ) ;
				
			}

			db.close();

			Log.d("serviço   " , " id " + retorno );
			
		} catch (Exception e) {

		}

		return retorno;
	}
	
	
	
	/**
	 * Shows one label per position and uses the position itself as the item id.
	 */
	private class ItemsAdapter extends BaseAdapter {
		String[] items;

		public ItemsAdapter(Context context, String[] items) {
			this.items = items;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;

			try {

				// Inflates R.layout.list only when Android passes no recycled view; a recycled
				// view just gets its text replaced.
				if (v == null) {
					LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = li.inflate(R.layout.list, null);
				}

				TextView post = (TextView) v.findViewById(R.id.post);
				post.setText(items[position]);

			} catch (Exception e) {

				Log.d("Erro :  ", " " + e.getMessage());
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

	public void mensagemExibirConfirmarEntrega(String titulo, String texto , String idServico) {

		// Kept in a field because the button listener runs later and reads the field, not the
		// argument. Each new call overwrites it.
		idServicoConfirmar = idServico;
		AlertDialog.Builder mensagem = new AlertDialog.Builder(this);
		mensagem.setTitle(titulo);
		mensagem.setMessage(texto);
		// "Não" has no listener and only closes the dialog. "Sim" sits on the negative button and
		// opens the reason dialog.
		mensagem.setNeutralButton("Não", null); 
		mensagem.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				mensagemExibirMotivoCancelarServico("Qual motivo","Favor informar o motivo que esta cancelando", idServicoConfirmar);

			}
		});
		mensagem.show();
	}
	
	public void mensagemExibirMotivoCancelarServico(String titulo, String texto, String idServico) {

		idServicoConfirmar = idServico;
		
		AlertDialog.Builder mensagem = new AlertDialog.Builder(this);
		mensagem.setTitle(titulo);
		mensagem.setMessage(texto);
		// The two buttons differ only in the motivo code they write: "1" for "Não vou poder fazer"
		// and "4" for "Cliente cancelou".
		mensagem.setPositiveButton("Não vou poder fazer", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				if (cancelarServico(idServicoConfirmar,"C","1")) {

					toast("Serviço " + idServicoConfirmar + " cancelado com sucesso!");
					// On success the screen closes; on failure it stays open and an error dialog
					// asks the user to try again.
					finish();

				} else {

					mensagemExibirOk("Erro","Desculpe houve algum erro, favor repetir");
				}
			}
		});
		
		mensagem.setNegativeButton("Cliente cancelou", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				if (cancelarServico(idServicoConfirmar,"C","4")) {

					toast("Serviço " + idServicoConfirmar + " cancelado com sucesso!");
					finish();

				} else {

					mensagemExibirOk("Erro","Desculpe houve algum erro, favor repetir");
				}
			
			}
		});
		mensagem.show();
	}

	public void mensagemExibirOk(String titulo, String texto) {
		
		AlertDialog.Builder mensagem = new AlertDialog.Builder(this);
		mensagem.setTitle(titulo);
		mensagem.setMessage(texto);
		mensagem.setNeutralButton("OK", null); 
		mensagem.show();
	}
	
	/**
	 * Sets horaFinalizado to the current time and writes the given status and motivo on the row
	 * with this idServico. Returns false only when an SQLException is thrown. An UPDATE that
	 * matches no row does not throw, so the method still returns true.
	 */
	public boolean cancelarServico(String id, String status, String motivo ) {

		SQLiteDatabase db;

		Log.d("cancelar" , "vai cancelar serviço");
		
		
		//grava data de encerramento do serviço
		Date data = new Date();
		// The Calendar round trip yields the same instant as data, so horaFinalizado is simply the
		// current time.
		Calendar cal = Calendar.getInstance();
		cal.setTime(data);
		Date data_atual = cal.getTime();
		
		
		String horaFinalizado = dateFormat_hora.format(data_atual);
		
		boolean retorno = false;

		try {

			db = this.openOrCreateDatabase("motoboyM.db",
					Context.MODE_PRIVATE, null);

			//Grava o cancelamento com status e motivo
			String sql = 
					"UPDATE entrega SET "
												+ "horaFinalizado = ?, "
												+ "status = ?, "
												+ "motivo = ? "
					+ "where idServico = ?";
			
			// The bound values follow the placeholder order: time, status, motivo, then the id in
			// the WHERE clause.
			db.execSQL(sql, new Object[] { horaFinalizado, status, motivo, id });
			
			Log.d("sql", "" + sql);

			db.close();

			Log.d("cancelou", "cancelou serviço com sucesso");
			
			retorno = true;
			
		} catch (SQLException e) {

			Log.d("alterar", "não allterou");
		}

		return retorno;
	}
	
}
