/*
 * Holds one application's billing setup (keys, names, codes, a list of FeePoint entries and
 * allowed channel ids) and answers lookups over it. Fee points are found by amount or by tools pay
 * code, each through a linear scan that returns the first match or null. The game id is derived
 * once, in the constructor, from the service code.
 */
package cn.egame.terminal.miniapay;

import java.util.Iterator;
import java.util.List;

public class FeeInfo
{
	private String appKey;
	private int appId;
	private String appName;
	private String cpCode;
	private String serviceCode;
	/**
	 * Raw list; each element is cast to FeePoint during lookups, so any other element type throws
	 * ClassCastException there.
	 */
	private List feePoints;
	private int gameId;
	private long[] channelIds;

	public FeeInfo(String appKey, int appId, String appName, String cpCode, String serviceCode, List feePoints, long[] channelIds)
	{
		this.appKey = appKey;
		this.appId = appId;
		this.appName = appName;
		this.cpCode = cpCode;
		this.serviceCode = serviceCode;
		this.feePoints = feePoints;
		this.channelIds = channelIds;
		// Parses the whole service code as a long, keeps its low 32 bits and takes the absolute
		// value, so "123" gives 123; a non-numeric code makes the constructor throw
		// NumberFormatException.
		gameId = Math.abs((int) Long.parseLong(serviceCode));
	}

	public int getAppId()
	{
		return appId;
	}

	public String getAppKey()
	{
		return appKey;
	}

	public String getAppName()
	{
		return appName;
	}

	public int getCode()
	{
		int code = 10000;
		try
		{
			// Drops the first character and parses the rest, so "C12345" gives 12345; a null,
			// too-short or non-numeric code falls back to 10000.
			code = Integer.parseInt(cpCode.substring(1));
		}
		catch (Exception exception)
		{
		}
		return code;
	}

	public String getCpCode()
	{
		return cpCode;
	}

	public FeePoint getFeePointByFeeMoney(String feeMoney)
	{
		System.out.println("feeMoney=" + feeMoney);
		FeePoint feePoint = null;
		Iterator iterator = feePoints.iterator();
		while (iterator.hasNext())
		{
			feePoint = (FeePoint) iterator.next();
			System.out.println("feePoint.getFeeMoney=" + feePoint.getFeeMoney());
			// FeePoint pads amounts under 10 with a leading zero, so also trying "0"+feeMoney lets
			// "5" match a stored "05".
			if (feePoint.getFeeMoney().equals(feeMoney) || feePoint.getFeeMoney().equals((new StringBuilder()).append("0").append(feeMoney).toString()))
				return feePoint;
		}
		return null;
	}

	public FeePoint getFeePointByToolsPayCode(String toolsPayCode)
	{
		FeePoint feePoint = null;
		Iterator iterator = feePoints.iterator();
		do
		{
			if (!iterator.hasNext())
				break;
			feePoint = (FeePoint) iterator.next();
			if (feePoint.getToolsPayCode().equals(toolsPayCode))
				return feePoint;
		} while (true);
		return null;
	}

	public int getGameId()
	{
		return gameId;
	}

	public String getServiceCode()
	{
		return serviceCode;
	}

	public boolean isValidChannelId(long channelId)
	{
		boolean valid = true;
		// Zero counts as valid without consulting channelIds; any other id must appear in the
		// array.
		if (channelId != 0L)
		{
			for (long id : channelIds)
			{
				if (channelId == id)
					return true;
			}
			valid = false;
		}
		return valid;
	}
}
