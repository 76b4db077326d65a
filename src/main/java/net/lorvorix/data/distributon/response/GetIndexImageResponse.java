/*
 * Slides for the index images call; the list starts empty, so a new response never holds null.
 */
package net.lorvorix.data.distributon.response;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.data.distributon.domain.Slide;
import net.lorvorix.data.json.JavaCommonResponse;

public class GetIndexImageResponse extends JavaCommonResponse {
    public List<Slide> list = new ArrayList<>();
}
