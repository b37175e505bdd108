/*
 * Tests against the one game instance that GameHarness runs. They check the start screen and the
 * loaded resources, the home batch's shader after a pause and resume, and the damage font being
 * reloaded after it is disposed. Each check runs on the render thread, where GL objects can be
 * used.
 */
package a.client;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import a.ui.CResources;
import a.ui.GameUI;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.lang.reflect.Field;

import mobi.welrolor.shaders.CShader;

import org.junit.Test;

import ui.effects.CDamageTextEffect;

public class CClientTest {

	@Test
	public void startLoadsTheResourcesAndShowsTheLoginScreen() throws Exception {
		GameHarness.start();
		GameHarness.onRender(() -> {
			assertSame(CClient.getLoginScreen(), GameHarness.startScreen());
			assertNotNull(GameUI.getSkin());
			assertNotNull(CResources.getSkeletonData().findAnimation("hit-top"));
			return null;
		});
	}

	@Test
	public void aPauseAndResumeOnTheHomeScreenKeepTheVignette() throws Exception {
		GameHarness.login();
		GameHarness.onRender(() -> {
			CClient.getSelf().pause();
			CClient.getSelf().resume();
			// Compared by identity: the batch must hold the very program that getVignette returns.
			assertSame(CShader.getVignette(), GameHarness.shaderOf(CClient.getHomeScreen()));
			return null;
		});
	}

	@Test
	public void theDamageFontDisposedWithTheGameIsLoadedAgainByTheNextStart() throws Exception {
		GameHarness.start();
		GameHarness.onRender(() -> {
			CDamageTextEffect.disposeText();
			CDamageTextEffect.init();
			Field text = CDamageTextEffect.class.getDeclaredField("text");
			text.setAccessible(true);
			// A handle of 0 names no OpenGL texture, so a nonzero handle shows that init created a
			// new one.
			assertNotEquals(0, ((BitmapFont) text.get(null)).getRegion().getTexture().getTextureObjectHandle());
			return null;
		});
	}
}
