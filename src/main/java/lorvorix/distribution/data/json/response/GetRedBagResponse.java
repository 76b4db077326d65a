/*
 * Adds one GetRedBagRecord to JavaCommonResponse, held privately behind a getter and setter and
 * null until setRecord is called.
 */
package lorvorix.distribution.data.json.response;

import net.lorvorix.data.share.domain.GetRedBagRecord;

import net.lorvorix.data.json.JavaCommonResponse;

/**
 * 领取红包
 */
public class GetRedBagResponse extends JavaCommonResponse
{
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
