/*
 * Product list response on JavaCommonResponse; its data list starts empty for callers to fill.
 */
package net.lorvorix.app.data.json;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.bean.ProductBean;
import net.lorvorix.data.json.JavaCommonResponse;

public class GetProductsListResponse extends JavaCommonResponse
{
	public List<ProductBean> data = new ArrayList<>();

}
