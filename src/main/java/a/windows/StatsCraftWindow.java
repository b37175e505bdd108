/*
 * Runs a window for refining one inventory item. The player spends iron to earn upgrade points and
 * spreads those points across item stats with plus and minus buttons. `init` resets all counters
 * and rebuilds the layout for the given item. `initButtons` wires listeners that change the shared
 * counters. Each change calls `updateButtons`, which re-derives enabled states and displayed
 * values from the counters. The refine button sends the chosen iron and point counts to the
 * server. The response updates the client user, refreshes other windows and shows a success or
 * failure result.
 */
package a.windows;

import a.api.StatisticEvents;
import a.client.CClient;
import a.config.Config;
import a.locale.i18n.CLng;
import a.requests.CRequest;
import a.requests.RequestEvent;
import a.ui.GameUI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import enums.ItemType;

import java.util.HashMap;

import mobi.welrolor.sounds.CSounds;

import proto.module.user.ModuleUser.ProtoInventory;
import proto.module.user.ModuleUser.ProtoItem;
import proto.module.user.ModuleUser.ProtoRefineItem;
import proto.module.user.ModuleUser.ProtoUser;

import ui.elements.Border;
import ui.elements.MoneySmall;
import ui.elements.Window;

public class StatsCraftWindow extends Window {
	
	// HERO STATS BLOCK
	private Button attack_plus = new Button(GameUI.getSkin(), "green");
	/**
	 * Plus/minus button pairs, one per stat; `init` replaces all of them before `initButtons`
	 * decorates them.
	 */
	private Button attack_minus = new Button(GameUI.getSkin(), "red");
	private Button defence_plus = new Button(GameUI.getSkin(), "green");
	private Button defence_minus = new Button(GameUI.getSkin(), "red");
	private Button hp_plus = new Button(GameUI.getSkin(), "green");
	private Button hp_minus = new Button(GameUI.getSkin(), "red");
	private Button crit_plus = new Button(GameUI.getSkin(), "green");
	private Button crit_minus = new Button(GameUI.getSkin(), "red");
	private Button blood_plus = new Button(GameUI.getSkin(), "green");
	private Button blood_minus = new Button(GameUI.getSkin(), "red");
	// LABELS
	private Label points_v;
	private Label hp_v;
	private Label attack_v;
	private Label defence_v;
	private Label crit_v;
	private Label blood_v;
	// DATA
	private ProtoItem item = null;
	/**
	 * Iron still available to spend in this session, seeded from the current user's iron on each
	 * `init` and decreased by the add-iron button.
	 */
	private int iron = 0;
	/**
	 * Iron spent in this session; this count is sent with the refine request.
	 */
	private int iron_used = 0;
	/**
	 * Unassigned upgrade points. Through the buttons, points plus the five stat counters always
	 * equal iron_used times `Config.POINTS_PER_UPGRADE`, because plus moves one point out and
	 * minus moves one back.
	 */
	private int points = 0;
	private int attack = 0;
	private int defence = 0;
	private int hp = 0;
	private int crit = 0;
	private int blood = 0;
	/**
	 * Set true once at least one iron has been added; refine also needs every earned point
	 * assigned.
	 */
	private boolean canRefine = false;
	// STATS BLOCK
	private Button add_iron = new Button(GameUI.getSkin(), "green");
	private Button refine  = new Button(GameUI.getSkin(), "green");
	private Label iron_l;
	private Label chance_v;
	/**
	 * Shows the repair cost, which grows with each added iron.
	 */
	private MoneySmall repair_v;
	
	
	/**
	 * Empties whatever the base `Window` set up and puts its root table back as the only child,
	 * filling the window.
	 */
	public StatsCraftWindow(){
		clear();
		add(getRoot()).expand().fill();
	}
	
