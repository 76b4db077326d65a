/*
 * Holds a URL and bill ID; GetZxingCodeInfoRequest builds it by parsing the whole reply.
 */
package net.lorvorix.data.share.domain;

import java.io.Serializable;

/**
 * zxing二维码实体bean
 * 
 */
public class ZxingCodeInfoBean implements Serializable {

	private static final long serialVersionUID = -895449641401964372L;
	
	public String url;
	public String billsId;

}
