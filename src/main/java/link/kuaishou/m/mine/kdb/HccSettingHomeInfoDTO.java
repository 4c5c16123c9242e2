/*
 * Read-only home summary with two counts, a message and an image list, exposed by getters only.
 */
package link.kuaishou.m.mine.kdb;

import java.util.ArrayList;
import java.util.List;

public class HccSettingHomeInfoDTO {

    //拜访人数
    int visiterNum;
    //购买量
    int buyHcc;

    String buyHccMsg;
    List<String> imageList;

    public String getBuyHccMsg() {
        return buyHccMsg;
    }

    public int getBuyHcc() {
        return buyHcc;
    }

    public int getVisiterNum() {
        return visiterNum;
    }

    public List<String> getImageList() {
        // Null gives a new empty list that is not stored, so additions to it are lost.
        return imageList == null ? new ArrayList<>() : imageList;
    }
}
