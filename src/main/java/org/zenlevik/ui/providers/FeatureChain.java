package org.zenlevik.ui.providers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.UnexecutableCommand;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;

/**
 * A simple multi-“step” feature path
 */
public class FeatureChain {

	private List<EStructuralFeature> features; 

	/**
	 * Creates a feature path with given {@link EStructuralFeature features} as its plain {@link List} representation
	 *
	 * @param features vararg array of path features
	 */
	public FeatureChain(EStructuralFeature... features) {
		// The varargs array is copied, so add() never writes into the caller's array. No arguments
		// give an empty path.
		this.features = new ArrayList<EStructuralFeature>(Arrays.asList(features));
	}

	protected List<EStructuralFeature> getFeatures() {
		// Guards against a null list, so every accessor can rely on getFeatures() being non-null.
		if (features == null) {
			features = new ArrayList<EStructuralFeature>();
		}
		return features;
	}

	/**
	 * @return <code>true</code> if this feature path is empty
	 */
	public boolean isEmpty() {
		return getFeatures().isEmpty();
	}

	/**
	 * Adds new feature at the end of path
	 * @param aFeature a new feature
	 */
	protected void add(EStructuralFeature aFeature) {
		getFeatures().add(aFeature);
	}

	/**
	 * @param anObject root object of path
	 * @return value at the end of feature chain starting from root feature
	 */
	public Object getEndValue(EObject anObject) {
		Object result = anObject;
		// Stops at the first null and returns null. Each intermediate value must be an EObject,
		// else ClassCastException. For path a.b with root.a null, the result is null.
		for (Iterator<EStructuralFeature> allFeatures = getFeatures().iterator(); (result != null) && allFeatures.hasNext();) {
			result = ((EObject) result).eGet(allFeatures.next());
		}
		return result;
	}

	/**
	 * @return last feature of the path, or <code>null</code> if the path is empty
	 */
	public EStructuralFeature getEndFeature() {
		if (isEmpty()) {
			return null;
		}
		return getFeatures().get(getSize() - 1);
	}

	/**
	 * @return features count in full path
	 */
	public int getSize() {
		return getFeatures().size();
	}

	/**
	 * Returns set value {@link SetCommand command} which sets value to the end of this path, starting from given root object
	 *
	 * @param editDomain currently selected {@link EditingDomain editing domain}
	 * @param root EMF object to start iteration from
	 * @param newValue desired new {@link #getEndValue() end value} for the path
	 * @return capable command or {@link UnexecutableCommand} if the path is empty or the owner of the
	 *         end feature resolves to <code>null</code>
	 */
	public Command createSetCommand(EditingDomain editDomain, EObject root, Object newValue) {
		if (isEmpty()) {
			return UnexecutableCommand.INSTANCE;
		}
		int depth = getSize();
		EStructuralFeature[] featuresArray = new EStructuralFeature[depth];
		getFeatures().toArray(featuresArray);
		EObject owner = root;
		// Follows all but the last feature to reach the owner. For depth 3 it follows features 0
		// and 1, then sets feature 2 on that object. For depth 1 the owner is root itself.
		for (int i = 0; (owner != null) && (i < (depth - 1)); owner = (EObject) owner.eGet(featuresArray[i]), ++i) {
			// empty
		}
		if (owner == null) {
			return UnexecutableCommand.INSTANCE;
		}
		// getEndFeature is non-null here, because the empty path returned earlier.
		return SetCommand.create(editDomain, owner, getEndFeature(), newValue);
	}

	/**
	 * @return textual representation of feature path
	 */
	public String getPath() {
		StringBuilder result = new StringBuilder();
		for (EStructuralFeature aFeature : getFeatures()) {
			// Each name is followed by a dot, so path a,b gives "a.b." and an empty path gives "".
			result.append(aFeature.getName()).append('.');
		}
		return result.toString();
	}

}
