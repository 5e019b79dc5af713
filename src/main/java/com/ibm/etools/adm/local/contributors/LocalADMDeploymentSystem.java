package com.ibm.etools.adm.local.contributors;

import com.ibm.etools.adm.resources.IADMDeploymentSystem;

/**
 * The local workspace as a deployment system
 */
public class LocalADMDeploymentSystem implements IADMDeploymentSystem
{
	/** Duplicate-resource action: overwrite an existing file without asking; 0 asks, any other value leaves it */
	public static final int REPLACE = 1;

	private final String pathName;
	/**
	 * This starts at 0, so a new system asks before it overwrites a file.
	 */
	private int duplicateResourceAction;

	/** Create the system of the given name */
	public LocalADMDeploymentSystem(String pathName)
	{
		this.pathName = pathName;
	}

	public String getPathName()
	{
		return pathName;
	}

	/** @return What to do when the file exists */
	public int getDuplicateResourceAction()
	{
		return duplicateResourceAction;
	}

	/** Set what to do when the file exists */
	public void setDuplicateResourceAction(int duplicateResourceAction)
	{
		this.duplicateResourceAction = duplicateResourceAction;
	}
}
