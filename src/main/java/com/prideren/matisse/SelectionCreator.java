/*
 * Collects one pick's settings directly into the shared SelectionSpec singleton, which
 * MatisseActivity reads when it starts; none of it travels in the Intent. The constructor wipes
 * the singleton first, so a new creator discards any earlier creator's settings, and every setting
 * must be made before forResult. forResult launches the picker from the Fragment when one was
 * given, otherwise from the Activity.
 */
package com.prideren.matisse;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.prideren.matisse.engine.ImageEngine;
import com.prideren.matisse.filter.Filter;
import com.prideren.matisse.internal.entity.CaptureStrategy;
import com.prideren.matisse.internal.entity.SelectionSpec;
import com.prideren.matisse.ui.MatisseActivity;

import java.util.Set;

/**
 * Settings of one media pick, each returning this creator for chaining.
 */
public final class SelectionCreator {

    private final Matisse mMatisse;
    private final SelectionSpec mSelectionSpec;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        mMatisse = matisse;
        // Gets the singleton with every field back at its default, an empty filter list included,
        // before the types are stored.
        mSelectionSpec = SelectionSpec.getCleanInstance();
        mSelectionSpec.mimeTypeSet = mimeTypes;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        mSelectionSpec.showSingleMediaType = showSingleMediaType;
        return this;
    }

    public SelectionCreator theme(int themeId) {
        mSelectionSpec.themeId = themeId;
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        mSelectionSpec.countable = countable;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        // At least one item; the picker checks the selection count against this before it accepts
        // another item.
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        mSelectionSpec.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        if (filter == null) {
            throw new IllegalArgumentException("filter cannot be null");
        }
        // Filters run in the order they were added, and the first one to refuse an item decides
        // the message.
        mSelectionSpec.filters.add(filter);
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        // The camera cell appears only when a CaptureStrategy is also set.
        mSelectionSpec.capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        mSelectionSpec.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        mSelectionSpec.orientation = orientation;
        return this;
    }

    /**
     * Thumbnail cell size in pixels; 0 lets the grid use a quarter of its width.
     */
    public SelectionCreator gridExpectedSize(int size) {
        mSelectionSpec.gridExpectedSize = size;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        // Thumbnails load at cell size times this scale, e.g. 270 x 0.5 = 135px, so a value of 0
        // or below would give a non-positive load size.
        if (scale <= 0f || scale > 1f) {
            throw new IllegalArgumentException("Thumbnail scale must be between (0.0, 1.0]");
        }
        mSelectionSpec.thumbnailScale = scale;
        return this;
    }

    /**
     * If this is left null, the picker falls back to GlideEngine.
     */
    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        mSelectionSpec.imageEngine = imageEngine;
        return this;
    }

    public void forResult(int requestCode) {
        Activity activity = mMatisse.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MatisseActivity.class);
        Fragment fragment = mMatisse.getFragment();
        // Starting through the Fragment sends the result to the Fragment's own onActivityResult
        // instead of the host activity's.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
