/*
 * Global holder for a list of integer band invitations, shared through static accessors.
 */
package a.client;

import java.util.ArrayList;

public class SValues 
{
	// ====================================================
	// ====================================================
	// VALUES
	// ====================================================
	// ====================================================
	private static ArrayList<Integer> band_invitations = new ArrayList<Integer>();
	
	// ====================================================
	// ====================================================
	// GETTERS / SETTERS
	// ====================================================
	// ====================================================
	public static ArrayList<Integer> getBandInvitations() 
	{
		// Returns the live list, so callers change the shared state directly.
		return band_invitations;
	}
	// ====================================================
	public static void setBandInvitations(ArrayList<Integer> band_invitations) 
	{
		// Replaces the list; references taken earlier keep pointing at the old one.
		SValues.band_invitations = band_invitations;
	}
}
