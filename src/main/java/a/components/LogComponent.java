/*
 * Shows a log panel at the bottom left: a tab above a 370x250 scroll list of log messages.
 * Dragging the tab moves the whole panel vertically. On release the panel snaps open at y 0 or
 * collapses to y -249. update requests the log from the server, and its response handler stores it
 * and calls init. init rebuilds the list and, when the log carries notices, opens a separate
 * message window listing them.
 */
package a.components;

import a.client.CClient;
import a.requests.CRequest;
import a.requests.RequestEvent;
import a.ui.GameUI;
import a.windows.MessageWindow;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

import proto.module.user.ModuleUser;

import ui.tween.TweenTable;

public class LogComponent extends TweenTable {

	private ModuleUser.ProtoLog p_log = null;

	/**
	 * Drag state: startY is the panel y at press time and is used to decide the snap direction.
	 * selfY is the running panel y. deltaY is the touch y within the tab at press.
	 */
	private float startY = 0;
	private float selfY = 0;
	private float deltaY = 0;

	private Table t_content = new Table();
	private Table t_scroll = new Table();
	private Table t_pad = new Table();

	public LogComponent () {

		ScrollPane scroll = new ScrollPane(t_scroll, GameUI.getSkin());

		scroll.setFadeScrollBars(false);
		scroll.setStyle(new ScrollPane.ScrollPaneStyle(null, null, null, null, GameUI.getAtlasImage("separator").getDrawable()));

		scroll.setClamp(true);
		scroll.setFlickScroll(true);

		t_scroll.setBackground(GameUI.get9("black_bg"));
		t_scroll.pad(5);

		t_pad.add(GameUI.getAtlasImage("log-tab"));

		t_content.add(t_pad).left();
		t_content.row();
		t_content.add(scroll).width(370).height(250).top();

		add(t_content).bottom().expand().left().padLeft(100);

		t_pad.setTouchable(Touchable.enabled);
		t_pad.addListener(new DragListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				deltaY = y;
				startY = self().getY();
				selfY = self().getY();

				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

				// Dragged upwards: open the log, otherwise collapse it down to the tab
				if (self().getY() > startY) {
					self().drag(new Vector2(0, 0));
				} else {
					self().drag(new Vector2(0, -249));
				}

				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public void drag(InputEvent event, float x, float y, int pointer) {

				// Each event adds how far the finger is from the press point in tab coordinates.
				// For example, pressing at y 10 and dragging to y 14 moves the panel up 4, after
				// which the tab has moved under the finger too.
				selfY += y - deltaY;

				// Only a lower bound is applied while dragging. Upward drags are limited only by
				// the snap back to 0 on release.
				if (selfY < -249) {
					selfY = -249;
				}

				self().setY(selfY);

				super.drag(event, x, y, pointer);
			}
		});

		// The log is fetched as soon as the panel is created. Its contents appear only when the
		// response arrives.
		update();
	}

	public void update() {

		byte[] data = CRequest.getRequest("getLog", null, new RequestEvent() {

			@Override
			public void onResponse(ByteString data) {

				try {
					p_log = ModuleUser.ProtoLog.parseFrom(data);

					// init reads p_log, so it is called only after a successful parse.
					init();

				} catch (InvalidProtocolBufferException e) {

					CClient.onError("CRequest(getLog)", e.getMessage(), e);

					e.printStackTrace();

				}
			}
		});

		CClient.sendObject(data);
	}

	public void init() {

		// Clearing first keeps repeated update calls from stacking duplicate entries.
		t_scroll.clear();
		List<ModuleUser.ProtoLogMessage> list = p_log.getLogList();

		for (ModuleUser.ProtoLogMessage message : list) {

			LogMessageComponent cmp = new LogMessageComponent(message);
			t_scroll.add(cmp).expandX().fillX().padBottom(10);
			t_scroll.row();
		}

		// An empty expanding cell soaks up leftover height so the messages stay at the top of the
		// scroll area.
		t_scroll.add().expand();
		t_scroll.row();

		list = p_log.getNoticesList();

		// Notices are shown in a new window on every init that has any. Nothing here marks them as
		// seen.
		if (list.size() > 0) {

			// This local table shadows the t_scroll field, so the notices go into the popup and
			// not into the panel list.
			Table t_scroll = new Table();

			MessageWindow mw = new MessageWindow();

			ScrollPane scroll = new ScrollPane(t_scroll, GameUI.getSkin());

			scroll.setFadeScrollBars(false);
			scroll.setStyle(new ScrollPane.ScrollPaneStyle(null, null, null, null, GameUI.getAtlasImage("separator").getDrawable()));

			for (ModuleUser.ProtoLogMessage message : list) {

				LogMessageComponent cmp = new LogMessageComponent(message);
				t_scroll.add(cmp).expandX().fillX().padBottom(10);
				t_scroll.row();

			}

			mw.getContent().add(scroll).pad(5).width(250).fillX();

			mw.update();

			CClient.getStage().addActor(mw);

		}
	}

	private LogComponent self() {
		return this;
	}

}
