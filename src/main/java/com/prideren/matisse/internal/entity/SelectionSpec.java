/*
 * A single process-wide instance carries the settings from the caller to MatisseActivity.
 * getCleanInstance resets it for a new pick, while getInstance returns it as it is, so the
 * activity sees whatever the last SelectionCreator wrote.
 */
package com.prideren.matisse.internal.entity;

import com.prideren.matisse.MimeType;
import com.prideren.matisse.engine.ImageEngine;
import com.prideren.matisse.filter.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Settings of the running media pick, filled by SelectionCreator and read by the picker screen.
 */
public final class SelectionSpec {

    public Set<MimeType> mimeTypeSet;
    public boolean showSingleMediaType;
    public boolean countable;
    public int maxSelectable;
    public List<Filter> filters;
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public int gridExpectedSize;
    public int orientation;
    public float thumbnailScale;
    public ImageEngine imageEngine;
    public int themeId;

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static SelectionSpec getCleanInstance() {
        SelectionSpec spec = getInstance();
        spec.reset();
        return spec;
    }

    /**
     * Defaults: one selectable item, no filters, no capture, half-size thumbnails, and no engine
     * or theme.
     */
    private void reset() {
        mimeTypeSet = null;
        showSingleMediaType = false;
        countable = false;
        maxSelectable = 1;
        filters = new ArrayList<>();
        capture = false;
        captureStrategy = null;
        gridExpectedSize = 0;
        orientation = 0;
        thumbnailScale = 0.5f;
        imageEngine = null;
        themeId = 0;
    }

    public boolean onlyShowImages() {
        // True only when single-type display is on and every chosen type is an image; an empty
        // type set also passes containsAll.
        return showSingleMediaType && mimeTypeSet != null && MimeType.ofImage().containsAll(mimeTypeSet);
    }

    public boolean onlyShowVideos() {
        return showSingleMediaType && mimeTypeSet != null && MimeType.ofVideo().containsAll(mimeTypeSet);
    }

    /**
     * The JVM initializes the holder class on the first getInstance call, which makes creation
     * lazy and thread-safe.
     */
    private static final class InstanceHolder {
        private static final SelectionSpec INSTANCE = new SelectionSpec();
    }
}
