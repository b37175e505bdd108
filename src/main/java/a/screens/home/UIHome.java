/*
 * Builds and runs the home screen's on-screen interface on the shared client stage: a top bar with
 * band, money and level, two bottom button groups, and equipment and band panels that start
 * outside the stage bounds and hidden. The constructor positions every panel, fills the tables,
 * adds them all to the stage, then creates the windows holder and checks for a level-up or
 * new-league notice. The equipment button calls initEquip and initBand, which rebuild the side
 * panels for a given user and swap them in for the main tables. The back, leave and expel buttons
 * swap them back and unlock the camera. Fields keep the buttons and components that later update
 * calls refresh.
 */
package a.screens.home;

import a.api.StatisticEvents;
import a.client.CClient;
import a.components.AvatarHintComponent;
import a.components.BandComponent;
import a.components.LogComponent;
import a.components.MoneyFlowComponent;
import a.components.UserStatsComponent;
import a.components.WhiteButtonComponent;
import a.components.YellowButtonComponent;
import a.config.Config;
import a.league.CLeague;
import a.locale.i18n.CLng;
import a.requests.CRequest;
import a.requests.RequestEvent;
import a.ui.GameUI;
import a.windows.ConfirmWindow;
import a.windows.MessageWindow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import engine.avatar.CAvatar;

import enums.Direction;
import enums.ItemType;

import java.util.HashMap;

import mobi.welrolor.sounds.CSounds;

import proto.module.user.ModuleUser;

import ui.elements.Border;
import ui.elements.CLabel;
import ui.elements.ImageLabel;
import ui.elements.ProgressBar;
import ui.tween.TweenTable;

public class UIHome {
	
	/**
	 * Kept as a field so updateEquipAlert can toggle its notice after the button group is built.
	 */
	private WhiteButtonComponent b_equip;
	private YellowButtonComponent b_league;
	private YellowButtonComponent b_fight;
		
	
	/**
	 * Top and bottom hold the main controls. The other three are filled only when equipment is
	 * shown.
	 */
	private TweenTable t_top = new TweenTable();
	private TweenTable t_bottom = new TweenTable();
	
	private TweenTable t_equip_left = new TweenTable();
	private TweenTable t_equip_right = new TweenTable();
	
	private TweenTable t_band = new TweenTable();
	
	/**
	 * Set near the end of the constructor. Listeners read it through getWindows only when clicked,
	 * so they see this value.
	 */
	private UIHomeWindows windows;
	
	private MoneyFlowComponent c_money; // золото 
	private UserStatsComponent c_userStats; // уровень пользователя 
	private BandComponent c_band = new BandComponent(); // банда 
	private LogComponent c_log = new LogComponent(); // лог 
	private AvatarHintComponent c_hints; // подсказки от аватара
	
