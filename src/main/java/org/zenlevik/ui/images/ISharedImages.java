package org.zenlevik.ui.images;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * ISharedImages provides a common API interface for retrieving shared 
 * Image and ImageDescriptor objects from a given plug-in.
 */
public interface ISharedImages {
    
    /**
     * Delimiter is used to construct and parse
     * apart image names.
     */
    public static final String DELIMITER = "__"; //$NON-NLS-1$

    /**
     * Returns the Image that corresponds to a given id
     * @param id An identifier for a "standard" image
     * @return The image, or null
     */
    public Image getImage(ImageId id);

    /**
     * Returns the ImageDescriptor that corresponds to a given id
     * @param id An identifier for a "standard" image 
     * @return The image descriptor, or null
     */
    public ImageDescriptor getImageDescriptor(ImageId id);
    
}
