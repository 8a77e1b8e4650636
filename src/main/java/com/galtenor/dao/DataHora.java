/*
 * Formats the current device clock as text in the default time zone and locale, building a fresh
 * SimpleDateFormat on each call, so no formatter is shared between threads.
 */
package com.galtenor.dao;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DataHora {

    Context contexto;

    public DataHora(Context context) {
        this.contexto = context;
    }

    public String retornaDataHoraAtual() {
        // Day first, then a 24-hour time.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * Fixed-width 24-hour time, compared as text with entrega.tempoNotificar.
     */
    public String retornaHoraAtual() {
        SimpleDateFormat dateFormat_hora = new SimpleDateFormat("HH:mm:ss");
        return dateFormat_hora.format(new Date());
    }
}
