/*
 * A full-screen window with three tabs: the player's current league ranking, the global top
 * players, and a friends list with a search by name. loadTop fetches both ranking lists in one
 * "getTop" request, stores them in current_list and top_list, then shows the window on the league
 * tab. showTab1 and showTab2 build their tables from those lists only on their first call and
 * reuse them afterwards, so loadTop must have succeeded before either tab is opened. showTab3
 * rebuilds the friends tab on every call and starts update, whose response reaches init; showInfo
 * swaps the content for a fixed league chart.
 */
package a.windows;

import a.api.StatisticEvents;
import a.client.CClient;
import a.components.FriendComponent;
import a.components.RatingUserComponent;
import a.components.UserSearchComponent;
import a.components.WindowTabComponent;
import a.league.CLeague;
import a.locale.i18n.CLng;
import a.requests.CRequest;
import a.requests.RequestEvent;
import a.ui.GameUI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import mobi.welrolor.sounds.CSounds;

import proto.module.user.ModuleUser;
import proto.module.user.ModuleUser.ProtoTop;
import proto.module.user.ModuleUser.ProtoUser;
import proto.module.user.ModuleUser.ProtoUsersList;

import ui.elements.CLabel;
import ui.elements.MoneySmall;
import ui.elements.Window;

public class TopWindow extends Window {
	
	/**
	 * Cached tab contents: null means the tab has not been built yet, and once set they are reused
	 * without re-reading the lists.
	 */
	private Table t_leagueTop = null;
	private Table t_top = null;
	/**
	 * Rows of the friends tab; replaced by each showTab3 call and filled by init, so init needs
	 * showTab3 to have run first.
	 */
	private Table t_content;
	/**
	 * Search field of the friends tab; its text is read only when the search button fires, not
	 * while typing.
	 */
	private TextField tf_name;
	
	private WindowTabComponent c_tab1;
	private WindowTabComponent c_tab2;
	private WindowTabComponent c_tab3;
	
	/**
	 * Filled by the "getTop" response in loadTop; showTab1 and showTab2 iterate them directly, so
	 * both stay null until that response has been parsed.
	 */
	private List<ProtoUser> current_list = null;
	private List<ProtoUser> top_list = null;
	
	public TopWindow() {
		super();
		
		// Whatever layout the base Window set up is removed and only its root is re-added, so the
		// window's content is built entirely here.
		this.clear();
		this.add(getRoot()).expand().fill();
		
		this.getHeader().clear();
		this.getHeader().add().expand();
		
		c_tab1 = new WindowTabComponent(new CLabel(CLng.get("S_MY_LEAGUE"), GameUI.getSkin().get("big", Label.LabelStyle.class)));
		// Negative bottom padding lets each tab extend 5 pixels below the header, over the top
		// edge of the content.
		this.getHeader().add(c_tab1).padRight(5).expand().fill().padBottom(-5);
		c_tab1.addListener(new ClickListener() { @Override public void clicked(InputEvent event, float x, float y) { CSounds.playButton(); showTab1(); } });
		
		c_tab2 = new WindowTabComponent(new CLabel(CLng.get("S_TOP_PLAYERS"), GameUI.getSkin().get("big", Label.LabelStyle.class)));
		this.getHeader().add(c_tab2).padRight(5).expand().fill().padBottom(-5);
		c_tab2.addListener(new ClickListener() { @Override public void clicked(InputEvent event, float x, float y) { CSounds.playButton(); showTab2(); } });
		
		c_tab3 = new WindowTabComponent(new CLabel(CLng.get("S_FRIENDS"), GameUI.getSkin().get("big", Label.LabelStyle.class)));
		this.getHeader().add(c_tab3).padRight(5).expand().fill().padBottom(-5);
		c_tab3.addListener(new ClickListener() { @Override public void clicked(InputEvent event, float x, float y) { CSounds.playButton(); showTab3(); } });
		
		this.getHeader().add().expand();
		this.getHeader().add(getClose());
		this.setFillParent(true);
		
		// Moving the header later among its siblings draws it after the content, so the
		// overlapping tab bottoms stay visible.
		this.getHeader().setZIndex(10);
	}
	
