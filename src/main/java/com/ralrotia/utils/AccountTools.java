package com.ralrotia.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The saved-accounts file: a text file in the app's files folder, one account a line, its fields
 * separated by tabs with the user name first.
 */
public class AccountTools {

	public static final String ACCOUNTS_FILE = "accounts.txt";
	public static final String SEPARATOR = "\t";

	/**
	 * Removes the lines of this user name and keeps the others as they were; a missing file is
	 * left missing.
	 */
	public static void delAccountFromFile(Context context, String userName) {
		File file = new File(context.getFilesDir(), ACCOUNTS_FILE);
		if (!file.exists()) {
			return;
		}
		try {
			List<String> kept = new ArrayList<String>();
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String line;
			while ((line = reader.readLine()) != null) {
				// Only the first field is compared, so a name that merely starts another is kept.
				// The limit of 2 leaves the rest unsplit, and an empty line is kept.
				if (!line.split(SEPARATOR, 2)[0].equals(userName)) {
					kept.add(line);
				}
			}
			reader.close();
			// Opening for writing empties the file, which is why every kept line is read before
			// this. Each line is written back with a trailing newline.
			FileWriter writer = new FileWriter(file);
			for (String keptLine : kept) {
				writer.write(keptLine + "\n");
			}
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