	public UIHome() {
		t_top.setFillParent(true);
		// Start and end points share one offset: 300 above for the top table and 300 below for the
		// bottom one. Unlike the side panels, these two tables are not moved or hidden here.
		t_top.setStartPoint(new Vector2(0, 300));
		t_top.setEndPoint(new Vector2(0, 300));
		t_bottom.setFillParent(true);
		t_bottom.setStartPoint(new Vector2(0, -300));
		t_bottom.setEndPoint(new Vector2(0, -300));
		
		t_equip_left.setFillParent(true);
		// The left panel is offset by the full stage width. A stage 800 wide puts it at x = -800,
		// wholly off the left edge, and it stays invisible until showEquipButtons.
		t_equip_left.setStartPoint(new Vector2(-CClient.getStage().getWidth(), 0));
		t_equip_left.setEndPoint(new Vector2(-CClient.getStage().getWidth(), 0));
		t_equip_left.setVisible(false);
		t_equip_left.setX(-CClient.getStage().getWidth());
		t_equip_right.setFillParent(true);
		// The right equipment panel is pushed a full stage height below the stage instead of
		// sideways.
		t_equip_right.setStartPoint(new Vector2(0, -CClient.getStage().getHeight()));
		t_equip_right.setEndPoint(new Vector2(0, -CClient.getStage().getHeight()));
		t_equip_right.setVisible(false);
		t_equip_right.setY(-CClient.getStage().getHeight());
		
		t_band.setFillParent(true);
		// The band panel mirrors the left panel, pushed one stage width past the right edge.
		t_band.setStartPoint(new Vector2(CClient.getStage().getWidth(), 0));
		t_band.setEndPoint(new Vector2(CClient.getStage().getWidth(), 0));
		t_band.setVisible(false);
		t_band.setX(CClient.getStage().getWidth());
		
		
		c_log.setFillParent(true);
		// Resolves to a y of -249, so most of the log sits below the stage's bottom edge.
		c_log.setPosition(0, -400+151);
		
		
		
		c_hints = new AvatarHintComponent();
		// Added to the stage before the tables, so in scene2d draw order the hints are drawn
		// beneath them.
		CClient.getStage().addActor(c_hints);
		
		// Инициализируем основные элементы интерфейса 
		initTopComponents();
		// The left group is added to t_bottom before the right group, so it takes the first cell.
		// The right group, added with expand, fills the rest toward the bottom-right corner.
		initLeftButtons();
		initRightButtons();
		
		CClient.getStage().addActor(t_top);
		CClient.getStage().addActor(t_bottom);
		CClient.getStage().addActor(t_equip_left);
		CClient.getStage().addActor(t_equip_right);
		CClient.getStage().addActor(t_band);
		
		// Added after every table, so the log draws above them all.
		CClient.getStage().addActor(c_log);
		
		// Must come before initLevelUp, which opens windows through this holder.
		setWindows(new UIHomeWindows());
		initLevelUp(); // уровень повышен? 
	}
	/**
	 * At most one notice opens per call. A level-up window takes precedence, and only without one
	 * is the new-league flag checked.
	 */
	public void initLevelUp(){ // информируем о повышении уровня? 
		if(CClient.getUser().getAvatar().getLevelUp()) {
			getWindows().getLevelupWindow().init(CClient.getUser().getAvatar().getLevel());
			getWindows().getLevelupWindow().show();
		} else { // нет, проверим, появилась ли у нас возможность повысить лигу? 
			initNewLeague();
		}
	}
	public void initNewLeague(){ // информируем о повышении лиги? 
		
		if(CClient.getUser().getNewLeague()){
			getWindows().getNewLeagueWindow().init();
			getWindows().getNewLeagueWindow().show();
		}
		
	}
	/**
	 * Creates fresh money and stats components on each call. updateMoney and updateUserStats act
	 * on whichever instances were built last. Layout is one row: band on the left at 150 wide,
	 * money in the middle at least 200 wide, stats on the right at 150 wide.
	 */
	public void initTopComponents() { // верхняя панель: банда, золото, уровень
		final Table t_table = new Table();
		final Table t_money = new Table();
		c_money = new MoneyFlowComponent(); // золото
		c_userStats = new UserStatsComponent(); // уровень пользователя
		
		c_money.setMoney(CClient.getUser().getMoney());
		c_userStats.update(CClient.getUser());
		// подложка под деньги, чтобы их нормально было видно на фоне. 
		t_money.setBackground(GameUI.get9("label_black"));
		
		t_money.add(c_money).minWidth(200);
		
		// c_band is created with the field, not here, so the same instance is placed on every
		// call.
		t_table.add(c_band).expandX().top().left().width(150);
		t_table.add(t_money).expandX().top();
		t_table.add(c_userStats).expandX().top().right().width(150);
		t_top.add(t_table).expand().top().fillX();
		
	}
	/**
	 * Of the four buttons, only b_equip is stored in a field. The method ends with
	 * updateEquipAlert so the notice matches the inventory at build time.
	 */
	public void initRightButtons(){ // кнопки справа внизу 
		
		final Table t_buttons = new Table();
		
		// инициализируем кнопки 
		final WhiteButtonComponent b_shop = new WhiteButtonComponent("S_SHOP", "shop_ico", -5);
		final WhiteButtonComponent b_logout = new WhiteButtonComponent("S_LOGOUT", "logout-ico", 0);
		b_equip = new WhiteButtonComponent("S_EQUIP", "equip_ico", 0);
		final WhiteButtonComponent b_skills = new WhiteButtonComponent("S_SKILLS", "skill-ico", 0);
		
		// Opens the shop by initialising its window, then records a statistics event.
		b_shop.addListener(new ChangeListener(){
			@Override public void changed(ChangeEvent event, Actor actor) {
				getWindows().getItemsShopWindow().init();
				
				CClient.logEvent(StatisticEvents.Open_Shop, true);
				
				
			}
		});
		// Opens a confirmation whose accept action exits the application. A second, change-user
		// button is appended below a one-pixel border.
		b_logout.addListener(new ChangeListener(){
			@Override public void changed(ChangeEvent event, Actor actor) {
				final ConfirmWindow cw = new ConfirmWindow("S_CONFIRM_LOGOUT", null, null);
				CClient.getStage().addActor(cw);
				cw.update(new ChangeListener(){
					@Override public void changed(ChangeEvent event, Actor actor) {
						Gdx.app.exit();
					}				
				});
				
				// кнопка смены пользователя внутри окна подтверждения
				final Button b_logout = new Button(GameUI.getSkin().get("transparent", Button.ButtonStyle.class));
				// This local b_logout shadows the outer button of the same name and lives only
				// inside the confirmation window.
				b_logout.add(new CLabel(CLng.get("S_CHANGE_USER"), GameUI.getSkin(), "default", Color.CYAN));
				b_logout.addListener(new ChangeListener(){
					// Switches to the login screen before dropping connections. The login object
					// is null-checked because it may be absent, and the client connection is
					// closed in either case.
					@Override public void changed(ChangeEvent event, Actor actor) {
						CClient.getSelf().setScreen(CClient.getLoginScreen());
						CClient.getLoginScreen().showButtons();
						if(CClient.getSelf().getLogin() != null) {
							CClient.getSelf().getLogin().disconnect();
						}
						CClient.disconnect();
					}				
				});
				
				cw.getContent().row();
				cw.getContent().add(new Border()).height(1).fillX();
				cw.getContent().row();
				cw.getContent().add(b_logout).height(30).padTop(0).padBottom(0);
				
				// Logged when the confirmation opens, not when the user accepts.
				CClient.logEvent(StatisticEvents.B_Logout);
			}
		});
		
		b_equip.addListener(new ChangeListener(){
			@Override public void changed(ChangeEvent event, Actor actor) {
				// Expects the band's avatar map to hold an entry under the player's own id. The
				// camera then centres 20 right of and 40 above that avatar, so an avatar at (100,
				// 50) gives (120, 90).
				CAvatar avatar = CClient.getBand().getAvatars().get(CClient.getUser().getId()); 
				
				CClient.getGameCamera().lookAt(
						avatar.getPosition().x+20, 
						avatar.getPosition().y + 40);
				// Locked here; the back, leave and expel paths unlock it again.
				CClient.getGameCamera().setLock(true);
				
				// Rebuilds both side panels for the player through the home screen's UI object.
				// initEquip also hides the main tables.
				CClient.getHomeScreen().getUi().initEquip(CClient.getUser());
				CClient.getHomeScreen().getUi().initBand(CClient.getUser());
				CSounds.playButton();
							
				CClient.logEvent(StatisticEvents.B_Inventory);
			}
		});
		
		b_skills.addListener(new ChangeListener(){
			@Override public void changed(ChangeEvent event, Actor actor) {
				
				
				getWindows().getSkillsWindow().show();
				
			}
		});
		
		// Two rows: logout spans both columns of the first row, then equip, shop and skills. The
		// shop cell gets no explicit size.
		t_buttons.add(b_logout).width(60).height(60).bottom().right().colspan(2);
		t_buttons.row();
		t_buttons.add(b_equip).width(60).height(60).bottom();
		t_buttons.add(b_shop);
		t_buttons.add(b_skills).width(60).height(60).bottom();
		
		t_bottom.add(t_buttons).expand().bottom().right();
		
		updateEquipAlert();
		
	}
	
	
	public void initLeftButtons(){ // кнопки слева внизу 
		
		final Table t_buttons = new Table();
		
		// инициализируем кнопки 
		
		b_fight = new YellowButtonComponent("S_FIGHT", "fight_ico", -10);
		// The label is the numeric league rating turned into a string, so a rating of 1250 shows
		// "1250". The icon is chosen from the current league.
		b_league = new YellowButtonComponent(String.valueOf(CClient.getUser().getLeague().getRating()), CLeague.getIco(CClient.getUser().getLeague().getCurrent()), 0);
		
		// ЛИГА
		b_league.addListener(new ChangeListener(){
			@Override public void changed(ChangeEvent event, Actor actor) {
				
				
				// Loads the rating top, then logs the event with the avatar's level as its only
				// parameter.
				getWindows().getTopWindow().loadTop();
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("Level", String.valueOf(CClient.getUser().getAvatar().getLevel()));
				
				CClient.logEvent(StatisticEvents.Open_Rating, params, true);
			}
		});
		
		// КНОПКА 
		b_fight.addListener(new ChangeListener(){
			@Override public void changed(ChangeEvent event, Actor actor) {
				// Three cases, checked in order: no energy, HP below max, otherwise start a fight.
				// Energy is checked first, so with 0 energy and 40 of 100 HP only the no-energy
				// message appears. Zero energy counts as none.
				if(CClient.getUser().getEnergy() <= 0) {
					MessageWindow mw = new MessageWindow();
					CLabel l_desc = new CLabel(CLng.get("S_NO_ENERGY_DESC"), GameUI.getSkin());
					l_desc.setWrap(true);
					
					mw.getContent().add(new CLabel(CLng.get("S_NO_ENERGY"), GameUI.getSkin(), "default", Color.ORANGE)).pad(5);
					mw.getContent().row();
					mw.getContent().add(l_desc).pad(5).fill().width(250);
					
					mw.update();
					CClient.getStage().addActor(mw);
				} else if(CClient.getUser().getAvatar().getCurrentHp() < CClient.getUser().getAvatar().getMaxHp()) {
					MessageWindow mw = new MessageWindow();
					CLabel l_desc = new CLabel(CLng.get("S_HP_IS_LOW_DESC"), GameUI.getSkin());
					l_desc.setWrap(true);
					
					mw.getContent().add(new CLabel(CLng.get("S_HP_IS_LOW"), GameUI.getSkin(), "default", Color.ORANGE)).pad(5);
					mw.getContent().row();
					mw.getContent().add(l_desc).pad(5).fill().width(250);
					
					mw.update();
					CClient.getStage().addActor(mw);
				} else {
				
				// The screen switches to the loading view before the fast-fight request is built
				// and sent.
				CClient.getSelf().setScreen(CClient.getLoadingFightScreen());
				
				byte[] data = CRequest.getRequest("fastFight", null, null);
				CClient.sendObject(data);
				CSounds.playFight();
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("Level", String.valueOf(CClient.getUser().getAvatar().getLevel()));
				CClient.logEvent(StatisticEvents.Fight, params, true);
				}
			}
		});
		
		// The disabled state is set only here within this class, from HP at build time. The click
		// handler repeats the HP check, and getBFight lets other code change the state.
		if(CClient.getUser().getAvatar().getCurrentHp() < CClient.getUser().getAvatar().getMaxHp()) {
			b_fight.disable(true);
		} else {
			b_fight.disable(false);
		}
		
		t_buttons.add(b_league).width(60).height(60).left();
		t_buttons.row();
		t_buttons.add(b_fight);
		
		t_bottom.add(t_buttons).bottom();
		
	}
	// снаряга 
	public void initEquip(final ModuleUser.ProtoUser user){
		// Полосы здоровья и опыта
		final ProgressBar c_hp = new ProgressBar("red", GameUI.getAtlasImage("hp-ico"), Direction.LEFT);
		// Both bars and the three stat labels read the passed user's avatar, which may be another
		// player's.
		final ProgressBar c_exp = new ProgressBar("progress_blue", GameUI.getAtlasImage("exp-ico"), Direction.LEFT);
		// Лейблы характеристик (атака, защита, крит)
		final ImageLabel l_attack = new ImageLabel(CLng.get("S_ATTACK") + " " + user.getAvatar().getAttack(), null, null);
		final ImageLabel l_defence = new ImageLabel(CLng.get("S_DEFENCE") + " " + user.getAvatar().getDefence(), null, null);
		final ImageLabel l_critical = new ImageLabel(CLng.get("S_CRITICAL") + " " + user.getAvatar().getCriticalChance(), null, null);
		
		// t_left holds head, body and legs; t_right holds weapon and shield. Both go into the
		// right equipment panel.
		final Table t_left = new Table();
		final Table t_right = new Table();
		
		final CLabel l_head = new CLabel(CLng.get("S_HEAD"), GameUI.getSkin());
		final CLabel l_body = new CLabel(CLng.get("S_BODY"), GameUI.getSkin());
		final CLabel l_legs = new CLabel(CLng.get("S_LEGS"), GameUI.getSkin());
		final CLabel l_weapon = new CLabel(CLng.get("S_WEAPON"), GameUI.getSkin());
		final CLabel l_shield = new CLabel(CLng.get("S_SHIELD"), GameUI.getSkin());
		
		final Button b_head = new Button();
		final Button b_body = new Button();
		final Button b_legs = new Button();
		final Button b_weapon = new Button();
		final Button b_shield = new Button();
		
		final Button b_back = new Button(GameUI.getSkin());
		
		// Кнопка: головной убор ////////////////////////////////
		if(user.getInventory().getHead().hasItem()) {
			// A filled slot gets the default style and the item image at "items/" + folder +
			// image. No separator is added between folder and image.
			b_head.setStyle(GameUI.getSkin().get("default", Button.ButtonStyle.class));
			b_head.add(GameUI.getAtlasImage("items/"+user.getInventory().getHead().getItem().getBaseItem().getFolder()+user.getInventory().getHead().getItem().getBaseItem().getImage()));
			// A durability of zero or below counts as broken. The alert icon is pulled 17 left to
			// overlap the item's top edge.
			if(user.getInventory().getHead().getItem().getDurability() <= 0) {
				final Image i_alert = GameUI.getAtlasImage("alert_ico");
				b_head.add(i_alert).padLeft(-17).top();
			}
			
		} else {
			// An empty slot uses the white style and shows the slot name at the bottom.
			b_head.setStyle(GameUI.getSkin().get("white", Button.ButtonStyle.class));
			b_head.add(l_head).expand().bottom();
		}
		
		///// Кнопка: нагрудник /////////////////////////////////
		
		if(user.getInventory().getBody().hasItem()) {
			b_body.setStyle(GameUI.getSkin().get("default", Button.ButtonStyle.class));
			b_body.add(GameUI.getAtlasImage("items/"+user.getInventory().getBody().getItem().getBaseItem().getFolder()+user.getInventory().getBody().getItem().getBaseItem().getImage()));	
			if(user.getInventory().getBody().getItem().getDurability() <= 0) {
				Image i_alert = GameUI.getAtlasImage("alert_ico");
				b_body.add(i_alert).padLeft(-17).top();
			}
		} else {
			b_body.setStyle(GameUI.getSkin().get("white", Button.ButtonStyle.class));
			b_body.add(l_body).expand().bottom();
		}
		
		//// Кнопка: штаны ///
		if(user.getInventory().getLegs().hasItem()) {
			b_legs.add(GameUI.getAtlasImage("items/"+user.getInventory().getLegs().getItem().getBaseItem().getFolder()+user.getInventory().getLegs().getItem().getBaseItem().getImage()));
			b_legs.setStyle(GameUI.getSkin().get("default", Button.ButtonStyle.class));
			if(user.getInventory().getLegs().getItem().getDurability() <= 0) {
				final Image i_alert = GameUI.getAtlasImage("alert_ico");
				b_legs.add(i_alert).padLeft(-17).top();
			}  
		} else {
			b_legs.setStyle(GameUI.getSkin().get("white", Button.ButtonStyle.class));
			b_legs.add(l_legs).expand().bottom();
		}
		// Кнопка: оружие ///////////////////////////////////////
		if(user.getInventory().getWeapon().hasItem()) {
			b_weapon.add(GameUI.getAtlasImage("items/"+user.getInventory().getWeapon().getItem().getBaseItem().getFolder()+user.getInventory().getWeapon().getItem().getBaseItem().getImage()));
			b_weapon.setStyle(GameUI.getSkin().get("default", Button.ButtonStyle.class));
			if(user.getInventory().getWeapon().getItem().getDurability() <= 0) {
				final Image i_alert = GameUI.getAtlasImage("alert_ico");
				b_weapon.add(i_alert).padLeft(-17).top();
			}  
		} else {
			b_weapon.setStyle(GameUI.getSkin().get("white", Button.ButtonStyle.class));
			b_weapon.add(l_weapon).expand().bottom();
		}
		// Кнопка: щит
		if(user.getInventory().getShield().hasItem()) {
			b_shield.add(GameUI.getAtlasImage("items/"+user.getInventory().getShield().getItem().getBaseItem().getFolder()+user.getInventory().getShield().getItem().getBaseItem().getImage()));
			b_shield.setStyle(GameUI.getSkin().get("default", Button.ButtonStyle.class));
			if(user.getInventory().getShield().getItem().getDurability() <= 0) {
				final Image i_alert = GameUI.getAtlasImage("alert_ico");
				b_shield.add(i_alert).padLeft(-17).top();
			}  
		} else {
			b_shield.setStyle(GameUI.getSkin().get("white", Button.ButtonStyle.class));
			b_shield.add(l_shield).expand().bottom();
		}
		// Это не чужие вещи? (значит, можем смотреть, кликать и т.д.)
		if(CClient.getUser().getId() == user.getId()) {
			
			// Кнопка: головной убор
			b_head.addListener(new ChangeListener(){
				// Listeners are attached only when the ids match, so another player's slots are
				// inert. Each click first fills the item info window with the slot's item, or null
				// when empty, then opens the inventory filtered to that slot type.
				@Override public void changed(ChangeEvent event, Actor actor) {
					
					// The user object is a protobuf message captured at build time, so clicks see
					// the inventory as it was when initEquip ran.
					if(user.getInventory().getHead().hasItem()) {
					getWindows().getItemInfoWindow().initItem(user.getInventory().getHead().getItem());
					}
					else {
					getWindows().getItemInfoWindow().initItem(null);	
					}
					
					getWindows().getInventoryWindow().init(ItemType.IT_HEAD);
					getWindows().getInventoryWindow().show();
					
				}
			});
			
			b_body.addListener(new ChangeListener(){
				@Override public void changed(ChangeEvent event, Actor actor) {
					if(user.getInventory().getBody().hasItem()) {
					getWindows().getItemInfoWindow().initItem(user.getInventory().getBody().getItem()); 
					} else {
						getWindows().getItemInfoWindow().initItem(null);
					}
					
					getWindows().getInventoryWindow().init(ItemType.IT_BODY);
					getWindows().getInventoryWindow().show();
				}
			});
		
			b_legs.addListener(new ChangeListener(){
				@Override public void changed(ChangeEvent event, Actor actor) {
					
					if(user.getInventory().getLegs().hasItem()) {
					getWindows().getItemInfoWindow().initItem(user.getInventory().getLegs().getItem()); 
					} else {
						getWindows().getItemInfoWindow().initItem(null);
					}	
					
					getWindows().getInventoryWindow().init(ItemType.IT_LEGS);
					getWindows().getInventoryWindow().show();
				}
			});
					
			b_weapon.addListener(new ChangeListener(){
				@Override public void changed(ChangeEvent event, Actor actor) {
					
					if(user.getInventory().getWeapon().hasItem()) {
					getWindows().getItemInfoWindow().initItem(user.getInventory().getWeapon().getItem());
					} else {
						getWindows().getItemInfoWindow().initItem(null);
					}	
					
					
					getWindows().getInventoryWindow().init(ItemType.IT_WEAPON);
					getWindows().getInventoryWindow().show();
				}
			});
			b_shield.addListener(new ChangeListener(){
				@Override public void changed(ChangeEvent event, Actor actor) {
					
					if(user.getInventory().getShield().hasItem()) {
					getWindows().getItemInfoWindow().initItem(user.getInventory().getShield().getItem());
					} else {
						getWindows().getItemInfoWindow().initItem(null);
					}	
					
					
					getWindows().getInventoryWindow().init(ItemType.IT_SHIELD);
					getWindows().getInventoryWindow().show();
				}
			});
		
					
		}
		
		// The bar shows current against max, for example 40 of 100 HP, with the maximum displayed.
		c_hp.setMax(user.getAvatar().getMaxHp());
		c_hp.setCurrent(user.getAvatar().getCurrentHp());
		c_hp.SHOW_MAX = true;
		
		c_exp.setMax(user.getAvatar().getMaxExp());
		c_exp.setCurrent(user.getAvatar().getExp());
		c_exp.SHOW_MAX = true;
		
		b_back.add(GameUI.getAtlasImage("back_ico"));
		// Undoes what the equipment button did: swaps panels back, unlocks the camera and
		// re-centres it on half the virtual width and height.
		b_back.addListener(new ChangeListener(){
			@Override public void changed(ChangeEvent event, Actor actor) {
				hideEquipButtons();
				showMainButtons();
				CClient.getGameCamera().setLock(false);
				CClient.getGameCamera().lookAt(Config.VIRTUAL_WIDTH/2, Config.VIRTUAL_HEIGHT/2);
				CSounds.playButton();
			}
		});
		
		// Cleared first so repeated calls replace the panel's rows instead of stacking them. The
		// empty expanding cell pushes the back button to the bottom.
		t_equip_left.clear();
		t_equip_left.add(c_hp).width(150).left();
		t_equip_left.row();
		t_equip_left.add(c_exp).width(150).left();
		t_equip_left.row();
		t_equip_left.add(l_attack).left();
		t_equip_left.row();
		t_equip_left.add(l_defence).left();
		t_equip_left.row();
		t_equip_left.add(l_critical).left();
		t_equip_left.row();
		t_equip_left.add().expand();
		t_equip_left.row();
		t_equip_left.add(b_back).left();
		
		
		t_left.add(b_head).width(80).height(80);
		t_left.row();
		t_left.add(b_body).width(80).height(80);
		t_left.row();
		t_left.add(b_legs).width(80).height(80);
		
		t_right.add(b_weapon).width(80).height(80);
		t_right.row();
		t_right.add(b_shield).width(80).height(80);
				
		// Slots sit in two columns of 80 by 80, separated by an empty cell 100 wide.
		t_equip_right.clear();
		t_equip_right.add(t_left); 
		t_equip_right.add().width(100);
		t_equip_right.add(t_right);
		
		// Equipment panels are shown and the main tables hidden; the back button reverses both.
		showEquipButtons();
		hideMainButtons();
		
	}
	
