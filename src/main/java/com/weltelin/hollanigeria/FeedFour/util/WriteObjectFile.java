package com.weltelin.hollanigeria.FeedFour.util;

import android.content.Context;

/**
 * Keeps this feed's cache as feed one's is kept.
 */
public class WriteObjectFile extends com.weltelin.hollanigeria.FeedOne.util.WriteObjectFile {

    public WriteObjectFile(Context context) {
        super(context);
    }
}
