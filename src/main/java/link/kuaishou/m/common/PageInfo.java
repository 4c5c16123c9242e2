package link.kuaishou.m.common;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a paged list answer: the rows, the total row count, and whether another page
 * follows.
 */
public class PageInfo<T> implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<T> list;
    private int total;
    private boolean hasNextPage;

    public List<T> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }
}
