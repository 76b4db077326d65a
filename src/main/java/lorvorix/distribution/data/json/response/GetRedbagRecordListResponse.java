/*
 * Adds a public list of GetRedBagRecord that is never initialised, so it is null until assigned.
 */
package lorvorix.distribution.data.json.response;

import java.util.List;

import net.lorvorix.data.share.domain.GetRedBagRecord;

import net.lorvorix.data.json.JavaCommonResponse;

/**
 * 红包领取列表
 */
public class GetRedbagRecordListResponse extends JavaCommonResponse
{
    public List<GetRedBagRecord> list;
}
