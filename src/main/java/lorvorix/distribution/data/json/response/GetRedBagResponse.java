package lorvorix.distribution.data.json.response;

import lorvorix.distribution.dataprovider.bean.GetRedBagRecord;

import net.lorvorix.app.data.json.JavaCommonResponse;

/**
 * 领取红包
 */
public class GetRedBagResponse extends JavaCommonResponse
{
    /**
     * Null until set; getRecord returns null before that.
     */
    private GetRedBagRecord record;
    
    /**
     * 返回领取记录
     */
    public GetRedBagRecord getRecord()
    {
        return record;
    }

    public void setRecord(GetRedBagRecord record)
    {
        this.record = record;
    }

}
