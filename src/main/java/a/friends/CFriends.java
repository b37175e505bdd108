/*
 * Holds the current user's friend list, refreshed by update, which requests it for the user's id
 * and stores the parsed reply. getFriends returns null until a reply has been parsed.
 */
package a.friends;

import a.client.CClient;
import a.requests.CRequest;
import a.requests.RequestEvent;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import proto.module.user.ModuleUser;

public class CFriends {
	
	private ModuleUser.ProtoFriends friends = null;
	
	public CFriends() {
		
	}
	public void update(){
		CRequest.getFriends(CClient.getUser().getId(), new RequestEvent() {		
			@Override
			public void onResponse(ByteString data) {				
				try {
					ModuleUser.ProtoFriends p_friends = ModuleUser.ProtoFriends.parseFrom(data);
					setFriends(p_friends);
				} catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
				}
			}
		});
	}
	public ModuleUser.ProtoFriends getFriends() {
		return friends;
	}

	public void setFriends(ModuleUser.ProtoFriends friends) {
		this.friends = friends;
	}

}
