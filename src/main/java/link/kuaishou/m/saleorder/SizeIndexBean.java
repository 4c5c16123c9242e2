package link.kuaishou.m.saleorder;

/**
 * A size name with its sort index. Lists of these sort by the index (smallest first), which
 * gives the size columns of share pictures and printouts their order.
 */
public class SizeIndexBean implements Comparable<SizeIndexBean> {
    private final int sizeIndex;
    private final String name;

    public SizeIndexBean(int sizeIndex, String name) {
        this.sizeIndex = sizeIndex;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int compareTo(SizeIndexBean other) {
        return Integer.compare(sizeIndex, other.sizeIndex);
    }
}
