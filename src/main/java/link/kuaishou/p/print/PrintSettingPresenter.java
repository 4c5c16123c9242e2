/*
 * Binds the receipt settings view to BasePresenter and adds no requests of its own, since the
 * class body holds only its constructor.
 */
package link.kuaishou.p.print;

import link.kuaishou.p.common.BasePresenter;

/**
 * 小票设置
 */
public class PrintSettingPresenter extends BasePresenter<IPrintSettingInterface.IPrintSettingView>
        implements IPrintSettingInterface.IPrintSettingPresenter {


    public PrintSettingPresenter(IPrintSettingInterface.IPrintSettingView mView) {
        super(mView);
    }


}
