/*
 * Builds a full-screen fight result overlay with a win or loss heading, an image holding the
 * league boom effect, and up to four reward rows: exp, award, bonus and rating. A row is added
 * only when its value is non-zero, and it stays hidden until its Timer task reveals it. Each task
 * schedules the next present row 0.5 s later. The award and bonus steps wait for their money
 * animation callback before moving on. The show event starts this chain, and a click hides the
 * window, whose hide event sends an init request through the loading screen.
 */
package a.windows;

import a.client.CClient;
import a.client.IBaseEvent;
import a.components.MoneyFlowSmallComponent;
import a.league.CLeague;
import a.locale.i18n.CLng;
import a.requests.CRequest;
import a.ui.GameUI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import mobi.welrolor.sounds.CSounds;

import proto.module.user.ModuleUser;

import ui.effects.BoomImage;
import ui.elements.CLabel;
import ui.tween.ATweenObject;

public class FightResultWindow extends ATweenObject {

	/**
	 * Reveal tasks for the exp, award, bonus and rating rows, each left null when its row is not
	 * added. The tasks refer to one another through these fields at run time, so a task built
	 * earlier still sees tasks assigned after it.
	 */
	private Timer.Task t_1 = null, t_2 = null, t_3 = null, t_4 = null;
	/**
	 * Assigned later in the constructor but read inside t_4, which only runs from the timer after
	 * construction has finished.
	 */
	private Table t_hint = null;
	private CLabel l_result;

