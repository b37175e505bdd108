/*
 * Holds the player's band, a protobuf list of member users, and one avatar per user id, rebuilding
 * every avatar on each change. updateUser copies the fresh state of one member into the band, then
 * hands the result to updateBand. updateBand disposes the old avatars, stores the band, and then
 * either lays out the members or, when there is no band, builds a single solo avatar for the
 * current user; it then refreshes the band widget of the home UI. update(Batch) draws the avatars
 * back to front by their y position and passes the current user's avatar to the hints UI. The
 * current user and the screens are read from CClient's static state.
 */
package a.band;

import a.client.CClient;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

import engine.avatar.CAvatar;
import engine.transform.IUpdateable;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import proto.module.user.ModuleUser.ProtoBand;
import proto.module.user.ModuleUser.ProtoUser;

public class CBand implements IUpdateable
{
	// ====================================================
	// ====================================================
	// VARIABLES
	// ====================================================
	// ====================================================
	private ProtoBand band						= null;
	/**
	 * Keyed by user id; updateBand empties this map and replaces it on every call.
	 */
	private HashMap<Integer, CAvatar> avatars	= new HashMap<Integer, CAvatar>();
	// ------------------
	private Vector2 position_1 = new Vector2(200, 80);
	/**
	 * Spot for the first member other than the current user, in band list order; position_1 is
	 * always the current user's spot.
	 */
	private Vector2 position_2 = new Vector2(100, 160);
	/**
	 * Used for the second other member and every one after it, so those avatars all share this
	 * spot.
	 */
	private Vector2 position_3 = new Vector2(300, 165);

	// ====================================================
	// ====================================================
	// METHODS
	// ====================================================
	// ====================================================
	public void update()
	{
		// Redraws the band (or the solo view) with the current user, e.g. in new gear.
		updateUser(CClient.getUser());
	}
	// ====================================================
	public void updateUser(ProtoUser p_user)
	{
		// With no band, the call falls through to updateBand(null), which builds the solo view.
		if(band != null)
		{
			// Protobuf messages are immutable, so the band is copied into a builder, its user list
			// is swapped, and a new message is built.
			ProtoBand.Builder p_band = ProtoBand.newBuilder(band);
			List<ProtoUser> list = p_band.getUsersList();

			LinkedList<ProtoUser> new_list = new LinkedList<ProtoUser>();

			// Keeps member order and replaces only the entry whose id matches, e.g. ids [5, 7, 9]
			// with p_user id 7 give [old 5, p_user, old 9]; if no id matches, the list comes back
			// unchanged.
			for(ProtoUser protoUser : list)
			{
				if(protoUser.getId() == p_user.getId())
					new_list.add(p_user);
				else
					new_list.add(protoUser);
			}

			p_band.clearUsers();
			p_band.addAllUsers(new_list);
			updateBand(p_band.build());
		}
		else
			updateBand(null);
	}
	// ====================================================
	public void updateBand(ProtoBand p_band)
	{
		// The old avatars are disposed and the map is emptied before a fresh map is assigned, so
		// nothing from the previous layout survives.
		dispose();
		avatars = new HashMap<Integer, CAvatar>();

		setBand(p_band);

		if(p_band != null)
			updateAvatars();
		else
		{
			// Solo view: the current user stands at (200, 100) at scale 0.3. The start and end
			// values are the same, so the avatar does not move.
			CAvatar avatar = new CAvatar();
			avatar.getController().initFighter(CClient.getUser());
			avatar.setPosition(new Vector2(200, 100));
			avatar.setEndPosition(new Vector2(200, 100));
			avatar.setScale(0.3f);
			avatar.setEndScale(0.3f);
			avatar.getController().initBandage();
			avatars.put(CClient.getUser().getId(), avatar);
		}

		// Runs after both branches, so the band widget always reflects the new state.
		CClient.getHomeScreen().getUi().getBand().update();
	}
	// ====================================================
	public void updateAvatars()
	{
		// Counts only the members other than the current user; 0 picks position_2, and any later
		// value picks position_3.
		int position = 0;
		List<ProtoUser> list = getBand().getUsersList();

		for(ProtoUser user : list)
		{
			CAvatar avatar = null;

			// After updateBand's reset the map is empty, so calls made through updateBand always
			// create new avatars; reuse only happens when this is called on its own.
			if(avatars.containsKey(user.getId()))
				avatar = avatars.get(user.getId());
			else
			{
				avatar = new CAvatar();
				avatars.put(user.getId(), avatar);
			}

			avatar.getController().initFighter(user);
			avatar.setScale(0.25f);
			avatar.setEndScale(0.25f);

			// The current user always goes to position_1 and gets the bandage. The position
			// counter is not advanced, so the user's place in the list does not shift the others.
			if(user.getId() == CClient.getUser().getId())
			{
				avatar.setPosition(position_1);
				avatar.setEndPosition(position_1);
				avatar.getController().initBandage();
			}
			else
			{
				if(position == 0)
				{
					avatar.setPosition(position_2);
					avatar.setEndPosition(position_2);
				}
				else
				{
					avatar.setPosition(position_3);
					avatar.setEndPosition(position_3);
				}

				position++;
			}
		}
	}
	// ====================================================
	@Override
	public void update(Batch batch)
	{
		// Sorts a copy of the values, so the draw order is set without touching the map.
		LinkedList<CAvatar> list = new LinkedList<CAvatar>(avatars.values());

		Collections.sort(list, new Comparator<CAvatar>()
		{
			@Override
			public int compare(CAvatar o1, CAvatar o2)
			{
				// A higher y comes first, so avatars further up are drawn first and lower ones
				// overlap them, e.g. y values 80, 160 and 165 are drawn in the order 165, 160, 80.
				return (o1.getPosition().y > o2.getPosition().y ? -1 : (o1.getPosition().y < o2.getPosition().y ? 1 : 0));
			}
		});

		for(CAvatar avatar : list)
			avatar.update(batch);

		// HashMap.get returns null when the current user's id is not in the map, and the hints UI
		// then receives null.
		if(avatars != null)
			CClient.getHomeScreen().getUi().getHints().update(avatars.get(CClient.getUser().getId()));
	}
	// ====================================================
	@Override
	public void dispose()
	{
		// Each avatar is disposed, and then the same map object is emptied.
		Collection<CAvatar> list = avatars.values();

		for(CAvatar avatar : list)
			avatar.dispose();

		avatars.clear();
	}
	// ====================================================
	// ====================================================
	// GETTERS / SETTERS
	// ====================================================
	// ====================================================
	public HashMap<Integer, CAvatar> getAvatars()
	{
		// Returns the live map. updateBand replaces it, so a caller that keeps this reference ends
		// up holding the old, emptied map.
		return avatars;
	}
	// ====================================================
	public ProtoBand getBand()
	{
		return band;
	}
	// ====================================================
	public void setBand(ProtoBand band)
	{
		this.band = band;
	}
}
