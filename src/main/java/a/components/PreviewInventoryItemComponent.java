/*
 * Builds one selectable inventory row for a protobuf item: an image with an optional delete
 * button, then name, level, durability and refine labels, then an equip or unequip button. Each
 * action builds a request whose response is parsed as the updated user. That user is stored in
 * CClient and used to redraw the equipment panel, the inventory window filtered by the item's
 * type, and the item info window. Rows share c_list with their siblings, so clicking one restyles
 * every row and marks only the row with a matching id as checked.
 */
package a.components;

import a.client.CClient;
import a.item.ItemGrade;
import a.locale.i18n.CLng;
import a.requests.CRequest;
import a.requests.RequestEvent;
import a.ui.GameUI;
import a.windows.ConfirmWindow;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import enums.ItemType;

import java.util.List;

import mobi.welrolor.sounds.CSounds;

import proto.module.user.ModuleUser;

import ui.elements.CLabel;

public class PreviewInventoryItemComponent extends Button {

    /**
     * Copied from the item at construction; the row-click listener compares it with each sibling's
     * id.
     */
    private int item_id = 0;

    /**
     * c_list should hold every row shown together, this one included; it is read on each click,
     * not here, so rows added to it later are still restyled.
     */
    public PreviewInventoryItemComponent(final ModuleUser.ProtoItem item, final List<PreviewInventoryItemComponent> c_list) {
        item_id = item.getId();

        String s_name = CLng.get(item.getBaseItem().getName());
        Image i_image = GameUI.getAtlasImage("items/" + item.getBaseItem().getFolder() + item.getBaseItem().getImage());
        
        CLabel l_name = new CLabel(s_name, GameUI.getSkin());
        l_name.setColor(ItemGrade.getGradeColor(item));
        
        CLabel l_level = new CLabel(CLng.get("S_LEVEL") + " " + item.getBaseItem().getLevel(), GameUI.getSkin(), "small", Color.WHITE);
        
        CLabel l_durability = new CLabel(CLng.get("S_DURABILITY") + " " + item.getDurability() + "/" + item.getBaseItem().getDurability(), GameUI.getSkin(), "small", Color.WHITE);
        CLabel l_refine_chance = new CLabel(CLng.get(ItemGrade.getGradeName(item)) + " " + item.getRefineChance() + "%", GameUI.getSkin(), "small", Color.WHITE);
        
        CLabel l_item_broken = new CLabel(CLng.get("S_ITEM_BROKEN"), GameUI.getSkin(), "default", Color.ORANGE);

        Table t_image = new Table();
        Table t_content = new Table();
        Table t_buttons = new Table();

        final Button b_equip = new Button(GameUI.getSkin().get("green", ButtonStyle.class));
        Button b_delete = new Button(GameUI.getSkin().get("transparent", ButtonStyle.class));
        
        final CLabel l_equip = new CLabel(CLng.get("S_EQUIP_ITEM"), GameUI.getSkin());
        final CLabel l_unequip = new CLabel(CLng.get("S_UNEQUIP_ITEM"), GameUI.getSkin());

        this.setStyle(GameUI.getSkin().get("preview-item", ButtonStyle.class));
        
        // The refine label takes the same grade colour as the name, and its text is the translated
        // grade name followed by the refine chance percentage.
        l_refine_chance.setColor(ItemGrade.getGradeColor(item));
        
        b_delete.add(GameUI.getAtlasImage("delete_button"));

        t_image.setBackground(GameUI.getAtlasImage("white_splash").getDrawable());
        
        // Only unequipped items get a delete button, so an equipped item cannot be deleted from
        // this row.
        if (!item.getEquipped())
        	t_image.add(b_delete).top().padRight(-26);
        
        t_image.add(i_image).expand();

        b_delete.setZIndex(10);

        t_content.add(l_name).left().expand().padBottom(10);
        t_content.row();
        
        // The style only colours the button by state; its label and listener are picked further
        // down by the same equipped flag.
        if (item.getEquipped())
            b_equip.setStyle(GameUI.getSkin().get("red", ButtonStyle.class));
        else
            b_equip.setStyle(GameUI.getSkin().get("default", ButtonStyle.class));
        
        t_content.add(l_level).left();
        t_content.row();
        t_content.add(l_durability).left();
        
        // Zero or negative durability turns the durability label orange and inserts a broken
        // warning row before the refine line.
        if (item.getDurability() <= 0)
        {
        	l_durability.setColor(Color.ORANGE);

            t_content.row();
        	t_content.add(l_item_broken).left();
        }
        
        t_content.row();
        t_content.add(l_refine_chance).left();
        
        b_delete.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Nothing is requested until the confirm window's own change listener fires; the
                // window appears once it is added to the stage.
                ConfirmWindow cw = new ConfirmWindow("S_DELETE_ITEM", null, GameUI.getAtlasImage("items/" + item.getBaseItem().getFolder() + item.getBaseItem().getImage()));
                cw.update(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        byte[] data = CRequest.deleteItem(item.getId(), new RequestEvent() {
                            @Override
                            public void onResponse(ByteString data) {
                                try {
                                    ModuleUser.ProtoUser p_user = ModuleUser.ProtoUser.parseFrom(data);
                                    CClient.setUser(p_user);
                                    CClient.getHomeScreen().getUi().initEquip(p_user);
                                    // The proto type is mapped to the client ItemType by name, so
                                    // valueOf throws IllegalArgumentException if the client enum
                                    // lacks that name.
                                    CClient.getHomeScreen().getUi().getWindows().getInventoryWindow().init(ItemType.valueOf(item.getType().toString()));
                                    // The info window is reset with null because the item it may
                                    // have been showing has just been deleted.
                                    CClient.getHomeScreen().getUi().getWindows().getItemInfoWindow().initItem(null);
                                } catch (InvalidProtocolBufferException e) {
                                    CClient.onError("CRequest.deleteItem", e.getMessage(), e);
                                    e.printStackTrace();
                                }
                                // Placed after the try/catch so the loading indicator is hidden on
                                // both the success and the parse-failure paths.
                                CClient.hideLoading();
                            }
                        });
                        // The bytes built by the request call go to showLoading; the response
                        // callback above later ends that with hideLoading.
                        CClient.showLoading(data);
                    }
                });
                CClient.getStage().addActor(cw);
            }
        });
        
        // Equipping is blocked while the avatar level is below the item level; an equipped item is
        // left enabled so it can still be unequipped.
        if (CClient.getUser().getAvatar().getLevel() < item.getBaseItem().getLevel() && !item.getEquipped())
        	b_equip.setDisabled(true);
        
        if (item.getEquipped()) {
            b_equip.add(l_unequip);

            b_equip.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    byte[] data = CRequest.unequipItem(item.getId(), new RequestEvent() {
                        @Override
                        public void onResponse(ByteString data) {
                            try {
                                ModuleUser.ProtoUser p_user = ModuleUser.ProtoUser.parseFrom(data);
                                CClient.setUser(p_user);
                                // Unlike delete, equip and unequip also refresh the band and,
                                // after the windows, the equip alert.
                                CClient.getBand().update();
                                CClient.getHomeScreen().getUi().initEquip(p_user);
                                CClient.getHomeScreen().getUi().getWindows().getInventoryWindow().init(ItemType.valueOf(item.getType().toString()));
                                CClient.getHomeScreen().getUi().getWindows().getItemInfoWindow().initItem(null);
                                CClient.getHomeScreen().getUi().updateEquipAlert();
                            } catch (InvalidProtocolBufferException e) {
                                CClient.onError("CRequest.unequipItem", e.getMessage(), e);
                                e.printStackTrace();
                            }
                            CClient.hideLoading();
                        }
                    });
                    CClient.showLoading(data);
                    CSounds.playEquip();
                }
            });
        }
        else {
            b_equip.add(l_equip);

            b_equip.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                	byte[] data = CRequest.equipItem(item.getId(), new RequestEvent() {
						@Override
						public void onResponse(ByteString data) {
							try {
								ModuleUser.ProtoUser p_user = ModuleUser.ProtoUser.parseFrom(data);
								CClient.setUser(p_user);
								CClient.getBand().update();
								CClient.getHomeScreen().getUi().initEquip(p_user);
								CClient.getHomeScreen().getUi().getWindows().getInventoryWindow().init(ItemType.valueOf(item.getType().toString()));

								// The captured item still holds its state from before the request,
								// so the info window gets a protobuf copy with equipped set to
								// true.
								ModuleUser.ProtoItem.Builder p_item = ModuleUser.ProtoItem.newBuilder(item);
								p_item.setEquipped(true);
								CClient.getHomeScreen().getUi().getWindows().getItemInfoWindow().initItem(p_item.build());
								CClient.getHomeScreen().getUi().updateEquipAlert();
							} catch (InvalidProtocolBufferException e) {
                                CClient.onError("CRequest.equipItem", e.getMessage(), e);
								e.printStackTrace();
							}
							CClient.hideLoading();
						}
                    });
                	CClient.showLoading(data);
                	CSounds.playEquip();
                }
            });
        }
        
        // Same comparison as the equip check, without the equipped exception: the level label
        // turns orange whenever the item outranks the avatar.
        if (item.getBaseItem().getLevel() > CClient.getUser().getAvatar().getLevel())
        	l_level.setColor(Color.ORANGE);

        t_buttons.add(b_equip).width(70).height(40);

        this.add(t_image).padRight(5);
        this.add(t_content).expand().left().top();
        this.add(t_buttons).top().expandY().fill();
        
        // Example: rows with ids 3, 5 and 7 in c_list; clicking row 5 sets 5 to the checked style
        // and 3 and 7 back to plain, then shows this row's item.
        this.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
                for (PreviewInventoryItemComponent c_item : c_list) {
                    if (c_item.getItemId() != getItemId())
                        c_item.setStyle(GameUI.getSkin().get("preview-item", ButtonStyle.class));
                    else
                        c_item.setStyle(GameUI.getSkin().get("preview-item-checked", ButtonStyle.class));
                }
                
                CClient.getHomeScreen().getUi().getWindows().getItemInfoWindow().initItem(item);
			}
		});
        
    }

    public int getItemId() {
        return item_id;
    }

    /**
     * Changing the id affects only selection matching; labels and request listeners keep using the
     * item captured by the constructor.
     */
    public void setItemId(int item_id) {
        this.item_id = item_id;
    }

}
