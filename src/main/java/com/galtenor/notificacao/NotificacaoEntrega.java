/*
 * Posts a delivery alert whose loudness depends on dispara, with a notification id chosen by the
 * caller so several deliveries can sit in the tray at once. The Intent opens ColetarEntrega with
 * the service id, the urgency value and the notification id. That same id is both the
 * PendingIntent request code and the notify id, which keeps each delivery's extras apart.
 */
package com.galtenor.notificacao;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.galtenor.motoboy.ListarEntregas;
import com.galtenor.motoboy.R;
import com.galtenor.motoboy.exibirEntregaTela.ColetarEntrega;

public class NotificacaoEntrega {


    public static void notEntrega(String titulo, String mensage,String idServico,String urgente,int idNotificacao,String dispara,Context context){

        // The caller's message doubles as the ticker text and as the body of the expanded entry.
        String mensagemBarraStatus=mensage;


        long tempoDefinido = System.currentTimeMillis();
        Notification notificaction = new Notification(R.drawable.moto,mensagemBarraStatus,tempoDefinido);
        // Only the exact string "S" takes the loud path. A null, "s" or any other value takes the
        // quieter else branch.
        if ("S".equals(dispara)){
            // DEFAULT_LIGHTS remains set, so the platform's default light is used in place of
            // ledARGB and the steady-on timing.
            notificaction.defaults |= Notification.DEFAULT_LIGHTS;
            notificaction.ledARGB = 0xFFff00ff;
            notificaction.ledOnMS =1;
            notificaction.ledOffMS=0;
            notificaction.flags |= Notification.FLAG_SHOW_LIGHTS;

            Log.d("nts","vai dar som notificacao entrega toquetelefone --------- ");
            notificaction.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.som1);
            Log.d("nt","fim son ");

            // Only this branch repeats its sound until the notification is cancelled or the tray
            // is opened.
            notificaction.flags |= Notification.FLAG_INSISTENT;
        }else {
            Log.d("nts","vai dar som sem ser direto fechou ---------- ");
            // With no FLAG_INSISTENT and no light settings, the alerta sound plays once.
            notificaction.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.alerta);
            Log.d("nt","fim son ");
        }


        Intent intent = new Intent(context, ColetarEntrega.class);
        intent.putExtra("mensagem_servico",idServico);
        intent.putExtra("mensagem_urgente",urgente);
        intent.putExtra("notificarionId",idNotificacao);


        PendingIntent pedingIntent;


        // TaskStackBuilder from android.app needs API 16, hence the plain PendingIntent below for
        // older devices.
        if (android.os.Build.VERSION.SDK_INT > 15) {
            // Create the stack builder
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // Add the main Activity to the task stack as the parent
            stackBuilder.addParentStack(ListarEntregas.class);
            // Link the Intent
            stackBuilder.addNextIntent(intent);

            // Using idNotificacao as the request code gives each delivery its own PendingIntent,
            // so one delivery's extras do not overwrite another's. A repeated id replaces both the
            // extras and the notification.
            pedingIntent = stackBuilder.getPendingIntent(idNotificacao, PendingIntent.FLAG_UPDATE_CURRENT);
            Log.d("BS", "notificação pedintent maior >>>>> 15 "+Build.VERSION.SDK_INT);
        }else {
            Log.d("BS", "notificação pedintent menor <<<<<< 15");
            pedingIntent =PendingIntent.getActivity(context,idNotificacao,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        }



        notificaction.setLatestEventInfo(context,titulo,mensage,pedingIntent);


        // Wait 2 s, then vibrate and pause 2 s each, twice.
        notificaction.vibrate= new long[]{2000, 2000, 2000,2000,2000};

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(idNotificacao,notificaction);

    }

}
