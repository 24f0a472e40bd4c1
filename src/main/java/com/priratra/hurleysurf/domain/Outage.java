package com.priratra.hurleysurf.domain;

import java.io.Serializable;

/**
 * A camera outage notice: when it is expected to end and the message to show.
 */
public class Outage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String eta;
    private String message;

    public String getEta() { return eta; }

    public void setEta(String eta) { this.eta = eta; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }
}
