/*
 * Shows the deliveries with status 'A' from the local SQLite database motoboyM.db and lets the
 * courier mark one as done. Tapping a row reruns the same query and takes the row at the tapped
 * index to get its id. A yes/no dialog follows, and "Sim" writes status 'F' and the current time
 * of day to that row, then closes the screen. The field idServicoConfirmar holds the chosen id
 * until the dialog button is pressed.
 */
package com.galtenor.motoboy;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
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

public class EntregaConfirmar extends ListActivity {

	Button btVoltar;
	String idServicoConfirmar = null;
	
	SimpleDateFormat dateFormat_hora = new SimpleDateFormat("HH:mm:ss");
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d("Entrega confirmar  ", "chegou ");

		
		
		try {

			
			
			setContentView(R.layout.entrega_confirmar);

			ArrayList<Entregas> servicos = new ArrayList<Entregas>();

			servicos = buscarServicoAberto();

			// The label at index i belongs to query row i, so a list position can be matched to a
			// row by counting.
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
			
			ItemsAdapter adapter = new ItemsAdapter(this, litens);
			setListAdapter(adapter);

		} catch (Exception e) {

			Log.d("Erro :  ", " " + e.getMessage());
			trace("Erro : " + e.getMessage());
		}

	

		btVoltar = (Button)findViewById(R.id.btVoltar);
		btVoltar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only finishes, which returns to whichever activity opened this one.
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
			
			if ( contador == position){
				
				Log.d("posição ", " p " + position + " c " + contador + " id " + idServico);
				
				// The dialog is opened for the matching row only; the loop continues through the
				// remaining rows.
				mensagemExibirConfirmarEntrega("Serviço " + idServico, "Você já fez este serviço? " , idServico);
			}
			
			contador++;
		}

	}

	/**
	 * Returns every entrega row with status 'A', in query order. Any exception ends the read early
	 * and returns the rows collected so far.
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
					+ "FROM entrega where status ='A' ", null);

			while (cursor.moveToNext()) {

				Entregas entrega = new Entregas();
				entrega.setIdServico(cursor.getString( cursor.getColumnIndex("idServico") ) );
				entrega.setDescricao(cursor.getString(cursor.getColumnIndex("descricao")));
				entrega.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				entrega.setHoraFinalizado(cursor.getString(cursor.getColumnIndex("horaFinalizado")));

				entregas.add(entrega);

				retorno =  cursor.getString( cursor.getColumnIndex("idServico") ) ;
				
				Log.d("serviço   " , " id " + retorno );
				
			}

			// The cursor is closed before the database that owns it.
			cursor.close();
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

			cursor.close();
			db.close();

			Log.d("serviço   " , " id " + retorno );
			
		} catch (Exception e) {

		}

		return retorno;
	}
	
	
	
	/**
	 * Shows one label per position and uses the position as the item id.
	 */
	private class ItemsAdapter extends BaseAdapter {
		String[] items;

		public ItemsAdapter(Context context, String[] items) {
			this.items = items;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;

			try {

				// Inflates a new row only when no recycled view is supplied.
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

		// Stored in a field because the "Sim" listener runs later and reads the field.
		idServicoConfirmar = idServico;
		AlertDialog.Builder mensagem = new AlertDialog.Builder(this);
		mensagem.setTitle(titulo);
		mensagem.setMessage(texto);
		// "Não" has no listener and only dismisses the dialog; the confirming action is on the
		// negative button labelled "Sim".
		mensagem.setNeutralButton("Não", null); 
		mensagem.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				// A true result closes the screen after a toast; false shows an error dialog and
				// leaves the list open.
				if (confirmarServico(idServicoConfirmar,"F")) {

					toast("Serviço " + idServicoConfirmar + " confirmado com sucesso!");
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
	 * Writes the given status and the current time (HH:mm:ss) into the row with this idServico.
	 * Returns false only if an SQLException is thrown; an UPDATE that matches no row still returns
	 * true.
	 */
	public boolean confirmarServico(String id, String status ) {

		SQLiteDatabase db;

		Log.d("confirmar" , "vai confirmar");
		
		
		//grava data de encerramento do serviço
		Date data = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(data);
		Date data_atual = cal.getTime();
		
		
		String horaFinalizado = dateFormat_hora.format(data_atual);
		
		boolean retorno = false;

		try {

			db = this.openOrCreateDatabase("motoboyM.db",
					Context.MODE_PRIVATE, null);

			String sql = "UPDATE entrega SET "
												+ "horaFinalizado = ?, "
												+ "status = ? where idServico = ?";
			
			// The bound values follow the placeholders: time, status, then the id in the WHERE
			// clause.
			db.execSQL(sql, new Object[] { horaFinalizado, status, id });
			
			Log.d("sql", "" + sql);

			db.close();

			Log.d("alterar", "allterou dados serviço com sucesso");
			
			retorno = true;
			
		} catch (SQLException e) {

			Log.d("alterar", "não allterou");
		}

		return retorno;
	}
}
