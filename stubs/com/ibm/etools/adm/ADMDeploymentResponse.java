// Stand-in for the ADM framework: the response to a deployment request.
package com.ibm.etools.adm;

public class ADMDeploymentResponse
{
	private ADMStatus status;

	public ADMStatus getStatus()
	{
		return status;
	}

	public void setStatus(ADMStatus status)
	{
		this.status = status;
	}

	public short getReturnCode()
	{
		return status.getReturnCode();
	}
}
