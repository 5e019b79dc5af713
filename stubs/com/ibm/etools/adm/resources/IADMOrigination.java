// Stand-in for the ADM framework: where a published resource comes from.
package com.ibm.etools.adm.resources;

public interface IADMOrigination
{
	Object getResource();
}
