/*
 * Lists services with statusApp 'A' whose opcao is not 'S' and lets the rider settle one with the
 * code the requester gives. A click re-runs the same query, picks the row at the clicked position
 * and opens a dialog with a numeric field. On Confirmar the input is compared with the row's
 * codigoAcertar. A match stores the time in reserva2, sets statusApp to 'AC' and returns to
 * ListarEntregas, while a mismatch increments the attempt counter kept in reserva1. Every read and
 * write goes to the entrega table of motoboyM.db, opening and closing the database per call.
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
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class EntregaAcertarCliente extends ListActivity {

	
	Button btVoltar;
	TextView textViewMsg;
	TextView textEntregas;
	/**
	 * Trimmed id of the service in the open dialog; the Confirmar handler reads it at click time.
	 */
	String idServicoColetar = null;;
	int registros = 0;
	/**
	 * Time of day only, HH:mm:ss, used as the settlement time.
	 */
	SimpleDateFormat dateFormat_hora = new SimpleDateFormat("HH:mm:ss");
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entrega_acertar);
		Log.d("LE", " entrega acertar cliente chegou "  ) ;
		
		btVoltar = (Button) findViewById(R.id.btVoltar);
		textViewMsg = (TextView) findViewById(R.id.textView1);
		textViewMsg.setText("Acertar Entrega no Solicitante");
		btVoltar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				startActivity(new Intent(getBaseContext(), ListarEntregas.class));
				finish();
			}

		});
		 //#################################### Criar a lista para coletar ##############################
		ArrayList <Entregas> lista = new ArrayList<Entregas>();
		// If no rows come back no adapter is set and the list stays empty.
		lista = buscarServicoAberto();
		int tamanho = lista.size();
		Log.d("LE"," tamnaho == "+tamanho);
		String coletado;
		if(tamanho == 0){
			Log.d("LE"," entrou == 0 ");
		}else{
			Log.d("LE"," entrou else ");
			
			  
			
			Log.d("LE"," entrou else 1 ");
			
			// Each row text is the service id and description between line breaks, e.g. id 12 with
			// description Docs shows as Serviço : 12 Docs.
			String[] litens = new String[lista.size()];
			int contador = 0;
			for (Entregas servico : lista) {
				Log.i("LE", "for");
				// coletado is only logged and does not change the row text.
				coletado = servico.getColetado();
				Log.d("LE" , "  coletado listarEntregas = "+coletado) ;
					
					String aux = "\n Serviço : "+servico.getIdServico();
					aux = aux+ " " +servico.getDescricao()+" \n";
					
					litens[contador] = aux;
					contador++;
			}
			ItemsAdapter adapter = new ItemsAdapter(this, litens);
			setListAdapter(adapter);
		}
	}
	
	
	@Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Re-queries and matches by index, relying on the rows coming back in the same order as
        // when onCreate built the list, since the query has no ORDER BY.
        ArrayList <Entregas> lista = new ArrayList<Entregas>();
        lista = buscarServicoAberto();
        Log.d("array"," tamnaho "+lista.size());
        String idServico;
    	int contador = 0;
        for(Entregas servico : lista){
        	Log.d("array", "for");
    		idServico = servico.getIdServico();
    		Log.d("id = ", idServico);
    		
        	if(contador == position){
        		Log.d("LE" , " p "+position+" c "+contador+" id "+idServico) ;
        		
            

                mensagemExibirConfirmarEntrega("Serviço "+idServico,"Informe o código ",idServico);
	        	
        	}
        	contador++;
        
        }
        
    }
	
	
//************************* TOAST ***************************************	
	public void toast(String msg){
		Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.show();
	}
	private void trace(String msg) {
		toast(msg);
	}

//************************* FIM TOAST ***********************************
	
