package com.travel.maintab.util;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/** Reads a JSON object from a file of the unzipped offline package. */
public class Utils_File2Json {

	/** The JSON object in dirPath/fileName, or null when the file is missing or not JSON. */
	public static JSONObject File2JSONObject(String dirPath, String fileName) {
		File file = new File(dirPath, fileName);
		if (!file.isFile()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				return new JSONObject(out.toString("UTF-8"));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
