/*
 * Implements the pre-round-sale presenter contract on top of BasePresenter. The constructor
 * forwards the view, and each of the six overrides has an empty body, so calling one sends no
 * request and triggers no view callback.
 */
package link.kuaishou.p.home;

import link.kuaishou.m.mine.dept.DeptClothingSkuStockFrom;
import link.kuaishou.m.procurement.PurchaseIdForm;
import link.kuaishou.m.saleorder.AddStockOutDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.OrderPermissionDept;
import link.kuaishou.p.common.BasePresenter;

public class PreRoundSalePresenter extends BasePresenter<IPreRoundSaleInterface.IPreRoundSaleView> implements
        IPreRoundSaleInterface.IPreRoundSalePresenter {


    /**
     * Passes the view straight to BasePresenter; this class adds no state of its own.
     */
    public PreRoundSalePresenter(IPreRoundSaleInterface.IPreRoundSaleView mView) {
        super(mView);
    }

    @Override
    public void getToBeInAllDetail(OrderIdForm orderIdForm) {

    }

    @Override
    public void getToBeInDetail(PurchaseIdForm purchaseIdForm) {

    }

    @Override
    public void refreshStock(DeptClothingSkuStockFrom deptClothingSkuStockFrom) {

    }

    @Override
    public void getImgList(ClothingIdForm clothingIdForm) {

    }

    @Override
    public void addStockIn(AddStockOutDTO addStockOutDTO) {

    }

    @Override
    public void getDeptData(OrderPermissionDept dept) {

    }
}
