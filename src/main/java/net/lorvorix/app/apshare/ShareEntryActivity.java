/*
 * Declares no members; all behavior is inherited from the SDK handler activity it extends.
 */
package net.lorvorix.app.apshare;

import cn.sharesdk.alipay.share.AlipayHandlerActivity;

public class ShareEntryActivity extends AlipayHandlerActivity {

}
