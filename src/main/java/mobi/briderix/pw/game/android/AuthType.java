/*
 * Login providers; the active one's name is saved as "social" and decides friend loading and
 * activity-result handling.
 */
package mobi.briderix.pw.game.android;

public enum AuthType {
	NONE,
	OK,
	GOOGLE,
	FACEBOOK
}
