/*
 * One free benefit entry with its time window, counts and status.
 */
package net.lorvorix.data.distributon.domain;

import java.io.Serializable;

public class FreeBenefitListItem  implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = -8576040238348986584L;
	
	public int id;
	public String endTime;
	public String startTime;
	public String info;
	public int status; //0:可领取 1：已领取 2：已领完
	public String name;
	public String src;
	public int lessnums;
	public int nums;

}
