/*
 * Loads a picture file, scales it to a requested pixel size and turns it upright using its EXIF
 * orientation tag. setResizeBitmap decodes the file into the bitmap field, scales it through a
 * Matrix, then passes the result to fixMatrix, recycling each intermediate bitmap it replaces.
 * retornaImagem returns the text after the last dot of a file name.
 */
package com.galtenor.imgFoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public class Image {

	private Bitmap bitmap;
	private String mine;

	public Bitmap setResizeBitmap(File file, int width, int height) {

		Bitmap auxBitmap = null;

		try {
			bitmap = BitmapFactory.decodeFile(file.getPath());
			
		
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			
			// escala para chegar na largura e altura pedidas
			float scalex = (float) width / bitmap.getWidth();
			// Each axis is scaled independently, so the aspect ratio is not kept; a 400x200 file
			// asked for 100x100 gets scalex 0.25 and scaley 0.5.
			float scaley = (float) height / bitmap.getHeight();
			
			Matrix matrix = new Matrix();
			matrix.setScale(scalex, scaley);
			auxBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h,
					matrix, true);
	
			// corrige a rotacao conforme a orientacao gravada no EXIF
			auxBitmap = fixMatrix(file, auxBitmap);
			// The original is recycled only after the scaled and rotated copy exists; if decoding
			// fails, the exception is swallowed and the field keeps its previous value, which is
			// null on first use.
			bitmap.recycle();
			bitmap = auxBitmap;
		} catch (Exception e) {
			
		}
		return bitmap;
	}
	
	public String retornaImagem(String nomeCompleto){
		String[] aux = nomeCompleto.split("\\.");
		// For "foto.final.png", splitting on the escaped dot gives three parts and returns "png";
		// a name with no dot is returned whole.
		return aux[aux.length-1];
	}

	private static Bitmap fixMatrix(File uriFile, Bitmap bitmap) throws IOException {
		Matrix matrix = new Matrix();

		boolean fix = false;
		switch (new ExifInterface(uriFile.getPath()).getAttributeInt(
				ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_180 :
				matrix.postRotate(180);
				fix = true;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90 :
				matrix.postRotate(90);
				fix = true;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270 :
				matrix.postRotate(270);
				fix = true;
				break;
		}
		Bitmap result=null;
		// Any orientation other than the three rotations, including normal and the mirrored ones,
		// returns the input bitmap unchanged and unrecycled.
		if (!fix) {
			result = bitmap;
		}
		else {
			result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			bitmap.recycle();
		}

		return result;
	}

	public String getMine() {
		return mine;
	}

	public void setMine(String mine) {
		this.mine = mine;
	}

}
