/*
 * Plain bean holding two account fields; because it implements Serializable, it can travel as an
 * Intent extra or be written with Java object streams.
 */
package com.dalrevex.jinbi.model;

import java.io.Serializable;

/**
 * 本机缓存的账号信息：昵称与头像
 */
public class AccountModel implements Serializable {
    private String nickName;
    private String portraitUrl;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }
}
