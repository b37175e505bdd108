/*
 * Builds a pre-refine preview window for one item: a title, the item image, two stat columns, two
 * description lines and a footer holding the player's iron count and one button. init rebuilds the
 * content and footer from the given item and the user's current iron, and stores the item for
 * getItem. When iron is zero or less the button opens the iron shop window. Otherwise it
 * initializes the stats craft window with the same item, shows it and hides this window. Content
 * and footer are filled only by init.
 */
package a.windows;

import a.client.CClient;
import a.locale.i18n.CLng;
import a.ui.GameUI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import proto.module.user.ModuleUser;

import ui.elements.Border;
import ui.elements.MoneySmall;
import ui.elements.Window;

public class StartCraftWindow extends Window {
    /**
     * Stays null until init or setItem runs, so getItem returns null before that.
     */
    private ModuleUser.ProtoItem item = null;

    public void init(ModuleUser.ProtoItem item) {
        setItem(item);
        getTitle().setText(CLng.get(item.getBaseItem().getName()));
        // Clearing first keeps repeated init calls from stacking rows from earlier items below the
        // new ones.
        getContent().clear();
        // Iron is read once here. The label text and the choice of button action both use this
        // value and do not change if iron changes while the window stays open.
        int iron = CClient.getUser().getIron();

        Table t_top = new Table();
        Table t_image = new Table();
        Table t_stats_1 = new Table();
        Table t_stats_2 = new Table();
        Table t_footer = new Table();

        Button b_refine = new Button(GameUI.getSkin());
        // No separator is added between folder and image name. For example, folder "weapons/" with
        // image "sword" gives "items/weapons/sword".
        Image image = GameUI.getAtlasImage("items/" + item.getBaseItem().getFolder() + item.getBaseItem().getImage());
        Image i_iron = GameUI.getAtlasImage("blueprint-ico");

        Label l_iron = new Label(iron + "", GameUI.getSkin().get("big", Label.LabelStyle.class));

        Label l_attack = new Label(CLng.get("S_ATTACK") + ":", GameUI.getSkin(), "default", GameUI.BLUE);
        Label l_defence = new Label(CLng.get("S_DEFENCE") + ":", GameUI.getSkin(), "default", GameUI.BLUE);
        Label l_hp = new Label(CLng.get("S_HP") + ":", GameUI.getSkin(), "default", GameUI.BLUE);
        Label l_crit = new Label(CLng.get("S_CRITICAL") + ":", GameUI.getSkin(), "default", GameUI.BLUE);

        Label v_attack = new Label(item.getAttack() + "", GameUI.getSkin(), "default", GameUI.GRAY);
        Label v_defence = new Label(item.getDefence() + "", GameUI.getSkin(), "default", GameUI.GRAY);
        Label v_hp = new Label(item.getHp() + "", GameUI.getSkin(), "default", GameUI.GRAY);
        Label v_crit = new Label(item.getCriticalChance() + "%", GameUI.getSkin(), "default", GameUI.GRAY);

        Label l_durability = new Label(CLng.get("S_DURABILITY") + ":", GameUI.getSkin(), "default", GameUI.BLUE);
        Label l_repair = new Label(CLng.get("S_REPAIR_COST") + ":", GameUI.getSkin(), "default", GameUI.BLUE);
        Label l_chance = new Label(CLng.get("S_REFINE_CHANCE") + ":", GameUI.getSkin(), "default", GameUI.BLUE);

        // Shows current durability over the base item's durability, for example 37/50.
        Label v_durability = new Label(
                item.getDurability() + "/" + item.getBaseItem().getDurability(),
                GameUI.getSkin(),
                "default",
                GameUI.GRAY
        );
        // The refine chance is shown as given, with a percent sign appended and no scaling.
        Label v_chance = new Label(item.getRefineChance() + "%", GameUI.getSkin(), "default", GameUI.GRAY);

        Label l_desc_1 = new Label(CLng.get("S_CRAFT_DESC_1"), GameUI.getSkin(), "normal", GameUI.BLUE);
        Label l_desc_2 = new Label(CLng.get("S_CRAFT_DESC_2"), GameUI.getSkin(), "normal", GameUI.BLUE);
        MoneySmall c_money = new MoneySmall();
        c_money.setTextColor(new Color(Color.BLACK));
        // STROKE is a public field on MoneySmall, so it is set directly rather than through a
        // setter.
        c_money.STROKE = false;

        // The repair cost goes through MoneySmall instead of a plain label, so it sits in the
        // value column of the second stat table.
        c_money.setMoney(item.getRepairCost());

        l_desc_1.setWrap(true);
        l_desc_1.setAlignment(Align.left);
        l_desc_2.setWrap(true);
        l_desc_2.setAlignment(Align.left);
        b_refine.setStyle(GameUI.getSkin().get("blue", Button.ButtonStyle.class));

        t_image.setBackground(GameUI.getAtlasImage("white_splash").getDrawable());

        t_image.add(image);

        // Each stat row pairs a right-aligned label with a left-aligned value. A one-pixel Border
        // row spanning both columns follows each pair as a divider.
        t_stats_1.add(l_attack).right().padLeft(5f);
        t_stats_1.add(v_attack).left().padLeft(3f);
        t_stats_1.row();
        t_stats_1.add(new Border()).colspan(2).fillX().height(1f);
        t_stats_1.row();
        t_stats_1.add(l_defence).right().padLeft(5f);
        t_stats_1.add(v_defence).left().padLeft(3f);
        t_stats_1.row();
        t_stats_1.add(new Border()).colspan(2).fillX().height(1f);
        t_stats_1.row();
        t_stats_1.add(l_hp).right().padLeft(5f);
        t_stats_1.add(v_hp).left().padLeft(3f);
        t_stats_1.row();
        t_stats_1.add(new Border()).colspan(2).fillX().height(1f);
        t_stats_1.row();
        t_stats_1.add(l_crit).right().padLeft(5f);
        t_stats_1.add(v_crit).left().padLeft(3f);
        t_stats_1.row();
        t_stats_1.add(new Border()).colspan(2).fillX().height(1f);
        t_stats_1.row();
        t_stats_1.add(new Border()).colspan(2).fillX().height(1f);

        t_stats_2.add(l_durability).right().padLeft(5f);
        t_stats_2.add(v_durability).left().padLeft(3f);
        t_stats_2.row();
        t_stats_2.add(new Border()).colspan(2).fillX().height(1f);
        t_stats_2.row();
        t_stats_2.add(l_repair).right().padLeft(5f);
        t_stats_2.add(c_money).left().padLeft(3f);
        t_stats_2.row();
        t_stats_2.add(new Border()).colspan(2).fillX().height(1f);
        t_stats_2.row();
        t_stats_2.add(l_chance).right().padLeft(5f);
        t_stats_2.add(v_chance).left().padLeft(3f);
        t_stats_2.row();
        t_stats_2.add(new Border()).colspan(2).fillX().height(1f);

        // The image and both stat tables sit side by side in one row, all top-aligned, so columns
        // of different heights line up at the top.
        t_top.add(t_image).top().pad(5f);
        t_top.add(t_stats_1).top().padRight(10f);
        t_top.add(t_stats_2).top().padRight(5f);

        // Only the top row expands. The description labels use fill together with setWrap, so
        // their text wraps to the window width instead of widening it.
        getContent().add(t_top).expand().fill();
        getContent().row();
        getContent().add(l_desc_1).pad(5f).padBottom(0f).fill();
        getContent().row();
        getContent().add(l_desc_2).pad(5f).fill();

        // Without iron the button leads to the iron shop instead of refining
        if (iron <= 0) {
            // A red count marks that the player has no iron to spend.
            l_iron.setColor(new Color(Color.RED));
            b_refine.add(CLng.get("S_BUY"));
            b_refine.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    CClient.getHomeScreen().getUi().getWindows().getIronShopWindow().show();
                }
            });
        } else {
            b_refine.add(CLng.get("S_REFINE"));
            b_refine.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // init must run before show so the stats window displays this item rather than
                    // whatever it held before. This window hides afterward, so only one of the two
                    // stays visible.
                    CClient.getHomeScreen().getUi().getWindows().getStatsCraftWindow().init(item);
                    CClient.getHomeScreen().getUi().getWindows().getStatsCraftWindow().show();
                    hide();
                }
            });
        }

        t_footer.add(i_iron).padRight(5f);
        t_footer.add(l_iron).padRight(20f);
        t_footer.add(b_refine).fillY();

        // The footer is cleared for the same reason as the content, because init can run again on
        // the same window.
        getFooter().clear();
        getFooter().add(t_footer).center();
    }

    public ModuleUser.ProtoItem getItem() {
        return item;
    }

    public void setItem(ModuleUser.ProtoItem item) {
        this.item = item;
    }

    /**
     * Returns this same window instance.
     */
    public StartCraftWindow self() {
        return this;
    }
}
