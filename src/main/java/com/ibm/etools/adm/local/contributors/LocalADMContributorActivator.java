package com.ibm.etools.adm.local.contributors;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The local contributor's messages
 */
public class LocalADMContributorActivator
{
	/**
	 * The bundle loads once, when the class initialises, so a missing bundle fails every later
	 * call.
	 */
	private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("com.ibm.etools.adm.local.contributors.messages");

	/** @return The message of the key, or the key when there is none */
	public static String getResourceString(String key)
	{
		// Checking first stops getString from throwing MissingResourceException on an unknown key.
		return MESSAGES.containsKey(key) ? MESSAGES.getString(key) : key;
	}

	/** @return The message of the key with the arguments in place */
	public static String getResourceString(String key, String[] args)
	{
		return MessageFormat.format(getResourceString(key), (Object[]) args);
	}
}
