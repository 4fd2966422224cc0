/*
 * Holds a baby profile read by Gson and returns the birthday either as its date part or
 * reformatted in Chinese year-month-day style. Both birthday getters cut the stored value at the
 * first T, expecting a date followed by a time.
 */
package com.dalrevex.jinbi.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.model.base.BaseModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BabyModel extends BaseModel {
    @SerializedName("BabyBirthday")
    private String babyBirthday;
    @SerializedName("BabyGender")
    private int babyGender;
    @SerializedName("BabyName")
    private String babyName;
    @SerializedName("ID")
    private int id;

    public String getBabyBirthday() {
        // Returns the text before the first T, so a value of the form yyyy-MM-ddTHH:mm:ss gives
        // yyyy-MM-dd; a null value or one without a T comes back unchanged.
        if (!TextUtils.isEmpty(babyBirthday) && babyBirthday.contains("T")) {
            String[] birthdaySplit = babyBirthday.split("T");
            // A value that is only T splits into an empty array, so this check falls through and
            // the raw value is returned.
            if (birthdaySplit.length > 0)
                return birthdaySplit[0];
        }
        return babyBirthday;
    }

    public int getBabyGender() {
        return babyGender;
    }

    public String getBabyName() {
        return babyName;
    }

    public String getFormattedBabyBirthday() {
        String birthday = babyBirthday;
        if (!TextUtils.isEmpty(birthday) && birthday.contains("T")) {
            String[] birthdaySplit = birthday.split("T");
            if (birthdaySplit.length > 0) {

                // The date part must match yyyy-MM-dd; if parsing throws, the raw value is
                // returned, and a value without a T is never reformatted.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

                try {
                    Date date = sdf.parse(birthdaySplit[0]);
                    // The output puts 年, 月 and 日 after the year, month and day, with a two-digit
                    // month and day.
                    SimpleDateFormat sdfNew = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
                    return sdfNew.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                    return birthday;
                }
            }
        }
        return birthday;
    }

    public int getId() {
        return id;
    }

    public void setBabyBirthday(String babyBirthday) {
        this.babyBirthday = babyBirthday;
    }

    public void setBabyGender(int babyGender) {
        this.babyGender = babyGender;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public void setId(int id) {
        this.id = id;
    }
}
