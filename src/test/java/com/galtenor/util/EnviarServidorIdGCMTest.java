package com.galtenor.util;

import static org.junit.Assert.assertEquals;

import com.galtenor.TesteLogado;

import org.junit.Test;

public class EnviarServidorIdGCMTest extends TesteLogado {

    @Test
    public void registrationReachesTheServerWithTheMotoboyId() throws Exception {
        logar("iris", "iris123");
        EnviarServidorIdGCM.enviarRegIdGCM("APA91bHreg-iris");
        assertEquals("APA91bHreg-iris", servidor.motoboy("9").get("gcm"));
    }
}
