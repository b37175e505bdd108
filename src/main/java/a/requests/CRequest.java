/*
 * Serializes client requests into protobuf ProtoMessage bytes and records, for each request, the
 * callback that should receive its answer. Every builder method draws a new event id from one
 * shared counter and writes the method name and that id. It then appends its arguments to the
 * arInts or arStrings lists, or to a binary data field. When a callback is given, it is stored in
 * a shared concurrent map keyed by that id. The caller sends the returned bytes, and the map is
 * exposed through getListeners so other code can find a callback by the event id it carries.
 */
package a.requests;

import com.google.protobuf.ByteString;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * All state is static, so every caller in the process shares one id sequence and one callback map.
 */
public class CRequest {

    /**
     * Ids come from incrementAndGet, so the first request gets 101, the next 102, and so on. The
     * atomic increment keeps ids distinct across threads until the counter wraps past
     * Integer.MAX_VALUE into negative values.
     */
    private static final AtomicInteger event_id = new AtomicInteger(100);
    /**
     * Maps an event id to the callback registered with its request; this class only adds entries
     * and never removes them.
     */
    private static ConcurrentHashMap<Integer, RequestEvent> listeners = new ConcurrentHashMap();

    /**
     * Packs the three strings into arStrings in the fixed order uid, name, avatar, so the receiver
     * reads them by position 0, 1 and 2. Protobuf builders reject null elements, so none of the
     * three may be null.
     */
    public static byte[] getInitRequest(String uid, String name, String avatar, RequestEvent event) {
        // The id is taken before anything else, so even a request whose callback is null consumes
        // one id.
        int id = event_id.incrementAndGet();
        String method = "init";
        proto.module.user.ModuleUser.ProtoMessage.Builder p_request = proto.module.user.ModuleUser.ProtoMessage.newBuilder();
        p_request.setMethod(method);
        p_request.setEventId(id);
        p_request.addArStrings(uid);
        p_request.addArStrings(name);
        p_request.addArStrings(avatar);
        // The null check matters because ConcurrentHashMap refuses null values; without it, a
        // request with no callback would throw instead of being sent untracked.
        if (event != null)
            listeners.put(id, event);
        // build() followed by toByteArray() yields the wire form. The callback is already in the
        // map before these bytes are returned, so a reply cannot arrive for an id that is not yet
        // registered.
        return p_request.build().toByteArray();
    }

    /**
     * Uses the same single-int shape as the friend, band and item methods below: one arInts entry,
     * here the uid, and no strings.
     */
    public static byte[] loadBand(int uid, RequestEvent event) {
        int id = event_id.incrementAndGet();
        String method = "loadBand";
        proto.module.user.ModuleUser.ProtoMessage.Builder p_request = proto.module.user.ModuleUser.ProtoMessage.newBuilder();
        p_request.setMethod(method);
        p_request.setEventId(id);
        p_request.addArInts(uid);
        if (event != null)
            listeners.put(id, event);
        return p_request.build().toByteArray();
    }

    /**
     * Puts uid at arInts position 0; the reply reaches whichever callback is stored under the
     * returned id.
     */
    public static byte[] getFriends(int uid, RequestEvent event) {
        int id = event_id.incrementAndGet();
        String method = "getFriends";
        proto.module.user.ModuleUser.ProtoMessage.Builder p_request = proto.module.user.ModuleUser.ProtoMessage.newBuilder();
        p_request.setMethod(method);
        p_request.setEventId(id);
        p_request.addArInts(uid);
        if (event != null)
            listeners.put(id, event);
        return p_request.build().toByteArray();
    }

