/*
 * Groups the four levels of a location (province, city, area and village), each as its own model
 * object. The parts are set independently and nothing ties them together, so any of them may be
 * null until its setter runs, and a stored city need not belong to the stored province.
 */
package com.dalrevex.jinbi.model;

import com.dalrevex.jinbi.model.base.BaseModel;

public class LocationModel extends BaseModel {

    private AreaModel area;
    private CityModel city;
    private ProvinceModel province;
    private VillageModel village;

    public AreaModel getArea() {
        return area;
    }

    public CityModel getCity() {
        return city;
    }

    public ProvinceModel getProvince() {
        return province;
    }

    public VillageModel getVillage() {
        return village;
    }

    public void setArea(AreaModel area) {
        this.area = area;
    }

    public void setCity(CityModel city) {
        this.city = city;
    }

    public void setProvince(ProvinceModel province) {
        this.province = province;
    }

    public void setVillage(VillageModel village) {
        this.village = village;
    }
}
