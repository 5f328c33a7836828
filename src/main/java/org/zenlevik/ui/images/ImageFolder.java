package org.zenlevik.ui.images;

/**
 * Image folders where code refers to images that are
 *  to be shared.
 */
@SuppressWarnings("javadoc")
public enum ImageFolder {

    /**
     * Constant names must match the text before "__" in ImageId names, which is resolved with
     * valueOf. MISSING_FOLDER backs the fallback declaration.
     */
    MISSING_FOLDER,
    WORKBENCH,
    EDIT_LARGE,
    EDIT_SMALL,
    MISC,
    OVERLAY,
    ACTIONS_SMALL,
}
