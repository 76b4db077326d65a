/*
 * Contact list response whose list starts empty so that parsing can append to it.
 */
package net.lorvorix.app.data.json;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.app.bean.ContactListItem;

public class GetContactListResponse extends CommonResponse
{
	public List<ContactListItem> list = new ArrayList<ContactListItem>();
}
