/*
 * Carries an id and a name, built with create() and chained setters, and only the name can be read
 * back.
 */
package link.kuaishou.m.other;

public class UpdateOtherInfoDTO {
    String otherId;
    String otherName;

    public String getOtherName() {
        return otherName;
    }

    public UpdateOtherInfoDTO setOtherId(String otherId) {
        this.otherId = otherId;
        return this;
    }

    public UpdateOtherInfoDTO setOtherName(String otherName) {
        this.otherName = otherName;
        return this;
    }

    public static UpdateOtherInfoDTO create() {
        return new UpdateOtherInfoDTO();
    }
}
