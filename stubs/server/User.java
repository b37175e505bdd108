// Stand-in for the game server (see GameServer): one player's state in memory and the messages built
// from it. The item catalogue and the skill tree are fixed here.
package server;

import a.config.Config;

import io.netty.channel.Channel;

import java.time.LocalDate;
import java.util.*;
import java.util.function.ToDoubleFunction;

import proto.module.user.ModuleUser.*;

/**
 * Holds one player's state in memory and turns it into protobuf replies, with stats derived from
 * level, learned skills and equipped items whose durability is above zero. HP and energy
 * regenerate from the stored timestamps only when sync runs; hp(), energyTime(), buy and
 * fightResult call it before they read or change those values. The job methods (equip, delete,
 * buyItem, repair, refine, buy, learn, resetSkills, fightResult) change the fields in place, and
 * most return a reply built from the new state. Item ids come from one static counter shared by
 * every user and bot, and each catalogue copy is stored with its repair cost already computed.
 */
class User {
    static final int HP_PER_SECOND = 2, ENERGY_SECONDS = 180, START_RATING = 50;
    static final Random rnd = new Random();

    // The shared item catalogue, row for row.
    static final List<ProtoBaseItem> SHOP = List.of(
        base(1, "S_ITEM_HELM_1", P_ItemType.IT_HEAD, "helms/", "helm-1", 1, 100, 0, 3, 10, 0, 0, 30),
        base(2, "S_ITEM_HELM_2", P_ItemType.IT_HEAD, "helms/", "helm-2", 3, 400, 0, 8, 25, 0, 0, 50),
        base(3, "S_ITEM_BODY_1", P_ItemType.IT_BODY, "body/", "set-2-blue", 1, 150, 0, 5, 20, 0, 0, 40),
        base(4, "S_ITEM_LEGS_1", P_ItemType.IT_LEGS, "legs/", "boots-1", 1, 80, 0, 2, 10, 0, 0, 30),
        base(5, "S_ITEM_KNUCKLE_1", P_ItemType.IT_WEAPON, "weapons/", "knuckle_1", 1, 120, 5, 0, 0, 1.0f, 0.5f, 40),
        base(6, "S_ITEM_SWORD_1", P_ItemType.IT_WEAPON, "weapons/", "sword-1", 1, 200, 8, 0, 0, 1.5f, 1.0f, 50),
        base(7, "S_ITEM_KNIFE_1", P_ItemType.IT_WEAPON, "weapons/", "knife-1", 1, 90, 4, 0, 0, 2.0f, 1.0f, 30),
        base(8, "S_ITEM_GUN_1", P_ItemType.IT_WEAPON, "weapons/", "gun-1", 2, 300, 10, 0, 0, 0.5f, 0, 40),
        base(9, "S_ITEM_SHIELD_1", P_ItemType.IT_SHIELD, "shields/", "shield-1", 1, 110, 0, 6, 15, 0, 0, 40),
        base(10, "S_ITEM_SWORD_2", P_ItemType.IT_WEAPON, "weapons/", "sword-2", 1, 5000, 20, 0, 0, 3.0f, 2.0f, 80));

    // The skill tree: roots have parent SK_NONE; a skill with a use cost is active (usable in a fight).
    record SkillRow(P_Skill type, P_Skill parent, int depth, int max_level, int learn_cost, int use_cost) {}
    static final List<SkillRow> SKILLS = List.of(
        new SkillRow(P_Skill.SK_HAND_FIGHT, P_Skill.SK_NONE, 1, 3, 1, 0),      // +1 attack a level
        new SkillRow(P_Skill.SK_STRENGHT, P_Skill.SK_HAND_FIGHT, 2, 3, 1, 0),  // +2 attack a level
        new SkillRow(P_Skill.SK_REACTION, P_Skill.SK_HAND_FIGHT, 2, 3, 1, 0),  // +1% critical a level
        new SkillRow(P_Skill.SK_FURIOUS_STRIKE, P_Skill.SK_STRENGHT, 3, 1, 2, 2), // hits half again as hard
        new SkillRow(P_Skill.SK_DEFENCE, P_Skill.SK_NONE, 1, 3, 1, 0),         // +2 defence a level
        new SkillRow(P_Skill.SK_STAMINA, P_Skill.SK_DEFENCE, 2, 3, 1, 0),      // +10 max hp a level
        new SkillRow(P_Skill.SK_FIRST_AID, P_Skill.SK_STAMINA, 3, 1, 2, 2));   // heals 20 hp

