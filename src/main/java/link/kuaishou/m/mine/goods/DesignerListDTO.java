package link.kuaishou.m.mine.goods;

/**
 * The designer list answer; the app reads none of its fields.
 */
public class DesignerListDTO {
}
