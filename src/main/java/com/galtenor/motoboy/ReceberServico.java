/*
 * A screen that takes a batch of delivery offers from the "mensagem" intent extra and lets the
 * courier accept or reject each one. On start it reads the courier id and status from the local
 * SQLite table motoboy as one "id-status" string, and it closes at once when the status is OF. The
 * raw text is parsed with marker characters. The offer count sits between the first and last '*',
 * each offer ends at '#', and its code, pickup, drop-off and price sit between pairs of '^', '-',
 * '+' and '$'. Each answer is posted to the server, and an accepted offer is written to the local
 * entrega table before the agenda screen opens.
 */
package com.galtenor.motoboy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ReceberServico extends Activity {
     
	TextView txtvidusuario;
	TextView txtventrega;
	TextView txtvcoleta;
	TextView txtvServico;
	TextView txtvsolicitante;
	/**
	 * Set in onCreate from the part of retornoMotoboy before the first '-', then read by both
	 * dialog buttons to name the courier in each server post.
	 */
	String idMotoboy;
	String dadosRecebidos;
	String retornoMotoboy;
	/**
	 * Holds the text after the first '-' of retornoMotoboy. Only "OF" stops the screen, so the
	 * "null" that comes from an empty or unreadable table lets it go on.
	 */
	String statusMotoboy;
	
	

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.servico);
        Log.d("ReceberServiço","Chegou");
       
      
       txtvServico = (TextView) findViewById(R.id.txtvServico);
       txtvidusuario = (TextView) findViewById(R.id.txtvidusuario);
   
       retornoMotoboy = buscarIdMotoboy();
       // buscarIdMotoboy always returns a string with a '-' in it, so indexOf never gives -1 here;
       // an id that itself held a '-' would be cut at its first one.
       idMotoboy      =  retornoMotoboy.substring(0, retornoMotoboy.indexOf("-"));
       statusMotoboy  =  retornoMotoboy.substring(retornoMotoboy.indexOf("-")+1, (retornoMotoboy.length()));
      
       Log.d("dados"," txtvServiço " + txtvServico + " txtvidusuario " + txtvidusuario + " idMotoboy " + retornoMotoboy + " statusMotooby " + statusMotoboy);    
       
       // This check runs before the intent is read, so an offline courier never sees an offer
       // dialog; the return stops the rest of onCreate after finish().
       if(statusMotoboy.equals("OF"))
       {
      	 Toast.makeText(this, "Seu status esta ofline. Faça login para receber e confirmar entregas",Toast.LENGTH_LONG).show();
      	 finish();
      	 return;
       }
       txtvidusuario.setText(idMotoboy);
       
       Intent IDadosRecebidos = getIntent();
       if(IDadosRecebidos!=null)
       {
    	   
    	 dadosRecebidos = IDadosRecebidos.getStringExtra("mensagem"); 
    	exibirMensagens(dadosRecebidos);
       }
     
    }
    
	public void exibirMensagens(String responseString)
	{
		Log.d("exibir Mensagem", " responseString " + responseString);
		// os dados podem chegar null
		if(responseString == null)
			return;
	    String resposta = responseString;
	    Log.d("exibir Mensagem"," resposta " + resposta);
		// Every run of whitespace becomes one space, so "\n* 0 *\n" turns into " * 0 * " and
		// matches the check below.
		resposta        = resposta.replaceAll("\\s+", " ");
		Log.d("exibir Mensagem"," resposta " + resposta);
		
		// Only this exact text means zero offers; any other text goes on to be parsed.
		if(!" * 0 * ".equals(resposta))
		{
		if(resposta != null)
		{	
	    String numeroServicos =  numeroDeServicos(resposta);
	    
	    Log.d("numeroServicos"," ns " + numeroServicos);
	    
	    // Example: for " * 3 * ^12^-A-...#" the part between the stars is " 3 ", which is stripped
	    // to "3" and parsed as 3.
	    numeroServicos        = numeroServicos.replaceAll("\\s+", ""); 
	    
	    int numeroDeServicos  =  Integer.parseInt(numeroServicos);
	      
			String titulo = "Solicitação de serviço";
			String texto  = "Você esta recebendo " + numeroDeServicos + " solicitações";
			// The offers are split only after the courier taps OK on this notice.
			mensagemPararMusica(titulo,texto,resposta,numeroDeServicos);
		}	
		}
	}
	
	
	/**
	 * It uses the first and last '*' in the whole text, so '*' must not appear inside the offer
	 * bodies.
	 */
	public String numeroDeServicos(String resposta) 
	{
        int index1 = resposta.indexOf("*");
		int index2 = resposta.lastIndexOf("*");
		
		return resposta.substring(index1+1, index2);
	}
	
   
   /**
    * Returns the leading offer up to and including its first '#'. With no '#', indexOf gives -1
    * and the result is empty.
    */
   public String separarServicos(String resposta)
   {
	   
	 return  resposta.substring(0,(resposta.indexOf("#")+1));
   }
   
   /**
    * Drops as many leading characters as the separated offer has, so for "A#B#" and "A#" it
    * returns "B#". The second argument must be a prefix of the first.
    */
   public String retirarUmServicoResposta(String resposta, String servicoSeparado)
   {
	   int tamanho   = resposta.length();
	   int tamanhoSS = servicoSeparado.length();
	   
	   return resposta.substring(tamanhoSS,tamanho);
   }
   
   /**
    * For "^12^-A-+B+$10$2#" it takes "A" between the '-' pair, "B" between the '+' pair, "10"
    * between the '$' pair and "2" between the last '$' and the last '#'. Each marker must appear
    * twice; otherwise substring gets a start past its end and throws.
    */
   public String organizarResposta(String resposta)
   {
	   int index1     = resposta.indexOf("-");
	   int index2     = resposta.lastIndexOf("-");
	   String endColeta  = resposta.substring(index1+1, index2);
	   
	   
	   int index3        = resposta.indexOf("+");
	   int index4        = resposta.lastIndexOf("+");
	   String endEntrega = resposta.substring(index3+1, index4);
	   
	   
	   int index5      = resposta.indexOf("$");
	   int index6      = resposta.lastIndexOf("$");
	   String valor    = resposta.substring(index5+1, index6);
	   				  
	   int index7      = resposta.lastIndexOf("$");
	   int index8      = resposta.lastIndexOf("#");
       String urgencia = resposta.substring(index7+1, index8);
	   
	   String respostaOrganizada = 
			                        "COLETA : " + endColeta +
                       				" ENTREGA : " + endEntrega + 
                       			    "  VALOR FRETE = " + valor +
                       			    " URGÊNCIA = " + urgencia + " hora";
	   
       return respostaOrganizada;
   }
   
   /**
    * For "^12^-A-+B+$10$2#" this returns "12".
    */
   public String pegarIdServico(String servico)
   {
	   int index1 = servico.indexOf("^");
	   int index2 = servico.lastIndexOf("^");
	   
	   
		return servico.substring(index1+1,index2);
   }
	
	
      
   public void mensagemExibirOpcao(final String idServico,final String texto)
   {
        // Builds a Yes/No dialog for one offer that cannot be cancelled. Each button posts the
        // courier and offer codes through a new responder object, from inside its click handler.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Serviço código = " + idServico);
        alertDialogBuilder.setMessage(texto)
                .setCancelable(false)
                .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    	
                //preencher o id servico para o motoboy
              	
              	
              	ResponderSimServico r = new ResponderSimServico();
              	
              	String retorno  =  r.responderSimServicoHttpCliente(ReceberServico.this.idMotoboy,idServico);
              	
              	// Whitespace runs become single spaces and the trimmed reply is compared. "0"
              	// means the offer was already taken, "erro" is the responder's failure value, and
              	// any other text is handled as the accepted offer's data.
              	retorno = retorno.replaceAll("\\s+", " ");
              	if(!retorno.trim().equals("0") && !retorno.trim().equals("erro"))
              	insereEntrega(retorno,ReceberServico.this.idMotoboy,idServico);
              	
              	else if(retorno.trim().equals("0"))
                mensagemExibir("Atenção", "Entrega já aceita por\nusuário.", idServico);	
              	
              	else 
              	mensagemExibir("Atenção", "Ocorreu um erro favor repetir\noperação", "");	
                }
              })
               .setNegativeButton("Não",new DialogInterface.OnClickListener() {
  		               public void onClick(DialogInterface dialog,int id) 
  		               {
                        //preencher o id servico para o motoboy
                     	ResponderNaoServico resp = new ResponderNaoServico ();
                    	String retorno  =  resp.responderNaoServicoHttpCliente(ReceberServico.this.idMotoboy,idServico);
                    	// Here all whitespace is removed before the reply is matched against "0"
                    	// (cannot be cancelled) and "1" (cancelled).
                    	retorno=retorno.replaceAll("\\s+","");
                    	
                    	if(retorno.equals("0"))
                    		mensagemExibir("Atenção", "Entrega não pode\nser cancelada.", idServico);
                    	else if(retorno.equals("1"))
                    		mensagemExibir("Atenção", "Entrega cancelada\ncom sucesso!", idServico);
                    	else
                    		mensagemExibir("Atenção", "Ocorreu um erro favor repetir\noperação", "");
  		               }
  		             });
        
		             AlertDialog alertDialog = alertDialogBuilder.create();
		             alertDialog.show();
   }
   
   /**
    * Parses the server's accept reply with the same markers as organizarResposta. The offer code
    * it stores is the idservico argument.
    */
   private void insereEntrega(String resposta,String idMotoboy,String idservico){
	   
	   String servicoSeparado = separarServicos(resposta);
	   String IdServico       = pegarIdServico(servicoSeparado);
	   String restoResposta  = retirarUmServicoResposta(resposta, servicoSeparado);
	   int 	index1 			  = servicoSeparado.indexOf("-");
	   int 	index2 			  = servicoSeparado.lastIndexOf("-");
	   
	   String endColeta      =  servicoSeparado.substring(index1+1, index2);
	   
	   
	   int index3            = servicoSeparado.indexOf("+");
	   int index4            = servicoSeparado.lastIndexOf("+");
	   String endEntrega     = servicoSeparado.substring(index3+1, index4);
	   
	   
	   int index5      = servicoSeparado.indexOf("$");
	   int index6      = servicoSeparado.lastIndexOf("$");
	   String valor    = servicoSeparado.substring(index5+1, index6);
	   				  
	   int index7      = servicoSeparado.lastIndexOf("$");
	   int index8      = servicoSeparado.lastIndexOf("#");
      String  urgencia = servicoSeparado.substring(index7+1, index8);
	   // The requester is whatever follows the first offer in the reply, minus its first two
	   // characters, trimmed. A remainder shorter than two characters makes substring throw.
	   String solicitante = restoResposta.substring(2, restoResposta.length()).trim();
	   
	   try
	    {
	    	//cria um banco de dados
	    	SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
	        //cria a tabela entrega
	     	StringBuilder sqlProdutos = new StringBuilder();
	     	// IF NOT EXISTS lets the same statement run on every accept, creating the table only
	     	// the first time.
	     	sqlProdutos.append("CREATE TABLE IF NOT EXISTS [entrega](");
	        sqlProdutos.append("[_id] INTEGER PRIMARY KEY AUTOINCREMENT, ");
	        sqlProdutos.append("idservico INTEGER , ");
	        sqlProdutos.append("idmotoboy varchar(50) , ");
	        sqlProdutos.append("entrega varchar(255), ");
	        sqlProdutos.append("coleta varchar(255), ");
	        sqlProdutos.append("solicitante varchar(255), ");
	        sqlProdutos.append("status varchar(1), ");
	        sqlProdutos.append("preco varchar(50));");
	        db.execSQL(sqlProdutos.toString());
	        
	        // Bound parameters carry the parsed text, and the status column is set to 'A' for each
	        // row written here.
	        db.execSQL("INSERT INTO entrega(idservico,idmotoboy,entrega,coleta,solicitante,status,preco) VALUES(?,?,?,?,?,'A',?)",
	        		new Object[]{idservico, idMotoboy, endEntrega, endColeta, solicitante, valor});
	    	//fecha o banco de dados
	        db.close();            
	    }
	    catch (Exception e) 
	    {
	 	    //carrega um alerta na tela
	        Toast.makeText(this, "Erro ao gravar mensagem no banco!", Toast.LENGTH_LONG).show();
	    }
	    
	    //indicar que o processo foi aceito chamando o novo Layout Entrega
	    Intent intent = new Intent(this,AgendaEntrega.class);
	    // The agenda screen is opened even when the database write above failed, and this screen
	    // then finishes.
	    intent.putExtra("endEntrega", endEntrega);
	    intent.putExtra("endColeta", endColeta);
	    intent.putExtra("solicitante", solicitante);
	    startActivity(intent);	
		finish();
   }
   
   public void mensagemPararMusica(String titulo,String texto,final String respostaWeb,final int numeroDeServicosWeb)
   {
        // OK is the only button and the dialog cannot be cancelled, so the offers appear only
        // after that tap.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(titulo);
        alertDialogBuilder.setIcon(R.drawable.moto);
        alertDialogBuilder.setMessage(texto)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                
        	mensagensDeServicos(respostaWeb,numeroDeServicosWeb);
                }
              });
             
      
		
		             AlertDialog alertDialog = alertDialogBuilder.create();
                     alertDialog.show();

   }
   
   public void mensagensDeServicos(String resposta,int numeroDeServicos)
   {
	   String IdServico;
	   int servicoNumero = 0;
	   
	   
	   // Each pass cuts the leading offer off resposta, so the count must match the number of
	   // '#'-ended offers. All the Yes/No dialogs are opened in the same pass, one per offer.
	   for(int i = 0; i < numeroDeServicos; i++)
	{
	   String servicoSeparado = separarServicos(resposta);
	   IdServico     = pegarIdServico(servicoSeparado);
	   resposta      = retirarUmServicoResposta(resposta, servicoSeparado);
	   String respostaOrganizada = organizarResposta(servicoSeparado);
	   servicoNumero++;
	   
	   mensagemExibirOpcao(IdServico,respostaOrganizada);
	}
   }
   
   /**
    * Reads every row of motoboy and keeps the last row's id and status. An empty table gives
    * "null-null", and a failure before any row is read gives "0-null" because status stays null.
    */
   public String buscarIdMotoboy()
   {
   	String id    = null;
   	String status = null;
	 try
	 {
	    	//cria um banco de dados
	    	SQLiteDatabase db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
	    	  Cursor cursor = db.rawQuery("SELECT * FROM motoboy ", null);
	            
	            while( cursor.moveToNext() )
	            {
	                  id = cursor.getString (cursor.getColumnIndex ("id"));
	                  status = cursor.getString (cursor.getColumnIndex ("status"));
	              Log.d("i", id);
	            }
	            
	           
	           
	         cursor.close();
	         db.close(); 
	 }
	 catch (Exception e) 
	 {
		id =  "0";
	 }
	return  id + "-" + status;
   }
   
   //Metodo para exibir mensagem
   public void mensagemExibir(String titulo,String texto,String id)
   {
	   // Dismissing this message, by OK or otherwise, finishes the screen, so one answer ends the
	   // session even when several offers were shown. The id is appended to the title.
	   AlertDialog.Builder mensagem = new AlertDialog.Builder(this);
   	   mensagem.setTitle(titulo + " " + id);
       mensagem.setIcon(R.drawable.moto);
	   mensagem.setMessage(texto);
       mensagem.setNeutralButton("OK", null);
       mensagem.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
           public void onDismiss(DialogInterface dialog) {
               finish();
           }
       });
   }
       
   /**
    * Closes the screen without answering any offer.
    */
   public void sair_Click(View v)
   {
       finish();
   }
   
   
  
}
