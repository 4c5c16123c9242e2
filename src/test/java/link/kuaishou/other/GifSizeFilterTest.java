/*
 * Writes real GIF files of chosen pixel sizes to a temporary folder and checks which picker items
 * GifSizeFilter refuses: a null result means the item is accepted, and a non-null result means it
 * is refused.
 */
package link.kuaishou.other;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.net.Uri;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.Item;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GifSizeFilterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The declared size is passed apart from the file, so a small file can be reported as 6 MB;
     * the file name only keeps each call's file distinct.
     */
    private Item gif(int width, int height, long size) throws Exception {
        File file = folder.newFile(width + "x" + height + "-" + size + ".gif");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "gif", file);
        return new Item(1, "image/gif", Uri.fromFile(file), file.getPath(), size);
    }

    /** The picker's rule as Tools sets it: GIFs of at least 320 x 320 pixels and at most 5 MB. */
    @Test
    public void onlyGifsTooSmallOrTooLargeAreRefused() throws Exception {
        GifSizeFilter filter = new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K);
        android.content.Context context = RuntimeEnvironment.getApplication();

        assertNull(filter.filter(context, gif(400, 400, 2048)));
        // A width of 100 is under the 320 minimum, even though the height passes.
        assertNotNull(filter.filter(context, gif(100, 400, 2048)));
        assertNotNull(filter.filter(context, gif(400, 400, 6L * Filter.K * Filter.K)));
        // A JPEG over the size limit, with no Uri, is still accepted, so the size rules apply only
        // to GIFs.
        assertNull(filter.filter(context, new Item(2, "image/jpeg", null, "/none.jpg", 9L * Filter.K * Filter.K)));
    }
}
