package org.zenlevik.ui.images;

import java.net.URL;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.zenlevik.ui.ZenlevikUIPlugin;

/**
 * Declares the shared images of the Zenlevik UI plug-in and registers them with its image registry.
 */
public class SharedImageRepository {
    
    /**
     * @param symbolicName the name of the symbol
     * @return the symbol's image folder
     */
    public static ImageFolder getImageFolder(String symbolicName){
        // ImageId throws IllegalArgumentException here when the name has no "__".
        String prefix = ImageId.getImageFolder(symbolicName);
        ImageFolder result;
        try {
            result = ImageFolder.valueOf(prefix);
        } catch(RuntimeException rtex){
            // Rewrapped so the message names the unmatched prefix.
            throw new IllegalArgumentException("No ImageFolder corresponds to given Symbolic name: " + prefix, rtex);
        }
        return result;
    }

    /**
     * Describes a declared, shared image in Zenlevik
     */    
    public static class ImageDeclaration {
    
        /**
         * No equals or hashCode is defined, so maps keyed by declarations compare instances; each
         * ImageId holds its own.
         */
        ImageFolder _folder;
        String _symbolicName;
        boolean _shared;
    
        /**
         * @param symbolicName The symbolic name ("FOLDER__NAME" e.g. EDIT_SMALL__COLLECTIONTYPE)
         * @param shared True implies image is shared: must be referenced via it's symbolic name, not just it's path. 
         */
        public ImageDeclaration(String symbolicName, boolean shared){
            this._symbolicName = symbolicName;
            this._shared = shared;
            // Throws IllegalArgumentException when the prefix names no ImageFolder.
            this._folder = getImageFolder(symbolicName);
        }
        /**
         * @return the ID for the "standard" image group.
         */
        public ImageFolder getFolderId(){
            return this._folder;
        }
    
        /**
         * @return the simple name for the image
         */
        public String getSymbolicName(){
            return this._symbolicName;
        } 
    
        /**
         * @return true if the image is shared
         */
        public boolean isShared(){
            return this._shared;
        }
    }
    /**
     * Fallback used by ImageId when a declaration cannot be built; its folder is MISSING_FOLDER.
     * Building it calls ImageId.getImageFolder, so initializing this class can trigger ImageId's
     * initialization.
     */
    public static ImageDeclaration MissingImageDeclaration = new ImageDeclaration("MISSING_FOLDER__INVALID", true);
    /**
     * FileLocator.find resolves $nl$ to locale-specific folders before the plain path.
     */
    public static final IPath ICONS_PATH = new Path("$nl$/icons");
    
    private static final EnumMap<ImageFolder, IPath> paths;
    private static final Map<ImageDeclaration, IPath> imagePaths;

    static {
        // WORKBENCH and MISSING_FOLDER have no entry. Workbench images come from the workbench
        // instead.
        paths = new EnumMap<ImageFolder, IPath>(ImageFolder.class);
        paths.put(ImageFolder.ACTIONS_SMALL,   ICONS_PATH.append("actions/small"));
        paths.put(ImageFolder.EDIT_LARGE,      ICONS_PATH.append("edit/large"));
        paths.put(ImageFolder.EDIT_SMALL,      ICONS_PATH.append("edit/small"));
        paths.put(ImageFolder.OVERLAY,         ICONS_PATH.append("overlays"));
        // MISC images sit directly in the icons folder.
        paths.put(ImageFolder.MISC,            ICONS_PATH);
        imagePaths = new HashMap<ImageDeclaration, IPath>();
    }

    private static void initImagePath(ImageId id, String filename) {
        initImagePath(id.getImageDeclaration(), filename);
    }

    private static void initImagePath(ImageDeclaration decl, String filename) {
        // EDIT_SMALL__INFO with "info.gif" maps to $nl$/icons/edit/small/info.gif. A declaration
        // whose folder has no entry in paths throws NullPointerException here, and a repeated
        // declaration replaces its earlier path.
        imagePaths.put(decl, paths.get(decl.getFolderId()).append(filename));
    }

    /**
     * Initializes the imagepath map.
     */
    static void initializeImagePaths(){
        // MISC folder
        initImagePath(ImageId.MISC__LAYOUT_HORIZONTAL, "horizontalLayout.gif");
        initImagePath(ImageId.MISC__LAYOUT_VERTICAL, "verticalLayout.gif");

        // EDIT_SMALL folder
        initImagePath(ImageId.EDIT_SMALL__DESCRIPTION, "Description.gif");
        initImagePath(ImageId.EDIT_SMALL__ELLIPSES, "ellipses.gif"); //$NON-NLS-1$
        initImagePath(ImageId.EDIT_SMALL__CHECKBOX_EMPTY, "checkbox_empty.gif"); //$NON-NLS-1$
        initImagePath(ImageId.EDIT_SMALL__CHECKBOX_EMPTY_DISABLED, "checkbox_empty_disabled.gif"); //$NON-NLS-1$
        initImagePath(ImageId.EDIT_SMALL__CHECKBOX_CHECKED, "checkbox_checked.gif"); //$NON-NLS-1$
        initImagePath(ImageId.EDIT_SMALL__CHECKBOX_CHECKED_DISABLED, "checkbox_checked_disabled.gif"); //$NON-NLS-1$
        initImagePath(ImageId.EDIT_SMALL__INFO, "info.gif"); //$NON-NLS-1$
        initImagePath(ImageId.EDIT_SMALL__KEY, "key.gif"); //$NON-NLS-1$
        initImagePath(ImageId.EDIT_SMALL__COLLECTIONTYPE, "collectiontype.gif"); //$NON-NLS-1$
        
        // ACTIONS_SMALL folder
        initImagePath(ImageId.ACTIONS_SMALL__RUN, "run.png"); //$NON-NLS-1$
        initImagePath(ImageId.ACTIONS_SMALL__EXPORT, "ExportObjects.gif");
        initImagePath(ImageId.ACTIONS_SMALL__LOCK, "padlock.gif");
    }

