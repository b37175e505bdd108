/*
 * Collects one player's turn in a fight as a protocol step and sends it once both an attack and a
 * block are chosen. startTurn must run before any setter, because it creates the builder they
 * write into and clears the hit, block and sending flags. check then sends at most once per turn
 * and counts each send.
 */
package a.fight;

import a.client.CClient;
import a.requests.CRequest;

import enums.ActionType;

import proto.module.user.ModuleUser;

public class CFightStep {
	
	private ModuleUser.ProtoFightStep.Builder p_step;
	private int fight_id = 0;
	private boolean hits = false;
	private boolean block = false;
	private boolean sending = false;
	private int actions_count = 0;	

	public CFightStep(int fight_id) {
		this.fight_id = fight_id;		
		actions_count = 0;
	}
	public void startTurn(){		
		p_step = ModuleUser.ProtoFightStep.newBuilder();
		p_step.setId(CClient.getUser().getId());
		hits = false;
		block = false;
		sending = false;
	}
	/**
	 * Clears any earlier hit, so a turn carries a single hit; the string must match a constant
	 * name of the action enum exactly.
	 */
	public void setHit(String hit){		
		p_step.clearHits();
		p_step.addHits(ModuleUser.P_ActionType.valueOf(hit));
		hits = true;
		check();
	}	
	/**
	 * All three block flags are cleared first, so only the latest choice stays; an unlisted type
	 * leaves none set yet still counts as chosen.
	 */
	public void setBlock(ActionType type){
		p_step.setBlockHead(false);
		p_step.setBlockBody(false);
		p_step.setBlockLegs(false);	
		switch(type){
			case AT_TOP:
				p_step.setBlockHead(true);
			break;
			case AT_MIDDLE:
				p_step.setBlockBody(true);
			break;
			case AT_BOTTOM:
				p_step.setBlockLegs(true);
			break;
			default:
			break;	
		}
		block = true;
		check();
	}
	/**
	 * Does not call check, so a skill reaches the server only if it is set before the hit and the
	 * block are both in place.
	 */
	public void setSkill(ModuleUser.P_Skill skill){	
		p_step.setSkill(skill);
	}
	
	public void check(){
		// The sending flag makes further setHit or setBlock calls after the send do nothing until
		// the next startTurn.
		if(hits && block && !sending){
			sending = true;
			p_step.setTarget(CClient.getFightScreen().getFight().getTarget());
			byte[] data = CRequest.setFightStep(fight_id, p_step.build().toByteString(), null);
			CClient.sendObject(data);
			CClient.getFightScreen().getUi().hideButtons();
			CClient.getFightScreen().getUi().hideTimer();
			actions_count++;
		}
	}
	public int getActionsCount() {
		return actions_count;
	}
	public void setActionsCount(int actions_count) {
		this.actions_count = actions_count;
	}
	
	
}
