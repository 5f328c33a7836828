package org.zenlevik.eclipse.util.jdt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaModelException;

/**
 * Queries on the Java model of workspace projects.
 */
public final class JDTUtils {

	private JDTUtils() {
	}

	/**
	 * @param project a Java project
	 * @param includeDefault whether the default package is listed
	 * @param alsoIncludeDupes whether a package name found in several source folders is listed
	 *            once per folder, instead of once
	 * @return the package fragments of the project's source folders, in folder order. When the
	 *         Java model cannot be read, the error is logged and the packages found so far are
	 *         returned.
	 */
	public static IPackageFragment[] getPackages(IJavaProject project, boolean includeDefault, boolean alsoIncludeDupes) {
		List<IPackageFragment> packages = new ArrayList<IPackageFragment>();
		Set<String> names = new HashSet<String>();
		try {
			for (IPackageFragmentRoot root : project.getPackageFragmentRoots()) {
				// Libraries and class folders are binary roots, whose packages are not the project's.
				if (root.getKind() != IPackageFragmentRoot.K_SOURCE)
					continue;
				for (IJavaElement child : root.getChildren()) {
					IPackageFragment fragment = (IPackageFragment) child;
					if (fragment.isDefaultPackage() && !includeDefault)
						continue;
					// add() is false for a name already listed from an earlier folder.
					if (names.add(fragment.getElementName()) || alsoIncludeDupes)
						packages.add(fragment);
				}
			}
		} catch (JavaModelException e) {
			Platform.getLog(JDTUtils.class).log(e.getStatus());
		}
		return packages.toArray(new IPackageFragment[packages.size()]);
	}
}
