/*
 * A Serializable record of one menu entry: a customer resource id and name, an image string and a
 * sort index, all strings with plain getters and setters.
 */
package link.kuaishou.m.home;

import java.io.Serializable;

public class HomeMenuDTO implements Serializable {
    private String customerResourceId;
    private String customerResourceName;
    private String resourceImage;
    /**
     * The sort index is a String, so comparing two values as text puts "10" before "9"; a numeric
     * order needs the values parsed first.
     */
    private String sortIndex;

    public String getCustomerResourceId() {
        return customerResourceId;
    }

    public void setCustomerResourceId(String customerResourceId) {
        this.customerResourceId = customerResourceId;
    }

    public String getCustomerResourceName() {
        return customerResourceName;
    }

    public void setCustomerResourceName(String customerResourceName) {
        this.customerResourceName = customerResourceName;
    }

    public String getResourceImage() {
        return resourceImage;
    }

    public void setResourceImage(String resourceImage) {
        this.resourceImage = resourceImage;
    }

    public String getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(String sortIndex) {
        this.sortIndex = sortIndex;
    }

    /**
     * Prints every field wrapped in single quotes, so a null field shows as 'null'.
     */
    @Override
    public String toString() {
        return "HomeMenuDTO{" +
                "customerResourceId='" + customerResourceId + '\'' +
                ", customerResourceName='" + customerResourceName + '\'' +
                ", resourceImage='" + resourceImage + '\'' +
                ", sortIndex='" + sortIndex + '\'' +
                '}';
    }
}
