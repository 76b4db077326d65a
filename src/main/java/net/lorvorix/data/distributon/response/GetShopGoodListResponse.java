/*
 * A page of shop goods with int page counts, a boolean hasNext and an empty list by default, so
 * unset counts read as 0.
 */
package net.lorvorix.data.distributon.response;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.data.distributon.domain.ShopGoodBean;
import net.lorvorix.data.json.JavaCommonResponse;

public class GetShopGoodListResponse extends JavaCommonResponse {
    public int pages;
    public int totalRecords;
    public boolean hasNext;
    public String extData;
    public List<ShopGoodBean> list = new ArrayList<ShopGoodBean>();

}
