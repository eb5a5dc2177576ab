/*
 * Checks that ChapterParser.parseChapters reads a chapter list saved as a file at
 * Me.getFullFilePath and turns each file element into a Chapter with its id, image and name, in
 * document order.
 */
package com.jalmelin.parser;

import static org.junit.Assert.assertEquals;

import com.jalmelin.lite.pch.Me;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChapterParserTest {

    @Test
    public void aDownloadedChapterListKeepsEachChaptersIdImageAndName() throws Exception {
        // A downloaded list: five leading characters that the parser skips, then the XML, indented.
        OutputStream out = new FileOutputStream(Me.getFullFilePath("content_psalms.xml"));
        // The five skipped characters are the byte order mark and "xml:"; the indentation between
        // elements must not yield extra chapters, as the count of 2 shows.
        out.write(("\uFEFFxml:<chapters>\n    <file id=\"ps1.txt\" book=\"old\" image=\"david.png\">Псалом 1</file>\n"
                + "    <file id=\"ps2.txt\" book=\"old\" image=\"\">Псалом 2</file>\n</chapters>\n").getBytes(StandardCharsets.UTF_8));
        out.close();

        ArrayList<Chapter> chapters = ChapterParser.parseChapters(Me.context, "content_psalms.xml");

        assertEquals(2, chapters.size());
        assertEquals("ps1.txt", chapters.get(0).getId());
        assertEquals("david.png", chapters.get(0).getImage());
        assertEquals("Псалом 1", chapters.get(0).getName());
        assertEquals("ps2.txt", chapters.get(1).getId());
        // An empty image attribute comes back as an empty string.
        assertEquals("", chapters.get(1).getImage());
        assertEquals("Псалом 2", chapters.get(1).getName());
    }
}
