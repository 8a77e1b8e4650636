package com.galtenor.util;

public class Constantes {

	public static final String SERVIÇO = "Buscar Servico";
	public static final String CSERVIÇO = "dao Servico";
	/**
	 * TAGGCM and TAG hold the same text, so log lines under either tag appear together.
	 */
	public static final String TAGGCM = "gcm*****";
	public static final String SENDER_ID = "SEU_SENDER_ID";
	// tag para log
	public static final String TAG = "gcm*****";

	public static final String GCMINTENTSERVICE = "GCMIntentService";
	// String para mensagens informativas após o inicio do app, toast
	public static final String MI = "MensagemInformativa";

	public static final String TMG = "TMG";
	// sub tag BS = buscar servicos
	public static final String BS = "BS";
	public static final String LE = "LE";
	public static final String SS = "SS";
	public static final String MAIN = "Main";
	// gps
	public static final String GPS = "gps";

}
