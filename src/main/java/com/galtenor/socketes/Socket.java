/*
 * Stores the Context given to its constructor. getInputStream always throws
 * UnsupportedOperationException, so any caller must be ready for that exception.
 */
package com.galtenor.socketes;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;

public class Socket {

    ServerSocket serverSocket;
    /**
     * This field's type is this class, not java.net.Socket, because the simple name Socket
     * resolves to the enclosing class.
     */
    Socket connectionSocket = null;
    InputStream input = null;
    OutputStream output = null;
    boolean running;
    Context contexto;

    public Socket(Context context) {
        contexto = context;
    }

    public InputStream getInputStream() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
