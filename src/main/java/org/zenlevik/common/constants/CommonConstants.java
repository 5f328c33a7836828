package org.zenlevik.common.constants;

/**
 * Constants shared by the Zenlevik plug-ins. The UI constants extend it.
 */
public interface CommonConstants {
}