    /**
     * The friend id fid is the only argument, at arInts position 0.
     */
    public static byte[] addFriend(int fid, RequestEvent event) {
        int id = event_id.incrementAndGet();
        String method = "addFriend";
        proto.module.user.ModuleUser.ProtoMessage.Builder p_request = proto.module.user.ModuleUser.ProtoMessage.newBuilder();
        p_request.setMethod(method);
        p_request.setEventId(id);
        p_request.addArInts(fid);
        if (event != null)
            listeners.put(id, event);
        return p_request.build().toByteArray();
    }
    /**
     * Sends the whole list through addAllArStrings in list order, so a list of three uids yields
     * arStrings of length three. An empty list yields a message with no strings at all, and a null
     * list or a null element is rejected by the protobuf builder.
     */
    public static byte[] addAppFriends(List<String> uids, RequestEvent event) {
        int id = event_id.incrementAndGet();
        String method = "addAppFriends";
        proto.module.user.ModuleUser.ProtoMessage.Builder p_request = proto.module.user.ModuleUser.ProtoMessage.newBuilder();
        p_request.setMethod(method);
        p_request.setEventId(id);
        p_request.addAllArStrings(uids);
        if (event != null)
        {
            listeners.put(id, event);
        }
        return p_request.build().toByteArray();
    }

    /**
     * Mirrors addFriend, differing only in the method name "removeFriend".
     */
    public static byte[] removeFriend(int fid, RequestEvent event) {
        int id = event_id.incrementAndGet();
        String method = "removeFriend";
        proto.module.user.ModuleUser.ProtoMessage.Builder p_request = proto.module.user.ModuleUser.ProtoMessage.newBuilder();
        p_request.setMethod(method);
        p_request.setEventId(id);
        p_request.addArInts(fid);
        if (event != null)
            listeners.put(id, event);
        return p_request.build().toByteArray();
    }
    /**
     * The search text goes into arStrings as given, with no trimming or case change; a null name
     * is rejected by the builder.
     */
    public static byte[] searchFriends(String name, RequestEvent event) {
        int id = event_id.incrementAndGet();
        String method = "searchFriends";
        proto.module.user.ModuleUser.ProtoMessage.Builder p_request = proto.module.user.ModuleUser.ProtoMessage.newBuilder();
        p_request.setMethod(method);
        p_request.setEventId(id);
        p_request.addArStrings(name);
        if (event != null)
            listeners.put(id, event);
        return p_request.build().toByteArray();
    }

    /**
     * Like getFriends, sends one uid at arInts position 0, here under the method name
     * "getFriendsOnline".
     */
    public static byte[] getFriendsOnline(int uid, RequestEvent event) {
        int id = event_id.incrementAndGet();
        String method = "getFriendsOnline";
        proto.module.user.ModuleUser.ProtoMessage.Builder p_request = proto.module.user.ModuleUser.ProtoMessage.newBuilder();
        p_request.setMethod(method);
        p_request.setEventId(id);
        p_request.addArInts(uid);
        if (event != null)
            listeners.put(id, event);
        return p_request.build().toByteArray();
    }

    /**
     * The invitee's uid is the sole arInts entry.
     */
    public static byte[] inviteToBand(int uid, RequestEvent event) {
        int id = event_id.incrementAndGet();
        String method = "inviteToBand";
        proto.module.user.ModuleUser.ProtoMessage.Builder p_request = proto.module.user.ModuleUser.ProtoMessage.newBuilder();
        p_request.setMethod(method);
        p_request.setEventId(id);
        p_request.addArInts(uid);
        if (event != null)
            listeners.put(id, event);
        return p_request.build().toByteArray();
    }

    /**
     * Carries the band id, not a user id, in arInts position 0.
     */
    public static byte[] acceptBandInvitation(int band_id, RequestEvent event) {
        int id = event_id.incrementAndGet();
        String method = "acceptBandInvitation";
        proto.module.user.ModuleUser.ProtoMessage.Builder p_request = proto.module.user.ModuleUser.ProtoMessage.newBuilder();
        p_request.setMethod(method);
        p_request.setEventId(id);
        p_request.addArInts(band_id);
        if (event != null)
            listeners.put(id, event);
        return p_request.build().toByteArray();
    }

