/*
 * Fetches one order's details from Member/orderInfo, sending the user id and sub_pwd as the order
 * id. The reply's data is a single object, which is parsed into one OrderListItem and stored as
 * the only entry in an OrderListResponse, the same type OrderListRequest returns.
 */
package net.lorvorix.app.data.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class OrderInfoRequest extends CommonRequest {

    public OrderInfoRequest()
    {
    	setMethodName("Member/orderInfo");
    }
	@Override
	public String getInputJson() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", sub_uid);
		param.put("id", this.sub_pwd);
		return gson.toJson(param);
	}

	@Override
	public CommonResponse getOutputResponse(String json) {
		OrderListResponse slr;
		// A null reply returns null rather than an empty response, so callers must check for it.
		if (json == null)
		{
			slr = null;
		}
		else
		{
			slr = new OrderListResponse();

			// If the reply has no data object the list stays empty, but the sequence id is still
			// set below.
			JSONObject inputData = JSON.parseObject(json).getJSONObject("data");//取出data字段
			if (inputData != null)
			{
				try
				{
					{
						JSONObject item = inputData;

						OrderListItem sli = new OrderListItem();
						// Each field is read in its own try block, so one failing getter or setter
						// leaves only that field unset and the rest are still copied.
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
						try
						{sli.setAddress(item.getString("address")); } catch (Exception e) { }
						try
						{sli.setProvince(item.getString("province")); } catch (Exception e) {  }
						try
						{sli.setCity(item.getString("city")); } catch (Exception e) { }
						// The JSON keys differ from the setters here: county feeds setCountry, and
						// shoppingName feeds setShipName just below.
						try
						{sli.setCountry(item.getString("county")); } catch (Exception e) {  }
						try
						{sli.setShipName(item.getString("shoppingName")); } catch (Exception e) {  }
						try
						{sli.setShipPhone(item.getString("shipPhone")); } catch (Exception e) {  }
						// Added once, so the list holds zero or one item.
						slr.getDatas().add(sli);
					}
				}catch(Exception ex)
				{
					// An error outside the per-field blocks is printed and swallowed, leaving the
					// list empty.
					ex.printStackTrace();
				}
			}

			slr.RequestSequenceId = RequestSequenceId;
		}
		return slr;
	}

}
