/*
 * Serves shared images through a single instance that looks them up in SharedImageRepository,
 * either by ImageId or, in deprecated form, by raw symbolic name.
 */
package org.zenlevik.ui.images;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;
import org.zenlevik.ui.ZenlevikUIPlugin;

/**
 * SharedImages is a singleton implementation of
 * ISharedImages
 */
public class SharedImages implements ISharedImages {

    private static SharedImages _instance = null;

    /**
     * @return the shared images singleton
     */
    public static SharedImages getInstance(){
        // The instance is created on the first call and reused after that.
        if( _instance == null ){
            _instance = new SharedImages();
        }
        return _instance;
    }

    @Deprecated
    public Image getImage(String symbolicName) {
        return SharedImageRepository.getImage(symbolicName);
    }

    @Deprecated
    public ImageDescriptor getImageDescriptor(String symbolicName) {
        return SharedImageRepository.getImageDescriptor(symbolicName);
    }

    /*
     * (non-Javadoc)
     * @see org.zenlevik.ui.images.ISharedImages#getImage(org.zenlevik.ui.images.ImageId)
     */
    public Image getImage(ImageId id) {
        Image image = SharedImageRepository.getImage(id);
        // A missing image is logged with an IllegalArgumentException for the stack trace, but null
        // is still returned, so the caller must handle it.
        if(image == null){
            String message = NLS.bind("ImageId {0} not found in the shared repository", id);
            ZenlevikUIPlugin.getDefault().logError(message, new IllegalArgumentException());
        }
        return image;
    }

    /*
     * (non-Javadoc)
     * @see org.zenlevik.ui.images.ISharedImages#getImageDescriptor(org.zenlevik.ui.images.ImageId)
     */
    public ImageDescriptor getImageDescriptor(ImageId id) {
        // Unlike getImage, a missing descriptor comes back as null without logging.
        return SharedImageRepository.getImageDescriptor(id);
    }

}
