package com.ibm.etools.adm.local.contributors;

import com.ibm.etools.adm.resources.IADMDeploymentSystem;

/**
 * Destination of a publish into the local workspace
 */
public class LocalADMDestination implements ILocalADMDestination
{
	private final IADMDeploymentSystem system;
	private final ILocalADMLocation location;
	private final int action;

	/** Create a destination in the given system and location for the given action */
	public LocalADMDestination(IADMDeploymentSystem system, ILocalADMLocation location, int action)
	{
		// The values are kept as given, with no null check and no range check on the action.
		this.system = system;
		this.location = location;
		this.action = action;
	}

	public IADMDeploymentSystem getSystem()
	{
		return system;
	}

	public ILocalADMLocation getLocation()
	{
		return location;
	}

	public int getAction()
	{
		return action;
	}
}
