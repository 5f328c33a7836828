package org.zenlevik.ui.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/** 
 * Facility to simplify manipulation of EMF features<br>
 */
public class FeatureManager {
	/**
	 * Locates the containers which contain the specified feature and target value<br>
	 * @param context
	 * @param targetFeature
	 * @param targetValue
	 * @return the first container which satifies the target feature and value or null if none can be found
	 */
	public static EObject findContainerByValue(EObject context, String targetFeature, Object targetValue) {
		if (targetFeature != null) {	
			// Only the first segment is looked up on context. The rest of the path is passed down
			// to the value of that feature.
			String[] featurePath = targetFeature.split("\\."); // $NON-NLS-1$
			EStructuralFeature feature = context.eClass().getEStructuralFeature(featurePath[0]); 
			
			if (feature != null) {
				Object value = context.eGet(feature);
				
				// A null value matches only a null target, and a non-null value never matches a
				// null target. A non-null mismatch falls through to return null.
				if (featurePath.length == 1) {
					if (value == null) {
						if (targetValue == null) {
							return context;
						} else {
							return null;
						}
					} else {
						if (targetValue == null) {
							return null;
						} else if (value.equals(targetValue)) {
							return context;
						}
					}
				} else {
					// A single object is searched once. For a list, each element is searched in
					// order and the first hit wins. Any other value type ends the search with
					// null.
					if (value instanceof EObject) {
						EObject containerObject = findContainerByValue((EObject)value, buildFeaturePath(featurePath, 1), targetValue);
						if (containerObject != null) {
							return containerObject;
						}
					} else if (value instanceof EList<?>){
						for (Object element : (EList<?>)value) {
							// List elements are cast to EObject, so a multi-segment path must not
							// pass through a list of plain values.
							EObject containerObject = findContainerByValue((EObject)element, buildFeaturePath(featurePath, 1), targetValue);
							if (containerObject != null) {
								return containerObject;
							}
						}
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Builds a feature path from the indicated range in the array
	 * @param path
	 * @param startIndex
	 * @return a feature path string or an empty string if the range is invalid
	 */
	protected static String buildFeaturePath(String[] path, int startIndex) {
		StringBuilder buffer = new StringBuilder();
		
		// For {"a","b"} with startIndex 1, the loop runs once and yields "b". A startIndex past
		// the end yields an empty string.
		int endIndex = path.length - 1;
		
		for (int index = startIndex; index <= endIndex; ++index) {
			// A separator goes before every element of the range but its first.
			if  (index > startIndex) {
				buffer.append('.'); 
			}
			
			buffer.append(path[index]);
		}
		
		return buffer.toString();
	}

	/**
	 * Locates all containers which contain the specified feature and target value<br>
	 * @param context
	 * @param targetFeature
	 * @param targetValue
	 * @return a list of containers which satisfy the target feature and value or an empty list if none can be found
	 */
	public static List<EObject> findContainersByValue(EObject context, String targetFeature, Object targetValue) {
		// This uses the same matching rules as findContainerByValue, but collects every match in
		// traversal order instead of stopping at the first.
		List<EObject> containers = new ArrayList<EObject>();
		
		if (targetFeature != null) {	
			String[] featurePath = targetFeature.split("\\."); // $NON-NLS-1$
			EStructuralFeature feature = context.eClass().getEStructuralFeature(featurePath[0]); 
			
			if (feature != null) {
				Object value = context.eGet(feature);
				
				if (featurePath.length == 1) {
					if (value == null) {
						if (targetValue == null) {
							containers.add(context);
						}
					} else {
						if (targetValue != null) {
							if (value.equals(targetValue)) {
								containers.add(context);
							}
						}
					}
				} else {
					if (value instanceof EObject) {
						containers.addAll(findContainersByValue((EObject)value, buildFeaturePath(featurePath, 1), targetValue));
					} else if (value instanceof EList<?>){
						for (Object element : (EList<?>)value) {
							containers.addAll(findContainersByValue((EObject)element, buildFeaturePath(featurePath, 1), targetValue));
						}
					}
				}
			}
		}
		
		return containers;
	}
	
	/**
	 * Traverses the feature hierarchy & retrieves the context within a container which holds the specified feature. 
	 * This is useful if the feature is from the base context.
	 * @param context
	 * @param featureName
	 * @return the model context holding data for a specific portion of the feature or null if no context was found<br>
	 *         - one may provide the immediate parent object which holds the given feature specified by a dot-separated specification<br>
	 *         - the parent object or null if the feature specification did not indicate a dot or if it was the first in the sequence.
	 *           One may determine the latter circumstance by testing to see whether the feature name contains a dot or simply by testing
	 *           the identity of the returned context and the input context.
	 */
	public static EObject resolveModelContext(EObject context, String featureName){
		// A name without a dot names a feature of context itself, so context is returned
		// unchanged.
		int dotIndex = featureName.indexOf("."); // $NON-NLS-1$
		if (dotIndex == -1) {
			return context;
		}
		
		String rootFeatureName = featureName.substring(0, dotIndex);
		// A leading dot, as in ".name", gives an empty root segment and is rejected.
		if ((rootFeatureName == null) || (rootFeatureName.length() == 0)) {
			throw new RuntimeException("Invalid feature name specification [" + featureName + "]"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		EStructuralFeature rootFeature = context.eClass().getEStructuralFeature(rootFeatureName);
		if (rootFeature == null) {
			throw new RuntimeException("Feature does not exist [" + featureName + "]"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		// Each step consumes one segment. For "owner.address.city", the call descends into owner
		// and then address, and returns address as the holder of "city". An unset step gives null.
		context = (EObject) context.eGet(rootFeature);
		if (context != null) {
			context = resolveModelContext(context, featureName.substring(dotIndex + 1));
		}

		return context;
	}
	
	/**
	 * Retrieves the value for the selected feature<br>
	 * Traverses the feature name starting at the container and working downward 
	 * for those elements which are available.
	 * @param context
	 * @param featureName
	 * @return the feature value or null if a feature in the containment hierarchy could not be found
	 */
	public static Object getFeatureValueTraverseDownward(EObject context, String featureName) {
		EObject modelContext = FeatureManager.resolveModelContext(context, featureName);
		
		if (modelContext != null) {
			// locate the last element of the name
			int lastDotIndex = featureName.lastIndexOf('.');
			if (lastDotIndex != -1) {
				String targetFeatureName = featureName.substring(lastDotIndex + 1);
				EStructuralFeature targetFeature = modelContext.eClass().getEStructuralFeature(targetFeatureName);	
				
				// A last segment that the object does not declare gives null.
				return targetFeature == null ? null : modelContext.eGet(targetFeature);
			} else {
				EStructuralFeature targetFeature = modelContext.eClass().getEStructuralFeature(featureName);
				
				return targetFeature == null ? null : modelContext.eGet(targetFeature);
			}
		}
		
		return null;
	}
	
	/**
	 * Retrieves the value for the selected feature<br>
	 * Traverses the feature name starting at the target element and working upward 
	 * for those elements which are available.
	 * @param context
	 * @param featureName
	 * @return the feature value or null if a feature in the containment hierarchy could not be found
	 */
	@SuppressWarnings("boxing")
	public static Object getFeatureValueTraverseUpward(EObject context, String featureName) {
		Object result = null;
		
		// A null context means the climb passed the root without finding the feature.
		if ((featureName != null) && (context != null)) {	
			// split drops trailing empty strings, so "." yields an empty array and the result
			// stays null.
			String[] featureNames = featureName.split("\\."); // $NON-NLS-1$
			int featureIndex = featureNames.length - 1;
			
			if (featureIndex >= 0) {
				// Only the last segment is looked up. For "a.b.c", the call searches for "c" on
				// context and then on each container above it.
				EStructuralFeature feature = context.eClass().getEStructuralFeature(featureNames[featureIndex]);	
				
				if (feature == null) {
					// The search climbs through eContainer until some object declares the feature.
					result = getFeatureValueTraverseUpward(context.eContainer(), featureName);
				} else {
					result = context.eGet(feature);	
				}
			}
		}
				
		return result;
	}
	
	/**
	 * Sets the value for the selected feature<br>
	 * Traverses the feature name starting at the target element and working upward 
	 * for those elements which are available. 
	 * @param context
	 * @param featureName
	 * @param featureValue
	 * @return true - if the feature was fully set<br>
	 *         false - if a feature in the naming chain could not be located both in this container and above
	 */
	@SuppressWarnings("boxing")
	public static boolean setFeatureValueTraverseUpward(EObject context, String featureName, Object featureValue) {
		boolean result = false;
		
		if ((featureName != null) && (context != null)) {	
			String[] featureNames = featureName.split("\\."); // $NON-NLS-1$
			int featureIndex = featureNames.length - 1;
			
			if (featureIndex >= 0) {
				// The same upward search is used as in getFeatureValueTraverseUpward. The value is
				// set on the first object that declares the last segment.
				EStructuralFeature feature = context.eClass().getEStructuralFeature(featureNames[featureIndex]);	
				
				if (feature == null) {
					result = setFeatureValueTraverseUpward(context.eContainer(), featureName, featureValue);
				} else {
					context.eSet(feature, featureValue);	
					result = true;
				}
			}
		}
		
		return result;
	}
}
