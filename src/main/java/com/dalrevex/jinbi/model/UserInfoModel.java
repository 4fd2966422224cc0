/*
 * Holds a user's profile and account data as Gson reads it: contact and address text, gender and
 * registration codes, several gold balances, counts and a session token. Two methods derive
 * booleans. isAccountAbnormal tests the abnormal key against 1. isBabyYoungerThan6Months parses
 * babyBirthday with a year-month-day pattern that uses Chinese unit characters, then checks it
 * against a 180-day window measured from the device clock.
 */
package com.dalrevex.jinbi.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.model.base.BaseModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 用户信息
 */
public class UserInfoModel extends BaseModel {

    @SerializedName("Province")
    private String province;

    @SerializedName("NickName")
    private String nickName;

    @SerializedName("Mobile")
    private String mobile;

    @SerializedName("RegType")
    private int regType;

    @SerializedName("UserID")
    private int userId;

    @SerializedName("BabyGender")
    private int babyGender;

    @SerializedName("Sex")
    private int sex;

    @SerializedName("UserStatus")
    private int userStatus;

    @SerializedName("HistoryGold")
    private int historyGold;

    @SerializedName("ValidGold")
    private int validGold;

    @SerializedName("Area")
    private String area;

    @SerializedName("RealName")
    private String realName;

    @SerializedName("BabyName")
    private String babyName;

    @SerializedName("City")
    private String city;

    // Email
    @SerializedName("Email")
    private String email;

    @SerializedName("OrderCount")
    private int orderCount;

    @SerializedName("Address")
    private String address;

    // 1：登陆异常
    @SerializedName("abnormal")
    private int accountStatus;

    @SerializedName("TokenID")
    private String tokenId;

    @SerializedName("EmailIsReal")
    private int emailIsReal;

    @SerializedName("FrozeGold")
    private int frozeGold;

    /**
     * Gson matches the key MobieIsReal literally. The getter for this field is named
     * getMobileIsReal.
     */
    @SerializedName("MobieIsReal")
    private int mobieIsReal;

    @SerializedName("NewReplyCount")
    private int newReplyCount;

    @SerializedName("MonthGold")
    private int monthGold;

    @SerializedName("Birthday")
    private String birthday;

    @SerializedName("BabyBirthday")
    private String babyBirthday;

    @SerializedName("ExpireGold")
    private int expireGold;

    @SerializedName("ProvCity")
    private String provCity;

    @SerializedName("UserName")
    private String userName;

    public UserInfoModel() {
    }

    public String getAddress() {
        return address;
    }

    public String getArea() {
        return area;
    }

    public String getBabyBirthday() {
        return babyBirthday;
    }

    public int getBabyGender() {
        return babyGender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getMobileIsReal() {
        return mobieIsReal;
    }

    public int getNewReplyCount() {
        return newReplyCount;
    }

    public String getNickName() {
        return nickName;
    }

    public String getProvCity() {
        return provCity;
    }

    public String getProvince() {
        return province;
    }

    public String getRealName() {
        return realName;
    }

    public int getSex() {
        return sex;
    }

    public String getTokenId() {
        return tokenId;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getValidGold() {
        return validGold;
    }

    /**
     * Only the value 1 counts as abnormal. A value of 0 or a missing abnormal key reads as normal.
     */
    public boolean isAccountAbnormal() {
        return accountStatus == 1;
    }

    /**
     * Returns true when babyBirthday parses to a day less than 180 days (6 × 30) before now.
     * Returns false when it is null, empty or at least that old, and true again when parsing
     * throws. Example: a birthday 100 days back gives a gap of 8,640,000,000 ms, which is below
     * 15,552,000,000, so the result is true.
     */
    public boolean isBabyYoungerThan6Months() {
        // a parse failure counts as younger
        boolean result = true;

        try {
            if (!TextUtils.isEmpty(babyBirthday)) {
                // The pattern expects the year, month and day to be followed by the characters 年,
                // 月 and 日. Text in any other shape throws ParseException and ends in the catch,
                // leaving result true.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
                Date date = sdf.parse(babyBirthday);
                // get time interval of the baby's birthday and now
                if (System.currentTimeMillis() - date.getTime() < 6 * 30 * 24 * 3600 * 1000L) {
                    return true;
                }
            }
            // Reached only when babyBirthday is empty or the gap is 180 days or more.
            result = false;
        } catch (Exception ignore) {
        }

        return result;
    }
}
