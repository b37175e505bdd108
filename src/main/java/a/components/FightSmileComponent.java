/*
 * Shows a row of six smile buttons during a fight. Each click sends a fight-smile request carrying
 * the current fight id and the button's number from 1 to 6, plays the button sound and logs a
 * Fight_Smile statistic with the avatar's level. The six listeners are the same except for that
 * number, which matches the button's place in the row, left to right. Nothing here waits for or
 * reads a reply to the request.
 */
package a.components;

import a.api.StatisticEvents;
import a.client.CClient;
import a.requests.CRequest;
import a.ui.GameUI;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.HashMap;

import mobi.welrolor.sounds.CSounds;

public class FightSmileComponent extends Table {
    public FightSmileComponent() {
        setBackground(GameUI.get9("label_black"));

        // Five pixels of padding on every side keep the smiles off the edge of the black
        // background.
        pad(5);

        // All six buttons share the skin's "transparent" style; the smile image added to each
        // below is the visible content.
        Button b_1 = new Button(GameUI.getSkin().get("transparent", Button.ButtonStyle.class));
        Button b_2 = new Button(GameUI.getSkin().get("transparent", Button.ButtonStyle.class));
        Button b_3 = new Button(GameUI.getSkin().get("transparent", Button.ButtonStyle.class));
        Button b_4 = new Button(GameUI.getSkin().get("transparent", Button.ButtonStyle.class));
        Button b_5 = new Button(GameUI.getSkin().get("transparent", Button.ButtonStyle.class));
        Button b_6 = new Button(GameUI.getSkin().get("transparent", Button.ButtonStyle.class));

        b_1.add(GameUI.getAtlasImage("smiles/smile-1"));
        b_2.add(GameUI.getAtlasImage("smiles/smile-2"));
        b_3.add(GameUI.getAtlasImage("smiles/smile-3"));
        b_4.add(GameUI.getAtlasImage("smiles/smile-4"));
        b_5.add(GameUI.getAtlasImage("smiles/smile-5"));
        b_6.add(GameUI.getAtlasImage("smiles/smile-6"));

        // Each button sends its own number; to add or reorder smiles, keep the image, the number
        // sent and the place in the row in step.
        b_1.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                // The fight id is read when the button is clicked, so the smile goes to the fight
                // the fight screen holds at that moment.
                byte[] data = CRequest.fightSmile(CClient.getFightScreen().getFight().getFightId(), 1, null);

                // The request is sent as soon as it is built, and nothing here waits for a
                // response.
                CClient.sendObject(data);
                CSounds.playButton();

                // Each click builds a new map with a single "Level" entry, the avatar level as a
                // string.
                HashMap<String, String> params = new HashMap<>();
                params.put("Level", String.valueOf(CClient.getUser().getAvatar().getLevel()));
                CClient.logEvent(StatisticEvents.Fight_Smile, params);
            }
        });

        b_2.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                // Same flow as the first button, sending smile number 2.
                byte[] data = CRequest.fightSmile(CClient.getFightScreen().getFight().getFightId(), 2, null);

                CClient.sendObject(data);
                CSounds.playButton();

                HashMap<String, String> params = new HashMap<>();
                params.put("Level", String.valueOf(CClient.getUser().getAvatar().getLevel()));
                CClient.logEvent(StatisticEvents.Fight_Smile, params);
            }
        });

        b_3.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                // Same flow, sending smile number 3.
                byte[] data = CRequest.fightSmile(CClient.getFightScreen().getFight().getFightId(), 3, null);

                CClient.sendObject(data);
                CSounds.playButton();

                HashMap<String, String> params = new HashMap<>();
                params.put("Level", String.valueOf(CClient.getUser().getAvatar().getLevel()));
                CClient.logEvent(StatisticEvents.Fight_Smile, params);
            }
        });

        b_4.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                // Same flow, sending smile number 4.
                byte[] data = CRequest.fightSmile(CClient.getFightScreen().getFight().getFightId(), 4, null);

                CClient.sendObject(data);
                CSounds.playButton();

                HashMap<String, String> params = new HashMap<>();
                params.put("Level", String.valueOf(CClient.getUser().getAvatar().getLevel()));
                CClient.logEvent(StatisticEvents.Fight_Smile, params);
            }
        });

        b_5.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                // Same flow, sending smile number 5.
                byte[] data = CRequest.fightSmile(CClient.getFightScreen().getFight().getFightId(), 5, null);

                CClient.sendObject(data);
                CSounds.playButton();

                HashMap<String, String> params = new HashMap<>();
                params.put("Level", String.valueOf(CClient.getUser().getAvatar().getLevel()));
                CClient.logEvent(StatisticEvents.Fight_Smile, params);
            }
        });

        b_6.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                // Same flow, sending smile number 6.
                byte[] data = CRequest.fightSmile(CClient.getFightScreen().getFight().getFightId(), 6, null);

                CClient.sendObject(data);
                CSounds.playButton();

                HashMap<String, String> params = new HashMap<>();
                params.put("Level", String.valueOf(CClient.getUser().getAvatar().getLevel()));
                CClient.logEvent(StatisticEvents.Fight_Smile, params);
            }
        });

        add(b_1).padRight(5);
        add(b_2).padRight(5);
        add(b_3).padRight(5);
        add(b_4).padRight(5);
        add(b_5).padRight(5);
        // The last button has no right pad, so the row ends on the table's own 5-pixel padding.
        add(b_6);
    }
}
