/*
 * Acts as the libGDX Game entry point and as a global hub: static fields hold the user, shop,
 * band, friends, connector, stage, screens and camera, and the static getters create most of them
 * on first use. create sets up the viewport, input, connector, screens and resources, then shows
 * the login screen. For login, connect stores the credentials, and checkVersion opens the
 * connection and asks for the server version; on a match, it sends the init request. Messages from
 * the network reach exec; replies with a waiting listener run it on the render thread, and the
 * rest are dispatched by reflection to DefaultController by method name. Statistics calls are
 * forwarded to the ILogin given to the constructor, when one was given.
 */
package a.client;

import a.api.ILogin;
import a.api.StatisticEvents;
import a.band.CBand;
import a.config.Config;
import a.controllers.DefaultController;
import a.friends.CFriends;
import a.locale.i18n.CLng;
import a.requests.CRequest;
import a.requests.RequestEvent;
import a.screens.fight.ScreenFight;
import a.screens.fight.ScreenLoadingFight;
import a.screens.home.ScreenHome;
import a.screens.login.SLoginScreen;
import a.ui.CResources;
import a.windows.DisconnectWindow;
import a.windows.ErrorWindow;
import a.windows.LoadingWindow;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import mobi.welrolor.camera.CCamera;

import proto.module.user.ModuleUser.ProtoMessage;
import proto.module.user.ModuleUser.ProtoShop;
import proto.module.user.ModuleUser.ProtoUser;
import proto.module.user.ModuleUser.ProtoVersion;

import ui.effects.CDamageTextEffect;
import ui.effects.CFightEffects;

public class CClient extends Game
{
	// ====================================================
	// ====================================================
	// VARIABLES
	// ====================================================
	// ====================================================
	private static ProtoUser user					= null;
	/**
	 * The latest shop state, stored and read through the static accessors.
	 */
	private static ProtoShop shop 					= null;
	private static CBand band						= null;
	private static CFriends friends					= null;

	/**
	 * Created once in create; the static send and connect helpers use it without a null check, so
	 * they need create to have run.
	 */
	private static NettyConnector connector			= null;
	// ------------------
	private static Stage stage							= null;
	private static LoadingWindow loading_window			= null;
	private static SLoginScreen login_screen			= null;
	private static ScreenHome home_screen				= null;
	private static ScreenLoadingFight loading_fight_screen= null;
	private static ScreenFight fight_screen				= null;

	// ================
	private static CCamera game_camera					= null;
	/**
	 * Multiplier on the frame delta returned by getDeltaTime; 1 means normal speed.
	 */
	private static float speed							= 1;
	/**
	 * Assigned in create. The static statistics helpers reach the ILogin through it, so they also
	 * need create to have run.
	 */
	private static CClient self							= null;
	/**
	 * Read in dispose to decide whether a fight-cancel event is logged.
	 */
	private static boolean in_fight						= false;
	private static InputMultiplexer input_multiplexer	= new InputMultiplexer();
	/**
	 * The login id, name and avatar are sent in the init request once the version check passes;
	 * name defaults to "player" and avatar to an empty string.
	 */
	private static String loginID 						= null;
	private static String loginName 					= "player";
	private static String loginAvatar 					= "";
	// ----------------- Interface
	private ILogin login								= null;
	/**
	 * When this is set, create runs it and does not call showButtons on the login screen.
	 */
	private IBaseEvent onCreateEvent 					= null;
	private IBaseEvent onLoginEvent 					= null;
	// ================
	private boolean userLogout 							= false;

