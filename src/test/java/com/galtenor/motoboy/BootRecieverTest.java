/*
 * Checks that the app's boot receiver starts BuscarServico on boot completion and ignores other
 * broadcasts, using the plain Robolectric application with no logged-in account.
 */
package com.galtenor.motoboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootRecieverTest {

    @Test
    public void bootCompletedStartsBuscarServicoAndNoOtherBroadcastDoes() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Broadcasts are delivered on the main looper, so it is idled before the started-service
        // queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BuscarServico.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
