/*
 * Loads a text file from the app's internal storage, falling back to a file of the same content in
 * assets. It returns null when both are empty or unreadable. Both readers drop line breaks, so
 * multi-line files come back as one joined line.
 */
package com.cynorel.navigaion.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 提供文件读取功能，可以从assets文件夹下读取文件，可以从内部存储器读取文件
 * readFileOrAsset：先读取内部存储器中的文件，若失败，读取assets文件下的文件
 */
public final class TextFileReader {

	/**
	 * 从内部存储器中读取文件内容
	 * @param context 上下文对象
	 * @param fileName 文件名
	 * @return String 文件内容
	 */
	private static String readFile(Context context, String fileName) {
		String line;
		// Any failure, including a missing file, returns whatever was read so far, usually an
		// empty string.
		final StringBuffer result = new StringBuffer();
		try {
			// 内部存储器中的文件
			InputStream is = context.openFileInput(fileName);
			// Uses the platform default charset, while readAsset asks for UTF-8.
			InputStreamReader inputStreamReader = new InputStreamReader(is);
			BufferedReader read = new BufferedReader(inputStreamReader);

			while((line = read.readLine()) != null) result.append(line);
			
			read.close();
			inputStreamReader.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result.toString();
	}

	/**
	 * 顺序读取内部存储器的文件，和assets中读取的文件
	 * @param context
	 * @param file 内部存储器中读取的文件名
	 * @param assetFile assets中读取的文件名
	 * @return String 文件内容
	 */
	public static String readFileOrAsset(Context context, String file, String assetFile) {
		// 先读内部存储器中的文件
		String content = readFile(context, file);
		// readFile never returns null, so it is the empty string that triggers the asset fallback.
		if(content == null || content.equals("")){
			content = readAsset(context, assetFile);
			if(content == null || content.equals("")){
				// Empty text becomes null, so callers test only for null when neither source has
				// content.
				content = null;
			}
		}

		return content;
	}

	/**
	 * 读取assets中的文本文件
	 * @param context 上下文对象
	 * @param fileName 文件读取相对路径
	 * @return String 文本文件内容
	 */
	private static String readAsset(Context context, String fileName) {
		StringBuffer sb = new StringBuffer();
		String line;
		try {
			// 程序包中的asset目录下文件
			InputStream is = context.getResources().getAssets().open(fileName);
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));

			while((line = br.readLine()) != null) sb.append(line);

			br.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String fullText = sb.toString();
		// readLine keeps a leading UTF-8 byte order mark; it is dropped here so the text starts
		// with real content.
		if (fullText != null && fullText.startsWith("\uFEFF"))
			return sb.substring(1);
		return fullText;
	}
}
