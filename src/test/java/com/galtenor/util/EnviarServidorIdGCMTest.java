/*
 * Checks that a registration id sent through EnviarServidorIdGCM is held by the server for motoboy
 * 9, the id iris logs in as. It also checks that a GPSTracker writes the known GPS latitude into
 * motoboyM.db. Finally, with the phone-state permission refused, IMEI's two readings must return
 * null instead of hanging.
 */
package com.galtenor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import com.galtenor.TesteLogado;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class EnviarServidorIdGCMTest extends TesteLogado {

    @Test
    public void registrationReachesTheServerWithTheMotoboyId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        logar("iris", "iris123");
        EnviarServidorIdGCM.enviarRegIdGCM("APA91bHreg-iris");
        assertEquals("APA91bHreg-iris", servidor.motoboy("9").get("gcm"));

        // the home screen's GPSTracker stores no position while none is known, and the known one once there is
        assertNull(consultar("motoboyM.db", "SELECT la FROM posicaoGps"));
        Location local = new Location(LocationManager.GPS_PROVIDER);
        local.setLatitude(-23.5614);
        local.setLongitude(-46.6559);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, local);
        new GPSTracker(app);
        assertEquals("-23.5614", consultar("motoboyM.db", "SELECT la FROM posicaoGps"));
    }

    @Test
    public void phoneReadingsReturnWhenThePhoneStateIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        // Both entries start as "?", so if the reading thread is still blocked when the ten-second
        // join gives up, they stay non-null and the null assertions fail.
        String[] lidos = {"?", "?"};
        // on a thread of its own, so that a reading that never returns fails the test instead of hanging it
        Thread leitura = new Thread(() -> {
            lidos[0] = new IMEI(app).retornaImei();
            lidos[1] = new IMEI(app).retornaTelefone();
        });
        // Because the thread is a daemon, a reading left blocked does not keep the test JVM from
        // exiting.
        leitura.setDaemon(true);
        leitura.start();
        leitura.join(10000);
        assertNull(lidos[0]);
        assertNull(lidos[1]);
    }
}
