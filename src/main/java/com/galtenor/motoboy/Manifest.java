package com.galtenor.motoboy;

/**
 * Holds permission name strings as constants in a nested permission class.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.galtenor.solicitacaoServico.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.galtenor.motoboy.permission.MAPS_RECEIVE";
    }
}
