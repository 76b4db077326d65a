/*
 * Requests one page of the user's orders from Member/orderList and parses the reply into an
 * OrderListResponse. getInputJson sends the user id, the action flag and the page p;
 * getOutputResponse maps each object in the data array to an OrderListItem, then reads page and
 * nextpage from the page object. A null reply yields null.
 */
package net.lorvorix.app.data.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class OrderListRequest extends CommonRequest {
	
	/**
	 * This field hides the inherited p, so getInputJson sends this one; it defaults to 0 and is
	 * always included.
	 */
	public int p;
	/**
	 * Sent under the action key.
	 */
	public String action = "m";

    public OrderListRequest()
    {
    	setMethodName("Member/orderList");
    }

	@Override
	public String getInputJson() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", sub_uid);
		param.put("action", action);
		param.put("p", p);
		return gson.toJson(param);
	}

	@Override
	public CommonResponse getOutputResponse(String json) {
		OrderListResponse slr;
		if (json == null)
		{
			slr = null;
		}
		else
		{
			slr = new OrderListResponse();

			JSONArray inputData = JSON.parseObject(json).getJSONArray("data");//取出data字段
			if (inputData != null)
			{
				try
				{
					// A non-object element throws ClassCastException, which the outer catch
					// prints, so items already added are kept and the rest are dropped. A null
					// element casts without error and gives an item with every field unset.
					for (int i = 0; i < inputData.size(); i++)
					{
						JSONObject item = (JSONObject) inputData.get(i);
						
						OrderListItem sli = new OrderListItem();
						// One try per field, so a failing field is skipped while the others are
						// still copied.
						try
						{ sli.setOrder_sn(item.getString("order_sn"));} catch (Exception e) { }
						try
						{sli.setPayName(item.getString("payName")); } catch (Exception e) { }
						try
						{sli.setId(item.getString("id")); } catch (Exception e) { }
						try
						{sli.setTotal(item.getString("total")); } catch (Exception e) { }
						try
						{sli.setAddtime(item.getString("addtime")); } catch (Exception e) { }
						try
						{sli.setShopName(item.getString("shopName")); } catch (Exception e) { }
						try
						{sli.setShopId(item.getString("shopId")); } catch (Exception e) { }
						try
						{sli.setGoodsImage(item.getString("goodsImage")); } catch (Exception e) { }
						try
						{sli.setGoodsName(item.getString("goodsName")); } catch (Exception e) { }
						try
						{sli.setGoodsNums(item.getString("goodsNums")); } catch (Exception e) { }
						try
						{sli.setGoodsPrice(item.getString("goodsPrice")); } catch (Exception e) { }
						try
						{sli.setSpec(item.getString("spec")); } catch (Exception e) { }
						try
						{sli.setStatus(item.getString("status")); } catch (Exception e) { }

						slr.getDatas().add(sli);
					
					}
				}catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
			
			slr.RequestSequenceId = RequestSequenceId;
			
			// Read even when data was missing; getIntValue gives 0 for an absent key, so a page
			// object without nextpage reports 0.
			JSONObject pageInfo = JSON.parseObject(json).getJSONObject("page");//取出page字段
			if (pageInfo!=null) {
				slr.setPage(pageInfo.getIntValue("page")); 
				slr.setNextpage(pageInfo.getIntValue("nextpage")); 
			}
		}
		return slr;
	}

}
