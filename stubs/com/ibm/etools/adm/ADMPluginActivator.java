// Stand-in for the ADM framework: its messages.
package com.ibm.etools.adm;

import java.util.ResourceBundle;

public class ADMPluginActivator
{
	private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("com.ibm.etools.adm.messages");

	public static String getResourceString(String key)
	{
		return MESSAGES.getString(key);
	}
}
