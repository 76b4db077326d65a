/*
 * Serializable pair of a status description and its time, both kept as strings.
 */
package net.lorvorix.data.client.domain;

import java.io.Serializable;

public class OrderInfoListBean implements Serializable {
	public String statusDesc;
	public String time;
}
