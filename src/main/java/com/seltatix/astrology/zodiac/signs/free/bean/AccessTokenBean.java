/*
 * Holds the token fields of an authorization response, on top of the status and message it
 * inherits from BaseBean. Each string starts as "" and expires_in starts at 2592000, so a getter
 * returns these defaults until its setter has been called.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

public final class AccessTokenBean extends BaseBean {

    private String refresh_token = "";
    /**
     * The value starts at this default and is only changed by setExpires_in; nothing in this class
     * uses it.
     */
    private int expires_in = 2592000;
    private String session_key = "";
    private String access_token = "";
    private String scope = "";
    private String session_secret = "";

    public final String getAccess_token() {
        return this.access_token;
    }

    public final int getExpires_in() {
        return this.expires_in;
    }

    public final String getRefresh_token() {
        return this.refresh_token;
    }

    public final String getScope() {
        return this.scope;
    }

    public final String getSession_key() {
        return this.session_key;
    }

    public final String getSession_secret() {
        return this.session_secret;
    }

    public final void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public final void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public final void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public final void setScope(String scope) {
        this.scope = scope;
    }

    public final void setSession_key(String session_key) {
        this.session_key = session_key;
    }

    public final void setSession_secret(String session_secret) {
        this.session_secret = session_secret;
    }
}
