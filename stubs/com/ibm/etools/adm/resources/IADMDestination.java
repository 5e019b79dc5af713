// Stand-in for the ADM framework: where a resource is published to.
package com.ibm.etools.adm.resources;

public interface IADMDestination
{
	IADMDeploymentSystem getSystem();
}
