/*
 * Posts informational messages that open MensagemInformativa, in two strengths. One uses the app's
 * naoinformado raw sound, repeated until the entry is cancelled or the tray is opened; the other
 * plays the platform defaults a single time. Both post with id 2, shared with
 * Notificacao.mostraNotificacaoM and NotificacaoMsgAppParado, so a new message replaces whichever
 * of these is showing, and both pass that id in the "notificarionId" extra. Each draws a random
 * request code from 0 to 100 for its PendingIntent.
 */
package com.galtenor.notificacao;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.galtenor.mensagemInformativa.MensagemInformativa;
import com.galtenor.motoboy.R;

import java.util.Random;

public class NotificacaoMsgInfo {



    /**
     * Insistent variant. Neither method here sets FLAG_AUTO_CANCEL, so a tap alone does not remove
     * the entry.
     */
    public static void notMsgInfo(String titulo, String mensagem,Context context){


        Random rand = new Random();
        int nID = rand.nextInt(101);
        String mensagemBarraStatus="Nova mensagem";

        long tempoDefinido = System.currentTimeMillis();

        Log.d("nt","tempo definido "+tempoDefinido);

        Notification notificaction = new Notification(R.drawable.moto,mensagemBarraStatus,tempoDefinido);
        // DEFAULT_LIGHTS is left set, so the platform's default light replaces ledARGB and the
        // timing.
        notificaction.defaults |= Notification.DEFAULT_LIGHTS;
        notificaction.ledARGB = 0xFFff00ff;
        notificaction.ledOnMS =1;
        notificaction.ledOffMS=0;
        notificaction.flags |= Notification.FLAG_SHOW_LIGHTS;

        Log.d("nts","vai dar sommsg ------------- ");
        // Resource URI built from the package name and raw id. With DEFAULT_SOUND unset this sound
        // plays, and FLAG_INSISTENT repeats it.
        notificaction.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.naoinformado);
        Log.d("nt","fim son ");

        notificaction.flags |= Notification.FLAG_INSISTENT;

        Intent intent = new Intent(context,MensagemInformativa.class);
        intent.putExtra("mensagem_recebida",mensagem);


        int idNotificacao=2;
        intent.putExtra("notificarionId",idNotificacao);
        PendingIntent pedingIntent = PendingIntent.getActivity(context,nID,intent,PendingIntent.FLAG_UPDATE_CURRENT);


        notificaction.setLatestEventInfo(context,titulo,mensagem,pedingIntent);

        // Wait 2 s, vibrate 1 s, pause 3 s, vibrate 1 s.
        notificaction.vibrate= new long[]{2000, 1000, 3000,1000};

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(idNotificacao,notificaction);

    }

    /**
     * Single-alert variant: there is no custom sound and no FLAG_INSISTENT, so the default sound
     * plays once.
     */
    public static void notMsgInfoToqueUnico(String titulo, String mensagem,Context context){


        Random rand = new Random();
        int nID = rand.nextInt(101);
        String mensagemBarraStatus="Nova mensagem";

        long tempoDefinido = System.currentTimeMillis();

        Log.d("nt","tempo definido "+tempoDefinido);

        Notification notificaction = new Notification(R.drawable.moto,mensagemBarraStatus,tempoDefinido);
        notificaction.defaults |= Notification.DEFAULT_LIGHTS;
        notificaction.ledARGB = 0xFFff00ff;
        notificaction.ledOnMS =1;
        notificaction.ledOffMS=0;
        notificaction.flags |= Notification.FLAG_SHOW_LIGHTS;
        // DEFAULT_ALL overwrites the bits above and brings in the default sound, vibration and
        // lights. These take precedence over the LED values and the vibrate pattern set below.
        notificaction.defaults = Notification.DEFAULT_ALL;



        Intent intent = new Intent(context,MensagemInformativa.class);
        intent.putExtra("mensagem_recebida",mensagem);


        int idNotificacao=2;
        intent.putExtra("notificarionId",idNotificacao);
        PendingIntent pedingIntent = PendingIntent.getActivity(context,nID,intent,PendingIntent.FLAG_UPDATE_CURRENT);


        notificaction.setLatestEventInfo(context,titulo,mensagem,pedingIntent);

        notificaction.vibrate= new long[]{2000, 1000, 3000,1000};

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(idNotificacao,notificaction);

    }


}
