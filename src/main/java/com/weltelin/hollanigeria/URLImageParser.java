/*
 * Supplies images for Html.fromHtml: each image source gets an empty URLDrawable at once, while an
 * AsyncTask downloads the image over HTTP. When the download ends, the task sizes the image to the
 * container's width, stores it in the placeholder's drawable field and resets the TextView's text
 * so the layout picks it up. A progress bar is shown while loading and hidden once the result is
 * handled, and a wide image in a TextView also hides the given ImageView.
 */
package com.weltelin.hollanigeria;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class URLImageParser implements Html.ImageGetter {
    Context c;
    View container;
    ImageView img;
    ProgressBar pBar;
    int loadedImg;
    /**
     * Static, so it holds only the task most recently started by any instance; each getDrawable
     * call overwrites it.
     */
    public static ImageGetterAsyncTask asyncTask;

    /***
     * Construct the URLImageParser which will execute AsyncTask and refresh the container
     * @param t
     * @param c
     */
    public URLImageParser(ImageView img,View t, Context c,ProgressBar pBar) {
        this.c = c;
        this.container = t;
        this.img=img;
        this.pBar=pBar;
    }

    @Override
    public Drawable getDrawable(String source) {
        URLDrawable urlDrawable = new URLDrawable();
        // get the actual source
        asyncTask = new ImageGetterAsyncTask(
                urlDrawable);
        asyncTask.execute(source);
        // return reference to URLDrawable which will asynchronously load the image specified in the src tag
        return urlDrawable;
    }

    /***
     * Async task to get the image without frienzing the UI
     *
     */

    public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable>{
        URLDrawable urlDrawable;
        int size = 0;
        /**
         * Set once the task has put off sizing until after layout, so it does so at most once.
         */
        boolean waited;
        public ImageGetterAsyncTask(URLDrawable d) {
            this.urlDrawable = d;
        }

        @Override
        protected Drawable doInBackground(String... params) {
            String source = params[0];
            // doInBackground runs on a worker thread, so the progress bar is changed through a
            // Handler on the main looper.
            Handler handler = new Handler(c.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    pBar.setVisibility(View.VISIBLE);
                }
            });
            // Cancellation is checked only here, before the download; a cancel during the fetch
            // still routes the result to onCancelled instead of onPostExecute.
            if (isCancelled())
                return null;
            else
                return fetchDrawable(source);
        }

        @Override
        protected void onPostExecute(final Drawable result) {
            try{
                View tv=container;
                // A null result from a failed fetch throws here, and the catch hides the progress
                // bar. Images 50 px wide or less are shown at 20x20.
                if( result.getIntrinsicWidth() <= 50){
                    urlDrawable.setBounds(0, 0, 20, 20);
                    result.setBounds(urlDrawable.getBounds());
                    urlDrawable.drawable = result;
                    ((TextView) container).setText( ((TextView) container).getText());
                    pBar.setVisibility(View.GONE);
                }else if (tv.getMeasuredWidth() == 0 && !waited){
                    // Before its first layout the view has no width: size the image after it.
                    waited = true;
                    container.post(new Runnable() {
                        @Override
                        public void run() {
                            // The retry goes through onPostExecute again; since waited is now set,
                            // a width still 0 falls to the scaling branch, giving a factor of 0
                            // and zero-size bounds.
                            onPostExecute(result);
                        }
                    });
                }else{
                    // Example: a 720 px wide container and a 600x400 image give a factor of 1.2
                    // and bounds of 720x480.
                    float scalingFactor = (float)tv.getMeasuredWidth()/result.getIntrinsicWidth();
                    urlDrawable.setBounds(0, 0, tv.getMeasuredWidth(), (int) (result.getIntrinsicHeight() * scalingFactor));
                    result.setBounds(urlDrawable.getBounds());
                    urlDrawable.drawable = result;
                    container.invalidate();
                    // Only a TextView container is counted, refreshed and has its image and
                    // progress bar hidden; any other view is just invalidated.
                    if (container instanceof TextView) {
                        loadedImg++;
                        ((TextView) container).setText( ((TextView) container).getText());
                        img.setVisibility(View.GONE);
                        pBar.setVisibility(View.GONE);
                    }
                }
            }catch (Exception e){
                pBar.setVisibility(View.GONE);
            }

        }

        public Drawable fetchDrawable(String urlString) {
            Drawable drawable;
            try {
                InputStream in = fetch(urlString);
                // createFromStream returns null for data it cannot decode; the next dereference
                // then throws and the method returns null.
                drawable  = Drawable.createFromStream(in, "src");
                in.close();
                // Before layout the container's measured width is 0; onPostExecute sizes it again.
                View tv=container;
                float scalingFactor = (float)tv.getMeasuredWidth()/drawable.getIntrinsicWidth();
                drawable.setBounds(0, 0, tv.getMeasuredWidth(), (int) (drawable.getIntrinsicHeight() * scalingFactor));
            } catch (Exception e) {
                return null;
            }

            return drawable;
        }


        /**
         * Blocking GET with a fresh client on each call; the body stream is returned unread and
         * fetchDrawable closes it after decoding.
         */
        private InputStream fetch(String urlString) throws IOException {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpGet request = new HttpGet(urlString);
            HttpResponse response = httpClient.execute(request);
            return response.getEntity().getContent();
        }
    }
}
