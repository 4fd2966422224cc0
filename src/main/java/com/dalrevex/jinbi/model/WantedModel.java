/*
 * Holds one wanted entry read from JSON. Gson fills the gift id, name, gold, picture, rate and
 * valid-gold fields by their keys, and BaseModel adds the shared code, data and msg fields.
 */
package com.dalrevex.jinbi.model;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.model.base.BaseModel;

public class WantedModel extends BaseModel {
	@SerializedName("id")
	private int id;
	@SerializedName("giftId")
	private int giftId;
	@SerializedName("giftName")
	private String giftName;
	@SerializedName("gold")
	private int gold;
	@SerializedName("pic")
	private String pic;
	@SerializedName("rate")
	private int rate;
	@SerializedName("validGold")
	private int validGold;

	public int getGiftId() {
		return giftId;
	}

	public String getGiftName() {
		return giftName;
	}

	public int getGold() {
		return gold;
	}

	public int getId() {
		return id;
	}

	public String getPic() {
		return pic;
	}

	public int getRate() {
		return rate;
	}

	public int getValidGold() {
		return validGold;
	}

	/**
	 * Only mutator here; the other fields change only through deserialization.
	 */
	public void setId(int id) {
		this.id = id;
	}
}
