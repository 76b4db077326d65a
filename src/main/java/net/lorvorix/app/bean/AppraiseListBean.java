/*
 * Serializable holder of public fields; the scores and the time stay strings, so any arithmetic on
 * them needs parsing first.
 */
package net.lorvorix.app.bean;

import java.io.Serializable;

public class AppraiseListBean implements Serializable {
    public String serviceScore;
    public String createTime;
    public String goodsScore;
    public String timeScore;
    public String content;

    public String loginName;
    public String userPhoto;
}
