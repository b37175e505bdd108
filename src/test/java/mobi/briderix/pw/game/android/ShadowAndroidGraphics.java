package mobi.briderix.pw.game.android;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * libGDX's AndroidGraphics under Robolectric: EGL has no natives in the sandbox, and no GL thread ever renders, so
 * the GL 2 check passes and pause/destroy stop at once instead of waiting for that thread.
 */
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {

	@RealObject
	private AndroidGraphics real;

	@Implementation
	protected boolean checkGL20() {
		return true;
	}

	@Implementation
	protected void pause() {
		ReflectionHelpers.setField(real, "running", false);
	}

	@Implementation
	protected void destroy() {
		ReflectionHelpers.setField(real, "running", false);
	}
}
