package org.zenlevik.ui.images;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.zenlevik.ui.ZenlevikUIPlugin;

/**
 * ImageId is used to name images on disk and organize them
 * into folders by type.
 */
@SuppressWarnings("javadoc")
public enum ImageId {

    // Declare shared images here
    
    // Misc Folder
    MISC__LAYOUT_HORIZONTAL,
    MISC__LAYOUT_VERTICAL,
    
    // Actions Small Folder
    ACTIONS_SMALL__RUN,
    ACTIONS_SMALL__EXPORT,
    ACTIONS_SMALL__LOCK,
    
    // Edit Small Folder
    EDIT_SMALL__DESCRIPTION,
    EDIT_SMALL__ELLIPSES,
    EDIT_SMALL__CHECKBOX_EMPTY,
    EDIT_SMALL__CHECKBOX_EMPTY_DISABLED,
    EDIT_SMALL__CHECKBOX_CHECKED,
    EDIT_SMALL__CHECKBOX_CHECKED_DISABLED,
    EDIT_SMALL__INFO,
    EDIT_SMALL__KEY,
    EDIT_SMALL__COLLECTIONTYPE,
    
    // These ids will be used in the workbench
    WORKBENCH__IMG_OBJ_FILE,
    WORKBENCH__IMG_OBJ_FOLDER,
    WORKBENCH__IMG_OBJ_ELEMENTS,
    WORKBENCH__IMG_DEF_VIEW,
    WORKBENCH__IMG_OBJS_ERROR_TSK,
    WORKBENCH__IMG_OBJS_WARN_TSK,
    WORKBENCH__IMG_OBJS_INFO_TSK,
    ;    
    
    private final SharedImageRepository.ImageDeclaration _image;
    private final String _folderPrefix;
    private final String _shortName;

    /**
     * Runs once per constant while the enum class initializes, so an exception escaping here makes
     * ImageId unusable.
     */
    private ImageId(){
        // EDIT_SMALL__CHECKBOX_EMPTY gives "EDIT_SMALL" and "CHECKBOX_EMPTY", and single
        // underscores stay. Any text after a second "__" is dropped from the short name.
        String[] nameParts = name().split(ISharedImages.DELIMITER);
        if(nameParts.length < 2){
            throw new IllegalArgumentException("Incorrectly formatted Symbolic name"); //not internationalizable
        }
        _folderPrefix = nameParts[0];
        _shortName = nameParts[1];
        SharedImageRepository.ImageDeclaration image;
        try {
            // Throws when the prefix names no ImageFolder. The error is logged and the shared
            // fallback declaration is used, so several ids can end up with the same declaration.
            image = new SharedImageRepository.ImageDeclaration(name(), true); 
        } catch (RuntimeException ex){
            ZenlevikUIPlugin.getDefault().logError("Could not create shared image " + name(), ex);
            image = SharedImageRepository.MissingImageDeclaration;
        }
        this._image = image; 
    }

    /**
     * @return the image declaration 
     */
    public SharedImageRepository.ImageDeclaration getImageDeclaration() {
        return _image;
    }
    
    /**
     * @return the image folder
     */
    public String getFolderPrefix() {
        return this._folderPrefix;
    }
    
    /**
     * @return the image name
     */
    public String getShortName() {
        return this._shortName;
    }
    
    /**
     * @return the descriptor
     */
    public ImageDescriptor getImageDescriptor() {
        // Looked up by symbolic name in the plug-in registry; null if the id was never registered.
        return SharedImageRepository.getImageDescriptor(this);
    }
        
    /**
     * @return the image
     */
    public Image getImage() {
        return SharedImageRepository.getImage(this);
    }
    
    /**
     * @param symbolicName the name of the symbol
     * @return the symbol's image folder
     */
    public static String getImageFolder(String symbolicName){
        // Returns the text before the first "__", e.g. "WORKBENCH" for WORKBENCH__IMG_OBJ_FILE.
        // Throws for a name without it.
        String[] nameParts = symbolicName.split(ISharedImages.DELIMITER);
        if(nameParts.length < 2){
            throw new IllegalArgumentException("Incorrectly formatted Symbolic name"); //not internationalizable
        }
        return nameParts[0];
    }
    
    /**
     * @param folderPrefix a prefix such as "EDIT_SMALL"
     * @param shortName the short name such as "DESCRIPTION"
     * @return the image name
     */
    public static String getName(String folderPrefix, String shortName){
        // ("EDIT_SMALL", "DESCRIPTION") gives "EDIT_SMALL__DESCRIPTION", the inverse of the split
        // in the constructor.
        return folderPrefix + ISharedImages.DELIMITER + shortName;
    }
    
    /**
     * @param folderPrefix a prefix such as "EDIT_SMALL"
     * @param shortName the short name such as "DESCRIPTION"
     * @return the image enumeration
     */
    public static ImageId get(String folderPrefix, String shortName){
        String key = getName(folderPrefix, shortName);
        // valueOf throws IllegalArgumentException when no constant has that name.
        return valueOf(key);
    }
}