	public void showTab1() {
		c_tab1.setActive(true);
		c_tab2.setActive(false);
		c_tab3.setActive(false);
		
		getFooter().clear();
		
		// Built only on the first call, from current_list and the user's league data as they are
		// at that moment; later calls just re-attach the cached table.
		if (t_leagueTop == null) {
			t_leagueTop = new Table();
			
			Table t_current_league = new Table();
			t_current_league.setBackground(GameUI.get9("black-gradient"));
			
			Image img = GameUI.getAtlasImage(CLeague.getImage(CClient.getUser().getLeague().getCurrent()));
			Table img_table = new Table();
			img_table.setBackground(GameUI.getAtlasImage("white_splash").getDrawable());
			img_table.add(img);

			// Negative vertical padding lets the splash background grow past the row, while
			// minHeight keeps the row at least as tall as the league image.
			t_current_league.add(img_table).padTop(-5).padBottom(-5).minHeight(img.getHeight());

			Table current_league_desc = new Table();
			current_league_desc.add(new CLabel(CLng.get(CClient.getUser().getLeague().getCurrent().toString()), GameUI.getSkin().get("big", Label.LabelStyle.class))).colspan(2).left();
			current_league_desc.row();
			current_league_desc.add(new CLabel("" + CClient.getUser().getLeague().getStartRating() + " - " + CClient.getUser().getLeague().getEndRating(), GameUI.getSkin(), "default", GameUI.YELLOW));
			current_league_desc.add(GameUI.getAtlasImage("reputation-ico")).expand().left().padLeft(10);
			
			t_current_league.add(current_league_desc).expand().left().padLeft(5).padTop(-5).padBottom(-5);
			// This row is added after the table was placed in t_current_league; it still shows
			// because layout runs later, giving a third line with the days left in the season.
			current_league_desc.row();
			current_league_desc.add(new CLabel("" + CLng.get("S_SEASON_END") + ": " + CClient.getUser().getLeague().getRemainDays(), GameUI.getSkin(), "small", Color.WHITE)).colspan(2);
			
			Table current_league_bonus = new Table();
			Button info = new Button();
			info.setStyle(GameUI.getSkin().get("transparent", Button.ButtonStyle.class));
			info.add(GameUI.getAtlasImage("info_button"));
			// Opens the league chart, which replaces the content and leaves no tab marked active
			// until a tab is clicked again.
			info.addListener(new ChangeListener() {
				@Override public void changed(ChangeEvent event, Actor actor) {
					CSounds.playButton();
					showInfo();
				}
			});
			current_league_bonus.add(info).right().colspan(2).padBottom(5);
			current_league_bonus.row();

			current_league_bonus.add(new Label(CLng.get("S_LEAGUE_BONUS"), GameUI.getSkin(), "small", Color.WHITE));
			MoneySmall ms = new MoneySmall();
			ms.setMoney(CClient.getUser().getLeague().getCurrentBonus());
			current_league_bonus.add(ms).padLeft(5);
			
			t_current_league.add(current_league_bonus).padTop(-5).padBottom(-5);

			Table list = new Table();
			ScrollPane scroll = new ScrollPane(list, GameUI.getSkin());
			scroll.setFadeScrollBars(false);
			
			// Rank numbers start at 1 and follow the server's order: the third user in
			// current_list is shown as rank 3.
			int i = 0;
			for (ProtoUser user : current_list) {
				i++;
				RatingUserComponent c_rating = new RatingUserComponent(user, i, user.getLeague().getLastRating());
				list.add(c_rating).expandX().fillX().padBottom(3);
				list.row();
			}
			
			Table right = new Table();
			right.setBackground(GameUI.get9("label_black"));
			right.add(new Label(CLng.get("S_NEXT_LEAGUE"), GameUI.getSkin(), "small", Color.WHITE));
			right.row();
			right.add(new CLabel(CLng.get(CClient.getUser().getLeague().getNext().toString()), GameUI.getSkin(), "default", Color.WHITE));
			right.row();
			Table t = new Table();
			img = GameUI.getAtlasImage(CLeague.getImage(CClient.getUser().getLeague().getNext()));
			t.add(img);
			// Shifting the division icon left by the league image's width draws it on top of that
			// image; for an image 64 pixels wide, the icon starts 64 pixels back, at the image's
			// own left edge.
			t.add(GameUI.getAtlasImage(CLeague.getDivision(CClient.getUser().getLeague().getNext()))).padLeft(-img.getWidth());
			right.add(t);
			
			Table content = new Table();
			content.add(t_current_league).fill().expandX().padBottom(3);
			content.row();
			content.add(scroll).expand().fillX().top();
			
			t_leagueTop.add(content).fill().expand().padRight(5);
			t_leagueTop.add(right).fill();

			getContent().clear();
			getContent().add(t_leagueTop).expand().fill();
			
			// The early return skips the re-attach below, which the build path has already done.
			return;
		}
		
		getContent().clear();
		getContent().add(t_leagueTop).expand().fill();
	}
	
