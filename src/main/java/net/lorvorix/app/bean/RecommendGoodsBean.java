/*
 * Serializable holder of a goods list, null until set, together with a category name and id.
 */
package net.lorvorix.app.bean;

import java.io.Serializable;
import java.util.List;

public class RecommendGoodsBean implements Serializable {
    public List<GoodsListBean> goodlistbean;
    public String catName;
    public String catId;

}
