/*
 * Takes a photo for a protocol and uploads it. The Intent extras read at creation are kept in
 * fields. The camera then writes the photo to a file, and the result handler scales it to 650x763,
 * encodes it as PNG and then Base64, and posts it with the service and address ids on a background
 * thread. If the server answers "1", the thread records a collection or a delivery through
 * ControllerEntrega, chosen by the identifier. Every path after the upload starts ends in msgFoto,
 * which opens ListarEntregas with a message and finishes this activity.
 */
package com.galtenor.motoboy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.galtenor.configuracao.BotaoChegueiEndereco;
import com.galtenor.dao.ControllerEntrega;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FotoProtocolo extends Activity {		

	/**
	 * Request code sent with the camera Intent; onActivityResult ignores any result that carries a
	 * different code.
	 */
	static final int REQUEST_IMAGE_CAPTUREB = 1;	
	public static String IDMOTOBOYBANCO="";
	ProgressDialog progresDialogo;
	Context contexto;
	/**
	 * These are filled from Intent extras in onCreate and passed on unchanged to the upload and to
	 * ControllerEntrega; getStringExtra gives null for any extra the caller left out.
	 */
	String idServico,idEndereco,obs,identificador,la,lo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		Intent IDadosRecebidos = getIntent();
		Log.d("img", "dentro buscar mensagem dados recebidos = "+ IDadosRecebidos);
		idServico = IDadosRecebidos.getStringExtra("idServico");
		idEndereco= IDadosRecebidos.getStringExtra("idEndereco");
		obs= IDadosRecebidos.getStringExtra("obs");
		la= IDadosRecebidos.getStringExtra("la");//latitude
		lo = IDadosRecebidos.getStringExtra("lo");//longitude
		identificador = IDadosRecebidos.getStringExtra("identificador");
		Log.i("img", "chegou fotoProtocolo idSer="+idServico+" idEnd="+idEndereco+ " obs = "+obs+" la= "+la+" lo="+lo);
		abrirCamera();	
		 
		// This is set after the camera launches, but only the upload thread reads it, and that
		// thread starts only after the camera result arrives.
		contexto = this;
	}
	
	public void abrirCamera(){		
		Log.i("img","entrou no abrir camera");
		final PackageManager packageManager = getPackageManager();
        // On a device without a camera, only the toast is shown; nothing is uploaded and the
        // activity stays open.
        if(packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)){
            Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT set, the camera writes the full image to this URI instead of
            // returning it in the result Intent, so onActivityResult ignores data and reads the
            // file instead.
            it.putExtra(MediaStore.EXTRA_OUTPUT, new FileContentProvider().getCONTENT_URI());
            startActivityForResult(it, REQUEST_IMAGE_CAPTUREB);
        }else{
            Toast.makeText(getBaseContext(), "A Câmara não está disponível", Toast.LENGTH_LONG).show();
        }
		
	}	
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		Log.i("img","entrou no salvar foto");
		   Log.i("img","entrou result");
            if (requestCode == REQUEST_IMAGE_CAPTUREB) {           	
                if (resultCode == RESULT_OK) {
        			// The dialog cannot be cancelled, so every later branch must dismiss it: the
        			// missing-file check below does, and so does each outcome of the upload
        			// thread.
        			progresDialogo = ProgressDialog.show(FotoProtocolo.this, "Aguarde", "Enviando...", false, false);
					   
                	File file = new File(getFilesDir(), "novaImage.jpg");
                    // If the file is missing, there is no upload and no redirect: the user sees a
                    // toast and stays on this activity.
                    if (!file.exists()) {
                        progresDialogo.dismiss();
                        Toast.makeText(getBaseContext(), "Erro durante a captura de imagem", Toast.LENGTH_LONG).show();
                    }else{                    	
                    	Bitmap bitmapImage = BitmapFactory.decodeFile(file.getAbsolutePath());
                    	Bitmap reduzido = resizeImage(bitmapImage);
                    	bitmapImage.recycle();
                    	Log.i("img","imagem = "+reduzido);   
                      
                    	ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        Log.i("img", "chegou ");
                        // PNG is lossless, so the quality value of 100 has no effect on the
                        // output.
                        reduzido.compress(Bitmap.CompressFormat.PNG, 100, stream);                        
                        Log.i("img", "chegou 1 ");
                        byte[] byte_arr = stream.toByteArray();
                        Log.i("img", "chegou 2");
                        // With DEFAULT flags, the Base64 text includes line breaks, which are sent
                        // as part of the "image" field.
                        String image_str = Base64.encodeToString(byte_arr, Base64.DEFAULT);
                        Log.i("img", "chegou 3 "+image_str);
                        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();               
                        Log.i("img","chegou 4");                      
                        nameValuePairs.add(new BasicNameValuePair("image",image_str));
                        nameValuePairs.add(new BasicNameValuePair("idServico",idServico));
                        nameValuePairs.add(new BasicNameValuePair("idEndereco",idEndereco));
                        Log.i("img", "chegou 5 idServico "+idServico+" idEndereco "+idEndereco);
                        Log.i("img", "chegou 6");
                        Log.i("img", "chegou 7");
                        // This call returns at once; the result reaches the user later, through
                        // msgFoto on the worker thread.
                        httpClienteEnviaImagemServidorProtocolo(nameValuePairs);
                        Log.i("img", "chegou 10");
                    }
                }else { 
            	   Log.i("img", "Erro ao capturar foto");
                }
                
            } else {
                Log.i("img", "Erro ao capturar foto");
            }
            
	    }
		

	/**
	 * The network call runs on a new thread and this method returns the empty retorno at once.
	 * Callers get no result from it; the outcome is reported only through msgFoto. Any exception,
	 * including a null response, lands in the catch block and gives the generic error message.
	 */
	public String httpClienteEnviaImagemServidorProtocolo(final ArrayList nameValuePairs) {
		

		String retorno ="";		
		
		Log.d("img", " vai buscar url main ");		
		Thread t = new Thread( new Runnable(){			
            public void run(){
            	Log.i("img","run ---- thread ");
            	try{      
            		Url u = new Url();
            		String urlImg = u.getUploadProtocolo();  
            		Log.i("img","url = "+urlImg);
            		
            		String resposta = ConexaoHttpClient.executaHttpPost(urlImg, nameValuePairs); 
            		Log.i("img","resposta = "+resposta);    
            		// The response is trimmed so that "1" followed by whitespace or a newline
            		// still counts as success.
            		resposta= resposta.trim();
            		if ("1".equals(resposta)) {
            			Log.i("img","resposta 1 tudo certo ");
            			Boolean respostaM = false;
            			ControllerEntrega controle = new ControllerEntrega(contexto);
            			// "C" records a collection and "E" records a delivery. Any other
            			// identifier leaves respostaM false, so the user sees "Erro, favor
            			// refazer" even though the photo was uploaded.
            			if ("C".equals(identificador)) {
            				BotaoChegueiEndereco botaoCheguei = new BotaoChegueiEndereco();
			            	String btCheguei = botaoCheguei.getBotaoChegueiEndereco();
			            	Log.i("img", "botaoCheguei = "+btCheguei);
			            	// When the BotaoChegueiEndereco setting is "S", the collection goes
			            	// through the variant that shows the "cheguei" button.
			            	if ("S".equals(btCheguei)) {
			            		Log.i("img", "ok btcheguei = S");
			            		respostaM = controle.coletarEntregaExibirBotaoCheguei(idServico, idEndereco, obs, la, lo);
			            	}else{
			            		Log.i("img", "ok btcheguei != S ");
			            		respostaM = controle.coletarEntrega(idServico, idEndereco, obs, la, lo);
			            	}
            			}
            			if ("E".equals(identificador)) {
            				Log.i("img", "entregar endereço --------- ");
            				respostaM = controle.entregarEntregaEndereco(idServico, idEndereco, obs, la, lo);
            			}            			
            			Log.i("img","resposta 1 tudo certo 3");  
            			progresDialogo.dismiss();
            			if (respostaM) {
            				Log.i("img","smgFoto resposta ok");
            				msgFoto("ok");
            			}else{
            				Log.i("img","smgFoto favor refazer");
	    	        		msgFoto("Erro, favor refazer");
            			}	        		
            		} else{
            			 Log.i("img","resposta = "+resposta+ " houve erro ao salvar foto");
            			 progresDialogo.dismiss();
            			msgFoto("Desculpe houve algum erro");
            		}   
            	}catch(Exception e){    Log.i("img","run ---- erro "+e);
            		progresDialogo.dismiss();
    				msgFoto("Desculpe houve algum erro ao enviar foto");
            	}
            }			
        });
		t.start();
		
		return retorno;		
		
	}
	
	/**
	 * Turns "ok" into the success text and passes any other text as it is in the msgProtocolo
	 * extra. finish() removes this activity, so pressing back does not return to the camera flow.
	 */
	public void msgFoto(String msg) {			
		
		Log.i("img","smgFoto 1");
		if ("ok".equals(msg)) {
			Log.i("img","smgFoto 2");
			msg = "Protocolo carregado com sucesso";	
		}			
		
		Log.i("img","smgFoto 4");
		Intent IListarEntregas = new Intent(this,ListarEntregas.class);
		Log.i("img", "msg = "+msg);
		IListarEntregas.putExtra("msgProtocolo",msg);
		startActivity(IListarEntregas);
		finish();
	}
	
	/**
	 * Scales to a fixed 650x763 whatever the source shape, so the aspect ratio is not kept. For
	 * example, a 3000x4000 photo gets scalaW 0.2167 and scalaH 0.19075; its 0.75 ratio becomes
	 * about 0.852, which stretches it sideways.
	 */
	private Bitmap resizeImage(Bitmap bmpOriginal) {
		int w = bmpOriginal.getWidth();
		int h = bmpOriginal.getHeight();
		int novoW = 650;
		int novoH = 763;
		
		float scalaW = ((float) novoW) / w;
		float scalaH = ((float) novoH) / h;
		
		Matrix matrix = new Matrix();
		matrix.postScale(scalaW, scalaH);
		matrix.postRotate(0);
		
		// Passing true applies filtering while scaling, which smooths the reduced image.
		return Bitmap.createBitmap(bmpOriginal, 0, 0, w, h, matrix, true);
	}	
}
