/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package org.zenlevik.ui.databinding.table.javabean;

public class JavaBeanEditingSupportProvider {
}
