package com.galtenor.motoboy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*
 * // BROADCAST RECEIVER QUE IRÁ RESPONDER QUANDO O APARELHO INICIAR
 */
public class BootReciever extends BroadcastReceiver {
         /**
          * Starts BuscarServico on every broadcast it receives, without checking the intent
          * action.
          */
         @Override
         public void onReceive(Context context, Intent intent) {
              //inicia o serviço BuscarServico
                 Intent myIntent = new Intent(context, BuscarServico.class);
                 context.startService(myIntent);
         }
}
