/*
 * Response type that can carry a list of addresses or a single address; both start as empty,
 * non-null values.
 */
package net.lorvorix.app.data.json;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.bean.UserAdressBean;

public class AddressResponse extends  CommonResponse {
    public List<UserAdressBean> list = new ArrayList<UserAdressBean>();
    public UserAdressBean address = new UserAdressBean();
}
