/*
 * Shared response envelope that Gson fills from the keys code, data, msg and msgid; the data value
 * is kept as a raw string in jsonString.
 */
package com.dalrevex.jinbi.model.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseModel implements Serializable {
	@SerializedName("code")
	private String code;
	@SerializedName("data")
	private String jsonString;

	@SerializedName("msg")
	private String msg;

	@SerializedName("msgid")
	private String msgid;

	public String getCode() {
		return code;
	}

	public String getJsonString() {
		return jsonString;
	}

	public String getMsg() {
		return msg;
	}
}
