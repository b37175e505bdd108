package a.client;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import a.ui.CResources;
import a.ui.GameUI;

import org.junit.Test;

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
}
