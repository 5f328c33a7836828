package org.zenlevik.ui.databinding;

import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Maps nested relationships in EMF models
 * 
 *
 */
public class NestedFeatureDescriptor {

	/**
	 * The primary model feature, which could be a standard value
	 * or a reference
	 */
	private EStructuralFeature primaryFeature;
	/**
	 * If the primary feature is a reference, this points to a feature
	 * that is "inside" of the feature pointed to by primaryFeature
	 */
	private EStructuralFeature nestedFeature;
	
	/**
	 * Flat descriptor with no nested feature, so isNested returns false.
	 */
	public NestedFeatureDescriptor(EStructuralFeature primaryFeature) {
		this(primaryFeature, null);
	}
	
	public NestedFeatureDescriptor(EStructuralFeature primaryFeature,
			EStructuralFeature nestedFeature) {
		this.primaryFeature = primaryFeature;
		this.nestedFeature = nestedFeature;
	}
	
	/**
	 * Nesting depends only on nestedFeature being non-null; setting it back to null makes the
	 * descriptor flat again.
	 */
	public boolean isNested() {
		if (nestedFeature != null)
			return true;
		return false;
	}
	
	public EStructuralFeature getPrimaryFeature() {
		return primaryFeature;
	}
	public void setPrimaryFeature(EStructuralFeature primaryFeature) {
		this.primaryFeature = primaryFeature;
	}
	public EStructuralFeature getNestedFeature() {
		return nestedFeature;
	}
	public void setNestedFeature(EStructuralFeature nestedFeature) {
		this.nestedFeature = nestedFeature;
	}
	
}
