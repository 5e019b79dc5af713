package com.ibm.etools.adm.local.contributors;

/**
 * A file's place in the local workspace
 */
public class LocalADMLocation implements ILocalADMLocation
{
	private final String containerName;
	private final String resourceName;
	private final String codePage;

	/** Create a location of the named file in the named container */
	public LocalADMLocation(String containerName, String resourceName, String codePage)
	{
		// All three are kept as given. The example start opens only the project named by the first
		// segment of the container.
		this.containerName = containerName;
		this.resourceName = resourceName;
		this.codePage = codePage;
	}

	public String getContainerName()
	{
		return containerName;
	}

	public String getResourceName()
	{
		return resourceName;
	}

	public String getCodePage()
	{
		return codePage;
	}
}
