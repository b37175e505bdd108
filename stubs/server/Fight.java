// Stand-in for the game server (see GameServer): one fight between two sides, played in turns. A turn
// is resolved once every human has sent setFightStep or its timer runs out; the server picks the
// steps of bots and of players who did not step.
package server;

import io.netty.channel.Channel;

import java.util.*;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import proto.module.user.ModuleUser.*;

class Fight {
    static final int TURN_SECONDS = 30, PAUSE_SECONDS = 5, DODGE_CHANCE = 5, BLEED_TURNS = 3;
    static int next_id = 1;

    class Fighter {
        final User user;
        final boolean bot;
        final int team;
        Channel channel;                          // null for a bot or once the player is offline
        int hp, ap, bleed;
        ProtoFightStep step;

        Fighter(User user, boolean bot, int team) {
            this.user = user;
            this.bot = bot;
            this.team = team;
            this.channel = bot ? null : user.channel;
            this.hp = user.hp();
            if (!bot) user.fight = Fight.this;
        }

        ProtoFighter proto() {
            ProtoInventory inv = user.inventory();
            return ProtoFighter.newBuilder().setId(user.id).setName(user.name).setTeam(team).setCurrentHp(hp)
                .setMaxHp(user.maxHp()).setAp(ap).setOnline(bot || channel != null).setHead(inv.getHead())
                .setBody(inv.getBody()).setLegs(inv.getLegs()).setWeapon(inv.getWeapon()).setShield(inv.getShield())
                .setHair(user.hair).setEye(user.eye).setAvatarImage(user.image).build();
        }
    }

    final int id = next_id++;
    final List<Fighter> fighters = new ArrayList<>();
    boolean open;                                 // a turn is waiting for steps
    ScheduledFuture<?> timer;

    // method: the push that starts it (fastFight, startBotFight or duelResponse); a is on team 1.
    Fight(String method, User a, User b, boolean b_bot) {
        fighters.add(new Fighter(a, false, 1));
        fighters.add(new Fighter(b, b_bot, 2));
        GameServer.fights.put(id, this);
        System.out.println("  fight " + id + ": " + a.name + " vs " + b.name);
        for (Fighter f : fighters) {
            ProtoFightInit.Builder init = ProtoFightInit.newBuilder().setFightId(id).setTeam(f.team).setAp(f.ap)
                .addAllSkills(f.user.fightSkills());
            for (Fighter o : fighters) init.addFighters(o.proto());
            GameServer.push(f.channel, method, init.build());
        }
        startTurn();
    }

    void startTurn() {
        open = true;
        for (Fighter f : fighters) {
            f.step = null;
            f.ap++;
            GameServer.push(f.channel, "startTurn", ProtoFightStartTurn.newBuilder().setInterface(true).setTimer(TURN_SECONDS)
                .addAllSkills(f.user.fightSkills()).setAp(f.ap).build());
        }
        timer = GameServer.loop.schedule(this::resolve, TURN_SECONDS, TimeUnit.SECONDS);
    }

    Fighter fighter(User u) {
        return fighters.stream().filter(f -> !f.bot && f.user == u).findFirst().orElse(null);
    }

    void step(User u, ProtoFightStep step) {
        Fighter f = fighter(u);
        if (!open || f == null || f.step != null) return;
        f.step = step;
        if (fighters.stream().allMatch(o -> o.bot || o.step != null)) resolve();
    }

    void smile(User u, int smile) {
        Fighter f = fighter(u);
        if (f == null) return;
        for (Fighter o : fighters) GameServer.push(o.channel, "fightSmile", ProtoFightSmile.newBuilder().setId(u.id).setSmile(smile).build());
    }

    void offline(User u) {
        Fighter f = fighter(u);
        if (f != null) f.channel = null;
    }

    static boolean chance(double percent) {
        return User.rnd.nextDouble() * 100 < percent;
    }

    static <T> T any(T[] values) {
        return values[User.rnd.nextInt(values.length)];
    }

    boolean alive(int team) {
        return fighters.stream().anyMatch(f -> f.team == team && f.hp > 0);
    }

