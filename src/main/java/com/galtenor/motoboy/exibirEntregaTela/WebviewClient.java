/*
 * Handles WebView load errors by showing a long toast and starting the BuscarMensagem activity
 * from the context given to the constructor.
 */
package com.galtenor.motoboy.exibirEntregaTela;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.galtenor.motoboy.BuscarMensagem;

public class WebviewClient extends WebViewClient{
    Context contexto ;
    public WebviewClient (Context contexto){
        this.contexto = contexto ;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        toast("Desculpe ocorreu algum erro");
        // The Intent is built with the application context, but startActivity runs on the stored
        // constructor context.
        contexto.startActivity(
                new Intent(contexto.getApplicationContext(), BuscarMensagem.class));
    }
    public boolean shoudOverridUrlLoading(WebView view,String url){
        view.loadUrl(url);
        return false;
    }
    public void toast(String msg){
        Toast.makeText(this.contexto.getApplicationContext(), msg,Toast.LENGTH_LONG).show();
    }
}