    /**
     * Takes a uid at arInts position 0, the same layout as expelFromBand.
     */
    public static byte[] leaveBand(int uid, RequestEvent event) {
        int id = event_id.incrementAndGet();
        String method = "leaveBand";
        proto.module.user.ModuleUser.ProtoMessage.Builder p_request = proto.module.user.ModuleUser.ProtoMessage.newBuilder();
        p_request.setMethod(method);
        p_request.setEventId(id);
        p_request.addArInts(uid);
        if (event != null)
            listeners.put(id, event);
        return p_request.build().toByteArray();
    }

    public static byte[] expelFromBand(int uid, RequestEvent event) {
        int id = event_id.incrementAndGet();
        String method = "expelFromBand";
        proto.module.user.ModuleUser.ProtoMessage.Builder p_request = proto.module.user.ModuleUser.ProtoMessage.newBuilder();
        p_request.setMethod(method);
        p_request.setEventId(id);
        p_request.addArInts(uid);
        if (event != null)
            listeners.put(id, event);
        return p_request.build().toByteArray();
    }

    /**
     * The item methods from here through repairItem share one layout: the item id alone in arInts
     * position 0, with only the method name telling them apart.
     */
    public static byte[] buyItem(int item_id, RequestEvent event) {
        int id = event_id.incrementAndGet();
        String method = "buyItem";
        proto.module.user.ModuleUser.ProtoMessage.Builder p_request = proto.module.user.ModuleUser.ProtoMessage.newBuilder();
        p_request.setMethod(method);
        p_request.setEventId(id);
        p_request.addArInts(item_id);
        if (event != null)
            listeners.put(id, event);
        return p_request.build().toByteArray();
    }

    public static byte[] equipItem(int item_id, RequestEvent event) {
        int id = event_id.incrementAndGet();
        String method = "equipItem";
        proto.module.user.ModuleUser.ProtoMessage.Builder p_request = proto.module.user.ModuleUser.ProtoMessage.newBuilder();
        p_request.setMethod(method);
        p_request.setEventId(id);
        p_request.addArInts(item_id);
        if (event != null)
            listeners.put(id, event);
        return p_request.build().toByteArray();
    }

    public static byte[] unequipItem(int item_id, RequestEvent event) {
        int id = event_id.incrementAndGet();
        String method = "unequipItem";
        proto.module.user.ModuleUser.ProtoMessage.Builder p_request = proto.module.user.ModuleUser.ProtoMessage.newBuilder();
        p_request.setMethod(method);
        p_request.setEventId(id);
        p_request.addArInts(item_id);
        if (event != null)
            listeners.put(id, event);
        return p_request.build().toByteArray();
    }

    public static byte[] deleteItem(int item_id, RequestEvent event) {
        int id = event_id.incrementAndGet();
        String method = "deleteItem";
        proto.module.user.ModuleUser.ProtoMessage.Builder p_request = proto.module.user.ModuleUser.ProtoMessage.newBuilder();
        p_request.setMethod(method);
        p_request.setEventId(id);
        p_request.addArInts(item_id);
        if (event != null)
            listeners.put(id, event);
        return p_request.build().toByteArray();
    }
    public static byte[] repairItem(int item_id, RequestEvent event) {
        int id = event_id.incrementAndGet();
        String method = "repairItem";
        proto.module.user.ModuleUser.ProtoMessage.Builder p_request = proto.module.user.ModuleUser.ProtoMessage.newBuilder();
        p_request.setMethod(method);
        p_request.setEventId(id);
        p_request.addArInts(item_id);
        if (event != null)
            listeners.put(id, event);
        return p_request.build().toByteArray();
    }

    /**
     * buyIron, buyPotion, buyBandage and buyEnergy each send a quantity rather than an id in
     * arInts position 0. The value is passed through unchecked, so zero or negative amounts reach
     * the message as they are.
     */
    public static byte[] buyIron(int amount, RequestEvent event) {
        int id = event_id.incrementAndGet();
        String method = "buyIron";
        proto.module.user.ModuleUser.ProtoMessage.Builder p_request = proto.module.user.ModuleUser.ProtoMessage.newBuilder();
        p_request.setMethod(method);
        p_request.setEventId(id);
        p_request.addArInts(amount);
        if (event != null)
            listeners.put(id, event);
        return p_request.build().toByteArray();
    }

