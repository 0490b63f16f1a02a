/*
 * Reads colon-separated dictionary files from the app's assets and returns one array element per
 * line, skipping each file's first line. Each of the three readers opens the file and splits every
 * later line on ':'. It then keeps the part before the colon, the part after it, or both joined by
 * a newline. The English and Arabic readers skip the same line and keep the same order, so their
 * arrays line up by index, which QuizGame relies on. An IOException is printed and yields an empty
 * or partial array instead of an error.
 */
package com.mivilia.wizteachealite.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ReadDataFromAssetsFolder {

    private Context mContext;

    public ReadDataFromAssetsFolder(Context context) {
        this.mContext = context;
    }

    /**
     * For a line "a:b" the element is "a", a newline, then "b"; any further colon-separated parts
     * are dropped.
     */
    public String[] getWords(String filePath)
    {

        List<String> mylist = new ArrayList<String>();

        AssetManager am = this.mContext.getResources().getAssets();
        InputStream isr = null;
        String line;

        try
        {
            isr = am.open(filePath);
            BufferedReader reader = new BufferedReader(new InputStreamReader(isr));
            int lineCount = 0;

            try
            {
                while ((line = reader.readLine()) != null)
                {
                    // lineCount is 0 only on the first line, which is never split or returned.
                    if(lineCount != 0) {

                        String[] delimArray = line.split(":");

                        // A line with no colon, or with nothing after its colon, splits into one
                        // piece, because split drops trailing empty strings. Index 1 then throws
                        // an unchecked exception that escapes this method, though finally still
                        // closes the stream.
                        mylist.add(delimArray[0] + "\n" + delimArray[1]);

                    }
                    lineCount++;
                }

            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            close(isr);
        }

        String[] mArray = new String[mylist.size()];
        mArray = mylist.toArray(mArray);

        return mArray;
    }

    public String[] getEnglishWords(String filePath)
    {

        List<String> mylist = new ArrayList<String>();

        AssetManager am = this.mContext.getResources().getAssets();
        InputStream isr = null;
        String line;

        try
        {
            isr = am.open(filePath);
            BufferedReader reader = new BufferedReader(new InputStreamReader(isr));
            int lineCount = 0;

            try
            {
                while ((line = reader.readLine()) != null)
                {
                    if(lineCount != 0) {

                        String[] delimArray = line.split(":");

                        // Index 0 always exists, so a line without a colon is kept whole and an
                        // empty line gives an empty string.
                        mylist.add(delimArray[0]);

                    }
                    lineCount++;
                }

            }
            catch (IOException e)
            {
                e.printStackTrace();
                Log.d("Error", e.getMessage());
            }

        }
        catch (IOException e)
        {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
        }
        finally
        {
            close(isr);
        }

        String[] mArray = new String[mylist.size()];
        mArray = mylist.toArray(mArray);

        return mArray;
    }


    public String[] getArabicWords(String filePath) {
        List<String> mylist = new ArrayList<String>();
        String line;
        AssetManager assetManager = this.mContext.getResources().getAssets();
        InputStream input = null;


        try {
            input = assetManager.open(filePath);
            // No charset is given, so the bytes are decoded with the platform default.
            BufferedReader reader = new BufferedReader(new InputStreamReader(input));

            int lineCount = 0;

            while ((line = reader.readLine()) != null) {
                if (lineCount != 0) {
                    String[] delimArray = line.split(":");
                    // Unlike getEnglishWords, a line with no colon or nothing after it makes index
                    // 1 throw ArrayIndexOutOfBoundsException. That exception is not an
                    // IOException, so it escapes to the caller once finally has closed the stream.
                    mylist.add(delimArray[1]);
                }
                lineCount++;
            }

        } catch (IOException e) {
            e.printStackTrace();
            Log.d("Error", e.getMessage());
        } finally {
            close(input);
        }

        String[] mArray = new String[mylist.size()];
        mArray = mylist.toArray(mArray);

        return mArray;
    }

    /**
     * Closes an asset opened by one of the readers, whether its read ended, failed or threw. A
     * null stream, from a file that did not open, is passed over.
     */
    private static void close(InputStream stream) {
        try {
            if (stream != null)
                stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
