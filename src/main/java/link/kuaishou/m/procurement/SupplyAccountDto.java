package link.kuaishou.m.procurement;

import java.util.List;

/**
 * One page of a supplier's (or factory's) account entries.
 */
public class SupplyAccountDto {
    private List<SupplyAccountSeqPageDTO> list;
    private boolean hasNextPage;

    public List<SupplyAccountSeqPageDTO> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }
}
