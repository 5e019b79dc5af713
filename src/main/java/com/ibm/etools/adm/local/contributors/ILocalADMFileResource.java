package com.ibm.etools.adm.local.contributors;

/**
 * A resource to publish into the local workspace
 */
public interface ILocalADMFileResource
{
	/** @return A workspace IFile, a workspace IPath, a local File, a String or an InputStream */
	Object getContents();

	/** @return The code page of the contents, or null */
	String getCodePage();

	/** @return The type of the contents: 0 is text */
	int getContentType();
}
