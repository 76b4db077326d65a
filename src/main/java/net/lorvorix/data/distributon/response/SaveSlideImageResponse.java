/*
 * Returns the saved slide, created up front so a new response never holds a null slide.
 */
package net.lorvorix.data.distributon.response;

import net.lorvorix.data.distributon.domain.Slide;
import net.lorvorix.data.json.JavaCommonResponse;

public class SaveSlideImageResponse extends JavaCommonResponse {
    public Slide slide = new Slide();
}
