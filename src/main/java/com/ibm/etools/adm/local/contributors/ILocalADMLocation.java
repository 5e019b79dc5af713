package com.ibm.etools.adm.local.contributors;

/**
 * A file's place in the local workspace
 */
public interface ILocalADMLocation
{
	/** @return The workspace path of the folder or project holding the file */
	String getContainerName();

	/** @return The file's name in the container */
	String getResourceName();

	/** @return The code page of text in the workspace */
	String getCodePage();
}
