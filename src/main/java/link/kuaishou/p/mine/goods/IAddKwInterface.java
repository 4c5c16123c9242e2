/*
 * Contract for a screen that shows departments and paged department positions. The presenter loads
 * the department list with no arguments, and it loads positions with a
 * CustomerDeptPostionPageForm. The view receives both results and an itemCheck callback for a
 * single position entry.
 */
package link.kuaishou.p.mine.goods;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.mine.customer.CustomerDeptPostionPageDTO;
import link.kuaishou.m.mine.customer.CustomerDeptPostionPageForm;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.libcore.view.IBaseView;

public interface IAddKwInterface {
    interface IAddKwView extends IBaseView {
        void getDeptSuccess(List<CustomerDeptDTO> customerDeptDTOS);

        void getDeptPositionListSuccess(PageInfo<CustomerDeptPostionPageDTO> customerDeptDTOS);

        /**
         * Receives one CustomerDeptPostionPageDTO, the element type of the paged result above.
         */
        void itemCheck(CustomerDeptPostionPageDTO deptPositionListDTO);

        CompositeDisposable getMainSubscription();

    }

    interface IAddKwPresenter {
        void getDeptData();

        void getDeptPositionList(CustomerDeptPostionPageForm customerDeptPositionPageForm);

    }
}
