package com.galtenor.util;

import android.content.Context;
import android.util.Log;

public class TratarMensagemGCM {

	/**
	 * Maps the type code to ST, SS, MI, PC or DL; any other code, including an empty one, becomes
	 * SV.
	 */
	public static String receberMensagemGCM(String mensagem, Context context) {
			Log.d(Constantes.TMG, "chegou");
			// variavel para diferenciar mensagem
			String index;
			// instancia tratar mensagem gcm
			TratarMensagemGCM tm = new TratarMensagemGCM();
			// pega a variavel de diferenciação 
			index = tm.indiceServico(mensagem);

			if ("ST".equals(index)) {
				Log.d(Constantes.TMG, " ST " + mensagem);
				return "ST";
			} else {
				if ("SS".equals(index)) {
					Log.d(Constantes.TMG, " SS " + mensagem);
					// tratar mensagem de tirar serviço das disponiveis

					return "SS";
				}else {
					
					if ("MI".equals(index)){
						// tratar mensagem informativa
						Log.d(Constantes.TMG, " MI " + mensagem);
						return "MI"; 
						
					}else if ("PC".equals(index)){
						// pergunta do cliente
						Log.d(Constantes.TMG, " PC = pergunta cliente " + mensagem);
						return "PC"; 
					} else if ("DL".equals(index)){						
						Log.d(Constantes.TMG, " DL " + mensagem);
						return "DL"; 						
					} else {
						Log.d(Constantes.TMG, " Serviço SV " + mensagem);
						return "SV";
					}
				}
			
		}
	}

	public String indiceServico(String servico) {
		// "* ST + 1 - 15 + 00:00 * R$7 $";
		// o algoritmo abaixo busca o tipo da mensagem, entre o primeiro * e o primeiro +, sem os espaços
		int cont4 = servico.indexOf("*");
		int cont5 = servico.indexOf("+");
		// Example: "* ST + 1 - 15 ..." gives "ST". With no '*', text from the start to the first
		// '+' is used; with no '+', this throws to the caller.
		String buscarProduto = servico.substring(cont4 + 1, cont5).trim();

		return buscarProduto;
	}

}
