/*
 * Callback through which Downloader.loadImage delivers the decoded image as a texture region.
 */
package a.utils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public interface IDownloadHandler {

    public void downloaded(TextureRegion image);

}
