/*
 * Shows the message history stored in the SQLite table mensagem and lets the user save a reply to
 * it. onCreate first asks ControleMensagem to delete message 14. It then fills the screen from
 * buscarMensagens. If the launching intent carries "mensagem_recebida", it cancels that
 * notification and shows the text in an OK dialog. The send button saves the typed text with
 * status "M" and closes the screen. Reads and inserts open bancoMotoboy.db, while alterarStatusMsg
 * and criarBancoMensagem open motoboyM.db.
 */
package com.galtenor.mensagemInformativa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galtenor.controller.ControleMensagem;
import com.galtenor.motoboy.BuscarMensagem;
import com.galtenor.motoboy.R;

public class MensagemInformativa extends Activity {

        Button btVoltar;
        TextView txtvidusuario;
        TextView txtvvocemsg; 
        EditText edtMensagem;
        Button btEnviarResponder;
        /**
         * Never assigned in this class. While it is null, the dialog buttons change no status, and
         * a saved reply gets the text "null" in perguntaCliente, because String.valueOf of a null
         * String returns "null".
         */
        String idMensagem = null;
       /*
         *salva as mensagens da central enviadas para este usuario 
         */
        
        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.mensagem_informativa);
                Log.d("MensagemInformativa", "chegou");
                txtvidusuario = (TextView) findViewById(R.id.txtvusuariomsg);
                txtvvocemsg = (TextView) findViewById(R.id.txtvvocemsg); 
                txtvvocemsg.setText("Aqui fica salvo as mensagens que a central lhe envia\n ");
               edtMensagem = (EditText) findViewById(R.id.edtMensagem);
               btEnviarResponder =(Button) findViewById(R.id.btEnviarResponder); 
                Log.d("MensagemInformativa", "chegou 2"); 
                // Any failure of the delete is swallowed so the history still loads.
                try{
                  ControleMensagem apagar = new ControleMensagem(this);
                  apagar.deletarMensagemBanco(14);    
                  
                }catch(Exception e){}
               
               
               // The history text is built newest first, because the query orders by _id
               // descending.
               String msg = setarMensagensTela();
               
               txtvidusuario.setText(msg);
               Log.d("MensagemInformativa", "chegou 3");
               
               
     
               
       // Recuperando os dados passados pelo Intent
       Intent IDadosRecebidos = getIntent();
       String dadosRecebidos = IDadosRecebidos.getStringExtra("mensagem_recebida");
       Log.d("MensagemInformativa", "dados recebidos = "+ dadosRecebidos);
       
       // Only a launch from a notification carries this extra. An ordinary launch skips the cancel
       // and the dialog.
       if(dadosRecebidos != null ){
               dadosRecebidos = IDadosRecebidos.getStringExtra("mensagem_recebida");
               //diz que ja viu a mensagem
               Log.d("MensagemInformativa", "cancelar notificação" );
               
               NotificationManager mn = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
               // getExtras() is non-null here because the extra was found. If "notificarionId" is
               // absent, getInt returns 0 and notification 0 is cancelled.
               mn.cancel(getIntent().getExtras().getInt("notificarionId"));
               Log.d("MensagemInformativa", "cancelou" );
               String tituloMensagem = "Mensagem central";
               mensagemExibirOk(tituloMensagem, dadosRecebidos);
          
       }
               
               
            btVoltar = (Button) findViewById(R.id.btVoltar);
                      // Opens BuscarMensagem and finishes this screen, so it does not stay on the
                      // back stack.
                      btVoltar.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                startActivity(new Intent(getBaseContext(), BuscarMensagem.class));
                                finish();
                        }
                      });
                      
         btEnviarResponder.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                     Log.d("MensagemInformativa", "enviar / responder");
                     String msg = edtMensagem.getText().toString();
                     Log.d("MensagemInformativa", "enviar / responder msg = "+msg+" idMensagem = " + idMensagem );
                     // A reply needs at least two characters: "a" is rejected with a toast, "ok"
                     // is saved.
                     if(msg.length() >= 2 ){
                          // On failure the screen stays open with the typed text kept, so the user
                          // can send it again.
                          if (inserirMensagemBanco(msg, "M", idMensagem) == true) {
                            Toast.makeText(MensagemInformativa.this,"Mensagem inserida com sucesso! ",Toast.LENGTH_LONG).show();
                           finish();
                          } else {
                              Toast.makeText(MensagemInformativa.this,"Desculpe houve algum erro, favor repetir! ",Toast.LENGTH_LONG).show();  
                          }
                    
                    
                    
                          }else{
                        Toast.makeText(MensagemInformativa.this,"Precisa escrever algo...",Toast.LENGTH_LONG).show();
                         }
                 }
                      }); 
        }

        /**
         * retirado acentos para enviar para o servidor
         * @param passa
         * @return
         */
        public String retiraAcentos(String passa) {
                // Replaces each listed accented Latin letter with its plain ASCII letter, one
                // character class per call. For example, "Ação" becomes "Acao": ç turns into c and
                // ã into a. Letters not listed, such as ß, pass through unchanged.
                return passa
                                .replaceAll("[ÂÀÁÄÃ]", "A")
                                .replaceAll("[âãàáä]", "a")
                                .replaceAll("[ÊÈÉË]", "E")
                                .replaceAll("[êèéë]", "e")
                                .replaceAll("[ÎÍÌÏ]", "I")
                                .replaceAll("[îíìï]", "i")
                                .replaceAll("[ÔÕÒÓÖ]", "O")
                                .replaceAll("[ôõòóö]", "o")
                                .replaceAll("[ÛÙÚÜ]", "U")
                                .replaceAll("[ûúùü]", "u")
                                .replaceAll("Ç", "C")
                                .replaceAll("ç", "c")
                                .replaceAll("[ýÿ]", "y")
                                .replaceAll("Ý", "Y")
                                .replaceAll("ñ", "n")
                                .replaceAll("Ñ", "N");
        }

        	/**
        	 * Mostra uma mensagem simples e simpatica com dois botões, usando a ideia de AlertDialog da Android
        	 * 
        	 * @param titulo
        	 *            - Titulo da mensagem
        	 * 
        	 * @param texto
        	 *            Texto a ser aapresentado na mensagem
        	 */
        	public  void mensagemExibirResponder(final String titulo,
        			String texto) {
        		// Uses the default dialog theme. Both buttons do the same thing: when idMensagem
        		// is set they mark it with status "C", and the dialog then closes.
        		AlertDialog.Builder mensagem = new AlertDialog.Builder(this
        				);
        		mensagem.setTitle(titulo);
        		mensagem.setMessage(texto);

        		mensagem.setNeutralButton("Responder",
        				new DialogInterface.OnClickListener() {
        					public void onClick(DialogInterface dialog, int id) {
        						if(idMensagem != null ){
        							//alterando a mensagem para visto
        							alterarStatusMsg(idMensagem, "C");
        						}
        					}
        				});
        		mensagem.setNegativeButton("Não",
        				new DialogInterface.OnClickListener() {
        					public void onClick(DialogInterface dialog, int id) {
        						if(idMensagem != null ){
        							//alterando a mensagem para visto
        							alterarStatusMsg(idMensagem, "C");
        						}
        					}
        				});
        		mensagem.show();
        	}
        	

        	/**
        	 * Mostra uma mensagem simples e simpatica com botão de ok usando a ideia de AlertDialog da Android
        	 * 
            *  @param titulo
            *            - Titulo da mensagem
            * 
            *  @param texto
            *            com a Mensagem a ser exibida
        	 */
        	public  void mensagemExibirOk(final String titulo,
        			String texto) {
        		// Uses the caixaDialogo style. The OK button has a null listener, so it only
        		// dismisses the dialog.
        		AlertDialog.Builder mensagem = new AlertDialog.Builder(this,R.style.caixaDialogo);
        		mensagem.setTitle(titulo);
        		mensagem.setMessage(texto);
        		mensagem.setNeutralButton("OK", null );
        		mensagem.show();
        	}
        	
        	
        /**
         * Sets status on every row whose idMensagem matches, using bound ? parameters. Returns
         * true whenever execSQL throws no SQLException, even if no row matched. Other exception
         * types propagate to the caller.
         */
        public boolean alterarStatusMsg(String idMensagem, String status){
                Log.d("MensagemInformativa", "vai alterar");
                  boolean retorno = false;
                 try{
                       SQLiteDatabase db = openOrCreateDatabase( "motoboyM.db",Context.MODE_PRIVATE, null);
                       String sql = "UPDATE mensagem SET status = ? where idMensagem = ? ";
                       db.execSQL(sql, new Object[] { String.valueOf(status), String.valueOf(idMensagem) });
                       db.close();
                       Log.d("MensagemInformativa", "allterou sql = " + sql);
                       
                       retorno = true;
                        }catch(SQLException e){
                        	Log.d("MensagemInformativa", "não allterou");
                       
                        }
                  return retorno;
        }
                
        /**
         * Thin wrapper so onCreate takes the screen text from buscarMensagens.
         */
        public String setarMensagensTela(){
        	String msg = "";
          msg = buscarMensagens();
          return msg;
        }
         
        /**
         * Concatenates every row of mensagem into one string. A row with status "M" is framed
         * under "**** Você ****". Any other status, null included, is framed under
         * "-----Central-----". The two ifs cannot both run, because only Descricao changes between
         * them. If an error occurs, such as a missing table, it is logged and the text gathered so
         * far is returned. The finally block closes both the cursor and the database. With no
         * rows, the result is "".
         */
        public String buscarMensagens(){
        	Log.d("MensagemInformativa", "buscar mensagens");
              String mensagem = "";
              SQLiteDatabase db = null;
              Cursor cursor = null;
                 try{
                        db = openOrCreateDatabase( "bancoMotoboy.db",Context.MODE_PRIVATE, null);
                        cursor  = db.rawQuery("SELECT descricao,status FROM mensagem order by _id DESC", null);
                        String Descricao = "";
                        String status = "";
                        String usuario = "";
                        Log.i("MensagemInformativa", "vai buscar mensgaem ---------------while");
                  int i = 0;
                        while (cursor.moveToNext()) {
                         Descricao = cursor.getString(cursor.getColumnIndex("descricao"));
                      Log.d("MensagemInformativa", " descricao "+i+" = " + Descricao);
                         status  =  cursor.getString(cursor.getColumnIndex("status"));
                      Log.d("MensagemInformativa", " status "+i+" = " + status);
                if(! "M".equals(status)){
                  usuario = "-----Central-----\n";  
                         Descricao = usuario + Descricao + "\n------------------------------------------\n\n";
                   Log.d("MensagemInformativa", " descricao "+i+" = " + Descricao);
                }
                         
                if("M".equals(status)){
                  usuario = " ";  
                      Descricao = usuario + "\n**** Você ****\n" + Descricao + "\n" + usuario + "*******************************************\n\n";
                   Log.d("MensagemInformativa", " descricao "+i+" = " + Descricao);
                }
                  i++;
                      mensagem = mensagem  + Descricao ;
                        }
                              }catch(Exception e){
                                        Log.d("MensagemInformativa", "nao buscou "+e);
                              }finally{
                                        if (cursor != null) cursor.close();
                                        if (db != null) db.close();
                              }
                        
                        return mensagem ;
        }
                 
          /**
           * Adds one row with the given text and status, leaving the other columns empty. Null
           * arguments are stored as the string "null". Returns true only when opening and
           * executing raised no exception.
           */
          public boolean inserirMensagemBanco(String Descricao,String status, String perguntaCliente){
                  Log.d("MensagemInformativa", " inserir mensagem ");
                  boolean retorno = false;
                  try {
                       SQLiteDatabase db = openOrCreateDatabase("bancoMotoboy.db",Context.MODE_PRIVATE, null);
                       Log.d("MensagemInformativa", " vai inserir ");
                       String sql = "INSERT INTO mensagem(descricao,status, perguntaCliente) VALUES(? ,?,?)";
                       db.execSQL(sql, new Object[] { String.valueOf(Descricao), String.valueOf(status), String.valueOf(perguntaCliente) });
                       Log.d("MensagemInformativa", " dados inseridos "+ sql);
                       db.close();
                       retorno = true;
                            }catch(Exception e){
                      Log.d("MensagemInformativa", "Erro não inseriu serviço banco");
                             }
                  return retorno;    
          }
          
          /**
           * Defines the mensagem table in motoboyM.db. IF NOT EXISTS makes repeated calls
           * harmless, but it also leaves an older table with different columns unchanged.
           */
          public void criarBancoMensagem(){
            
            Log.d("gcm*****", " criar banco Mensagem ");
            try{
                  
                  SQLiteDatabase db = openOrCreateDatabase( "motoboyM.db",Context.MODE_PRIVATE, null);
                   Log.d("gcm*****", " criar banco mensagem 2 ");
                StringBuilder sqlProdutos = new StringBuilder();
                sqlProdutos.append("CREATE TABLE IF NOT EXISTS [mensagem](");
                sqlProdutos.append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT, ");
                sqlProdutos.append("idMensagem varchar(50),");
                sqlProdutos.append("descricao text,");
                sqlProdutos.append("status varchar(2),");
                sqlProdutos.append("confirmadoServidor varchar(2),");
                sqlProdutos.append("perguntaCliente varchar(30),");
                sqlProdutos.append("horaMotoboyViu varchar(10));");
                  
                   db.execSQL(sqlProdutos.toString());
                    Log.d("gcm*****", " banco criado ");
                   db.close();
             }catch(Exception e){ Log.e("gcm*****", "erro banco " + e);  }                        
            }//fim método
}
