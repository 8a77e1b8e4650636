/*
 * Posts the ride alert for CorridaMototaxi under notification id 3, using the app's own raw sound
 * repeated by FLAG_INSISTENT. The Intent carries the caller's msgem, a fixed service id string and
 * the notification id. It is wrapped through a TaskStackBuilder whose back stack is the parent
 * chain declared for ListarEntregas.
 */
package com.galtenor.notificacao;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.galtenor.motoboy.ListarEntregas;
import com.galtenor.motoboy.R;
import com.galtenor.solicitacaoServico.CorridaMototaxi;

import java.util.Random;

public class NotificacaoCorridaMototaxi {


    public static void notCorridaMototaxi(String titulo, String msgem,Context context){


        Random rand = new Random();
        int nID = rand.nextInt(101);
        String mensagemBarraStatus="Corrida Mototaxi ";

        long tempoDefinido = System.currentTimeMillis();
        Notification notificaction = new Notification(R.drawable.moto,mensagemBarraStatus,tempoDefinido);
        // defaults is never reassigned here, so DEFAULT_LIGHTS stays set. The platform then uses
        // its default light and ignores ledARGB and the 15 s on, 35 s off timing.
        notificaction.defaults |= Notification.DEFAULT_LIGHTS;
        notificaction.ledARGB = 0xFFff00ff;
        notificaction.ledOnMS =15000;
        notificaction.ledOffMS=35000;
        notificaction.flags |= Notification.FLAG_SHOW_LIGHTS;



        Log.d("nts","vai dar som  sms --------------- ");
        // This android.resource URI names the raw resource by package and numeric id. Since
        // defaults lacks DEFAULT_SOUND, this sound is the one played.
        notificaction.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.chamada);

        Log.d("nt","fim son ");

        notificaction.flags |= Notification.FLAG_INSISTENT;


        Intent intent = new Intent(context,CorridaMototaxi.class);
        intent.putExtra("mensagem_servico",msgem);

        String ident="1";
        intent.putExtra("mensagem_idServico",ident);

        int idNotificacao=3;
        intent.putExtra("notificarionId",idNotificacao);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        stackBuilder.addParentStack(ListarEntregas.class);

        stackBuilder.addNextIntent(intent);
        // Request code 0 means repeated calls share one PendingIntent, whose extras are replaced
        // by the latest msgem.
        PendingIntent pedingIntent =stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);


        notificaction.setLatestEventInfo(context,titulo,msgem,pedingIntent);


        notificaction.vibrate= new long[]{2000, 2000, 2000,2000,2000};

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Apart from the caller-chosen id in NotificacaoEntrega, only this method posts with id 3,
        // so it replaces an earlier ride alert of its own.
        notificationManager.notify(idNotificacao,notificaction);

    }







}
