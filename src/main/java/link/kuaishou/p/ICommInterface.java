/*
 * Declares one callback, getImageClothing, that receives an image URL string.
 */
package link.kuaishou.p;

public interface ICommInterface {
    void getImageClothing(String url);
}
