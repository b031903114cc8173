/*
 * Returns one fixed message string describing an ignored execution request.
 */
package com.unity3d.player;

public class ExecutionMessages
{
	public static String getNotRunningMessage()
	{
		return "Not running from an Activity; Ignoring execution request...";
	}
}
