/*
 * Holds five public string fields (serial number, region, club, user name and phone) that the
 * constructor fills from its arguments; they stay writable afterwards.
 */
package com.valsaren.base;

class MyMessage {
	public MyMessage(String serialNumber,String regionName,String clubName,String userName,String userTel ){
		 this.serialNumber=serialNumber;
		 this.regionName=regionName;
		 this.clubName=clubName;
		 this.userName=userName;
		 this.userTel=userTel;
	}
	public String serialNumber;
	public String regionName;
	public String clubName;
	public String userName;
	public String userTel;
 
}
