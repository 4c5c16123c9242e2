/*
 * Pairs a JSON text with a list of cost group entries. The list's accessors are named getList and
 * setList rather than after the field mList, and nothing keeps the text and the list in step.
 */
package link.kuaishou.m.mine.goods;

import java.io.Serializable;
import java.util.List;

public class CostDataBean implements Serializable {
    String jsonData;
    List<ClothingCostGpDTO> mList;


    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
         this.jsonData = jsonData;
     }

    public List<ClothingCostGpDTO> getList() {
        return mList;
    }

    public void setList(List<ClothingCostGpDTO> list) {
         this.mList = list;
     }


}