    public static byte[] buyPotion(int amount, RequestEvent event) {
        int id = event_id.incrementAndGet();
        String method = "buyPotion";
        proto.module.user.ModuleUser.ProtoMessage.Builder p_request = proto.module.user.ModuleUser.ProtoMessage.newBuilder();
        p_request.setMethod(method);
        p_request.setEventId(id);
        p_request.addArInts(amount);
        if (event != null)
            listeners.put(id, event);
        return p_request.build().toByteArray();
    }
    public static byte[] buyBandage(int amount, RequestEvent event) {
        int id = event_id.incrementAndGet();
        String method = "buyBandage";
        proto.module.user.ModuleUser.ProtoMessage.Builder p_request = proto.module.user.ModuleUser.ProtoMessage.newBuilder();
        p_request.setMethod(method);
        p_request.setEventId(id);
        p_request.addArInts(amount);
        if (event != null)
            listeners.put(id, event);
        return p_request.build().toByteArray();
    }
    public static byte[] buyEnergy(int amount, RequestEvent event) {
        int id = event_id.incrementAndGet();
        String method = "buyEnergy";
        proto.module.user.ModuleUser.ProtoMessage.Builder p_request = proto.module.user.ModuleUser.ProtoMessage.newBuilder();
        p_request.setMethod(method);
        p_request.setEventId(id);
        p_request.addArInts(amount);
        if (event != null)
            listeners.put(id, event);
        return p_request.build().toByteArray();
    }

    /**
     * The skill is named by a string in arStrings, not by a number.
     */
    public static byte[] learnSkill(String skill_type, RequestEvent event) {
        int id = event_id.incrementAndGet();
        String method = "learnSkill";
        proto.module.user.ModuleUser.ProtoMessage.Builder p_request = proto.module.user.ModuleUser.ProtoMessage.newBuilder();
        p_request.setMethod(method);
        p_request.setEventId(id);
        p_request.addArStrings(skill_type);
        if (event != null)
            listeners.put(id, event);
        return p_request.build().toByteArray();
    }

    /**
     * Packs seven ints into arInts in a fixed order that the receiver must read by index: item_id,
     * iron, attack, defence, hp, critical, blood.
     */
    public static byte[] refineItem(int item_id, int iron, int attack, int defence,int hp,int critical, int blood, RequestEvent event) {
        int id = event_id.incrementAndGet();
        String method = "refineItem";
        proto.module.user.ModuleUser.ProtoMessage.Builder p_request = proto.module.user.ModuleUser.ProtoMessage.newBuilder();
        p_request.setMethod(method);
        p_request.setEventId(id);
        // For example, refineItem(7, 3, 1, 0, 0, 2, 0, cb) yields arInts [7, 3, 1, 0, 0, 2, 0];
        // swapping two arguments silently changes which stat each number means.
        p_request.addArInts(item_id);
        p_request.addArInts(iron);
        p_request.addArInts(attack);
        p_request.addArInts(defence);
        p_request.addArInts(hp);
        p_request.addArInts(critical);
        p_request.addArInts(blood);
        if (event != null)
            listeners.put(id, event);
        return p_request.build().toByteArray();
    }

    /**
     * Combines an int with an opaque payload: the fight id goes in arInts position 0 and the
     * caller's ByteString goes in the data field.
     */
    public static byte[] setFightStep(int fight_id, ByteString data, RequestEvent event) {
        int id = event_id.incrementAndGet();
        String method = "setFightStep";
        proto.module.user.ModuleUser.ProtoMessage.Builder p_request = proto.module.user.ModuleUser.ProtoMessage.newBuilder();
        p_request.setMethod(method);
        p_request.setEventId(id);
        p_request.addArInts(fight_id);
        // The payload is set without a null check, so data must be non-null here; getRequest is
        // the variant that allows it to be omitted.
        p_request.setData(data);
        if (event != null)
            listeners.put(id, event);
        return p_request.build().toByteArray();
    }

