/*
 * Immutable record of one billable item, built with its amount as an int and kept as text.
 */
package cn.egame.terminal.miniapay;

public class FeePoint
{
	private long feeFlag;
	private String feeMoney;
	private String toolsCode;
	private String toolsName;
	private boolean repeat;
	private String toolsPayCode;

	public FeePoint(long feeFlag, int feeMoney, String toolsCode, String toolsName, boolean repeat, String toolsPayCode)
	{
		this.feeFlag = feeFlag;
		// Single-digit amounts get a leading zero, so 5 becomes "05" while 12 stays "12";
		// FeeInfo.getFeePointByFeeMoney matches against this form.
		if (feeMoney < 10)
			this.feeMoney = (new StringBuilder("0")).append(String.valueOf(feeMoney)).toString();
		else
			this.feeMoney = String.valueOf(feeMoney);
		this.toolsCode = toolsCode;
		this.toolsName = toolsName;
		this.repeat = repeat;
		this.toolsPayCode = toolsPayCode;
	}

	public long getFeeFlag()
	{
		return feeFlag;
	}

	public String getFeeMoney()
	{
		return feeMoney;
	}

	public String getToolsCode()
	{
		return toolsCode;
	}

	public String getToolsName()
	{
		return toolsName;
	}

	public String getToolsPayCode()
	{
		return toolsPayCode;
	}

	public boolean isRepeat()
	{
		return repeat;
	}
}
