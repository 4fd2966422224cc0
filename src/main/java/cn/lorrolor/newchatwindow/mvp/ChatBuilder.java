package cn.lorrolor.newchatwindow.mvp;

/** What a chat window is opened with: the goods shown, the template asked for, the page level. */
public class ChatBuilder {
    private String goodsID;
    private String templateID;
    private String pageLevel;

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getTemplateID() {
        return templateID;
    }

    public void setTemplateID(String templateID) {
        this.templateID = templateID;
    }

    public String getPageLevel() {
        return pageLevel;
    }

    public void setPageLevel(String pageLevel) {
        this.pageLevel = pageLevel;
    }
}