    // The step's target if it is a living enemy, else the first living enemy.
    Fighter target(Fighter a) {
        Fighter first = null;
        for (Fighter f : fighters) {
            if (f.team == a.team || f.hp <= 0) continue;
            if (f.user.id == a.step.getTarget()) return f;
            if (first == null) first = f;
        }
        return first;
    }

    void resolve() {
        if (!open) return;
        open = false;
        timer.cancel(false);
        for (Fighter f : fighters)
            if (f.step == null || f.step.getHitsCount() == 0) {
                P_ActionType block = any(P_ActionType.values());
                f.step = ProtoFightStep.newBuilder().setId(f.user.id).addHits(any(P_ActionType.values()))
                    .setBlockHead(block == P_ActionType.AT_TOP).setBlockBody(block == P_ActionType.AT_MIDDLE)
                    .setBlockLegs(block == P_ActionType.AT_BOTTOM).build();
            }
        ProtoFightStepResult.Builder r = ProtoFightStepResult.newBuilder();
        List<Fighter> order = new ArrayList<>(fighters);
        Collections.shuffle(order, User.rnd);
        for (Fighter a : order) {
            Fighter t = target(a);
            if (a.hp <= 0 || t == null) continue;
            P_Skill skill = a.step.hasSkill() ? useSkill(a, a.step.getSkill()) : null;
            if (skill == P_Skill.SK_FIRST_AID) {
                int heal = Math.min(20, a.user.maxHp() - a.hp);
                a.hp += heal;
                r.addStatuses(ProtoFightStatusResult.newBuilder().setType(P_FightStatus.FS_HEAL).setHeal(heal).setFighter(a.user.id).setFighterHp(a.hp));
            }
            P_ActionType action = a.step.getHits(0);
            boolean block = switch (action) {
                case AT_TOP -> t.step.getBlockHead();
                case AT_MIDDLE -> t.step.getBlockBody();
                default -> t.step.getBlockLegs();
            };
            boolean dodge = !block && chance(DODGE_CHANCE), critical = !block && !dodge && chance(a.user.crit());
            int damage = 0;
            if (!block && !dodge) {
                damage = Math.max(1, a.user.attack() - t.user.defence() / 2 + User.rnd.nextInt(a.user.attack() / 2 + 1));
                if (critical) damage *= 2;
                if (skill == P_Skill.SK_FURIOUS_STRIKE) damage = damage * 3 / 2;
            }
            t.hp = Math.max(0, t.hp - damage);
            r.addHits(ProtoFightHitResult.newBuilder().setAttacker(a.user.id).setTarget(t.user.id).setAction(action)
                .setBlock(block).setDodge(dodge).setCritical(critical).setTargetHp(t.hp).setTargteDamage(damage));
            if (damage > 0 && t.hp > 0 && chance(a.user.blood())) t.bleed = BLEED_TURNS;
        }
        for (Fighter f : fighters) {
            if (f.bleed <= 0 || f.hp <= 0) continue;
            f.bleed--;
            int damage = Math.min(f.hp, 2 + f.user.level);
            f.hp -= damage;
            r.addStatuses(ProtoFightStatusResult.newBuilder().setType(P_FightStatus.FS_BLOOD).setDamage(damage).setFighter(f.user.id).setFighterHp(f.hp));
        }
        for (Fighter f : fighters) GameServer.push(f.channel, "fightStep", r.build());
        GameServer.loop.schedule(() -> {
            if (alive(1) && alive(2)) startTurn(); else finish();
        }, PAUSE_SECONDS, TimeUnit.SECONDS);
    }

    // A learned active skill the fighter has the AP for, paid; else null.
    P_Skill useSkill(Fighter a, P_Skill type) {
        User.SkillRow row = User.SKILLS.stream().filter(s -> s.type() == type).findFirst().orElse(null);
        if (row == null || row.use_cost() == 0 || a.user.skill(type) == 0 || a.ap < row.use_cost()) return null;
        a.ap -= row.use_cost();
        return type;
    }

    void finish() {
        GameServer.fights.remove(id);
        for (Fighter f : fighters) {
            if (f.bot) continue;
            Fighter enemy = fighters.stream().filter(o -> o.team != f.team).findFirst().get();
            f.user.fight = null;
            GameServer.push(f.channel, "fightResult", f.user.fightResult(alive(f.team), enemy.user, f.hp));
        }
    }
}
