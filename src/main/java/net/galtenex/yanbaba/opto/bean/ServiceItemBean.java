/*
 * Describes one selectable service item: a price, two ids, a title and two image values, plus a
 * selected flag that the setters change in place. Every value except the flag is a string, so the
 * price stays text and any arithmetic on it needs parsing by the caller.
 */
package net.galtenex.yanbaba.opto.bean;

/**
 * 添加服务时可选的服务项目
 */
public class ServiceItemBean {

    private String price;
    private String fid;
    private String id;
    /**
     * Kept beside unselecedImage; neither image is derived from the seleced flag, which is stored
     * on its own below.
     */
    private String selecedImage;
    private String unselecedImage;
    private String title;
    /**
     * False on a new bean until setSeleced is called.
     */
    private boolean seleced;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSelecedImage() {
        return selecedImage;
    }

    public void setSelecedImage(String selecedImage) {
        this.selecedImage = selecedImage;
    }

    public String getUnselecedImage() {
        return unselecedImage;
    }

    public void setUnselecedImage(String unselecedImage) {
        this.unselecedImage = unselecedImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSeleced() {
        return seleced;
    }

    public void setSeleced(boolean seleced) {
        this.seleced = seleced;
    }
}
