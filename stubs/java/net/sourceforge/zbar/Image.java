// Stand-in for ZBar's Image: a frame of the given size whose data the scanner reads as Y800
// (8-bit greyscale, one byte a pixel from the start of the buffer).
package net.sourceforge.zbar;

public class Image {
    final int width;
    final int height;
    byte[] data;

    /**
     * The format is ignored and data is always read as Y800, whereas ZBar can convert other
     * formats.
     */
    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
