package link.kuaishou.m.home;

import java.util.List;

/**
 * One page of the home banner: the goods it lists and which list they came from (type 1
 * clothing sales, 2 clothing owed, 3 new clothing sales, 4 clothing replenished).
 */
public class BannerDataBean {
    private List<HomeClothingSaleDTO> data;
    private int type;

    public List<HomeClothingSaleDTO> getData() {
        return data;
    }

    public void setData(List<HomeClothingSaleDTO> data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
