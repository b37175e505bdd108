/*
 * Sign-in, session and update hooks, plus statistics.
 */
package a.api;

public interface ILogin extends IStatistics
{
	void connect(String uid, String name, String avatar);
	void disconnect();
	void loginFb();
	void loginGgl();
	void loginOk();
	void applyToUpdate();
}
