package com.ibm.etools.adm.local.contributors;

import com.ibm.etools.adm.resources.IADMDestination;

/**
 * Destination of a publish into the local workspace
 */
public interface ILocalADMDestination extends IADMDestination
{
	/** @return Where in the workspace the resource goes */
	ILocalADMLocation getLocation();

	/** @return The request: 0 and 3 inquire, 2 adds, 4 adds or replaces */
	int getAction();
}
