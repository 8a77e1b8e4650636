/*
 * Posts an app error message under notification id 9 that opens MensagemInformativa with the
 * caller's text and removes itself when tapped.
 */
package com.galtenor.notificacao;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.galtenor.mensagemInformativa.MensagemInformativa;
import com.galtenor.motoboy.R;

import java.util.Random;

public class NotificacaoErroApp {
    public static void notMsgErroApp(String titulo, String mensagem,Context context){
        Random rand = new Random();
        int nID = rand.nextInt(101);
        String mensagemBarraStatus="Nova mensagem";

        long tempoDefinido = System.currentTimeMillis();
        Notification notificaction = new Notification(R.drawable.moto,mensagemBarraStatus,tempoDefinido);
        notificaction.defaults |= Notification.DEFAULT_LIGHTS;
        notificaction.ledARGB = 0xFFff00ff;
        notificaction.ledOnMS =1;
        notificaction.ledOffMS=0;
        notificaction.flags |= Notification.FLAG_SHOW_LIGHTS;
        // DEFAULT_ALL replaces the earlier bits and asks for the platform's default sound,
        // vibration and lights. These then take precedence over the LED values above and the
        // vibrate pattern below.
        notificaction.defaults = Notification.DEFAULT_ALL;
        // FLAG_INSISTENT repeats the default sound until a tap cancels the entry or the tray is
        // opened.
        notificaction.flags |= Notification.FLAG_INSISTENT;
        notificaction.flags |= Notification.FLAG_AUTO_CANCEL;

        Intent intent = new Intent(context, MensagemInformativa.class);
        intent.putExtra("mensagem_recebida",mensagem);
        int idNotificacao= 9;
        intent.putExtra("notificarionId",idNotificacao);
        // nextInt(101) gives a request code from 0 to 100, so successive errors usually get
        // separate PendingIntents.
        PendingIntent pedingIntent = PendingIntent.getActivity(context,nID,intent,PendingIntent.FLAG_UPDATE_CURRENT);

        notificaction.setLatestEventInfo(context, titulo, mensagem, pedingIntent);

        notificaction.vibrate= new long[]{1000, 5000, 1000};

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(idNotificacao,notificaction);
    }
}
