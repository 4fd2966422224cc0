/*
 * Carries app configuration read by Gson: a page domain, a list of domains turned into Url
 * objects, and a price-change switch that is on only when its value is 1.
 */
package com.dalrevex.jinbi.model;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.model.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class AppConfigModel extends BaseModel {
    @SerializedName("h5_domain")
    private String domain;
    @SerializedName("domains")
    private List<String> domains;
    @SerializedName("priceChangeOpen")
    private int priceSwitch;

    public String getDomain() {
        return domain;
    }

    public List<Url> getDomainUrls() {
        List<Url> urls = new ArrayList<>();

        // A missing or empty list gives an empty result without the fixed entry. Otherwise each
        // domain is wrapped in order and the fixed URL is added last, so two domains give three
        // Urls.
        if (domains == null || domains.isEmpty())
            return urls;

        for (String item : domains) {
            urls.add(new Url(item));
        }
        urls.add(new Url("http://cm.shop.example"));

        return urls;
    }

    public boolean isPriceSwitchOn() {
        return priceSwitch == 1;
    }
}
