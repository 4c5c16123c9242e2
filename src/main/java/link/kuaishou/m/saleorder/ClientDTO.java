/*
 * Fluent query form: each setter returns this, so a chain can start at create(), for example
 * ClientDTO.create().setKeyWord("a").setPageNum(1).setPageSize(20). The getters for keyWord and
 * shopId turn null into an empty string, so callers never receive null from them, while pageNum
 * and pageSize read as 0 until set.
 */
package link.kuaishou.m.saleorder;

public class ClientDTO {
    String keyWord;
    int pageNum;
    int pageSize;
    String shopId;

    public String getKeyWord() {
        // The null check runs on each call, so the field itself stays null and only the returned
        // value is replaced.
        return keyWord == null ? "" : keyWord;
    }

    public ClientDTO setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        return this;
    }

    public int getPageNum() {
        return pageNum;
    }

    public ClientDTO setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    public ClientDTO setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public String getShopId() {
        return shopId == null ? "" : shopId;
    }

    public ClientDTO setShopId(String shopId) {
        this.shopId = shopId;
        return this;
    }

    /**
     * Returns a fresh, empty instance on every call; nothing is cached or shared.
     */
    public static ClientDTO create(){
        return new ClientDTO();
    }


}
