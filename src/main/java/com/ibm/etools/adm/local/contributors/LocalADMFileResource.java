package com.ibm.etools.adm.local.contributors;

/**
 * A resource to publish into the local workspace
 */
public class LocalADMFileResource implements ILocalADMFileResource
{
	/**
	 * This is kept by reference and not copied, so a stream given here can be read only once.
	 */
	private final Object contents;
	private final String codePage;
	private final int contentType;

	/** Create a resource of the given contents */
	public LocalADMFileResource(Object contents, String codePage, int contentType)
	{
		// A null code page is kept, and the content type is not range-checked.
		this.contents = contents;
		this.codePage = codePage;
		this.contentType = contentType;
	}

	public Object getContents()
	{
		return contents;
	}

	public String getCodePage()
	{
		return codePage;
	}

	public int getContentType()
	{
		return contentType;
	}
}
