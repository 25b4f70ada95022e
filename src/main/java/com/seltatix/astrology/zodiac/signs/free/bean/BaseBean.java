/*
 * Base for the response beans. It carries a status and a message that both start as "" and is
 * Serializable, so every subclass is too. The accessors are final, so subclasses cannot override
 * them.
 */
package com.seltatix.astrology.zodiac.signs.free.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {

    private String status = "";
    private String message = "";

    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }
}
