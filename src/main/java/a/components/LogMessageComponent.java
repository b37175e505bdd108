/*
 * Turns one log message into a table row chosen by the message type. WIN and LOST rows show the
 * date, a localized phrase followed by the first message string, the second message string as a
 * rating, and a rating-up or rating-down icon. LEVEL only sets a green background. Any other type
 * leaves the table empty.
 */
package a.components;

import a.locale.i18n.CLng;
import a.ui.GameUI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.text.SimpleDateFormat;
import java.util.Date;

import proto.module.user.ModuleUser;

import ui.elements.CLabel;

public class LogMessageComponent extends Table {

	public LogMessageComponent (ModuleUser.ProtoLogMessage message) {

		switch (message.getType()) {
		case WIN:
			win(message);
			break;
		case LOST:
			lost(message);
			break;
		case LEVEL:
			level(message);
			break;
		default:
			break;
		}
	}

	private void win (ModuleUser.ProtoLogMessage message) {

		// The date field is seconds since the epoch. Casting to long before multiplying by 1000
		// avoids int overflow: 1,500,000,000 × 1000 is far above the int maximum. The formatter
		// uses the device's default locale and time zone.
		Date date = new Date(((long)message.getDate())*1000l);
		SimpleDateFormat sdf = new SimpleDateFormat ("dd.MM.yyyy HH:mm");
		String s_date = sdf.format(date);

		Table t_name = new Table();

		Label l_date = new Label(s_date, GameUI.getSkin(), "small", Color.WHITE);
		// Index 0 of the message list is the opponent text and index 1 is the rating value. A
		// message with fewer than two strings throws IndexOutOfBoundsException here or at the
		// rating label.
		Label l_name = new Label(CLng.get("S_WIN_ON")+" "+message.getMessageList().get(0), GameUI.getSkin(), "small", Color.WHITE);

		t_name.add(l_date).left();
		t_name.row();
		t_name.add(l_name).left();

		Table t_rating = new Table();

		t_rating.add(new CLabel(message.getMessageList().get(1), GameUI.getSkin(), "bold", Color.WHITE)).right();
		// The negative top and bottom pads stop the icon from making the row taller than the text.
		t_rating.add(GameUI.getAtlasImage("reputation-ico")).padTop(-15).padBottom(-15).padLeft(5);

		add(GameUI.getAtlasImage("rating-up")).padRight(10);
		add(t_name).expand().left();
		add(t_rating);

	}

	/**
	 * Mirrors win, except for the rating-down icon, the orange rating text and the lost phrase.
	 */
	private void lost (ModuleUser.ProtoLogMessage message) {

		Date date = new Date(((long)message.getDate())*1000l);
		SimpleDateFormat sdf = new SimpleDateFormat ("dd.MM.yyyy HH:mm");
		String s_date = sdf.format(date);

		Table t_name = new Table();

		Label l_date = new Label(s_date, GameUI.getSkin(), "small", Color.WHITE);
		Label l_name = new Label(CLng.get("S_LOOSE_TO")+" "+message.getMessageList().get(0), GameUI.getSkin(), "small", Color.WHITE);

		t_name.add(l_date).left();
		t_name.row();
		t_name.add(l_name).left();

		Table t_rating = new Table();

		t_rating.add(new CLabel(message.getMessageList().get(1), GameUI.getSkin(), "bold", Color.ORANGE)).right();
		t_rating.add(GameUI.getAtlasImage("reputation-ico")).padTop(-15).padBottom(-15).padLeft(5);

		add(GameUI.getAtlasImage("rating-down")).padRight(10);
		add(t_name).expand().left();
		add(t_rating);

	}

	private void level (ModuleUser.ProtoLogMessage message) {

		// No content is added for this type, only the background.
		setBackground(GameUI.get9("green-gradient"));

	}
}
