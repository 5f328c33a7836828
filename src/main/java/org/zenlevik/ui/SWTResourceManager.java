package org.zenlevik.ui;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

/**
 * Gives colours, fonts and images to the plug-in's controls. The fonts it derives are created
 * once and kept here, so callers must not dispose them.
 */
public class SWTResourceManager {

	// Derived fonts by their font data and added style
	private static final Map<String, Font> fonts = new HashMap<String, Font>();

	private SWTResourceManager() {
		// static members only
	}

	/**
	 * @param systemColorID an SWT colour id, e.g. SWT.COLOR_TITLE_INACTIVE_FOREGROUND
	 * @return the display's system colour
	 */
	public static Color getColor(int systemColorID) {
		return Display.getDefault().getSystemColor(systemColorID);
	}

	/**
	 * @param baseFont the font to derive from
	 * @return a bold copy of the font
	 */
	public static Font getBoldFont(Font baseFont) {
		return getStyledFont(baseFont, SWT.BOLD);
	}

	/**
	 * @param baseFont the font to derive from
	 * @return an italic copy of the font
	 */
	public static Font getItalicFont(Font baseFont) {
		return getStyledFont(baseFont, SWT.ITALIC);
	}

	private static Font getStyledFont(Font baseFont, int style) {
		FontData[] data = baseFont.getFontData();
		String key = Arrays.toString(data) + style;
		Font font = fonts.get(key);
		if (font == null || font.isDisposed()) {
			for (FontData d : data) {
				d.setStyle(d.getStyle() | style);
			}
			font = new Font(baseFont.getDevice(), data);
			fonts.put(key, font);
		}
		return font;
	}

	/**
	 * @return the platform's help icon, as JFace registers it for dialogs
	 */
	public static ImageDescriptor getPlatformHelpIconDescriptor() {
		return JFaceResources.getImageRegistry().getDescriptor(Dialog.DLG_IMG_HELP);
	}
}