	/**
	 * Must be called before showing, once per item. It resets every counter to zero so a reopened
	 * window starts with no iron spent or points assigned, then rebuilds the content and footer.
	 */
	public void init(ProtoItem itm) {
		iron = 0;
		iron_used = 0;
		points = 0;
		attack = 0;
		defence = 0;
		hp =0;
		crit = 0;
		blood = 0;
		canRefine = false;
		// New button objects are needed because `initButtons` adds a label and a listener each
		// time; reusing the previous buttons would stack extra labels and fire duplicate
		// listeners.
		attack_plus = new Button(GameUI.getSkin(), "green");
		attack_minus = new Button(GameUI.getSkin(), "red");
		defence_plus = new Button(GameUI.getSkin(), "green");
		defence_minus = new Button(GameUI.getSkin(), "red");
		hp_plus = new Button(GameUI.getSkin(), "green");
		hp_minus = new Button(GameUI.getSkin(), "red");
		crit_plus = new Button(GameUI.getSkin(), "green");
		crit_minus = new Button(GameUI.getSkin(), "red");
		blood_plus = new Button(GameUI.getSkin(), "green");
		blood_minus = new Button(GameUI.getSkin(), "red");
		add_iron = new Button(GameUI.getSkin(), "green");
		refine  = new Button(GameUI.getSkin(), "green");

		
		// The local iron budget is a copy of the user's iron; server-side iron changes only after
		// the refine response.
		iron = CClient.getUser().getIron();
		
		
		// Kept as the working copy; the add-iron listener replaces it with a rebuilt item carrying
		// the new repair cost and refine chance.
		this.item = itm;
		
		getTitle().setText( CLng.get("S_REFINE_ITEM") );
		
		// Clearing first keeps widgets from a previous `init` from piling up in the content table.
		getContent().clear();
		
		initButtons();
		// ITEM IMAGE
		Table table = new Table();
		// The atlas region name is "items/" followed by the base item's folder and image strings
		// joined directly, so folder must include its own trailing separator if one is needed.
		Image image = GameUI.getAtlasImage("items/"+item.getBaseItem().getFolder()+item.getBaseItem().getImage());
		Table img = new Table();
		img.setBackground( GameUI.getAtlasImage("white_splash").getDrawable() );
		img.add(image);
		
		Label name = new Label(CLng.get(item.getBaseItem().getName()), GameUI.getSkin(), "bold", GameUI.GRAY);
		Label durability = new Label(CLng.get("S_DURABILITY") + ":", GameUI.getSkin(), "default", GameUI.BLUE);
		Label repair = new Label(CLng.get("S_REPAIR_COST") + ":", GameUI.getSkin(), "default", GameUI.BLUE);
		Label chance = new Label(CLng.get("S_REFINE_CHANCE") + ":", GameUI.getSkin(), "default", GameUI.BLUE);
		// Shown as current durability over the base item's maximum, e.g. 40/100.
		Label durability_v = new Label("" + item.getDurability() + "/" + item.getBaseItem().getDurability(), GameUI.getSkin(), "default", GameUI.GRAY);
		repair_v = new MoneySmall(); repair_v.STROKE = false; repair_v.setTextColor(new Color(GameUI.GRAY));
		repair_v.setMoney(item.getRepairCost());
		// The refine chance label is updated in place by the add-iron listener.
		chance_v = new Label(""+item.getRefineChance()+"%", GameUI.getSkin(), "default", GameUI.GRAY);
		// LEFT BLOCK
		Table stats_1 = new Table();
		stats_1.add(name).colspan(2).left();
		stats_1.row();
		stats_1.add(durability).left();
		stats_1.add(durability_v).left().padLeft(3f).expandX();
		stats_1.row();
		stats_1.add(repair).left();
		stats_1.add(repair_v).left().padLeft(3f);
		stats_1.row();
		stats_1.add(chance).left();
		stats_1.add(chance_v).left().padLeft(3f);
		stats_1.row();
		stats_1.add(new Border()).colspan(2).fillX().height(1);
		// DESCRIPTION LABLES
		Label desc_1 = new Label(CLng.get("S_CRAFT_DESC_3"), GameUI.getSkin(), "normal", GameUI.BLUE); desc_1.setAlignment(Align.left);
		Label desc_2 = new Label(CLng.get("S_CRAFT_DESC_4"), GameUI.getSkin(), "normal", GameUI.BLUE); desc_2.setWrap(true); desc_2.setAlignment(Align.left);
		Label desc_3 = new Label(CLng.get("S_CRAFT_DESC_5"), GameUI.getSkin(), "normal", GameUI.BLUE); desc_3.setWrap(true); desc_3.setAlignment(Align.left);
		Label desc_4 = new Label(CLng.get("S_CRAFT_DESC_6"), GameUI.getSkin(), "normal", GameUI.BLUE); desc_4.setWrap(true); desc_4.setAlignment(Align.left);
		Table desc = new Table();
		desc.add(desc_1).padTop(5).expand().fill();desc.row();
		desc.add(desc_2).padTop(5).expand().fill();desc.row();
		desc.add(desc_3).padTop(5).expand().fill();desc.row();
		desc.add(desc_4).padTop(5).expand().fill();
		
		stats_1.row();
		stats_1.add(desc).colspan(2).fill().expand();
		
		// RIGHT BLOCK
		Label points = new Label(CLng.get("S_POINTS")+":", GameUI.getSkin(), "default", GameUI.BLUE);
		Label attack = new Label(CLng.get("S_ATTACK")+":", GameUI.getSkin(), "default", GameUI.BLUE);
		Label defence = new Label(CLng.get("S_DEFENCE")+":", GameUI.getSkin(), "default", GameUI.BLUE);
		Label hp = new Label(CLng.get("S_HP")+":", GameUI.getSkin(), "default", GameUI.BLUE);
		Label crit = new Label(CLng.get("S_CRITICAL")+":", GameUI.getSkin(), "default", GameUI.BLUE);
		// DATA
		points_v = new Label(""+item.getPoints(), GameUI.getSkin(), "default", GameUI.GRAY);
		attack_v = new Label(""+item.getAttack(), GameUI.getSkin(), "default", GameUI.GRAY);
		defence_v = new Label(""+item.getDefence(), GameUI.getSkin(), "default", GameUI.GRAY);
		hp_v = new Label(""+item.getHp(), GameUI.getSkin(), "default", GameUI.GRAY);
		// Critical and blood values are shown as percentages.
		crit_v = new Label(""+item.getCriticalChance()+"%", GameUI.getSkin(), "default", GameUI.GRAY);
		blood_v = new Label(""+item.getBloodChance()+"%", GameUI.getSkin(), "default", GameUI.GRAY);
		
		Table stats_2 = new Table();
		stats_2.add( img ).colspan(4).expand().center();
		stats_2.row();
		stats_2.add(points).right();
		stats_2.add( points_v ).left().padLeft(3f);
		stats_2.add();
		stats_2.add();
		stats_2.row();
		stats_2.add( new Border() ).colspan(4).fillX().height(1);
		stats_2.row();
		// The protobuf enum is mapped to the local `ItemType` by constant name; `Enum.valueOf`
		// throws IllegalArgumentException if no constant of that name exists. Weapons get an
		// attack row and every other type gets an hp row, each with its minus and plus buttons.
		if(ItemType.valueOf(item.getType().toString()) == ItemType.IT_WEAPON){
			stats_2.add(attack).right();
			stats_2.add( attack_v ).left().padLeft(3f);
			stats_2.add(attack_minus).pad(1).padLeft(10);
			stats_2.add(attack_plus).pad(1);
		}else{
			stats_2.add(hp).right();
			stats_2.add( hp_v ).left().padLeft(3f);
			stats_2.add(hp_minus).pad(1).padLeft(10);
			stats_2.add(hp_plus).pad(1);
		}
		stats_2.row();
		stats_2.add( new Border() ).colspan(4).fillX().height(1);
		stats_2.row();
		stats_2.add(crit).right();
		stats_2.add( crit_v ).left().padLeft(3f);
		stats_2.add(crit_minus).pad(1).padLeft(10);
		stats_2.add(crit_plus).pad(1);
		stats_2.row();
		stats_2.add( new Border() ).colspan(4).fillX().height(1);
		
		// Two columns: the image and stat rows on the left, name, durability, costs and
		// descriptions on the right.
		table.add(stats_2).top().pad(5).padRight(20).expand().fill();
		table.add(stats_1).top().padRight(5).expand().fill();
		
		getContent().add(table).expand().fill();
		
		
		// FOOTER
		Table footer = new Table();
		Image iron_ico = GameUI.getAtlasImage("blueprint-ico");
		iron_l = new Label("" +iron, GameUI.getSkin().get("big",Label.LabelStyle.class));
		// Red iron count warns that no iron is available to add.
		if(iron<=0) iron_l.setColor( new Color(Color.RED) );
		
		
		footer.add(iron_ico).padRight(5);
		footer.add(iron_l).padRight(20);
		footer.add(add_iron).fillY();
		footer.add(refine).fillY().expandX().right();
		
		// Footer is cleared for the same reason as the content, so repeated `init` calls do not
		// duplicate it.
		getFooter().clear();
		getFooter().add(footer).fill().expand();
		// INIT BUTTONS
		updateButtons();
	}
	
