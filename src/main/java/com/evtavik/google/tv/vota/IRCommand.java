/*
 * Mutable record of one IR request: device id, key id, a send-or-stop type and a timestamp that
 * the constructor leaves at zero.
 */
package com.evtavik.google.tv.vota;

public class IRCommand
{
	public enum IRType {SendIR, StopIR};
	
	public int DeviceId = 0;
	public int KeyId = 0;
	public IRType Type = IRType.SendIR;
	public long Timestamp = 0;
	
	public IRCommand(int deviceId, int keyId, IRType type)
	{
		DeviceId = deviceId;
		KeyId = keyId;
		Type = type;
	}
	
	public boolean isStopIR()
	{
		return Type == IRType.StopIR;
	}
}
