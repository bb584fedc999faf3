/*
 * Exercises DataUtil's file helpers under Robolectric. The first test writes, reads and deletes a
 * file in the app's files folder. The second reads lines and semicolon fields from a path in a
 * temporary folder. The third loads an asset containing umlauts through both asset loaders. Each
 * test also checks how a missing file is reported: as an empty string, an empty list or an
 * IOException.
 */
package com.fennodex.deutsch.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataUtilTest {

    /**
     * The umlauts and ß make any change of encoding break equality, and the trailing newline
     * checks that the final line break survives the round trip.
     */
    private static final String TEXT = "Grüße;aus;Köln\nzweite;Zeile\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void filesFolderHelpersWriteReadAndDelete() throws IOException {
        Context context = ApplicationContextProvider.getContext();
        DataUtil.writeToFile(TEXT, "notes.csv");
        assertEquals(TEXT, DataUtil.readFile("notes.csv"));
        assertEquals(TEXT, DataUtil.LoadFileFromFilesFolder("notes.csv", context));

        DataUtil.deleteFile("notes.csv");
        // After deletion readFile returns an empty string, while LoadFileFromFilesFolder throws
        // IOException for the same missing file.
        assertEquals("", DataUtil.readFile("notes.csv"));
        assertThrows(IOException.class, () -> DataUtil.LoadFileFromFilesFolder("notes.csv", context));
    }

    @Test
    public void pathHelpersReadLinesAndFields() throws IOException {
        File file = folder.newFile("notes.csv");
        Files.write(file.toPath(), TEXT.getBytes("UTF-8"));

        assertEquals(Arrays.asList("Grüße;aus;Köln", "zweite;Zeile"), DataUtil.readFileLineByLine(file.getPath()));
        // Each line is split on ";", so row 0 has three fields and row 1 has two; rows need not be
        // the same length.
        List<List> rows = DataUtil.readCSVFile(file.getPath(), ";");
        assertEquals(Arrays.asList("Grüße", "aus", "Köln"), rows.get(0));
        assertEquals(Arrays.asList("zweite", "Zeile"), rows.get(1));
        // A missing path yields an empty result from both readers, not an exception.
        assertTrue(DataUtil.readFileLineByLine(new File(folder.getRoot(), "missing").getPath()).isEmpty());
        assertTrue(DataUtil.readCSVFile(new File(folder.getRoot(), "missing").getPath(), ";").isEmpty());
    }

    @Test
    public void assetLoadersReadTheWholeFileWithUmlauts() throws IOException {
        Context context = ApplicationContextProvider.getContext();
        String topics = DataUtil.LoadFileFromAssetFolder("topicsUTF8.csv", context);
        assertTrue(topics.startsWith("101;1;1;Verben;Das Verb sein\n"));
        assertTrue(topics.endsWith("202;2;1;Fälle;Der Genitiv\n"));
        // For this UTF-8 asset, both loaders must return identical text.
        assertEquals(topics, DataUtil.LoadFileFromAssetFolder_no_encoding("topicsUTF8.csv", context));
        assertThrows(IOException.class, () -> DataUtil.LoadFileFromAssetFolder("missing.csv", context));
    }
}
