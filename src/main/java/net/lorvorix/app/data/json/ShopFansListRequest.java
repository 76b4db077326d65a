/*
 * Fetches a page of followers from index/getFollowers and parses them into a ShopFansListResponse.
 * getInputJson sends user_id, p and tag. getOutputResponse maps each data object to a
 * ShopFansListItem, using one try block per field, then reads page and nextPage. A null reply
 * yields null.
 */
package net.lorvorix.app.data.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class ShopFansListRequest extends CommonRequest {
	/**
	 * A String here, so the page goes out as whatever text the caller set.
	 */
	public String p;
	public String tag;
	public String uid;
	public String adr;
	public String android;
	public String act = "m";

    public ShopFansListRequest()
    {
    	setMethodName("index/getFollowers");
    }
	@Override
	public String getInputJson() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("user_id", sub_uid);
		param.put("p", p);	
		param.put("tag", tag);
		return gson.toJson(param);
	}

	@Override
	public CommonResponse getOutputResponse(String json) {
		ShopFansListResponse slr;
		if (json == null)
		{
			slr = null;
		}
		else
		{
			JSONArray inputData = JSON.parseObject(json).getJSONArray("data");
			slr = new ShopFansListResponse();
			if (inputData != null)
			{
				try
				{
					// A non-object element throws ClassCastException, which is caught below, so
					// the items before it are kept and the later ones are lost.
					for (int i = 0; i < inputData.size(); i++)
					{
						JSONObject item = (JSONObject) inputData.get(i);
						
						ShopFansListItem sli = new ShopFansListItem();
						try
						{ sli.setUserName(item.getString("userName"));} catch (Exception e) { }
						try
						{sli.setUserId(item.getString("userId")); } catch (Exception e) { }
						try
						{sli.setUserPhoto(item.getString("userPhoto")); } catch (Exception e) { }
						try
						{sli.setUserPhone(item.getString("userPhone")); } catch (Exception e) { }
						try
						{sli.setShopId(item.getString("shopId")); } catch (Exception e) { }
						try
						{sli.setShopName(item.getString("shopName")); } catch (Exception e) { }
						try
						{sli.setShopAddress(item.getString("shopAddress")); } catch (Exception e) { }
						try
						{sli.setLoginName(item.getString("loginName")); } catch (Exception e) { }
						
						slr.datas.add(sli);
					
					}
				}catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
			
			// The next-page key here is nextPage, not the nextpage key OrderListRequest reads;
			// getInteger gives null rather than 0 when a key is missing.
			JSONObject pageInfo = JSON.parseObject(json).getJSONObject("page");
			if (pageInfo !=null) {
				slr.setPage(pageInfo.getInteger("page")); 
				slr.setNextpage(pageInfo.getInteger("nextPage"));
			}
			
		}
		return slr;
	}

}
