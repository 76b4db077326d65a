package com.lorvorix.distrib.ui.views;

import java.io.File;

/**
 * Where the camera puts the photo it is asked to take (request 0x1).
 */
public class UploadDialog {
	public static File tempFile;
}
