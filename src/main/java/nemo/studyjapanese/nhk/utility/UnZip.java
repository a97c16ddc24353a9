package nemo.studyjapanese.nhk.utility;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnZip {

	private static final int BUFFER_SIZE = 4096;

	public void extract(String zipFile) {

		try {
			File file = new File(zipFile);
			String folder = file.getParent();
			boolean creDir;
			//create the saved dir
			File fDir = new File(folder);
			if(!fDir.exists()) {
				creDir = fDir.mkdir();
				Log.d(getClass().getSimpleName(), String.format("%s : %b", folder, creDir));
			}

			ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFile));
			ZipEntry entry = zipIn.getNextEntry();
			// iterates over entries in the zip file
			while (entry != null) {
				String filePath = folder+File.separator+entry.getName();
				// skip entries that would end up outside the target folder
				if (!new File(filePath).getCanonicalPath().startsWith(fDir.getCanonicalPath() + File.separator)) {
					zipIn.closeEntry();
					entry = zipIn.getNextEntry();
					continue;
				}
				if (!entry.isDirectory()) {
					if(!new File(filePath).exists()) {
						// if the entry is a file, extracts it
						extractFile(zipIn, filePath);
					}
				} else {
					// if the entry is a directory, make the directory
					File dir = new File(filePath);
					if(!dir.exists()) {
						creDir = dir.mkdir();
						Log.d(getClass().getSimpleName(), String.format("%s : %b", filePath, creDir));
					}
				}
				zipIn.closeEntry();
				entry = zipIn.getNextEntry();
			}
			zipIn.close();
		} catch (IOException e){
			Log.d(getClass().getSimpleName(), e.getMessage());
		}
	}

	/**
	 * Extracts a zip entry (file entry)
	 * @param zipIn ZipInputStream
	 * @param filePath File path
	 * @throws IOException Exception
	 */
	private void extractFile(ZipInputStream zipIn, String filePath) throws IOException {
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath));
		byte[] bytesIn = new byte[BUFFER_SIZE];
		int read = 0;
		while ((read = zipIn.read(bytesIn)) != -1) {
			bos.write(bytesIn, 0, read);
		}
		bos.close();
	}
}
