/*
 * Classifies an Android NetworkInfo into a fixed set of network kinds, each with a numeric id, a
 * short name and a description. A null info or a type other than Wi-Fi or mobile gives
 * UNKNOW_TYPE, Wi-Fi gives WIFI_TYPE, and a mobile connection is picked by its subtype number.
 * Several constants share one short name, e.g. SUB_TYPE5, SUB_TYPE6 and SUB_TYPE12 all use "ct3g",
 * so the name alone does not identify a constant.
 */
package cn.egame.terminal.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络环境类型
 */
public enum NetworkType {

    /** GPRS */
    SUB_TYPE1(1, "cu2g", "联通2G"),
    /** EDGE */
    SUB_TYPE2(2, "cm2g", "移动2G"),
    /** UMTS */
    SUB_TYPE3(3, "cu3g", "联通3G"),
    /** CDMA */
    SUB_TYPE4(4, "ct2g", "电信2G"),
    /** EVDO */
    SUB_TYPE5(5, "ct3g", "电信3G"),
    /** EVDO */
    SUB_TYPE6(6, "ct3g", "电信3G"),
    /** HSDPA */
    SUB_TYPE8(8, "cu3g", "联通3G"),
    /** HSUPA */
    SUB_TYPE9(9, "HSUPA", "HSUPA"),
    /** HSPA */
    SUB_TYPE10(10, "HSPA", "HSPA"),
    /** IDEN */
    SUB_TYPE11(11, "IDEN", "IDEN"),
    /**
     * Ids 12, 13 and 15 equal the mobile subtype numbers that getNetworkType maps to them.
     */
    SUB_TYPE12(12, "ct3g", "电信3G"),
    SUB_TYPE13(13, "cu3g", "联通3G"),
    SUB_TYPE15(15, "HSPAP", "HSPAP"),

    /**
     * 未知的网络子类型
     */
    UNKNOW_SUB_TYPE(-2, "unknow", "未知类型"),

    /**
     * 未知的网络类型
     */
    UNKNOW_TYPE(-1, "unknow", "未知类型"),

    /**
     * wifi网络
     */
    WIFI_TYPE(0, "wifi", "wifi网络"), 
    ;

    /**
     * id
     */
    private int id;

    /**
     * 名称
     */
    private String name;

    /**
     * 简介
     */
    private String desc;

    NetworkType(int id, String name, String desc) {
        this.id = id;
        this.name = name;
        this.desc = desc;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * 获取当前的网络类型
     * 
     * @param netWorkInfo 当前网络状态
     * @return 当前网络类型
     */
    public static NetworkType getNetworkType(NetworkInfo netWorkInfo) {
		// Every branch below assigns networkType, so this starting value is always overwritten.
		NetworkType networkType = NetworkType.UNKNOW_TYPE;
		if (netWorkInfo == null) {
			networkType = NetworkType.UNKNOW_TYPE;
		} else if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {

			networkType = NetworkType.WIFI_TYPE;
		} else if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			// Subtypes 0, 7 and 14, and any value without a case, become UNKNOW_SUB_TYPE; e.g.
			// subtype 13 returns SUB_TYPE13 and subtype 16 returns UNKNOW_SUB_TYPE.
			switch (netWorkInfo.getSubtype()) {
			case 0:
				networkType = NetworkType.UNKNOW_SUB_TYPE;
				break;
			case 1:
				networkType = NetworkType.SUB_TYPE1;
				break;
			case 2:
				networkType = NetworkType.SUB_TYPE2;
				break;
			case 3:
				networkType = NetworkType.SUB_TYPE3;
				break;
			case 4:
				networkType = NetworkType.SUB_TYPE4;
				break;
			case 5:
				networkType = NetworkType.SUB_TYPE5;
				break;
			case 6:
				networkType = NetworkType.SUB_TYPE6;
				break;
			case 7:
				networkType = NetworkType.UNKNOW_SUB_TYPE;
				break;
			case 8:
				networkType = NetworkType.SUB_TYPE8;
				break;
			case 9:
				networkType = NetworkType.SUB_TYPE9;
				break;
			case 10:
				networkType = NetworkType.SUB_TYPE10;
				break;
			case 11:
				networkType = NetworkType.SUB_TYPE11;
				break;
			case 12:
				networkType = NetworkType.SUB_TYPE12;
				break;
			case 13:
				networkType = NetworkType.SUB_TYPE13;
				break;
			case 14:
				networkType = NetworkType.UNKNOW_SUB_TYPE;
				break;
			case 15:
				networkType = NetworkType.SUB_TYPE15;
				break;
			default:
				networkType = NetworkType.UNKNOW_SUB_TYPE;
				break;
			}
		} else {
			networkType = NetworkType.UNKNOW_TYPE;
		}

		return networkType;
	}

}
