/*
 * Pairs an absolute image URL with an int file index through plain private getters and setters;
 * the index is 0 until set.
 */
package link.kuaishou.m.saleorder;

public class ImgReturnBean {
    private String absoluteUrl;
    private int fileIndex;

    public String getAbsoluteUrl() {
        return absoluteUrl;
    }

    public void setAbsoluteUrl(String absoluteUrl) {
        this.absoluteUrl = absoluteUrl;
    }

    public int getFileIndex() {
        return fileIndex;
    }

    public void setFileIndex(int fileIndex) {
        this.fileIndex = fileIndex;
    }
}
