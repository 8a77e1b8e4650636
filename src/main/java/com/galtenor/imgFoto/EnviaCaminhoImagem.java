/*
 * Handles two notices, an image path and an image failure, by writing a log entry for each;
 * neither method touches the WebView it is given.
 */
package com.galtenor.imgFoto;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

public class EnviaCaminhoImagem {

	Context contexto;
	public EnviaCaminhoImagem(Context contexto){
		 this.contexto = contexto;
	}
	public void enviaCaminhoImagemAtoCadastro(String caminho,WebView webview){
		Log.i("img", "enviar caminho img tela = " + caminho);
	}
	
	public void informaTelaHouveErroPegarImagem(){
		Log.i("img","informar que houve erro ao envair img");
	}
}
