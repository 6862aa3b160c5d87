package com.valsaren.base;

class MyMessage {
	public MyMessage(String m1,String m2,String m3,String m4,String m5 ){
		 msg1=m1;
		 msg2=m2;
		 msg3=m3;
		 msg4=m4;
		 msg5=m5;
	}
	public String msg1;//serialnumber
	public String msg2;//RegionName
	public String msg3;//ClubName
	public String msg4;//Uname
	public String msg5;//UTel
 
}
