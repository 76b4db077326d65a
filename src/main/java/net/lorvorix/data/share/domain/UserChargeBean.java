/*
 * Serializable charge result carrying the two string fields tn and bn.
 */
package net.lorvorix.data.share.domain;

import java.io.Serializable;

public class UserChargeBean implements Serializable {

	private static final long serialVersionUID = -2623919112297346891L;
	
	public String tn;
	public String bn;

}
