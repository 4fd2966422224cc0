/*
 * Holds an address record read by Gson, with getters that replace empty strings with fixed
 * placeholders and build the display text. getLocationString joins province, city, area and
 * village, and getCompleteAddress adds the street address after that.
 */
package com.dalrevex.jinbi.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.model.base.BaseModel;

public class AddressModel extends BaseModel {
    @SerializedName("address")
    private String address;
    @SerializedName("area")
    private String area;
    @SerializedName("areaid")
    private int areaId;
    @SerializedName("city")
    private String city;
    @SerializedName("cityid")
    private int cityId;
    @SerializedName("id")
    private int id;
    @SerializedName("identityCard")
    private String idCode;
    /**
     * Kept as the raw number; isDefault treats only 1 as the default address.
     */
    @SerializedName("isdefault")
    private int isDefault;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("province")
    private String province;
    @SerializedName("provinceid")
    private int provinceId;
    @SerializedName("telephone")
    private String telephone;
    @SerializedName("userid")
    private int userId;
    @SerializedName("username")
    private String userName;
    @SerializedName("village")
    private String village;
    @SerializedName("villageid")
    private int villageId;
    @SerializedName("zipcode")
    private String zipCode;
    @SerializedName("isJDGift")
    private boolean isJd = false;

    public String getAddress() {
        // A null or empty address is replaced with a single space and written back to the field,
        // so later reads and getCompleteAddress also see the space.
        if (TextUtils.isEmpty(address))
            address = " ";
        return address;
    }

    public String getArea() {
        return area;
    }

    public int getAreaId() {
        return areaId;
    }

    public String getCity() {
        return city;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCompleteAddress() {
        return getLocationString() + getAddress();
    }

    public int getId() {
        return id;
    }

    public String getIdCode() {
        // Unlike the getters that use a space, an empty id code comes back as an empty string and
        // the field is left unchanged.
        if (TextUtils.isEmpty(idCode))
            return "";
        return idCode;
    }

    public int getIsDefault() {
        return isDefault;
    }

    /**
     * Only village is normalized here; a null province, city or area is joined as the text null.
     * For example, P, C, A and a null village give PCA.
     */
    public String getLocationString() {
        return getProvince() + getCity() + getArea() + getVillage();
    }

    public String getMobile() {
        // Uses the same single-space placeholder as getAddress and stores it back into the field.
        if (TextUtils.isEmpty(mobile))
            mobile = " ";
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        if (TextUtils.isEmpty(userName))
            userName = " ";
        return userName;
    }

    public String getVillage() {
        // An empty village becomes an empty string rather than a space, so it adds nothing to
        // getLocationString.
        if (TextUtils.isEmpty(village))
            village = "";
        return village;
    }

    public int getVillageId() {
        return villageId;
    }

    public boolean isDefault() {
        // Any value other than 1, including 0 and 2, means the address is not the default.
        return isDefault == 1;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isJd() {
        return isJd;
    }

    public void setJd(boolean jd) {
        isJd = jd;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public void setVillageId(int villageId) {
        this.villageId = villageId;
    }
}
