/*
 * Creates the home-screen windows once, as field initialisers that run before the constructor, and
 * adds all twenty to CClient's stage. The stage draws actors in the order they were added and
 * hit-tests them in reverse, so the player window, added last, draws above the others and gets
 * touches first. Other code reaches each window through the getters. The setters change only the
 * stored reference and never touch the stage.
 */
package a.screens.home;

import a.client.CClient;
import a.windows.BandageShopWindow;
import a.windows.CreateBandWindow;
import a.windows.DuelInviteWindow;
import a.windows.DuelWaitingWindow;
import a.windows.EnergyShopWindow;
import a.windows.FriendsWindow;
import a.windows.InventoryWindow;
import a.windows.IronShopWindow;
import a.windows.ItemInfoWindow;
import a.windows.ItemsListWindow;
import a.windows.ItemsShopWindow;
import a.windows.LevelUPWindow;
import a.windows.NewLeagueWindow;
import a.windows.PlayerInfoWindow;
import a.windows.PotionsShopWindow;
import a.windows.SkillInfoWindow;
import a.windows.SkillsWindow;
import a.windows.StartCraftWindow;
import a.windows.StatsCraftWindow;
import a.windows.TopWindow;

public class UIHomeWindows {

    /**
     * Wins
     */
    private IronShopWindow iron_shop_window = new IronShopWindow();
    /**
     * One instance per window type. The reference held here and the actor on the stage stay the
     * same unless a setter is called.
     */
    private BandageShopWindow bandage_shop_window = new BandageShopWindow();
    private PotionsShopWindow potion_shop_window = new PotionsShopWindow();
    private EnergyShopWindow energy_shop_window = new EnergyShopWindow();
    private ItemsShopWindow items_shop_window = new ItemsShopWindow();
    private ItemInfoWindow item_info_window = new ItemInfoWindow();
    private ItemsListWindow items_list_window = new ItemsListWindow();
    private CreateBandWindow create_band_window = new CreateBandWindow();
    private FriendsWindow friends_window = new FriendsWindow();
    private PlayerInfoWindow player_window = new PlayerInfoWindow();
    private InventoryWindow inventory_window = new InventoryWindow();
    private SkillsWindow skills_window = new SkillsWindow();
    private SkillInfoWindow skill_info_window = new SkillInfoWindow();
    private StartCraftWindow start_craft_window = new StartCraftWindow();
    private StatsCraftWindow stats_craft_window = new StatsCraftWindow();
    private TopWindow top_window = new TopWindow();
    private DuelWaitingWindow duel_waiting_window = new DuelWaitingWindow();
    private DuelInviteWindow duel_invite_window = new DuelInviteWindow();
    private LevelUPWindow levelup_window = new LevelUPWindow();
    private NewLeagueWindow new_league_window = new NewLeagueWindow();


    /**
     * CClient's stage must exist before this object is built. The add order is not the field
     * order: the iron shop goes in after the craft windows, and the player window goes in last.
     */
    public UIHomeWindows() {
        CClient.getStage().addActor(bandage_shop_window);
        CClient.getStage().addActor(potion_shop_window);
        CClient.getStage().addActor(energy_shop_window);
        CClient.getStage().addActor(items_shop_window);
        CClient.getStage().addActor(items_list_window);
        CClient.getStage().addActor(inventory_window);
        CClient.getStage().addActor(item_info_window);
        CClient.getStage().addActor(create_band_window);
        CClient.getStage().addActor(friends_window);
        CClient.getStage().addActor(skills_window);
        CClient.getStage().addActor(skill_info_window);
        CClient.getStage().addActor(start_craft_window);
        CClient.getStage().addActor(stats_craft_window);
        CClient.getStage().addActor(iron_shop_window);
        CClient.getStage().addActor(top_window);
        CClient.getStage().addActor(duel_waiting_window);
        CClient.getStage().addActor(duel_invite_window);
        CClient.getStage().addActor(levelup_window);
        CClient.getStage().addActor(new_league_window);
        // Added last, so it is the topmost window.
        CClient.getStage().addActor(player_window);
    }

    public IronShopWindow getIronShopWindow() {
        return iron_shop_window;
    }

    /**
     * Only the field changes. The old window stays on the stage, and the new one is not added to
     * the stage, so a caller that swaps windows must handle stage membership itself.
     */
    public void setIronShopWindow(IronShopWindow iron_shop_window) {
        this.iron_shop_window = iron_shop_window;
    }

    public BandageShopWindow getBandageShopWindow() {
        return bandage_shop_window;
    }

    /**
     * As with every setter here, a null argument is stored as given, and the matching getter then
     * returns null.
     */
    public void setBandageShopWindow(BandageShopWindow bandage_shop_window) {
        this.bandage_shop_window = bandage_shop_window;
    }

    public PotionsShopWindow getPotionShopWindow() {
        return potion_shop_window;
    }

