package org.zenlevik.core.persistence.tools;

/**
 * Wraps a database table; a data type input whose original is one of these comes from a table.
 */
public interface ITableAdapter {
}
