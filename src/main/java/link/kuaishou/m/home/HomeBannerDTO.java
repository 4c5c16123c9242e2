package link.kuaishou.m.home;

import java.io.Serializable;

/**
 * A banner entry of the home info; the app reads none of its fields.
 */
public class HomeBannerDTO implements Serializable {
    private static final long serialVersionUID = 1L;
}