    /**
     * Only the fight id is sent; no data field is set.
     */
    public static byte[] setFightReady(int fight_id, RequestEvent event) {
        int id = event_id.incrementAndGet();
        String method = "setFightReady";
        proto.module.user.ModuleUser.ProtoMessage.Builder p_request = proto.module.user.ModuleUser.ProtoMessage.newBuilder();
        p_request.setMethod(method);
        p_request.setEventId(id);
        p_request.addArInts(fight_id);
        if (event != null)
            listeners.put(id, event);
        return p_request.build().toByteArray();
    }

    /**
     * Sends one uid at arInts position 0 under the method name "getHp".
     */
    public static byte[] getHp(int uid, RequestEvent event) {
        int id = event_id.incrementAndGet();
        String method = "getHp";
        proto.module.user.ModuleUser.ProtoMessage.Builder p_request = proto.module.user.ModuleUser.ProtoMessage.newBuilder();
        p_request.setMethod(method);
        p_request.setEventId(id);
        p_request.addArInts(uid);
        if (event != null)
            listeners.put(id, event);
        return p_request.build().toByteArray();
    }

    //--------------------------Дуэль--------------------------------------------------//
    public static byte[] duelRequest(int fid, RequestEvent event) {
        // The challenged player's id fid is the only argument.
        int id = event_id.incrementAndGet();
        String method = "duelRequest";
        proto.module.user.ModuleUser.ProtoMessage.Builder p_request = proto.module.user.ModuleUser.ProtoMessage.newBuilder();
        p_request.setMethod(method);
        p_request.setEventId(id);
        p_request.addArInts(fid);
        if (event != null)
        {
            listeners.put(id, event);
        }
        return p_request.build().toByteArray();
    }
    public static byte[] duelAccept(int fid, RequestEvent event) {
        int id = event_id.incrementAndGet();
        // The method string written here is "duelResponse", not "duelAccept", so that is the name
        // the receiver sees.
        String method = "duelResponse";
        proto.module.user.ModuleUser.ProtoMessage.Builder p_request = proto.module.user.ModuleUser.ProtoMessage.newBuilder();
        p_request.setMethod(method);
        p_request.setEventId(id);
        p_request.addArInts(fid);
        if (event != null)
        {
            listeners.put(id, event);
        }
        return p_request.build().toByteArray();
    }

    //--------------------------Сообщения в бою--------------------------------------------------//
    public static byte[] fightSmile(int fight,int smile, RequestEvent event) {
        // Two ints go in order: the fight id at arInts position 0 and the smile number at position
        // 1.
        int id = event_id.incrementAndGet();
        String method = "fightSmile";
        proto.module.user.ModuleUser.ProtoMessage.Builder p_request = proto.module.user.ModuleUser.ProtoMessage.newBuilder();
        p_request.setMethod(method);
        p_request.setEventId(id);
        p_request.addArInts(fight);
        p_request.addArInts(smile);
        if (event != null)
        {
            listeners.put(id, event);
        }
        return p_request.build().toByteArray();
    }

    /**
     * A general builder for any method name: it sets only the name, the new id and, if supplied,
     * the data payload, leaving arInts and arStrings empty.
     */
    public static byte[] getRequest(String method, ByteString data, RequestEvent event) {
        int id = event_id.incrementAndGet();
        proto.module.user.ModuleUser.ProtoMessage.Builder p_request = proto.module.user.ModuleUser.ProtoMessage.newBuilder();
        p_request.setMethod(method);
        p_request.setEventId(id);
        // Skipping a null data value leaves the field unset, since protobuf setters throw on null;
        // a request with no payload is therefore valid here.
        if (data != null)
            p_request.setData(data);
        if (event != null)
            listeners.put(id, event);
        return p_request.build().toByteArray();
    }

    /**
     * Returns the live shared map itself, so callers can look up or remove the callback stored
     * under an event id, and their changes are seen by every later request.
     */
    public static ConcurrentHashMap<Integer, RequestEvent> getListeners() {
        return listeners;
    }
}
