package net.peldedor.risingworld.plugins.utilities;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import net.peldedor.risingworld.plugins.utilities.PrintUtils.PrintType;

/**
 * JSON (Gson) utility class
 *
 */
public final class JsonUtils {
	private JsonUtils() {
		// static class
	}
	
	/**
	 * This prefix is joined by plain string concatenation, so a directory value needs its trailing
	 * separator.
	 */
	public static String FILE_PATH = "";
	
	/**
	 * Read the contents of a JSON file
	 * @param fileName File name, relative to FILE_PATH
	 * @return JsonObject, or null if the file is empty or missing
	 */
	public static JsonObject readFile(String fileName) {
		String filePath = FILE_PATH + fileName;
		File file = new File(filePath);
		
		// length() is 0 for a missing file as well, so both missing and empty files return null
		// without being read.
		if (file == null || file.length() == 0) {
			return null;
		}
		
		JsonObject output = null;
		Gson gson = new Gson();
		
		try (FileReader reader = new FileReader(filePath)) {
			output = gson.fromJson(reader, JsonObject.class);
		} catch(Exception e) {
			// Read or parse failures are printed and yield null, the same result as a missing
			// file.
			e.printStackTrace();
		}
		
		return output;
	}
	
	/**
	 * Writes a JSON object to a file (pretty printed)
	 * @param fileName File name, relative to FILE_PATH
	 * @param json JSON object
	 */
	public static void writeFile(String fileName, JsonObject json) {
		String filePath = FILE_PATH + fileName;
		
		if (json.isJsonNull()) {
			return;
		}
		
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		
		try (FileWriter writer = new FileWriter(filePath)) {
			gson.toJson(json, writer);
		} catch (IOException e) {
            // Unlike read failures, write failures propagate as unchecked exceptions.
            throw new RuntimeException(e);
        }
	}
	
	/**
	 * Initialize JSON file under FILE_PATH
	 * @param fileName File name, relative to FILE_PATH
	 * @param dir Optionally the directory
	 * @return File was created or not
	 */
	public static boolean initFile(String fileName, String... dir) {
		String filePath = FILE_PATH + fileName;
		boolean fileCreated = false;
		
		try {
			File jsonFile = new File(filePath);
	        
	        if (dir.length != 0) {
	        	// Create directories. If no dirs or dir doesnt exists, creates it
	          Files.createDirectories(Paths.get(FILE_PATH + dir[0]));
	        }
	          
	        // This is false when the file already exists, so its content is left untouched.
	        fileCreated = jsonFile.createNewFile();
	          
	        
	        if (fileCreated) {
	        	// is a new file
	          PrintUtils.printConsole(PrintType.INFO, "New JSON file \"" + filePath + "\" created");
	        }
	    } catch (IOException e) {
	          e.printStackTrace();
	    }
		
		return fileCreated;
	}
	
	public static String removeExtension(String name) {
		// Only the last extension is removed, so "a.tar.gz" becomes "a.tar", and a name without a
		// dot is returned unchanged.
		return name.replaceFirst("[.][^.]+$", "");
	}
	
}
