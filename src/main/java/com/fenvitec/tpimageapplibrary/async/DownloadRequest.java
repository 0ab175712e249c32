package com.fenvitec.tpimageapplibrary.async;

/**
 * Description:
 * - describe resource and parameters to be downloaded from url
 */
public class DownloadRequest {
    private String url;
    private int[] param;

    public DownloadRequest(String url, int... param) {
        this.url = url;
        this.param = param;
    }

    public String getUrl() {
        return this.url + param[0];
    }
}