//************************* BUSCAR SERVIÇO NÃO ALLTERADO ********************
	 public ArrayList<Entregas>  buscarServicoAberto() {
		
		ArrayList<Entregas> entregas = new ArrayList<Entregas>();
		SQLiteDatabase db = null;
		// Errors are swallowed: the caller gets the rows read so far or an empty list, and finally
		// closes the database.
		try {
			db = this.openOrCreateDatabase("motoboyM.db",Context.MODE_PRIVATE, null);
			// opcao <> 'S' is not true for NULL in SQL, so rows with opcao NULL are left out along
			// with those marked 'S'; settled rows get statusApp 'AC' and drop out of this query.
			Cursor cursor = db.rawQuery("SELECT idServico,descricao,status,horaColetado,horaFinalizado FROM entrega where statusApp = 'A' and opcao <> 'S' ",null);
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
//************************* FIM BUSCAR SERVIÇO NÃO ALLTERADO ********************
	
	// *******************  mensagem com botões ***************************
	 public void mensagemExibirConfirmarEntrega(String titulo, String texto,String idServico)
		{
			idServicoColetar = idServico;
			// The trimmed id is the one every lookup and update below binds.
			idServicoColetar = idServicoColetar.trim();
			AlertDialog.Builder mensagem = new AlertDialog.Builder(this);
			mensagem.setTitle(titulo);
			mensagem.setMessage(texto);
			
			final EditText input = new EditText(this);
		    LayoutParams lp = new LinearLayout.LayoutParams(
		            LayoutParams.FILL_PARENT,
		            LayoutParams.FILL_PARENT,
		            0.0f);
		    input.setLayoutParams(lp);
		    // Numeric keyboard only; the input is still read as text and compared as a string.
		    input.setInputType(InputType.TYPE_CLASS_NUMBER);
		    mensagem.setView(input);	
		    
		    
			
			// Sair only closes the dialog; Confirmar sits on the negative button.
			mensagem.setNeutralButton("Sair", null);
		
			mensagem.setNegativeButton("Confirmar", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int id) {
		        	             		        	
		        	
		        	// codigoAcerto is null when the column is NULL and "" when no row is found;
		        	// neither can equal a non-empty input.
		        	String codigoAcerto = buscarDadoTabelaEntrega("codigoAcertar",idServicoColetar);
		        	if(codigoAcerto != null)
		        		codigoAcerto = codigoAcerto.trim();
		        	String codigoUsuario = input.getText().toString();
		        	codigoUsuario = codigoUsuario.trim();	
		        	Log.d("LE" , " codigo acerto = "+" "+codigoAcerto) ;
		        	// Empty input is rejected first, so an empty stored code can never be matched.
		        	if("".equals(codigoUsuario)){
		        		mensagemExibirOk("Erro","Favor digitar o codigo que o solicitante lhe fornecer");
		        	}else if(codigoUsuario.equals(codigoAcerto)){
		        		
		        		Date data = new Date();
		        		Calendar cal = Calendar.getInstance();
		        		cal.setTime(data);
		        		Date data_atual = cal.getTime();
		        		String horaAcertado = dateFormat_hora.format(data_atual);	
		        		Log.d("BS" , "hora acertado = "+horaAcertado) ;
		        		// Two separate updates, time first then status; each opens its own
		        		// database and neither result is checked.
		        		alterarCampoTabelaEntrega("reserva2",horaAcertado,idServicoColetar);
		        		alterarCampoTabelaEntrega("statusApp","AC",idServicoColetar);	         		
		        		toast("Serviço "+idServicoColetar+" Acertado com sucesso " );
		        		startActivity(new Intent(getBaseContext(), ListarEntregas.class));
		        		finish();
		        		
		        	}else{
		        		
		        		String quantidadeVezesUsuarioTentouCodigo = buscarDadoTabelaEntrega("reserva1",idServicoColetar);
		        		Log.d("LE" , " quant. vezes usuario tentou string =  "+quantidadeVezesUsuarioTentouCodigo) ;
		        		quantidadeVezesUsuarioTentouCodigo = quantidadeVezesUsuarioTentouCodigo.trim();
		        		// Non-digit characters are stripped before parsing, e.g. stored text 2x
		        		// parses to 2 and is written back as 3.
		        		int quantVezes = Integer.parseInt(quantidadeVezesUsuarioTentouCodigo.replaceAll("[\\D]", ""));
		        		// Stored text equal to the column name marks zero attempts: its digits
		        		// parse to 1 but the count is reset to 0, so the first failure stores 1.
		        		if("reserva1".equals(quantidadeVezesUsuarioTentouCodigo))
		        			quantVezes = 0;
		        		Log.d("LE" , " int =  "+quantVezes) ;
		        		quantVezes ++;
		        		Log.d("LE" , " int + 1 =  "+quantVezes) ;
		        		quantidadeVezesUsuarioTentouCodigo = String.valueOf(quantVezes);
		        		Log.d("LE" , " String =  "+quantidadeVezesUsuarioTentouCodigo) ;
		        		
		        		alterarCampoTabelaEntrega("reserva1",quantidadeVezesUsuarioTentouCodigo,idServicoColetar);
		        		
		        		
		        		// Both dialogs open at once; the error dialog opens last and sits on top
		        		// of the attempts dialog.
		        		mensagemExibirOk("Tentativas","Você já tentou acertar o serviço "+idServicoColetar+" \n "+quantidadeVezesUsuarioTentouCodigo+" vezes ");
		        		mensagemExibirOk("Erro","Código não confere!");
		        	}
		        	
		        }
		    });
		
			mensagem.show();
		}
	 // *******************  fim mensagem com botões ***************************	
	 
	 
	 public String buscarDadoTabelaEntrega(String campo,String idServico) {
			
			Log.d("LE" , "vai buscar campo = "+campo+" servico id = '"+idServico+"' " );
			String retorno = "";
			try {
				SQLiteDatabase db = this.openOrCreateDatabase("motoboyM.db",Context.MODE_PRIVATE, null);
				// The column name is concatenated into the SQL while the id is bound; callers here
				// pass only fixed column names.
				String sql = "SELECT "+campo+" FROM entrega where idServico = ? ";
				Log.d("LE" , " sql " + sql);
				Cursor cursor = db.rawQuery(sql,new String[]{idServico});
				
				// With several matching rows the last one's value is returned; no match or any
				// exception leaves "".
				while (cursor.moveToNext()) {
					retorno = cursor.getString(cursor.getColumnIndex(campo));
					Log.d("LE" , " retorno "+retorno) ;
				}
				cursor.close();
				db.close();
			} catch (Exception e) {
				Log.d("LE", "nao buscou idServiço para finalizar");
			}
			
			return retorno;
			}
	 
	// *******************  Alterar campo e/n statusApp***************************
		public boolean alterarCampoTabelaEntrega(String campo,String valor,String idServico) {
			Log.d("BS" , "vai alterar campo "+campo+" valor = "+valor) ;
			boolean retorno = false;			
			try {
				SQLiteDatabase db = this.openOrCreateDatabase("motoboyM.db",Context.MODE_PRIVATE, null);
				// Same pattern, column concatenated and value and id bound; returns true whenever
				// the statement runs, even if no row has that id, and only SQLException is caught.
				String sql = "UPDATE entrega SET "+campo+" = ? where idServico = ?";
				db.execSQL(sql, new Object[]{valor, idServico});
				Log.d("sql", ""+sql);
				db.close();
				Log.d("BS", "allterou dados serviço com sucesso");
				retorno = true;
			} catch (SQLException e) {
				Log.d("BS", "não allterou");
			}
	
		return retorno;
	    }
	// *******************  Fim Alterar campo e/n statusApp***************************
		
		// *******************  mensagem  ***************************
		 public void mensagemExibirOk(String titulo, String texto)
			{
			AlertDialog.Builder mensagem = new AlertDialog.Builder(this);
			mensagem.setTitle(titulo);
			mensagem.setMessage(texto);
			mensagem.setNeutralButton("OK", null);
			mensagem.show();
			}
// *******************  fim mensagem  ***************************
	 
	
//#################################### Montar lista  ##############################		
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
						// Inflated without a parent; a recycled convertView is reused and only its
						// text is replaced.
						v = vi.inflate(R.layout.list, null);
					}

					TextView post = (TextView) v.findViewById(R.id.post);
					post.setText(items[position]);

				} catch (Exception e) {
					// Failures are logged and toasted, and the view is returned anyway.
					Log.d("Erro :  ", " " + e.getMessage());
					trace("Erro : " + e.getMessage());
				}
				return v;
			}
		}
	 

}
