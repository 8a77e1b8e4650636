/*
 * Activity screen that takes a photo of the courier and uploads it. onCreate starts the camera,
 * pointing its output at FileContentProvider's content URI, and reads the courier id from the
 * local SQLite database. When the camera returns, onActivityResult reads novaImage.jpg from the
 * app's files directory, scales it to 650x763 and converts it to Base64 PNG. It then posts the
 * image with the id on a background thread. Whatever the upload outcome, msgFoto opens
 * BuscarMensagem with a text for the user and closes this screen.
 */
package com.galtenor.motoboy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FotoProfissional extends Activity{
	/**
	 * Request code passed to startActivityForResult and checked again in onActivityResult to
	 * recognise the camera's answer.
	 */
	final static int REQUEST_IMAGE_CAPTUREB = 1;
	private String photoFileName = "photo.jpg";
	ProgressDialog progresDialogo;
	/**
	 * Static, so it is shared by all instances; onCreate fills it and the upload reads it later.
	 */
	public static String IDMOTOBOYBANCO="";
	Context contexto;

	// Metodo onCreate
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera result is delivered only after onCreate returns, so the id read on the next
		// line is already set when onActivityResult runs.
		abrirCamera();
		IDMOTOBOYBANCO = buscarIdMotoboy();
		contexto = this;
	}

	// Metodo para abrir a camera
	public void abrirCamera(){
		Log.i("img", "entrou no abrir camera");
		//verifica se existe uma camera disponivel para ser utilizada
		if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes to this content URI, and onActivityResult then expects the photo
			// at novaImage.jpg in the files directory.
			it.putExtra(MediaStore.EXTRA_OUTPUT, new FileContentProvider().getCONTENT_URI());
			startActivityForResult(it, REQUEST_IMAGE_CAPTUREB);
		} else {
			Toast.makeText(getBaseContext(),"A Câmara não está disponível", Toast.LENGTH_LONG).show();
		}
	}



	// Metodo que retorna o resultado da camera
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 

		Log.i("img", "entrou no salvar foto");
		Log.i("img", "entrou result");
		String image_str="";

		// A cancelled or unrelated result is only logged; no progress dialog has been shown in
		// that case.
		if (requestCode == REQUEST_IMAGE_CAPTUREB && resultCode == Activity.RESULT_OK) {
			progresDialogo = ProgressDialog.show(FotoProfissional.this, "Aguarde", "Enviando...", false, false);
			File file = new File(this.getFilesDir(), "novaImage.jpg");

			if(!file.exists()){
				progresDialogo.dismiss();
				Toast.makeText(getBaseContext(),"Erro durante a captura de imagem", Toast.LENGTH_LONG).show();
			} 

			else {

				Bitmap bitmapImage =  BitmapFactory.decodeFile(file.getAbsolutePath()); 
				Bitmap reduzido = resizeImage(bitmapImage);
				bitmapImage.recycle();
				ByteArrayOutputStream stream = new ByteArrayOutputStream();

				Log.i("img", "chegou ");

				// PNG is lossless, so the quality value of 90 is ignored by compress.
				reduzido.compress(Bitmap.CompressFormat.PNG,90, stream);
				Log.i("img", "chegou 1 ");
				byte[] byte_arr = stream.toByteArray();
				Log.i("img", "chegou 2");
				// Base64.DEFAULT breaks the output into lines, so the posted string contains
				// newlines.
				image_str = Base64.encodeToString(byte_arr,Base64.DEFAULT); 
				Log.i("img", "chegou 3 "+image_str);

				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				Log.i("img", "chegou 4");
				nameValuePairs.add(new BasicNameValuePair("image", image_str));
				nameValuePairs.add(new BasicNameValuePair("idMotoboy", IDMOTOBOYBANCO));
				Log.i("img", "chegou 5 idMotoboy "+IDMOTOBOYBANCO);
				Log.i("img", "chegou 6");


				Log.i("img", "chegou 7");
				httpClienteEnviaImagemServidorUsuarioLogado(nameValuePairs);
				Log.i("img", "chegou 10");

			}

		} else {
			Log.i("img", "Erro ao capturar foto");
		}        
	}



	/**
	 * Starts the upload on a new thread and returns at once; the returned value is always the
	 * empty string, because the reply is handled inside the thread.
	 */
	public String httpClienteEnviaImagemServidorUsuarioLogado(final ArrayList nameValuePairs){
		String resposta = "";

		Log.d("img", " vai buscar url main ");
		// The network call runs off the main thread, since Android rejects network access on the
		// UI thread.
		final Thread t = new Thread(new Runnable(){ 
			public void run() {  
				Log.i("img", "run ---- thread ");

				try{
					Url u = new Url();
					String urlImg = u.getUploadFoto();
					Log.i("img", "url = "+urlImg);
					String resposta = ConexaoHttpClient.executaHttpPost(urlImg, nameValuePairs);
					Log.i("img", "resposta = "+resposta);   
					resposta = resposta.trim();

					if(!"".equals(resposta)){
						// indexOf is case-sensitive: "fotos/12.PNG" gives 9 and counts as success,
						// while "foto.png" gives -1 and counts as an error.
						int pos = resposta.indexOf("PNG");
						Log.i("img", "resposta 1 dar sequencia pos = "+pos);
						// Success requires "PNG" to appear after the first character of the reply.
						// A reply that starts with "PNG" counts as an error, and so does an empty
						// reply.
						if(pos>0){                              
							Log.i("img", "nome da imagem caminho =  "+resposta);
							progresDialogo.dismiss();
							msgFoto("Foto carregada com sucesso");
						}
						else{

							Log.i("img", "resposta = "+resposta+" houve erro ao salvar foto" );
							progresDialogo.dismiss();
							msgFoto("Desculpe houve algum erro");
						}

					}
					else{
						progresDialogo.dismiss();
						msgFoto("Desculpe houve algum erro");
					}
				}   

				catch(Exception e){
					Log.i("img", "run ---- erro "+e);
					progresDialogo.dismiss();
					msgFoto("Desculpe houve algum erro ao enviar foto");
				}                                    
			}                  
		});  
		t.start();  
		return resposta;
	}



	/**
	 * Replaces this screen with BuscarMensagem, passing the text in the "msgFoto" extra, and
	 * finish keeps this screen off the back stack.
	 */
	public void msgFoto(String msg){
		Intent IBuscarMensagem = new Intent(FotoProfissional.this,BuscarMensagem.class);
		Log.i("img", "msg = "+msg);
		IBuscarMensagem.putExtra("msgFoto", msg);
		startActivity(IBuscarMensagem);
		finish();

	}





	/**
	 * Returns the id of the last row read from the motoboy table. It returns null when the table
	 * has no rows, and "0" if opening or querying the database throws.
	 */
	public String buscarIdMotoboy(){
		SQLiteDatabase db;
		Cursor c;
		String id = null;
		try {
			db = openOrCreateDatabase("motoboyM.db", Context.MODE_PRIVATE, null);
			c = db.rawQuery("SELECT * FROM motoboy ", null);

			// Each row overwrites id, so with several rows the last one returned by the query
			// wins.
			while (c.moveToNext()) {
				id = c.getString(c.getColumnIndex("id"));
				Log.d("bm", "idMotoboy banco = "+id);
			}
			c.close();
			db.close();
		} catch (Exception e) {
			id = "0";
		}
		return id;
	}



	/**
	 * Scales each axis on its own to exactly 650x763, with no regard for aspect ratio. A 3000x4000
	 * photo gets factors of about 0.2167 and 0.1908, so it is stretched slightly wider. Passing
	 * true to createBitmap smooths the result with filtering.
	 */
	private Bitmap resizeImage(Bitmap bmpOriginal){
		int w = bmpOriginal.getWidth();
		int h = bmpOriginal.getHeight();
		int newW = 650;
		int newH = 763;
		float scalaW = newW / (float) w;
		float scalaH = newH / (float) h;
		Matrix matrix = new  Matrix();
		matrix.postScale(scalaW, scalaH);
		matrix.postRotate(0);
		return Bitmap.createBitmap(bmpOriginal, 0, 0, w, h, matrix, true);
	}




}
