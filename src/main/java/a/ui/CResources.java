/*
 * Keeps the game's shared backgrounds, avatar atlas and avatar skeleton in static fields. Each one
 * is loaded from internal files the first time its getter runs, and the same object is returned
 * after that. The skeleton getter reads its binary through the avatar atlas getter, so the atlas
 * is always loaded before any skeleton. init() calls every getter to load all five assets up
 * front, and dispose() frees them and nulls the fields. The setters replace a field outright and
 * do not dispose of the asset it held.
 */
package a.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;

public class CResources {
	private static Texture login_background = null;
	public static Texture getLoginBackground() {
		if (login_background == null) {
			login_background = new Texture(Gdx.files.internal("data/backgrounds/login_screen.png"));
			// Nearest filtering samples the closest texel, so a scaled background keeps hard pixel
			// edges instead of being blurred.
			login_background.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);			
		}
		return login_background;
	}
	public static void setLoginBackground(Texture login_background) {
		CResources.login_background = login_background;
	}

	private static Texture home_background = null;
	public static Texture getHomeBackground() {
		if (home_background == null) {
			home_background = new Texture(Gdx.files.internal("data/backgrounds/bg_static6.png"));
			home_background.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);			
		}
		return home_background;
	}
	public static void setHomeBackground(Texture home_background) {
		CResources.home_background = home_background;
	}

	private static Texture fight_background = null;
	public static Texture getFightBackground() {
		if (fight_background == null) {
			fight_background = new Texture(Gdx.files.internal("data/backgrounds/fight-1.png"));
			fight_background.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);			
		}
		return fight_background;
	}
	public static void setFightBackground(Texture fight_background) {
		CResources.fight_background = fight_background;
	}

	private static TextureAtlas avatar_atlas = null;
	public static TextureAtlas getAvatarAtlas() {
		if (avatar_atlas == null) {
			avatar_atlas = new TextureAtlas(Gdx.files.internal("data/avatar/avatar.atlas"));		
		}
		return avatar_atlas;
	}
	public static void setAvatarAtlas(TextureAtlas avatar_atlas) {
		CResources.avatar_atlas = avatar_atlas;
	}

	private static SkeletonData skeleton_data = null;
	/**
	 * The first path gives the base skeleton, and any further path contributes only its
	 * animations. With a single entry, the merge loop below runs zero times.
	 */
	private static final String [] animations = new String [] {
		"data/avatar/avatar.skel"
	};
	public static SkeletonData getSkeletonData () {
	if (skeleton_data == null) {
		// The binary reader resolves attachments against the avatar atlas, so this call also loads
		// the atlas if it is not loaded yet.
		SkeletonBinary binary = new SkeletonBinary(getAvatarAtlas());
		skeleton_data = binary.readSkeletonData(Gdx.files.internal(animations[0]));
		// Merge the animations of the remaining skeleton files into the first one
		for (int i = 1; i < animations.length; i++) {
			Array<Animation> arr = binary.readSkeletonData(Gdx.files.internal(animations[i])).getAnimations();
			for (Animation animation : arr) {
				skeleton_data.getAnimations().add(animation);
			}
		}
	}
	return skeleton_data;
	}

	public static void setSkeletonData(SkeletonData skeleton_data) {
		CResources.skeleton_data = skeleton_data;
	}

	/**
	 * Each getter caches its result, so after this call later gets return the stored objects
	 * without reading files.
	 */
	public static void init() {
		getLoginBackground();
		getHomeBackground();
		getFightBackground();
		getAvatarAtlas();
		getSkeletonData();
	}
	
	/**
	 * The getters run first, so an asset never loaded is loaded here only to be disposed. The
	 * fields are cleared afterwards, so a later get loads a fresh asset.
	 */
	public static void dispose() {
		getLoginBackground().dispose();
		getHomeBackground().dispose();
		getFightBackground().dispose();
		getAvatarAtlas().dispose();
		// Only the animation list is cleared here; the skeleton's attachment regions come from the
		// avatar atlas disposed on the line above.
		getSkeletonData().getAnimations().clear();
		login_background = null;
		home_background = null;
		fight_background = null;
		avatar_atlas = null;
		skeleton_data = null;
	}

}
