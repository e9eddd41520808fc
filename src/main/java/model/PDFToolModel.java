/*
 * Holds a set of per-order text flags, each defaulting to "N", plus paper "Regular" and an empty
 * order number and extra header. All of them are read and replaced through plain getters and
 * setters.
 */
package model;

public class PDFToolModel {
    /**
     * The fields are package-private, so code in the model package can read them without the
     * getters. Setters store any value, including null, without checks.
     */
    String  OrderNo     = "";    
    String  Paper       = "Regular";
    String  Minibook    = "N";
    String  Cover       = "N";
    String  TP          = "N";
    String  BAG         = "N";
    String  BOX         = "N";
    String  BAG_ONLY    = "N";
    String  EXTRA_HEADER = "";
    
    
    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String OrderNo) {
        this.OrderNo = OrderNo;
    }
    
    public String getPaper() {
        return Paper;
    }

    public void setPaper(String Paper) {
        this.Paper = Paper;
    }

    public String getMinibook() {
        return Minibook;
    }

    public void setMinibook(String Minibook) {
        this.Minibook = Minibook;
    }

    public String getCover() {
        return Cover;
    }

    public void setCover(String Cover) {
        this.Cover = Cover;
    }
    
    public String getTP() {
        return TP;
    }

    public void setTP(String TP) {
        this.TP = TP;
    }

    public String getBAG() {
        return BAG;
    }

    public void setBAG(String BAG) {
        this.BAG = BAG;
    }

    public String getBOX() {
        return BOX;
    }

    public void setBOX(String BOX) {
        this.BOX = BOX;
    }

    public String getBAG_ONLY() {
        return BAG_ONLY;
    }

    public void setBAG_ONLY(String BAG_ONLY) {
        this.BAG_ONLY = BAG_ONLY;
    }

    public String getEXTRA_HEADER() {
        return EXTRA_HEADER;
    }

    public void setEXTRA_HEADER(String EXTRA_HEADER) {
        this.EXTRA_HEADER = EXTRA_HEADER;
    }
}
