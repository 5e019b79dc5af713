// Stand-in for the ADM framework: a system that resources are deployed to.
package com.ibm.etools.adm.resources;

public interface IADMDeploymentSystem
{
	String getPathName();
}