	/**
	 * The panel is cleared on every call and stays empty without a band. It also stays empty when
	 * viewing another member without being leader. For one's own user the leave branch wins, so a
	 * leader viewing themself gets leave, not expel.
	 */
	public void initBand(final ModuleUser.ProtoUser user){
		t_band.clear();
		if(CClient.getBand().getBand() != null) {
			final Button b_leave = new Button();
			final CLabel l_leave = new CLabel("", GameUI.getSkin());
			
			b_leave.setStyle(GameUI.getSkin().get("black", Button.ButtonStyle.class));
			if(user.getId() == CClient.getUser().getId()) {
				l_leave.setText(CLng.get("S_LEAVE_BAND"));
				b_leave.addListener(new ChangeListener(){
					@Override public void changed(ChangeEvent event, Actor actor) {
						// Sent with no response callback, and the local band is cleared at once
						// instead of after a server reply.
						byte[] data = CRequest.leaveBand(CClient.getUser().getId(), null);
						CClient.getGameCamera().setLock(false);
						CClient.getGameCamera().lookAt(Config.VIRTUAL_WIDTH/2, Config.VIRTUAL_HEIGHT/2);
						CClient.sendObject(data);
						CClient.getBand().updateBand(null);
						hideEquipButtons();
						showMainButtons();
					}
				});
				b_leave.add(l_leave);
				t_band.add(b_leave).expand().bottom().right().height(60);
			} else if(CClient.getBand().getBand().getLeader() == CClient.getUser().getId()) {
				l_leave.setText(CLng.get("S_EXPEL_FROM_BAND"));
				b_leave.addListener(new ChangeListener(){
					@Override public void changed(ChangeEvent event, Actor actor) {
						// The callback parses the returned band and applies it. On a parse error
						// it reports and prints the exception, and in both cases it hides loading
						// and unlocks the camera.
						byte[] data = CRequest.expelFromBand(user.getId(), new RequestEvent(){
							@Override public void onResponse(ByteString data) {
								try {
		    						ModuleUser.ProtoBand p_band = ModuleUser.ProtoBand.parseFrom(data);
		    						CClient.getBand().updateBand(p_band);
		    					} catch (InvalidProtocolBufferException e) {
		    						CClient.onError("CRequest.expelFromBand", e.getMessage(), e);
									e.printStackTrace();
		    					}
								CClient.hideLoading();
								CClient.getGameCamera().setLock(false);
								CClient.getGameCamera().lookAt(Config.VIRTUAL_WIDTH/2, Config.VIRTUAL_HEIGHT/2);
							}							
						});
						// The request bytes go to showLoading rather than sendObject. The panels
						// swap back immediately, while the camera unlock waits for the response.
						CClient.showLoading(data);
						hideEquipButtons();
						showMainButtons();
					}
				});
				b_leave.add(l_leave);
				t_band.add(b_leave).expand().bottom().right().height(60);
			}
		}
		
	}
	
