/*
 * Read-only pairing of a shop id with the list of its members.
 */
package link.kuaishou.m.statis;

import java.util.List;

/**
 * The members of one shop.
 */
public class StatisShopMemberAllDTO {
    private String shopId;
    /**
     * The member list stays null unless one was filled in.
     */
    private List<ShopMemberDTO> shopMemberDTOList;

    public String getShopId() {
        return shopId;
    }

    public List<ShopMemberDTO> getShopMemberDTOList() {
        return shopMemberDTOList;
    }
}