    public void setPotionShopWindow(PotionsShopWindow potion_shop_window) {
        this.potion_shop_window = potion_shop_window;
    }

    public ItemsShopWindow getItemsShopWindow() {
        return items_shop_window;
    }

    public void setItemsShopWindow(ItemsShopWindow items_shop_window) {
        this.items_shop_window = items_shop_window;
    }

    /**
     * Shared by the inventory, item list and shop windows only if they look it up through this
     * getter. Each call returns the same object.
     */
    public ItemInfoWindow getItemInfoWindow() {
        return item_info_window;
    }

    /**
     * The replacement will not draw until someone adds it to the stage, because the instance from
     * the constructor is the one on it.
     */
    public void setItemInfoWindow(ItemInfoWindow item_info_window) {
        this.item_info_window = item_info_window;
    }

    public ItemsListWindow getItemsListWindow() {
        return items_list_window;
    }

    public void setItemsListWindow(ItemsListWindow items_list_window) {
        this.items_list_window = items_list_window;
    }

    public CreateBandWindow getCreateBandWindow() {
        return create_band_window;
    }

    public void setCreateBandWindow(CreateBandWindow create_band_window) {
        this.create_band_window = create_band_window;
    }

    public FriendsWindow getFriendsWindow() {
        return friends_window;
    }

    public void setFriendsWindow(FriendsWindow friends_window) {
        this.friends_window = friends_window;
    }

    /**
     * ScreenHome.render calls update on this window every frame with its own batch, after the
     * stage has drawn.
     */
    public PlayerInfoWindow getPlayerWindow() {
        return player_window;
    }

    /**
     * Swapping this window moves ScreenHome's per-frame update call to the new object, while the
     * constructor's instance still draws as the top stage actor.
     */
    public void setPlayerWindow(PlayerInfoWindow player_window) {
        this.player_window = player_window;
    }

    public InventoryWindow getInventoryWindow() {
        return inventory_window;
    }

    /**
     * The inventory instance added in the constructor stays on the stage after this call.
     */
    public void setInventoryWindow(InventoryWindow inventory_window) {
        this.inventory_window = inventory_window;
    }

    public SkillsWindow getSkillsWindow() {
        return skills_window;
    }

    public void setSkillsWindow(SkillsWindow skills_window) {
        this.skills_window = skills_window;
    }

    public SkillInfoWindow getSkillInfoWindow() {
        return skill_info_window;
    }

    public void setSkillInfoWindow(SkillInfoWindow skill_info_window) {
        this.skill_info_window = skill_info_window;
    }

    public StartCraftWindow getStartCraftWindow() {
        return start_craft_window;
    }

    /**
     * Replacing one craft window does not replace the other; start and stats craft windows are
     * stored and set apart.
     */
    public void setStartCraftWindow(StartCraftWindow start_craft_window) {
        this.start_craft_window = start_craft_window;
    }

    public StatsCraftWindow getStatsCraftWindow() {
        return stats_craft_window;
    }

    public void setStatsCraftWindow(StatsCraftWindow stats_craft_window) {
        this.stats_craft_window = stats_craft_window;
    }

    public TopWindow getTopWindow() {
        return top_window;
    }

    public void setTopWindow(TopWindow top_window) {
        this.top_window = top_window;
    }

    public DuelWaitingWindow getDuelWaitingWindow() {
        return duel_waiting_window;
    }

    /**
     * The duel waiting and invite windows are separate actors, and each setter changes only its
     * own field.
     */
    public void setDuelWaitingWindow(DuelWaitingWindow duel_waiting_window) {
        this.duel_waiting_window = duel_waiting_window;
    }

    public DuelInviteWindow getDuelInviteWindow() {
        return duel_invite_window;
    }

    public void setDuelInviteWindow(DuelInviteWindow duel_invite_window) {
        this.duel_invite_window = duel_invite_window;
    }

    /**
     * Returns the LevelUPWindow that was added to the stage in the constructor, unless
     * setLevelupWindow has replaced it since.
     */
    public LevelUPWindow getLevelupWindow() {
        return levelup_window;
    }

    public void setLevelupWindow(LevelUPWindow levelup_window) {
        this.levelup_window = levelup_window;
    }

    public NewLeagueWindow getNewLeagueWindow() {
        return new_league_window;
    }

    public void setNewLeagueWindow(NewLeagueWindow new_league_window) {
        this.new_league_window = new_league_window;
    }

    /**
     * The energy shop was added third in the constructor, so it draws beneath most other windows.
     */
    public EnergyShopWindow getEnergyShopWindow() {
        return energy_shop_window;
    }

    /**
     * Same rule as the other setters: stage contents are left unchanged.
     */
    public void setEnergyShopWindow(EnergyShopWindow energy_shop_window) {
        this.energy_shop_window = energy_shop_window;
    }




}
