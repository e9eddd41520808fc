/*
 * One image of an order: parseOrders fills it through the setters, ImageDownloader reads imagename
 * and imageURL to save the file and sets localpath on success, and the JPEG validator works from
 * localpath.
 */
package model;

/**
 * One image of an order, as parseOrders reads it, with the path it was saved to once downloaded.
 */
public class OrderImageModel {
    private String _id;
    private String imagename;
    private String paper_name;
    private String thumbnail;
    private String imageURL;
    /**
     * Stays null until the image has been copied to disk; ImageDownloader sets it to the path of
     * the saved file.
     */
    private String localpath;

    public void setId(String _id) {
        this._id = _id;
    }

    public String getImagename() {
        return imagename;
    }

    public void setImagename(String imagename) {
        this.imagename = imagename;
    }

    public String getPaper_name() {
        return paper_name;
    }

    public void setPaper_name(String paper_name) {
        this.paper_name = paper_name;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getLocalpath() {
        return localpath;
    }

    public void setLocalpath(String localpath) {
        this.localpath = localpath;
    }
}
