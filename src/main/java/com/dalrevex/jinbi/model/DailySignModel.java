/*
 * Holds daily sign-in data read by Gson and parses the stored date strings with AppUtil.parseDate.
 * The inner SignRewardModel turns each reward into a day of the month and into a mipmap icon
 * chosen from the reward name and its random flag.
 */
package com.dalrevex.jinbi.model;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.model.base.BaseModel;
import com.dalrevex.jinbi.util.AppUtil;
import com.dalrevex.jinbi.util.StringUtil;

import java.util.Calendar;
import java.util.Date;

public class DailySignModel extends BaseModel {
    @SerializedName("IsBq")
    private int isResign;
    @SerializedName("setTime")
    private String time;

    public Date getDate() {
        return AppUtil.parseDate(time);
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * This is a non-static inner class, so creating one in code requires an enclosing
     * DailySignModel.
     */
    public class SignRewardModel extends BaseModel {
        @SerializedName("SetDate")
        private String date;
        @SerializedName("IsRandom")
        private int isRandom;
        @SerializedName("RewardName")
        private String rewardName;

        public Date getDate() {
            return AppUtil.parseDate(date);
        }

        public int getDateInt() {
            Date date = getDate();
            // The day of the month is read with the calendar returned by Calendar.getInstance,
            // which uses the default time zone.
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            return cal.get(Calendar.DAY_OF_MONTH);
        }

        public int getRewardImageId() {
            // A random reward always gets the random gift icon. Otherwise the last integer in the
            // name picks the coin icon: 5 and 10 have their own icons, and any other value, such
            // as 15, falls back to the 20-coin icon.
            int rewardValue = StringUtil.parseLastInteger(rewardName);
            if (isRandom()) {
                return R.mipmap.icon_random_gift;
            } else {
                switch (rewardValue) {
                    case 5:
                        return R.mipmap.icon_coin_5;
                    case 10:
                        return R.mipmap.icon_coin_10;
                    default:
                        return R.mipmap.icon_coin_20;
                }
            }
        }

        public String getRewardName() {
            return rewardName;
        }

        public boolean isRandom() {
            // Only 2 marks a random reward; 0 and 1 do not.
            return isRandom == 2;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
