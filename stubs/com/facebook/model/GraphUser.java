// Stand-in for the Facebook Android SDK 3 (com.facebook.model.GraphUser): a user as a stand-in Request answers it.
package com.facebook.model;

public interface GraphUser {
	String getId();

	String getName();

	Object getProperty(String name);
}
