/*
 * Adds a list of HomeCareProject to CommonResponse, starting as an empty ArrayList so the getter
 * returns null only after a caller sets null.
 */
package lorvorix.distribution.data.json.response;

import java.util.ArrayList;
import java.util.List;

import lorvorix.distribution.dataprovider.domain.HomeCareProject;

import net.lorvorix.app.data.json.CommonResponse;

public class GetHomeCareProjectListResponse extends CommonResponse {

	private static final long serialVersionUID = -8879806087094109693L;

	private List<HomeCareProject> HomeCareProjectList = new ArrayList<HomeCareProject>();

	public List<HomeCareProject> getHomeCareProjectList() {
		return HomeCareProjectList;
	}

	/**
	 * The setter swaps the whole list reference rather than copying entries.
	 */
	public void setHomeCareProjectList(List<HomeCareProject> HomeCareProjectList) {
		this.HomeCareProjectList = HomeCareProjectList;
	}

}
