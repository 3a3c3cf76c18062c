package app.resources2;

import kr.co.belrato.waug.R;

public abstract class IconIds {
    /**
     * Public, non-final static field holding a drawable resource id from the app's R class.
     */
    public static int iconResId = R.drawable.ic_screen_on;
}