    /**
     * The symbolic name is the registry key. ImageRegistry.put throws IllegalArgumentException
     * when the key already exists, so each name can be registered only once per registry.
     */
    private static void registerImageDescriptor(ImageRegistry reg, ImageDeclaration decl, ImageDescriptor imgDesc){
        // Put in registry with a specific id that can be used by code
        reg.put(decl.getSymbolicName(), imgDesc);
    }

    static void declareImage(ImageRegistry reg, ImageDeclaration decl, ImageDescriptor imgDesc){
        // Declarations not marked shared are left out of the registry.
        if (decl.isShared()) {
            registerImageDescriptor(reg, decl, imgDesc);
        }
    }

    /**
     * Registers the plug-in's declared images and the workbench shared images with the given registry.
     * Images that cannot be found in the plug-in are registered with the missing image descriptor.
     *
     * @param reg    the registry in which to store the images.
     */
    public static void initializeImageRegistry(ImageRegistry reg) {
 
        // Fills imagePaths before the loop reads it. Refilling only overwrites the same entries,
        // but a second run on the same registry fails at put.
        initializeImagePaths();
        for (Map.Entry<ImageDeclaration, IPath> item: imagePaths.entrySet()) {
            ImageDeclaration decl = item.getKey();
            IPath path = item.getValue();
            // Files not found in the bundle get the missing-image descriptor, so every declared
            // path is registered.
            ImageDescriptor imgDesc = createImageDescriptor(getUIPlugin().getBundle(), path, true);
            declareImage(reg, decl, imgDesc);
        }
        // Workbench ids are passed by short name, e.g. IMG_OBJ_FILE, to the workbench's shared
        // images. One the workbench does not know is skipped, so its lookups return null.
        String sWkbPrefix = ImageFolder.WORKBENCH.name();
        for (ImageId id : ImageId.values()) {
            if (id.name().startsWith(sWkbPrefix)) {
                ImageDescriptor imgDesc = getWorkbenchImageDescriptor(id.getShortName());
                if (imgDesc != null) {
                    registerImageDescriptor(reg, id.getImageDeclaration(), imgDesc);
                }
            }
        }
    }

    /**
     * @param symbolicName the Symbolic name for the image to retrieve
     * @return the image descriptor of the desired workbench image
     */
    static ImageDescriptor getWorkbenchImageDescriptor(String symbolicName){
        // Needs a running workbench; returns null for an unknown name.
        return PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(symbolicName);
    }

    /**
     * @param bundle the bundle in which to look for the desired resource
     * @param path the relative path to a file in the above bundle
     * @param useMissingImageDescriptor true implies if an image is not found, return a broken image placeholder
     * @return the image descriptor of the desired file
     */    
    public static ImageDescriptor createImageDescriptor(Bundle bundle, IPath path, boolean useMissingImageDescriptor){
        // FileLocator.find returns null when the bundle has no such file.
        URL url = FileLocator.find(bundle, path, null);
        if (url != null) {
            return ImageDescriptor.createFromURL(url);
        }

        if (useMissingImageDescriptor) {
            return ImageDescriptor.getMissingImageDescriptor();
        }

        // Only reached when the file is missing and no placeholder was asked for.
        return null;
    }

    /**
     * deliberately private - everything that consumes must be named via a name.
     * @return the zenlevik UI plugin.
     */
    private static AbstractUIPlugin getUIPlugin() {
        return ZenlevikUIPlugin.getDefault();
    }

    /**
     * Retrieve the image registry from the plugin.
     * @return the image registry.
     */
    public static ImageRegistry getImageRegistry() {
        return getUIPlugin().getImageRegistry();
    }

    /**
     * @param symbolicName the Symbolic name for the image to retrieve
     * @return the image for the symbolic name
     */
    @Deprecated
    public static org.eclipse.swt.graphics.Image getImage(String symbolicName) {
        // ImageRegistry.get returns null for an unknown key. The image belongs to the registry and
        // must not be disposed by callers.
        return getImageRegistry().get(symbolicName);
    }

    /**
     * @param symbolicName the Symbolic name for the image to retrieve
     * @return the image descriptor for the symbolic name
     */
    @Deprecated
    public static org.eclipse.jface.resource.ImageDescriptor getImageDescriptor(String symbolicName) {
        return getImageRegistry().getDescriptor(symbolicName);
    }

    public static org.eclipse.swt.graphics.Image getImage(ImageDeclaration decl) {
        // A null declaration yields null, as do the ImageId overloads below.
        if (decl != null) {
            return SharedImageRepository.getImage(decl.getSymbolicName());
        }
        return null;
    }

    public static org.eclipse.jface.resource.ImageDescriptor getImageDescriptor(ImageDeclaration decl) {
        if (decl != null) {
            return getImageDescriptor(decl.getSymbolicName());
        }
        return null;
    }

    public static org.eclipse.swt.graphics.Image getImage(ImageId id) {
        if (id != null) {
            return SharedImageRepository.getImage(id.getImageDeclaration());
        }
        return null;
    }

    public static org.eclipse.jface.resource.ImageDescriptor getImageDescriptor(ImageId id) {
        if (id != null) {
            return getImageDescriptor(id.getImageDeclaration());
        }
        return null;
    }
}
