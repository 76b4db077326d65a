/*
 * Adds one RedBagInfo to JavaCommonResponse behind a getter and setter; unlike the list responses
 * here it starts null and stays null until setRedBag is called.
 */
package lorvorix.distribution.data.json.response;

import net.lorvorix.data.share.domain.RedBagInfo;

import net.lorvorix.data.json.JavaCommonResponse;

/**
 * 获取红包详情
 */
public class GetRedBagDetailResponse extends JavaCommonResponse
{
    private static final long serialVersionUID = -8247405788190618142L;

    private RedBagInfo redBag;
    
    /**
     * 返回红包详情
     */
    public RedBagInfo getRedBag()
    {
        return redBag;
    }

    public void setRedBag(RedBagInfo redBag)
    {
        this.redBag = redBag;
    }
    
}
