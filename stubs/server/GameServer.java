// Stand-in for the game server, which can't be had: written from the client's calls (CRequest,
// CClient.exec, the listeners that parse the replies and the pushes DefaultController takes).
// Netty with ObjectEncoder/ObjectDecoder, each frame a byte[] holding one ProtoMessage. A reply to a
// request with a listener echoes its event_id; a push has event_id 0 and names a DefaultController
// method. All state is in memory, and one thread runs every job and timer.
// Start: mvn -q compile exec:java -Dexec.mainClass=server.GameServer
package server;

import a.config.Config;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.*;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.serialization.ObjectDecoder;
import io.netty.handler.codec.serialization.ObjectEncoder;

import java.util.*;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import proto.module.user.ModuleUser.*;

public class GameServer {
    static final int DUEL_SECONDS = 12;           // the inviter's window gives up after about 9 s

    static final ScheduledExecutorService loop = Executors.newSingleThreadScheduledExecutor();
    static final Map<String, User> by_uid = new HashMap<>();
    static final Map<Integer, User> users = new LinkedHashMap<>();
    static final Map<Channel, User> connections = new HashMap<>();
    static final Map<Integer, Fight> fights = new HashMap<>();
    static final List<User> queue = new ArrayList<>();
    static final Map<Channel, Duel> duels = new HashMap<>();
    static int next_id = 1000000;

    record Duel(User from, User to, Channel from_channel, Channel to_channel) {}

    static class Band {
        int leader;
        final List<User> members = new ArrayList<>();

        ProtoBand proto() {
            return ProtoBand.newBuilder().addAllUsers(members.stream().map(User::proto).toList()).setLeader(leader)
                .setMembersCount(members.size()).build();
        }
    }

