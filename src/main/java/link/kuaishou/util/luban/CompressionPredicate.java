package link.kuaishou.util.luban;

/**
 * Decides per file path whether compression runs; true means compress.
 */
public interface CompressionPredicate {
    /**
     * 判断是否需要压缩
     *
     * @param path 文件路径
     * @return true -> 压缩
     */
    boolean apply(String path);
}
