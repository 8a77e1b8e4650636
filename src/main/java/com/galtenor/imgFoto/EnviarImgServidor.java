/*
 * Posts image form data to a fixed server URL on a background thread and inspects the text reply.
 * enviarImgServidors only delegates to the HTTP method, which starts the thread and returns at
 * once. A reply containing "PNG" after its first character is taken as the saved image name, and
 * any other non-blank reply triggers the error notice on EnviaCaminhoImagem.
 */
package com.galtenor.imgFoto;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.galtenor.motoboy.ConexaoHttpClient;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class EnviarImgServidor {

	InputStream inputStream;
	Context contexto;
	
	public EnviarImgServidor (Context contexto){
		this.contexto = contexto;
	}
	
	public void enviarImgServidors(final ArrayList nameValuePairs,WebView webview) throws ParserConfigurationException, SAXException{		
		Log.d("img", " metodo enviarImgServidors ");			
		httpClienteEnviarImagemServidorAtoCadastro(nameValuePairs,webview);
	}	
	
	public String httpClienteEnviarImagemServidorAtoCadastro(final ArrayList nameValuePairs,final WebView webview){
		String retorno  = "";
		Log.d("img", " vai buscar url ");
		String urlImg = "http://motoapp.example/mobile/v10/imagemRecebe.php";
		Log.i("img", "url = " + urlImg);
		
		Thread thread=new Thread(new Runnable(){
			@Override
			public void run() {
				Log.i("img", "run ---- thread ");
				
				try {
					
					// This runs on the worker thread, so the caller is not blocked; urlImg is
					// effectively final, which lets the anonymous Runnable capture it.
					String resposta = ConexaoHttpClient.executaHttpPost(urlImg,nameValuePairs);
					Log.i("img","resposta = "+resposta);
					resposta = resposta.trim();
					if(!"".equals(resposta)){
						int pos = resposta.indexOf("PNG");
						Log.i("img", "resposta 1 dar sequencia pos = " + pos);					
					
						EnviaCaminhoImagem envia = new EnviaCaminhoImagem(contexto);
						// The test is pos > 0, not >= 0, so a reply starting with PNG counts as an
						// error; for example "foto123.PNG" gives pos 8 and is accepted.
						if(pos>0){
							Log.i("img","nome da imagem caminho =  " + resposta);
							
						}else{
							Log.i("img","resposta = " + resposta + " houve erro ao salvar foto");
							envia.informaTelaHouveErroPegarImagem();
						}
					}
				} catch (Exception e) {
					Log.i("img", "run ---- erro "+e);
					
				}
			}	
		});
		thread.start();
		// Always returns the empty string, because the server reply is only handled later, inside
		// the thread.
		return retorno;
	}
	
	
}
