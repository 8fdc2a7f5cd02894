/*
 * Supplies the chooser fragment's arguments to the injection graph, substituting a default when
 * one is absent. A missing bundle becomes an empty Bundle, a missing is_root key becomes true, and
 * a missing category becomes a new AppCategory. These defaults match the ones in
 * ModuleWebChooserModel.initParameters.
 */
package com.prideren.im.ui.h5;

import android.os.Bundle;

import com.prideren.im.h5.model.AppCategory;

import dagger.Module;
import dagger.Provides;

@Module
public class ModuleWebChooserFragmentDataModule{
    @Provides
    static Bundle provideArguments(ModuleWebChooserFragment moduleWebChooserFragment) {
        Bundle extras = moduleWebChooserFragment.getArguments();
        // Substituting an empty bundle means the two providers below can call containsKey without
        // a null check.
        if (extras == null) {
            extras = new Bundle();
        }
        return extras;
    }

    @Provides
    static boolean provideBoolean(Bundle extras) {
        if (extras.containsKey(ModuleWebChooserFragment.EXTRA_BOOLEAN)) {
            return extras.getBoolean(ModuleWebChooserFragment.EXTRA_BOOLEAN, true);
        } else {
            return true;
        }
    }

    @Provides
    static AppCategory provideAppCategory(Bundle extras) {
        AppCategory appCategory;
        if (extras.containsKey(ModuleWebChooserFragment.EXTRA_APPCATEGORY)) {
            // The cast fails if the key holds a non-AppCategory value. If the key maps to null,
            // null is returned and the factory's not-null check throws.
            appCategory = (AppCategory) extras.getSerializable(ModuleWebChooserFragment.EXTRA_APPCATEGORY);
        } else {
            appCategory = new AppCategory();
        }

        return appCategory;
    }
}