	public FightResultWindow(final ModuleUser.ProtoFightResult p_result) {
		setFillParent(true);
		setAlpha(0f);
		setBackground(GameUI.get9("black_bg"));
		
		final CLabel l_exp = new CLabel(CLng.get("S_FIGHT_EXP"), GameUI.getSkin());
		final CLabel l_award = new CLabel(CLng.get("S_FIGHT_AWARD"), GameUI.getSkin());
		final CLabel l_bonus = new CLabel(CLng.get("S_LEAGUE_BONUS"), GameUI.getSkin());
		final CLabel l_rating = new CLabel(CLng.get("S_RATING"), GameUI.getSkin());
		
		final MoneyFlowSmallComponent m_award = new MoneyFlowSmallComponent();
		final MoneyFlowSmallComponent m_bonus = new MoneyFlowSmallComponent();
		
		final CLabel l_exp_value = new CLabel(String.valueOf(p_result.getExp()), GameUI.getSkin());
		final CLabel l_rating_value = new CLabel(String.valueOf(p_result.getRating()), GameUI.getSkin());
		
		final Image i_exp = GameUI.getAtlasImage("exp-ico");
		final Image i_rating = GameUI.getAtlasImage("reputation-ico");
		
		// The counters start at zero, and the reveal tasks later pass the real amounts to
		// updateMoney.
		m_award.setMoney(0);
		m_bonus.setMoney(0);
		
		l_exp.setAlignment(Align.right);
		l_award.setAlignment(Align.right);
		l_bonus.setAlignment(Align.right);
		l_rating.setAlignment(Align.right);
		
		// Everything starts hidden but is still placed in the table cells, so revealing a row does
		// not shift the layout.
		l_exp.setVisible(false);
		l_award.setVisible(false);
		l_bonus.setVisible(false);
		l_rating.setVisible(false);
		
		m_award.setVisible(false);
		m_bonus.setVisible(false);
		
		l_exp_value.setVisible(false);
		l_rating_value.setVisible(false);
		
		i_exp.setVisible(false);
		i_rating.setVisible(false);
		
		Table t_img = new Table();
		// The big image of the user's current league, shown as a boom effect inside the win or
		// loss image cell (started at the end of the constructor).
		final BoomImage i_boom = new BoomImage(CLeague.getImageBig(CClient.getUser().getLeague().getCurrent()), false, null);
		
		if (p_result.getResult()) {
			// Both headings are built with a white font colour. setColor then tints the whole
			// actor, which is what turns the loss heading orange.
			l_result = new CLabel(CLng.get("S_WIN"), GameUI.getSkin(), "large_bold", Color.WHITE);
			l_result.setColor(Color.WHITE);
			t_img.setBackground(GameUI.getAtlasImage("win").getDrawable());
		} else {
			l_result = new CLabel(CLng.get("S_LOST"), GameUI.getSkin(), "large_bold", Color.WHITE);
			l_result.setColor(Color.ORANGE);
			t_img.setBackground(GameUI.getAtlasImage("loose").getDrawable());
		}
		
		Table t_content = new Table();
		
		// Rows use three columns: label, icon and value. The award and bonus rows below give their
		// money component colspan 2 so they line up with this row.
		if (p_result.getExp() != 0) {
			t_content.add(l_exp).padRight(5).right().width(300).height(30);
			t_content.add(i_exp).height(30);
			t_content.add(l_exp_value).width(300).height(30);
			
			// Picks the next row in the order award, bonus, rating. For example, with exp 10,
			// award 0, bonus 5 and rating 3, t_3 runs 0.5 s after this task.
			t_1 = new Timer.Task() {
				@Override
				public void run() {
					CSounds.playWindow();
					l_exp.setVisible(true);
					l_exp_value.setVisible(true);
					i_exp.setVisible(true);
					if (p_result.getAward() > 0) {
						Timer.schedule(t_2, 0.5f);
					} else if (p_result.getBonus() > 0) {
						Timer.schedule(t_3, 0.5f);
					} else if (p_result.getRating()!= 0) {
						Timer.schedule(t_4, 0.5f);
					}
				}
			};
		}
		
		if (p_result.getAward() != 0) {
			t_content.row();
			t_content.add(l_award).padRight(5).right().height(30);
			t_content.add(m_award).colspan(2).left().padLeft(4).height(30);
			
			t_2 = new Timer.Task() {
				@Override
				public void run() {
					l_award.setVisible(true);
					m_award.setVisible(true);
					// The next step is scheduled only from this callback, once the award amount
					// has been passed to the money component, so the bonus or rating row does not
					// appear while the award is still updating.
					m_award.updateMoney(p_result.getAward(), new IBaseEvent() {
						@Override
						public void onEvent() {
							if (p_result.getBonus() > 0) {
								Timer.schedule(t_3, 0.5f);
							} else if (p_result.getRating() != 0) {
								Timer.schedule(t_4, 0.5f);
							}
						}
					});
				}
			};
		}
		
		if (p_result.getBonus() != 0) {
			t_content.row();
			t_content.add(l_bonus).padRight(5).right().height(30);
			t_content.add(m_bonus).colspan(2).left().padLeft(4).height(30);
			
			t_3 = new Timer.Task() {
				@Override
				public void run() {
					l_bonus.setVisible(true);
					m_bonus.setVisible(true);
					m_bonus.updateMoney(p_result.getBonus(), new IBaseEvent() {
						@Override
						public void onEvent() {
							if (p_result.getRating() != 0) {
								Timer.schedule(t_4, 0.5f);
							}
						}
					});
				}
			};
		}
		
		if (p_result.getRating() != 0) {
			t_content.row();
			t_content.add(l_rating).padRight(5).right().height(30);
			t_content.add(i_rating).height(30);
			t_content.add(l_rating_value).left().height(30).padLeft(5);
			
			// The last step of every chain that reaches the rating row: it shows the row, makes
			// the window touchable and shows the tap-to-continue bar.
			t_4 = new Timer.Task() {
				@Override
				public void run() {
					CSounds.playWindow();
					l_rating.setVisible(true);
					l_rating_value.setVisible(true);
					i_rating.setVisible(true);
					setTouchable(Touchable.enabled);
					t_hint.setVisible(true);
				}
			};
		}
		
		// Outer layout: heading, image, an expanding empty cell, the reward rows, another
		// expanding cell, then the hint bar pinned at the bottom. The empty cells share the spare
		// height around the rows.
		add(l_result).expand();
		row();
		add(t_img);
		row();
		add().expand();
		row();
		add(t_content);
		row();
		add().expand();
		
		t_img.add(i_boom);
		
		t_hint = new Table();
		t_hint.setBackground(GameUI.get9("black_bg"));
		t_hint.add(new Label(CLng.get("S_TAP_TO_CONTINUE"), GameUI.getSkin(), "normal", Color.WHITE));
		
		row();
		add(t_hint).fillX();
		
		t_hint.setVisible(false);
		
		// A click anywhere on the overlay calls hide(), which sets up the return to the loading
		// flow.
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
			}
		});
		
		// The reveal chain starts half a second after the show event fires, from the first row
		// that t_1 would hand on to when there is no exp row.
		setShowEvent(new EventListener() {
			@Override
			public boolean handle(Event event) {
				Timer.Task first = t_1 != null ? t_1 : p_result.getAward() > 0 ? t_2 : p_result.getBonus() > 0 ? t_3 : t_4;
				if (first != null) Timer.schedule(first, 0.5f);
				return false;
			}
		});
		
		i_boom.show();
	}
	
	@Override
	public void hide() {
		// Installed before super.hide() so that the listener is in place for the hide event. It
		// builds an init request from the stored login id, name and avatar and hands the bytes to
		// showLoading.
		setHideEvent(new EventListener() {
			@Override
			public boolean handle(Event event) {
				byte[] data = CRequest.getInitRequest(CClient.getLoginID(), CClient.getLoginName(), CClient.getLoginAvatar(), null);
				CClient.showLoading(data);
				return false;
			}
		});
		super.hide();
	}

}
