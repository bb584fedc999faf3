package com.fennodex.deutsch.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataUtil {

    private final static String TAG = "DataUtil";

    /**
     * Captured once at class load. The application context must be set before DataUtil is first
     * touched, because methods without a Context parameter rely on it.
     */
    private final static Context context = ApplicationContextProvider.getContext();

    /**
     * Reads from the app's private files folder using the default charset. A missing file gives
     * "", and other errors return whatever was read before the failure.
     */
    public static String readFile(String fileName) {
        String result = "";
        try (InputStream inputStream = context.openFileInput(fileName);
             InputStreamReader inputStreamReader = new InputStreamReader(inputStream)) {

            char[] inputBuffer= new char[100];
            int charRead;

            // The loop ends at end of stream (-1) and also on a read of 0 characters.
            while ((charRead=inputStreamReader.read(inputBuffer))>0) {
                // char to string conversion
                String readString = String.copyValueOf(inputBuffer,0,charRead);
                result +=readString;
            }
        } catch (FileNotFoundException ex) {
            Log.w(TAG, "File not found Exception, file: " + fileName);
            result = "";
        } catch (Exception ex) {
            Log.w(TAG, "Error in readFile, exception: " + ex.getMessage());
        }
        return result;
    }
    /**
     * Takes a filesystem path, not a name in the files folder. On IOException it returns the lines
     * read so far, or an empty list if the file cannot be opened.
     */
    public static List<String> readFileLineByLine(String fileName){
        File file = new File(fileName);
        List<String> linesList = new ArrayList<>();
        // Construct the BufferedReader object
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                linesList.add(line);
            }
        } catch (IOException e) {
        }
        return linesList;
    }


    /**
     * returns the content of the file from the assets without specifying any encoding
     * @param fileName
     * @param context
     * @return
     * @throws IOException
     */
    public static String LoadFileFromAssetFolder_no_encoding(String fileName, Context context) throws IOException {
        try (InputStream is = context.getAssets().open(fileName)) {
            // available() is used as the file size, and a single read is expected to fill the buffer.
            // The bytes are decoded with the default charset.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            outputStream.write(buffer);
            outputStream.close();
            return outputStream.toString();
        }
    }


    /**
     * returns the content of the file from the assets folder with utf-8 encoding
     * @param fileName
     * @param context
     * @return
     * @throws IOException
     */
    public static String LoadFileFromAssetFolder(String fileName, Context context) throws IOException {
        try (InputStream is = context.getAssets().open(fileName)) {
            // available() only sizes the char buffer. The loop keeps reading until end of stream, so
            // the whole file is collected.
            int bufferSize = is.available();

            char[] inputBuffer= new char[bufferSize];
            StringBuilder fileContent = new StringBuilder();
            int charRead;
            // Always decoded as UTF-8, unlike LoadFileFromAssetFolder_no_encoding, which uses the
            // platform default.
            InputStreamReader inputStreamReader = new InputStreamReader(is, StandardCharsets.UTF_8);
            while ((charRead=inputStreamReader.read(inputBuffer, 0, bufferSize))>0) {
                fileContent.append (inputBuffer, 0, charRead);
            }

            inputStreamReader.close();
            return fileContent.toString();
        }
    }


    /**
     * returns the content of the file from the app's files folder
     * @param fileName
     * @param context
     * @return
     * @throws IOException
     */
    public static String LoadFileFromFilesFolder(String fileName, Context context) throws IOException {
        // The file is opened through the class-level context, not the argument.
        context.getAssets();
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
             FileInputStream input = DataUtil.context.openFileInput(fileName)){

            // Expects one read to return all available() bytes.
            int size = input.available();
            byte[] buffer = new byte[size];
            input.read(buffer);

            outputStream.write(buffer);
            outputStream.close();
            input.close();
            return outputStream.toString();
        }
    }


    /**
     * returner eine liste von listen (jede liste entspricht einer zeile).
     * @param path
     * @param splitter
     * @return
     */
    public static List<List> readCSVFile(String path, String splitter){
        // Each row is a fixed-size Arrays.asList view: set works, but add and remove throw. On
        // IOException it logs and returns the rows read so far.
        List<List> result = new ArrayList<>();
        try (BufferedReader br = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = br.readLine()) != null) {
                // The splitter is a regular expression, and trailing empty fields are dropped.
                String[] values = line.split(splitter);

                List<String> list = Arrays.asList(values);
                result.add(list);
            }
        } catch (IOException e) {
            Log.e(TAG, "Failed to write backup data to drive", e);
        }
        return result;
    }

    /**
     * writes the string to the file. Creates the file if it does not exist
     * @param text
     * @param fileName
     */
    public static void writeToFile(String text, String fileName){
        // MODE_PRIVATE replaces any existing content instead of appending. The text is encoded
        // with the default charset.
        try (FileOutputStream fos =  context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            fos.write(text.getBytes());
        } catch (IOException ex){
            Log.w(TAG, "Error in writeToFile, exception: " + ex.getMessage());
        }
    }

    /**
     * delete the file
     * @param fileName
     */
    public static void deleteFile(String fileName){
        // A missing file is not reported, and the boolean result is discarded.
        context.deleteFile(fileName);
    }
}
