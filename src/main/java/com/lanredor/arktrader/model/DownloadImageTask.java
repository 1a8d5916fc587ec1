/*
 * Downloads an image off the UI thread and shows it in an ImageView, optionally caching the
 * decoded bitmap on a Catalogue or Server entry. doInBackground fetches and decodes the first URL
 * passed to execute. onPostExecute then sets the view and stores the same bitmap on whichever
 * entry was given.
 */
package com.lanredor.arktrader.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
    private ImageView bitmapImage;
    private Catalogue catalogueItem;
    private Server serverItem;
    

    public DownloadImageTask(ImageView bmImage) {
        this.bitmapImage = bmImage;
    }
    public DownloadImageTask(ImageView bmImage, Catalogue catalogueItem) {
        this.bitmapImage = bmImage;
        this.catalogueItem = catalogueItem;
    }
    public DownloadImageTask(ImageView bmImage, Server serverItem) {
        this.bitmapImage = bmImage;
        this.serverItem = serverItem;
    }

    protected Bitmap doInBackground(String... urls) {
        // Only the first URL is read. Calling execute with no URL throws, since this index is read
        // outside the try.
        String urldisplay = urls[0];
        Bitmap bitmap = null;
        try {
            InputStream in = new URL(urldisplay).openStream();
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // Any network or decode failure leaves bitmap null, and onPostExecute still applies
            // that null to the view.
            Log.e("Error", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
        return bitmap;
    }

    protected void onPostExecute(Bitmap result) {
        bitmapImage.setImageBitmap(result);
        if(catalogueItem != null)
        	catalogueItem.setBitmapThumbnail(result);
        if(serverItem != null)
        	serverItem.setBitmapThumbnail(result);
    }
}
