/*
 * A Serializable pair of lists, HomeBannerDTO banner entries and HomeMenuDTO menu entries, with
 * plain getters and setters and a toString that prints both.
 */
package link.kuaishou.m.home;

import java.io.Serializable;
import java.util.List;

public class HomeInfoDTO implements Serializable {
    /**
     * Both lists are returned as stored, so either getter returns null when its list was never
     * set.
     */
    private List<HomeBannerDTO> bannerDTOList;
    private List<HomeMenuDTO> menuDTOList;

    public List<HomeBannerDTO> getBannerDTOList() {
        return bannerDTOList;
    }

    public void setBannerDTOList(List<HomeBannerDTO> bannerDTOList) {
        this.bannerDTOList = bannerDTOList;
    }

    public List<HomeMenuDTO> getMenuDTOList() {
        return menuDTOList;
    }

    public void setMenuDTOList(List<HomeMenuDTO> menuDTOList) {
        this.menuDTOList = menuDTOList;
    }

    /**
     * Concatenates both lists through their own toString; a null list prints as null, and each
     * HomeMenuDTO entry uses the format from that class.
     */
    @Override
    public String toString() {
        return "HomeInfoDTO{" +
                "bannerDTOList=" + bannerDTOList +
                ", menuDTOList=" + menuDTOList +
                '}';
    }
}