	/**
	 * The main pair and the equipment trio are toggled as opposites by initEquip and the back,
	 * leave and expel handlers.
	 */
	public void hideMainButtons(){
		t_top.hide();
		t_bottom.hide();
	}
	public void showMainButtons(){
		t_top.show();
		t_bottom.show();
	}
	public void hideEquipButtons(){
		t_equip_left.hide();
		t_equip_right.hide();
		t_band.hide();
	}
	public void showEquipButtons(){
		t_equip_left.show();
		t_equip_right.show();
		t_band.show();
	}
	
	/**
	 * Requires initTopComponents to have run, since c_money is set there.
	 */
	public void updateMoney() {
		c_money.setMoney(CClient.getUser().getMoney());
	}
	public void updateUserStats() {
		c_userStats.update(CClient.getUser());
	}
	
	/**
	 * Resets the notice, then turns it on if any of the five slots holds an item with durability
	 * at or below zero. A single weapon at durability 0 is enough. Requires initRightButtons to
	 * have created b_equip.
	 */
	public void updateEquipAlert() {
		b_equip.showNotice(false);
		if(CClient.getUser().getInventory().getHead().hasItem() && CClient.getUser().getInventory().getHead().getItem().getDurability() <= 0)
			b_equip.showNotice(true);
		if(CClient.getUser().getInventory().getBody().hasItem() && CClient.getUser().getInventory().getBody().getItem().getDurability() <= 0)
			b_equip.showNotice(true);
		if(CClient.getUser().getInventory().getLegs().hasItem() && CClient.getUser().getInventory().getLegs().getItem().getDurability() <= 0)
			b_equip.showNotice(true);
		if(CClient.getUser().getInventory().getShield().hasItem() && CClient.getUser().getInventory().getShield().getItem().getDurability() <= 0)
			b_equip.showNotice(true);
		if(CClient.getUser().getInventory().getWeapon().hasItem() && CClient.getUser().getInventory().getWeapon().getItem().getDurability() <= 0)
			b_equip.showNotice(true);
	}
	
