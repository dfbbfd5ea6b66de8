package com.hcl.onetestapi.wm.um.gui;

/**
 * Constants shared by the GUI classes of this transport.
 */
public final class SAGUMGuiConstants {
	/**
	 * The SAG UM icon file path.
	 */
	public static String SAGUM_ICON_PATH = "com/hcl/onetestapi/wm/um/16x16_umconnection.png";
	/**The display name of the Transport provider.
	 */
	public static final String DISPLAY_NAME = "Software AG UM";

}
