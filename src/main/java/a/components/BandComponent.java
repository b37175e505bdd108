/*
 * Rebuilds the row of portraits from the client's current band, or shows only the player when
 * there is no band. Each update() first disposes the previous AvatarComponents so their hp polling
 * stops, then clears the table and creates new ones. The row can end with a plus button that opens
 * the friends window or the create-band window.
 */
package a.components;

import a.client.CClient;
import a.config.Config;
import a.ui.GameUI;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.ArrayList;
import java.util.List;

import proto.module.user.ModuleUser;

public class BandComponent extends Table {
	private ArrayList<AvatarComponent> components = null;

	public void update() {
		if (this.components == null) {
			this.components = new ArrayList<AvatarComponent>();
		}
		// Cancels each old component's hp timer before it is dropped; on the first call the list
		// is empty, so nothing is disposed.
		for (AvatarComponent a_component : this.components) {
			a_component.dispose();
		}
		this.components = new ArrayList<AvatarComponent>();

		clear();

		ModuleUser.ProtoBand band = CClient.getBand().getBand();
		if (band != null) {
			List<ModuleUser.ProtoUser> list = band.getUsersList();
			for (ModuleUser.ProtoUser user : list) {
				AvatarComponent c_user = new AvatarComponent(user);
				c_user.update(user);
				this.components.add(c_user);

				// The leader icon goes to the member whose id equals the band's leader id; every
				// other member gets it cleared.
				if (user.getId() == band.getLeader()) {
					c_user.setLeader(true);
				} else {
					c_user.setLeader(false);
				}
				
				add(c_user).padRight(5);
			}

			// The plus button appears only while the band has fewer members than
			// Config.MAX_BAND_MEMBERS, and it opens the friends window.
			if (band.getMembersCount() < Config.MAX_BAND_MEMBERS) {
				Button b_plus = new Button();
				b_plus.setStyle(GameUI.getSkin().get("transparent", Button.ButtonStyle.class));
				b_plus.add(GameUI.getAtlasImage("plus_button"));
				b_plus.addListener(new ChangeListener() {
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						CClient.getHomeScreen().getUi().getWindows().getFriendsWindow().update();
					}
				});
				add(b_plus);
			}
		} else {
			// Without a band, only the player's own portrait is shown; update() is not called on
			// it, so its online marker stays empty.
			AvatarComponent c_user = new AvatarComponent(CClient.getUser());
			this.components.add(c_user);
			Button b_plus = new Button();
			b_plus.setStyle(GameUI.getSkin().get("transparent", Button.ButtonStyle.class));
			b_plus.add(GameUI.getAtlasImage("plus_button"));
			b_plus.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					CClient.getHomeScreen().getUi().getWindows().getCreateBandWindow().show();
				}
			});
			add(c_user).left().expand();
			add(b_plus);
		}
	}
}
