/*
 * Reads lists of chapters, prayers or icons from XML documents. The source is a file on device
 * storage, found through Me.getFullFilePath, when it exists, and a bundled XML resource otherwise.
 * Each parse method walks the pull-parser events in a loop until END_DOCUMENT. It builds objects
 * from `file` or `image` start tags, reading attributes by position rather than by name.
 * Afterwards close releases whichever source was opened.
 */
package com.jalmelin.parser;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.jalmelin.lite.pch.Me;
import com.jalmelin.lite.pch.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

import org.androidannotations.annotations.EBean;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

@EBean
public class ChapterParser {

    @Deprecated
    public static ArrayList<Chapter> parseChapters(Context context, int resource) {

        XmlPullParser parser = ChapterParser.getParser(context, resource);

        ArrayList<Chapter> chapters = new ArrayList<>();
        Chapter chapter = null;

        for (; ; ) {
            try {
                if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                    break;
                }

                switch (parser.getEventType()) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:

                        if ("file".equals(parser.getName())) {
                            chapter = new Chapter();
                            // Attribute 0 is the id. Attribute 2 is the image; a tag with fewer
                            // than three attributes keeps the default empty image, and the
                            // exception is only printed.
                            chapter.setId(parser.getAttributeValue(0));

                            try {
                                chapter.setImage(parser.getAttributeValue(2));
                            } catch (IndexOutOfBoundsException ex) {
                                System.err.print(ex.toString());
                            }
                        }

                        break;
                    case XmlPullParser.TEXT:
                        chapter.setName(parser.getText());
                        chapters.add(chapter);
                        break;
                }
                // Advances to the next event; the loop reads the event type again at the top of
                // each pass.
                parser.next();
            } catch (XmlPullParserException | IOException ex) {
                break;
            }
        }
        close(null, parser);
        return chapters;
    }

    /**
     * Returns the resource's XML parser; the caller is responsible for closing it, as close does.
     */
    public static XmlPullParser getParser(Context context, int resource) {
        return context.getResources().getXml(resource);
    }

    /**
     * Same walk as the resource-id version, but with a file name. A file on storage takes
     * precedence. If there is none, the bundled content_akafist resource is read whatever name was
     * asked for. Errors end the parse with the chapters read so far.
     */
    public static ArrayList<Chapter> parseChapters(Context context, String resource) {

        XmlPullParser parser = null;
        BufferedReader in = null;
        ArrayList<Chapter> chapters = new ArrayList<>();
        Chapter chapter = null;
        try {
            File file = new File(Me.getFullFilePath(resource));
            if (file.exists()) {
                in = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                // Namespace awareness changes how getName reports prefixed tags; the `file` match
                // relies on the local name.
                factory.setNamespaceAware(true);
                parser = factory.newPullParser();
                // Drops the first five characters of the file before the parser sees any input.
                in.skip(5);
                parser.setInput(in);
            } else {
                parser = getParser(context, R.xml.content_akafist);
            }

            for (; ; ) {
                if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                    break;
                }
                switch (parser.getEventType()) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:

                        if ("file".equals(parser.getName())) {
                            chapter = new Chapter();
                            chapter.setId(parser.getAttributeValue(0));

                            try {
                                chapter.setImage(parser.getAttributeValue(2));
                            } catch (IndexOutOfBoundsException ex) {
                                System.err.print(ex.toString());
                            }
                        }

                        break;
                    case XmlPullParser.TEXT:
                        // The whitespace between the tags of an indented file names no chapter.
                        if (parser.isWhitespace()) {
                            break;
                        }
                        // The chapter named here is the one opened by the most recent `file` tag.
                        chapter.setName(parser.getText());
                        chapters.add(chapter);
                        break;
                }
                parser.next();
            }
        } catch (XmlPullParserException | IOException ex) {
            // parse errors keep the chapters read so far
        } finally {
            // Runs on success and on error alike, so the reader or resource parser is released
            // either way.
            close(in, parser);
        }
        return chapters;
    }

    /**
     * Returns a list of Pray when any `file` tag was found, otherwise a list of Icon when any
     * `image` tag was found. It returns null when neither was found or a parse or read error
     * occurred.
     */
    public static ArrayList<?> parsePrays(Context context, String resource) {
        ArrayList<Pray> prays = new ArrayList<>();
        ArrayList<Icon> icons = new ArrayList<>();
        Pray pray = null;
        Icon icon = null;
        XmlPullParser parser = null;
        BufferedReader in = null;
        try {

            File file = new File(Me.getFullFilePath(resource));

            if (file.exists()) {
                in = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                parser = factory.newPullParser();
                // Drops five characters, as in parseChapters.
                in.skip(5);
                // readLine consumes the rest of that first line, so parsing starts at the next
                // line.
                Log.i("ChapterParser.java", in.readLine());
                parser.setInput(in);
            } else {
                // Only these three names map to bundled resources; each check is separate, and at
                // most one matches since the names differ.
                if ("content_akafist.xml".equals(resource)) {
                    parser = context.getResources().getXml(R.xml.content_akafist);
                }

                if ("content_prays.xml".equals(resource)) {
                    parser = context.getResources().getXml(R.xml.content_prays);
                }

                if ("content_icons.xml".equals(resource)) {
                    parser = context.getResources().getXml(R.xml.content_icons);
                }
            }
            for (; ; ) {
                if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                    break;
                }
                switch (parser.getEventType()) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:

                        if ("file".equals(parser.getName())) {
                            pray = new Pray();
                            // Pray attributes are positional: 0 is the file name, 2 the image, 3
                            // the URL and 4 the name; attribute 1 is not read. There is no guard
                            // here, so a tag with fewer than five attributes throws out of the
                            // method.
                            pray.setFileName(parser.getAttributeValue(0));
                            pray.setImage(parser.getAttributeValue(2));
                            pray.setUrl(parser.getAttributeValue(3));
                            pray.setName(parser.getAttributeValue(4));
                            prays.add(pray);
                        }
                        if ("image".equals(parser.getName())) {
                            icon = new Icon();
                            // Icon attributes: 0 is the name, 1 the description and 2 the URL.
                            icon.setName(parser.getAttributeValue(0));
                            icon.setDescription(parser.getAttributeValue(1));
                            icon.setUrl(parser.getAttributeValue(2));
                            icons.add(icon);
                        }

                        break;
                }
                parser.next();
            }
            // When a document holds both kinds of tag, the prayers are returned and the icons are
            // dropped.
            if (!prays.isEmpty()) {
                return prays;
            } else if (!icons.isEmpty()) {
                return icons;
            }

        } catch (XmlPullParserException e) {
            Log.e("ChapterParser.java", e.toString());
        } catch (IOException ex) {
            Log.e("ChapterParser.java", ex.toString());
        } finally {
            close(in, parser);
        }
        return null;
    }

    /**
     * Closes the reader of a file on disk, or the parser of a bundled resource.
     */
    private static void close(Reader in, XmlPullParser parser) {
        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException ex) {
            // what was read stays
        }
        // A factory-made pull parser has no close of its own, so only a resource parser is closed
        // here.
        if (parser instanceof XmlResourceParser) {
            ((XmlResourceParser) parser).close();
        }
    }
}
