// Stand-in for the image picker library's Image bean (me.nereo.multi_image_selector), not served.
package me.nereo.multi_image_selector.bean;

/** A picture or video on the device. */
public class Image {
    public String path;
    public long size;
    /** For a video: a still of it saved as a picture; not made by this stand-in (null). */
    public String videoImg;
    /** For a video: its length in milliseconds. */
    public long duration;
    public int width, height;

    public Image(String path) {
        this.path = path;
    }
}
