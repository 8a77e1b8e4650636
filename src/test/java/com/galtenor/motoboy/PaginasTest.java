package com.galtenor.motoboy;

import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Test;

public class PaginasTest {

    @Test
    public void everyPageAScreenLoadsIsPackaged() throws Exception {
        String[] paginas = {"logingaltenor.html", "usuarioLogadoNetfrets.html", "listarEntregasMeleva.html",
                "cadastrar.html", "servicoMototaxiFechado.html", "responderSolicitacaoDandoPreco.html", "index.html"};
        // Reads the packaged resource archive, so a page left out of packaging fails here even if
        // its source file exists.
        try (ZipFile apk = new ZipFile(new File("target/resources.ap_"))) {
            for (String pagina : paginas) {
                assertNotNull(pagina, apk.getEntry("assets/www/" + pagina));
            }
        }
    }
}
