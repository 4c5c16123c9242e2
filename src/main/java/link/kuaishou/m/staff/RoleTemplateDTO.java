package link.kuaishou.m.staff;

/**
 * A template-valued permission of a role being saved: the template and its value.
 */
public class RoleTemplateDTO {
    private String templateId;
    private String stringValue;

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }
}
