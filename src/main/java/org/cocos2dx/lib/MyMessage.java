package org.cocos2dx.lib;

class MyMessage {
	public MyMessage(String str1,String str2,String str3,String str4,String str5)
	{
		msg1=str1;
		msg2=str2;
		msg3=str3;
		msg4=str4;
		msg5=str5;
	}
	public String msg1;
	public String msg2;
	public String msg3;
	public String msg4;
	public String msg5;
}
