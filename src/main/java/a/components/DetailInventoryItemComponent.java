/*
 * Builds the scrollable detail panel for an item the player already owns: name in grade colour,
 * image, level, a broken-item notice, a stat comparison against the equipped item in the same
 * slot, durability, and a repair row, with a refine button pinned below the scroll area. Pressing
 * repair sends a request built by CRequest. Its callback rebuilds the stored user from the
 * server's money and inventory, stores it with CClient.setUser, and only then refreshes the item
 * info, inventory, equipment and money displays, because those refreshes read the stored user.
 * Pressing refine opens the craft window for the same item.
 */
package a.components;

import a.api.StatisticEvents;
import a.client.CClient;
import a.item.ItemGrade;
import a.locale.i18n.CLng;
import a.requests.CRequest;
import a.requests.RequestEvent;
import a.ui.GameUI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import enums.ItemType;

import java.util.HashMap;

import mobi.welrolor.sounds.CSounds;

import proto.module.user.ModuleUser;

import ui.elements.Border;
import ui.elements.CLabel;
import ui.elements.MoneySmall;

/**
 * All work happens in the constructor and the class keeps no fields, so both listeners close over
 * the item snapshot passed in.
 */
public class DetailInventoryItemComponent extends Table {
    /**
     * CClient.getUser() must already be set, because the level check and the equipped-item
     * comparison read it here, at build time.
     */
    public DetailInventoryItemComponent(final ModuleUser.ProtoItem item) {
        // The atlas key is "items/" followed directly by the folder and image names, with no
        // separator added between them.
        Image i_image = GameUI.getAtlasImage("items/"  + item.getBaseItem().getFolder() + item.getBaseItem().getImage());
        final MoneySmall c_money = new MoneySmall();
        Table t_image = new Table();
        final Button b_repair = new Button(GameUI.getSkin().get("default", Button.ButtonStyle.class));
        Button b_refine = new Button(GameUI.getSkin().get("blue", Button.ButtonStyle.class));
        CLabel l_repair = new CLabel(CLng.get("S_REPAIR"), GameUI.getSkin());
        CLabel l_repair_cost = new CLabel(CLng.get("S_REPAIR_COST"), GameUI.getSkin(),"small");
        CLabel l_refine = new CLabel(CLng.get("S_REFINE"), GameUI.getSkin());
        final Table t_content = new Table();
        ScrollPane scroll = new ScrollPane(t_content, GameUI.getSkin());
        CLabel l_name = new CLabel(CLng.get(item.getBaseItem().getName()), GameUI.getSkin());
        l_name.setColor(ItemGrade.getGradeColor(item));
        CLabel l_level = new CLabel(CLng.get("S_LEVEL") + " " +  item.getBaseItem().getLevel(), GameUI.getSkin());
        CLabel l_small_level = new CLabel(CLng.get("S_LEVEL_TOO_SMALL"), GameUI.getSkin());
        // Shows current and maximum durability, e.g. "30/100" for an item worn to 30 of a base
        // maximum of 100.
        CLabel l_durability = new CLabel(CLng.get("S_DURABILITY") + " " + item.getDurability() + "/" + item.getBaseItem().getDurability(), GameUI.getSkin());
        final CLabel l_item_broken = new CLabel(CLng.get("S_ITEM_BROKEN"), GameUI.getSkin(), "default", Color.RED);
        Label l_item_broken_desc = new Label(CLng.get("S_ITEM_BROKEN_DESC"), GameUI.getSkin(), "small", Color.WHITE);

        setBackground(GameUI.get9("black_bg"));
        pad(5f);

        // The cost is shown only in the repair row, which is added further down and only for
        // damaged items.
        c_money.setMoney(item.getRepairCost());
        t_image.setBackground(GameUI.getAtlasImage("white_splash").getDrawable());
        t_image.add(i_image);

        l_small_level.setStyle(GameUI.getSkin().get("small", Label.LabelStyle.class));
        scroll.setFadeScrollBars(false);
        // In libGDX the fifth ScrollPaneStyle argument is the vertical scroll knob, so only that
        // knob is drawn and the background and horizontal parts stay empty.
        scroll.setStyle(new ScrollPane.ScrollPaneStyle(null, null, null, null, GameUI.getAtlasImage("separator").getDrawable()));
        b_repair.add(l_repair);
        b_refine.add(GameUI.getAtlasImage("blueprint-ico")).padRight(5);
        b_refine.add(l_refine);

        l_item_broken_desc.setWrap(true);

        // The repair request is built with its response callback attached, sent, and the repair
        // sound is played at once, without waiting for the server.
        b_repair.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                byte[] data = CRequest.repairItem(item.getId(), new RequestEvent() {
                    @Override
                    public void onResponse(ByteString data) {
                        // An empty response is ignored: nothing is parsed, stored or refreshed.
                        if (data.size()>0) {
                            try {
                                ModuleUser.ProtoRepair p_repair = ModuleUser.ProtoRepair.parseFrom(data);
                                // The builders copy the captured item and the current user.
                                // Protobuf messages are immutable, so changes only take effect
                                // once the rebuilt copies are stored or passed on.
                                ModuleUser.ProtoItem.Builder p_item = ModuleUser.ProtoItem.newBuilder(item);
                                ModuleUser.ProtoUser.Builder p_user = ModuleUser.ProtoUser.newBuilder(CClient.getUser());

                                // The new durability comes from the server (getDuradility); it is
                                // not computed on the client.
                                p_item.setDurability(p_repair.getDuradility());

                                p_user.setMoney(p_repair.getMoney());
                                // Money and the whole inventory are replaced with the server's
                                // values rather than adjusted locally.
                                p_user.setInventory(p_repair.getInventory());
                                // The user must be stored before the refresh calls below, because
                                // they read CClient.getUser().
                                CClient.setUser(p_user.build());

                                CClient.getHomeScreen().getUi().getWindows().getItemInfoWindow().initItem(p_item.build());
                                // The proto item type is mapped to enums.ItemType by constant
                                // name, so both enums must use the same names or valueOf throws
                                // IllegalArgumentException.
                                CClient.getHomeScreen().getUi().getWindows().getInventoryWindow().init(ItemType.valueOf(p_item.getType().toString()));

                                CClient.getHomeScreen().getUi().initEquip(CClient.getUser());
                                CClient.getHomeScreen().getUi().updateMoney();
                                CClient.getHomeScreen().getUi().updateEquipAlert();

                                HashMap<String, String> params = new HashMap<>();
                                params.put("Level", String.valueOf(p_user.getAvatar().getLevel()));

                                CClient.logEvent(StatisticEvents.Repai_Item, params);
                            } catch (InvalidProtocolBufferException e) {
                                // A malformed response is reported through CClient.onError and
                                // leaves the stored user unchanged.
                                CClient.onError("CRequest.repairItem", e.getMessage(), e);
                                e.printStackTrace();
                            }
                        }
                    }
                });
                CClient.sendObject(data);
                CSounds.playRepair();
            }
        });

        // Refine opens the craft window with the item as it was when this panel was built, then
        // logs the player's level and iron.
        b_refine.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                CClient.getHomeScreen().getUi().getWindows().getStartCraftWindow().init(item);
                CClient.getHomeScreen().getUi().getWindows().getStartCraftWindow().show();

                HashMap<String, String> params = new HashMap<>();
                params.put("Level", String.valueOf(CClient.getUser().getAvatar().getLevel()));
                params.put("Iron", String.valueOf(CClient.getUser().getIron()));
                CClient.logEvent(StatisticEvents.Upgrade_Item_Start, params);
            }
        });

        // At full durability the button is disabled. The repair row below is only added when
        // durability is under the maximum, so a repair button that is actually shown is always
        // enabled.
        if (item.getDurability() >= item.getBaseItem().getDurability()) {
            b_repair.setDisabled(true);
        }

        l_name.setWrap(true);
        l_name.setAlignment(Align.center);
        t_content.add(l_name).pad(5).padTop(0).fillX();
        t_content.row();
        t_content.add(t_image);
        t_content.row();
        t_content.add(l_level).left();
        t_content.row();
        // A level 4 avatar viewing a level 6 item gets an orange level line plus an orange warning
        // row.
        if (CClient.getUser().getAvatar().getLevel() < item.getBaseItem().getLevel()) {
            l_level.setColor(Color.ORANGE);
            l_small_level.setColor(Color.ORANGE);
            t_content.add(l_small_level).left(); t_content.row();
        }

        //statistic
        t_content.add(new Border()).fillX().height(1).padTop(5); t_content.row();

        // The broken notice appears when durability is zero or below, in addition to the
        // durability line further down.
        if (item.getDurability() <= 0) {
            t_content.add(l_item_broken).left();
            t_content.row();
            t_content.add(l_item_broken_desc).left().fill();
            t_content.row();
        }

        // The item is compared with the equipped item in its slot; two-handed weapons are compared
        // with the weapon slot, and any other type gets no comparison row.
        switch (item.getType()) {
            case IT_HEAD:
                StatsCompareComponent scc = new StatsCompareComponent(item, CClient.getUser().getInventory().getHead().getItem());
                t_content.add(scc).fill();
                break;
            case IT_BODY:
                StatsCompareComponent scc1 = new StatsCompareComponent(item, CClient.getUser().getInventory().getBody().getItem());
                t_content.add(scc1).fill();
                break;
            case IT_LEGS:
                StatsCompareComponent scc2 = new StatsCompareComponent(item, CClient.getUser().getInventory().getLegs().getItem());
                t_content.add(scc2).fill();
                break;
            case IT_WEAPON:
                StatsCompareComponent scc3 = new StatsCompareComponent(item, CClient.getUser().getInventory().getWeapon().getItem());
                t_content.add(scc3).fill();

                break;
            case IT_SHIELD:
                StatsCompareComponent scc4 = new StatsCompareComponent(item, CClient.getUser().getInventory().getShield().getItem());
                t_content.add(scc4).fill();
                break;
            case IT_TWO_HANDED_WEAPON:
                StatsCompareComponent scc5= new StatsCompareComponent(item, CClient.getUser().getInventory().getWeapon().getItem());
                t_content.add(scc5).fill();
                break;
            default:
                break;
        }

        t_content.row();
        t_content.add(new Border()).fillX().height(1).padTop(5);
        t_content.row();

        t_content.add(l_durability).left();
        t_content.row();

        //repair
        if (item.getDurability() < item.getBaseItem().getDurability()) {
            // The cost label and money widget sit stacked in an expanding left column, with the
            // 40-pixel-high repair button on the right.
            Table t_repair = new Table();
            Table t_repair_m = new Table();

            t_repair_m.add(l_repair_cost).left().padTop(5); t_repair_m.row();
            t_repair_m.add(c_money).left().expand();
            t_repair.add(t_repair_m).expand().fillX().top();
            t_repair.add(b_repair).height(40);

            t_content.add(t_repair).expandX().fillX();
            t_content.row();
        }

        // An empty expanding cell takes the leftover height so the rows above stay packed at the
        // top of the scroll pane.
        t_content.add().expand();

        add(scroll).expand().fill().colspan(1);
        row();

        // The refine button sits outside the scroll pane, so it stays visible at full width
        // however long the content is.
        add(b_refine).height(40).expandX().fillX();
    }
}
