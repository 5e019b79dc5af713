package com.ibm.etools.adm.local.contributors;

import com.ibm.etools.adm.ADMStatus;

/**
 * Status of a local publish, with its reason codes
 */
public class LocalADMStatus extends ADMStatus
{
	/**
	 * These are reason codes. The tests pair FILE_NOT_FOUND with return code 8 when a missing file
	 * is inquired.
	 */
	public static final short FILE_NOT_FOUND = 1;
	public static final short FILE_ALREADY_EXISTS = 2;
	public static final short ORIGINATION_CONTENTS_NOT_SUPPORTED = 3;
	public static final short EXCEPTION_THROWN = 4;
}
