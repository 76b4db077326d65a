package net.lorvorix.data.share.response;

import net.lorvorix.data.json.JavaCommonResponse;

/**
 * bn: the trade number for Alipay and WeChat Pay; tn: the UnionPay trade number.
 */
public class UserPayResponse extends JavaCommonResponse {

	public String bn;
	public String tn;
}
