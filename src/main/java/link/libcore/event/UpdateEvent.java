package link.libcore.event;

import link.libcore.bean.UpdateBean;

/**
 * Announces a published app version; the login screens compare it with the installed one.
 */
public class UpdateEvent implements IEvent {
    private UpdateBean updateBean;

    public UpdateEvent(UpdateBean updateBean) {
        this.updateBean = updateBean;
    }

    public UpdateBean getUpdateBean() {
        return updateBean;
    }

    public void setUpdateBean(UpdateBean updateBean) {
        this.updateBean = updateBean;
    }
}
