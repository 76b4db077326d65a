/*
 * Both overrides return null, so this request carries no input JSON and yields no response object.
 */
package net.lorvorix.app.data.json;

public class MineAddressRequest extends CommonRequest {

    @Override
    public String getInputJson() {
        return null;
    }

    @Override
    public CommonResponse getOutputResponse(String jsonObj) {
        return null;
    }
}
