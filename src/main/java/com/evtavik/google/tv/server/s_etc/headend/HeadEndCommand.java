/*
 * A unit of work whose run yields a typed Return or throws a typed HeadEndException;
 * HeadEndManager runs it and replies with the outcome.
 */
package com.evtavik.google.tv.server.s_etc.headend;

public interface HeadEndCommand<ParamT extends HeadEndCommand.Param, ReturnT extends HeadEndCommand.Return, ThrowT extends HeadEndException>
{
	public static interface Param {}
	
	public static interface Return {}
	
	public ReturnT run() throws ThrowT;
}
