/*
 * Holds the parsed home-care shop items in a list that starts empty, so parsers can append
 * straight away.
 */
package net.lorvorix.app.data.json;

import java.util.ArrayList;
import java.util.List;

public class HomeCareShopListResponse extends CommonResponse {

    public List<HomeCareShopListItem> data;

    public HomeCareShopListResponse(){
        data = new ArrayList<HomeCareShopListItem>();
    }

}