	/**
	 * Returns the holder set in the constructor. It is null only before setWindows runs.
	 */
	public UIHomeWindows getWindows() {
		return windows;
	}
	public void setWindows(UIHomeWindows windows) {
		this.windows = windows;
	}
	public BandComponent getBand() {
		return c_band;
	}
	/**
	 * Replacing the field does not swap the component already placed in the top table.
	 */
	public void setBand(BandComponent c_band) {
		this.c_band = c_band;
	}
	public AvatarHintComponent getHints() {
		return c_hints;
	}
	public void setHints(AvatarHintComponent c_hints) {
		this.c_hints = c_hints;
	}
	public WhiteButtonComponent getBEquip() {
		return b_equip;
	}
	/**
	 * updateEquipAlert acts on whatever button this field holds. The one already placed in the
	 * layout stays.
	 */
	public void setBEquip(WhiteButtonComponent b_equip) {
		this.b_equip = b_equip;
	}
	public YellowButtonComponent getBLeague() {
		return b_league;
	}
	public void setBLeague(YellowButtonComponent b_league) {
		this.b_league = b_league;
	}
	public YellowButtonComponent getBFight() {
		return b_fight;
	}
	public void setBFight(YellowButtonComponent b_fight) {
		this.b_fight = b_fight;
	}
	
	
	
}
