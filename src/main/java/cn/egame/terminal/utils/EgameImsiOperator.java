/*
 * Maps an IMSI to a mobile carrier by prefix matching against fixed code lists, each constant
 * holding an id, a display name and its codes. The lookup tests telecom, then mobile, then unicom
 * and returns the first match. NOT_DEFINE, whose list is empty, is the result for null, empty or
 * unmatched input.
 */
package cn.egame.terminal.utils;

import android.text.TextUtils;

public enum EgameImsiOperator
{
    /**
     * 中国电信
     */
    CHINA_TELECOM(1, "中国电信", new String[]
    { "46003", "46005", "46011" }),

    /**
     * 中国移动
     */
    CHINA_MOBILE(2, "中国移动", new String[]
    { "46020", "46000", "46002", "46007" }),

    /**
     * 中国联通
     */
    CHINA_UNICOM(3, "中国联通", new String[]
    { "46001", "46006" }),

    /**
     * 未定义
     */
    NOT_DEFINE(4, "未定义", new String[]
    {});

    /**
     * 对应的id
     */
    private int mId;

    /**
     * 对应的名称
     */
    private String mName;

    /**
     * 对应的code集合
     */
    private String[] mCodes;

    private EgameImsiOperator(int id, String name, String[] codes)
    {
        mId = id;
        mName = name;
        // Copies the passed array so each constant keeps its own code list.
        mCodes = new String[codes.length];
        System.arraycopy(codes, 0, mCodes, 0, codes.length);
    }

    /**
     * 获取运营商对应的ID
     * 
     * @return 对应的ID
     */
    public int getId()
    {
        return mId;
    }

    /**
     * 获取运营商对应的名称
     * 
     * @return 对应的名称
     */
    public String getName()
    {
        return mName;
    }

    /**
     * 获取运营商对应的代号
     * 
     * @return 对应的代号
     */
    public String[] getCodes()
    {
        // Returns the internal array itself, so a caller writing into it changes the codes
        // getImsiOperator matches against.
        return mCodes;
    }

    /**
     * 获取运营商
     * 
     * @param imsi 国际移动用户识别码
     * @return 运营商
     */
    public static EgameImsiOperator getImsiOperator(String imsi)
    {
        if (!TextUtils.isEmpty(imsi))
        {
            // Loop order decides which carrier wins if lists ever overlap; today they share no
            // code.
            for (String c : CHINA_TELECOM.mCodes)
            {
                // startsWith also covers the equal case; e.g. an IMSI beginning 46003 matches
                // telecom here.
                if (c.equals(imsi) || imsi.startsWith(c))
                {
                    return CHINA_TELECOM;
                }
            }

            for (String c : CHINA_MOBILE.mCodes)
            {
                if (c.equals(imsi) || imsi.startsWith(c))
                {
                    return CHINA_MOBILE;
                }
            }

            for (String c : CHINA_UNICOM.mCodes)
            {
                if (c.equals(imsi) || imsi.startsWith(c))
                {
                    return CHINA_UNICOM;
                }
            }

            return NOT_DEFINE;
        }

        return NOT_DEFINE;
    }
}
