/*
 * Posts a message notification that opens MainActivity, with the app's own som raw sound repeated
 * until the entry is tapped or the tray is opened. It posts with id 2, the same id as the message
 * alerts in Notificacao and NotificacaoMsgInfo, so whichever posts last replaces the others.
 */
package com.galtenor.notificacao;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.galtenor.motoboy.MainActivity;
import com.galtenor.motoboy.R;

import java.util.Random;

public class NotificacaoMsgAppParado {

    public static void notMsgInfo(String titulo, String mensagem,Context context){


        Random rand = new Random();
        int nID = rand.nextInt(101);
        String mensagemBarraStatus="Nova mensagem";

        long tempoDefinido = System.currentTimeMillis();
        Notification notificaction = new Notification(R.drawable.moto,mensagemBarraStatus,tempoDefinido);
        // defaults keeps DEFAULT_LIGHTS, so the platform's default light overrides ledARGB and the
        // on/off timing.
        notificaction.defaults |= Notification.DEFAULT_LIGHTS;
        notificaction.ledARGB = 0xFFff00ff;
        notificaction.ledOnMS =1;
        notificaction.ledOffMS=0;
        notificaction.flags |= Notification.FLAG_SHOW_LIGHTS;

        Log.d("nt","vai dar som ");
        // The custom sound is used because DEFAULT_SOUND is not among the defaults.
        notificaction.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.som);
        Log.d("nt","fim son ");

        notificaction.flags |= Notification.FLAG_INSISTENT;
        // A tap removes the entry and with it the repeating sound.
        notificaction.flags |= Notification.FLAG_AUTO_CANCEL;



        Intent intent = new Intent(context,MainActivity.class);
        intent.putExtra("mensagem_recebida",mensagem);


        int idNotificacao= 2;

        intent.putExtra("notificarionId",idNotificacao);
        PendingIntent pedingIntent = PendingIntent.getActivity(context,nID,intent,PendingIntent.FLAG_UPDATE_CURRENT);


        notificaction.setLatestEventInfo(context,titulo,mensagem,pedingIntent);

        // Wait 1 s, vibrate 5 s, pause 1 s. DEFAULT_VIBRATE is not set, so this pattern applies.
        notificaction.vibrate= new long[]{1000, 5000, 1000};

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(idNotificacao,notificaction);

    }


}
