// Stand-in for the ADM framework: the status of a deployment request.
package com.ibm.etools.adm;

public class ADMStatus
{
	private short returnCode;
	private short reasonCode;
	private short state;
	private Exception exception;

	public short getReturnCode()
	{
		return returnCode;
	}

	public void setReturnCode(short returnCode)
	{
		this.returnCode = returnCode;
	}

	public short getReasonCode()
	{
		return reasonCode;
	}

	public void setReasonCode(short reasonCode)
	{
		this.reasonCode = reasonCode;
	}

	public short getState()
	{
		return state;
	}

	public void setState(short state)
	{
		this.state = state;
	}

	public Exception getException()
	{
		return exception;
	}

	public void setException(Exception exception)
	{
		this.exception = exception;
	}
}
