/*
 * Shows the player's iron, HP-potion and bandage counts, each next to a plus button that opens a
 * shop window, with an energy component below them. The labels are created empty, and update()
 * fills them from a user record and refreshes the energy display. Each plus button only opens a
 * window and does not change the counts itself.
 */
package a.components;

import a.client.CClient;
import a.locale.i18n.CLng;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import proto.module.user.ModuleUser;

import ui.elements.ImageLabel;

public class UserStatsComponent extends Table {

	/**
	 * The labels are fields so that update() can rewrite their text later. Until the first
	 * update() call, they show an empty string.
	 */
	private ImageLabel l_iron = new ImageLabel("", null, "blueprint-ico");
	private ImageLabel l_bandage = new ImageLabel("", null, "bandage-ico");
	private ImageLabel l_potion = new ImageLabel("", null, "aidpack-ico");
	private EnergyComponent c_energy = new EnergyComponent();
	
	public UserStatsComponent() {
		PlusButtonComponent b_iron = new PlusButtonComponent();
		PlusButtonComponent b_bandage = new PlusButtonComponent();
		PlusButtonComponent b_potion = new PlusButtonComponent();
		PlusButtonComponent b_energy = new PlusButtonComponent();
		
		
		b_iron.addListener(new ChangeListener() {
			@Override 
			public void changed(ChangeEvent event, Actor actor) {
				CClient.getHomeScreen().getUi().getWindows().getIronShopWindow().show();
			}
		});
		
		b_bandage.addListener(new ChangeListener() {
			@Override 
			public void changed(ChangeEvent event, Actor actor) {
				CClient.getHomeScreen().getUi().getWindows().getBandageShopWindow().show();
			}
		});
		
		b_potion.addListener(new ChangeListener() {
			@Override 
			public void changed(ChangeEvent event, Actor actor) {
				CClient.getHomeScreen().getUi().getWindows().getPotionShopWindow().show();
			}
		});
		
		// The energy button also opens the potion shop window.
		b_energy.addListener(new ChangeListener() {
			@Override 
			public void changed(ChangeEvent event, Actor actor) {
				CClient.getHomeScreen().getUi().getWindows().getPotionShopWindow().show();
			}
		});
		
		// This makes three rows of plus button and label, in the order iron, potion, bandage. The
		// energy component spans both columns of the last row.
		add(b_iron);
		add(l_iron).expand().fill();
		row();
		add(b_potion);
		add(l_potion).expand().fill();
		row();
		add(b_bandage);
		add(l_bandage).expand().fill();
		row();
		add(c_energy).expand().fill().colspan(2);
	}
	
	/**
	 * The counts are shown as a localized name followed by the raw number. The energy component
	 * refreshes itself and is not passed the user.
	 */
	public void update(ModuleUser.ProtoUser user) {
		l_iron.setText(CLng.get("S_IRON") + " " + user.getIron());
		l_bandage.setText(CLng.get("S_BANDAGE") + " " + user.getBandages());
		l_potion.setText(CLng.get("S_HP_POTION") + " " + user.getHpPotions());
		
		c_energy.update();
	}
	
}
