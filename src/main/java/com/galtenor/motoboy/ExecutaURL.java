/*
 * Sends the courier app's requests to server endpoints whose addresses come from Url and gives
 * back the server's reply as text. EntregasAbertas passes a NameValuePair list to
 * ConexaoHttpClient.executaHttpPost. Every other method builds a form-encoded body with codificar,
 * writes it through a URLConnection and then reads the reply. The methods that return a String
 * from a URLConnection also store the reply, or the "erro" marker, in the shared field resultado
 * before returning it, so each call overwrites what the last one left. statusMotoboyAlterar
 * ignores the reply and reports only whether the exchange finished.
 */
package com.galtenor.motoboy;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ExecutaURL {

	/**
	 * Every String-returning URLConnection method assigns this on both success and failure and
	 * then returns it; statusMotoboyAlterar also writes "erro" here on failure, though it returns
	 * a Boolean instead.
	 */
	private String resultado;

	public ExecutaURL() {		
	}

	/**
	 * Percent-encodes one form value in the given charset, with spaces becoming '+': "João Silva"
	 * gives "Jo%E3o+Silva" in ISO-8859-1 and "Jo%C3%A3o+Silva" in UTF-8. String.valueOf turns a
	 * null value into the literal text "null" before encoding.
	 */
	private static String codificar(String valor, String charset) {
		try {
			return URLEncoder.encode(String.valueOf(valor), charset);
		} catch (UnsupportedEncodingException e) {
			// Unchecked, so callers need no throws clause; because the bodies are built before
			// each try block, this reaches the caller instead of turning into "erro". It only
			// fires for a charset name Java does not support, and ISO-8859-1 and UTF-8 are
			// standard charsets.
			throw new IllegalArgumentException(e);
		}
	}


	/**
	 * The only method that posts through ConexaoHttpClient; it does not touch resultado and builds
	 * its own return value.
	 */
	public String EntregasAbertas(String id, String la, String lo, String imei){
		Url url = new Url();
		String urlLogin = url.getUrlPostEntregasAbertas();
		ArrayList<NameValuePair> parametros = new ArrayList<NameValuePair>();
		String retorno = "";
		parametros.add(new BasicNameValuePair("id", id));
		parametros.add(new BasicNameValuePair("la", la));
		parametros.add(new BasicNameValuePair("lo", lo));
		parametros.add(new BasicNameValuePair("imei", imei));
		// The version sent here is fixed, whereas Logar takes the version as a parameter.
		parametros.add(new BasicNameValuePair("versao", "1.2"));
		try {
			retorno = ConexaoHttpClient.executaHttpPost(urlLogin, parametros);
		} catch (Exception e) {
			Log.i("erro serviço ", "erro = " + e.getMessage());
			// The message is appended with no separator, so "timeout" becomes "errotimeout" and a
			// null message becomes "erronull"; failure shows as the "erro" prefix, not as an exact
			// value.
			retorno = "erro"+e.getMessage();
		}
		return retorno;
	}


	/**
	 * Posts the login fields in ISO-8859-1 and returns the raw reply text, or "erro" if the
	 * connection or read fails.
	 */
	public String Logar(String usuario, String senha, String versao, String imei, String telefone, String confirma){
		Url url = new Url();

		StringBuffer endereco = new StringBuffer(url.getUrlPostLogar()+" ");

		// Built outside the try, so a null telefone or confirma throws NullPointerException to the
		// caller from trim(). Only those two values and no others are trimmed before encoding.
		String parametros = "usuario="+codificar(usuario, "ISO-8859-1")+"&senha="+codificar(senha, "ISO-8859-1")+"&versao="+codificar(versao, "ISO-8859-1")+"&imei="+codificar(imei, "ISO-8859-1")+"&telefone="+codificar(telefone.trim(), "ISO-8859-1")+"&confirma="+codificar(confirma.trim(), "ISO-8859-1");

		String linha = "";
		StringBuffer configuracao = new StringBuffer();
		try{
			URL uRl = new URL(endereco.toString());

			URLConnection urLConnection = uRl.openConnection();
			urLConnection.setRequestProperty("Request-Method", "POST");
			// For HTTP, enabling output makes the connection send a POST, and this must be set
			// before getOutputStream is called.
			urLConnection.setDoOutput( true );
			OutputStreamWriter osw = new OutputStreamWriter(urLConnection.getOutputStream(), "iso-8859-1");
			osw.write(parametros);
			osw.flush();
			// The body is closed before getInputStream, which sends the request and waits for the
			// server's reply.
			osw.close();

			// The reply is decoded with the platform default charset, while the body above was
			// written as ISO-8859-1.
			BufferedReader rd = new BufferedReader(new InputStreamReader(urLConnection.getInputStream()));

			configuracao = new StringBuffer("");
			String quebraLinha = System.getProperty("line.separator");
			while (( linha = rd.readLine()) != null) {
				// Each line gets the line separator appended, including the last, so a reply of
				// "OK" comes back as "OK\n" on Android; compare after trimming.
				configuracao.append(linha + quebraLinha);
				configuracao.toString();
			}                
			rd.close();
			resultado = configuracao.toString(); 
		}
		catch(Exception e){
			Log.i("logar url", "resposta = " + e);
			// Any failure ends here, including no network or an HTTP error status that makes
			// getInputStream throw, and the caller sees only "erro".
			resultado = "erro";
		}

		return resultado;
	}





	/**
	 * Same exchange as Logar with the id and imei; only id is trimmed, so a null id throws before
	 * the try.
	 */
	public String StatusMotoboy(String id, String imei){
		Url url = new Url();

		StringBuffer endereco = new StringBuffer(url.getUrlPostStatusMotoboy()+" ");

		String parametros = "id="+codificar(id.trim(), "ISO-8859-1")+"&imei="+codificar(imei, "ISO-8859-1");

		String linha = "";
		StringBuffer configuracao = new StringBuffer();
		try{
			URL uRl = new URL(endereco.toString());

			URLConnection urLConnection = uRl.openConnection();
			urLConnection.setRequestProperty("Request-Method", "POST");
			urLConnection.setDoOutput( true );
			OutputStreamWriter osw = new OutputStreamWriter(urLConnection.getOutputStream(), "iso-8859-1");
			osw.write(parametros);
			osw.flush();
			osw.close();

			BufferedReader rd = new BufferedReader(new InputStreamReader(urLConnection.getInputStream()));

			configuracao = new StringBuffer("");
			String quebraLinha = System.getProperty("line.separator");
			while (( linha = rd.readLine()) != null) {
				configuracao.append(linha + quebraLinha);
				configuracao.toString();
			}                
			rd.close();
			resultado = configuracao.toString(); 
		}
		catch(Exception e){
			e.printStackTrace();  
			resultado = "erro";
		}

		return resultado;
	}


	/**
	 * Uses UTF-8 both to encode values and to write the body. It posts to the same endpoint as
	 * responderSMS but sends mensagemNova instead of resposta and idMensagem.
	 */
	public String enviarSMS(String id, String mensagem, String imei){
		Url url = new Url();

		StringBuffer endereco = new StringBuffer(url.getUrlPostRespondersms()+" ");

		String parametros = "idMotoboy="+codificar(id.trim(), "UTF-8")+"&mensagemNova="+codificar(mensagem, "UTF-8")+"&imei="+codificar(imei, "UTF-8");

		String linha = "";
		StringBuffer configuracao = new StringBuffer();
		try{
			URL uRl = new URL(endereco.toString());

			URLConnection urLConnection = uRl.openConnection();
			urLConnection.setRequestProperty("Request-Method", "POST");
			urLConnection.setDoOutput( true );
			OutputStreamWriter osw = new OutputStreamWriter(urLConnection.getOutputStream(), "UTF8");
			osw.write(parametros);
			osw.flush();
			osw.close();

			BufferedReader rd = new BufferedReader(new InputStreamReader(urLConnection.getInputStream()));

			configuracao = new StringBuffer("");
			String quebraLinha = System.getProperty("line.separator");
			while (( linha = rd.readLine()) != null) {
				configuracao.append(linha + quebraLinha);
				configuracao.toString();
			}                
			rd.close();
			resultado = configuracao.toString(); 
		}
		catch(Exception e){
			e.printStackTrace();  
			resultado = "erro";
		}

		return resultado;
	}




	/**
	 * None of the three values is trimmed here, so stray spaces are encoded as '+'.
	 */
	public String responderJaFezHttpCliente(String idMotoboy, String idServico, String imei){
		Url url = new Url();

		StringBuffer endereco = new StringBuffer(url.getUrlPostRealizou()+" ");

		String parametros = "idMotoboy="+codificar(idMotoboy, "ISO-8859-1")+"&idServico="+codificar(idServico, "ISO-8859-1")+"&imei="+codificar(imei, "ISO-8859-1");

		String linha = "";
		StringBuffer configuracao = new StringBuffer();
		try{
			URL uRl = new URL(endereco.toString());
			URLConnection urLConnection = uRl.openConnection();
			urLConnection.setRequestProperty("Request-Method", "POST");
			urLConnection.setDoOutput( true );
			OutputStreamWriter osw = new OutputStreamWriter(urLConnection.getOutputStream(), "iso-8859-1");
			osw.write(parametros);
			osw.flush();
			osw.close();

			BufferedReader rd = new BufferedReader(new InputStreamReader(urLConnection.getInputStream()));
			configuracao = new StringBuffer("");
			String quebraLinha = System.getProperty("line.separator");
			while (( linha = rd.readLine()) != null) {
				configuracao.append(linha + quebraLinha);
				configuracao.toString();
			}                
			rd.close();
			resultado = configuracao.toString(); 
		}
		catch(Exception e){
			e.printStackTrace();  
			resultado = "erro";
		}

		return resultado;
	}


	public String responderNaoServicoHttpCliente(String idMotoboy, String idServico, String imei){
		Url url = new Url();

		StringBuffer endereco = new StringBuffer(url.getUrlPostResponderNaoServico()+" ");

		String parametros = "idMotoboy="+codificar(idMotoboy, "ISO-8859-1")+"&idServico="+codificar(idServico, "ISO-8859-1")+"&imei="+codificar(imei, "ISO-8859-1");

		String linha = "";
		StringBuffer configuracao = new StringBuffer();
		try{
			URL uRl = new URL(endereco.toString());
			URLConnection urLConnection = uRl.openConnection();
			urLConnection.setRequestProperty("Request-Method", "POST");
			urLConnection.setDoOutput( true );
			OutputStreamWriter osw = new OutputStreamWriter(urLConnection.getOutputStream(), "iso-8859-1");
			osw.write(parametros);
			osw.flush();
			osw.close();

			BufferedReader rd = new BufferedReader(new InputStreamReader(urLConnection.getInputStream()));
			configuracao = new StringBuffer("");
			String quebraLinha = System.getProperty("line.separator");
			while (( linha = rd.readLine()) != null) {
				configuracao.append(linha + quebraLinha);
				configuracao.toString();
			}                
			rd.close();
			resultado = configuracao.toString(); 
		}
		catch(Exception e){
			e.printStackTrace();  
			resultado = "erro";
		}

		return resultado;
	}



	/**
	 * Posts a reply to a message identified by idMensagem, in ISO-8859-1; only idMotoboy is
	 * trimmed.
	 */
	public String responderSMS(String idMotoboy, String resposta, String idMensagem, String imei){
		Url url = new Url();
		StringBuffer endereco = new StringBuffer(url.getUrlPostRespondersms()+" ");
		String parametros = "idMotoboy="+codificar(idMotoboy.trim(), "ISO-8859-1")+"&resposta="+codificar(resposta, "ISO-8859-1")+"&idMensagem="+codificar(idMensagem, "ISO-8859-1")+"&imei="+codificar(imei, "ISO-8859-1");
		String linha = "";
		StringBuffer configuracao = new StringBuffer();
		try{
			URL uRl = new URL(endereco.toString());
			URLConnection urLConnection = uRl.openConnection();
			urLConnection.setRequestProperty("Request-Method", "POST");
			urLConnection.setDoOutput( true );
			OutputStreamWriter osw = new OutputStreamWriter(urLConnection.getOutputStream(), "iso-8859-1");
			osw.write(parametros);
			osw.flush();
			osw.close();
			BufferedReader rd = new BufferedReader(new InputStreamReader(urLConnection.getInputStream()));
			configuracao = new StringBuffer("");
			String quebraLinha = System.getProperty("line.separator");
			while (( linha = rd.readLine()) != null) {
				configuracao.append(linha + quebraLinha);
				configuracao.toString();
			}                
			rd.close();
			resultado = configuracao.toString(); 
		}
		catch(Exception e){
			e.printStackTrace();  
			resultado = "erro";
		}
		return resultado;
	}


	/**
	 * Same fields as responderNaoServicoHttpCliente, but sent to another endpoint and encoded and
	 * written as UTF-8 instead of ISO-8859-1.
	 */
	public String responderSimServicoHttpCliente(String idMotoboy, String idServico, String imei){
		Url url = new Url();
		StringBuffer endereco = new StringBuffer(url.getUrlPostResponderSimServico()+" ");
		String parametros = "idMotoboy="+codificar(idMotoboy, "UTF-8")+"&idServico="+codificar(idServico, "UTF-8")+"&imei="+codificar(imei, "UTF-8");
		String linha = "";
		StringBuffer configuracao = new StringBuffer();
		try{
			URL uRl = new URL(endereco.toString());
			URLConnection urLConnection = uRl.openConnection();
			urLConnection.setRequestProperty("Request-Method", "POST");
			urLConnection.setDoOutput( true );
			OutputStreamWriter osw = new OutputStreamWriter(urLConnection.getOutputStream(), "UTF8");
			osw.write(parametros);
			osw.flush();
			osw.close();
			BufferedReader rd = new BufferedReader(new InputStreamReader(urLConnection.getInputStream()));
			configuracao = new StringBuffer("");
			String quebraLinha = System.getProperty("line.separator");
			while (( linha = rd.readLine()) != null) {
				configuracao.append(linha + quebraLinha);
				configuracao.toString();
			}                
			rd.close();
			resultado = configuracao.toString(); 
		}
		catch(Exception e){
			e.printStackTrace();  
			resultado = "erro";
		}
		return resultado;
	}



	public String responderTransferirServicoHttpCliente(String idMotoboy, String idServico, int idMotivo, String imei){
		Url url = new Url();

		StringBuffer endereco = new StringBuffer(url.getUrlPostrejeitarServico()+" ");

		// idMotivo is an int, so its decimal text needs no encoding: a value of 3 yields
		// "&idMotivo=3".
		String parametros = "idMotoboy="+codificar(idMotoboy, "ISO-8859-1")+"&idServico="+codificar(idServico, "ISO-8859-1")+"&idMotivo="+idMotivo+"&imei="+codificar(imei, "ISO-8859-1");

		String linha = "";
		StringBuffer configuracao = new StringBuffer();
		try{
			URL uRl = new URL(endereco.toString());
			URLConnection urLConnection = uRl.openConnection();
			urLConnection.setRequestProperty("Request-Method", "POST");
			urLConnection.setDoOutput( true );
			OutputStreamWriter osw = new OutputStreamWriter(urLConnection.getOutputStream(), "iso-8859-1");
			osw.write(parametros);
			osw.flush();
			osw.close();

			BufferedReader rd = new BufferedReader(new InputStreamReader(urLConnection.getInputStream()));
			configuracao = new StringBuffer("");
			String quebraLinha = System.getProperty("line.separator");
			while (( linha = rd.readLine()) != null) {
				configuracao.append(linha + quebraLinha);
				configuracao.toString();
			}                
			rd.close();
			resultado = configuracao.toString(); 
		}
		catch(Exception e){
			e.printStackTrace();  
			resultado = "erro";
		}

		return resultado;
	}


	/**
	 * Returns true only when the body was written and the reply stream opened without an
	 * exception; otherwise it returns false.
	 */
	public Boolean statusMotoboyAlterar(String status, String id, String imei){
		Boolean retorno = false;
		Url url = new Url();

		StringBuffer endereco = new StringBuffer(url.getUrlPostStatusMotoboyAlterar()+" ");

		// The trailing off=off pair is sent with every status change, whatever status is passed.
		String parametros = "status="+codificar(status, "ISO-8859-1")+"&id="+codificar(id.trim(), "ISO-8859-1")+"&imei="+codificar(imei, "ISO-8859-1")+"&off=off";

		try{
			URL uRl = new URL(endereco.toString());

			URLConnection urLConnection = uRl.openConnection();
			urLConnection.setRequestProperty("Request-Method", "POST");
			urLConnection.setDoOutput( true );
			OutputStreamWriter osw = new OutputStreamWriter(urLConnection.getOutputStream(), "iso-8859-1");
			osw.write(parametros);
			osw.flush();
			osw.close();

			// opening the input stream completes the request; the response is ignored
			new BufferedReader(new InputStreamReader(urLConnection.getInputStream())).close();
			retorno = true;
		}
		catch(Exception e){
			Log.i("logar url", "resposta = " + e);
			// The failure marker goes into the shared field, but the caller only receives the
			// false result.
			resultado = "erro";
		}
		return retorno;
	}

}//fim classe
