/*
 * One page of account entries. hasNextPage is false when absent, so a missing flag ends paging,
 * and list can be null.
 */
package link.kuaishou.m.mine.customer;

import java.util.List;

/**
 * One page of a customer's account entries.
 */
public class CsrAccountDto {
    private List<CsrCustomerAccountSeqPageDTO> list;
    private boolean hasNextPage;

    public List<CsrCustomerAccountSeqPageDTO> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }
}