	/**
	 * Gives each freshly created button its label and listener. Every listener plays the button
	 * sound and then changes the shared counters. Most end in `updateButtons`, so enabled states
	 * and labels always follow the counters.
	 */
	private void initButtons(){
		
		attack_plus.add( new Label("+", GameUI.getSkin()) ).width(10);
		attack_minus.add( new Label("-", GameUI.getSkin()) ).width(10);
		defence_plus.add( new Label("+", GameUI.getSkin()) ).width(10);
		defence_minus.add( new Label("-", GameUI.getSkin()) ).width(10);
		
		hp_plus.add( new Label("+", GameUI.getSkin()) ).width(10);
		hp_minus.add( new Label("-", GameUI.getSkin()) ).width(10);
		crit_plus.add( new Label("+", GameUI.getSkin()) ).width(10);
		crit_minus.add( new Label("-", GameUI.getSkin()) ).width(10);
		blood_plus.add( new Label("+", GameUI.getSkin()) ).width(10);
		blood_minus.add( new Label("-", GameUI.getSkin()) ).width(10);
		
		add_iron.add(CLng.get("S_ADD_IRON"));
		refine.add(GameUI.getAtlasImage("craft_ico"));
		refine.add(CLng.get("S_REFINE"));
		// Refine starts disabled; only `updateButtons` re-enables it, once iron has been added and
		// all points are assigned.
		refine.setDisabled(true);
		
		
		attack_plus.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				CSounds.playButton();
				// Each plus listener moves one point from the pool into its stat, only while the
				// pool is positive. The matching minus listener moves it back only while that stat
				// is positive, so no counter goes below zero.
				if( getPoints()>0 ) {
					attack++;
					points--;
					updateButtons();
				}
			}
		});
		attack_minus.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				CSounds.playButton();
				if( getAttack()>0 ) {
					attack--;
					points++;
					updateButtons();
				}
			}
		});
		
		defence_plus.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				CSounds.playButton();
				if( getPoints()>0 ) {
					defence++;
					points--;
					updateButtons();
				}
			}
		});
		defence_minus.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				CSounds.playButton();
				if( getDefence()>0 ) {
					defence--;
					points++;
					updateButtons();
				}
			}
		});
	
		hp_plus.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				CSounds.playButton();
				if( getPoints()>0 ) {
					hp++;
					points--;
					updateButtons();
				}
			}
		});
		hp_minus.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				CSounds.playButton();
				if( getHp()>0 ) {
					hp--;
					points++;
					updateButtons();
				}
			}
		});	
		
		crit_plus.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				CSounds.playButton();
				if( getPoints()>0 ) {
					crit++;
					points--;
					updateButtons();
				}
			}
		});
		crit_minus.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				CSounds.playButton();
				if( getCrit()>0 ) {
					crit--;
					points++;
					updateButtons();
				}
			}
		});
		
		blood_plus.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				CSounds.playButton();
				if( getPoints()>0 ) {
					blood++;
					points--;
					updateButtons();
				}
			}
		});
		blood_minus.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				CSounds.playButton();
				if( getBlood()>0 ) {
					blood--;
					points++;
					updateButtons();
				}
			}
		});	
		// ADD IRON BUTTON
		add_iron.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				CSounds.playButton();
				// Each click spends one iron and adds `Config.POINTS_PER_UPGRADE` unassigned
				// points. For example, with that constant at 3, two clicks give 6 points, and
				// refine stays disabled until all 6 are placed.
				if( getIron()>0 ) {
					iron--;
					iron_used++;
					points += Config.POINTS_PER_UPGRADE;
					iron_l.setText( "" + iron);
					updateButtons();
					// Marked refinable after `updateButtons` has already run, so the refine
					// button's enabled state is not recomputed until the next stat click; with new
					// points unassigned it would stay disabled anyway.
					setCanRefine(true);
					// UPDATE ITEM PARAMETERS
					ProtoItem.Builder itemBuilder = ProtoItem.newBuilder(item);
					itemBuilder.setRepairCost(item.getRepairCost()+Config.IRON_UPGRADE_COST);
					itemBuilder.setRefineChance(item.getRefineChance()-Config.IRON_REFINE_CHANCE);
					// Clamped at the minimum. For example, with a chance of 50, a step of 10 and a
					// minimum of 20, successive irons give 40, 30, 20, then stay at 20, since a
					// value equal to the minimum is also reset to it.
					if(itemBuilder.getRefineChance() <= Config.MIN_REFINE_CHANCE) itemBuilder.setRefineChance(Config.MIN_REFINE_CHANCE);
					item = itemBuilder.build();
					
					repair_v.setMoney( item.getRepairCost() );
					chance_v.setText( ""+item.getRefineChance()+"%" );
				}
			}
		});	
		// REFINE ITEM BUTTON
		refine.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// `CRequest.refineItem` builds the request, and the returned bytes are handed to
				// `showLoading` below. The callback runs when the server answers and receives the
				// item id, iron spent and the five assigned point counts.
				CSounds.playButton();
				// SEND REQUEST
				byte[] data = CRequest.refineItem(item.getId(), iron_used, attack, defence, hp, crit, blood, new RequestEvent(){

					@Override
					public void onResponse(ByteString data) {
						// READ RESPONSE
						try {
							ProtoRefineItem response = ProtoRefineItem.parseFrom(data);
							boolean result = response.getResult();
							// The response carries the outcome flag, the new inventory, avatar and
							// iron. These replace the matching parts of a copy of the current
							// user, which is then stored back as the client user.
							ProtoInventory inventory = response.getInventory();
							
							// UPDATE USER INFO
							ProtoUser.Builder userBuilder = ProtoUser.newBuilder(CClient.getUser());
							// INVENTORY
							userBuilder.setInventory(inventory);
							// AVATAR
							userBuilder.setAvatar(response.getAvatar());
							// IRON
							userBuilder.setIron(response.getIron());
							// SET USER
							CClient.setUser(userBuilder.build());
							// UPDATE BAND
							CClient.getBand().updateUser(CClient.getUser());
							
							// UPDATE WINDOWS
							// INVENTORY WINDOW
							CClient.getHomeScreen().getUi().getWindows().getInventoryWindow().init( ItemType.valueOf(item.getType().toString()) );
							// The inventory window is re-initialised for the refined item's type,
							// and equipment is redrawn from the updated user.
							CClient.getHomeScreen().getUi().initEquip(CClient.getUser());
							// ITEM WINDOW
							if(result){
								// INIT
								ProtoItem craftedItem = response.getItem();
								// On success the item info window shows the item returned by the
								// server. The result window uses this window's working item for
								// its image and name.
								CClient.getHomeScreen().getUi().getWindows().getItemInfoWindow().initItem(craftedItem);
								// SHOW RESULT
								Image img = GameUI.getAtlasImage("items/" + item.getBaseItem().getFolder()+ item.getBaseItem().getImage());
								new CraftResultWindow(true, img, item.getBaseItem().getName());
							}else{
								// On failure the item info window is cleared with null and a fail
								// image is shown.
								CClient.getHomeScreen().getUi().getWindows().getItemInfoWindow().initItem(null);
								Image img = GameUI.getAtlasImage("craft_fail");
								new CraftResultWindow(false, img, null);
							}
							
							// LOG STATISTICS
							HashMap<String, String> params= new HashMap<String, String>(); 
							// The statistics event records the user's level and iron after the
							// response has been applied.
							params.put("Level", String.valueOf(CClient.getUser().getAvatar().getLevel()));
							params.put("Iron", String.valueOf(CClient.getUser().getIron()));
							CClient.logEvent(StatisticEvents.Upgrade_Item, params);
							
							// UPDATE USER STATS
							CClient.getHomeScreen().getUi().updateUserStats();
							CClient.getHomeScreen().getUi().updateEquipAlert();
							// CLOSE WINDOWS
							StatsCraftWindow.this.hide(false);
								
						} catch (InvalidProtocolBufferException e) {
							// A response that cannot be parsed is reported, and the window stays
							// open with no user change.
							CClient.onError("CRequest.refineItem", e.getMessage(), e);
							e.printStackTrace();
						}
						// Outside the try block, so the loading indicator is hidden both after a
						// normal response and after a parse failure.
						CClient.hideLoading();	
					}

				});

				// Shows the loading state using the request bytes returned above.
				CClient.showLoading(data); 
			}
		});
		
	}
	
	/**
	 * Recomputes every control from the counters. Plus buttons are enabled only while points
	 * remain, each minus button only while its stat is above zero, and add-iron only while iron
	 * remains. Stat labels show base plus assigned points times the per-point constant; for
	 * example, base attack 10 with 3 points at 2 per point shows 16.
	 */
	public void updateButtons(){
		// ADD POINTS TO ...
		if( getPoints()>0 ) {
			attack_plus.setDisabled(false);
			defence_plus.setDisabled(false);
			hp_plus.setDisabled(false);
			crit_plus.setDisabled(false);
			blood_plus.setDisabled(false);
		} else {
			attack_plus.setDisabled(true);
			defence_plus.setDisabled(true);
			hp_plus.setDisabled(true);
			crit_plus.setDisabled(true);
			blood_plus.setDisabled(true);
		}
		//DEC POINTS FROM ...
		if( getAttack()>0 ) 	attack_minus.setDisabled(false);
		else 	attack_minus.setDisabled(true);
		
		// Defence and blood counters are tracked and sent even though the layout in `init` does
		// not add their rows.
		if( getDefence()>0 ) 	defence_minus.setDisabled(false);
		else 	defence_minus.setDisabled(true);
		
		if( getHp()>0 ) 		hp_minus.setDisabled(false);
		else 	hp_minus.setDisabled(true);
		
		if( getCrit()>0 ) 		crit_minus.setDisabled(false);
		else	crit_minus.setDisabled(true);	
		
		if( getBlood()>0 ) 		blood_minus.setDisabled(false);
		else 	blood_minus.setDisabled(true);
		// ADD IRON BUTTON
		if( iron>0 )	add_iron.setDisabled(false);
		else 	add_iron.setDisabled(true);
		// POINTS
		points_v.setText("" + getPoints() );
		// Labels always derive from the current item plus counters, so they never drift from the
		// values that will be sent.
		attack_v.setText("" + (item.getAttack() + attack*Config.ATTACK_PER_POINT) );
		defence_v.setText("" + (item.getDefence() + defence*Config.DEFENCE_PER_POINT ) );
		hp_v.setText("" + (item.getHp() + hp*Config.HP_PER_POINT) );
		// Critical chance is formatted to one decimal with `String.format`, which uses the default
		// locale's decimal separator.
		Float d = item.getCriticalChance() + crit*Config.CRITICAL_PER_POINT;
	    String fmtString = String.format("%.1f", d );
		crit_v.setText("" + fmtString + "%" );
		blood_v.setText("" + (item.getBloodChance() + blood*Config.BLOOD_PER_POINT ) + "%");
		
		// Refine needs at least one iron added and the point pool at exactly zero, so every earned
		// point must be assigned before sending.
		if(isCanRefine() && getPoints()==0) 	refine.setDisabled(false);
		else 			refine.setDisabled(true);
	}
	
	/**
	 * Plain closing counts as a cancel and logs the cancel statistics event.
	 */
	@Override
	public void hide(){
		hide(true);
	}
	
	/**
	 * The refine response calls this with false, so a completed refine is not logged as a cancel.
	 * Either way the base window's `hide` runs.
	 */
	public void hide(boolean cancel){
		if(cancel){
			HashMap<String, String> params= new HashMap<String, String>(); 
			params.put("Level", String.valueOf(CClient.getUser().getAvatar().getLevel()));
			params.put("Iron", String.valueOf(CClient.getUser().getIron()));
			CClient.logEvent(StatisticEvents.Upgrade_Item_Cancel, params);
		}
		super.hide();
	}
	
	/**
	 * Public accessors expose the counters; the setters change the raw field only and do not call
	 * `updateButtons` or keep the point balance.
	 */
	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public int getAttack() {
		return attack;
	}

	public void setAttack(int attack) {
		this.attack = attack;
	}

	public int getDefence() {
		return defence;
	}

	public void setDefence(int defence) {
		this.defence = defence;
	}

	public int getHp() {
		return hp;
	}

	public void setHp(int hp) {
		this.hp = hp;
	}

	public int getCrit() {
		return crit;
	}

	public void setCrit(int crit) {
		this.crit = crit;
	}

	public int getBlood() {
		return blood;
	}

	public void setBlood(int blood) {
		this.blood = blood;
	}

	public int getIron() {
		return iron;
	}

	public void setIron(int iron) {
		this.iron = iron;
	}

	/**
	 * Read by `updateButtons` when deciding whether refine can be enabled.
	 */
	public boolean isCanRefine() {
		return canRefine;
	}

	public void setCanRefine(boolean canRefine) {
		this.canRefine = canRefine;
	}

	/**
	 * Matches the iron count that the refine request sends.
	 */
	public int getIronUsed() {
		return iron_used;
	}

	public void setIronUsed(int iron_used) {
		this.iron_used = iron_used;
	}


}
