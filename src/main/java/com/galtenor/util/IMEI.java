package com.galtenor.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class IMEI {
	private String imei;
	private String telefone;
	private String senha;
	Context myContext;

	public IMEI(Context paramContext) {

		this.myContext = paramContext;
	}

	// Get IMEI pega o imei do seu celular; em caso de erro devolve o que já foi lido
	public String retornaImei() {
		// The body runs once. On failure imei keeps the value from an earlier call, or null if
		// none succeeded.
		while (true) {
			try {
				TelephonyManager localTelephonyManager = (TelephonyManager) this.myContext
						.getSystemService(Context.TELEPHONY_SERVICE);
				this.imei = localTelephonyManager.getDeviceId();
				this.telefone = localTelephonyManager.getLine1Number();
				localTelephonyManager.getSimCountryIso(); // país do simcard
				localTelephonyManager.getSimOperatorName(); // nome da operadora
				localTelephonyManager.getSimSerialNumber(); // número de série do simcard
				localTelephonyManager.getNetworkCountryIso(); // localização do
																// aparelho;
				localTelephonyManager.getSubscriberId(); // id do assinante
			} catch (Exception localException) {
				localException.printStackTrace();
			}
			return this.imei;
		}
	}
	
	public String retornaSenha() {
		try {
			senha = "<SENHA>";
			return this.senha;
		} catch (Exception localException) {
			while (true)
				localException.printStackTrace();
		}
	}
	/**
	 * On failure returns the number read by an earlier call, or null if none succeeded.
	 */
	public String retornaTelefone(){
		try {
			TelephonyManager localTelephonyManager = (TelephonyManager) this.myContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			this.telefone = localTelephonyManager.getLine1Number();
			return this.telefone;	
		} catch (Exception e) {
			e.printStackTrace();
			return this.telefone;
		}
	}
}