	// ====================================================
	// ====================================================
	// METHODS
	// ====================================================
	// ====================================================
	public CClient(ILogin login, IBaseEvent aOnCreate, IBaseEvent aOnLogin)
	{
		// Any of the three arguments may be null: a null login turns the statistics helpers into
		// no-ops, and null hooks are skipped.
		this.login = login;

		onCreateEvent = aOnCreate;
		onLoginEvent = aOnLogin;
	}
	// ====================================================
	// ====================================================
	@Override
	public void create()
	{
		// LOCALE
		CLng.setLanguage("ru");

		// RESIZE
		float ar = (float)Gdx.graphics.getHeight() / (float)Gdx.graphics.getWidth();
		// The virtual height follows the screen's aspect ratio, e.g. a 1280x720 screen gives ar
		// 0.5625, so a virtual width of 800 would give (int)(800 * 0.5625) = 450.
		Config.VIRTUAL_HEIGHT = (int)(1.0f * Config.VIRTUAL_WIDTH * ar);

		// TWEENS
		Tween.setCombinedAttributesLimit(4);

		// STAGE
		stage = new Stage(new ScalingViewport(Scaling.fit, Config.VIRTUAL_WIDTH, Config.VIRTUAL_HEIGHT, new OrthographicCamera(Config.VIRTUAL_WIDTH, Config.VIRTUAL_HEIGHT)));

		// SETUP CAMERA
		game_camera = new CCamera(Config.VIRTUAL_WIDTH, Config.VIRTUAL_HEIGHT);

		// INPUT
		Gdx.input.setInputProcessor(stage);
		// Catching the back and menu keys keeps the platform from handling them itself, so the
		// game's input handlers receive them.
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);

		// CONNECTOR
		connector = new NettyConnector(this);

		// self is set before the screens are built and resources are loaded, so anything they
		// reach through getSelf finds this instance.
		setSelf(this);

		// SCREENS
		getLoginScreen();
		// The screens are built up front, not on first request.
		getHomeScreen();
		getLoadingFightScreen();
		getFightScreen();

		// RESOURCES
		CResources.init();
		// Fight effect and damage text resources are loaded after the screens and before the first
		// screen is shown.
		CFightEffects.init();
		CDamageTextEffect.init();