	public void showTab2() {
		c_tab1.setActive(false);
		c_tab2.setActive(true);
		c_tab3.setActive(false);
		
		getFooter().clear();
		
		// Same caching as the league tab: top_list is read only when this table is first built.
		if (t_top == null) {
			t_top = new Table();

			Table list = new Table();
			ScrollPane scroll = new ScrollPane(list, GameUI.getSkin());
			scroll.setFadeScrollBars(false);
			
			int i = 0;
			for (ProtoUser user : top_list) {
				i++;
				RatingUserComponent c_rating = new RatingUserComponent(user, i, user.getLeague().getLastRating());
				list.add(c_rating).expandX().fillX().padBottom(3);
				list.row();
			}
			
			t_top.add(scroll).fillX().expand().top();
			
			getContent().clear();
			getContent().add(t_top).expand().fill();
			
			return;
		}
		
		getContent().clear();
		getContent().add(t_top).expand().fill();
	}
	
	public void showTab3() {
		c_tab1.setActive(false);
		c_tab2.setActive(false);
		c_tab3.setActive(true);
		
		getContent().clear();
		getFooter().clear();
		
		// A fresh table on every call drops the earlier friend rows; init then fills this new one
		// when the friends response arrives.
		t_content = new Table();
		tf_name = new TextField("", GameUI.getSkin());
		tf_name.setMessageText(CLng.get("S_SERCH_BY_NAME"));
		
		Button b_find = new Button(GameUI.getSkin());
		ScrollPane scroll = new ScrollPane(t_content, GameUI.getSkin());
		b_find.add(new CLabel(CLng.get("S_SEARCH"), GameUI.getSkin()));
		b_find.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The request bytes go to showLoading, and the response handler hides the loading
				// indicator; results open in a separate MessageWindow instead of the friends list.
				byte[] data = CRequest.searchFriends(tf_name.getText(), new RequestEvent() {
					@Override
			        public void onResponse(ByteString data) 
			        {
			            try {
			            	ProtoUsersList p_friends = ProtoUsersList.parseFrom(data);

			    			MessageWindow mw = new MessageWindow();
			    			// This local table shadows the field, so search results never touch
			    			// the friends rows in t_content.
			    			Table t_content = new Table();
			    			ScrollPane scroll = new ScrollPane(t_content, GameUI.getSkin());
			    			
			    			t_content.pad(5);
			    			
			    			List<ProtoUser> list = p_friends.getUsersList();
			    			
			    			// An empty result gets an orange "no users found" label instead of an
			    			// empty scroll pane.
			    			if (list.size() > 0) {
				    			for (ProtoUser p_user : list) {
				    				// Each row gets the popup, so a row's own actions can act on
				    				// the window that lists it.
				    				UserSearchComponent c_user = new UserSearchComponent(p_user, mw);
				    				t_content.add(c_user).padBottom(1).fillX().expandX();
				    				t_content.row();
				    			}
				    			
				    			mw.getContent().add(scroll).width(300).top().fill().expand();
			    			} else {
			    				mw.getContent().add(new CLabel(CLng.get("S_NO_USERS_FOUND"), GameUI.getSkin(), "default", Color.ORANGE)).pad(10);
			    			}
			    			
			    			// The popup is put on the stage before update, so it is laid out with
			    			// its final contents.
			    			CClient.getStage().addActor(mw);
			    			mw.update();
							
						} catch (InvalidProtocolBufferException e) {
			        		CClient.onError("CRequest.searchFriends", e.getMessage(), e);
			            	e.printStackTrace();
			            }
			            // Runs after both the success path and a parse failure, so the loading
			            // indicator is never left up by a bad response.
			            CClient.hideLoading();
			        }
				});
				CClient.showLoading(data);
			}
		});
		
		getContent().add(scroll).expand().fillX().top();
		
		getFooter().add(tf_name).fillY().width(250);
		getFooter().add(b_find).height(30);
		
		// Starts the friends download for the table just created; the rows appear when init runs
		// on the response.
		update();
	}
		
	public void update() {
		// "loadFriends" is sent with no parameters; a parsed response goes to init, while a parse
		// failure is reported and init is skipped.
		byte[] data = CRequest.getRequest("loadFriends", null, new RequestEvent() {
			@Override
	        public void onResponse(ByteString data) 
	        {
			    try {
			    	ProtoUsersList p_friends = ProtoUsersList.parseFrom(data);
					init(p_friends);
				} catch (InvalidProtocolBufferException e) {
		        	CClient.onError("CRequest.loadFriends", e.getMessage(), e);
			        e.printStackTrace();
			    }
			    CClient.hideLoading();
			}
		});
		// The handler above always calls hideLoading, pairing with this call once the response
		// arrives.
		CClient.showLoading(data);
	}
	
	public void init(ProtoUsersList p_list) {
		// Friends changed in the friends window (band "+"): that window shows the new list
		if (CClient.getHomeScreen().getUi().getWindows().getFriendsWindow().isVisible()) { CClient.getHomeScreen().getUi().getWindows().getFriendsWindow().init(p_list); return; }
		// show is called on every load, so a friends response also brings this window forward.
		show();
		// t_content is the table that the latest showTab3 created. Any friends shown earlier are
		// cleared so a reload does not list them twice.
		t_content.clear();
		
		// Copied into a separate list so it can be sorted without changing the message's own user
		// list.
		List<ProtoUser> list = new LinkedList<ProtoUser>(p_list.getUsersList());

		Collections.sort(list, new Comparator<ProtoUser>() {
	        public int compare(ProtoUser arg0, ProtoUser arg1) {
	            // Sorts by rating, highest first: ratings 500, 900 and 700 come out as 900, 700,
	            // 500. Equal ratings compare as 0, and Collections.sort is stable, so ties keep
	            // the server's order.
	            return arg0.getLeague().getRating() > arg1.getLeague().getRating() ? -1 : (arg0.getLeague().getRating() < arg1.getLeague().getRating() ) ? 1 : 0;
	        }
	    });
		
		for (ProtoUser p_user : list) {
			FriendComponent c_friend = new FriendComponent(p_user);
			t_content.add(c_friend).expandX().fillX().padBottom(2);
			t_content.row();
		}
	}
	
	/**
	 * A fixed chart with one column per league from bronze to champion; all figures are literal
	 * text in the code, not server data.
	 */
	public void showInfo() {
		c_tab1.setActive(false);
		c_tab2.setActive(false);
		c_tab3.setActive(false);
		getFooter().clear();
		
		Table info = new Table();
		info.add(new Label(CLng.get("S_LEAGUES_INFO"), GameUI.getSkin(), "default", Color.BLACK)).padTop(5).padBottom(5);
		info.row();
		
		Table leagues = new Table();
		leagues.setBackground(GameUI.getAtlasImage("league-back").getDrawable());
		
		// Each column stacks a large league image, the name pulled up 30 pixels onto the image,
		// then threshold rows; bronze has only the bonus row and no rating row.
		Table bronze = new Table();
		bronze.setBackground(GameUI.getAtlasImage("league-gradient").getDrawable());
		bronze.add(GameUI.getAtlasImage(CLeague.getImageBig(ModuleUser.P_League.L_BRONZE_1)));
		bronze.row();
		bronze.add(new CLabel(CLng.get("S_BRONZE"), GameUI.getSkin(), "bold", Color.WHITE)).padTop(-30);
		bronze.row();
		Table b2 = new Table();
		b2.add(new Label("2-10", GameUI.getSkin(), "default", Color.WHITE));
		b2.add(GameUI.getAtlasImage("copper_small"));
		bronze.add(b2);
		
		Table silver = new Table();
		silver.setBackground(GameUI.getAtlasImage("league-gradient").getDrawable());
		silver.add(GameUI.getAtlasImage(CLeague.getImageBig(ModuleUser.P_League.L_SILVER_1)));
		silver.row();
		silver.add(new CLabel(CLng.get("S_SILVER"), GameUI.getSkin(), "bold", Color.WHITE)).padTop(-30);
		silver.row();
		Table s1 = new Table();
		s1.add(new Label("325+", GameUI.getSkin(), "default", Color.YELLOW));
		s1.add(GameUI.getAtlasImage("reputation-ico"));
		silver.add(s1).padBottom(5);
		silver.row();
		Table s2 = new Table();
		s2.add(new Label("15-30", GameUI.getSkin(), "default", Color.WHITE));
		s2.add(GameUI.getAtlasImage("copper_small"));
		silver.add(s2).padBottom(25);
		
		Table gold = new Table();
		gold.setBackground(GameUI.getAtlasImage("league-gradient").getDrawable());
		gold.add(GameUI.getAtlasImage(CLeague.getImageBig(ModuleUser.P_League.L_GOLD_1)));
		gold.row();
		gold.add(new CLabel(CLng.get("S_GOLD"), GameUI.getSkin(), "bold", Color.WHITE)).padTop(-30);
		gold.row();
		Table g1 = new Table();
		g1.add(new Label("600+", GameUI.getSkin(), "default", Color.YELLOW));
		g1.add(GameUI.getAtlasImage("reputation-ico"));
		gold.add(g1).padBottom(5);
		gold.row();
		Table g2 = new Table();
		g2.add(new Label("40-60", GameUI.getSkin(), "default", Color.WHITE));
		g2.add(GameUI.getAtlasImage("copper_small"));
		gold.add(g2).padBottom(50);
		
		Table master = new Table();
		master.setBackground(GameUI.getAtlasImage("league-gradient").getDrawable());
		master.add(GameUI.getAtlasImage(CLeague.getImageBig(ModuleUser.P_League.L_MASTER_1)));
		master.row();
		master.add(new CLabel(CLng.get("S_MASTER"), GameUI.getSkin(), "bold", Color.WHITE)).padTop(-30);
		master.row();
		Table m1 = new Table();
		m1.add(new Label("900+", GameUI.getSkin(), "default", Color.YELLOW));
		m1.add(GameUI.getAtlasImage("reputation-ico"));
		master.add(m1).padBottom(5);
		master.row();
		Table m2 = new Table();
		m2.add(new Label("70-90", GameUI.getSkin(), "default", Color.WHITE));
		m2.add(GameUI.getAtlasImage("copper_small"));
		master.add(m2).padBottom(75);
		
		Table champion = new Table();
		champion.setBackground(GameUI.getAtlasImage("league-gradient").getDrawable());
		champion.add(GameUI.getAtlasImage(CLeague.getImageBig(ModuleUser.P_League.L_CHAMPION)));
		champion.row();
		champion.add(new CLabel(CLng.get("CHAMPION"), GameUI.getSkin(), "bold", Color.WHITE)).padTop(-30);
		champion.row();
		Table c1 = new Table();
		c1.add(new Label("1200+", GameUI.getSkin(), "default", Color.YELLOW));
		c1.add(GameUI.getAtlasImage("reputation-ico"));
		champion.add(c1).padBottom(5);
		champion.row();
		Table c2 = new Table();
		c2.add(new Label("100", GameUI.getSkin(), "default", Color.WHITE));
		c2.add(GameUI.getAtlasImage("copper_small"));
		champion.add(c2).padBottom(100);
		
		// Every column expands to an equal share of the width and gets a 5-pixel gap on its left;
		// only the last adds right padding to close the row.
		leagues.add(bronze).expand().fillX().bottom().padLeft(5).padBottom(5);
		leagues.add(silver).expand().fillX().bottom().padLeft(5).padBottom(5);
		leagues.add(gold).expand().fillX().bottom().padLeft(5).padBottom(5);
		leagues.add(master).expand().fillX().bottom().padLeft(5).padBottom(5);
		leagues.add(champion).expand().fillX().bottom().padLeft(5).padRight(5).padBottom(5);
		
		info.add(leagues).expand().fill();
		
		getContent().clear();
		getContent().add(info).expand().fill();
	}
	
	/**
	 * This loads the current-league list and the top list, then shows the window on the league
	 * tab. hideLoading runs whether or not parsing succeeded; the window shows only with the lists.
	 */
	public void loadTop() {
		byte[] data = CRequest.getRequest("getTop", null, new RequestEvent() {
			@Override
			public void onResponse(ByteString data) {
				try {
					ProtoTop p_top = ProtoTop.parseFrom(data);
					// Both lists are stored before showTab1 runs, because that method iterates
					// current_list straight away.
					current_list = p_top.getCurrentList();
					top_list = p_top.getTopList();
					show();
					showTab1();
				} catch (InvalidProtocolBufferException e) {
					CClient.onError("CRequest.getTop", e.getMessage(), e);
		        	e.printStackTrace();
		        }
		        CClient.hideLoading();
			}
		});
		CClient.showLoading(data);
	}
	
	@Override
	public void hide() {
		super.hide();
		// Closing this window also ends the Open_Rating statistics timer, after the base hide has
		// run.
		CClient.endTimeEvent(StatisticEvents.Open_Rating);
	}
}
