package com.evdaren.qorosqloud.ui.profile;

import android.view.View;
import android.widget.AdapterView;

/**
 * Maps list item positions to fragment actions: position 0 calls takePhoto, position 1 calls
 * pickImage, and any other position does nothing.
 */
class ImagePickItemListener implements android.widget.AdapterView.OnItemClickListener {
    ImagePickItemListener(ImagePickClickListener imagepickclicklistener) {
        parent = imagepickclicklistener;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        if (i == 0)
            parent.fragment.takePhoto();
        else
        if (i == 1)
        	parent.fragment.pickImage();
    }

    /**
     * Gives access to the fragment that opened the dialog, through parent.fragment.
     */
    final ImagePickClickListener parent;

}
