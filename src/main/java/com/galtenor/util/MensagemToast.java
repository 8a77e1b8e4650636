package com.galtenor.util;

import android.content.Context;
import android.widget.Toast;

/**
 * atenção todo toast precisa de um contexto. É ele que fala o app aonde será executada, a tela.
 * 
 */
public class MensagemToast {
	/**
	 * Every toast uses this stored context, so it must be set before a toast is shown.
	 */
	Context contexto;
	
	public MensagemToast(Context c){
		contexto = c;
	}
	
	// mensagem toast longo
	public void toastLongo(String mensagem){
		//executando toast
		int duration = Toast.LENGTH_LONG;

		
		Toast toast = Toast.makeText(contexto, mensagem, duration);
		toast.show();

	}
	
	// mensagem toast curta
	public void toastCurto(String mensagem){
		//executando toast
		int duration = Toast.LENGTH_SHORT;

		Toast toast = Toast.makeText(contexto, mensagem, duration);
		toast.show();

	}

}
