/*
 * Lays out one leaderboard row for a user: rank, a movement icon, avatar, league icon with
 * division overlay, name and level, season wins and losses, rating, and an info button. The row is
 * green when the user's id matches the signed-in user and gray otherwise. The info button loads
 * that user into the player window and shows it.
 */
package a.components;

import a.client.CClient;
import a.league.CLeague;
import a.locale.i18n.CLng;
import a.ui.GameUI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import proto.module.user.ModuleUser;

import ui.elements.CLabel;

public class RatingUserComponent extends Table {

	/**
	 * i is printed as the rank, e.g. 4 becomes "4."; position matters only by sign, so position -3
	 * shows rating-down, 2 shows rating-up and 0 rating-none.
	 */
	public RatingUserComponent(final ModuleUser.ProtoUser user, int i, int position) {
		Table t_name = new Table();
		Table t_image = new Table();

		Button b_info = new Button();
		b_info.setStyle(GameUI.getSkin().get("transparent", Button.ButtonStyle.class));
		
		Image img = GameUI.getAtlasImage(CLeague.getIco(user.getLeague().getCurrent()));
		t_image.add(img);
		// A negative left pad equal to the league icon's width draws the division image on top of
		// the icon instead of beside it.
		t_image.add(GameUI.getAtlasImage(CLeague.getDivision(user.getLeague().getCurrent()))).padLeft(-img.getWidth());
		
		Table t_season = new Table();

		// Ids are compared against the signed-in user so that user's own entry stands out in
		// green.
		if (user.getId() == CClient.getUser().getId())
			this.setBackground(GameUI.get9("green-gradient"));
		else
			this.setBackground(GameUI.get9("gray-gradient"));

		this.add(new CLabel(i + ".", GameUI.getSkin(), "bold", Color.WHITE)).minWidth(20).center();
		
		if (position > 0)
			this.add(GameUI.getAtlasImage("rating-up")).padLeft(5).padRight(5);
		else if (position < 0)
			this.add(GameUI.getAtlasImage("rating-down")).padLeft(5).padRight(5);
		else
			this.add(GameUI.getAtlasImage("rating-none")).padLeft(5).padRight(5);
		
		b_info.add(GameUI.getAtlasImage("info_button"));
		
		b_info.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// init runs before show so the window opens with this row's user already loaded.
				CClient.getHomeScreen().getUi().getWindows().getPlayerWindow().init(user);
				CClient.getHomeScreen().getUi().getWindows().getPlayerWindow().show();
			}
		});

		t_name.add(new Label(user.getInfo().getName(), GameUI.getSkin(), "default", Color.BLACK)).left();
		t_name.row();
		t_name.add(new Label(CLng.get("S_LEVEL") + " " + user.getAvatar().getLevel(), GameUI.getSkin(), "small", Color.BLACK)).left();

		t_season.add(new Label(CLng.get("S_WIN_IN_SEASON") + ": " + user.getLeague().getWins(), GameUI.getSkin(), "small", Color.BLACK)).right();
		t_season.row();
		t_season.add(new Label(CLng.get("S_LOOSE_IN_SEASON") + ": " + user.getLeague().getLoses(), GameUI.getSkin(), "small", Color.BLACK)).right();

		this.add(new AvatarImageComponent(user.getInfo().getAvatarImage()));
		this.add(t_image).padLeft(5).padRight(5);
		this.add(t_name).expandX().left();

		Table rating = new Table();
		rating.setBackground(GameUI.get9("yellow-gradient"));
		// Concatenating with an empty string turns the int rating into label text; the reputation
		// icon's negative padding lets it spill over the bar's height.
		rating.add(new Label("" + user.getLeague().getRating(), GameUI.getSkin(), "bold", Color.BLACK)).expand();
		rating.add(GameUI.getAtlasImage("reputation-ico")).padTop(-15).padBottom(-15);

		this.add(t_season).minWidth(100).padRight(5);
		this.add(rating).minWidth(100);
		this.add(b_info).padLeft(5);
	}

}
