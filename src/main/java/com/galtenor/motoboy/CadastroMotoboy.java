package com.galtenor.motoboy;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CadastroMotoboy {

    Context contexto;

    public CadastroMotoboy(Context contexto) {
        this.contexto = contexto;
    }

    /**
     * Returns the trimmed second field of the server reply on code "1", and "" otherwise. Only
     * nome, email and login are URL-encoded. telefone, celular and senha go as given.
     */
    public String cadastrarMotoboy(String nome, String email, String telefone, String celular, String login, String senha, WebView wv) {
        String retorno = "";

        try {
            nome = URLEncoder.encode(nome, "UTF-8");
            email = URLEncoder.encode(email, "UTF-8");
            login = URLEncoder.encode(login, "UTF-8");

        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(CadastroMotoboy.class.getName()).log(Level.SEVERE, null, ex);
        }
        Url ur = new Url();
        String urlCadastro = ur.getCadastrarMotoboy();
        ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
        //adiciona na posição do paramtro o nome e o conteudo
        parametrosPost.add(new BasicNameValuePair("nome", nome));
        parametrosPost.add(new BasicNameValuePair("email", email));
        parametrosPost.add(new BasicNameValuePair("telFixo", telefone));
        parametrosPost.add(new BasicNameValuePair("celular", celular));
        parametrosPost.add(new BasicNameValuePair("login", login));
        parametrosPost.add(new BasicNameValuePair("senha", senha));

        Log.d("cm", "url = " + urlCadastro);
        try {
            String resposta = ConexaoHttpClient.executaHttpPost(urlCadastro, parametrosPost);

            Log.d("cm", "resposta = " + resposta);

            // The reply is expected as "code;value", e.g. "1;42" gives indiceZero "1" and indiceUm
            // "42". pos > 0 also rejects a reply that starts with ";".
            int pos = resposta.indexOf(";");//verifica a posição do ;
            if (pos > 0) {//caso exista
                String resultado[] = resposta.split(";");

                String indiceZero = resultado[0];
                // A reply like "1;" has no second element. The exception is caught below and the
                // page gets the error message.
                String indiceUm = resultado[1];

                indiceZero = indiceZero.trim();
                indiceUm = indiceUm.trim();
                //indiceUm idMotoboy

                Log.d("cm", "indice zero = " + indiceZero + " indice1 = " + indiceUm);
                
                if ("1".equals(indiceZero)) {
                    // Non-digits are stripped before parsing, so "id 42" gives 42. A value with no
                    // digits throws, which leaves retorno as "" and sends the error message.
                    String usuario = indiceUm.replaceAll("[\\D]", "");
                    int idMotoboy = Integer.parseInt(usuario);
                    Log.d("cm", "idMotooby = " + idMotoboy);
                    Log.d("cm", "ok retornar 1 ");
                    // Returns the trimmed field as received, not the digits-only form.
                    retorno = indiceUm;
                   enviarHtmlRespostaCadastro("Sucesso", wv);
                }//fim if = "1". 
                else if ("2".equals(indiceZero)) {
                  
                    enviarHtmlRespostaCadastro("Login já está sendo usando favor criar outro", wv);
                    
                } 
                else if ("3".equals(indiceZero)) {
                   
                    enviarHtmlRespostaCadastro("E-mail já cadastrado", wv);  
                }
                
            } else {
                enviarHtmlRespostaCadastro("Desculpe houve algum erro", wv); 
            }//fim else principal pos
        }//fim try erro da query
        catch (Exception erro) {

            Log.i("cm", "erro = " + erro);
            enviarHtmlRespostaCadastro("Desculpe houve algum erro", wv);
                    
        }//fim catch geral
        return retorno;
    }//fim método cadastrarMotoboy
     public void enviarHtmlRespostaCadastro(final String msg, final WebView wv){
        Log.d("cm", "envia html resposta cadastro "+msg);
        wv.post(new Runnable() {
            public void run() {
                wv.loadUrl("javascript:msgCadastro('" + msg + "');");
            }
        });
    }

    public void enviarHtmlRespostaRecuperarSenha(final String msg, final WebView wv){
        
        Log.d("cm", "envia html resposta recuperarSenha "+msg);
        wv.post(new Runnable() {
            public void run() {
                wv.loadUrl("javascript:msgRecuperarSenha('" + msg + "');");
            }
        });
    }

		/**
		 * The trimmed reply "1", "2" or "0" selects the message, and any other reply sends
		 * nothing; a failed request sends the "0" message. Always returns "".
		 */
		public String recuperarSenha(String email, WebView wv) {
			String retorno = "";

			Url ur = new Url();
			String urlRecuperarSenha = ur.getRecuperarSenha();
			ArrayList<NameValuePair> parametrosPost = new ArrayList<NameValuePair>();
			// adiciona na posição do paramtro o nome e o conteudo
			parametrosPost.add(new BasicNameValuePair("email", email));
			Log.d("cm", "url = " + urlRecuperarSenha + parametrosPost.toString());
			try {

				String resposta = ConexaoHttpClient.executaHttpPost(
						urlRecuperarSenha, parametrosPost);
				Log.d("cm", "resposta = " + resposta);
				resposta = resposta.trim();

				if ("1".equals(resposta)) {
					Log.d("cm", "resposta = 1 - " + resposta);
					enviarHtmlRespostaRecuperarSenha("Enviamos para seu e-mail um link para criar nova senha", wv);
				} else if ("2".equals(resposta)) {
					enviarHtmlRespostaRecuperarSenha("E-mail não cadastrado", wv);
				} else if ("0".equals(resposta)) {
					enviarHtmlRespostaRecuperarSenha("Desculpe houve algum erro, favor refazer", wv);
				}

			}// fim try erro da query
			catch (Exception erro) {

				Log.i("cm", "erro = " + erro);
				enviarHtmlRespostaRecuperarSenha("Desculpe houve algum erro, favor refazer", wv);
			}// fim catch geral
			return retorno;
		}// fim método recuperarSenha

}// fim class cadastrar motoboy
