/*
 * Serializable holder of four public strings, with isOnline also kept as text.
 */
package net.lorvorix.app.bean;

import java.io.Serializable;

public class PayType implements Serializable {
    public String id;
    public String payCode;
    public String payName;
    public String isOnline;
}