    static int next_item_id = 1;

    final int id;
    final String name, image;
    int hair = 1 + rnd.nextInt(3), eye = 1 + rnd.nextInt(3);
    int level = 1, exp, points = 1, injure;
    boolean injured, level_up, new_league;
    int money = 1000, iron = 3, potions = 3, bandages = 2, energy = Config.MAX_ENERGY;
    int rating = START_RATING, last_rating, wins, loses;
    int hp_lost;                                  // HP below max, as of hp_at (so a higher max HP keeps a full bar full)
    long hp_at = System.currentTimeMillis(), energy_at = now();
    final Map<P_Skill, Integer> skills = new EnumMap<>(P_Skill.class);
    final List<ProtoItem> items = new ArrayList<>();
    final Set<Integer> friends = new LinkedHashSet<>();
    final LinkedList<ProtoLogMessage> log = new LinkedList<>();
    GameServer.Band band;
    Fight fight;
    Channel channel;                              // null while offline

    User(int id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    // A new player: a worn helm below its base durability (so Repair shows), a body and a sword on,
    // boots and knuckles in the bag.
    static User create(int id, String name, String image) {
        User u = new User(id, name, image);
        u.items.add(newItem(SHOP.get(0), 20, true));
        u.items.add(newItem(SHOP.get(2), 40, true));
        u.items.add(newItem(SHOP.get(5), 50, true));
        u.items.add(newItem(SHOP.get(3), 30, false));
        u.items.add(newItem(SHOP.get(4), 40, false));
        return u;
    }

    // A bot of the given level; in most slots a random catalogue item it could buy (none of the dear ones).
    static User bot(int id, int level) {
        String[] names = {"Brawler", "Rookie", "Thug", "Bruiser", "Rascal"};
        User u = new User(id, names[rnd.nextInt(names.length)], "");
        u.level = level;
        for (P_ItemType type : List.of(P_ItemType.IT_HEAD, P_ItemType.IT_BODY, P_ItemType.IT_LEGS, P_ItemType.IT_WEAPON)) {
            List<ProtoBaseItem> fit = SHOP.stream().filter(b -> b.getType() == type && b.getLevel() <= level && b.getCost() < 1000).toList();
            if (!fit.isEmpty() && rnd.nextInt(4) > 0) {
                ProtoBaseItem b = fit.get(rnd.nextInt(fit.size()));
                u.items.add(newItem(b, b.getDurability(), true));
            }
        }
        return u;
    }

    static ProtoBaseItem base(int id, String name, P_ItemType type, String folder, String image, int level, int cost,
                              int attack, int defence, int hp, float crit, float blood, int durability) {
        return ProtoBaseItem.newBuilder().setId(id).setName(name).setType(type).setFolder(folder).setImage(image)
            .setLevel(level).setCost(cost).setAttack(attack).setDefence(defence).setHp(hp).setCriticalChance(crit)
            .setBloodChance(blood).setDurability(durability).build();
    }

    static ProtoItem newItem(ProtoBaseItem b, int durability, boolean equipped) {
        return withRepairCost(ProtoItem.newBuilder().setId(next_item_id++).setBaseItem(b).setType(b.getType())
            .setDurability(durability).setEquipped(equipped).setAttack(b.getAttack()).setDefence(b.getDefence())
            .setHp(b.getHp()).setCriticalChance(b.getCriticalChance()).setBloodChance(b.getBloodChance()).setRefineChance(80));
    }

    // Repair costs half the base price for the whole durability, in proportion to what is missing.
    static ProtoItem withRepairCost(ProtoItem.Builder it) {
        int max = it.getBaseItem().getDurability(), missing = Math.max(0, max - it.getDurability());
        return it.setRepairCost((missing * it.getBaseItem().getCost() + 2 * max - 1) / (2 * max)).build();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ------------------ stats: by level, learned skills and the equipped items that are not broken
    int skill(P_Skill type) {
        return skills.getOrDefault(type, 0);
    }

    double items(ToDoubleFunction<ProtoItem> stat) {
        return items.stream().filter(i -> i.getEquipped() && i.getDurability() > 0).mapToDouble(stat).sum();
    }

    int maxHp() {
        return 90 + 10 * level + 10 * skill(P_Skill.SK_STAMINA) + (int) items(ProtoItem::getHp);
    }

    int attack() {
        return 8 + 2 * level + skill(P_Skill.SK_HAND_FIGHT) + 2 * skill(P_Skill.SK_STRENGHT) + (int) items(ProtoItem::getAttack);
    }

    int defence() {
        return 4 + level + 2 * skill(P_Skill.SK_DEFENCE) + (int) items(ProtoItem::getDefence);
    }

    float crit() {
        return 5 + skill(P_Skill.SK_REACTION) + (float) items(ProtoItem::getCriticalChance);
    }

    float blood() {
        return 10 + (float) items(ProtoItem::getBloodChance);
    }

    int maxExp() {
        return 50 * level;
    }

    // HP and energy regenerate with time; this brings both up to now.
    void sync() {
        long ms = System.currentTimeMillis(), s = now();
        int healed = (int) ((ms - hp_at) * HP_PER_SECOND / 1000);
        if (healed >= hp_lost) { hp_lost = 0; hp_at = ms; }
        else { hp_lost -= healed; hp_at += healed * 1000L / HP_PER_SECOND; }
        if (energy < Config.MAX_ENERGY) {
            int gained = (int) ((s - energy_at) / ENERGY_SECONDS);
            energy = Math.min(Config.MAX_ENERGY, energy + gained);
            energy_at += (long) gained * ENERGY_SECONDS;
        }
        if (energy >= Config.MAX_ENERGY) energy_at = s;
    }

    int hp() {
        sync();
        return Math.max(0, maxHp() - hp_lost);
    }

    int energyTime() {
        sync();
        return energy < Config.MAX_ENERGY ? (int) Math.max(1, ENERGY_SECONDS - (now() - energy_at)) : 0;
    }

    // ------------------ messages
    ProtoUser proto() {
        return ProtoUser.newBuilder().setId(id).setInfo(ProtoInfo.newBuilder().setName(name).setAvatarImage(image))
            .setAvatar(avatar()).setInventory(inventory()).setLeague(league()).setMoney(money).setIron(iron)
            .setBandages(bandages).setHpPotions(potions).setEnergy(energy).setEnergyTime(energyTime())
            .setOnline(channel != null).setNewLeague(new_league).build();
    }

    ProtoAvatar avatar() {
        ProtoAvatar.Builder a = ProtoAvatar.newBuilder().setLevel(level).setHair(hair).setEye(eye).setInjure(injure)
            .setInjured(injured).setLevelUp(level_up).setCurrentHp(hp()).setMaxHp(maxHp()).setExp(exp).setMaxExp(maxExp())
            .setAttack(attack()).setDefence(defence()).setCriticalChance(crit()).setPoints(points);
        for (SkillRow r : SKILLS)
            a.addSkills(skillProto(r).setCanLearn(canLearn(r)));
        return a.build();
    }

    boolean canLearn(SkillRow r) {
        return skill(r.type) < r.max_level && points >= r.learn_cost && (r.parent == P_Skill.SK_NONE || skill(r.parent) > 0);
    }

    ProtoSkill.Builder skillProto(SkillRow r) {
        return ProtoSkill.newBuilder().setType(r.type).setParent(r.parent).setDepth(r.depth).setLevel(skill(r.type))
            .setMaxLevel(r.max_level).setLearnCost(r.learn_cost).setActive(r.use_cost > 0).setUseCost(r.use_cost);
    }

    // The learned active skills, for a fight.
    List<ProtoSkill> fightSkills() {
        return SKILLS.stream().filter(r -> r.use_cost > 0 && skill(r.type) > 0).map(r -> skillProto(r).build()).toList();
    }

    // Equipped items are both in their slot and in the list (with equipped set).
    ProtoInventory inventory() {
        ProtoInventory.Builder b = ProtoInventory.newBuilder().addAllItems(items);
        for (ProtoItem it : items) {
            if (!it.getEquipped()) continue;
            ProtoSlot slot = ProtoSlot.newBuilder().setItem(it).build();
            switch (it.getType()) {
                case IT_HEAD -> b.setHead(slot);
                case IT_BODY -> b.setBody(slot);
                case IT_LEGS -> b.setLegs(slot);
                case IT_SHIELD -> b.setShield(slot);
                default -> b.setWeapon(slot);
            }
        }
        return b.build();
    }

    // Each league spans 100 rating points from L_BRONZE_3 up.
    static P_League leagueOf(int rating) {
        return P_League.forNumber(Math.min(P_League.L_CHAMPION.getNumber(), 1 + rating / 100));
    }

    ProtoLeague league() {
        int n = leagueOf(rating).getNumber();
        LocalDate today = LocalDate.now();
        return ProtoLeague.newBuilder().setCurrent(P_League.forNumber(n))
            .setNext(P_League.forNumber(Math.min(n + 1, P_League.L_CHAMPION.getNumber()))).setRating(rating)
            .setWins(wins).setLoses(loses).setLastRating(last_rating).setStartRating((n - 1) * 100).setEndRating(n * 100 - 1)
            .setRemainDays(today.lengthOfMonth() - today.getDayOfMonth() + 1).setCurrentBonus(10 * n).build();
    }

    void log(P_LogType type, String... message) {
        log.addFirst(ProtoLogMessage.newBuilder().setType(type).setDate((int) now()).addAllMessage(List.of(message)).build());
        if (log.size() > 30) log.removeLast();
    }

    // ------------------ jobs
    int find(int item_id) {
        for (int i = 0; i < items.size(); i++) if (items.get(i).getId() == item_id) return i;
        return -1;
    }

    static P_ItemType slotOf(P_ItemType type) {
        return type == P_ItemType.IT_TWO_HANDED_WEAPON ? P_ItemType.IT_WEAPON : type;
    }

    void equip(int item_id, boolean on) {
        int i = find(item_id);
        if (i < 0 || (on && items.get(i).getBaseItem().getLevel() > level)) return;
        if (on) for (int j = 0; j < items.size(); j++)
            if (items.get(j).getEquipped() && slotOf(items.get(j).getType()) == slotOf(items.get(i).getType()))
                items.set(j, items.get(j).toBuilder().setEquipped(false).build());
        items.set(i, items.get(i).toBuilder().setEquipped(on).build());
    }

    void delete(int item_id) {
        int i = find(item_id);
        if (i >= 0 && !items.get(i).getEquipped()) items.remove(i);
    }

    ProtoBuyItem buyItem(int base_id) {
        ProtoBuyItem.Builder r = ProtoBuyItem.newBuilder();
        SHOP.stream().filter(b -> b.getId() == base_id && b.getLevel() <= level && b.getCost() <= money).findFirst().ifPresent(b -> {
            money -= b.getCost();
            ProtoItem it = newItem(b, b.getDurability(), false);
            items.add(it);
            r.setItem(it);
        });
        return r.setMoney(money).build();
    }

    // Empty when there is no such item, nothing to repair or too little money.
    ProtoRepair repair(int item_id) {
        int i = find(item_id);
        if (i < 0 || items.get(i).getRepairCost() <= 0 || items.get(i).getRepairCost() > money) return ProtoRepair.getDefaultInstance();
        ProtoItem it = items.get(i);
        money -= it.getRepairCost();
        items.set(i, withRepairCost(it.toBuilder().setDurability(it.getBaseItem().getDurability())));
        return ProtoRepair.newBuilder().setDuradility(it.getBaseItem().getDurability()).setMoney(money).setInventory(inventory()).build();
    }

    // ints: item id, iron used, attack, defence, hp, critical and blood points. The chance falls by
    // IRON_REFINE_CHANCE for each iron, down to MIN_REFINE_CHANCE, as the craft window shows it; a
    // failed refine breaks the item (durability 0), as the craft window warns.
    ProtoRefineItem refine(List<Integer> a) {
        int i = find(a.get(0)), used = a.get(1), spent = a.get(2) + a.get(3) + a.get(4) + a.get(5) + a.get(6);
        boolean valid = i >= 0 && used > 0 && used <= iron && spent == used * Config.POINTS_PER_UPGRADE
            && a.subList(2, 7).stream().allMatch(p -> p >= 0);
        boolean result = false;
        if (valid) {
            iron -= used;
            ProtoItem it = items.get(i);
            int chance = Math.max(Config.MIN_REFINE_CHANCE, it.getRefineChance() - used * Config.IRON_REFINE_CHANCE);
            result = rnd.nextInt(100) < chance;
            if (result)
                items.set(i, it.toBuilder().setRefines(it.getRefines() + 1)
                    .setAttack(it.getAttack() + a.get(2) * Config.ATTACK_PER_POINT)
                    .setDefence(it.getDefence() + a.get(3) * Config.DEFENCE_PER_POINT)
                    .setHp(it.getHp() + a.get(4) * Config.HP_PER_POINT)
                    .setCriticalChance(it.getCriticalChance() + a.get(5) * Config.CRITICAL_PER_POINT)
                    .setBloodChance(it.getBloodChance() + a.get(6) * Config.BLOOD_PER_POINT).build());
            else items.set(i, withRepairCost(it.toBuilder().setDurability(0)));
        }
        ProtoRefineItem.Builder r = ProtoRefineItem.newBuilder().setResult(result).setInventory(inventory()).setAvatar(avatar()).setIron(iron);
        return i >= 0 ? r.setItem(items.get(i)).build() : r.build();
    }

    // buyIron, buyPotion, buyEnergy, buyBandage: the amount in the reply is the new total; energy stops at its maximum.
    ProtoBuyResources buy(String what, int amount) {
        sync();
        int cost = amount * switch (what) {
            case "buyIron" -> Config.IRON_COST;
            case "buyPotion" -> Config.POTION_COST;
            case "buyEnergy" -> Config.ENERGY_COST;
            default -> Config.BANDAGE_COST;
        };
        int add = amount > 0 && cost <= money ? amount : 0;
        if (add > 0) money -= cost;
        int total = switch (what) {
            case "buyIron" -> iron += add;
            case "buyPotion" -> potions += add;
            case "buyEnergy" -> energy = Math.min(Config.MAX_ENERGY, energy + add);
            default -> bandages += add;
        };
        return ProtoBuyResources.newBuilder().setMoney(money).setAmount(total).build();
    }

    boolean learn(String name) {
        SkillRow r = SKILLS.stream().filter(s -> s.type.name().equals(name)).findFirst().orElse(null);
        if (r == null || !canLearn(r)) return false;
        points -= r.learn_cost;
        skills.merge(r.type, 1, Integer::sum);
        return true;
    }

    void resetSkills() {
        for (SkillRow r : SKILLS) points += skill(r.type) * r.learn_cost;
        skills.clear();
    }

    // After a fight: exp, money, rating, log, level up, the HP left, one energy and some wear.
    ProtoFightResult fightResult(boolean win, User enemy, int hp_left) {
        sync();
        int gain = win ? 10 + 5 * enemy.level : 5, award = win ? 50 + 10 * level : 10;
        int bonus = win ? league().getCurrentBonus() : 0, change = win ? 15 : -10;
        P_League before = leagueOf(rating);
        exp += gain;
        money += award + bonus;
        rating = Math.max(0, rating + change);
        last_rating = change;
        if (win) wins++; else { loses++; injured = true; injure++; }   // a lost fight leaves a wound to bandage
        if (leagueOf(rating).getNumber() > before.getNumber()) new_league = true;
        log(win ? P_LogType.WIN : P_LogType.LOST, enemy.name, (change > 0 ? "+" : "") + change);
        while (exp >= maxExp()) {
            exp -= maxExp();
            level++;
            points++;
            level_up = true;
            log(P_LogType.LEVEL, String.valueOf(level));
        }
        energy = Math.max(0, energy - 1);
        items.replaceAll(i -> i.getEquipped() ? withRepairCost(i.toBuilder().setDurability(Math.max(0, i.getDurability() - 1))) : i);
        hp_lost = Math.max(0, maxHp() - hp_left);
        return ProtoFightResult.newBuilder().setResult(win).setExp(gain).setAward(award).setBonus(bonus).setRating(change).build();
    }
}
