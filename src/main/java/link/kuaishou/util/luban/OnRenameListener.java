package link.kuaishou.util.luban;

/**
 * Supplies the file name used for the compressed output of a source path.
 */
public interface OnRenameListener {

    /**
     * 压缩前文件重命名
     *
     * @param filePath 文件路径
     * @return filename
     */
    String rename(String filePath);
}
