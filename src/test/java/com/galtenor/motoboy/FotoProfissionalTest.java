/*
 * Checks the profile-photo screen FotoProfissional with a camera feature present. Each instance
 * starts the capture for a result when set up; a result with no saved image gives an error toast
 * and closes the progress dialog, while a result after the image file exists uploads it, stores
 * the path on the server and returns to BuscarMensagem, which toasts success.
 */
package com.galtenor.motoboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FotoProfissionalTest extends TesteLogado {

    @Test
    public void cameraPhotoIsPostedStoredAndTheHomeScreenSaysSo() throws Exception {
        logar();
        Application app = RuntimeEnvironment.getApplication();
        // Reporting a camera feature lets the screen launch the capture on setup.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);

        FotoProfissional semArquivo = Robolectric.buildActivity(FotoProfissional.class).setup().get();
        Intent camera = shadowOf(semArquivo).getNextStartedActivityForResult().intent;
        // No image file exists yet, so this result ends in the error toast.
        shadowOf(semArquivo).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals("Erro durante a captura de imagem", toast());
        assertFalse(semArquivo.progresDialogo.isShowing());

        FotoProfissional tela = Robolectric.buildActivity(FotoProfissional.class).setup().get();
        camera = shadowOf(tela).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture is asked to write to the FileContentProvider URI.
        assertEquals(new FileContentProvider().getCONTENT_URI(), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // A 1300x1526 JPEG is written to novaImage.jpg in the files dir before the result arrives,
        // which is what separates this run from the failing one above.
        try (OutputStream arquivo = new FileOutputStream(new File(app.getFilesDir(), "novaImage.jpg"))) {
            Bitmap.createBitmap(1300, 1526, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, arquivo);
        }
        assertTrue(servidor.fotos().isEmpty());
        shadowOf(tela).receiveResult(camera, Activity.RESULT_OK, new Intent());
        esperar(tela::isFinishing);

        Map<String, String> foto = servidor.fotos().get(0);
        assertEquals("1", foto.get("motoboy"));
        // The server keeps the uploaded path as the account's photo.
        assertEquals(foto.get("caminho"), servidor.motoboy("1").get("foto"));
        Intent proxima = shadowOf(tela).getNextStartedActivity();
        assertEquals(BuscarMensagem.class.getName(), proxima.getComponent().getClassName());
        // Building the next screen from the returned intent is what shows the success toast.
        Robolectric.buildActivity(BuscarMensagem.class, proxima).setup();
        assertEquals("Foto carregada com sucesso", toast());
    }
}
