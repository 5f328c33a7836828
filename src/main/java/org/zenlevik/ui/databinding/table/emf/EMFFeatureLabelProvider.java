package org.zenlevik.ui.databinding.table.emf;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Labels a cell by reading one named feature from the row object and passing the value on for
 * formatting.
 */
public class EMFFeatureLabelProvider extends LabelProvider
{
    private LabelProvider secondaryLabelProvider;

    private String featureName;

    /**
     * Constructor
     *
     * @param featureName
     *            The name of the feature read from the object passed in to the getText method.
     * @param secondaryLabelProvider
     *            Label provider that is given the feature value. Whatever this label provider returns will be used
     *            as the text to display for this label provider.
     */
    public EMFFeatureLabelProvider(String featureName, LabelProvider secondaryLabelProvider)
    {
        this.featureName = featureName;
        this.secondaryLabelProvider = secondaryLabelProvider;
    }

    @Override
    public Image getImage(Object model)
    {
        return null;
    }

    @Override
    public String getText(Object model)
    {
        Object featureValue = null;
        // A row that is not an EObject gives a null feature value instead of failing.
        if(model instanceof EObject)
        {
            // The feature is looked up by name on every call, so rows of different classes work if
            // each declares that name.
            EStructuralFeature feature = ((EObject)model).eClass().getEStructuralFeature(featureName);
            featureValue = ((EObject)model).eGet(feature);
        }

        // The secondary provider also receives null values and decides their text. Without one,
        // null shows as "".
        if(secondaryLabelProvider != null)
        {
            return secondaryLabelProvider.getText(featureValue);
        }
        else if(featureValue != null)
        {
            return featureValue.toString();
        }
        else
        {
            return "";
        }
    }
}
