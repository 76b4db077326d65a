package net.lorvorix.data.client.request;

/**
 * A page of the featured shops near the user; sent and answered like GetShopsEhRequest.
 */
public class GetShopsEhFeatureRequest extends GetShopsEhRequest {

	public GetShopsEhFeatureRequest() {
		setMethodName("index/getShopsFeature");
	}
}
