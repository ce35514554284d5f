// Stand-in for the QQ SDK (com.tencent.connect.auth), which no registry serves; written from this
// app's callers. The QQ session: access token, its expiry and the open id.
package com.tencent.connect.auth;

public class QQToken {
    private String accessToken;
    private String openId;
    private long expiresAt;

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * expiresIn is the lifetime in seconds, as the sign-in answer gives it.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        expiresAt = accessToken == null ? 0 : System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isSessionValid() {
        return accessToken != null && System.currentTimeMillis() < expiresAt;
    }
}
