/*
 * Observable wrapper holding one File so that it can be used in data binding.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.databinding.BaseObservable;

import java.io.File;

public final class FileItem extends BaseObservable {

    public File file;

    public FileItem(File file) {
        this.file = file;
    }
}