    public static void main(String[] args) throws InterruptedException {
        ServerBootstrap bootstrap = new ServerBootstrap().group(new NioEventLoopGroup()).channel(NioServerSocketChannel.class)
            .childOption(ChannelOption.TCP_NODELAY, true)
            .childHandler(new ChannelInitializer<SocketChannel>() {
                @Override
                protected void initChannel(SocketChannel ch) {
                    ch.pipeline().addLast(new ObjectEncoder(), new ObjectDecoder(name -> {
                        if (!byte[].class.getName().equals(name)) throw new SecurityException("Unexpected class in stream: " + name);
                        return byte[].class;
                    }), new ChannelInboundHandlerAdapter() {
                        @Override
                        public void channelRead(ChannelHandlerContext ctx, Object msg) {
                            loop.execute(() -> handle(ctx.channel(), (byte[]) msg));
                        }

                        @Override
                        public void channelInactive(ChannelHandlerContext ctx) {
                            loop.execute(() -> closed(ctx.channel()));
                        }

                        @Override
                        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
                            System.out.println("connection error: " + cause);
                            ctx.close();
                        }
                    });
                }
            });
        bootstrap.bind(Config.SERVER_PORT).sync();
        System.out.println("Game server stand-in listening on port " + Config.SERVER_PORT);
    }

    static String who(Channel ch) {
        User u = connections.get(ch);
        return u == null ? String.valueOf(ch.remoteAddress()) : u.name + "#" + u.id;
    }

    static void send(Channel ch, String method, int event_id, MessageLite data) {
        if (ch == null || !ch.isActive()) return;
        ch.writeAndFlush(ProtoMessage.newBuilder().setMethod(method).setEventId(event_id).setData(data.toByteString()).build().toByteArray());
    }

    static void push(Channel ch, String method, MessageLite data) {
        if (ch != null) System.out.println("  push " + method + " -> " + who(ch));
        send(ch, method, 0, data);
    }

    static ProtoUsersList list(Stream<User> users) {
        return ProtoUsersList.newBuilder().addAllUsers(users.map(User::proto).toList()).build();
    }

    static void handle(Channel ch, byte[] bytes) {
        ProtoMessage m;
        try {
            m = ProtoMessage.parseFrom(bytes);
        } catch (InvalidProtocolBufferException e) {
            System.out.println("bad message from " + who(ch));
            return;
        }
        System.out.println(m.getMethod() + " " + who(ch) + " " + m.getArIntsList() + m.getArStringsList());
        User u = connections.get(ch);
        try {
            MessageLite reply = m.getMethod().equals("getVersion") ? ProtoVersion.newBuilder().setVersion(Config.VERSION).build()
                : m.getMethod().equals("init") ? init(ch, m.getArStrings(0), m.getArStrings(1), m.getArStrings(2))
                : u == null ? null : job(ch, u, m);
            if (reply != null) send(ch, m.getMethod(), m.getEventId(), reply);
        } catch (RuntimeException | InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    // Logs the user in on this connection; pushes init and loadBand.
    static MessageLite init(Channel ch, String uid, String name, String image) {
        User u = by_uid.get(uid);
        if (u == null) {
            int id = uid.matches("\\d{1,9}") && !users.containsKey(Integer.parseInt(uid)) ? Integer.parseInt(uid) : next_id++;
            u = User.create(id, name, image);
            by_uid.put(uid, u);
            users.put(id, u);
        }
        if (u.channel != null && u.channel != ch) connections.remove(u.channel);
        connections.put(ch, u);
        u.channel = ch;
        push(ch, "init", u.proto());
        push(ch, "loadBand", u.band == null ? ProtoBand.getDefaultInstance() : u.band.proto());
        return null;
    }

    // One job of a logged-in user; returns the reply, or null when the request has none.
    static MessageLite job(Channel ch, User u, ProtoMessage m) throws InvalidProtocolBufferException {
        List<Integer> ints = m.getArIntsList();
        switch (m.getMethod()) {
            case "getLog": return ProtoLog.newBuilder().addAllLog(u.log).build();
            case "getHp": {
                User o = users.get(ints.get(0));
                return o == null ? ProtoHp.newBuilder().setUid(ints.get(0)).setHp(-1).build()
                    : ProtoHp.newBuilder().setUid(o.id).setHp(o.hp()).setInjured(o.injured).build();
            }
            case "getEnergy": return ProtoEnergy.newBuilder().setTime(u.energyTime()).setEnergy(u.energy).build();
            case "healUser":
                if (u.potions > 0) { u.potions--; u.hp_lost = 0; u.injure = 0; }
                return u.proto();
            case "bandageUser":
                if (u.bandages > 0) { u.bandages--; u.injured = false; }        // the bandage stays on until a heal
                return u.proto();
            case "getShop": return ProtoShop.newBuilder().addAllItems(User.SHOP).build();
            case "buyItem": return u.buyItem(ints.get(0));
            case "equipItem": u.equip(ints.get(0), true); return u.proto();
            case "unequipItem": u.equip(ints.get(0), false); return u.proto();
            case "deleteItem": u.delete(ints.get(0)); return u.proto();
            case "repairItem": return u.repair(ints.get(0));
            case "refineItem": return u.refine(ints);
            case "buyIron": case "buyPotion": case "buyEnergy": case "buyBandage": return u.buy(m.getMethod(), ints.get(0));
            case "learnSkill": return u.learn(m.getArStrings(0)) ? u.avatar() : ProtoAvatar.getDefaultInstance();
            case "resetSkills": u.resetSkills(); return u.avatar();
            case "unsetLevelUp": u.level_up = false; return null;
            case "unsetNewLeague": u.new_league = false; return null;
            case "getTop": {
                List<User> all = users.values().stream().sorted(Comparator.comparingInt((User o) -> -o.rating)).toList();
                return ProtoTop.newBuilder()
                    .addAllCurrent(all.stream().filter(o -> User.leagueOf(o.rating) == User.leagueOf(u.rating)).map(User::proto).toList())
                    .addAllTop(all.stream().map(User::proto).toList()).build();
            }
            case "loadFriends": return friends(u);
            case "searchFriends": {
                String s = m.getArStrings(0).toLowerCase();
                return list(users.values().stream().filter(o -> o != u && o.name.toLowerCase().contains(s)));
            }
            case "addFriend":
                if (users.containsKey(ints.get(0)) && ints.get(0) != u.id) u.friends.add(ints.get(0));
                return friends(u);
            case "removeFriend": u.friends.remove(ints.get(0)); return friends(u);
            case "addAppFriends":
                for (String uid : m.getArStringsList()) {
                    User o = by_uid.get(uid);
                    if (o != null && o != u) { u.friends.add(o.id); o.friends.add(u.id); }
                }
                return null;
            case "createBand": {
                if (u.band != null) return ProtoBand.getDefaultInstance();
                u.band = new Band();
                u.band.leader = u.id;
                u.band.members.add(u);
                return u.band.proto();
            }
            case "expelFromBand": {
                Band b = u.band;
                User o = users.get(ints.get(0));
                if (b == null) return ProtoBand.getDefaultInstance();
                if (b.leader == u.id && o != null && o != u && b.members.remove(o)) {
                    o.band = null;
                    push(o.channel, "loadBand", ProtoBand.getDefaultInstance());
                    bandChanged(b, u);
                }
                return b.proto();
            }
            // The game sends neither of these two (CRequest helpers with no caller); they let a second
            // player (a test's PeerClient) into a band. A band's id is its leader's.
            case "inviteToBand": {
                User o = users.get(ints.get(0));
                if (u.band != null && o != null) push(o.channel, "inviteToBand", u.band.proto());
                return null;
            }
            case "acceptBandInvitation": {          // no invitation needed: any band with room
                User leader = users.get(ints.get(0));
                Band b = leader == null ? null : leader.band;
                if (u.band != null || b == null || b.members.size() >= Config.MAX_BAND_MEMBERS) return ProtoBand.getDefaultInstance();
                b.members.add(u);
                u.band = b;
                bandChanged(b, u);
                return b.proto();
            }
            case "leaveBand": {
                Band b = u.band;
                if (b != null && b.members.remove(u)) {
                    u.band = null;
                    if (!b.members.isEmpty() && b.leader == u.id) b.leader = b.members.get(0).id;
                    bandChanged(b, null);
                }
                return null;
            }
            case "fastFight": {
                if (u.fight != null || queue.contains(u)) return null;
                User o = queue.stream().filter(q -> q.channel != null).findFirst().orElse(null);
                if (o == null) queue.add(u);
                else { queue.remove(o); new Fight("fastFight", o, u, false); }
                return null;
            }
            case "startBotFight":
                queue.remove(u);
                if (u.fight == null) new Fight("startBotFight", u, User.bot(1000000000 + Fight.next_id, u.level), true);
                return null;
            case "cancelFight":
                queue.remove(u);
                if (u.fight == null) push(ch, "cancelFight", ProtoUser.getDefaultInstance());
                return null;
            case "setFightStep": {
                Fight f = fights.get(ints.get(0));
                if (f != null) f.step(u, ProtoFightStep.parseFrom(m.getData()));
                return null;
            }
            case "fightSmile": {
                Fight f = fights.get(ints.get(0));
                if (f != null) f.smile(u, ints.get(1));
                return null;
            }
            case "duelRequest": duelRequest(ch, u, users.get(ints.get(0))); return null;
            case "duelResponse": {
                Duel d = duels.get(ch);
                if (d != null && d.to == u && d.from.id == ints.get(0) && d.from.channel == d.from_channel && d.from.fight == null && u.fight == null) {
                    dropDuel(d);
                    new Fight("duelResponse", d.from, u, false);
                } else push(ch, "cancelDuelRequest", ProtoUser.getDefaultInstance());
                return null;
            }
            case "cancelDuelRequest": cancelDuel(ch); return null;
            default:
                System.out.println("  (not handled)");
                return null;
        }
    }

    static ProtoUsersList friends(User u) {
        return list(u.friends.stream().map(users::get));
    }

    // The other online members see the band's new state.
    static void bandChanged(Band b, User except) {
        for (User o : b.members) if (o != except) push(o.channel, "loadBand", b.proto());
    }

    static void duelRequest(Channel ch, User u, User to) {
        if (to == null || to == u || to.channel == null || to.fight != null || u.fight != null || duels.containsKey(to.channel)) {
            push(ch, "cancelDuelRequest", ProtoUser.getDefaultInstance());
            return;
        }
        cancelDuel(ch);
        Duel d = new Duel(u, to, ch, to.channel);
        duels.put(ch, d);
        duels.put(to.channel, d);
        push(to.channel, "duelRequest", u.proto());
        loop.schedule(() -> dropDuel(d), DUEL_SECONDS, TimeUnit.SECONDS);
    }

    // This one only: a later duel between the same two is an equal record.
    static void dropDuel(Duel d) {
        duels.values().removeIf(o -> o == d);
    }

    // Tells the other party of this connection's pending duel that it is off.
    static void cancelDuel(Channel ch) {
        Duel d = duels.get(ch);
        if (d == null) return;
        dropDuel(d);
        push(ch == d.from_channel ? d.to_channel : d.from_channel, "cancelDuelRequest", ProtoUser.getDefaultInstance());
    }

    static void closed(Channel ch) {
        System.out.println("closed " + who(ch));
        cancelDuel(ch);
        User u = connections.remove(ch);
        if (u == null || u.channel != ch) return;
        u.channel = null;
        queue.remove(u);
        if (u.fight != null) u.fight.offline(u);
    }
}
