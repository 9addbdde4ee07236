/*
 * Plain holder for cp, game, channel and server ids with getters and setters. The numeric ids
 * start at 0 and the channel id starts as an empty string.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

public class GameInfo
{
	int cpId = 0;
	int gameId = 0;
	String channelId = "";
	int serverId = 0;

	public int getCpId()
	{
		return this.cpId;
	}

	public int getGameId()
	{
		return this.gameId;
	}

	public String getChannelId()
	{
		return this.channelId;
	}

	public int getServerId()
	{
		return this.serverId;
	}

	public void setCpId(int cpId)
	{
		this.cpId = cpId;
	}

	public void setGameId(int gameId)
	{
		this.gameId = gameId;
	}

	public void setChannelId(String channelId)
	{
		this.channelId = channelId;
	}

	public void setServerId(int serverId)
	{
		this.serverId = serverId;
	}
}
