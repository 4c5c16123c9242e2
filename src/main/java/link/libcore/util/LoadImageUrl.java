package link.libcore.util;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * A network image for Glide whose cache key is the address without its query: signed cloud
 * storage links differ in their query on every request, yet name the same picture.
 */
public class LoadImageUrl extends GlideUrl {
    private final String mUrl;

    public LoadImageUrl(String url) {
        super(url);
        mUrl = url;
    }

    @Override
    public String getCacheKey() {
        int query = mUrl.indexOf('?');
        return query >= 0 ? mUrl.substring(0, query) : mUrl;
    }
}
