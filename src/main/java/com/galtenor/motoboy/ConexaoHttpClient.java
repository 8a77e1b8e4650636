/*
 * Performs one blocking POST per call on a new connection, so it must run off Android's main
 * thread; connection failures, timeouts and HTTP error statuses reach the caller as exceptions.
 */
package com.galtenor.motoboy;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * POSTs the pairs form-urlencoded (UTF-8) and returns the whole reply, the line separator after
 * each line, as ExecutaURL reads its replies. A pair with a null value is sent as its name alone.
 */
public class ConexaoHttpClient {

    public static String executaHttpPost(String url, ArrayList<NameValuePair> parametros) throws Exception {
        StringBuilder corpo = new StringBuilder();
        for (NameValuePair par : parametros) {
            // The separator goes before every pair but the first; an empty list sends an empty
            // body.
            if (corpo.length() > 0) {
                corpo.append("&");
            }
            // Names and values are each encoded, so a & or = inside a value cannot split the pair;
            // spaces become +.
            corpo.append(URLEncoder.encode(par.getName(), "UTF-8"));
            if (par.getValue() != null) {
                corpo.append("=").append(URLEncoder.encode(par.getValue(), "UTF-8"));
            }
        }

        // Applied separately to connecting and to each read, so a slow server can hold the caller
        // close to a minute per phase.
        int tempoExecucaoUrl = 59000;//timeout em milissegundos
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(tempoExecucaoUrl);
        conn.setReadTimeout(tempoExecucaoUrl);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStreamWriter osw = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
        osw.write(corpo.toString());
        osw.flush();
        // Closing the writer finishes the body before getInputStream waits for the reply.
        osw.close();

        BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
        StringBuffer resposta = new StringBuffer("");
        String quebraLinha = System.getProperty("line.separator");
        String linha;
        while ((linha = rd.readLine()) != null) {
            resposta.append(linha + quebraLinha);
        }
        rd.close();
        return resposta.toString();
    }
}
