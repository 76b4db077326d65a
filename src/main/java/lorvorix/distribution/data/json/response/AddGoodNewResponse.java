/*
 * Adds one Good, reached through plain accessors, to the inherited CommonResponse fields; goo
 * stays null until setGoo is called.
 */
package lorvorix.distribution.data.json.response;

import net.lorvorix.app.data.json.CommonResponse;
import net.lorvorix.app.mainPage.bean.Good;

/**
 * 购物车加入商品
 */
public class AddGoodNewResponse extends CommonResponse{

	private static final long serialVersionUID = -7673880134021702938L;
	
	private Good goo;


	public Good getGoo() {
		return goo;
	}

	public void setGoo(Good goo) {
		this.goo = goo;
	}

}
