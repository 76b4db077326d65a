/*
 * Receives WeChat SDK callbacks and passes on each payment result's error code. onCreate and
 * onNewIntent hand the intent to the SDK, which calls onResp. onResp always broadcasts the code
 * under action. It then gives the code to the registered callback if one is set; otherwise it
 * sends it to the static handler of the screen that from selects and finishes.
 */
package net.lorvorix.app.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.lorvorix.app.activity.BaseActivity;
import net.lorvorix.app.activity.WebPageActivity;
import net.lorvorix.app.activity.mine.ChargeActivity;
import net.lorvorix.app.activity.order.OrderInfoActivity;
import net.lorvorix.app.activity.order.OrderManagement;
import net.lorvorix.app.mainPage.act.OrderGoodsActivity;
import net.lorvorix.app.utils.Log;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Set before paying, it picks which handler gets the result when no callback is set:
     * ChargeActivity, OrderGoodsActivity, OrderInfoActivity, OrderManagement or WebPageActivity
     * for 1 to 5; any other value notifies none.
     */
    public static int from;
    private IWXAPI api;
    private WxPayCallback callback;
    public static WXPayEntryActivity instance;
    /**
     * Intent action of the result broadcast; the error code travels in the int extra "result".
     */
    public static final String action="wxpay.callback.action";
    
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    
    public WxPayCallback getCallback() {
        return callback;
    }

    public void setCallback(WxPayCallback callback) {
        this.callback=callback;
    }
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }
	
	@Override
	protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaced so that later getIntent calls return the newest intent rather than the one that
        // started this activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
	    
		Log.d("lorvorix", "onPayFinish, errCode = " + resp.errCode);
	    
	    Intent intent=new Intent(action);
	    intent.putExtra("result", resp.errCode);
	    sendBroadcast(intent);
	    
	    // When a callback is set the activity is not finished here; only the handler path calls
	    // finish.
	    if (callback!=null) {
	        callback.payResult(resp.errCode);
            
        } else {
        	// 5: pay-by-WeChat response
        	if (resp.getType() == 5) {
				if(from == 1){
					ChargeActivity.handler.sendEmptyMessage(resp.errCode);
				}else if(from == 2) {
					OrderGoodsActivity.handler.sendEmptyMessage(resp.errCode);
				}else if(from == 3) {
					OrderInfoActivity.handler.sendEmptyMessage(resp.errCode);
				}else if(from == 4){
					OrderManagement.handler.sendEmptyMessage(resp.errCode);
				}else if(from == 5) {
					WebPageActivity.handler.sendEmptyMessage(resp.errCode);
				}
			}
            this.finish();
            
        }
	}
}
