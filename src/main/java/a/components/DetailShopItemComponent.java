/*
 * Builds the scrollable detail panel for a shop item: name, image, level with a too-low-level
 * warning, a stat comparison against the equipped item, and the price with a not-enough-money
 * warning. A fixed-size buy button sits below. The button is disabled when the avatar's level or
 * money falls short. Pressing it hands the buy request to CClient.showLoading. The callback either
 * appends the bought item to the stored user's inventory and closes the shop windows, or shows a
 * failure result. In both cases, and also after a parse error, it hides the loading indicator.
 */
package a.components;

import a.api.StatisticEvents;
import a.client.CClient;
import a.locale.i18n.CLng;
import a.requests.CRequest;
import a.requests.RequestEvent;
import a.ui.GameUI;
import a.windows.BuyResultWindow;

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

import java.util.HashMap;

import proto.module.user.ModuleUser;

import ui.elements.Border;
import ui.elements.CLabel;
import ui.elements.MoneySmall;

public class DetailShopItemComponent extends Table {
    /**
     * The item is a base item definition rather than an owned item. CClient.getUser() must be set
     * at build time for the level, money and comparison checks.
     */
    public DetailShopItemComponent(final ModuleUser.ProtoBaseItem item) {
        Image i_image = GameUI.getAtlasImage("items/" + item.getFolder() + item.getImage());
        final MoneySmall c_money = new MoneySmall();
        Table t_image = new Table();
        final Button b_buy = new Button(GameUI.getSkin().get("default", Button.ButtonStyle.class));
        CLabel l_buy = new CLabel(CLng.get("S_BUY"), GameUI.getSkin());
        final Table t_content = new Table();
        ScrollPane scroll = new ScrollPane(t_content, GameUI.getSkin());
        CLabel l_name = new CLabel(CLng.get(item.getName()), GameUI.getSkin());
        CLabel l_level = new CLabel(CLng.get("S_LEVEL") + " " +  item.getLevel(), GameUI.getSkin());
        CLabel l_small_level = new CLabel(CLng.get("S_LEVEL_TOO_SMALL"), GameUI.getSkin());
        CLabel l_no_money = new CLabel(CLng.get("S_NOT_ENOUGHT_MONEY"), GameUI.getSkin());

        setBackground(GameUI.get9("black_bg"));
        pad(5f);

        // The price shown is the base item's cost; the same value gates the buy button and the
        // money warning.
        c_money.setMoney(item.getCost());

        t_image.setBackground(GameUI.getAtlasImage("white_splash").getDrawable());
        t_image.add(i_image);

        b_buy.add(l_buy);

        l_small_level.setStyle(GameUI.getSkin().get("small", Label.LabelStyle.class));
        l_no_money.setStyle(GameUI.getSkin().get("small", Label.LabelStyle.class));

        scroll.setFadeScrollBars(false);
        scroll.setStyle(new ScrollPane.ScrollPaneStyle(null, null, null, null, GameUI.getAtlasImage("separator").getDrawable()));

        // Either shortfall disables buying. For example, a level 5 avatar with 900 money cannot
        // buy a level 3 item costing 1000.
        if (CClient.getUser().getAvatar().getLevel() < item.getLevel()
                || CClient.getUser().getMoney() < item.getCost()) {
            b_buy.setDisabled(true);
        }

        b_buy.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Unlike repair, the request bytes go to CClient.showLoading instead of
                // CClient.sendObject, and the callback below ends with hideLoading.
                byte[] data = CRequest.buyItem(item.getId(), new RequestEvent() {
                    @Override
                    public void onResponse(ByteString data) {
                        // hideLoading sits after the try/catch, so the indicator is hidden on
                        // success, on a refused purchase and on a parse failure alike.
                        try {
                            ModuleUser.ProtoBuyItem p_buy = ModuleUser.ProtoBuyItem.parseFrom(data);
                            ModuleUser.ProtoUser.Builder p_user = ModuleUser.ProtoUser.newBuilder(CClient.getUser());
                            // The inventory builder starts from the current stored inventory, so
                            // the purchase is appended locally and the inventory is not replaced
                            // from the server.
                            ModuleUser.ProtoInventory.Builder p_inventory = ModuleUser.ProtoInventory.newBuilder(CClient.getUser().getInventory());

                            // A response without an item counts as a refused purchase and shows
                            // the failure result with no image and item id 0.
                            if (p_buy.hasItem()) {
                                ModuleUser.ProtoItem p_item = p_buy.getItem();

                                p_inventory.addItems(p_item);
                                // Money is taken from the server's value, not computed as current
                                // money minus cost.
                                p_user.setMoney(p_buy.getMoney());
                                p_user.setInventory(p_inventory.build());
                                CClient.setUser(p_user.build());

                                CClient.getHomeScreen().getUi().updateMoney();
                                Image img = GameUI.getAtlasImage("items/" + item.getFolder() + item.getImage());
                                // The result window gets a freshly loaded image and the new item's
                                // server id. The shop and item list windows are hidden right after
                                // it opens.
                                new BuyResultWindow(true, img, item.getName(), p_item.getId());
                                CClient.getHomeScreen().getUi().getWindows().getItemsShopWindow().hide();
                                CClient.getHomeScreen().getUi().getWindows().getItemsListWindow().hide();

                                HashMap<String, String> params = new HashMap<>();
                                params.put("Item", item.getName());
                                params.put("Level", String.valueOf(p_user.getAvatar().getLevel()));
                                // The purchase event records the item name and the avatar level
                                // from the rebuilt user.
                                CClient.logEvent(StatisticEvents.Buy_Item, params);
                            } else{
                                new BuyResultWindow(false, null, item.getName(), 0);
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // A malformed response is reported through CClient.onError, and no
                            // inventory change is stored.
                            CClient.onError("CRequest.buyItem", e.getMessage(), e);
                            e.printStackTrace();
                        }
                        CClient.hideLoading();
                    }
                });
                CClient.showLoading(data);
            }
        });

        l_name.setWrap(true);
        l_name.setAlignment(Align.center);
        t_content.add(l_name).pad(5).fillX();
        t_content.row();
        t_content.add(t_image);
        t_content.row();
        t_content.add(l_level).left();
        t_content.row();
        // The warning row is red here, while the level line itself turns orange.
        if (CClient.getUser().getAvatar().getLevel() < item.getLevel()) {
            l_level.setColor(Color.ORANGE);
            l_small_level.setColor(Color.RED);
            t_content.add(l_small_level).left(); t_content.row();
        }
        //statistic
        t_content.add(new Border()).fillX().height(1).padTop(5); t_content.row();
        // Compares the offered item with the equipped item in the matching slot, treating
        // two-handed weapons as the weapon slot. Other types get no comparison.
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

        t_content.add(c_money).left().padTop(5);
        t_content.row();
        // When money is short the price turns orange and a red warning row follows, matching the
        // disable check on the buy button.
        if (CClient.getUser().getMoney() < item.getCost()) {
            c_money.setTextColor(Color.ORANGE);
            l_no_money.setColor(Color.RED);
            t_content.add(l_no_money).left(); t_content.row();
        }

        t_content.add().expand();

        add(scroll).expand().fill();
        row();
        // The buy button keeps a fixed 100 by 40 size outside the scroll pane instead of
        // stretching to full width.
        add(b_buy).width(100).height(40);
    }
}
