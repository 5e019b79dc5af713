package com.ibm.etools.adm.local.contributors;

import com.ibm.etools.adm.resources.IADMDeploymentSystem;

import java.util.List;

/**
 * The local deployment systems
 */
public class LocalADMUtil
{
	/** The category of the local deployment systems */
	public static final String LOCAL_CATEGORY = "local";

	/**
	 * This is one shared list and one system object, so a duplicate action set by any caller is
	 * seen by all.
	 */
	private static final List<IADMDeploymentSystem> SYSTEMS = List.of(new LocalADMDeploymentSystem("Local workspace"));

	/** @return The systems of the category */
	public static List<IADMDeploymentSystem> getAvailableDeploymentSystems(String categoryName)
	{
		// Any other category, null included, gives an empty list.
		return LOCAL_CATEGORY.equals(categoryName) ? SYSTEMS : List.of();
	}

	/** @return The system of the category with that path name, or null */
	public static IADMDeploymentSystem findSystem(String deploymentSystemName, String categoryName)
	{
		for (IADMDeploymentSystem system : getAvailableDeploymentSystems(categoryName))
			if (system.getPathName().equals(deploymentSystemName))
				return system;
		return null;
	}

	/** @return The system of that name in the category, else its first, or null */
	public static IADMDeploymentSystem getDefaultSystem(String systemName, String categoryName)
	{
		IADMDeploymentSystem system = findSystem(systemName, categoryName);
		List<IADMDeploymentSystem> systems = getAvailableDeploymentSystems(categoryName);
		// For example, a null or unknown name in "local" gives "Local workspace", and any other
		// category gives null.
		return system != null || systems.isEmpty() ? system : systems.get(0);
	}
}
