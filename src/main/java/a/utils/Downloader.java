/*
 * Fetches an image over HTTP on a background thread and turns it into a texture region on the
 * render thread. loadImage starts a thread that calls download to fill a fixed 200 × 1024 =
 * 204,800 byte array. The bytes are decoded into a Pixmap on that thread. A posted runnable then
 * builds the Texture, frees the Pixmap and passes the region to the IDownloadHandler.
 */
package a.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {

    /**
     * Fills buff from index 0 and returns the number of bytes read. Any exception yields 0, and so
     * does an empty body, so callers cannot tell the two apart. Bytes beyond buff.length are never
     * read, so a larger image arrives truncated.
     */
    static int download (byte[] buff, String url) {
        InputStream in = null;
        try {
            HttpURLConnection urlCnnct = (HttpURLConnection) (new URL(url)).openConnection();
            urlCnnct.setDoInput(true);  //Only need read
            urlCnnct.setDoOutput(false);
            urlCnnct.setUseCaches(true);
            urlCnnct.connect();
            in = urlCnnct.getInputStream();
            int off = 0, len = 0;
            // Each read appends after the bytes already stored, and the loop ends when the stream
            // reports end of input or the buffer is full.
            while (off < buff.length && (len = in.read(buff, off, buff.length-off)) != -1) {
                off += len;
            }
            return off;
        } catch (Exception e) {
            //returns 0 at error
        } finally {
            // Runs on success and on failure; in is still null if the connection failed before
            // getInputStream.
            StreamUtils.closeQuietly(in);
        }
        return 0;
    }

    public static void loadImage(final String url, final IDownloadHandler dh) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                final byte[] buff = new byte[200 * 1024];
                int length = download(buff, url);
                // A zero count skips decoding, and the handler is not called.
                if (length != 0) {
                    final Pixmap pixmap = new Pixmap(buff, 0, length);
                    final int originalWidth = pixmap.getWidth();
                    final int originalHeight = pixmap.getHeight();

                    // the texture must be created on the render thread
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            final TextureRegion tr = new TextureRegion(new Texture(pixmap),  0, 0, originalWidth, originalHeight);
                            pixmap.dispose();
                            dh.downloaded(tr);
                        }
                    });
                }
            }
        });
        t.start();
    }

}
