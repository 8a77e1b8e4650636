/*
 * Whatever URI or mode arrives, openFile opens the same novaImage.jpg read-write, creating it when
 * absent; the query, type, insert, delete and update calls return null or zero and change nothing.
 */
package com.galtenor.motoboy;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Gives the camera novaImage.jpg in the app's files directory, where FotoProfissional and
 * FotoProtocolo read the photo back. The authority is the one declared in the manifest.
 */
public class FileContentProvider extends ContentProvider {

    /**
     * A fixed URI for the camera's output; getCONTENT_URI returns this same object every time.
     */
    private static final Uri CONTENT_URI = Uri.parse("content://com.galtenor.motoboy.FileContentProvider/novaImage.jpg");

    public Uri getCONTENT_URI() {
        return CONTENT_URI;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The files directory is looked up from the provider's context on each call, so nothing
        // needs to be prepared in onCreate.
        File arquivo = new File(getContext().getFilesDir(), "novaImage.jpg");
        return ParcelFileDescriptor.open(arquivo, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A null cursor means no name or size can be queried for the file.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
