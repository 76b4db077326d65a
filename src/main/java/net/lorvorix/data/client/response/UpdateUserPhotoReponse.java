/*
 * Adds no fields; the upload's outcome is only the inherited result and error fields.
 */
package net.lorvorix.data.client.response;

import net.lorvorix.data.json.JavaCommonResponse;

public class UpdateUserPhotoReponse extends JavaCommonResponse {
}
