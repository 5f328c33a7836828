/*
 * Empty parameter type passed to ResourceSelectionLauncher.launch, which never reads it.
 */
package org.zenlevik.ui.controls;

public class ResourceSelectionControlParameters {

}
