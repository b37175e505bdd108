/*
 * Shows a 44x44 placeholder avatar icon at once and swaps it for the image downloaded from the
 * given URL when the download handler fires.
 */
package a.components;

import a.ui.GameUI;
import a.utils.Downloader;
import a.utils.IDownloadHandler;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class AvatarImageComponent extends Table {
	public AvatarImageComponent(final String url) {
		this.add(GameUI.getAtlasImage("avatar-ico")).width(44).height(44);
		Downloader.loadImage(url, new IDownloadHandler() {
            @Override 
            public void downloaded(TextureRegion file) {
            	// Clearing first removes the placeholder, so only the downloaded image remains.
            	clear();
            	add(new Image(file)).width(44).height(44);
            }
		});
	}
}
