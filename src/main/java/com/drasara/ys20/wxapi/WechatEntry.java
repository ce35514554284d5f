package com.drasara.ys20.wxapi;

/**
 * WeChat's access-token reply (sns/oauth2/access_token), read with Gson by WXEntryActivity.
 */
public class WechatEntry {
    private String access_token;
    private long expires_in;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public String getOpenid() {
        return openid;
    }
}
