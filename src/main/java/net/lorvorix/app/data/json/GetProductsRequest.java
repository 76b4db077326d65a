/*
 * Request type on JavaCommonRequest whose parsed result type is JavaCommonResponse, registered
 * with an empty method name.
 */
package net.lorvorix.app.data.json;

import net.lorvorix.data.json.JavaCommonResponse;

public class GetProductsRequest extends JavaCommonRequest
{
	public GetProductsRequest()
	{
		setMethodName("");
	}

	@Override
	public String getInputJson()
	{
		return null;
	}

	@Override
	public JavaCommonResponse getOutputResponse(String json)
	{
		return null;
	}
}