		// With a create hook, the hook runs first and the login screen is shown without its
		// buttons; without one, the buttons are shown directly.
		if(onCreateEvent != null){
			onCreateEvent.onEvent();
			setScreen(getLoginScreen());
		}
		else{
			setScreen(getLoginScreen());
			getLoginScreen().showButtons();
		}
		CLng.load();
	}
	// ====================================================
	@Override
	public void dispose()
	{
		System.out.println("== DISPOSE");
		CResources.dispose();
		CFightEffects.dispose();
		CDamageTextEffect.disposeText();

		// When the game closes mid-fight, it logs Fight_Canceled with the user's level and the
		// fight's action count. Error becomes "1" if reading the count throws for any reason, and
		// in that case Steps is left out.
		if(isInFight())
		{
			HashMap<String , String> params = new HashMap<String, String>();
			params.put("Level", String.valueOf(getUser().getAvatar().getLevel()));
			params.put("Error", "0");

			try
			{
				params.put("Steps", String.valueOf(getFightScreen().getFight().getFightStep().getActionsCount()));
			}
			catch (Exception e)
			{
				params.put("Error", "1");
			}

			logEvent(StatisticEvents.Fight_Canceled, params);
		}

		// The connection ends with the game, as a logout, so no disconnect window follows.
		disconnect();
		// Runs after the statistics and disconnect steps, so those still see the live screens and
		// user.
		super.dispose();
	}

	// ======================================================
	// ======================================================
	// STATISITC METHODS
	// ======================================================
	// ======================================================
	public static void logEvent(StatisticEvents event)
	{
		// Each overload does nothing when no ILogin was supplied, and passes the enum constant's
		// name as the event string.
		if(getSelf().getLogin()!=null)
			getSelf().getLogin().logEvent(StatisticEvents.get(event));
	}
	// ======================================================
	public static void logEvent(StatisticEvents event, boolean timed)
	{
		if(getSelf().getLogin() != null)
			getSelf().getLogin().logEvent(StatisticEvents.get(event), timed);
	}
	// ======================================================
	public static void logEvent(StatisticEvents event, HashMap<String, String> params)
	{
		if(getSelf().getLogin() != null)
			getSelf().getLogin().logEvent(StatisticEvents.get(event), params);
	}
	// ======================================================
	public static void logEvent(StatisticEvents event, HashMap<String, String> params, boolean timed)
	{
		if(getSelf().getLogin() != null)
			getSelf().getLogin().logEvent(StatisticEvents.get(event), params, timed);
	}
	// ======================================================
	public static void endTimeEvent(StatisticEvents event)
	{
		// Closes a timed event started through the overloads that take a timed flag.
		if(getSelf().getLogin() != null)
			getSelf().getLogin().endTimeEvent(StatisticEvents.get(event));
	}
	// ======================================================
	public static void onError(String aTag, String aText, Throwable aE)
	{
		if(getSelf().getLogin() != null)
			getSelf().getLogin().onError(aTag, aText, aE);
	}

	// ====================================================
	// ====================================================
	// NET METHODS
	// ====================================================
	// ====================================================
	public static void checkVersion() 
	{
		// connect blocks until the socket is open, so the version request is only sent on a live
		// channel.
		try 
		{
			connector.connect();

			// The callback runs later, on the render thread, when exec finds a waiting listener
			// for the reply's event id.
			byte[] data = CRequest.getRequest("getVersion", null, new RequestEvent() {
				
				@Override
				public void onResponse(ByteString data)
				{
					try
					{
						ProtoVersion p_version = ProtoVersion.parseFrom(data);
						
						// A matching version sends the init request with the stored credentials;
						// any other version shows an error window with its update flag set to
						// true.
						if(p_version.getVersion() == Config.VERSION)
						{
							sendObject(CRequest.getInitRequest(loginID, loginName, loginAvatar, null));
						}
						else
							showError(CLng.get("S_VERSION_EROR"), true);
					} 
					catch (InvalidProtocolBufferException e) 
					{
						// An unreadable version reply is reported and shown as an error without
						// the update option.
						e.printStackTrace();
						onError("checkVersion", e.getMessage(), e);
						showError(e.getMessage(), false);
					}
				}
			});

			sendObject(data);
		}
		catch (InterruptedException e) 
		{
			e.printStackTrace();
			onError("checkVersion", e.getMessage(), e);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			onError("checkVersion", e.getMessage(), e);
		}
	}
	// ====================================================
	public static void connect(String uid, String name, String avatar)
	{
		// The credentials are stored before checkVersion, because its reply callback reads them
		// when it builds the init request.
		setLoginID(uid);
		setLoginName(name);
		setLoginAvatar(avatar);

		checkVersion();
	}
	// ====================================================
	public static void disconnect()
	{
		if(connector!=null)
		{
			try
			{
				// The logout flag is set before closing, so ResponseHandler treats the coming
				// unregister as intended and skips the disconnect window.
				getSelf().setUserLogout(true);
				connector.close();
			} 
			catch (InterruptedException e) 
			{
				onError("disconnect", e.getMessage(), e);
				e.printStackTrace();
			}
		}
	}
	// ====================================================
	public void exec(Object object)
	{
		// Called from ResponseHandler on the network I/O thread. The pipeline's decoder only
		// produces byte arrays, so the cast matches what arrives.
		byte[] byte_array = byte[].class.cast(object);

		try 
		{
			ProtoMessage p_message = ProtoMessage.parseFrom(byte_array);
			String s_method = p_message.getMethod();
			final int event_id = p_message.getEventId();
			final ByteString data = p_message.getData();

			// A waiting listener is run on the render thread through postRunnable and is removed
			// as it runs, so each listener answers at most once.
			if(CRequest.getListeners().containsKey(event_id))
			{
				Gdx.app.postRunnable(new Runnable() 
				{
					@Override
					public void run() 
					{
						// remove returns the listener it takes out of the map.
						CRequest.getListeners().remove(event_id).onResponse(data);
					}
				});
			}
			else
			{
				// Messages without a waiting listener are dispatched to DefaultController by method name
				Method method = DefaultController.class.getMethod(s_method, CClient.class, int.class, ByteString.class);
				method.invoke(null, this, p_message.getEventId(), p_message.getData());
			}
		}
		catch (InvalidProtocolBufferException e1) 
		{
			// Each failure type is reported to statistics and printed; nothing is thrown back into
			// the network pipeline.
			onError("exec", e1.getMessage(), e1);
			e1.printStackTrace();
		}
		catch (NoSuchMethodException e) 
		{
			onError("exec", e.getMessage(), e);
			e.printStackTrace();
		} 
		catch (SecurityException e) 
		{
			onError("exec", e.getMessage(), e);
			e.printStackTrace();
		} 
		catch (IllegalAccessException e) 
		{
			onError("exec", e.getMessage(), e);
			e.printStackTrace();
		} 
		catch (IllegalArgumentException e) 
		{
			onError("exec", e.getMessage(), e);
			e.printStackTrace();
		} 
		catch (InvocationTargetException e) 
		{
			onError("exec", e.getMessage(), e);
			e.printStackTrace();
		}
	}
	// ====================================================
	public static void sendObject(final byte[] object)
	{
		// Sends the bytes straight to the connector's current channel.
		connector.sendObject(object);
	}
	
	public void onLogin(){
		// Runs the login hook given to the constructor, if one was given.
		if(onLoginEvent!=null)
			onLoginEvent.onEvent();
	}

	// ====================================================
	// ====================================================
	// WINDOW METHODS
	// ====================================================
	// ====================================================
	public static void showLoading(final byte[] data)
	{
		// The loading window is created and added to the stage once, then reused.
		if(loading_window == null)
		{
			loading_window = new LoadingWindow();
			getStage().addActor(loading_window);
		}

		// Setting a z-index past the actor count puts the window last, so it is drawn above
		// everything else on the stage.
		int z_index = getStage().getActors().size;
		loading_window.setZIndex(z_index + 1);

		if(data != null)
		{
			// If data is given, it is sent once, when the window reports that it is shown. The
			// listener then clears itself, so showing the window again does not resend.
			loading_window.setShowEvent(new EventListener() 
			{
				@Override
				public boolean handle(Event event) 
				{
					sendObject(data);
					loading_window.setShowEvent(null);
					return true;
				}
			});
		}

		loading_window.show();
	}
	// ====================================================
	public static void hideLoading()
	{
		// Does nothing if the loading window has never been shown.
		if(loading_window != null)
			loading_window.hide();
	}
	// ====================================================
	public static void showDisconnect()
	{
		new DisconnectWindow();
	}
	// ====================================================
	public static void showError(String message, boolean update)
	{
		new ErrorWindow(message, update);
	}
	// ====================================================
	// ====================================================
	// GETTERS / SETTERS
	// ====================================================
	// ====================================================
	public static ScreenHome getHomeScreen()
	{
		// The screen getters, band and friends all create their object on first call and return
		// the same one after that.
		if(home_screen == null)
			home_screen = new ScreenHome();

		return home_screen;
	}
	// ====================================================
	public static Stage getStage()
	{
		return stage;
	}
	// ====================================================
	public void setStage(Stage stage)
	{
		CClient.stage = stage;
	}
	// ====================================================
	public static ScreenFight getFightScreen()
	{
		if(fight_screen == null)
			fight_screen = new ScreenFight();

		return fight_screen;
	}
	// ====================================================
	public static NettyConnector getConnector()
	{
		return connector;
	}
	// ====================================================
	public static LoadingWindow getLoadingWindow()
	{
		return loading_window;
	}
	// ====================================================
	public static void setLoadingWindow(LoadingWindow loading_window)
	{
		CClient.loading_window = loading_window;
	}
	// ====================================================
	public static SLoginScreen getLoginScreen()
	{
		if(login_screen == null)
			login_screen = new SLoginScreen();

		return login_screen;
	}
	// ====================================================
	public static void setLoginScreen(SLoginScreen login_screen)
	{
		CClient.login_screen = login_screen;
	}
	// ====================================================
	public static CCamera getGameCamera() 
	{
		return game_camera;
	}
	// ====================================================
	public static void setGameCamera(CCamera game_camera) 
	{
		CClient.game_camera = game_camera;
	}
	// ====================================================
	public static float getDeltaTime()
	{
		// Frame time scaled by speed, e.g. a 60 fps frame of about 0.0167 s becomes about 0.005 s
		// during slow motion at 0.3.
		return Gdx.graphics.getDeltaTime() * speed;
	}
	// ====================================================
	public static float getSpeed()
	{
		return speed;
	}
	// ====================================================
	public static void setSpeed(float speed)
	{
		CClient.speed = speed;
	}
	// ====================================================
	public static void slowMotion(float time)
	{
		// Slows time to 0.3 for the given seconds, then sets the speed back to 1. With overlapping
		// calls, the first timer to fire restores full speed, even while a later slow motion is
		// still meant to be running.
		setSpeed(0.3f);
		Timer.schedule(new Timer.Task() 
		{
			@Override
			public void run()
			{
				setSpeed(1);
			}
		}, time);
	}
	// ====================================================
	public static ProtoUser getUser()
	{
		return user;
	}
	// ====================================================
	public static void setUser(ProtoUser user)
	{
		CClient.user = user;
	}
	// ====================================================
	public static ProtoShop getShop()
	{
		return shop;
	}
	// ====================================================
	public static void setShop(ProtoShop shop)
	{
		CClient.shop = shop;
	}
	// ====================================================
	public static CBand getBand()
	{
		if(band == null)
			band = new CBand();

		return band;
	}
	// ====================================================
	public static void setBand(CBand band)
	{
		CClient.band = band;
	}
	// ====================================================
	public static CFriends getFriends()
	{
		if(friends == null)
			friends = new CFriends();

		return friends;
	}
	// ====================================================
	public static void setFriends(CFriends friends)
	{
		CClient.friends = friends;
	}
	// ====================================================
	public static ScreenLoadingFight getLoadingFightScreen()
	{
		if(loading_fight_screen == null)
			loading_fight_screen = new ScreenLoadingFight();

		return loading_fight_screen;
	}
	// ====================================================
	public static void setLoadingFightScreen(ScreenLoadingFight loading_fight_screen)
	{
		CClient.loading_fight_screen = loading_fight_screen;
	}
	// ====================================================
	public static CClient getSelf()
	{
		return self;
	}
	// ====================================================
	public static void setSelf(CClient self)
	{
		CClient.self = self;
	}
	// ====================================================
	public static boolean isInFight()
	{
		return in_fight;
	}
	// ====================================================
	public static void setInFight(boolean in_fight)
	{
		CClient.in_fight = in_fight;
	}
	// ====================================================
	public static InputMultiplexer getInputMultiplexer()
	{
		return input_multiplexer;
	}
	// ====================================================
	public static void setInputMultiplexer(InputMultiplexer input_multiplexer)
	{
		CClient.input_multiplexer = input_multiplexer;
	}
	// ====================================================
	public static String getLoginID() 
	{
		return loginID;
	}
	// ====================================================
	public static void setLoginID(String loginID) 
	{
		CClient.loginID = loginID;
	}
	// ====================================================
	public ILogin getLogin()
	{
		return login;
	}
	// ====================================================
	public void setLogin(ILogin login)
	{
		this.login = login;
	}
	// ====================================================
	public static String getLoginName() 
	{
		return loginName;
	}
	// ====================================================
	public static void setLoginName(String loginName) 
	{
		CClient.loginName = loginName;
	}
	// ====================================================
	public static String getLoginAvatar() 
	{
		return loginAvatar;
	}
	// ====================================================
	public static void setLoginAvatar(String loginAvatar)
	{
		CClient.loginAvatar = loginAvatar;
	}
	/**
	 * Read and cleared by ResponseHandler when the channel is unregistered.
	 */
	public boolean isUserLogout()
	{
		return userLogout;
	}
	/**
	 * Set true by disconnect just before it closes the connection.
	 */
	public void setUserLogout(boolean aUserLogout)
	{
		userLogout = aUserLogout;
	}
}
