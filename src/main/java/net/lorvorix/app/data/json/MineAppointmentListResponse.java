/*
 * Holds appointment items parsed from the list reply; the list starts empty.
 */
package net.lorvorix.app.data.json;

import java.util.ArrayList;
import java.util.List;

public class MineAppointmentListResponse extends CommonResponse {
	public List<AppointmentListItem> data = new ArrayList<AppointmentListItem>();
}
