/*
 * Fluent form for deleting a color group under a cost group id, built with create() and chained
 * setters.
 */
package link.kuaishou.m.mine.goods;

public class DeleteColorGroupForm {


    /**
     * costGpId: 7
     * colorGroup: ["颜色1","颜色2",...]
     */

    private String costGpId;
    /**
     * Held as one string although the sample shows an array of names, so a list of names has to be
     * turned into a single string before setColorGroup.
     */
    private String colorGroup;

    public DeleteColorGroupForm setCostGpId(String costGpId) {
        this.costGpId = costGpId;
        return this;
    }

    public String getColorGroup() {
        return colorGroup;
    }

    public DeleteColorGroupForm setColorGroup(String colorGroup) {
        this.colorGroup = colorGroup;
        return this;
    }

    public static DeleteColorGroupForm create() {
        return new DeleteColorGroupForm();
    }
}
