/*
 * Holds the server path prefixes, which take a gift id appended, and the cache locations under an
 * Ujinbi folder on external storage. The cache paths are computed once when the class loads.
 */
package com.dalrevex.jinbi.common;

import android.os.Environment;

import java.io.File;

public final class ApiPath {
    // 礼包地址
    public static String giftDetailPath = "/gift/detailinfo?giftid=";

    // 售后地址
    public static String giftSaleAfterPath = "/gift/detailinfo_saleafter?giftid=";



    // 缓存路径
    public final static String appDir = Environment.getExternalStorageDirectory().getAbsolutePath() +
            File.separator + "Ujinbi";
    public final static String tempDir = appDir + File.separator + "temp";
    public final static String apkPath = appDir + File.separator + "apk" + File.separator + "ujinbi.apk";
    public final static String patchDir = appDir + File.separator + "patch";

}
