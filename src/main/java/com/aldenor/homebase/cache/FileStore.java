/*
 * Reads and writes whole JSON objects as files in the app-private homeBaseFiles folder, the
 * storage behind CacheStore's load and save. readJson joins lines without their breaks and throws
 * FileNotFoundException for a missing file, which CacheStore.load treats as nothing saved.
 * writeJson replaces the file's whole content.
 */
package com.aldenor.homebase.cache;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FileStore {

    public static File getDir(Context context) {
        // Context.getDir creates the folder if needed; the exists check is a further guard.
        File storeDir = context.getDir("homeBaseFiles", Context.MODE_PRIVATE);
        if (!storeDir.exists()) {
            storeDir.mkdir();
        }
        return storeDir;
    }

    public static File getFile(Context context, String fileName) {
        return new File(getDir(context), fileName);
    }

    public static JSONObject readJson(File file) throws IOException, JSONException {
        FileReader fileReader = new FileReader(file);
        BufferedReader reader = new BufferedReader(fileReader);
        StringBuilder jsonString = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                jsonString.append(line);
            }
        } finally {
            reader.close();
            fileReader.close();
        }
        return new JSONObject(jsonString.toString());
    }

    public static void writeJson(File file, JSONObject json) throws IOException {
        FileWriter fileWriter = new FileWriter(file);
        BufferedWriter writer = new BufferedWriter(fileWriter);
        try {
            writer.write(json.toString());
        } finally {
            writer.close();
            fileWriter.close();
        }
    }
}
