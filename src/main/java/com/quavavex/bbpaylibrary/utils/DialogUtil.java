package com.quavavex.bbpaylibrary.utils;

import android.content.Context;

import com.flyco.dialog.widget.NormalListDialog;

/**
 * Builds the app's dialogs.
 */
public class DialogUtil {

    /**
     * A list dialog of the given items with no title row.
     */
    public static NormalListDialog creatListNoTitleDialog(Context context, String[] items) {
        return new NormalListDialog(context, items).isTitleShow(false);
    }
}
