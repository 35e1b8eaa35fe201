/*
 * Inherits all behaviour from FileProvider, adding no members or overrides.
 */
package com.galmedor.squares.android.squaresmvp.ui.utils;

import android.support.v4.content.FileProvider;

public final class GenericFileProvider extends FileProvider {
}
