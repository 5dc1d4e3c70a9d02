// Stand-in for uCrop's generated com.yalantis.ucrop.R: only the id the app takes from it (ImageAdapter.kt), which in a merged build has the app's value.
package com.yalantis.ucrop;

public final class R {
    public static final class id {
        public static final int image = me.zennerel.simple.R.id.image;
    }
}
