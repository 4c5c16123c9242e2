/*
 * Checks that SizeIndexBean sorts by its numeric index: indexes 3, 1 and 2 for XL, S and M come
 * out as S, M, XL, which name order (M, S, XL) would not give.
 */
package link.kuaishou.m.saleorder;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class SizeIndexBeanTest {

    @Test
    public void sizesSortByTheirIndexNotByName() {
        List<SizeIndexBean> sizes = new ArrayList<>(Arrays.asList(
                new SizeIndexBean(3, "XL"), new SizeIndexBean(1, "S"), new SizeIndexBean(2, "M")));

        Collections.sort(sizes);

        List<String> names = new ArrayList<>();
        for (SizeIndexBean size : sizes) {
            names.add(size.getName());
        }
        assertEquals(Arrays.asList("S", "M", "XL"), names);
    }
}
