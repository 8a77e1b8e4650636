package com.galtenor.motoboy;

import com.galtenor.maps.PegarLocalizacao;

/**
 * The last known position, as PegarLocalizacao.LA / LO hold it (0.0 before any fix).
 */
public class PosicaoGeografica {

    /**
     * Read on every call, so it follows later fixes.
     */
    public String latitude() {
        return String.valueOf(PegarLocalizacao.LA);
    }

    public String longitude() {
        return String.valueOf(PegarLocalizacao.LO);
    }
}
