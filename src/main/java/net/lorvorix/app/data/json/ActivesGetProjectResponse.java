/*
 * Response holding the activity items that ActivesGetProjectRequest parses; data starts empty and
 * is filled in server order.
 */
package net.lorvorix.app.data.json;

import java.util.ArrayList;

/**
 * 服务器返回可以参加的活动项目相应
 * 
 */
public class ActivesGetProjectResponse extends CommonResponse {

    private static final long serialVersionUID = -3047404125068257609L;

    public ArrayList<ActivitesGetProjectItem> data = new ArrayList<ActivitesGetProjectItem>();
}
