/*
 * An image-picker activity that wraps its base context with CalligraphyContextWrapper before
 * attaching it, so views inflated by the picker pass through Calligraphy's font handling. All
 * picking behaviour is inherited from ImagePickerActivity.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.esafirm.imagepicker.features.ImagePickerActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public final class SquaresImagePicker extends ImagePickerActivity
{
    @Override
    protected final void attachBaseContext(final Context base) {
        Intrinsics.checkParameterIsNotNull(base, "base");
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }
}
